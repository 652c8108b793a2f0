/*
 * Starts the MIDlet, waits for the splash canvas to give way to the menu on its own timer, then
 * picks menu entries by index and checks the fields they change.
 */
import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** Start and the main menu. */
public class StartTest
{
	@Test
	public void splashGivesWayToTheMenuWhoseEntriesWork() throws Exception
	{
		MIDlet blood4 = Phone.start();
		Phone.waitFor("the splash", () -> Phone.current(blood4) instanceof javax.microedition.lcdui.Canvas);
		assertEquals("ScrSplash", Phone.current(blood4).getClass().getName());
		Phone.waitFor("the menu on the splash's timer", () -> Phone.current(blood4) == Phone.get(blood4, "menu"));

		// Entry 3 toggles isVibro, which starts at 1: two presses go 1, 0, 1.
		assertEquals(1, Phone.i(blood4, "isVibro"));
		Phone.menu(blood4, 3);
		assertEquals(0, Phone.i(blood4, "isVibro"));
		Phone.menu(blood4, 3);
		assertEquals(1, Phone.i(blood4, "isVibro"));

		// Entry 4 exits the MIDlet, which sets destroyed.
		Phone.menu(blood4, 4);
		assertTrue((Boolean) Phone.get(blood4, "destroyed"));
	}
}
