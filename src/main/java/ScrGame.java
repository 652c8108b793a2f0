/*
 * Runs the game as a full-screen canvas whose own thread calls tick about every 50 ms, sends the
 * packet tick returns, and repaints. tick, receive, paint and the input entry points are all
 * synchronized on the canvas, so key presses, touches and the other player's packets never
 * interleave with a step. state moves from PLAY to UPGRADE on a level-up, to PERK every fifth
 * level, and to OVER on death, which ends the loop. In the two-player game the host sends its
 * position, the bonus and every enemy, while the joiner sends its position, the damage it dealt
 * and the number of the bonus it picked up.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen and its loop. game_type 1 is the single-player game on a world of two
 * screens by two; 2 hosts and 3 joins the two-player game, on one screen, where the host
 * runs the enemies and the bonus.
 */
final public class ScrGame extends Canvas implements Runnable
{
	/**
	 * The values of state; OVER also stops the loop.
	 */
	static final int PLAY = 0;
	static final int UPGRADE = 1;
	static final int PERK = 2;
	static final int OVER = 3;

	static final int ENEMIES = 6;
	/**
	 * Milliseconds per loop step; the *_TIME counters below count steps, so SHOT_TIME 3 keeps a
	 * shot drawn for about 150 ms.
	 */
	static final int TICK = 50;
	static final int SHOT_TIME = 3;
	static final int BITE_TIME = 10;
	static final int EXPLODE_TIME = 6;
	static final int BONUS_TIME = 300;
	static final int FREEZE_TIME = 100;
	static final int MINE_RADIUS = 50;
	static final int GAME_OVER_TIME = 2000;
	static final int REAPER_TIME = 5000;
	static final int XP_KILL = 10;
	static final int XP_LEVEL = 100;
	static final int BONUS_HP = 25;
	static final int BONUS_XP = 50;
	static final int VAMPIRE_HP = 5;
	static final int POISON = 2;
	// by weapon: the length that Shoot.DrawShot draws, and the shot's half-width
	// and half a body, as InstantShot compares the centres
	static final int[] RANGE = {0, 70, 70, 150, 100, 30};
	static final int[] RADIUS = {0, 10, 20, 10, 25, 20};
	/**
	 * Indexed by Enemy.type.
	 */
	static final int[] ENEMY_COLOUR = {0, 0xb00000, 0x00a000, 0x9000c0};

	private Blood4 blood4;
	private Interface hud = new Interface();
	private Shoot shoot = new Shoot();
	Bonus bonus = new Bonus();
	Enemy[] enemies = new Enemy[ENEMIES];
	/**
	 * Volatile because stop() is called from other threads while the loop thread reads it.
	 */
	volatile boolean running = true;

	int game_type;
	int state = PLAY;
	int width;
	int height;
	/**
	 * Which of the four screens of the single-player world is shown, numbered as in walk().
	 */
	int scr_num = 1;
	int plX;
	int plY;
	/**
	 * Facing and walking directions: 1 up, 2 down, 3 left, 4 right; moveDir 0 means standing.
	 */
	int plDir = 1;
	int moveDir;
	int plHp = 100;
	int plHpmax = 100;
	/**
	 * plSpeed is kept as speedp / 4, so the speed upgrade raises speedp by 4 and plSpeed by 1: 8
	 * gives 2, 12 gives 3.
	 */
	int speedp = 8;
	int plSpeed = 2;
	int damage = 10;
	int ammo = 30;
	int patrons = 30;
	long xp;
	/**
	 * Raised by 100 times the new level at each level-up: 100, then 300 at level 2, then 600 at
	 * level 3.
	 */
	long xpnext = 100;
	int plLevel = 1;
	int score;
	int weapon = 1;
	int shotTime;
	/**
	 * 0 no mine, 1 a mine carried, 2 a mine lying at mineX, mineY.
	 */
	int isMine;
	int mineX;
	int mineY;
	int freeze;
	int bonScr;
	int bonTime;
	int explodeX;
	int explodeY;
	int explodeTime;
	int chooseParams = 1;
	int ticks;
	boolean vampire;
	boolean poison;
	boolean resurrection;

