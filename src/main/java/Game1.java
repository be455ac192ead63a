/*
 * Builds a 1000 by 800 applet holding a focusable Snake canvas, so the canvas can get key events;
 * main puts that applet in a window that ends the program when closed.
 */
import javax.swing.JApplet;
import javax.swing.JFrame;

public class Game1 extends JApplet 
{
    private final static int WIDTH = 1000, HEIGHT = 800;

    public Game1()
    {
		setSize(WIDTH,HEIGHT);
	
	    Snake game = new Snake();
		game.setFocusable(true);

		getContentPane().add(game);	
    }
   public static void main(String[] args) 
   {
      Game1 game = new Game1();
      JFrame frame = new JFrame();
      frame.setSize(WIDTH,HEIGHT);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.getContentPane().add(game);
      frame.setVisible(true);
   }
}
