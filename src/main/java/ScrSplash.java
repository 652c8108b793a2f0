/*
 * Shows a full-screen splash image that gives way to a follow-up screen after a set delay or on
 * any key or pointer press. The constructors make the canvas current, showNotify arms a one-shot
 * DismissTask, and every exit path goes through dismiss. The longer constructor also loads a
 * bitmap font and overlays a comment, score and level.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class ScrSplash extends Canvas
{
	private Display display;
	private Displayable next;
	private Image splashImg;
	private Font font;
	/**
	 * Shared by showNotify, which schedules the dismissal, and dismiss, which cancels it.
	 */
	private Timer timer = new Timer();
	private int time;
	private int score;
	private int level;
		
	private String comment;

	public ScrSplash(Display display, Displayable toDisplay, Image img, int time)
	{
		this.display = display;
		next = toDisplay;
		splashImg = img;
		this.time = time;
		comment = "";
		display.setCurrent(this);
	}

	public ScrSplash(Display display, Displayable toDisplay, Image img, int time, String comment, int score, int level)
	{
		this.display = display;
		next = toDisplay;
		splashImg = img;
		this.time = time;
		this.comment = comment;
		this.score = score;
		this.level = level;
		
		font = new Font();
        font.loadFont("/font.png", "/charset.txt");
		display.setCurrent(this);
	}

	void dismiss()
	{
		// Cancelling stops a pending DismissTask, so a key-triggered dismissal is not followed by
		// a second timed one.
		timer.cancel();
		display.setCurrent(next);
	}

	protected void keyPressed(int keyCode)
	{
		dismiss();
	}

	protected void paint(Graphics g)
	{
        // Clears the whole canvas to black first, because the image may not cover it.
        g.setColor(0x0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0x0);
        g.drawImage(splashImg, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
		if (comment != "") {
			g.setClip(0, 0, this.getWidth(), this.getHeight());
			font.drawStringWrap(g, 0, 0, this.getWidth(), "" + comment);
            // The two stat lines are stacked upward from the bottom edge, stepping by
            // font.getWidth() per line.
            font.drawString(g, 0, this.getHeight()- 2* font.getWidth(), "Killed:" + score);
            font.drawString(g, 0, this.getHeight()- 1*font.getWidth(), "Level:" + level);

			g.setColor(0xff0000);
			g.drawString("" + comment, 10, 30, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void pointerPressed(int posX, int posY)
	{
		dismiss();
	}

	protected void showNotify()
	{
		// The delay starts when the canvas becomes visible, not at construction; time is in
		// milliseconds.
		timer.schedule(new DismissTask(this), time);
	}
}
