/*
 * Launches the game through Game1.main with System.out captured, finds the displayable frame and
 * digs the Snake panel out of it. Each test drives that panel by dispatching key events and reads
 * or writes Snake's private fields by reflection through RulesTest.field. Every read, write and
 * pixel probe runs on the event thread via onScreen, and waitFor polls a condition there until it
 * holds or 30 seconds pass, so checks fall between the game's own frames. Pixels come from the
 * "back" image, and console text is searched for score lines and "GAME OVER".
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays the game as Game1.main shows it, under a display (xvfb-run on a machine without one).
 */
public class GameTest
{
	/**
	 * Full-alpha ARGB ints, so they compare directly with BufferedImage.getRGB results.
	 */
	private static final int BLACK = 0xff000000, GRAY = 0xffc8c8c8, BLUE = 0xff0000ff;

	/**
	 * Kept so close can put the real console back after start redirects it.
	 */
	private PrintStream console = System.out;
	/**
	 * Collects everything the game prints; tests search it for the score line and "GAME OVER".
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private JFrame frame;
	private Snake snake;

	@Before
	public void start() throws Exception
	{
		// Redirected before main runs so the game's earliest prints are caught too.
		System.setOut(new PrintStream(out, true));
		Game1.main(new String[0]);
		// Frames from earlier tests stay in getFrames but are disposed by close, so only this
		// test's window is displayable; if several were, the last one wins.
		for(Frame f : Frame.getFrames())
		{
			if(f.isDisplayable())
			{
				frame = (JFrame)f;
			}
		}
		// Walks frame content pane, first component (a Game1), its content pane, first component
		// (the Snake); a different layout makes these casts throw ClassCastException.
		snake = (Snake)((Game1)frame.getContentPane().getComponent(0)).getContentPane().getComponent(0);
		// pixel reads the back image, so nothing may probe the screen until the game has created
		// it.
		waitFor("the first frame", () -> get("back") != null);
	}

	@After
	public void close()
	{
		// Disposing lets the next test's start find only its own frame displayable.
		frame.dispose();
		System.setOut(console);
	}

	@Test
	public void startShowsTheFieldTheSnakeAndABlinkingCookie() throws Exception
	{
		assertTrue(frame.isShowing());
		assertEquals(1000, frame.getWidth());
		assertEquals(800, frame.getHeight());
		assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		onScreen(() ->
		{
			assertEquals(BLACK, pixel(10, 300));
			assertEquals(BLACK, pixel(300, 10));
			assertEquals(BLACK, pixel(830, 300));
			assertEquals(BLACK, pixel(300, 630));
			assertEquals(BLACK, pixel(860, 300));
			assertEquals(Color.LIGHT_GRAY.getRGB(), pixel(300, 100));
			ArrayList<Block> line = line();
			assertEquals(10, line.size());
			// Head at 420,320 and tenth block at 240,320 means ten blocks 20 apart along one row.
			RulesTest.assertPosition(420, 320, line.get(0));
			RulesTest.assertPosition(240, 320, line.get(9));
			return null;
		});
		Block cookie = (Block)get("cookie");
		assertEquals(0, cookie.getX() % 20);
		assertEquals(0, cookie.getY() % 20);
		// Colors seen at the cookie's centre over successive frames; the wait ends once both black
		// and gray have shown.
		Set<Integer> shades = new HashSet<Integer>();
		waitFor("the cookie to blink", () ->
		{
			shades.add(pixel(cookie.getX() + 9, cookie.getY() + 9));
			return shades.contains(BLACK) && shades.contains(GRAY);
		});
	}

	@Test
	public void arrowsSteerOneStepATick() throws Exception
	{
		// The first press is ignored (see RulesTest.firstPressIgnoredAndReverseRefused), so the
		// second one turns the snake.
		press(KeyEvent.VK_UP);
		press(KeyEvent.VK_UP);
		// A head y of 260 or less means at least three steps up from 320.
		waitFor("the snake to go up", () -> line().get(0).getY() <= 260);
		onScreen(() ->
		{
			assertEquals(420, line().get(0).getX());
			assertEquals(0, line().get(0).getY() % 20);
			RulesTest.assertPosition(420, line().get(0).getY() + 20, line().get(1));
			return null;
		});
		// Steering alone leaves the speed at its starting 60.
		assertEquals(60, get("speed"));
	}

	@Test
	public void eatingGrowsTheSnakeAndShowsTheScore() throws Exception
	{
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		eat(1);
		onScreen(() ->
		{
			assertEquals(20, line().size());
			// Any black pixel in the 30 by 30 box counts as a digit.
			assertTrue("the score digits are black", dark(400, 670, 30, 30));
			// The point at y 620 turns blue after one cookie while y 600 stays unpainted, so the
			// bar has grown only a little.
			assertEquals(BLUE, pixel(880, 620));
			assertNotEquals(BLUE, pixel(880, 600));
			Block cookie = (Block)get("cookie");
			assertEquals(0, cookie.getX() % 20);
			assertEquals(0, cookie.getY() % 20);
			return null;
		});
		// The score must appear as a line of its own in the captured console text.
		assertTrue(out.toString().contains("1" + System.lineSeparator()));
	}

	@Test
	public void crashingIntoItselfStartsAgain() throws Exception
	{
		press(KeyEvent.VK_UP);
		press(KeyEvent.VK_UP);
		waitFor("the snake to go up", () -> line().get(0).getY() < 320);
		press(KeyEvent.VK_LEFT);
		waitFor("the snake to go left", () -> line().get(0).getX() < 420);
		// Up, left, then down turns the head back onto the row it just left, which the body still
		// fills.
		crash(KeyEvent.VK_DOWN, () -> ((BlockLine)get("b")).collide());
	}

	@Test
	public void crashingIntoAWallStartsAgain() throws Exception
	{
		press(KeyEvent.VK_RIGHT);
		// Going up along x 420 until y reaches 0, which collideWall counts as a wall.
		crash(KeyEvent.VK_UP, () -> line().get(0).getX() == 420 && line().get(0).getY() == 0);
	}

	@Test
	public void speedUpPast20AndPast40PointsEachGame() throws Exception
	{
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		speedUp();
		// Jumping straight to 40 means the next cookie crosses the second threshold: speed goes
		// from 45 to 30.
		onScreen(() -> set("numScore", 40));
		eat(41);
		assertEquals(30, get("speed"));
		press(KeyEvent.VK_UP);
		// Still heading right, the turn up leads into the top wall and ends the game.
		waitFor("GAME OVER", () -> out.toString().contains("GAME OVER"));
		press(KeyEvent.VK_RIGHT);
		// After the reset the first threshold works again, so the speed-ups repeat each game.
		speedUp();
	}

	private void speedUp() throws Exception
	{
		onScreen(() ->
		{
			set("numScore", 20);
			set("score", 20);
			return null;
		});
		// 20 becomes 21, which must bring the speed to 45 and set score back to 0 with the bar
		// emptied.
		eat(21);
		onScreen(() ->
		{
			assertEquals(45, get("speed"));
			assertEquals(0, get("score"));
			assertNotEquals(BLUE, pixel(880, 620));
			return null;
		});
	}

	// Sets score and bar, takes the key that crashes where hit tells, then watches the flashing stop
	// and the new game.
	private void crash(int key, Callable<Boolean> hit) throws Exception
	{
		// Non-zero values, so the reset to 0 after the crash can be seen.
		onScreen(() ->
		{
			set("numScore", 3);
			set("score", 3);
			return null;
		});
		press(key);
		// Waits for the flashing state with the second block drawn gray, so hit is checked before
		// the reset moves the snake.
		waitFor("the snake to flash", () -> (int)get("flash") > 0 && pixel(line().get(1).getX() + 9, line().get(1).getY() + 9) == GRAY);
		assertTrue((Boolean)onScreen(() -> hit.call()));
		waitFor("GAME OVER", () -> out.toString().contains("GAME OVER"));
		onScreen(() ->
		{
			assertEquals(10, line().size());
			RulesTest.assertPosition(420, 320, line().get(0));
			assertEquals(0, get("score"));
			assertEquals(0, get("numScore"));
			assertEquals(60, get("speed"));
			assertNotEquals(BLUE, pixel(880, 620));
			return null;
		});
		// Keys pressed before the crash must not carry into the new game.
		assertKeys(false, false, false, false);
	}

	// Lays a cookie three steps ahead of the head going right; its fourth blink, the one before the
	// head reaches it, is gray.
	private void eat(int expected) throws Exception
	{
		onScreen(() ->
		{
			Block head = line().get(0);
			set("cookie", new Block(head.getX() + 60, head.getY(), 18, 18, Color.blue));
			return null;
		});
		waitFor("score " + expected, () -> (int)get("numScore") == expected);
	}

	private void press(int code) throws Exception
	{
		onScreen(() ->
		{
			// dispatchEvent on the event thread delivers straight to the Snake's key listeners;
			// the release follows so the next press counts as new.
			snake.dispatchEvent(new KeyEvent(snake, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			snake.dispatchEvent(new KeyEvent(snake, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	private void assertKeys(boolean... expected) throws Exception
	{
		// The clone is taken on the event thread so later frames cannot change the array being
		// compared.
		assertArrayEquals(expected, (boolean[])onScreen(() -> ((boolean[])get("keys")).clone()));
	}

	private boolean dark(int x, int y, int width, int height) throws Exception
	{
		// Stops at the first black pixel; the box spans x to x+width-1 and y to y+height-1.
		for(int i = x; i < x + width; i++)
		{
			for(int j = y; j < y + height; j++)
			{
				if(pixel(i, j) == BLACK)
				{
					return true;
				}
			}
		}
		return false;
	}

	private int pixel(int x, int y) throws Exception
	{
		return ((BufferedImage)get("back")).getRGB(x, y);
	}

	private ArrayList<Block> line() throws Exception
	{
		return ((BlockLine)get("b")).getLine();
	}

	private Object get(String name) throws Exception
	{
		return RulesTest.field(name).get(snake);
	}

	private Object set(String name, Object value) throws Exception
	{
		RulesTest.field(name).set(snake, value);
		return null;
	}

	// Runs on the event thread, between the game's frames.
	private static Object onScreen(Callable<Object> task) throws Exception
	{
		// One-element arrays carry the result and failure out of the lambda, which cannot assign
		// locals.
		Object[] result = new Object[1];
		Throwable[] failure = new Throwable[1];
		// The task's throwable is caught inside so it is rethrown here as is instead of wrapped by
		// invokeAndWait; AssertionError is an Error and keeps its message.
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				result[0] = task.call();
			}
			catch(Throwable e)
			{
				failure[0] = e;
			}
		});
		if(failure[0] instanceof Error)
		{
			throw (Error)failure[0];
		}
		if(failure[0] != null)
		{
			throw (Exception)failure[0];
		}
		return result[0];
	}

	private static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		// Gives up 30 seconds after the first check, polling every 5 ms on the event thread.
		long end = System.currentTimeMillis() + 30000;
		while(!(Boolean)onScreen(() -> condition.call()))
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