	// the two-player game: the other player, and what goes into the next packet
	int peerX;
	int peerY;
	int peerDir = 1;
	int peerWeapon = 1;
	int peerShotTime;
	int shot;
	/**
	 * bonNum numbers each new bonus; pickedNum is the number the joiner last picked up, or -1 for
	 * none.
	 */
	int bonNum;
	int pickedNum = -1;
	int peerKills;
	/**
	 * Damage the joiner dealt to each enemy since its last packet.
	 */
	int[] dealt = new int[ENEMIES];

	public ScrGame(Blood4 blood4, int game_type)
	{
		this.blood4 = blood4;
		this.game_type = game_type;
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		plX = width / 2 - 10;
		plY = height / 2 - 10;
		peerX = plX;
		peerY = plY;
		// Host and joiner start 30 px either side of the centre with the host on the left, and
		// each sets the other's position the same way.
		if (game_type == 2) {
			plX -= 30;
			peerX += 30;
		}
		if (game_type == 3) {
			plX += 30;
			peerX -= 30;
		}
		for (int i = 0; i < ENEMIES; i++) {
			enemies[i] = new Enemy();
			// The joiner parks its enemies off screen and makes no bonus; the host's first packet
			// overwrites them.
			if (game_type < 3) {
				born(enemies[i]);
			} else {
				enemies[i].x = -100;
			}
		}
		if (game_type < 3) {
			newBonus();
		}
		// Constructing the screen is enough to show it and start its loop.
		blood4.mydisplay.setCurrent(this);
		new Thread(this).start();
	}

