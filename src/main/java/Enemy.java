/*
 * Enemy holds one foe's position, level and combat stats. born() must run after lvl is set: it
 * places the enemy either within 40 px of a random screen edge or scattered around the play area.
 * It then rolls type from lvl and derives damage (dm), hit points (hp) and speed (sp) from lvl and
 * type. Bite() reports dm as damage only while the enemy is close to the player.
 */
import java.util.Random;

public class Enemy {
	int x;
	int y;
    int direction;
    int type ;
    int lvl;
    int dm ;
    int hp; // HP wroga
    int sp ;
    int target;
    public Random rnd = new Random();
    static Random seeds = new Random(); // one time-seeded source, so enemies born in the same millisecond differ
    
    public Enemy() {
         type = 1;
         lvl = 1;
          direction = 1;	
    }
    public void born(int scrX,int scrY,int plX,int plY, int game_type) {
    	rnd = new Random(seeds.nextLong());
    	
    	if (game_type > 1) {
    		// Math.abs of nextInt() % n lies in 0..n-1, so side is 0..3, choosing the top, right,
    		// left or bottom 40 px strip.
    		int side = Math.abs(rnd.nextInt() % 4);
    		if (side == 0) {
    			x = (Math.abs(rnd.nextInt() % scrX));
    			y = Math.abs(rnd.nextInt() % 40);
    		} else if (side == 1) {
    			x = scrX - Math.abs(rnd.nextInt() % 40);
    			y = Math.abs(rnd.nextInt() % scrY);
    		} else if (side == 2) {
    			x =  Math.abs(rnd.nextInt() % 40);
    			y = Math.abs(rnd.nextInt() % scrY);
    		} else if (side == 3) {
    			x = (Math.abs(rnd.nextInt() % scrX));
    			y = scrY - Math.abs(rnd.nextInt() % 40);
    		}
    		
    		target = 1 + Math.abs(rnd.nextInt() % 2);
    	} else {
    		// Otherwise x spans about -199..330 and y about -299..474. A spawn within 100 px of
    		// the player on both axes is shifted 100 px right and down.
    		x = (Math.abs(rnd.nextInt() % 132))+ (Math.abs(rnd.nextInt() % 200)) - (Math.abs(rnd.nextInt() % 200));
    		y = (Math.abs(rnd.nextInt() % 176))+ (Math.abs(rnd.nextInt() % 300)) - (Math.abs(rnd.nextInt() % 300));
    		if ((x - plX) < 100 && (x- plX) > -100 && (y - plY) < 100 && (y-plY) > -100) {
    			x =  x + 100;
    			y =  y +100;
    		}
    	}
    	if (lvl <= 5) {
    		type = 1;
    	}
    	if (lvl > 5 && lvl <= 10) {
    		type = 1+ Math.abs(rnd.nextInt() % 2);
    	}
    	if (lvl > 10) {
    		type =  1 + Math.abs(rnd.nextInt() % 3);
    	}
        
         	// Stats are set by level band. For lvl 0 or below no band matches, so dm, hp and sp
         	// keep their earlier values. Example: lvl 8 with type 2 gives dm 4, hp 44, sp 2.
         	if (lvl > 0 && lvl <= 3) {
    		dm = 1;
    		hp = 20 ;
    		sp = 1;
    	}
    	
    	if (lvl > 3 && lvl <= 5) {
    		dm = 2;
    		hp = 24;
    		sp = 1;
    	}
    	
    	if (lvl > 5 && lvl <= 7) {
    		dm = type;
    		hp = 30 + type  ;
    		sp = type;
    	}
    	
    	if (lvl > 7 && lvl <= 10) {
    		dm = 2+ type;
    		hp = 40 + type *2;
    		sp =  2 ;
    	}
    	
    	if (lvl > 10 && lvl <= 15) {
    		dm =  3 + type;
    		hp =  40 + Math.abs(rnd.nextInt() % 30) ;
    		sp =  3;
    	}
    	

    	if (lvl > 15 && lvl <= 17) {
    		dm =  4 + type;
    		hp =  50 + Math.abs(rnd.nextInt() % 40);
    		sp =  3 + Math.abs(rnd.nextInt() % 2);
    	}
    	if (lvl > 17 && lvl <= 20) {
    		dm = 10 + type;
    		hp = 100 + Math.abs(rnd.nextInt() % 70) ;
    		sp = 5 + Math.abs(rnd.nextInt() % 2);
    	}

        if (lvl > 20 && lvl <= 30) {
    		dm = 15 + Math.abs(rnd.nextInt() % 10) ;
    		hp = 120 + Math.abs(rnd.nextInt() % 100) + (type * 10);
    		sp = 6 + Math.abs(rnd.nextInt() % 4);
    	}

        if (lvl > 30) {
        	dm = 25 + Math.abs(rnd.nextInt() % 10) + (type *2) ;
    		hp = 300 + (type *4);
    		sp = 8 + Math.abs(rnd.nextInt() % 5);
    	}
       
    }
    
       public int Bite(int plX,int plY,int eX, int eY, Blood4 blood4) {
    	   // The hit test is a square: both offsets must lie strictly between -20 and 20 px. The
    	   // phone vibrates only when blood4.isVibro is 1.
    	   if ((eX - plX) < 20 && (eX - plX) > -20 && (eY - plY) < 20 && (eY - plY) > -20) {
    		if (blood4.isVibro == 1) {
    			blood4.mydisplay.vibrate(1);
    		}
    		   return dm;
    	   } else {
    		   return 0;
    	   }
       }
}
