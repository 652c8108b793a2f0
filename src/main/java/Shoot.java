/*
 * Works out the damage of an instant shot and draws the shot for each weapon. The constructor
 * loads the animated pulse-shot sprite once. InstantShot and DrawShot share the direction codes 1
 * to 4 (1 toward smaller Y, 2 toward larger Y, 3 toward smaller X, 4 toward larger X), and both
 * treat the player's top-left corner as the origin of a box about 20 pixels wide. InstantShot only
 * returns damage and draws nothing; DrawShot only paints with the caller's Graphics and decides no
 * hits.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
* Класс Shoot - класс отрисовывающий различное оружие
*/
public class Shoot
{
    /**
     * Sprite with 20x30 frames, shared by all four directions; DrawShot rotates it and advances
     * its frame on each call.
     */
    Sprite pulseShot;
    Random rnd = new Random();

    public Shoot()
    {
		// The reference pixel is the frame centre (10, 15), so setTransform turns the sprite
		// around its middle. If the image fails to load, the exception is ignored and pulseShot
		// stays null.
		try
		{
			pulseShot = new Sprite(Image.createImage("/PulseShot.png"), 20, 30);
			pulseShot.defineReferencePixel(10, 15);
		}
		catch (IOException e)
		{}
    }
    
    /**
     * Returns plDm if (mX, mY) lies in front of the player on the facing axis within distance and
     * within radius across it; otherwise returns 0. The +10 on both sides cancels, so the cross
     * check is |mX - plX| < radius. Example: direction 1, player at (50, 100), distance 70, radius
     * 15, target at (60, 40): 30 < 40 < 100 and 35 < 60 < 65, so it hits. All bounds are strict,
     * so a target level with the player never hits.
     */
    public int InstantShot (int plX, int plY, int plDir, int mX, int mY, int distance, int radius, int plDm)
    {
		if ((plDir == 1)&&(mY < plY + distance) && (mY > plY - distance)&&(mY < plY)&&(mX + 10 < plX + 10 + radius)&&(mX + 10 > plX + 10 - radius))
		{
			return plDm;
		}
		
		if ((plDir == 2)&&(mY < plY + distance) && (mY > plY - distance)&&(mY > plY)&&(mX + 10 < plX + 10 + radius)&&(mX + 10 > plX + 10 - radius))
		{
			return plDm;
		}

		if ((plDir == 3)&&(mX < plX + distance) && (mX > plX - distance)&&(mX < plX)&&(mY + 10 < plY + 10 + radius)&&(mY + 10 > plY + 10 - radius))
		{
			return plDm;
		}

		if ((plDir == 4)&&(mX < plX + distance) && (mX > plX - distance)&&(mX > plX)&&(mY + 10 < plY + 10 + radius)&&(mY + 10 > plY + 10 - radius))
		{
			return plDm;
		}
		return 0;
    }
    
