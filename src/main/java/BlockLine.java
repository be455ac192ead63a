import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Index 0 is the head. Each block is 18 wide plus a space of 2, so positions step by 20. Exact x
 * and y matches with a segment or the cookie depend on that grid.
 */
public class BlockLine 
{
	//instance variables
	private int numBlocks;
	private ArrayList<Block> line;	
	private int space;	
	private int xVel, yVel;
	
	//NO-parameter constructor
	public BlockLine() 
	{
		//initialize 
		xVel = 20;
		yVel = 20;
	}
	
	//CONSTRUCTOR
	public BlockLine(int n)
	{
		numBlocks = n;
		space = 2;
		xVel = 20;
		yVel = 20;
		
		line = new ArrayList<Block>();
		
		// With n = 10 the head starts at (420, 320) and the tail at (240, 320), so the line points
		// right.
		int x = 420;
		int y = 320;
		
		//create and add blocks
		for(int i = 0; i < n; i++)
		{
			Block b = new Block();
			line.add(b);
			line.get(i).setX(x);
			line.get(i).setY(y);
			x -= line.get(i).getWidth();
			x -= space;
		}
	}
	
	//mutators
	public void setNumBlocks(int n)
	{
		numBlocks = n;
	}
	
	public void setSpace(int s)
	{
		space = s;
	}
	
	public void setXVel(int x)
	{
		xVel = x;
	}
	
	public void setYVel(int y)
	{
		yVel = y;
	}
	
	//accessors
	public int getSpace()
	{
		return space;
	}
	
	public int getNumBlocks()
	{
		return numBlocks;
	}
	
	public int getXVel()
	{
		return xVel;
	}
	
	public int getYVel()
	{
		return yVel;
	}
	
	public ArrayList<Block> getLine()
	{
		return line;
	}
	
	//more functionality
	public void addBlock()
	{
		Block added = null;
		/*extend the tail: the new block is placed 20 past the last block,
		in the direction from the second-to-last block to the last block
		*/
		Block a = line.get(line.size()-1);
		Block b = line.get(line.size()-2);
		if(a.getY() > b.getY())
		{
			added = new Block(a.getX(), a.getY()+20, 18, 18, Color.black);//tail points down: add 20 further down
		}
		if(a.getY() < b.getY())
		{
			added = new Block(a.getX(), a.getY()-20, 18, 18, Color.black);//tail points up: add 20 further up
		}
		if(a.getX() > b.getX())
		{
			added = new Block(a.getX()+20, a.getY(), 18, 18, Color.black);//and etc.
		}
		if(a.getX() < b.getX())
		{
			added = new Block(a.getX()-20, a.getY(), 18, 18, Color.black);
		}
		
		line.add(added);
		numBlocks++;
	}
	
	//method that draws all blocks in the line
	public void drawSnake(Graphics window)
	{
		for(int i = 0; i < line.size(); i++)
		{
			line.get(i).draw(window);
			window.setColor(line.get(i).getColor());
		}
	}
	
	public void drawSnake(Graphics window, Color c) //Draw Flashing Color
	{
		window.setColor(c);
		for(int i = 0; i < line.size(); i++)
		{
			window.setColor(c);
			line.get(i).draw(window, c);
		}
	}
	
	//method that clears all blocks in the line
	public void clearSnake(Graphics window)
	{
		for(int i = 0; i < line.size(); i++)
		{
			line.get(i).clear(window);
		}
	}
	
	//method that moves the snake in the appropriate direction based on user input
	public void moveSnakeRight(Graphics window)
	{
		// Clears the old positions in the back buffer before any block moves.
		clearSnake(window);
		//have each block copy the position of the block in front of it
		for(int i = line.size() - 1; i >= 0; i --) //Loop from tail to head
		{
			if(i != 0)//if not at the head
			{
				line.get(i).setX(line.get(i-1).getX());//move me to the spot of the block in front of me
				line.get(i).setY(line.get(i-1).getY());
			}
			else// MOVE HEAD RIGHT
			{
				// The default xVel of 20 is one grid step, which keeps the head on the grid.
				line.get(i).setX(line.get(i).getX() + xVel);
			}
		}
		//redraw
		drawSnake(window);
	}
	
	public void moveSnakeLeft(Graphics window)
	{
		clearSnake(window);
		for(int i = line.size() - 1; i >= 0; i --) //Loop from tail to head
		{
			if(i != 0)//if not at the head
			{
				line.get(i).setX(line.get(i-1).getX());//move me to the spot of the block in front of me
				line.get(i).setY(line.get(i-1).getY());
			}
			else// MOVE HEAD LEFT
			{
				line.get(i).setX(line.get(i).getX() - xVel);
			}
		}
		//redraw
		drawSnake(window);
	}
	
	public void moveSnakeUp(Graphics window)
	{
		clearSnake(window);
		//have each block copy the position of the block in front of it
		for(int i = line.size() - 1; i >= 0; i --) //Loop from tail to head
		{
			if(i != 0)//if not at the head
			{
				line.get(i).setX(line.get(i-1).getX());//move me to the spot of the block in front of me
				line.get(i).setY(line.get(i-1).getY());
			}
			else// MOVE HEAD UP ( HEAD IS 0 )
			{
				line.get(i).setY(line.get(i).getY() - yVel);
			}
		}
		//redraw
		drawSnake(window);
	}
	
	public void moveSnakeDown(Graphics window)
	{
		clearSnake(window);
		for(int i = line.size() - 1; i >= 0; i --) //Loop from tail to head
		{
			if(i != 0)//if not at the head
			{
				line.get(i).setX(line.get(i-1).getX());//move me to the spot of the block in front of me
				line.get(i).setY(line.get(i-1).getY());
			}
			else// MOVE HEAD DOWN
			{
				line.get(i).setY(line.get(i).getY() + yVel);
			}
		}
		//redraw
		drawSnake(window);
	}
	
	/**
	 * Only an exact match of x and y counts, so a hit needs the head to land squarely on a
	 * segment.
	 */
	public boolean collide()
	{
		boolean answer = false;
		
		for(int i = 1; i < line.size(); i++)//loop through every block after the head
		{
			if(line.get(0).equals(line.get(i)))//check: if the snakes head, and a segment of the snake are ever on the same plain
			{
				answer = true;
			}
		}
		
		return answer;		
	}
	
	public boolean collideWall() 
	{
		boolean answer = false;
		
		if(line.get(0).getX() < 20) //Left wall
		{
			answer = true;
		}
		if(line.get(0).getY() < 20) //Top wall
		{
			answer = true;
		}
		// Width 18 plus space 2 lets the head reach x = 800 and collides at x = 820. Likewise y =
		// 600 is allowed and y = 620 collides.
		if(line.get(0).getX()+line.get(0).getWidth()+space > 820) //Right wall
		{
			answer = true;
		}
		if(line.get(0).getY()+line.get(0).getHeight()+space > 620) //Bottom Wall
		{
			answer = true;
		}
		
		return answer;
	}
	
	public void flashSnake(Graphics window) //FLASHING
	{
		for(int i = 0; i < line.size(); i++)
		{
			line.get(i).blink(window);
		}
	}
}
