/*
 * Models a destructible map obstacle as a stationary BaseEnemy that covers a block of whole tiles.
 * initProperties must run after setAni and after position and tile counts are set: it derives the
 * tile footprint and pixel rectangle, blocks those pass cells and sets HP from level and
 * difficulty. Distance, hit testing and centre points all use that rectangle rather than the
 * sprite bounds. The killing hit in hurt frees the cells, removes the block from map.crackSprList
 * and hands out one reward (tower, module, points, crystals or coins). The draw methods then fade
 * the block and its HP bar out.
 */
package com.brivavan.littlecommander2.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.Coins;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.notify.DestroyNotification;
import com.brivavan.littlecommander2.notify.ModuleOnShow;
import com.brivavan.littlecommander2.notify.TowerHelpNotification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.littlecommander2.tower.T04_RadarTurret;

import java.io.DataInputStream;
import java.io.IOException;

public class CrackableBlock extends BaseEnemy{
	
	public String path;
	public int aniNo;

	public static final int CRACK_NOTHING = -1;
	public static final int CANT_CRACK = 0;
	public static final int CRACK_MONEY = 1;
	public static final int CRACK_POINTS = 2;
	public static final int CRACK_CRYSTAL = 3;
	public static final int CRACK_TOWER = 4;
	public static final int CRACK_MODULE = 5;
	
	public static final String[] propName = { "普通布景", "可破坏-掉落金币", "可破坏-掉落点券",
			"可破坏-掉落晶体", "可破坏-掉落炮塔", "可破坏-掉落道具" };

	public int tileXSum = 1;
	public int tileYSum = 1;

	int startTileX;
	int startTileY;
	int rectX;
	int rectY;
	int rectW;
	int rectH;
	public int crackProp;
	private int crackTowerId;
	public int crackValue;
	public boolean noCredits;
	
	public float hpAlpha;
	private int hpHeight;
	public Playerr hpAni;
	
	private boolean aimed;
	/**
	 * Passed as the play count to every playAction call on anim.
	 */
	private int count = -1;
	private int[] maxTowerId = {3, 4, 5, 6, 7, 8, 9, 10, 12, 12, 13, 14, 14, 15};
	
	public LSDefenseMapManager wmm = LSDefenseMapManager.instance;
	
	public CrackableBlock(LSDefenseMap map) {
		super(map);
		bean = Enemys.datas[0];
		crackTowerId = 0;

		hpAni = new Playerr(Sys.spriteRoot + "HP", false, false, false,Pixmap.Format.RGBA4444);
	}

	public float getDistance(Role role) {
		return getDistance(role.getCenterX(), role.getCenterY());
	}

	/**
	 * Samples grid points every 40 pixels strictly inside the rectangle and returns the smallest
	 * distance. An 80x80 rectangle at (0,0) yields only (40,40). A rectangle no wider or taller
	 * than 40 yields no points, so the result stays 1000000.
	 */
	public float getDistance(float x, float y) {
		float minDis = 1000000;

		for (int tx = rectX + 40; tx < rectX + rectW; tx += 40) {
			for (int ty = rectY + 40; ty < rectY + rectH; ty += 40) {
				float dis = Tool.getDistanceF(tx, ty, x, y);
				if (dis < minDis) {
					minDis = dis;
				}
			}
		}
		return minDis;
	}

	public void init() {
		
	}

	/**
	 * Takes width and height from frame 0 of the chosen action, which initProperties later uses to
	 * place the footprint. hpHeight is set from the frame's negative top offset plus 16.
	 */
	public void setAni(String name, int aniNo) {
		this.path = Sys.spriteRoot + name;
		
		this.aniNo = aniNo;
		this.anim = new Playerr(Sys.spriteRoot + name, true, true);
		this.anim.playAction(aniNo, count);
		Rectangle recdt = anim.getAction(aniNo).getFrame(0).getRectangle();
		width = (int) recdt.width;
		height = (int) recdt.height;
		hpHeight = (int) (-recdt.y) + 16;
	}
	
	/**
	 * Reuses an already loaded Playerr and keeps its path so reload can rebuild it. hpHeight is
	 * not updated here.
	 */
	public void setAni(Playerr ag,int aniNo){
		this.anim = ag;
		this.path = ag.ag.path;
		this.aniNo = aniNo;
		Rectangle recdt = anim.getAction(aniNo).getFrame(0).getRectangle();
		width = (int) recdt.width;
		height = (int) recdt.height;
	}