    /**
     * Draws from the player's edge: weapon 1 is a 70-pixel line, 2 is three 70-pixel lines fanned
     * ±10 pixels, 3 is a 150-pixel line, 4 is a 100-pixel line with a random sideways end, and 5
     * is the sprite. Any other weapon or direction draws nothing.
     */
    public void DrawShot(int weapon, int plDirection, int plpositionX, int plpositionY, Graphics g)
    {
		switch(plDirection)
		{
			case 1:
			{
				if(weapon == 1)
				{
					g.drawLine(plpositionX + 10, plpositionY, plpositionX + 10, plpositionY - 70);
				}
				if(weapon == 2)
				{
					g.drawLine(plpositionX + 10, plpositionY, plpositionX + 10, plpositionY - 70);
					g.drawLine(plpositionX + 10, plpositionY, plpositionX, plpositionY - 70);
					g.drawLine(plpositionX + 10, plpositionY, plpositionX + 20, plpositionY - 70);
					
				}
				if(weapon == 4)
				{
					// Each Math.abs(rnd.nextInt() % 15) is 0 to 14, so the end point shifts
					// between -14 and +14 pixels and the line flickers from frame to frame.
					g.drawLine(plpositionX + 10, plpositionY, plpositionX + 10 + Math.abs(rnd.nextInt() % 15) - Math.abs(rnd.nextInt() % 15), plpositionY - 100);
				}
				if(weapon == 3)
				{
					g.drawLine(plpositionX + 10, plpositionY, plpositionX + 10, plpositionY - 150);
				}
				if(weapon == 5)
				{
					// Each direction sets its own transform before painting, because the one
					// sprite is reused. nextFrame loops through the frames, so the shot animates
					// only while DrawShot keeps being called.
					pulseShot.setTransform(Sprite.TRANS_NONE);
					pulseShot.setPosition(plpositionX, plpositionY - 25);
					pulseShot.nextFrame();
					pulseShot.paint(g);
				}
				break;
			}
			case 2:
			{
				if(weapon == 1)
				{
					g.drawLine(plpositionX + 10, plpositionY + 20, plpositionX + 10, plpositionY + 70);
				}
				if(weapon == 2)
				{
					g.drawLine(plpositionX + 10, plpositionY + 20, plpositionX + 10, plpositionY + 70);
					g.drawLine(plpositionX + 10, plpositionY + 20, plpositionX, plpositionY + 70);
					g.drawLine(plpositionX + 10, plpositionY + 20, plpositionX + 20, plpositionY + 70);
					
				}
				if(weapon == 4)
				{
					g.drawLine(plpositionX + 10, plpositionY + 20, plpositionX + 10 + Math.abs(rnd.nextInt() % 15) - Math.abs(rnd.nextInt() % 15), plpositionY + 100);
				}
				if(weapon == 3)
				{
					g.drawLine(plpositionX + 10, plpositionY + 20, plpositionX + 10, plpositionY + 150);
				}
				if(weapon == 5)
				{
					pulseShot.setTransform(Sprite.TRANS_MIRROR_ROT180);
					// The sprite is placed 25 pixels past the player on the facing axis; cases 3
					// and 4 shift it along X in the same way.
					pulseShot.setPosition(plpositionX, plpositionY + 25);
					pulseShot.nextFrame();
					pulseShot.paint(g);
				}
				break;
			}
			case 3:
			{
				if(weapon == 1)
				{
					g.drawLine(plpositionX, plpositionY + 10, plpositionX - 70, plpositionY + 10);
				}
				if(weapon == 2)
				{
					g.drawLine(plpositionX, plpositionY + 10, plpositionX - 70, plpositionY + 10);
					g.drawLine(plpositionX, plpositionY + 10, plpositionX - 70, plpositionY);
					g.drawLine(plpositionX, plpositionY + 10, plpositionX - 70, plpositionY + 20);
					
				}
				if(weapon == 4)
				{
					g.drawLine(plpositionX, plpositionY + 10, plpositionX - 100, plpositionY + 10 + Math.abs(rnd.nextInt() % 15) - Math.abs(rnd.nextInt() % 15));
				}
				if(weapon == 3)
				{
					g.drawLine(plpositionX, plpositionY + 10, plpositionX - 150, plpositionY + 10);
				}
				if(weapon == 5)
				{
					pulseShot.setTransform(Sprite.TRANS_ROT270);
					pulseShot.setPosition(plpositionX - 25, plpositionY);
					pulseShot.nextFrame();
					pulseShot.paint(g);
				}
				break;
			}
			case 4:
			{
				if(weapon == 1)
				{
					g.drawLine(plpositionX + 20, plpositionY + 10, plpositionX + 70, plpositionY + 10);
				}
				if(weapon == 2)
				{
					g.drawLine(plpositionX + 20, plpositionY + 10, plpositionX + 70, plpositionY + 10);
					g.drawLine(plpositionX + 20, plpositionY + 10, plpositionX + 70, plpositionY);
					g.drawLine(plpositionX + 20, plpositionY + 10, plpositionX + 70, plpositionY + 20);
					
				}
				if(weapon == 4)
				{
					g.drawLine(plpositionX + 10, plpositionY + 10, plpositionX + 100, plpositionY + 10 + Math.abs(rnd.nextInt() % 15) - Math.abs(rnd.nextInt() % 15));
				}
				if(weapon == 3)
				{
					g.drawLine(plpositionX + 20, plpositionY + 10, plpositionX + 150, plpositionY + 10);
				}
				if(weapon == 5)
				{
					pulseShot.setTransform(Sprite.TRANS_ROT90);
					pulseShot.setPosition(plpositionX + 25, plpositionY);
					pulseShot.nextFrame();
					pulseShot.paint(g);
				}
				break;
			}
		}
	}
}
