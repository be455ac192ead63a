/*
 * Runs the snake game on a canvas. A background thread asks for a repaint every speed
 * milliseconds, and each paint draws one frame into an off-screen image: it checks for self and
 * wall crashes, grows the snake when the head lands on the cookie, moves it one step in the
 * direction set in keys, then draws the walls and score bar before copying the image to the
 * screen. Key events change only keys and buffer, which the next frame reads. Score, speed and the
 * crash flash counter carry over between frames and are reset together when a crash ends the game.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

public class Snake extends Canvas implements KeyListener, Runnable
{
	//instance variables
	private BufferedImage back;
	private BlockLine b;
	/**
	 * Direction flags read each frame: 0 left, 1 up, 2 right, 3 down; keyPressed sets at most one,
	 * and a fresh all-false array stops the snake.
	 */
	private boolean [] keys;
	private Block cookie;
	/**
	 * Height of the score bar in points; it is set back to 0 at each speed-up, while numScore
	 * keeps the running total shown as text.
	 */
	private int score;
	private int numScore;
	
	
	/**
	 * Starts false, so no arrow press is accepted until an arrow key has been released once.
	 */
	private boolean buffer;
	private boolean gamemode = true;
	/**
	 * Frames spent flashing after a crash, shared by self and wall crashes.
	 */
	private int flash = 0;
	private int flash1 = 1;
	
	private Color barColor = Color.blue;
	
	/**
	 * Milliseconds the run loop sleeps between frames: 60, then 45 after 20 points, then 30 after
	 * 40.
	 */
	private int speed = 60;
	private int lim;//first speed-up happens only once a game
	private int lim1;
	

	
	//constructors
	public Snake() 
	{
		score = 0;
		numScore = score;
		b = new BlockLine(10);
		
		keys = new boolean[4];
		cookie = new Block(randomX(), randomY(), 18, 18, Color.blue);
		
		setBackground(Color.LIGHT_GRAY);
		setVisible(true);
		
		// The repaint thread starts here, before the key listener is attached.
		new Thread(this).start();
		addKeyListener(this);
	}
	
	/**
	 * Calls paint directly instead of the inherited update, so the screen is not cleared before
	 * each frame.
	 */
	public void update(Graphics w)
	{
		paint(w);
	}
	
	public void paint(Graphics w)
	{	
		Graphics2D twoDGraph = (Graphics2D)w;
		
		// The off-screen image is made at the first paint and reused, so anything not cleared
		// stays drawn from earlier frames.
		if(back == null)
		{
			back = (BufferedImage)(createImage(getWidth(),getHeight()));
		}
		
		Graphics window = back.createGraphics();
		
		Font f = new Font("Times New Roman",Font.BOLD,30);
		window.setFont(f);

		
			b.drawSnake(window);
			//Cookie
			cookie.draw(window);
			
			cookie.blink(window);
				
				// While crashed, keys is emptied so the snake stays still and the same crash is
				// found again each frame; the snake flashes until flash passes 10, which takes
				// eleven frames, then a new ten-block snake and zero scores start the next game.
				if(b.collide())//if the snake crosses over itself
				{
					int shade = nextShade();
					Color c = new Color(shade,shade,shade);
					b.drawSnake(window, c);
					flash++;
					
					keys = new boolean[4];
					speed = 60;
					if (flash > 10){
						b.clearSnake(window);
						b = new BlockLine(10);
						keys = new boolean[4];
						b.drawSnake(window);
						
						score = 0;
						numScore = 0;
						lim = 0;
						lim1 = 0;
						window.clearRect(861, 1, 39, 639);
						flash = 0;//reset
						System.out.println("GAME OVER");	
					}
				}
				
				if(b.collideWall())
				{
					int shade = nextShade();
					Color c = new Color(shade,shade,shade);
					b.drawSnake(window, c);
					flash++;
					keys = new boolean[4];
					speed = 60;
					if (flash > 10){
						b.clearSnake(window);
						b = new BlockLine(10);
						keys = new boolean[4];
						b.drawSnake(window);
						score = 0;
						numScore = 0;
						lim = 0;
						lim1 = 0;
						window.clearRect(861, 1, 39, 639);
						flash = 0;//reset
						System.out.println("GAME OVER");
					}
				}
				
				// Equality compares only x and y; the head starts at 420,320 and moves 20 at a
				// time, and cookie positions are multiples of 20, so the two can match exactly.
				if(b.getLine().get(0).equals(cookie))
				{
					// Each call extends the tail by one block, so one cookie adds ten blocks.
					b.addBlock();
					b.addBlock();
					b.addBlock();
					b.addBlock();
					b.addBlock();
					b.addBlock();
					b.addBlock();
					b.addBlock();
					b.addBlock();
					b.addBlock();
					cookie.clear(window);
					cookie = new Block(randomX(), randomY(), 18, 18, Color.DARK_GRAY);
					score++;
					numScore++;
					window.clearRect(400, 670, 30, 30);
					window.setColor(Color.black);
					window.drawString("" + numScore, 400, 700);
					
					try
					{
						Thread.sleep(5);
					}
					catch(Exception e)
					{
					
					}
					window.drawString("" + numScore, 400, 700);
					System.out.println(numScore);
				}
				
				// At most one flag is true, so the snake moves one step per frame.
				if(keys[0])
				{
					b.moveSnakeLeft(window);
				}
				if(keys[1])
				{
					b.moveSnakeUp(window);
				}
				
				if(keys[2])
				{
					b.moveSnakeRight(window);
				}
				if(keys[3])
				{
					b.moveSnakeDown(window);
				}
				
				window.setColor(Color.black);
				
				//4 walls outside the boundaries
				//X Y Width Height
				//LEFT SIDE
				window.fillRect(0, 0, 20, 620);
				//TOP 
				window.fillRect(0, 0, 820, 20);
				//BOTTOM 
				window.fillRect(0, 620, 840, 20);
				//RIGHT 
				window.fillRect(820, 0, 20, 620);
				//SCOREBAR
				window.drawRect(860, 0, 40, 640);
				window.drawRect(859, 0, 42, 641);
			
				//Fill bar based on score
				for(int i = 0; i < score; i++)
				{
					//DRAW A BAR
					window.setColor(barColor);
					// For example, a score of 2 fills y 608 and 576, each 32 tall; 20 points fill
					// the 640-pixel bar.
					window.fillRect(861, 640-(32*(i+1)), 39, 32);//each point adds a 32px segment from the bottom
				}
				//The snake moves faster once past 20 points and again past 40 points
				if(numScore > 20 && lim < 1)
				{
					// lim and lim1 let each speed-up happen once per game, and the bar starts
					// again from empty.
					speed -= 15;
					lim++;
					score = 0;
					window.clearRect(861, 1, 39, 639);
				}
				if(numScore > 40 && lim1 < 1)
				{
					speed -= 15;
					lim1++;
					score = 0;
					window.clearRect(861, 1, 39, 639);
				}
				
			
						
			twoDGraph.drawImage(back,null,0,0);
	}
	

	public void keyPressed(KeyEvent e) 
	{
		int c = e.getKeyCode();
		
		if(buffer)
		{
			// A direction is refused while the head points the opposite way from the next ball, so it
			// cannot reverse into its own body.
			Block head = b.getLine().get(0);
			Block next = b.getLine().get(1);
			// At the start the head is at x 420 and the next block at 400, so LEFT is refused
			// until the snake turns.
			if(head.getX() <= next.getX() && c == KeyEvent.VK_LEFT){
				keys[0] = true;
				keys[1] = false;
				keys[2] = false;
				keys[3] = false;
			
				// gamemode is never changed here, so buffer stays true once an arrow key has been
				// released.
				buffer = gamemode;
			}
			if(head.getY() <= next.getY() && c == KeyEvent.VK_UP){
				keys[0] = false;
				keys[1] = true;
				keys[2] = false;
				keys[3] = false;
			
				buffer = gamemode;
			}
			if(head.getX() >= next.getX() && c == KeyEvent.VK_RIGHT){
				keys[0] = false;
				keys[1] = false;
				keys[2] = true;
				keys[3] = false;

				buffer = gamemode;
			}
			if(head.getY() >= next.getY() && c == KeyEvent.VK_DOWN){
				keys[0] = false;
				keys[1] = false;
				keys[2] = false;
				keys[3] = true;

				buffer = gamemode;
			}
		}
	}
	
	public void keyTyped(KeyEvent e) {}
	
	public void keyReleased(KeyEvent e) 
	{
		int c = e.getKeyCode();
		
		if(c == KeyEvent.VK_LEFT)
		{
			buffer = true;
		}
		if(c == KeyEvent.VK_UP)
		{
			buffer = true;
		}
		if(c == KeyEvent.VK_RIGHT)
		{
			buffer = true;
		}
		if(c == KeyEvent.VK_DOWN)
		{
			buffer = true;
		}
	}
	
	public int randomX() 
	{
		// Picks from 20 to 799 and picks again until the value is a multiple of 20, giving 20, 40
		// and so on up to 780.
		int x = (int)(Math.random() * 780) + 20;
		boolean found = false;//if found ends up being true, exit loop
		while(found == false)
		{
			if(x%20 == 0)
			{
				found = true;
			}
			else
			{
				x = (int)(Math.random() * 780) + 20;
			}
		}
		
		return x;
	}
	
	public int randomY() 
	{
		// Works like randomX over 20 to 599, so results run from 20 to 580 in steps of 20.
		int y = (int)(Math.random() * 580) + 20;
		boolean found = false;//if found ends up being true, exit loop
		while(found == false)
		{
			if(y%20 == 0)
			{
				found = true;
			}
			else
			{
				y = (int)(Math.random() * 580) + 20;
			}
		}
		
		return y;
	}
	
	public int nextShade() //alternates gray and black
	{
		// flash1 starts at 1, so the first call gives 200 (light gray), then 0 (black), and so on
		// in turn.
		if(flash1 == 1)
		{
			flash1 = 0;
			return 200;
		}
		if(flash1 == 0)
		{
			flash1 = 1;
			return 0;
		}
		return -1;
	}
	
	public void run()
	{
		try
		{
			// An interrupt or any other exception leaves the loop, after which no more frames are
			// requested.
			while(true)
			{
				//lower number here will make the snake faster
				Thread.sleep(speed);
				repaint();
			}
		}
		catch(Exception e)
		{
			
		}
	}

}
