/*
 * Starts one emulated MIDlet for the whole class and a fresh single-player game before each test,
 * which is stopped after it. Each test reads and writes the game's fields and calls its methods by
 * reflection through Phone, while the game's own thread keeps stepping. Writes that must land
 * together are made inside a lock on the game, the same lock tick and the input methods take. calm
 * removes the enemies and the bonus as factors first, so each test then places only what it
 * checks.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The single-player game, its level-ups, perks, bonuses and its end, from the menu's "New game". */
public class GameTest
{
	static MIDlet blood4;
	Object game;

	@BeforeClass
	public static void startPhone() throws Exception
	{
		blood4 = Phone.start();
		Phone.skipSplash(blood4);
	}

	@Before
	public void newGame()
	{
		game = Phone.newGame(blood4);
	}

	@After
	public void stopGame()
	{
		Phone.call(game, "stop");
	}

	int i(String name)
	{
		return Phone.i(game, name);
	}

	void set(String name, Object value)
	{
		// Holding the game's lock keeps a tick from running between this write and the next in the
		// same block.
		synchronized (game) {
			Phone.set(game, name, value);
		}
	}

	void key(int keyCode)
	{
		// A press and a release: the player turns to face a direction but does not walk.
		Phone.call(game, "keyPressed", keyCode);
		Phone.call(game, "keyReleased", keyCode);
	}

	Object enemy(int k)
	{
		return ((Object[]) Phone.get(game, "enemies"))[k];
	}

	void placeEnemy(int k, int x, int y, int hp)
	{
		synchronized (game) {
			Phone.set(enemy(k), "x", x);
			Phone.set(enemy(k), "y", y);
			Phone.set(enemy(k), "hp", hp);
		}
	}

	/** The enemies stand still, far away, till a test places them; a bonus picked up at the start is undone. */
	void calm()
	{
		synchronized (game) {
			Phone.set(Phone.get(game, "bonus"), "btype", 0);
			set("xp", 0L);
			set("score", 0);
			set("weapon", 1);
			set("freeze", 1000000);
			for (int k = 0; k < 6; k++) {
				placeEnemy(k, -1000, -1000, 20);
			}
		}
	}

	void levelUp()
	{
		set("xp", Phone.get(game, "xpnext"));
		Phone.waitFor("the upgrade screen", () -> i("state") == 1);
	}

	@Test
	public void playerWalksAcrossTheWorldsScreensToItsEdge() throws Exception
	{
		calm();
		int w = i("width");
		int h = i("height");
		set("plX", w - 22);
		// From w - 22 at speed 2, the player reaches w - 20 and then passes it, which moves it to
		// screen 4 at plX 0 and shifts enemy 0 from -1000 to -1000 - w.
		Phone.call(game, "keyPressed", Canvas.KEY_NUM6);
		Phone.waitFor("the bottom-right screen", () -> i("scr_num") == 4);
		assertTrue(i("plX") < 10);
		assertEquals(-1000 - w, Phone.i(enemy(0), "x"));
		Phone.waitFor("the world's right edge", () -> i("plX") == w - 20);
		Thread.sleep(200);
		// Screen 4 has no screen to its right, so the player stays clamped there.
		assertEquals(w - 20, i("plX"));
		assertEquals(4, i("scr_num"));
		Phone.call(game, "keyReleased", Canvas.KEY_NUM6);

		// A device key code for UP, which direction() maps through its game action.
		int up = ((Canvas) game).getKeyCode(Canvas.UP);
		set("plY", 1);
		Phone.call(game, "keyPressed", up);
		Phone.waitFor("the top-right screen", () -> i("scr_num") == 3);
		assertTrue(i("plY") > h / 2);
		assertEquals(1, i("plDir"));
		Phone.call(game, "keyReleased", up);
	}

	@Test
	public void shotsSpendPatronsAndHitWhatIsInTheWeaponsReach()
	{
		calm();
		key(Canvas.KEY_NUM6);
		int x = i("plX");
		int y = i("plY");
		// Facing right with weapon 1 (reach 70, damage 10), only the enemy 40 px in front is hit:
		// 25 becomes 15.
		placeEnemy(0, x + 40, y, 25);
		placeEnemy(1, x - 40, y, 25);
		placeEnemy(2, x + 120, y, 25);
		key(Canvas.KEY_NUM5);
		assertEquals(29, i("patrons"));
		assertEquals(15, Phone.i(enemy(0), "hp"));
		assertEquals(25, Phone.i(enemy(1), "hp"));
		assertEquals(25, Phone.i(enemy(2), "hp"));
		set("weapon", 3);
		// Weapon 3 reaches 150, so the enemy at 120 px is hit as well, and enemy 0 drops to 5.
		key(Canvas.KEY_NUM5);
		assertEquals(15, Phone.i(enemy(2), "hp"));
		key(Canvas.KEY_NUM5);
		assertEquals(1, i("score"));
		assertEquals(10L, Phone.get(game, "xp"));
		// The third shot takes enemy 0 below zero; it is reborn, with 20 hp at level 1.
		assertEquals(20, Phone.i(enemy(0), "hp"));
		set("patrons", 0);
		key(Canvas.KEY_NUM5);
		assertEquals(0, i("patrons"));
		// With no patrons the shot is not fired, so enemy 2 keeps the 5 hp it had.
		assertEquals(5, Phone.i(enemy(2), "hp"));
	}

