/*
 * Builds the main menu once and shows the splash in front of it, then turns each menu choice into
 * a game screen or a Bluetooth session. Hosting hands the link to BloodServer; joining runs a
 * service search on its own thread and then starts a BloodClient on the URL it found. Both sides
 * report back through setStateConnected and setStateDisconnected, which start or end the
 * two-player ScrGame. Incoming packets go to the current game through receiveData, and outgoing
 * ones go through send on the shared conn.
 */
import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: the splash, the main menu, and the Bluetooth link of the two-player game.
 * The game itself runs on ScrGame.
 */
public class Blood4 extends MIDlet implements CommandListener, Runnable
{
	// the game's L2CAP service: its UUID, then the transmit MTU (L2CAP's default)
	// that BlueCove's emulated stack gives the host only when its URL names one
	static final String MY_SERVICE_NUMBER = "b10d4b10d4b10d4b10d4b10d4b10d401;TransmitMTU=672";
	static final int SPLASH_TIME = 3000;
	static final int ALERT_TIME = 2000;

	Display mydisplay;
	int isVibro = 1;
	List menu;
	ScrGame game;
	Form wait;
	private Command cancel = new Command("Cancel", Command.CANCEL, 1);
	private L2CAPConnection conn;
	private BloodServer server;
	private BloodClient client;

	protected void startApp()
	{
		// startApp can run again after a pause; returning early keeps the existing menu and game
		// instead of building new ones.
		if (mydisplay != null) {
			return;
		}
		mydisplay = Display.getDisplay(this);
		menu = new List("Blood4", List.IMPLICIT, new String[] {"New game", "Host game", "Join game", "Vibration: on", "Exit"}, null);
		menu.setCommandListener(this);
		Image img = null;
		try
		{
			img = Image.createImage("/Splash.png");
		} catch (IOException e) {}
		// img stays null when the resource cannot be read, and ScrSplash is given that null as it
		// is.
		new ScrSplash(mydisplay, menu, img, SPLASH_TIME);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		if (game != null) {
			game.stop();
		}
		disconnect();
	}

	public void commandAction(Command c, Displayable d)
	{
		// The wait form's only command is cancel, so any other command must come from the menu;
		// cancelling closes whatever link is being set up.
		if (c == cancel) {
			disconnect();
			mydisplay.setCurrent(menu);
			return;
		}
		// The indexes follow the strings given to the List in startApp; reordering those strings
		// means renumbering these cases.
		switch (menu.getSelectedIndex()) {
		case 0:
			game = new ScrGame(this, 1);
			break;
		case 1:
			showWait("Waiting for a player...");
			server = new BloodServer(this);
			break;
		case 2:
			showWait("Looking for a game...");
			// The search blocks, so it runs in run() on a new thread rather than on the UI thread.
			new Thread(this).start();
			break;
		case 3:
			// Flips between 1 and 0, and the entry's label is rewritten to match.
			isVibro = 1 - isVibro;
			menu.set(3, isVibro == 1 ? "Vibration: on" : "Vibration: off", null);
			break;
		case 4:
			destroyApp(true);
			notifyDestroyed();
			break;
		}
	}

	private void showWait(String text)
	{
		wait = new Form("Blood4");
		wait.append(text);
		wait.addCommand(cancel);
		wait.setCommandListener(this);
		mydisplay.setCurrent(wait);
	}

	private void tell(String text)
	{
		Alert alert = new Alert("Blood4", text, null, AlertType.INFO);
		alert.setTimeout(ALERT_TIME);
		mydisplay.setCurrent(alert, menu);
	}

	/** Joins: finds the host's service by its UUID and connects to it. */
	public void run()
	{
		String url = null;
		try
		{
			// Only the first 32 characters are the UUID; the ";TransmitMTU" part is for the host's
			// URL. Any failure leaves url null and is reported below as no game found.
			url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(
				new UUID(MY_SERVICE_NUMBER.substring(0, 32), false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
		} catch (Exception e) {}
		// If Cancel was pressed during the search, the wait form is gone, so the result is dropped
		// and no client is started.
		if (mydisplay.getCurrent() != wait) {
			return;
		}
		if (url == null) {
			tell("No game found");
			return;
		}
		client = new BloodClient(this, url);
		client.start();
	}

	public void setStateConnected(L2CAPConnection conn)
	{
		this.conn = conn;
		// Only the joining side has set client, so a non-null client selects game type 3 (join)
		// and null selects 2 (host).
		game = new ScrGame(this, client != null ? 3 : 2);
	}

	public void setStateDisconnected()
	{
		conn = null;
		server = null;
		client = null;
		// The field is read once into a local so the check and the calls see the same object even
		// if another thread replaces it.
		ScrGame g = game;
		// A two-player game still in play is stopped with an alert; a game already OVER is left to
		// show its reaper splash. Otherwise, if the link dropped while waiting, the menu comes
		// back.
		if (g != null && g.game_type > 1 && g.state != ScrGame.OVER) {
			g.stop();
			game = null;
			tell("Disconnected");
		} else if (mydisplay.getCurrent() == wait) {
			mydisplay.setCurrent(menu);
		}
	}

	public void receiveData(byte[] b, int off, int len)
	{
		ScrGame g = game;
		if (g != null) {
			g.receive(b, off, len);
		}
	}

	void send(byte[] b)
	{
		L2CAPConnection c = conn;
		if (c != null) {
			try
			{
				// A failed send is dropped; the next tick sends a fresh packet with the current
				// state.
				c.send(b);
			} catch (IOException e) {}
		}
	}

	void disconnect()
	{
		// Both are read once, as in setStateDisconnected, which may clear the fields from another
		// thread.
		BloodServer s = server;
		BloodClient cl = client;
		if (s != null) {
			s.close();
		}
		if (cl != null) {
			cl.close();
		}
	}
}