	public void drawBody(Graphics g, float offx, float offy) {
		if (!isVisible()) {
			return;
		}
		
		// Each draw after death adds 5 to dieStep and scales alpha down linearly. If dieLimit were
		// 100, alpha would be 0.5 after 10 draws and the block would hide after 21.
		if (die) {
			dieStep += 5;
			if (dieStep > dieLimit) {
				setVisible(false);
				return;
			}
			float i = (float) (dieLimit - dieStep) / dieLimit;
			g.setColor(1.0f, 1.0f, 1.0f, i);
		}
		anim.playAction(aniNo, count);
		anim.paint(g, getPaintX() + offx, y + height + offy);
		g.setColor(1, 1, 1, 1);

		// Repaints the sprite at half alpha with filtering on, which brightens the block while it
		// is targeted.
		if (aimed && !die) {
			g.setColor(1, 1, 1, 0.5f);
			g.setFilter(true);
			anim.paint(g, getPaintX() + offx, y + height + offy);
			g.setFilter(false);
			g.setColor(1, 1, 1, 1);
		}

		if (aimed) {
			wmm.aim.playAction(0, -1);
			// Shifts the aim marker by half of the extra tile width so it sits over the middle of
			// a multi-tile block.
			wmm.aim.paint(g, getPaintX() + (tileXSum - 1) * PMap.tileWH / 2 + offx, y + offy);
		}
		
		g.setColor(1, 1, 1, 1);
	}

	public void drawAfterBody(Graphics g,float offx,float offy){
		if(!isVisible()){
			return;
		}
		// hurt resets hpAlpha to 1 and each draw subtracts 0.02, so the bar fades after about 50
		// frames. Frame 1 is scaled horizontally by per and shifted left by (1-per)*12.5 to stay
		// left-aligned; at half HP the shift is 6.25.
		if(hp > 0 && hpAlpha > 0){
			g.setColor(1, 1, 1, hpAlpha);
			hpAlpha -= 0.02f;
			float per = hp/maxHp;
			hpAni.getFrame(1).paintFrame(g, getCenterX() + offx- (1f-per)*12.5f, y + offy, 0, true, per, 1f);
			hpAni.getFrame(0).paintFrame(g, getCenterX() + offx, y + offy);
			g.setColor(1, 1, 1, 1);			
		}
	}

	public float getBottomY() {
		return y + height + depth;
	}

	public float getPaintX(){
		return x + (width >> 1);
	}
	