	@Test
	public void enemiesChaseAndBite()
	{
		calm();
		// 60 px to the right and unfrozen, the enemy has to walk to the player before its bite can
		// land.
		placeEnemy(0, i("plX") + 60, i("plY"), 20);
		set("freeze", 0);
		Phone.waitFor("a bite", () -> i("plHp") < 100);
		assertTrue(Math.abs(Phone.i(enemy(0), "x") - i("plX")) < 20);
	}

	@Test
	public void hudMapShowsThePlayersScreen()
	{
		int w = i("width");
		Image img = Image.createImage(w, i("height"));
		Phone.call(game, "paint", img.getGraphics());
		int[] rgb = new int[1];
		// One pixel of the HUD map's mark for screen 1, drawn by Interface.DrawInterface.
		img.getRGB(rgb, 0, 1, w - 17, 15, 1, 1);
		assertEquals(0xffd221, rgb[0] & 0xffffff);
	}

	@Test
	public void touchZonesMoveFireAndPlaceTheMine()
	{
		calm();
		int w = i("width");
		int h = i("height");
		// The right edge zone starts walking right.
		Phone.call(game, "pointerPressed", w - 10, h / 2);
		assertEquals(4, i("moveDir"));
		Phone.call(game, "pointerReleased", w - 10, h / 2);
		assertEquals(0, i("moveDir"));
		// The top zone at the centre, 20 px down, faces up.
		Phone.call(game, "pointerPressed", w / 2, 20);
		assertEquals(1, i("plDir"));
		Phone.call(game, "pointerReleased", w / 2, 20);
		// The centre square fires, since the state is PLAY.
		Phone.call(game, "pointerPressed", w / 2, h / 2);
		assertEquals(29, i("patrons"));
		set("isMine", 1);
		// A point inside the bottom-right mine strip.
		Phone.call(game, "pointerPressed", w - 30, h - 35);
		assertEquals(2, i("isMine"));
	}

	@Test
	public void upgradeScreenAddsTheChosenValue()
	{
		calm();
		int[] keys = {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6};
		for (int k = 0; k < 4; k++) {
			levelUp();
			assertEquals(k + 2, i("plLevel"));
			// Keys 2, 8, 4 and 6 choose 1 to 4 (hp, speed, ammo, damage), confirmed with keys 1
			// and 7 in turn: 100 + 15, 8 + 4, 30 + 5 and 10 + 5.
			key(keys[k]);
			assertEquals(k + 1, i("chooseParams"));
			key(k % 2 == 0 ? Canvas.KEY_NUM1 : Canvas.KEY_NUM7);
		}
		assertEquals(115, i("plHpmax"));
		assertEquals(12, i("speedp"));
		assertEquals(3, i("plSpeed"));
		assertEquals(15, i("damage"));
		assertEquals(35, i("ammo"));
		// The fourth upgrade reaches level 5, so the perk screen follows; confirming its default
		// choice takes the player back to play.
		assertEquals(2, i("state"));
		key(Canvas.KEY_NUM1);
		assertEquals(0, i("state"));

		set("ammo", 90);
		levelUp();
		key(Canvas.KEY_NUM4);
		key(Canvas.KEY_NUM1);
		assertEquals(90, i("ammo"));
		assertEquals(0, i("state"));
	}

	@Test
	public void perksAreChosenEveryFifthLevelAndWork()
	{
		calm();
		int[] keys = {Canvas.KEY_NUM4, Canvas.KEY_NUM2, Canvas.KEY_NUM6};
		String[] perks = {"poison", "vampire", "resurrection"};
		for (int k = 0; k < 3; k++) {
			set("plLevel", 4 + 5 * k);
			levelUp();
			key(Canvas.KEY_NUM1);
			assertEquals(2, i("state"));
			// Key 4 selects 3 (poison), key 2 is up and selects 2 (vampire), key 6 selects 4
			// (resurrection).
			key(keys[k]);
			key(Canvas.KEY_NUM7);
			assertEquals(0, i("state"));
			assertEquals(Boolean.TRUE, Phone.get(game, perks[k]));
		}

		set("plHp", 50);
		key(Canvas.KEY_NUM6);
		placeEnemy(0, i("plX") + 40, i("plY"), 5);
		key(Canvas.KEY_NUM5);
		// Killing an enemy with 5 hp heals the vampire by 5: 50 becomes 55.
		assertEquals(55, i("plHp"));

		// Frozen, the enemy stays on the player; its bite lowers plHp and the poison lowers the
		// enemy's hp.
		placeEnemy(1, i("plX"), i("plY"), 100);
		Phone.waitFor("the poisoned bite", () -> Phone.i(enemy(1), "hp") < 100);
		assertTrue(i("plHp") < 55);
	}

