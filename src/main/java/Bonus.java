/*
 * Places, detects pickup of, and draws bonus items in a MIDP game. GenerateBonus stores a random
 * position and type in xb, yb and btype, which a caller can pass to PickupBonus for a proximity
 * test against the player and to DrawBonus for rendering. Sprites are loaded once in the
 * constructor and used by DrawBonus for types 4 to 10.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Bonus {
	
    int xb ; 
    int yb; 
    int mx;
    int my;
    int btype;
    public  Random rnd;
    
	
    Sprite  bonShotgun;
    Sprite bonGauss;
    Sprite bonShock;
    Sprite bonPulse;
    Sprite bonNuke;
    Sprite bonMine;
    Sprite effExplode;
    Sprite bonFreeze;

    	 	
	public Bonus() {
		
		rnd = new Random();

		// An IOException from any image ends loading, leaving that sprite and every later one
		// null, so DrawBonus cannot paint those types.
		try
		{
			
		   bonShotgun = new Sprite( Image.createImage("/Shotgun.png"),20,20);
			    
		   
		   bonGauss = new Sprite(Image.createImage("/Gauss.png"),20,20);
		  
		 
		   bonShock = new Sprite(Image.createImage("/Shock.png"),20,20);
		  
		
		   bonPulse = new Sprite(Image.createImage("/Pulse.png"),20,20);
		   
		  
		   bonNuke = new Sprite(Image.createImage("/Nuke.png"),20,20);
		 
		   
		   bonMine = new Sprite(Image.createImage("/Mine.png"),20,20);
		   
	
		  	effExplode = new Sprite(Image.createImage("/Explode.png"),30,30);
		  
		   
		   bonFreeze = new Sprite(Image.createImage("/Freeze.png"),20,20);
		   
		}
		catch(IOException e){}
	}//konstruktor
		
	public void GenerateBonus(int screenX, int screenY,int game_type,int isMine)
	{
		rnd = new Random();
		if (game_type == 1) 
		{
		  // Math.abs of the remainder gives 0 to screenX-41, so xb lands in 20 to screenX-21,
		  // keeping a 20-pixel margin; screenX 240 gives 20 to 219. screenX and screenY must
		  // exceed 40.
		  xb = 20+Math.abs(rnd.nextInt() % (screenX-40));
		  yb = 20+Math.abs(rnd.nextInt() % (screenY-40));
		} else {
			 // Other game types ignore the screen size and use 0 to 149 on both axes.
			 xb = Math.abs(rnd.nextInt() % 150);
			 yb = Math.abs(rnd.nextInt() % 150);	
		}
		// The type is 1 to 10.
		btype = 1+Math.abs(rnd.nextInt() % 10);
		if (btype == 9)
		{
			// Type 9 becomes type 2 when isMine is nonzero or game_type is above 1, so type 2 then
			// comes up twice as often.
			if ((isMine != 0) || (game_type > 1)) {
				btype = 2;
		 	 }	
		}
	}
	
        public int PickupBonus(int plx,int ply,int bx,int by,int onScreen)
        {
        	// The inequalities are strict, so the bonus must be within 19 pixels of the player on
        	// each axis, and onScreen must be exactly 1.
        	if (bx < (plx +20) && bx > (plx - 20) && by < (ply +20) && by > (ply - 20) && onScreen == 1) {
        		return 1;
        	}  
        	return 0;
        }
      
        public void DrawBonus(Graphics g,int x,int y,int bontype)
        {
        	// Types 1 to 3 are drawn with primitives; values outside 1 to 10 draw nothing.
        	switch(bontype)
        	{
        	   case 1:
        		   g.setColor(255,0,0);
        		   g.drawRect(x,y,20,20);
        		   g.fillRect(x+8,y,4,20);
        		   g.fillRect(x,y+8,20,4);
        	   break;
        	   
        	   case 2:
        		   g.setColor(222,160,39);
        		   g.drawRect(x,y,20,20);
        		   g.fillRect(x+5,y+3,4,14);
        		   g.drawLine(x+2,y+5,x+17,y+5);
        		   g.drawLine(x+2,y+9,x+17,y+9);
        		   g.drawLine(x+2,y+13,x+17,y+13);
        		   g.drawLine(x+2,y+17,x+17,y+17);
        	   break;
        	
        	   case 3:
        		   g.setColor(0,0,0);
        		   g.fillArc(x,y, 20, 20, 0, 360);
        		   g.setColor(0,255,0);
        		   g.drawArc(x,y, 20, 20, 0, 360);
        		   g.setColor(222,198,39);
        		   g.drawString("+xp", x, y, Graphics.TOP | Graphics.LEFT);
        	   break;
        	   
        	   case 4:
        		   bonShotgun.setPosition(x,y);
        		   bonShotgun.paint(g);
        	   break;
        	   
        	   case 5:
        		   bonGauss.setPosition(x,y);
        		   bonGauss.paint(g);
        	   break;
        	   
        	   case 6:
        		   bonShock.setPosition(x,y);
        		   bonShock.paint(g);
        	   break;
        	   
        	   case 7:
        		   bonPulse.setPosition(x,y);
        		   bonPulse.paint(g);
        	   break;
        	   
        	   case 8:
        		   bonNuke.setPosition(x,y);
        		   bonNuke.paint(g);
        	   break;
        	   
        	   case 9:
        		   bonMine.setPosition(x,y);
        		   bonMine.paint(g);
        	   break;
        	   
        	   case 10:
        		   bonFreeze.setPosition(x,y);
        		   bonFreeze.paint(g);
        	   break;	   
        		   
        	}
        	
        }
 }
