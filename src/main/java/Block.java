import java.awt.Color;
import java.awt.Graphics;

/**
 * Drawn as a filled oval in an 18 by 18 box by default. x and y are the top left corner.
 */
public class Block 
{
	//instance variables
	private int x, y, height, width;
	private Color color;
	
	private int flash;
	
	//NO-parameter constructor
	public Block() 
	{
		//initialize values to snakes
		x = 410;
		y = 310;
		height = 18;
		width = 18;
		color = Color.black;
	}
	
	//CONSTRUCTOR
	public Block(int startX, int startY, int blockHeight, int blockWidth, Color blockColor)
	{
		//initialize values
		x = startX;
		y = startY;
		height = blockHeight;
		width = blockWidth;
		color = blockColor;
	}
	
	//mutators 
	public void setX(int newX) 
	{
		x = newX;
	}
	public void setY(int newY)
	{
		y = newY;
	}
	public void setHeight(int newHeight) 
	{
		height = newHeight;
	}
	public void setWidth(int newWidth) 
	{
		width = newWidth;
	}
	public void setColor(Color newColor) 
	{
		color = newColor;
	}
	
	//accessors
	public int getX() 
	{
		return x;
	}
	public int getY()
	{
		return y;
	}
	public int getHeight() 
	{
		return height;
	}
	public int getWidth() 
	{
		return width;
	}
	public Color getColor() 
	{
		return color;
	}

	//PUBLIC GRAPHIC METHODS
	//clear block
	public void clear(Graphics window) 
	{
		window.clearRect(x, y, width, height);
	}
	
	//clear an arbitrary rectangle
	public void clear(int clearX, int clearY, int clearWidth, int clearHeight, Graphics window)
	{
		window.clearRect(clearX, clearY, clearWidth, clearHeight);
	}
	
	//draw block with default color
	public void draw(Graphics window)
	{
		window.setColor(color);
		window.fillOval(x, y, width, height);
	}
	
	//draw block
	public void draw(Graphics window, Color c) //DRAWS IN THE COLOR PASSED
	{
		window.setColor(c);
		window.fillOval(x, y, width, height);
	}
	
	//compare two blocks to determine equality
	public boolean equals(Block rhs)
	{
		boolean answer = false;
		//only x & y are compared
		if(x == rhs.getX() && y == rhs.getY())
		{
			answer = true;
		}
		return answer;
	}
	
	/**
	 * flash starts at 0 and is only ever set to 0 or 1. Calls therefore alternate 0, 200, 0, and
	 * the -1 return is never reached.
	 */
	public int nextShade() //alternates gray and black
	{
		if(flash == 1)
		{
			flash = 0;
			return 200;
		}
		if(flash == 0)
		{
			flash = 1;
			return 0;
		}
		return -1;
	}
	
	/**
	 * Each call flips the shade, so redrawing every frame makes the block blink between black and
	 * gray.
	 */
	public void blink(Graphics window)
	{
		int shade = nextShade();
		Color c = new Color(shade,shade,shade);
		draw(window, c);
	}
}
