/*
 * Interface draws the game's on-screen graphics. The constructor loads the HUD icons and a bitmap
 * Font once, DrawInterface paints the per-frame HUD over the play area, and the remaining methods
 * paint full-screen level-up, perk and game-over screens. The menu screens take the screen size
 * from the Graphics clip width and height, so the caller must pass a clip that covers the whole
 * screen from origin 0,0. Text drawn through Font is lowercased and limited to the characters in
 * its charset.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Interface {
	
	Sprite iconHp;
	Sprite iconPtr;
	Sprite iconKc;
	Image LvlScreen;
	
    Font f;
    
	public Interface() {
		try
		{
			iconHp = new Sprite(Image.createImage("/IconHp.png"),14,14);
			iconPtr = new Sprite(Image.createImage("/IconPtr.png"),17,15);
			iconKc= new Sprite(Image.createImage("/IconKc.png"),14,14);
            f = new Font();
			f.loadFont("/font.png", "/charset.txt");
			
		}  catch (IOException e) {
		       	      
		      }	
	}
	

public void DrawInterface(Graphics g,int x,int y,int patrons,int plHp,long xp,int plLevel,int score,int isMine,long xpnext,int scr_num,boolean isTouchControls)
	{

        // These lines outline the touch regions: chevrons at the middle of each screen edge, a 100
        // px square in the centre and a 65x30 box at the bottom right.
        if (isTouchControls == true) {
        	g.setColor(0,255,0);
        	
        	g.drawLine(x/2,0,(x/2)-75,50);
        	g.drawLine(x/2,0,(x/2)+75,50);
        	
        	g.drawLine(x/2,y,(x/2)-75,y-50);
        	g.drawLine(x/2,y,(x/2)+75,y-50);
        	
        	g.drawLine(0,y/2,50,(y/2)-75);
        	g.drawLine(0,y/2,50,(y/2)+75);
        	
        	g.drawLine(x,y/2,x-50,(y/2)-75);
        	g.drawLine(x,y/2,x-50,(y/2)+75);
        	
        	g.drawRect((x/2)-50, (y/2)-50, 100, 100);
        	
        	
        	g.drawRect(x-65,y-50,65,30);
        	
        }
		// The top-right 20x20 map is split into quadrants. scr_num 1..4 marks the bottom-left,
		// top-left, top-right or bottom-right quadrant, and any other value marks none.
		g.setColor(0,255,0);
		g.drawRect(x-21, 1, 20, 20);
		g.drawLine(x-11, 1, x-11, 21);
		g.drawLine(x-21, 11, x-1, 11);
			g.setColor(255,210,33);
			
			switch(scr_num) {
			case 1: g.fillRect(x-18, 14, 4, 4);
			break;
			case 2: g.fillRect(x-18, 4, 4, 4);
			break;
			case 3: g.fillRect(x-8, 4, 4, 4);
			break;
			case 4: g.fillRect(x-8, 14, 4, 4);
			break;
			}
			
		
	    g.setColor(255,255,255);
		// Icons are centred on their text row using iconPtr's height for all three. Example: font
		// height 8 and iconPtr height 15 give (15-8)/2 = 3, so the icon top sits at y-15 while the
		// text top is at y-12.
		iconHp.setPosition(4,y-f.getHeight()-((iconPtr.getHeight()-f.getHeight()) / 2)-4);
		iconHp.paint(g);
		
        iconKc.setPosition(4,y-2*(f.getHeight()-((iconPtr.getHeight()-f.getHeight()) / 2)) -8);
		iconKc.paint(g);

        iconPtr.setPosition(x-iconPtr.getWidth()-3*f.getHeight()-15,y-f.getHeight()-((iconPtr.getHeight()-f.getHeight()) / 2)-4);
        iconPtr.paint(g);
     
        f.drawString(g,4+iconPtr.getWidth(),y-f.getHeight()- 4,""+plHp);
        f.drawString(g,4+iconKc.getWidth() + 4,y-2*f.getHeight() - 4,""+score);
       
        f.drawString(g,x-f.getHeight()*2-23,y-f.getHeight() - 4,""+patrons);
       
        // Shows the XP still needed for the next level, not the total earned.
        f.drawString(g,0,0,"XP: "+(xpnext - xp));
	    f.drawString(g,0,0+f.getHeight()+2, "LVL: "+ plLevel);
		// isMine 1 or 2 puts a label in the slot above the ammo counter; other values draw nothing
		// there.
		if (isMine == 1) {
			f.drawString(g,x-iconPtr.getWidth()-3*f.getHeight()-15,y-f.getHeight()*2-4,"Mine");
		}
		if (isMine == 2) {
			f.drawString(g,x-iconPtr.getWidth()-3*f.getHeight()-15,y-f.getHeight()*2-4,"Blow");
		}
		

	}
	
public void drawGameOverScreen(Graphics ga,int killed_,int level_) {
	// Paints a 100x100 green square with a 3x3 red mark in the top-left corner.
	int scrX = ga.getClipWidth();
    int scrY = ga.getClipHeight();
    
    Image scr = null;
	try
	{
		scr = Image.createImage("/Reaper.png");
	} catch (IOException e) {}
    ga.setColor(0x00FF00);
    ga.fillRect(0,0,100,100);
    ga.setColor(0xFF0000);
    ga.fillRect(0,0,3,3);
}

public void DrawRPGScreen(Graphics g,int plHpmax,int plSpeed,int speedp,int damage,int ammo,int chooseParams) 
{
    int scrX = g.getClipWidth();
    int scrY = g.getClipHeight();
    try
	{
		// The level-up image is loaded on every call and placed 50 px up and left of the screen
		// centre.
		LvlScreen = Image.createImage("/LevelUpScreen.png");
	} catch (IOException e) {}
    g.setColor(0x000000);
    g.fillRect(0,0,scrX,scrY);
    g.setColor(0xFF0000);
    g.drawImage(LvlScreen,scrX/2-50,scrY/2-50,Graphics.TOP|Graphics.LEFT);
    String s = "";
     
    // "upgrade" is 7 characters, so subtracting half of 7 widths centres it. Values sit 60 px from
    // the centre: max HP above, speed below, damage right, ammo left.
    f.drawString(g,scrX/2 - 7*f.getWidth()/2,2,"upgrade");
    f.drawString(g,scrX/2 -20,(scrY/2 - 60 - f.getWidth()),""+plHpmax);
    f.drawString(g,scrX/2 -20,(scrY/2 + 60 ),""+speedp);
    f.drawString(g,scrX/2 + 60,(scrY/2),""+damage);
    f.drawString(g,(scrX/2 - 60 - 2*f.getWidth()),(scrY/2),""+ammo);
    
    g.setClip(0,0,scrX,scrY);
    g.setColor(0xFF0000);
    // chooseParams 1..4 draws a red chevron pointing up, down, left or right toward the matching
    // value and picks the hint text. Other values leave the hint empty.
    switch(chooseParams) {
    case 1: 
        g.drawLine(scrX/2 - 15,(scrY/2) - 10,scrX/2,(scrY/2 - 20));    
        g.drawLine(scrX/2,scrY/2 - 20,scrX/2 + 15,(scrY/2 - 10));
        s = "add 15 HP";
        break;
    case 2: 
        g.drawLine(scrX/2 - 15,scrY/2 + 10,scrX/2,scrY/2 + 20);
        g.drawLine(scrX/2,scrY/2 + 20,scrX/2 + 15,scrY/2 + 10);
        s = "add 4 speed";
        break;
    case 3: 
      g.drawLine(scrX/2 - 10,scrY/2 - 15,scrX/2 - 20,scrY/2);
      g.drawLine(scrX/2 - 20,scrY/2,scrX/2 - 10,scrY/2 + 15);
      // Ammo at 90 or more shows a cap message instead of the add text.
      if (ammo < 90) {
    	  s = "add 5 ammo";
      } else { s = "maximum level reached";}
      break;
    case 4:
      g.drawLine(scrX/2 + 10,scrY/2 - 15,scrX/2 + 20,scrY/2);
      g.drawLine(scrX/2 + 20,scrY/2,scrX/2 + 10,scrY/2 + 15);
      s = "add 5 damage";
      break;
    }
    f.drawString(g,scrX/2 - 70,scrY - f.getWidth(),s);
    g.setClip(0,0,scrX,scrY);
    f.drawString(g,scrX/2 - 100,2+2*f.getWidth(),"1 or 7-confirm");
}


public void DrawPerkScreen(Graphics g,int chooseParams) {
	   int scrX = g.getClipWidth();
	    int scrY = g.getClipHeight();
	    
       g.setColor(0,0,0);
       g.fillRect(0, 0, scrX, scrY);
       g.setColor(255,0,0);
       g.drawString("<Pick a perk>", (scrX/2)-50, 10, Graphics.TOP | Graphics.LEFT);
       g.setColor(255,255,255);
       g.drawString("<2/up> Vampire", 10, 30, Graphics.TOP | Graphics.LEFT);
       g.drawString("<4/left> Poison blood", 10, 50, Graphics.TOP | Graphics.LEFT);
       g.drawString("<6/right> Resurrection", 10, 70, Graphics.TOP | Graphics.LEFT);
       g.setColor(255,0,0);
       g.drawString("<1/7> Confirm choice", 10, 100, Graphics.TOP | Graphics.LEFT);
       
      
       g.setColor(255,234,50);
       g.drawRect(5, 120,scrX-10,80);
       g.setColor(0,255,0);
       
       // All three options are first drawn white, then the selected one is redrawn green on top
       // with its description inside the yellow box. Values 1 and 2 both select Vampire, and other
       // values highlight nothing. This screen uses the platform font, not Font.
       switch(chooseParams) 
       {
       	case 1: 
       	case 2: 
       		g.drawString("<2/up> Vampire", 10, 30, Graphics.TOP | Graphics.LEFT);
       		     g.drawString("You regenerate some",15,120,Graphics.TOP | Graphics.LEFT);
       		     g.drawString("HP when you",15,140,Graphics.TOP | Graphics.LEFT);
       		     g.drawString("kill someone.",15,160,Graphics.TOP | Graphics.LEFT);
       		     break;
       	
       	case 3: 
       		g.drawString("<4/left> Poison blood", 10, 50, Graphics.TOP | Graphics.LEFT);
       		       g.drawString("Enemies recieve",15,120,Graphics.TOP | Graphics.LEFT);
       		     g.drawString("damage when they",15,140,Graphics.TOP | Graphics.LEFT);
       		     g.drawString("bite you.",15,160,Graphics.TOP | Graphics.LEFT);
       		     break;
       	
       	case 4: 
       		g.drawString("<6/right> Resurrection", 10, 70, Graphics.TOP | Graphics.LEFT);
       		    g.drawString("After death you",15,120,Graphics.TOP | Graphics.LEFT);
       		     g.drawString("return with 200 points",15,140,Graphics.TOP | Graphics.LEFT);
       		     g.drawString("of your HP (one time).",15,160,Graphics.TOP | Graphics.LEFT);
       		     break; 
       }
}




}//class
