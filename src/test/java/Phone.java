/*
 * Builds an emulator context with no window and a J2SE device, then starts the MIDlet named
 * "Blood4" and waits until MIDletBridge reports it. The helpers find fields and methods by name
 * anywhere up a class chain and turn any failure into an AssertionError that names what was
 * missing. waitFor polls a condition every 20 ms for up to 15 s, and menu, newGame and skipSplash
 * are built from these helpers.
 */
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs Blood4 in MicroEmulator without a window, as org.microemu.app.Headless does: the
 * emulator loads and rewrites the MIDlet's classes as for a player, so the tests reach
 * the game's own fields and methods by reflection.
 */
class Phone
{
	static MIDlet start() throws Exception
	{
		EmulatorContext context = new EmulatorContext() {
			DisplayComponent displayComponent = new NoUiDisplayComponent();
			InputMethod inputMethod = new J2SEInputMethod();
			DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager fontManager = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return displayComponent; }
			public InputMethod getDeviceInputMethod() { return inputMethod; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fontManager; }
			// Resources are looked up through the running MIDlet's class, so "/Splash.png" is
			// found by the loader the emulator used for the MIDlet.
			public InputStream getResourceAsStream(String name) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		Common emulator = new Common(context);
		// The arguments keep record stores in memory and name the MIDlet class to start.
		emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "Blood4"})),
			new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		emulator.initMIDlet(true);
		waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null);
		return MIDletBridge.getCurrentMIDlet();
	}

	static Object current(Object blood4)
	{
		return ((Display) get(blood4, "mydisplay")).getCurrent();
	}

	/**
	 * Leaves the splash with a key. MicroEmulator's Timer can lose a task that is scheduled
	 * before its thread first waits, so only StartTest relies on the splash's timer.
	 */
	static void skipSplash(Object blood4)
	{
		waitFor("the splash", () -> current(blood4) instanceof Canvas);
		call(current(blood4), "keyPressed", Canvas.KEY_NUM5);
		waitFor("the menu on a key", () -> current(blood4) == get(blood4, "menu"));
	}

	/** Picks an entry of the main menu, as the List's select does. */
	static void menu(Object blood4, int entry)
	{
		List menu = (List) get(blood4, "menu");
		// Selecting the entry and then calling commandAction with SELECT_COMMAND follows the same
		// path as a select on an IMPLICIT List.
		menu.setSelectedIndex(entry, true);
		call(blood4, "commandAction", List.SELECT_COMMAND, menu);
	}

	/** Starts a single-player game from the menu; returns its screen. */
	static Object newGame(Object blood4)
	{
		menu(blood4, 0);
		// commandAction runs on the calling thread, so the game field is set when it returns.
		Object game = get(blood4, "game");
		waitFor("the game on screen", () -> current(blood4) == game);
		return game;
	}

	static void waitFor(String what, java.util.function.BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e) {}
		}
	}

	static Field field(Object o, String name)
	{
		// Walks up to the superclasses, so fields declared in a parent class are found as well.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {}
		}
		throw new AssertionError("no field " + name);
	}

	static Object get(Object o, String name)
	{
		try
		{
			return field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static int i(Object o, String name)
	{
		// Number covers the int and long fields; a long is cut to an int.
		return ((Number) get(o, name)).intValue();
	}

	static void set(Object o, String name, Object value)
	{
		try
		{
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static Object call(Object o, String name, Object... args)
	{
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			Method[] methods = c.getDeclaredMethods();
			for (int k = 0; k < methods.length; k++) {
				// Methods match by name and argument count only; the first match wins, and boxed
				// arguments are unboxed by invoke.
				if (methods[k].getName().equals(name) && methods[k].getParameterTypes().length == args.length) {
					try
					{
						methods[k].setAccessible(true);
						return methods[k].invoke(o, args);
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
			}
		}
		throw new AssertionError("no method " + name);
	}
}