	void pickup(int btype)
	{
		Object bonus = Phone.get(game, "bonus");
		int before = i("bonNum");
		synchronized (game) {
			// Puts the bonus under the player on the player's screen; the next tick takes it and
			// makes a new bonus, which changes bonNum.
			Phone.set(bonus, "btype", btype);
			Phone.set(bonus, "xb", i("plX"));
			Phone.set(bonus, "yb", i("plY"));
			set("bonScr", i("scr_num"));
		}
		Phone.waitFor("the pickup of bonus " + btype, () -> i("bonNum") != before);
	}

	@Test
	public void bonusesArePickedUpOnTheirScreenAndTakeEffect() throws Exception
	{
		calm();
		set("xpnext", 100000L);
		int before = i("bonNum");
		synchronized (game) {
			// GenerateBonus keeps 20 from the screen's edges: no new bonus lands on a player at 0, 0
			set("plX", 0);
			set("plY", 0);
			Phone.set(Phone.get(game, "bonus"), "btype", 1);
			Phone.set(Phone.get(game, "bonus"), "xb", 0);
			Phone.set(Phone.get(game, "bonus"), "yb", 0);
			set("bonScr", 2);
		}
		Thread.sleep(300);
		assertEquals(before, i("bonNum"));
		set("bonTime", 1000);
		Phone.waitFor("a new bonus after a while", () -> i("bonNum") != before);

		set("plHp", 50);
		pickup(1);
		assertEquals(75, i("plHp"));
		set("patrons", 0);
		pickup(2);
		assertEquals(30, i("patrons"));
		pickup(3);
		assertEquals(50L, Phone.get(game, "xp"));
		for (int t = 4; t <= 7; t++) {
			pickup(t);
			assertEquals(t - 2, i("weapon"));
		}
		pickup(8);
		// The bomb kills all six enemies, each counted in the score.
		assertEquals(6, i("score"));
		assertTrue(i("explodeTime") > 0);
		pickup(9);
		assertEquals(1, i("isMine"));
		set("freeze", 0);
		pickup(10);
		assertTrue(i("freeze") > 0);
	}

	@Test
	public void mineIsPlacedThenBlownUnderTheEnemiesNearIt()
	{
		calm();
		set("isMine", 1);
		key(Canvas.KEY_NUM0);
		assertEquals(2, i("isMine"));
		assertEquals(i("plX"), i("mineX"));
		int x = i("mineX");
		int y = i("mineY");
		set("plX", x - 60);
		// The player has moved 60 px away while the mine stays; an enemy 10 px from it dies, while
		// enemy 1, still parked far away, does not.
		placeEnemy(0, x + 10, y + 10, 20);
		key(Canvas.KEY_NUM0);
		assertEquals(0, i("isMine"));
		assertEquals(1, i("score"));
		assertEquals(-1000, Phone.i(enemy(1), "x"));
		assertTrue(i("explodeTime") > 0);
	}

	@Test
	public void deathResurrectsOnceThenEndsOnTheReaperSplash()
	{
		calm();
		set("resurrection", true);
		set("plHp", 0);
		Phone.waitFor("the resurrection", () -> i("plHp") == 200);
		assertEquals(Boolean.FALSE, Phone.get(game, "resurrection"));

		set("score", 3);
		set("plHp", -5);
		Phone.waitFor("the game's end", () -> i("state") == 3);
		Phone.waitFor("the reaper's splash", () -> Phone.current(blood4).getClass().getName().equals("ScrSplash"));
		Object splash = Phone.current(blood4);
		assertEquals(3, Phone.i(splash, "score"));
		assertEquals(1, Phone.i(splash, "level"));
		// the comment in the bitmap font, to its last word "you." (8 px a letter), then again in red
		Image img = Image.createImage(((Canvas) splash).getWidth(), ((Canvas) splash).getHeight());
		Phone.call(splash, "paint", img.getGraphics());
		int[] rgb = new int[100 * 20];
		img.getRGB(rgb, 0, 8, 120, 0, 8, 8);
		assertEquals(0xffffff, rgb[0] & 0xffffff);
		img.getRGB(rgb, 0, 100, 10, 30, 100, 20);
		int red = 0;
		for (int k = 0; k < rgb.length; k++) {
			red += (rgb[k] & 0xffffff) == 0xff0000 ? 1 : 0;
		}
		assertTrue(red > 0);
		// Tapping the splash returns to the menu, and a new game then starts from its initial
		// values.
		Phone.call(splash, "pointerPressed", 10, 10);
		Phone.waitFor("the menu on a tap", () -> Phone.current(blood4) == Phone.get(blood4, "menu"));

		game = Phone.newGame(blood4);
		assertEquals(0, i("score"));
		assertEquals(100, i("plHp"));
		assertEquals(0, i("state"));
	}
}
