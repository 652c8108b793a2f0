import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font with square glyph cells laid out row by row in one image, in the same order as the
 * charset file.
 */
public class Font {

	
	   Image fontImage; //font image
	   String charSet;	//charset 
	
	   int charWidth; //char width
	   int charsPerLine; //number of characters per line
	   int screenwidth_;


	public void loadFont(String fontImageFile, String characterSetFile)
	{
			//If no parameters are set, return
			if (fontImageFile == null ||
				characterSetFile == null) return;


			// Holds at most 200 characters. readByte turns each byte into one char, so the charset
			// is single-byte.
			char[] charSet = new char[200]; //Prepare an array which we'll use with the charset, holds up to 200 characters
			try
			{
				//Load font image
				fontImage = Image.createImage(fontImageFile);
				//We need to read a binary file, so we take advantage of the inputstream
				InputStream input = "".getClass().getResourceAsStream(characterSetFile);
				DataInputStream dis = new DataInputStream(input); //convert to data input stream

				int i = 0;
				// available() serves as the end-of-file test, and i ends as the character count.
				while (dis.available() > 0)
				{
					charSet[i] = (char)dis.readByte();
					i++;
				}
				dis.close();
				//Convert array into string
				this.charSet = new String(charSet);
				// Drops the unused slots of the 200-char array.
				this.charSet = this.charSet.substring(0, i);

				//Calculate character width
				int charsCount = this.charSet.length();
				// Cells are square: width = sqrt(image area / char count). E.g. a 160x80 image
				// with 50 chars gives sqrt(256) = 16, and 160/16 = 10 per line.
				charWidth = (int) Math.sqrt(fontImage.getHeight() *
					fontImage.getWidth() / charsCount);

				charsPerLine = fontImage.getWidth() / charWidth;

			}
			catch (Exception ex)
			{
				ex.printStackTrace(); //print error
			}
	}

	//Here's the part where we use setClip to draw the characters
	public void drawString(Graphics g, int startX, int startY, String text)
	{
			//If no parameters are set, return
			if (text == null ||
				text.length() <= 0) return;


			// Text is lowercased before lookup, so only lowercase entries of the charset are ever
			// matched.
			text = text.toLowerCase(); //Convert to lower case
			int x = startX;
			int y = startY;
			//Keep the caller's clip, to give it back after the last character
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();

			for (int i = 0; i < text.length(); i++)
			{
				int charIndex = charSet.indexOf(text.charAt(i));

				//If this character is a space or is not defined, skip to next character
				if (text.charAt(i) == 32 || //space
					charIndex < 0)
				{

				}
				else //It is a character
				{
					//Get upper-left coordinates of image based on the character index
					int charX = charIndex % charsPerLine * charWidth;
					// A cell index splits into column and row. E.g. index 23 with 10 per line and
					// width 16 gives column 3, row 2, origin (48,32).
					int charY = charIndex / charsPerLine * charWidth;
					//Limit the area where you can draw things
					g.setClip(x, y, charWidth, charWidth);
					//Draw the image shifted so that only this character falls inside the clip
					g.drawImage(fontImage, x - charX, y - charY, Graphics.TOP|Graphics.LEFT);

				}

				//Increment character coordinates
				x += charWidth;
			}
			// Restores the caller's clip, which the loop replaced.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	/**
	 * Word wrap. Each word starts after the previous word plus one space, and moves down one line
	 * to x when it would pass x1. Repeated spaces give empty words that still advance one cell.
	 */
	public void drawStringWrap(Graphics g,int  x,int y,int x1,String s) {
		int len = s.length();
		char c;
		int posX = x;
		String sWord = "";
		String oldsWord = "";
		boolean firstWord =  true;
		// Runs to i == len so the last word is drawn too.
		for (int i = 0;i <= len;i++) {
			if (i < len && s.charAt(i) != ' ') {
				c = s.charAt(i);
				sWord = sWord + String.valueOf(c);
			}
			else { //a space, or the end of the text
				 if (firstWord == true) {
					 posX = x; 
				 }else {
					 posX += oldsWord.length()*charWidth + charWidth;
				 }
				 if (posX + sWord.length()*charWidth > x1) {
						y += charWidth;
						posX = x;
					}
				 drawString(g,posX,y,sWord);
				 oldsWord = sWord;
				 sWord = "";
				 firstWord =  false;
			}//else if 
		}//for	
	}//drawStringWrap
	
	
	/**
	 * Height equals width because the cells are square.
	 */
	public int getHeight() {
		return charWidth;
	}

	public int getWidth() {
		return charWidth;
	}
	
	


}