	public float getPaintY(){
		return y + height;
	}
	
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if(hpAni != null){
			hpAni.clear();
			hpAni = null;
		}
		if(smoke != null){
			for(int i = 0;i < smoke.length;i++){
				if(smoke[i] != null){
					smoke[i].clear();
					smoke[i] = null;
				}
			}
			smoke = null;
		}
		smokePt = null;
	}
	
	/**
	 * clear drops the smoke arrays too, but only anim and hpAni are rebuilt here.
	 */
	public void reload(){
		clear();
		anim = new Playerr(path,true,true);
		hpAni = new Playerr(Sys.spriteRoot + "HP", false, false, false,Pixmap.Format.RGBA4444);
	}

	/*
	 * crackProp: 1.金币 2.点券 3.晶体 4.炮塔 5.模块
	 */

	public void hurt(float v, boolean b, BaseTurret turret) {
		// Once hp reaches 0 this returns at once, so the reward block below runs for only one hit.
		if (hp <= 0 || !isVisible() || wmm == null) {
			return;
		}

		hpAlpha = 1;
		
		hp -= v;
		if (hp <= 0) {
			// On difficulty 2 this counts destroyed blocks per action id; any exception from the
			// lookup is swallowed.
			if(wmm.diff == 2){
				try{
					wmm.tearDowns[anim.currActionId]++;
				}catch(Exception e){}
			}
			die = true;
			dieStep = 0;
			int x = startTileX;
			int y = startTileY;
			// Reopens every in-bounds tile of the footprint that initProperties had blocked.
			for (int i = x; i < x + tileXSum; i++) {
				for (int j = y; j < y + tileYSum; j++) {
					if (i < map.tileXSum && j < map.tileYSum && i >= 0
							&& j >= 0) {
						map.pass[j][i] = 0;
					}
				}
			}
			LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot
					+ "Explo_building", 0, true, getCenterX(), getCenterY(),
					false));
			SoundPlayer.play(Sys.soundRoot + "explo_building" + Tool.getRandom(3));
			map.crackSprList.remove(this);
			// Destroying the last crackable block on the map grants achievement 22.
			if (map.crackSprList.size() == 0) {
				wmm.getAchieve(22);
			}

			boolean couldTower = false;
			// couldTower requires the tile where a tower would spawn to lie in the map's interior,
			// index above 1 and below tileXSum-2. For a block of at least 2x2 that tile is the
			// centre tile minus one, matching the addTower call below. On a 20-tile-wide map the
			// allowed columns are 2 to 17.
			if (tileXSum >= 2 && tileYSum >= 2) {
				if ((int) getCenterX() / PMap.tileWH - 1 > 1
						&& (int) getCenterX() / PMap.tileWH - 1 < map.tileXSum - 2
						&& (int) getCenterY() / PMap.tileWH - 1 > 1
						&& (int) getCenterY() / PMap.tileWH -1 < map.tileYSum - 2) {
					couldTower = true;
				}
			} else {
				if ((int) getCenterX() / PMap.tileWH > 1
						&& (int) getCenterX() / PMap.tileWH < map.tileXSum - 2
						&& (int) getCenterY() / PMap.tileWH > 1
						&& (int) getCenterY() / PMap.tileWH < map.tileYSum - 2) {
					couldTower = true;
				}
			}

			boolean credits = false;
			boolean crystals = false;
			boolean module = false;
			boolean tower = false;
			boolean specialTower = false;
			
			// Runs first on every kill and may replace crackProp with CRACK_TOWER for fixed
			// tutorial blocks; otherwise it leaves crackTowerId at -1.
			if (specialTileTowerTutorial()) {
				specialTower = true;
			} else if (crackProp == CRACK_MONEY) {
				int prob = 10;
				if (tileXSum >= 2 && tileYSum >= 2) {
					prob = 5;
				}
				if (((wmm.onlyGatling && turret != null && Tool.getRandomBoolean())
						|| Tool.getProb(1, prob)) && couldTower) {
					crackProp = CRACK_TOWER;
					if (tileXSum >= 2 && tileYSum >= 2) {
						crackTowerId = Tool.getRandomIn(14, 15);
					} else {
						crackTowerId = Tool.getRandomIn(2, 13);
					}
				}else if(!noCredits && ((Tool.getProb(1, 200) && wmm.diff == 0)||(Tool.getProb(1, 150) && wmm.diff == 1)
						|| (Tool.getProb(1, 100) && wmm.diff == 2))){
					crackProp = CRACK_MODULE;
				}else if (!noCredits
						&& Tool.getProb(1, 10)) {
					crackProp = CRACK_POINTS;
				} else if (!noCredits
						&& Tool.getProb(1, 50)) {
					crackProp = CRACK_CRYSTAL;
				} else {
					if(wmm.tutorials == null){
						crackValue = tileXSum*tileYSum*20;
						LSDefenseMapManager.instance.money.addValue(crackValue);
						LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00",
								crackProp, getCenterX(), getCenterY(), false, crackValue));
					}
				}
			}

			// crackProp here is either the value loaded with the map or the one rolled above.
			// Points are 20% of moneyRate, so a rate of 250 gives 50, and TEST_MODE cuts that to
			// 33 by integer division.
			if (crackProp == CRACK_POINTS) {
				credits = true;
				crackValue = LevelData.moneyRate[wmm.level][wmm.diff] * 20 / 100;
				if(TEST_MODE){
					crackValue = crackValue*2/3;
				}
				LSDefenseCover.instance.client.user.credits.addValue(crackValue);
				LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00",
								crackProp, getCenterX(), getCenterY(), false, crackValue));
			} else if (crackProp == CRACK_CRYSTAL) {
				crystals = true;
				// Crystals are 10% of crystalRate for the current level and difficulty.
				crackValue = LevelData.crystalRate[wmm.level][wmm.diff] * 10 / 100;
				if(TEST_MODE){
					crackValue = crackValue*2/3;
				}
				LSDefenseMapManager.animHUD.add(new ModuleOnShow(140,crackValue));
				LSDefenseCover.instance.client.user.crystals.addValue(crackValue);
				LSDefenseMapManager.addExplo(Coins.newObject(Sys.spriteRoot + "Bullet00",
						crackProp, getCenterX(), getCenterY(), false, crackValue));
				SoundPlayer.play(Sys.soundRoot + "ui_get_credits");
			}
			else if (crackProp == CRACK_TOWER) {
				// totalDropTower is shared by all blocks and is not reset here. After the first
				// two drops, a non-tutorial tower id spawns only once its help notification
				// counter at crackTowerId+16 has run out. The -1 check comes first so the array is
				// never indexed with 15.
				totalDropTower++;
				if (totalDropTower <= 2 || crackTowerId == -1 || LSDefenseCover.instance.client.user.tutorialNotificationTime[crackTowerId+16] <= 0) {
					tower = true;
					
					BaseTurret t = null;
					if (tileXSum >= 2 && tileYSum >= 2) {
						t = wmm.addTower(crackTowerId, (int) getCenterX()
								/ PMap.tileWH - 1, (int) getCenterY() / PMap.tileWH - 1,
								false, false);
					} else {
						// The first small-block tower drop on a map is forced to id 4, and the
						// freeRadarGiven flag keeps this to once.
						if (!wmm.freeRadarGiven) {
							wmm.freeRadarGiven = true;
							crackTowerId = 4;
						}
						t = wmm.addTower(crackTowerId, (int) getCenterX()
								/ PMap.tileWH, (int) getCenterY() / PMap.tileWH, false, false);
					}
					if(specialTower && t instanceof T04_RadarTurret){
						t.setLevel(2);
					}
				}
			}else if (crackProp == CRACK_MODULE) {
				module = true;
				LSDefenseCover.instance.client.user.moduleSum++;
				// Equality checks grant achievements 19, 20 and 21 exactly once, at 10, 50 and 100
				// modules.
				if(LSDefenseCover.instance.client.user.moduleSum == 10){
					wmm.getAchieve(19);
				}else if(LSDefenseCover.instance.client.user.moduleSum == 50){
					wmm.getAchieve(20);
				}else if(LSDefenseCover.instance.client.user.moduleSum == 100){
					wmm.getAchieve(21);
				}
				int moduleType = Tool.getRandom(7); //type:0~6,level:0~6
				int moduleLevel = 0;
				// Each entry is the percent chance for that module level. The table depends on map
				// level and, from level 60 on, on the user's rank.
				int[] prob = { 100, 0, 0, 0, 0, 0, 0 };
				
				int level = LSDefenseMapManager.instance.level;
				if(level < 10){
					prob = new int[]{ 100, 0, 0, 0, 0, 0,0};
				}else if(level < 20){
					prob = new int[]{ 100, 30, 0, 0, 0, 0,0};
				}else if(level < 30){
					prob = new int[]{ 100, 30, 20, 10, 0, 0,0};
				}else if(level < 40){
					prob = new int[]{ 100, 50, 30, 20, 10, 0,0};
				}else if(level < 50){
					prob = new int[]{ 0, 100, 50, 20, 10, 5,0};
				}else if(level < 60){
					prob = new int[]{ 0, 0, 100, 50, 20, 10,5};
				}else {
					int rank = LSDefenseCover.instance.client.user.user_m_rank;
					if(rank < 10){
						prob = new int[]{ 100, 0, 0, 0, 0, 0,0};
					}else if(rank < 20){
						prob = new int[]{ 100, 30, 0, 0, 0, 0,0};
					}else if(rank < 30){
						prob = new int[]{ 0, 100, 20, 10, 0, 0,0};
					}else if(rank < 40){
						prob = new int[]{ 0, 100, 30, 20, 10, 0,0};
					}else if(rank < 50){
						prob = new int[]{ 0, 0, 100, 20, 10, 5,0};
					}else{
						prob = new int[]{ 0, 0, 100, 30, 20, 10,5};
					}
				}
				// Tries levels from highest to lowest with a fresh roll for each nonzero entry,
				// and the first hit wins. With {100,30,20,10} it tries level 3 at r<10, then 2 at
				// r<20, then 1 at r<30, then 0. If every roll misses, the level stays 0.
				for (int i = prob.length - 1; i > -1; i--) {
					if (prob[i] <= 0) {
						continue;
					}
					int r = Tool.getRandomIn(0, 100);
					if (r < prob[i]) {
						moduleLevel = i;
						break;
					}
				}
				
				// Module ids use 20 slots per type, so type 3 at level 2 becomes 62.
				int moduleId = moduleType*20+moduleLevel;
				LSDefenseMapManager.animHUD.add(new ModuleOnShow(moduleId));
				LSDefenseCover.instance.client.user.modules[moduleId].sum.addValue(1);
			
				SoundPlayer.play(Sys.soundRoot + "ui_get_module");
			}
		
			// Each reward's first-time explanation is shown while its counter (9, 10 or 11) is
			// positive, and each showing uses one count. This applies only outside tutorials and
			// above level 0.
			if (wmm.tutorials == null && wmm.level > 0) {
				if (credits && LSDefenseCover.instance.client.user.tutorialNotificationTime[9] > 0) {
					DestroyNotification n = new DestroyNotification(1, 0);
					LSDefenseMapManager.notifications.add(n);
					LSDefenseCover.instance.client.user.tutorialNotificationTime[9]--;
				}
				if (crystals &&  LSDefenseCover.instance.client.user.tutorialNotificationTime[10] > 0) {
					DestroyNotification n = new DestroyNotification(2, 0);
					LSDefenseMapManager.notifications.add(n);
					LSDefenseCover.instance.client.user.tutorialNotificationTime[10]--;
				}
				if (module &&  LSDefenseCover.instance.client.user.tutorialNotificationTime[11] > 0) {
					DestroyNotification n = new DestroyNotification(3, 0);
					LSDefenseMapManager.notifications.add(n);
					LSDefenseCover.instance.client.user.tutorialNotificationTime[11]--;
				}
			}
			if (tower && crackTowerId != -1
					&&  LSDefenseCover.instance.client.user.tutorialNotificationTime[crackTowerId+16] > 0) {
				TowerHelpNotification n = new TowerHelpNotification(crackTowerId);
				LSDefenseMapManager.notifications.add(n);
				LSDefenseCover.instance.client.user.tutorialNotificationTime[crackTowerId+16]--;
			}
			
		}
	}

	/**
	 * Maps fixed (level, block id) pairs to tower ids and resets crackTowerId to -1 otherwise. A
	 * match also posts that tower's help notification outside tutorials and forces crackProp to
	 * CRACK_TOWER.
	 */
	private boolean specialTileTowerTutorial() {
		crackTowerId = -1;
		if (wmm.level == 0 && id == 39) {
			crackTowerId = 3;
		} else if (wmm.level == 1 && id == 21) {
			crackTowerId = 4;
		} else if (wmm.level == 2 && id == 35) {
			crackTowerId = 5;
		} else if (wmm.level == 3 && id == 30) {
			crackTowerId = 6;
		} else if (wmm.level == 4 && (id == 24 || id == 32)) {
			crackTowerId = 7;
		} else if (wmm.level == 5 && (id == 21 ||id == 31 || id == 50)) {
			crackTowerId = 8;
		} else if (wmm.level == 6 && id == 51) {
			crackTowerId = 9;
		} else if (wmm.level == 6 && id == 53) {
			crackTowerId = 3;
		} else if (wmm.level == 7 && id == 45) {
			crackTowerId = 10;
		} else if (wmm.level == 8 && (id == 17 || id == 36)) {
			crackTowerId = 12;
		} else if (wmm.level == 9 && id == 23) {
			crackTowerId = 11;
		} else if (wmm.level == 10 && (id == 14 || id == 45) ) {
			crackTowerId = 13;
		} else if (wmm.level == 11 && id == 37) {
			crackTowerId = 14;
		} else if (wmm.level == 13 && id == 52) {
			crackTowerId = 15;
		}

		if (wmm.tutorials == null && crackTowerId != -1
				&&  LSDefenseCover.instance.client.user.tutorialNotificationTime[crackTowerId+16] > 0) {
			TowerHelpNotification n = new TowerHelpNotification(crackTowerId);
			LSDefenseMapManager.notifications.add(n);
			LSDefenseCover.instance.client.user.tutorialNotificationTime[crackTowerId+16]--;
		}

		if (crackTowerId != -1) {
			crackProp = CRACK_TOWER;
			return true;
		}

		return false;
	}
	
	public void initProperties() {
		// The footprint's column comes from the sprite's horizontal midpoint, and its rows end at
		// the sprite's bottom edge. With a 40-pixel tile, x=100 and width=80 give column 3. A
		// bottom at 200 with tileYSum 2 gives rows 4 to 5.
		startTileX = ((int) (x+(width / 2))) / PMap.tileWH;
		startTileY = ((int) ((y + height) / PMap.tileWH)) - tileYSum + 1;
		rectX = startTileX * PMap.tileWH;
		rectY = startTileY * PMap.tileWH;
		rectW = tileXSum * PMap.tileWH;
		rectH = tileYSum * PMap.tileWH;
		rect = new Rectangle(rectX, rectY, rectW, rectH);
		xTile = (int) getCenterX() / PMap.tileWH;
		yTile = (int) getCenterY() / PMap.tileWH;
		
		// Every crack type except CANT_CRACK blocks its tiles in map.pass, and hurt and setHp set
		// them back to 0.
		if (crackProp != CANT_CRACK) {
			PMap map = LSDefenseMapManager.instance.map;
			int x = startTileX;
			int y = startTileY;
			for (int i = x; i < x + tileXSum; i++) {
				for (int j = y; j < y + tileYSum; j++) {
					if (i < map.tileXSum && j < map.tileYSum && i >= 0
							&& j >= 0) {
						map.pass[j][i] = 1;
					}
				}
			}
		}
		
		// HP is 500 per tile times percent, where percent is diffHpPercent*baseDiff/100*(diff+1)
		// and is tripled for non-zero gameType. With diffHpPercent 100, baseDiff 1 and diff 1, a
		// 2x2 block gets 4000.
		float baseValue = 500 ;
		
		double percent = LevelData.diffHpPercent[LSDefenseMapManager.instance.level][LSDefenseMapManager.instance.diff]*LevelData.baseDiff/100.0;
		percent *= (double)(LSDefenseMapManager.instance.diff+1);
		
		if(wmm.gameType != 0){
			percent*=3D;
		}
		
		this.initHp(baseValue*tileXSum*tileYSum*percent);
	}

	public boolean couldBeHeadShot(){
		return false;
	}
	
	public boolean inside(float x, float y) {
		return Tool.inside(x, y, rectX , rectY, rectW, rectH);
	}

	public void setAimed(boolean b) {
		this.aimed = b;
	}

	public void print() {
		Gdx.app.debug("lc2",rectX + " " + rectY + " " + rectW + " " + rectH + "  tile(" + (startTileX+1) + ","
				+ (startTileY+1) + ")");
	}

	public boolean isPeople() {
		return false;
	}

	public boolean isPlane() {
		return false;
	}

	public boolean isBuilding() {
		return true;
	}

	/**
	 * The block never moves, so every step returns its centre.
	 */
	public float[] getLocationNextStep(int step) {
		return new float[]{getCenterX(),getCenterY()};
	}

	/**
	 * The centre comes from the tile rectangle, with integer halving, not from the sprite size.
	 */
	public float getCenterX() {
		return rectX+rectW/2;
	}

	public float getCenterY() {
		return rectY+rectH/2;
	}

	public void save(DataBase dataBase) {
		
	}

	public void load(DataInputStream din) throws IOException {
		
	}

	/**
	 * Setting HP to 0 or less removes the block at once, with dieStep at dieLimit so there is no
	 * fade. It reopens the block's tiles but gives no explosion, sound, reward or list removal.
	 */
	public void setHp(float v) {
		hp = v;
		if(v <= 0){
			setVisible(false);
			die = true;
			dieStep = dieLimit;
			PMap map = LSDefenseMapManager.instance.map;
			int x = startTileX;
			int y = startTileY;
			for (int i = x; i < x + tileXSum; i++) {
				for (int j = y; j < y + tileYSum; j++) {
					if (i < map.tileXSum && j < map.tileYSum && i >= 0
							&& j >= 0) {
						map.pass[j][i] = 0;
					}
				}
			}
		}
	}
	
	/**
	 * When set, points and crystal drops are scaled to two thirds.
	 */
	public static boolean TEST_MODE;
	public static int totalDropTower;
	
}
