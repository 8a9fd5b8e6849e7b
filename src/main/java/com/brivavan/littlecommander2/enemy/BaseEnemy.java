/*
 * Holds the shared state and per-frame behaviour of tower-defense enemies. getEnemy builds the
 * subclass for an id and sets its facing count, and init loads the bean data and sprites for that
 * id. The map calls move each frame: it advances along the path, ticks fire, poison, oil and slow
 * effects, picks the facing action from the angle, and after die() plays a fade or fall before
 * removing the enemy from roleList. Crashing planes also damage nearby turrets and crackable
 * blocks. drawBody renders ground units and drawPlane renders planes. save and load write and read
 * the same fields in the same order.
 */
package com.brivavan.littlecommander2.enemy;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.EnemyHandler;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.Tutorials;
import com.brivavan.littlecommander2.bullet.Coins;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.def.Paths;
import com.brivavan.littlecommander2.notify.ModuleOnShow;
import com.brivavan.littlecommander2.tower.BaseTurret;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseEnemy extends TDRole {

	/**
	 * Pixel gap between a plane's drawn body and its shadow or ground impact point; drawPlane and
	 * the crash damage check both add it to y.
	 */
	public static final int planeHeight = 80;

	/**
	 * Indexed by enemyId: experience that hurt gives to the turret that lands the killing blow.
	 */
	public static final int[] EXP = new int[]{1,1,2,2,2,2,3,4,5,2,2,3,5,10};
	
	/**
	 * Indexed by enemyId: number of facing directions, applied through setDirectSum by getEnemy
	 * and load. Ids 3, 4, 5, 7 and 8 use 24 directions of 15 degrees; the rest use 4.
	 */
	private static int[] directSums = new int[] { 4, 4, 4, 24, 24, 24, 4, 24, 24, 4,4,4,4,4};
	public static boolean seeInvisible;// 看到隐身
	public Enemys.EnemysBean bean;
	public int enemyId;
	public float maxHp;
	public float hp;
	public float moveDistance;

	public int hpHeight;

	/**
	 * Frames left on burning; move deals fireHurt once per frame while this is positive.
	 */
	public int onFire;
	/**
	 * Frames left on oil; while positive, move applies a 0.5 slow and drawBody darkens the sprite.
	 */
	public int onOil;
	/**
	 * Frames left on poison; move deals poisonHurt once per frame while this is positive.
	 */
	public int onPoison;
	public int wave;
	/**
	 * Frames left on the current slow; when it reaches zero in move, speedBuffEffect returns to 1.
	 */
	public int buffRemain;
	public boolean aimed;// 瞄到
	/**
	 * Frames since die() was called, counted up to dieLimit; it drives the death fade and the fall
	 * of a plane.
	 */
	public int dieStep;
	public boolean die;

	/**
	 * Packed ARGB tint laid over the sprite, where 0 means none; hurtColorDelay counts the frames
	 * until it is cleared.
	 */
	public int hurtColor;
	public int hurtColorDelay;
	public boolean hurtFilterColor;

	public boolean superEnemy;
	public Playerr hpAni;
	public Playerr onFireAnim;
	public Playerr onPoisonAnim;
	/**
	 * Facing count used by move to turn angle into an action index; it must be set before the
	 * first move, or the division fails.
	 */
	private int dirSum;
	private int moveStep;
	public Playerr shadow;
	private float fireHurt;
	/**
	 * Multiplier on the base speed in getSpeed; 1 is normal, and addBuffSpeed only lowers it.
	 */
	public float speedBuffEffect = 1;
	/**
	 * Offsets from the enemy position for the smoke and flame sprites, randomised in die; only
	 * non-people have them.
	 */
	public Point[] smokePt;
	public Playerr[] smoke;

	public Rectangle rect;
	public int entrance;
	public BaseTurret attackFrom;
	public Playerr rank;
	public LSDefenseMapManager wmm;

	// squared blast radius of a crashing plane, by enemy id
	public int[] exploArea = new int[]{0,0,12*12*100,0,0,0,0,0,200*200,120*120,120*120,120*120,200*200};
	public float poisonHurt;
	/**
	 * enemyId must be assigned before init, because init indexes Enemys.datas with it and loads
	 * the matching sprites.
	 */
	BaseEnemy(int enemyId, LSDefenseMap map) {
		this.map = map;
		this.id = -1;
		setLocation(x, y);
		this.enemyId = enemyId;
		this.init();
	}

	/**
	 * Call this after initHp, because initHp overwrites both values. It scales hp and maxHp by the
	 * difficulty factor, draws the sprite 25% larger, and makes hurtByPercent halve its damage.
	 */
	public void setSuperEnemy() {
		this.superEnemy = true;
		anim.setScale(1.25f);
		hp *= LevelData.superEnemyHpPercent[LSDefenseMapManager.instance.diff];
		maxHp *= LevelData.superEnemyHpPercent[LSDefenseMapManager.instance.diff];
	}
	
	/**
	 * Does not call init, so bean, anim and the other sprites stay unset until init runs.
	 */
	BaseEnemy(LSDefenseMap map) {
		this.map = map;
		this.depth = 10000;
		this.id = -1;
	}

	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}

	@Override
	public void init() {
		// walkType 1 enemies are fliers; they start with moveDistance 5000 and a depth of 10000.
		bean = Enemys.datas[enemyId];
		if (bean.walkType == 1) {
			moveDistance = 5000f;
		}
		if (bean.walkType == 1) {
			depth = 10000f;
		}
		setSpeed(bean.speed);
		name = bean.name;

		hpAni = new Playerr(Sys.spriteRoot + "HP", false, false, false, Pixmap.Format.RGBA4444);
		anim = new Playerr(Sys.spriteRoot + bean.anim, false, false, false, Pixmap.Format.RGBA4444);
		shadow = new Playerr(Sys.spriteRoot + "E_Shadow", true, true, false, Pixmap.Format.RGBA4444);
		onFireAnim = new Playerr(Sys.spriteRoot + "Effects", true, true);
		onPoisonAnim = new Playerr(Sys.spriteRoot + "Effects", true, true);
		rank = new Playerr(Sys.spriteRoot + "MRank",true,true);
		// Only non-people get smoke and flame sprites: two of each, placed when the enemy dies.
		if (!isPeople()){
			smoke = new Playerr[4];
			smokePt = new Point[smoke.length];
			for (int i = 0; i < smokePt.length; i++) {
				smokePt[i] = new Point();
			}
			smoke[0] = new Playerr(Sys.spriteRoot + "Smoke");
			smoke[1] = new Playerr(Sys.spriteRoot + "Smoke");
			smoke[2] = new Playerr(Sys.spriteRoot + "Flame");
			smoke[3] = new Playerr(Sys.spriteRoot + "Flame");
		}
		anim.setAction(0, -1);
		setRect();
		// Places the HP bar 16 px above the top of frame 0. For example, a frame top at rect.y =
		// -40 gives hpHeight 56, so the bar is drawn at y - 56.
		hpHeight = -(int) anim.getFrame(0).getRectangle().y + 16;
		wmm = LSDefenseMapManager.instance;
	}

	/**
	 * Size comes from frame 0 only; height positions the aim marker above the sprite.
	 */
	@Override
	public void setRect() {
		rect = anim.getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	/**
	 * Sets both the current and the maximum value, so it also erases any super-enemy scaling done
	 * earlier.
	 */
	public void initHp(float h) {
		maxHp = h;
		hp = h;
	}

	public void initHp(double h) {
		maxHp = (float) h;
		hp = (float) h;
	}

	/**
	 * Each sprite is released once and then nulled, so a second call skips the fields already
	 * cleared here.
	 */
	@Override
	public void clear() {
		super.clear();
		if (hpAni != null) {
			hpAni.clear();
			hpAni = null;
		}
		if (shadow != null) {
			shadow.clear();
			shadow = null;
		}
		if (onFireAnim != null) {
			onFireAnim.clear();
			onFireAnim = null;
		}
		if (onPoisonAnim != null) {
			onPoisonAnim.clear();
			onPoisonAnim = null;
		}
		if (rank != null) {
			rank.clear();
			rank = null;
		}
		if (smoke != null){
			for (int i = 0; i < smoke.length; i++) {
				if (smoke[i]!=null) {
					smoke[i].clear();
					smoke[i]=null;
				}
			}
			smoke = null;
		}
		smokePt = null;
	}

	/**
	 * color is ARGB as unpacked in the draw methods; delay is the number of frames counted down in
	 * move, and also in drawPlane for planes.
	 */
	public void setHurtColor(int color, int delay, boolean filter) {
		hurtColor = color;
		hurtColorDelay = delay;
		hurtFilterColor = filter;
	}

	/**
	 * Planes are skipped here and drawn by drawPlane. While dying, the sprite fades with alpha
	 * (dieLimit - dieStep) / dieLimit; for example, dieStep 25 of 100 gives 0.75. People fade in
	 * white, other units are tinted near black as wrecks, and the smoke fades with them.
	 */
	@Override
	public void drawBody(Graphics g, float x1, float y1) {
		if (anim != null && !isPlane()) {
			float a = 1;
			if (die) {
				a = (float) (dieLimit-dieStep)/dieLimit;
				if (isPeople()) {
					g.setColor(1, 1, 1, a);
				}else {
					g.setColor(0.1f, 0.1f, 0.1f, a);
				}
				anim.paint(g, x + x1, y + y1);
				if (smoke != null) {
					g.setColor(1f, 1f, 1f,a);
					for (int i = 0; i < smoke.length; i++) {
						smoke[i].paint(g, x + smokePt[i].x+x1, y + smokePt[i].y+y1);
					}
				}
				g.setColor(1, 1, 1, 1);
			} else {
				// 阴影
				g.setAlpha(0.5f);
				// A vehicle's shadow is rotated by currActionId * 15 + 90 degrees, which matches
				// its 24 facings of 15 degrees each.
				if (isVehicle()) {
					shadow.getFrame(enemyId).paintFrame(g, x + x1, y + y1 + 10, anim.currActionId * 15 + 90, false, 1f, 1f);
				} else {
					shadow.getFrame(enemyId).paintFrame(g, x + x1, y + y1 + 10);
				}
				g.setAlpha(1);
		
				anim.paint(g, x + x1, y + y1);
			
				// Each active state is drawn as a further pass of the same sprite over the base
				// one: aim highlight, plunder pulse, fire, poison, oil and the super-enemy badge.
				if (aimed) {
					g.setColor(1, 1, 1, 0.5f);
					g.setFilter(true);
					anim.paint(g, x + x1, y + y1);
					g.setFilter(false);
					g.setColor(1, 1, 1, 1);
					wmm.aim.playAction(0, -1);
					wmm.aim.paint(g, x + x1, y - height + y1);
				}
				if (EnemyHandler.plunderTime > 0) {
					
					plunderCycle.step();
					g.setColor(1, 1, 0, plunderCycle.value);
					g.setFilter(true);
					anim.paint(g, x + x1, y + y1);
					g.setFilter(false);
					g.setColor(1, 1, 1, 1);
				}
				if (onFire > 0) {
					onFireAnim.playAction(getFireAction(), -1);
					onFireAnim.paint(g, x + x1, y + y1);
				}
				if (onPoison > 0) {
					onPoisonAnim.playAction(8, -1);
					onPoisonAnim.paint(g, x + x1, y + y1);
				}
				if (onOil > 0) {
					// The oil darkening fades out over its last 20 frames; for example, onOil 10
					// gives alpha 10 * 0.05 * 0.8 = 0.4.
					if (onOil < 20) {
						g.setColor(0.0f, 0.0f, 0.0f, (onOil * 0.05f * 0.8f));
					} else {
						g.setColor(0.0f, 0.0f, 0.0f, 0.8f);
					}
					anim.paint(g, x + x1, y + y1);
					g.setColor(1, 1, 1, 1);
				}
				if (superEnemy) {
					rank.getFrame(2).paintFrame(g, x + x1+15, y + y1+15);
				}
			}
			if (hurtColor != 0&&hp>0) {
				// Unpacks the ARGB tint. For example, 0x80FF0000 gives alpha 128 / 255 ≈ 0.5 with
				// full red. With the filter flag the pass is additive (GL_ONE), and the normal
				// alpha blend is restored after it.
				float aa = ((hurtColor >>> 24) & 0x000000FF) / 255.0f;
				float rr = ((hurtColor >>> 16) & 0x000000FF) / 255.0f;
				float gg = ((hurtColor >>> 8) & 0x000000FF) / 255.0f;
				float bb = ((hurtColor) & 0x000000FF) / 255.0f;
				g.setColor(rr, gg, bb, aa);
				if (hurtFilterColor) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				}
				
				anim.paint(g, x + x1, y + y1);
				
				if (hurtFilterColor) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				}
				g.setColor(1, 1, 1, 1);
			}
			if (hp > 0) {
				float percent = hp / maxHp;
				// The fill frame is scaled on x by the hp fraction and shifted left by (1 -
				// percent) * 12.5; at 60% hp the shift is 5 px. Frame 0 is drawn after it, on top.
				hpAni.getFrame(1).paintFrame(g, x + x1 - ((1 - percent) * 12.5f), y + y1 - hpHeight, 0, true, percent, 1);
				hpAni.getFrame(0).paintFrame(g, x + x1, y + y1 - hpHeight);
			}
			
			
		}
	}

	/**
	 * The shadow sits planeHeight below the body with its black alpha capped at 0.2. While dying,
	 * the body drops from y toward y + planeHeight and shrinks from scale 1 toward 0.8. For
	 * example, at dieStep 50 of 100 the body is at y + 40 with scale 0.9. A frame whose rotate[0]
	 * is 2 is mirrored with a negative x scale and tilted -15 degrees instead of 15.
	 */
	public void drawPlane(Graphics g, float x1, float y1) {
		if (anim!=null) {
			float a = 1;
			if (die) {
				a = (float) (dieLimit-dieStep)/dieLimit;
			}
			if (die) {
				g.setColor(0, 0, 0,a<0.2f?a:0.2f);
				float scale = 0.8f+(0.2f*(dieLimit-dieStep)/dieLimit);
				if (anim.getCurrFrame().rotate[0]==2) {
					anim.getCurrFrame().paintFrame(g, x+ x1, y + planeHeight+y1, -15, false, true, -scale,scale);
				}else {
					anim.getCurrFrame().paintFrame(g, x+ x1, y + planeHeight+y1, 15, false, true, scale,scale);
				}
				g.setColor(1, 1, 1, 1);
				if (aimed) {
					wmm.aim.playAction(0, -1);
					wmm.aim.paint(g, x + x1, y - height + y1);
				}
				g.setColor(0.5f, 0.5f, 0.5f, 1);
				scale = 0.8f+(0.2f*(dieLimit-dieStep)/dieLimit);
				if (anim.getCurrFrame().rotate[0]==2) {
					anim.getCurrFrame().paintFrame(g, x+ x1, y + dieStep*planeHeight/dieLimit+y1, -15, false, true, -scale,scale);
				}else {
					anim.getCurrFrame().paintFrame(g, x+ x1, y + dieStep*planeHeight/dieLimit+y1, 15, false, true, scale,scale);
				}
				if (smoke != null) {
					g.setColor(1f, 1f, 1f,a);
					for (int i = 0; i < smoke.length; i++) {
						smoke[i].paint(g, x + smokePt[i].x+x1, y + smokePt[i].y+dieStep*planeHeight/dieLimit+y1);
					}
				}
				g.setColor(1, 1, 1, 1);
			} else {
				g.setColor(0, 0, 0,a<0.2f?a:0.2f);
				anim.paint(g, x+ x1, y + planeHeight+y1);
				g.setColor(1, 1, 1, 1);
				if (aimed) {
					wmm.aim.playAction(0, -1);
					wmm.aim.paint(g, x + x1, y - height + y1);
				}
				anim.paint(g, x+ x1, y + y1);
				if (EnemyHandler.plunderTime > 0) {
					plunderCycle.step();
					g.setColor(1, 1, 0, plunderCycle.value);
					g.setFilter(true);
					anim.paint(g, x + x1, y + y1);
					g.setFilter(false);
					g.setColor(1, 1, 1, 1);
				}
				if (aimed) {
					// An aimed plane gets an additive red pass, followed by the standard alpha
					// blend again.
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
					g.setColor(1.0f, 0.21f, 0.21f, 1);
					anim.paint(g, x + x1, y+ y1);
					g.setColor(1, 1, 1, 1);
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				}
			}
			
			// Unlike drawBody, this method also counts hurtColorDelay down and clears the tint
			// when it runs out.
			if (hurtColor != 0) {
				hurtColorDelay--;
				float aa = ((hurtColor >>> 24) & 0x000000FF) / 255.0f;
				float rr = ((hurtColor >>> 16) & 0x000000FF) / 255.0f;
				float gg = ((hurtColor >>> 8) & 0x000000FF) / 255.0f;
				float bb = ((hurtColor) & 0x000000FF) / 255.0f;
				g.setColor(rr, gg, bb, aa);
				if (hurtFilterColor) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				}
				
				anim.paint(g, x + x1, y + y1);
				
				if (hurtFilterColor) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				}
				g.setColor(1, 1, 1, 1);
				if (hurtColorDelay <= 0) {
					hurtColor = 0;
				}
			}
			
			if (hp > 0) {
				float percent = hp / maxHp;
				hpAni.getFrame(1).paintFrame(g, x + x1 - ((1 - percent) * 12.5f), y + y1 - hpHeight, 0, true, percent, 1);
				hpAni.getFrame(0).paintFrame(g, x + x1, y + y1 - hpHeight);
			}
		}
	}

	protected void playAniState(LSDefenseMap map) {

	}

	public void setDirectSum(int sum) {
		dirSum = sum;
	}

	/**
	 * Dead ground units stop moving, but dead planes keep flying while they fall.
	 */
	@Override
	public boolean couldMove(){
		return !die||isPlane();
	}
	
	@Override
	public void move(PMap map) {
		if (couldMove()) {
			super.move(map);	
		}
		
		// The first ground enemy of a level to come within 20 points of its path end starts the
		// super weapon tutorial. It uses up the first remaining count among notification slots 32,
		// 33 and 34, and saves the user record.
		if (!isPlane()&&pIndex+20>path.length) {
			if (!wmm.thisLevelWeaponTutShowed) {
				wmm.thisLevelWeaponTutShowed = true;
				if (wmm.cover.client.user.tutorialNotificationTime[32]>0) {
					wmm.cover.client.user.tutorialNotificationTime[32]--;
				 	wmm.cover.saveUserRMS();
				 	wmm.teachSuperWeapon();
				}else if (wmm.cover.client.user.tutorialNotificationTime[33]>0) {
					wmm.cover.client.user.tutorialNotificationTime[33]--;
					wmm.cover.saveUserRMS();
					wmm.teachSuperWeapon();
				}else if (wmm.cover.client.user.tutorialNotificationTime[34]>0) {
					 wmm.cover.client.user.tutorialNotificationTime[34]--;
					 wmm.cover.saveUserRMS();
					 wmm.teachSuperWeapon();
				}
			}
		}
		// Fire cancels oil. Damage over time is credited to the turret last recorded by
		// beAttacked.
		if (onFire > 0) {
			onFire--;
			onOil = 0;
			hurt(fireHurt,false,tower);		
		}
		if (onPoison > 0) {
			onPoison--;
			hurt(poisonHurt,false,tower);
		}
		if (onOil>0) {
			onOil--;
			// addBuffSpeed replaces only a slower multiplier, so a standing 0.5 slow is not
			// refreshed. When buffRemain runs out, speed returns to 1 and the next oily frame
			// slows it again.
			if (speedBuffEffect>0.1f) {
				addBuffSpeed(0.5f, 5);
			}
		}
		if (hurtColor != 0) {
			hurtColorDelay--;
			if (hurtColorDelay <= 0) {
				hurtColor = 0;
			}
		}
		if (!isPlane()) {
			// Rounds the angle to the nearest sector, using integer division. With dirSum 24:
			// 180/24 = 7 and 360/24 = 15, so angle 100 gives 107 / 15, which is action 7. With
			// dirSum 4: angle 100 gives 145 / 90, which is action 1. Dying units with death
			// animations use the next block of dirSum actions.
			anim.currActionId = (((int) ((angle + (180 / dirSum)) / (360 / dirSum))) % dirSum);
			if (die&&containsDeathAnim()) {
				anim.currActionId = anim.currActionId + dirSum;
			}
		}
		// A slow at or below 0.01 freezes the animation as well as the movement.
		if (speedBuffEffect>0.01f) {
			anim.playAction();
		}
		
		moveStep++;
		
		if (buffRemain > 0) {
			buffRemain--;
			if (buffRemain == 0) {
				speedBuffEffect = 1;
			}
		}
		moveDistance += getSpeed();
		if (die) {
			// Planes advance dieStep by 3 per frame, so with dieLimit 100 they fall in about 34
			// frames. Ground units take 100 frames to fade.
			if (dieStep<dieLimit) {
				dieStep++;
				if (isPlane()) {
					dieStep++;dieStep++;
				}
				if (smoke != null) {
					for (int i = 0; i < smoke.length; i++) {
						smoke[i].playAction();
					}
				}
			}else {
				if (isPlane()) {
					// Four explosions are spread at half of random points inside the frame bounds,
					// moved down by planeHeight to the impact point.
					Rectangle rect = anim.getCurrFrame().getRectangle();
					float ranX = (Tool.getRandom((int)rect.width)+(int)rect.x)>>1;
					float ranY = (Tool.getRandom((int)rect.height)+(int)rect.y)>>1;
					ranY+=planeHeight;
					Explo anim = Explo.newObject(Sys.spriteRoot+"Explo_cannon", 0, x+ranX, y+ranY, false);
					LSDefenseMapManager.addExplo(anim);
					
					ranX = (Tool.getRandom((int)rect.width)+(int)rect.x)>>1;
					ranY = (Tool.getRandom((int)rect.height)+(int)rect.y)>>1;
					ranY+=planeHeight;
					anim = Explo.newObject(Sys.spriteRoot+"Explo_cannon", 0, x+ranX, y+ranY, false);
					LSDefenseMapManager.addExplo(anim);
					
					ranX = (Tool.getRandom((int)rect.width)+(int)rect.x)>>1;
					ranY = (Tool.getRandom((int)rect.height)+(int)rect.y)>>1;
					ranY+=planeHeight;
					anim = Explo.newObject(Sys.spriteRoot+"Explo_cannon", 0, x+ranX, y+ranY, false);
					LSDefenseMapManager.addExplo(anim);
					
					ranX = (Tool.getRandom((int)rect.width)+(int)rect.x)>>1;
					ranY = (Tool.getRandom((int)rect.height)+(int)rect.y)>>1;
					ranY+=planeHeight;
					anim = Explo.newObject(Sys.spriteRoot+"Explo_cannon", 0, x+ranX, y+ranY, false);
					LSDefenseMapManager.addExplo(anim);
					
					if (enemyId==12) {
						anim = Explo.newObject(Sys.spriteRoot+"Explo_v3", 1, x, planeHeight+y, false);
						LSDefenseMapManager.addExplo(anim);
					}
					
					SoundPlayer.play(Sys.soundRoot+"explo_building2");
					
					LSDefenseMapManager mm = LSDefenseMapManager.instance;
					// Damage reaches turrets whose squared distance from the impact point is below
					// exploArea[enemyId]. For id 9 the value is 200*200, so a turret 150 px away
					// (22500) is hit. Damage per id is 50, 100 or 200 times diff; for example, id
					// 12 at diff 2 deals 400.
					for (BaseTurret t : mm.turrets) {
						if ((x-t.x)*(x-t.x)+(y+planeHeight-t.y)*(y+planeHeight-t.y) <exploArea[enemyId]) {
							if (enemyId==9) {
								t.hurt(50*LSDefenseMapManager.instance.diff);
							}else if (enemyId==10||enemyId==11) {
								t.hurt(100*LSDefenseMapManager.instance.diff);
							}else if (enemyId==12) {
								t.hurt(200*LSDefenseMapManager.instance.diff);
							}
						}
					}
					// The list is walked backwards, and each visible block in range loses a
					// quarter of its current hp.
					for (int i = LSDefenseMapManager.instance.map.crackSprList.size()-1; i>-1;i--) {
						CrackableBlock crack=LSDefenseMapManager.instance.map.crackSprList.get(i);
						if (crack.isVisible()) {							
							if ((x-crack.getCenterX())*(x-crack.getCenterX())+(y+planeHeight-crack.getCenterY())*(y+planeHeight-crack.getCenterY()) <exploArea[enemyId]) {
								crack.hurt(crack.hp*0.25f,false, null);
							}
						}
					}
				}
				
				// Removal happens only after the whole death sequence; until then the enemy stays
				// in roleList and keeps being moved and drawn.
				setVisible(false);
				map.roleList.remove(this);
			}
		}
	}

	@Override
	public float getSpeed() {
		// The base speed is scaled by the current slow; for example, 2 at 0.5 gives 1.
		return super.getSpeed() * speedBuffEffect;
	}

	/**
	 * A new slow takes effect, and resets its timer, only when it is stronger than the current
	 * one.
	 */
	public void addBuffSpeed(float speed, int time) {
		if (speedBuffEffect > speed) {
			speedBuffEffect = speed;
			buffRemain = time;
		}
	}

	/**
	 * The kill is credited only on the frame hp crosses from positive to zero or below, so later
	 * hits on a dead enemy add no count or experience. A tower with a negative towerId gets no
	 * credit. exception is not read here.
	 */
	public void hurt(float h, boolean exception, BaseTurret tower) {
		float lastHp = hp;
		hp -= h;
		if (lastHp>0&&hp<=0) {
			if (tower!=null&&tower.towerId>=0) {
				LSDefenseMapManager.instance.killsByTower[tower.towerId]++;	
				tower.addExp(EXP[enemyId]);
			}
		}
	}

	/**
	 * Stepped on each draw while plunder time is active; its value is the alpha of the yellow
	 * pulse.
	 */
	public CycleNumF plunderCycle = new CycleNumF(true, true, 0, 0.4f, 1, 0.02f);
	public int dieLimit = 100;
	/**
	 * The turret credited for fire and poison kills, set by setOnFire and setOnPoison.
	 */
	private BaseTurret tower;
	public float tempDistance;

	public void beAttacked(BaseTurret t) {
		tower = t;
	}

	/**
	 * Replaces the path with a straight two-point line. The action is chosen by the dominant axis:
	 * 1 when the target is above (smaller y), 0 below, 2 left, 3 right.
	 */
	public void setFlyTarget(int tx, int ty) {
		targetX = tx;
		targetY = ty;
		setPath(new float[][] { { x, y }, { tx, ty } });
		onTheMove = true;
		if (Math.abs(targetY - y) > Math.abs(targetX - x)) {
			if (targetY < y) {
				anim.setAction(1);
			} else {
				anim.setAction(0);
			}
		} else {
			if (targetX < x) {
				anim.setAction(2);
			} else {
				anim.setAction(3);
			}
		}
	}
	
	
	/**
	 * The field order must match load. enemyId is written first but load does not read it, so it
	 * must already have been read by the caller.
	 */
	public void save(DataBase dataBase) {
		dataBase.putShort(enemyId);
		dataBase.putShort(entrance);
		dataBase.putFloat(x);
		dataBase.putFloat(y);
		dataBase.putShort(targetX);
		dataBase.putShort(targetY);
		dataBase.putShort(pIndex);
		dataBase.putFloat(maxHp);
		dataBase.putFloat(hp);
		dataBase.putFloat(moveDistance);
		dataBase.putShort(moveStep);
		dataBase.putFloat(speedBuffEffect);
		dataBase.putShort(buffRemain);
		dataBase.putShort(wave);
	}
	/**
	 * init runs before the position is read because it resets bean and the sprites. The path is
	 * rebuilt from walkType: a ground unit takes the level's fixed path for its entrance, or else
	 * walks to its target; a flier gets a straight line. pIndex and the stats are read afterwards,
	 * so they override what setPath and walkTo set.
	 */
	public void load(DataInputStream din) throws IOException {
		entrance = din.readShort();
		init();
		x=(din.readFloat());
		y=(din.readFloat());
		targetX = din.readShort();
		targetY = din.readShort();
		if (bean.walkType == 0) {
			if (LevelData.firmPath[wmm.level]) {
				path = Paths.getExactPaths(wmm.level, entrance);
				onTheMove=true;
			}else {
				walkTo(targetX, targetY);			
			}
		}else if (bean.walkType == 1) {
			setLocation(x, y);
			setFlyTarget(targetX, targetY);
		}		
		pIndex= din.readShort();
		maxHp= din.readFloat();
		hp= din.readFloat();
		moveDistance= din.readFloat();
		moveStep= din.readShort();
		speedBuffEffect= din.readFloat();
		buffRemain= din.readShort();
		wave= din.readShort();
		setDirectSum(directSums[enemyId]);
	}

	/**
	 * scoreRate is a percentage; for example, bean score 10 at rate 150 gives 15.
	 */
	public int getScore(){
		return (int) (bean.score*LevelData.scoreRate[wmm.level][wmm.diff]*0.01f);
	}
	
	/**
	 * Death actions for people come 4 after the walking action. Non-zero ids with smoke get new
	 * random smoke offsets, lifted by planeHeight for planes. Money and coins are doubled during
	 * plunder.
	 */
	public void die() {
		die = true;
		dieStep = 0;
		if (isPeople()) {
			anim.setAction(anim.currActionId + 4, -1);
		}
		if (enemyId!=0&&smokePt!=null) {
			Rectangle rect = anim.getCurrFrame().getRectangle();
			for (int i = 0; i < smokePt.length; i++) {
				smokePt[i] = new Point();
				smokePt[i].x = (Tool.getRandom((int)rect.width)+(int)rect.x)>>1;
				smokePt[i].y = (Tool.getRandom((int)rect.height)+(int)rect.y)>>1;
				if (isPlane()) {
					smokePt[i].y -= planeHeight;
				}
			}
		}
		LSDefenseMapManager.instance.addMoney((EnemyHandler.plunderTime > 0 ? 2 : 1) * bean.money);
		LSDefenseMapManager.instance.addScore(enemyId,getScore());
		LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00", 1, x, y, false, (EnemyHandler.plunderTime > 0 ? 2 : 1) * bean.money));
		// Ids 7 and 8 always pay credits and weapon points. Ids 11 and 12 pay crystals with a 1 in
		// 10 chance. Every other id pays a small amount of credits and crystals, ten times less in
		// endless mode.
		if (enemyId == 7) {
			wmm.addWeaponPts(5);	
			float sum = 20*LevelData.moneyRate[wmm.level][wmm.diff]*0.01f;
			LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00", 2, x, y, false,(int)sum));		
			LSDefenseCover.instance.client.user.credits.addValue(sum);
		} else if (enemyId == 8) {
			wmm.addWeaponPts(10);
			float sum = 50*LevelData.moneyRate[wmm.level][wmm.diff]*0.01f;
			LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00", 2, x, y, false,(int)sum));
			LSDefenseCover.instance.client.user.credits.addValue(sum);
		} else if (enemyId == 11){
			wmm.addWeaponPts(5);
			if (Tool.getProb(1, 10)){
				float sum = 25*LevelData.crystalRate[wmm.level][wmm.diff]*0.01f;
				LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00", 3, x, y, false,(int)sum));
				LSDefenseCover.instance.client.user.crystals.addValue(sum);
				SoundPlayer.play(Sys.soundRoot + "ui_get_credits");
			}
		}else if (enemyId == 12){
			wmm.addWeaponPts(10);
			if (Tool.getProb(1, 10)){
				float sum = 50*LevelData.crystalRate[wmm.level][wmm.diff]*0.01f;
				LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00", 3, x, y, false,(int)sum));
				LSDefenseCover.instance.client.user.crystals.addValue(sum);
				SoundPlayer.play(Sys.soundRoot + "ui_get_credits");
			}
		} else {
			if (wmm.isEndless) {
				LSDefenseCover.instance.client.user.credits.addValue(0.020000001f*LevelData.moneyRate[wmm.level][wmm.diff]*0.01f);			
				LSDefenseCover.instance.client.user.crystals.addValue(0.004f*LevelData.crystalRate[wmm.level][wmm.diff]*0.01f);
			}else {
				LSDefenseCover.instance.client.user.credits.addValue(0.2f*LevelData.moneyRate[wmm.level][wmm.diff]*0.01f);			
				LSDefenseCover.instance.client.user.crystals.addValue(0.04f*LevelData.crystalRate[wmm.level][wmm.diff]*0.01f);
			}		
			// Module drop chance rises with difficulty: 1 in 1000 at diff 0, 1 in 750 at diff 1, 1
			// in 500 at diff 2. Achievements fire when the total reaches 10, 50 and 100.
			if (Tool.getProb(1, 1000)&&wmm.diff==0||Tool.getProb(1, 750)&&wmm.diff==1||Tool.getProb(1, 500)&&wmm.diff==2) {
				LSDefenseCover.instance.client.user.moduleSum++;
				if (LSDefenseCover.instance.client.user.moduleSum==10) {
					wmm.getAchieve(19);
				}else if (LSDefenseCover.instance.client.user.moduleSum==50) {
					wmm.getAchieve(20);
				}else if (LSDefenseCover.instance.client.user.moduleSum==100) {
					wmm.getAchieve(21);
				}
				int type = Tool.getRandom(7);
				int level = wmm.level;
				// Each array gives the roll chance per module level. Leading zeros exclude the
				// lowest levels, and past level 60 the user's rank picks the table instead.
				int[] prob = new int []{100};			
				if (level<10) {
					prob = new int[]{ 100 };
				}else if (level<20) {
					prob = new int[]{ 100,30};
				}else if (level<30) {
					prob = new int[]{ 100,30,20,10};
				}else if (level<40) {
					prob = new int[]{ 100,50,30,20,10};
				}else if (level<50) {
					prob = new int[]{0, 100,50,20,10,5};
				}else if (level<60) {
					prob = new int[]{0,0, 100,50,20,10,5};
				}else {
					int mRank = LSDefenseCover.instance.client.user.user_m_rank;
					if (mRank<10) {
						prob = new int[]{ 100};
					}else if (mRank<20) {
						prob = new int[]{ 100,30};
					}else if (mRank<30) {
						prob = new int[]{0, 100,20,10};
					}else if (mRank<40) {
						prob = new int[]{0, 100,30,20,10};
					}else if (mRank<50) {
						prob = new int[]{0,0,100,20,10,5};
					}else {
						prob = new int[]{0,0, 100,30,20,10,5};
					}
				}
				int moduleLevel = 0;
				// Rolls from the highest level down, and the first roll that succeeds sets the
				// level. For example, with {100,30,20,10}, levels 3, 2 and 1 are tried at 10, 20
				// and 30 before level 0. If nothing hits, the level stays 0.
				for (int i = prob.length-1; i > -1;i--) {
					if (prob[i]>0) {
						int ran = Tool.getRandomIn(0, 100);
						if (ran<prob[i]) {
							moduleLevel = i;
							break;
						} 
					}
				}
				// Module ids hold 20 levels per type, so type 2 at level 3 is id 43.
				int moduleId = type*20+moduleLevel;
				LSDefenseMapManager.animHUD.add(new ModuleOnShow(moduleId));		
				LSDefenseCover.instance.client.user.modules[moduleId].sum.addValue(1);
				 SoundPlayer.play(Sys.soundRoot + "ui_get_module");
				 
			}
			wmm.addWeaponPts(1);
		}
		Tutorials tutorials = wmm.tutorials;
	}

	/**
	 * The kind tests are fixed id sets that overlap; id 9 counts as both people and plane, so it
	 * gets the plane handling and the people death action.
	 */
	public boolean isPeople() {
		return enemyId == 0||enemyId==1||enemyId==2||enemyId==9||enemyId==13;
	}

	public boolean containsDeathAnim() {
		return enemyId==0||enemyId==1||enemyId==2||enemyId==6||enemyId==9;
	}
	
	public boolean couldBeHeadShot() {
		return enemyId==0||enemyId==1||enemyId==2||enemyId==6||enemyId==9;
	}
	public boolean isPlane() {
		return enemyId == 9||enemyId == 10||enemyId == 11||enemyId == 12;
	}
	
	public boolean isElectricPlane() {
		return enemyId == 9||enemyId == 10||enemyId == 11;
	}

	public boolean isVehicle() {
		return enemyId == 3 || enemyId == 4 || enemyId == 5 || enemyId == 7 || enemyId == 8;
	}

	public boolean isSmallVehicle() {
		return enemyId == 3 || enemyId == 4 || enemyId == 5;
	}
	
	public boolean isMachine(){
		return enemyId==3||enemyId==4||enemyId==5||enemyId==6||enemyId==7||enemyId==8;
	}

	public boolean isBuilding() {
		return false;
	}

	/**
	 * Maps an id to its subclass, with unknown ids built as E00, and sets the facing count from
	 * directSums before returning.
	 */
	public static BaseEnemy getEnemy(int eid, LSDefenseMap m) {
		BaseEnemy enemy = null;
		switch (eid) {
		case 0:
			enemy = new E00(eid, m);
			break;
		case 1:
			enemy = new E01(eid, m);
			break;
		case 2:
			enemy = new E02(eid, m);
			break;
		case 3:
			enemy = new E03(eid, m);
			break;
		case 4:
			enemy = new E04(eid, m);
			break;
		case 5:
			enemy = new E05(eid, m);
			break;
		case 6:
			enemy = new E06(eid, m);
			break;
		case 7:
			enemy = new E07(eid, m);
			break;
		case 8:
			enemy = new E08(eid, m);
			break;
		case 9:
			enemy = new E09(eid, m);
			break;
		case 10:
			enemy = new E10(eid, m);
			break;
		case 11:
			enemy = new E11(eid, m);
			break;
		case 12:
			enemy = new E12(eid, m);
			break;
		case 13:
			enemy = new E13_Santa(eid, m);
			break;
		default:
			enemy = new E00(eid, m);
			break;
		}
		enemy.setDirectSum(directSums[eid]);
		return enemy;
	}

	public void setAimed(boolean b) {
		aimed = b;
	}
	
	public boolean founded = true;
	public void setFounded(boolean b){
		founded=b;
	}

	public void setAttackFrom(BaseTurret t) {
		attackFrom = t;
	}

	/**
	 * Returns an action index into the Effects sprite: 4 for ids 0, 1, 2, 6 and 13, 5 for small
	 * vehicles, and 6 otherwise.
	 */
	public int getFireAction() {
		int fireAction = 6;
		if (enemyId == 0 || enemyId == 1 || enemyId == 2||enemyId == 6||enemyId == 13) {
			fireAction = 4;
		} else if (enemyId == 3 || enemyId == 4 || enemyId == 5) {
			fireAction = 5;
		} else if (enemyId == 7) {
			fireAction = 6;
		} else if (enemyId == 8) {
			fireAction = 6;
		}
		return fireAction;
	}

	/**
	 * Overwrites any current burn, so a new source resets the duration and the per-frame damage.
	 */
	public void setOnFire(int onfire,float hurt,BaseTurret tower) {
		onFire = onfire;
		fireHurt = hurt;
		beAttacked(tower);
	}
	
	public void setOnOil(int onoil){
		onOil =onoil;
	}
	
	public void setOnPoison(int onposion,float poisonHurt,BaseTurret tower) {
		onPoison = onposion;
		this.poisonHurt = poisonHurt;
		beAttacked(tower);
	}

	/**
	 * walkType 2 matches every enemy; any other value must equal the bean's walkType.
	 */
	public boolean fit(int walkType) {
		return walkType==bean.walkType||walkType==2;
	}

	/**
	 * Damage is a fraction of maxHp, halved for super enemies. For example, maxHp 200 and f 0.1
	 * give 20, or 10 for a super enemy.
	 */
	public void hurtByPercent(float f,BaseTurret tower) {
		float hurt = maxHp*(f);
		if (superEnemy) {
			hurt*=0.5f;
		}
		hurt(hurt, false, tower);
	}
}