	public void run()
	{
		while (running) {
			long start = System.currentTimeMillis();
			byte[] packet = tick();
			if (packet != null) {
				blood4.send(packet);
			}
			repaint();
			serviceRepaints();
			long rest = TICK - (System.currentTimeMillis() - start);
			try
			{
				// Sleeps what is left of the 50 ms step; for example, a step that took 20 ms
				// sleeps 30. At least 1 ms is slept when a step overran.
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {}
		}
		// Only a death leads here with state OVER: the game-over screen stays for 2 s, then the
		// reaper splash shows the score and level. A stop() from outside ends the thread without
		// it.
		if (state == OVER) {
			repaint();
			serviceRepaints();
			try
			{
				Thread.sleep(GAME_OVER_TIME);
			} catch (InterruptedException e) {}
			Image reaper = null;
			try
			{
				reaper = Image.createImage("/Reaper.png");
			} catch (IOException e) {}
			new ScrSplash(blood4.mydisplay, blood4.menu, reaper, REAPER_TIME, "The reaper got you.", score, plLevel);
		}
	}

	void stop()
	{
		running = false;
	}

	/** One step of the game; returns the packet for the other player, if any. */
	synchronized byte[] tick()
	{
		// The single-player game stands still on the upgrade and perk screens; the two-player game
		// keeps its enemies, bonus and packets going while a player chooses.
		if (state == OVER || (game_type == 1 && state != PLAY)) {
			return null;
		}
		width = getWidth();
		height = getHeight();
		if (state == PLAY) {
			walk();
			// The last argument is 1 when the bonus lies on the player's screen; there is only one
			// screen in the two-player game.
			if (bonus.btype > 0 && bonus.PickupBonus(plX, plY, bonus.xb, bonus.yb, (game_type > 1 || bonScr == scr_num) ? 1 : 0) == 1) {
				take(bonus.btype);
				if (game_type == 3) {
					// The joiner cannot make a new bonus: it hides this one and reports its
					// number, and the host replaces it.
					pickedNum = bonNum;
					bonus.btype = 0;
				} else {
					newBonus();
				}
			}
			// ticks only advance in play, so enemies bite every 10th step, about every 500 ms.
			if (++ticks % BITE_TIME == 0) {
				bite();
			}
		}
		if (game_type < 3) {
			chase();
			if (++bonTime > BONUS_TIME) {
				newBonus();
			}
		}
		if (shotTime > 0) {
			shotTime--;
		}
		if (peerShotTime > 0) {
			peerShotTime--;
		}
		if (explodeTime > 0) {
			explodeTime--;
		}
		// One level per step: for example, xp 120 at xpnext 100 gives level 2 and xpnext 300.
		if (state == PLAY && xp >= xpnext) {
			plLevel++;
			xpnext += XP_LEVEL * plLevel;
			state = UPGRADE;
			chooseParams = 1;
			moveDir = 0;
		}
		if (plHp <= 0) {
			if (resurrection) {
				resurrection = false;
				// The one resurrection gives 200 hp, even above plHpmax.
				plHp = 200;
			} else {
				state = OVER;
				running = false;
				if (game_type > 1) {
					// Closing the link here means setStateDisconnected finds the game OVER and
					// leaves its end screens alone.
					blood4.disconnect();
				}
				return null;
			}
		}
		// Only the two-player game produces a packet, one per step.
		return game_type > 1 ? packet() : null;
	}

	private void bite()
	{
		for (int i = 0; i < ENEMIES; i++) {
			Enemy e = enemies[i];
			int bite = e.Bite(plX, plY, e.x, e.y, blood4);
			if (bite > 0) {
				plHp -= bite;
				if (poison) {
					// With the poison perk, each biting enemy takes POISON damage, credited to
					// this player.
					hit(i, POISON, true);
				}
			}
		}
	}

	private void walk()
	{
		if (moveDir == 1) {
			plY -= plSpeed;
		} else if (moveDir == 2) {
			plY += plSpeed;
		} else if (moveDir == 3) {
			plX -= plSpeed;
		} else if (moveDir == 4) {
			plX += plSpeed;
		}
		// the world: 1 bottom-left, 2 top-left, 3 top-right, 4 bottom-right
		if (plX < 0) {
			if (game_type == 1 && scr_num > 2) {
				scr_num = 5 - scr_num;
				plX = width - 20;
				shift(width, 0);
			} else {
				plX = 0;
			}
		}
		if (plX > width - 20) {
			if (game_type == 1 && scr_num < 3) {
				scr_num = 5 - scr_num;
				plX = 0;
				shift(-width, 0);
			} else {
				plX = width - 20;
			}
		}
		if (plY < 0) {
			if (game_type == 1 && (scr_num == 1 || scr_num == 4)) {
				scr_num = scr_num == 1 ? 2 : 3;
				plY = height - 20;
				shift(0, height);
			} else {
				plY = 0;
			}
		}
		if (plY > height - 20) {
			if (game_type == 1 && (scr_num == 2 || scr_num == 3)) {
				scr_num = scr_num == 2 ? 1 : 4;
				plY = 0;
				shift(0, -height);
			} else {
				plY = height - 20;
			}
		}
	}

	private void shift(int dx, int dy)
	{
		for (int i = 0; i < ENEMIES; i++) {
			enemies[i].x += dx;
			enemies[i].y += dy;
		}
		mineX += dx;
		mineY += dy;
		explodeX += dx;
		explodeY += dy;
	}

	/** The enemies walk toward their target: the player, or in the two-player game player 1 or 2. */
	private void chase()
	{
		// A freeze counts down steps during which no enemy moves.
		if (freeze > 0) {
			freeze--;
			return;
		}
		for (int i = 0; i < ENEMIES; i++) {
			Enemy e = enemies[i];
			int tx = plX;
			int ty = plY;
			if (game_type > 1 && e.target == 2) {
				tx = peerX;
				ty = peerY;
			}
			if (e.x < tx) {
				// Math.min stops an enemy on the target instead of overshooting it; both axes move
				// in one step, and direction ends up vertical whenever y still differs.
				e.x += Math.min(e.sp, tx - e.x);
				e.direction = 4;
			} else if (e.x > tx) {
				e.x -= Math.min(e.sp, e.x - tx);
				e.direction = 3;
			}
			if (e.y < ty) {
				e.y += Math.min(e.sp, ty - e.y);
				e.direction = 2;
			} else if (e.y > ty) {
				e.y -= Math.min(e.sp, e.y - ty);
				e.direction = 1;
			}
		}
	}

	private void born(Enemy e)
	{
		// A new enemy takes the player's current level.
		e.lvl = plLevel;
		e.born(width, height, plX, plY, game_type);
	}

	/** Damage to enemy i; the joining side hands it to the host, which runs the enemies. */
	private void hit(int i, int dm, boolean mine)
	{
		// The joiner only adds up the damage; the host applies it in receive with mine false, so
		// the kill comes back to the joiner through peerKills.
		if (game_type == 3) {
			dealt[i] += dm;
			return;
		}
		Enemy e = enemies[i];
		e.hp -= dm;
		if (e.hp <= 0) {
			if (mine) {
				kill();
			} else {
				peerKills++;
			}
			// A dead enemy is reborn at once in the same slot, so the count of enemies never
			// changes.
			born(e);
		}
	}

	private void kill()
	{
		score++;
		xp += XP_KILL;
		if (vampire && plHp < plHpmax) {
			plHp = Math.min(plHp + VAMPIRE_HP, plHpmax);
		}
	}

	private void fire()
	{
		// With no patrons there is no shot at all, and no flash is drawn.
		if (patrons <= 0) {
			return;
		}
		patrons--;
		shotTime = SHOT_TIME;
		shot = 1;
		for (int i = 0; i < ENEMIES; i++) {
			// Each enemy is tested on its own, so one shot can hit several.
			int dm = shoot.InstantShot(plX, plY, plDir, enemies[i].x, enemies[i].y, RANGE[weapon], RADIUS[weapon], damage);
			if (dm > 0) {
				hit(i, dm, true);
			}
		}
	}

	private void mine()
	{
		// The first press drops the carried mine under the player; the second blows it up and
		// kills every enemy within 50 px on both axes by dealing its full hp.
		if (isMine == 1) {
			isMine = 2;
			mineX = plX;
			mineY = plY;
		} else if (isMine == 2) {
			isMine = 0;
			explode(mineX - 5, mineY - 5);
			for (int i = 0; i < ENEMIES; i++) {
				Enemy e = enemies[i];
				if (Math.abs(e.x - mineX) < MINE_RADIUS && Math.abs(e.y - mineY) < MINE_RADIUS) {
					hit(i, e.hp, true);
				}
			}
		}
	}

	private void explode(int x, int y)
	{
		explodeX = x;
		explodeY = y;
		explodeTime = EXPLODE_TIME;
	}

	private void newBonus()
	{
		bonus.GenerateBonus(width, height, game_type, isMine);
		bonScr = scr_num;
		bonTime = 0;
		// The mask keeps the number in 0..127, so the single byte that packet writes reads back as
		// the same positive value.
		bonNum = (bonNum + 1) & 0x7f;
	}

	/** The effect of a bonus on the player who picked it up. */
	private void take(int btype)
	{
		switch (btype) {
		case 1:
			if (plHp < plHpmax) {
				plHp = Math.min(plHp + BONUS_HP, plHpmax);
			}
			break;
		case 2:
			patrons = ammo;
			break;
		case 3:
			xp += BONUS_XP;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			// Bonus types 4 to 7 give weapons 2 to 5, which index RANGE and RADIUS.
			weapon = btype - 2;
			break;
		case 8:
			explode(plX - 5, plY - 5);
			// Types 8 (every enemy killed) and 10 (freeze) act on the enemies, so shared applies
			// them only where the enemies are run.
			shared(8, true);
			break;
		case 9:
			isMine = 1;
			break;
		case 10:
			shared(10, true);
			break;
		}
	}

	/** The effects on the enemies, which the host runs for both players. */
	private void shared(int btype, boolean mine)
	{
		// On the joiner these effects come from the host, once it sees pickedNum in a packet.
		if (game_type == 3) {
			return;
		}
		if (btype == 10) {
			freeze = FREEZE_TIME;
		}
		if (btype == 8) {
			for (int i = 0; i < ENEMIES; i++) {
				hit(i, enemies[i].hp, mine);
			}
		}
	}

	private byte[] packet()
	{
		// The host's packet is 50 bytes (7 for the player, 1 for kills, 6 for the bonus, 6 for
		// each of the 6 enemies); the joiner's is 20 (7, 1 for pickedNum, 2 for each enemy).
		// receive must read fields in exactly this order.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try
		{
			out.writeShort(plX);
			out.writeShort(plY);
			out.writeByte(plDir);
			out.writeByte(weapon);
			out.writeByte(shot);
			// Cleared once written, so each shot is reported in one packet.
			shot = 0;
			if (game_type == 2) {
				out.writeByte(peerKills);
				peerKills = 0;
				out.writeShort(bonus.xb);
				out.writeShort(bonus.yb);
				out.writeByte(bonus.btype);
				out.writeByte(bonNum);
				for (int i = 0; i < ENEMIES; i++) {
					out.writeShort(enemies[i].x);
					out.writeShort(enemies[i].y);
					out.writeByte(enemies[i].type);
					out.writeByte(enemies[i].dm);
				}
			} else {
				// -1 goes out as one byte and reads back as -1, which never equals a bonNum.
				out.writeByte(pickedNum);
				for (int i = 0; i < ENEMIES; i++) {
					out.writeShort(dealt[i]);
					dealt[i] = 0;
				}
			}
		} catch (IOException e) {}
		return bytes.toByteArray();
	}

	/** Applies the other side's packet. */
	synchronized void receive(byte[] b, int off, int len)
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b, off, len));
		try
		{
			peerX = in.readShort();
			peerY = in.readShort();
			peerDir = in.readByte();
			peerWeapon = in.readByte();
			if (in.readByte() == 1) {
				peerShotTime = SHOT_TIME;
			}
			if (game_type == 2) {
				// The byte read is the joiner's pickedNum; matching the current bonus means the
				// joiner took it, and the new bonus changes bonNum so the same report is not
				// applied twice.
				if (in.readByte() == bonNum) {
					shared(bonus.btype, false);
					newBonus();
				}
				for (int i = 0; i < ENEMIES; i++) {
					int dm = in.readShort();
					if (dm > 0) {
						// mine false makes each kill count in peerKills, which goes back to the
						// joiner.
						hit(i, dm, false);
					}
				}
			} else {
				// Each kill the host counted for this player is applied here, with its xp and
				// vampire effect.
				for (int k = in.readByte(); k > 0; k--) {
					kill();
				}
				bonus.xb = in.readShort();
				bonus.yb = in.readShort();
				bonus.btype = in.readByte();
				bonNum = in.readByte();
				// The host may still send a bonus the joiner has already taken; it stays hidden
				// until its number changes.
				if (bonNum == pickedNum) {
					bonus.btype = 0;
				}
				for (int i = 0; i < ENEMIES; i++) {
					enemies[i].x = in.readShort();
					enemies[i].y = in.readShort();
					enemies[i].type = in.readByte();
					enemies[i].dm = in.readByte();
				}
			}
		} catch (IOException e) {}
	}

	/** A direction pressed: moves in play, chooses on the upgrade and perk screens. */
	synchronized void press(int dir)
	{
		if (state == PLAY) {
			plDir = dir;
			moveDir = dir;
		} else if (state == UPGRADE) {
			chooseParams = dir;
		} else if (state == PERK && dir != 2) {
			// On the perk screen down does nothing and up selects 2, so the choices are 2 vampire,
			// 3 poison and 4 resurrection.
			chooseParams = dir == 1 ? 2 : dir;
		}
	}

	synchronized void release(int dir)
	{
		// Only the direction being walked stops on release, so letting go of an older key after
		// pressing a new one keeps walking.
		if (moveDir == dir) {
			moveDir = 0;
		}
	}

	/** Fires in play, confirms on the upgrade and perk screens. */
	synchronized void action(boolean confirm)
	{
		if (state == PLAY && !confirm) {
			fire();
		} else if (state == UPGRADE && confirm) {
			switch (chooseParams) {
			case 1:
				plHpmax += 15;
				break;
			case 2:
				speedp += 4;
				plSpeed = speedp / 4;
				break;
			case 3:
				// Ammo grows only while below 90, so 90 stays 90 and 88 becomes 93.
				if (ammo < 90) {
					ammo += 5;
				}
				break;
			case 4:
				damage += 5;
				break;
			}
			// Every fifth level leads on to the perk screen.
			state = plLevel % 5 == 0 ? PERK : PLAY;
			chooseParams = 1;
		} else if (state == PERK && confirm) {
			if (chooseParams == 3) {
				poison = true;
			} else if (chooseParams == 4) {
				resurrection = true;
			} else {
				vampire = true;
			}
			state = PLAY;
		}
	}

	synchronized void placeMine()
	{
		if (state == PLAY) {
			mine();
		}
	}

	private int direction(int keyCode)
	{
		switch (keyCode) {
		case KEY_NUM2:
			return 1;
		case KEY_NUM8:
			return 2;
		case KEY_NUM4:
			return 3;
		case KEY_NUM6:
			return 4;
		}
		// Other codes in the printable range are not directions; only the remaining codes, such as
		// a joystick's, go through game actions.
		if (keyCode > 0 && keyCode < 128) {
			return 0;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 1;
		case DOWN:
			return 2;
		case LEFT:
			return 3;
		case RIGHT:
			return 4;
		}
		return 0;
	}

	protected void keyPressed(int keyCode)
	{
		int dir = direction(keyCode);
		if (dir > 0) {
			press(dir);
		} else if (keyCode == KEY_NUM1 || keyCode == KEY_NUM7) {
			action(true);
		} else if (keyCode == KEY_NUM0) {
			placeMine();
		} else if (keyCode == KEY_NUM5 || (keyCode < 0 && getGameAction(keyCode) == FIRE)) {
			action(false);
		}
	}

	protected void keyReleased(int keyCode)
	{
		int dir = direction(keyCode);
		if (dir > 0) {
			release(dir);
		}
	}

	/** The touch zones that Interface.DrawInterface draws. */
	protected void pointerPressed(int x, int y)
	{
		int w = getWidth();
		int h = getHeight();
		// Bottom-right strip 65 px wide and 30 px tall places the mine; the centre 100 px square
		// fires in play and confirms on the other screens.
		if (x >= w - 65 && y >= h - 50 && y <= h - 20) {
			placeMine();
		} else if (Math.abs(x - w / 2) <= 50 && Math.abs(y - h / 2) <= 50) {
			action(state != PLAY);
		} else if (y < 50 && Math.abs(x - w / 2) * 50 <= y * 75) {
			press(1);
		} else if (y > h - 50 && Math.abs(x - w / 2) * 50 <= (h - y) * 75) {
			press(2);
		} else if (x < 50 && Math.abs(y - h / 2) * 50 <= x * 75) {
			press(3);
		} else if (x > w - 50 && Math.abs(y - h / 2) * 50 <= (w - x) * 75) {
			press(4);
		}
	}

	protected void pointerReleased(int x, int y)
	{
		// Any release stops walking, whatever point it comes from.
		release(moveDir);
	}

	private void drawBody(Graphics g, int x, int y, int colour, int dir)
	{
		g.setColor(colour);
		// A 20 px square with a white 4 px mark on the side it faces; any direction but 1 to 3
		// marks the right side.
		g.fillRect(x, y, 20, 20);
		g.setColor(0xffffff);
		if (dir == 1) {
			g.fillRect(x + 8, y, 4, 4);
		} else if (dir == 2) {
			g.fillRect(x + 8, y + 16, 4, 4);
		} else if (dir == 3) {
			g.fillRect(x, y + 8, 4, 4);
		} else {
			g.fillRect(x + 16, y + 8, 4, 4);
		}
	}

	/**
	 * Synchronized so a frame never shows half of a step.
	 */
	protected synchronized void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		g.setClip(0, 0, w, h);
		g.setColor(0x202818);
		g.fillRect(0, 0, w, h);
		if (state == UPGRADE) {
			hud.DrawRPGScreen(g, plHpmax, plSpeed, speedp, damage, ammo, chooseParams);
			return;
		}
		if (state == PERK) {
			hud.DrawPerkScreen(g, chooseParams);
			return;
		}
		if (state == OVER) {
			hud.drawGameOverScreen(g, score, plLevel);
			return;
		}
		// Drawn in layers: bonus and mine, then the players and enemies, then shots and the
		// explosion, with the HUD on top.
		if (bonus.btype > 0 && (game_type > 1 || bonScr == scr_num)) {
			bonus.DrawBonus(g, bonus.xb, bonus.yb, bonus.btype);
		}
		if (isMine == 2) {
			bonus.bonMine.setPosition(mineX, mineY);
			bonus.bonMine.paint(g);
		}
		if (game_type > 1) {
			drawBody(g, peerX, peerY, 0x00c0c0, peerDir);
			if (peerShotTime > 0) {
				g.setColor(0xffff00);
				shoot.DrawShot(peerWeapon, peerDir, peerX, peerY, g);
			}
		}
		drawBody(g, plX, plY, 0x3050ff, plDir);
		for (int i = 0; i < ENEMIES; i++) {
			Enemy e = enemies[i];
			drawBody(g, e.x, e.y, ENEMY_COLOUR[e.type], e.direction);
		}
		if (shotTime > 0) {
			g.setColor(0xffff00);
			shoot.DrawShot(weapon, plDir, plX, plY, g);
		}
		if (explodeTime > 0) {
			bonus.effExplode.setPosition(explodeX, explodeY);
			bonus.effExplode.paint(g);
		}
		hud.DrawInterface(g, w, h, patrons, plHp, xp, plLevel, score, isMine, xpnext, scr_num, hasPointerEvents());
	}
}
