/*
 * Checks BlockLine and Snake rules without a window: steps, tail growth, collisions with the body
 * and the walls, and how keyPressed fills Snake's private keys array. Drawing goes to the Graphics
 * of an offscreen 1000 by 800 image. field and assertPosition are shared with GameTest, which
 * reaches Snake's state through them.
 */
import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.Consumer;
import org.junit.Test;

/**
 * The rules the jobs rest on: BlockLine's moves, growth and collisions, and Snake's keys.
 */
public class RulesTest
{
	private Graphics window = new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB).getGraphics();

	@Test
	public void eachMoveStepsTheHeadAndTheBodyFollows()
	{
		// A fresh ten-block line has its head at 420,320; each move shifts the head 20 in its
		// direction.
		assertMove(b -> b.moveSnakeLeft(window), 400, 320);
		assertMove(b -> b.moveSnakeUp(window), 420, 300);
		assertMove(b -> b.moveSnakeRight(window), 440, 320);
		assertMove(b -> b.moveSnakeDown(window), 420, 340);
	}

	@Test
	public void addBlockExtendsTheTailTheWayItPoints()
	{
		// The new block continues the step from block 8 to block 9: 240,320 to 240,340 points
		// down, so it lands at 240,360.
		assertAdded(240, 320, 240, 340, 240, 360);
		assertAdded(240, 320, 240, 300, 240, 280);
		assertAdded(240, 320, 260, 320, 280, 320);
		assertAdded(260, 320, 240, 320, 220, 320);
	}

	@Test
	public void collideOnlyWhenTheHeadLandsOnTheBody()
	{
		BlockLine b = new BlockLine(10);
		assertFalse(b.collide());
		b.moveSnakeUp(window);
		assertFalse(b.collide());
		b.moveSnakeDown(window);
		// Moving down right after moving up puts the head on the block it just left.
		assertTrue(b.collide());
	}

	@Test
	public void collideWallAtTheEdgesOfTheField()
	{
		// Points inside the field are clear; x 820, y 620 or 0 on either axis counts as a wall.
		assertWall(false, 20, 20);
		assertWall(false, 800, 600);
		assertWall(true, 820, 320);
		assertWall(true, 420, 620);
		assertWall(true, 0, 320);
		assertWall(true, 420, 0);
	}

	@Test
	public void firstPressIgnoredAndReverseRefused() throws Exception
	{
		Snake s = new Snake();
		// The game's first frame makes this image; here it is set by hand before paint runs.
		field("back").set(s, new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB));
		assertPress(s, KeyEvent.VK_UP, false, false, false, false);
		s.keyReleased(key(s, KeyEvent.VK_UP));
		// The snake points right from the start, and until the next frame moves it.
		assertPress(s, KeyEvent.VK_LEFT, false, false, false, false);
		// The keys array holds left, up, right, down at indexes 0 to 3.
		assertPress(s, KeyEvent.VK_UP, false, true, false, false);
		// Before a paint the snake still heads right, so left is a reversal and refused.
		assertPress(s, KeyEvent.VK_LEFT, false, true, false, false);
		s.paint(window);
		// Now heading up, so down is refused while left is taken.
		assertPress(s, KeyEvent.VK_DOWN, false, true, false, false);
		assertPress(s, KeyEvent.VK_LEFT, true, false, false, false);
		s.paint(window);
		assertPress(s, KeyEvent.VK_RIGHT, true, false, false, false);
		assertPress(s, KeyEvent.VK_DOWN, false, false, false, true);
		s.paint(window);
		assertPress(s, KeyEvent.VK_UP, false, false, false, true);
	}

	private void assertMove(Consumer<BlockLine> move, int x, int y)
	{
		BlockLine b = new BlockLine(10);
		move.accept(b);
		ArrayList<Block> line = b.getLine();
		assertEquals(10, line.size());
		assertPosition(x, y, line.get(0));
		// The old head becomes the second block and the last one moves from 240 to 260.
		assertPosition(420, 320, line.get(1));
		assertPosition(260, 320, line.get(9));
	}

	// Places the last two blocks, then checks where addBlock puts the new one.
	private void assertAdded(int beforeX, int beforeY, int lastX, int lastY, int x, int y)
	{
		BlockLine b = new BlockLine(10);
		ArrayList<Block> line = b.getLine();
		// Blocks 8 and 9 are the last two of the ten.
		line.get(8).setX(beforeX);
		line.get(8).setY(beforeY);
		line.get(9).setX(lastX);
		line.get(9).setY(lastY);
		b.addBlock();
		assertEquals(11, line.size());
		assertEquals(11, b.getNumBlocks());
		assertPosition(x, y, line.get(10));
	}

	private void assertWall(boolean expected, int x, int y)
	{
		BlockLine b = new BlockLine(10);
		b.getLine().get(0).setX(x);
		b.getLine().get(0).setY(y);
		// The message names the point that failed.
		assertEquals(x + "," + y, expected, b.collideWall());
	}

	static void assertPosition(int x, int y, Block block)
	{
		assertEquals(x + "," + y, block.getX() + "," + block.getY());
	}

	private static void assertPress(Snake s, int code, boolean... expected) throws Exception
	{
		s.keyPressed(key(s, code));
		assertArrayEquals(expected, keys(s));
	}

	private static KeyEvent key(Snake s, int code)
	{
		// Built as KEY_PRESSED with time 0, but also passed to keyReleased in the test above.
		return new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	private static boolean[] keys(Snake s) throws Exception
	{
		return (boolean[])field("keys").get(s);
	}

	static Field field(String name) throws Exception
	{
		// getDeclaredField finds fields declared on Snake itself only; setAccessible lets get and
		// set reach private ones.
		Field f = Snake.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
