import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/** Two phones in one process, each on its own device of BlueCove's emulated stack. */
public class TwoPlayerTest
{
	interface Job { void run() throws Exception; }

	/** Runs a job on a new Bluetooth device; the threads that it starts keep that device. */
	static void onNewDevice(Job job) throws Exception
	{
		// The job runs on another thread, so its failure is kept here and rethrown on the test
		// thread.
		Exception[] failed = new Exception[1];
		Thread t = new Thread(() -> {
			try
			{
				EmulatorTestsHelper.useThreadLocalEmulator();
				job.run();
			} catch (Exception e) {
				failed[0] = e;
			}
		});
		t.start();
		// Joined so each job is done before the next step; threads it started keep running on its
		// device.
		t.join();
		if (failed[0] != null) {
			throw failed[0];
		}
	}

	static Object phone(MIDlet first) throws Exception
	{
		// A second instance of the host's class, started on the calling thread and so on that
		// thread's device.
		Object blood4 = first.getClass().newInstance();
		Phone.call(blood4, "startApp");
		Phone.skipSplash(blood4);
		return blood4;
	}

	@Test
	public void hostJoinPlayTogetherAndDisconnect() throws Exception
	{
		EmulatorTestsHelper.startInProcessServer();
		// BlueCove keeps a thread's device in a plain ThreadLocal: make it inherited
		Thread first = new Thread(() -> BlueCoveImpl.useThreadLocalBluetoothStack());
		first.start();
		first.join();
		Field stack = BlueCoveImpl.class.getDeclaredField("threadStack");
		stack.setAccessible(true);
		// The test thread itself never takes a device, which the last step relies on.
		Phone.set(stack.get(null), "threadLocal", new InheritableThreadLocal());

		MIDlet host = Phone.start();
		Phone.skipSplash(host);
		Object[] join = new Object[2];
		onNewDevice(() -> {
			join[0] = phone(host);
			Phone.menu(join[0], 2);
		});
		// With no host waiting yet, the search finds nothing and the joiner gets an Alert with no
		// game.
		Phone.waitFor("no game found", () -> Phone.current(join[0]) instanceof Alert);
		assertNull(Phone.get(join[0], "game"));

		// a found host gone by the time the joiner connects: the joiner leaves its wait for the menu
		onNewDevice(() -> {
			// The wait screen is shown first so the failed connection has a wait to leave.
			Phone.call(join[0], "showWait", "Looking for a game...");
			Phone.waitFor("the joiner waiting", () -> Phone.current(join[0]) == Phone.get(join[0], "wait"));
			Constructor client = join[0].getClass().getClassLoader().loadClass("BloodClient").getDeclaredConstructor(join[0].getClass(), String.class);
			client.setAccessible(true);
			((Thread) client.newInstance(join[0], "btl2cap://0B1000000009:1001")).start();
		});
		Phone.waitFor("the joiner's menu", () -> Phone.current(join[0]) == Phone.get(join[0], "menu"));

		onNewDevice(() -> Phone.menu(host, 1));
		// The host must be waiting before the second joiner searches.
		Phone.waitFor("the host waiting", () -> Phone.current(host) == Phone.get(host, "wait"));
		onNewDevice(() -> {
			join[1] = phone(host);
			Phone.menu(join[1], 2);
		});
		Phone.waitFor("the host's game", () -> Phone.get(host, "game") != null);
		Phone.waitFor("the joining game", () -> Phone.get(join[1], "game") != null);
		Object hostGame = Phone.get(host, "game");
		Object joinGame = Phone.get(join[1], "game");
		assertEquals(2, Phone.i(hostGame, "game_type"));
		assertEquals(3, Phone.i(joinGame, "game_type"));
		// no bonus from here on: none changes the weapon or the kills below
		synchronized (hostGame) {
			// Set under one lock so both change together.
			Phone.set(Phone.get(hostGame, "bonus"), "btype", 0);
			Phone.set(hostGame, "bonTime", Integer.MIN_VALUE);
		}
		Phone.waitFor("no bonus on the joining side", () -> Phone.i(Phone.get(joinGame, "bonus"), "btype") == 0);

		// the joining player walks left; the host sees it
		Phone.call(joinGame, "keyPressed", Canvas.KEY_NUM4);
		Phone.waitFor("the joiner at the left edge", () -> Phone.i(joinGame, "plX") == 0);
		Phone.call(joinGame, "keyReleased", Canvas.KEY_NUM4);
		Phone.waitFor("the host seeing the joiner", () -> Phone.i(hostGame, "peerX") == 0 && Phone.i(hostGame, "peerDir") == 3);

		// the host's enemies show on the joining side, and the joiner's shot kills one of them for the joiner
		Object enemy = ((Object[]) Phone.get(hostGame, "enemies"))[0];
		Object seen = ((Object[]) Phone.get(joinGame, "enemies"))[0];
		int y = Phone.i(joinGame, "plY");
		synchronized (hostGame) {
			// Every other enemy is moved away and all are frozen, so the shot can hit only this
			// one, 40 above the joiner.
			Phone.set(hostGame, "freeze", 1000000);
			Object[] all = (Object[]) Phone.get(hostGame, "enemies");
			for (int k = 0; k < all.length; k++) {
				Phone.set(all[k], "y", -1000);
			}
			Phone.set(enemy, "x", 0);
			Phone.set(enemy, "y", y - 40);
			Phone.set(enemy, "hp", 10);
		}
		Phone.waitFor("the enemy on the joining side", () -> Phone.i(seen, "y") == y - 40);
		assertEquals(0, Phone.i(seen, "x"));
		int kills = Phone.i(joinGame, "score");
		int hostKills = Phone.i(hostGame, "score");
		Phone.set(joinGame, "weapon", 1);
		Phone.call(joinGame, "keyPressed", Canvas.KEY_NUM2);
		Phone.call(joinGame, "keyReleased", Canvas.KEY_NUM2);
		Phone.call(joinGame, "keyPressed", Canvas.KEY_NUM5);
		Phone.waitFor("the joiner's kill", () -> Phone.i(joinGame, "score") == kills + 1);
		// The kill counts only for the joiner.
		assertEquals(hostKills, Phone.i(hostGame, "score"));

		// the joining player dies: the host goes back to the menu (one Alert at a time, as
		// MicroEmulator keeps the Displayable after an Alert in a static field)
		synchronized (joinGame) {
			// Changed under the game's lock, as the bonus was.
			Phone.set(joinGame, "plHp", 0);
		}
		Phone.waitFor("the host's game ended", () -> Phone.get(host, "game") == null);
		assertFalse((Boolean) Phone.get(hostGame, "running"));
		Phone.waitFor("the host's menu", () -> Phone.current(host) == Phone.get(host, "menu"));

		// hosting on a thread with no Bluetooth device: the host leaves its wait for the menu
		Phone.menu(host, 1);
		Phone.waitFor("the host's menu after the failed start", () -> Phone.current(host) == Phone.get(host, "menu"));
	}
}
