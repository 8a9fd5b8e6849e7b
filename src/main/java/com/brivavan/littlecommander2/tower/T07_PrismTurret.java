/*
 * Defines a tower that charges up before firing a laser and can draw extra power from other towers
 * of the same class. move runs each frame: att only marks the tower as charging, powerUp then
 * rises by 0.1 per frame, and when it reaches 1 the shot goes out through addLaser, optionally
 * after checkMorePower, checkSputter and addGroundSputter. The laser images come from the Effects
 * sprite sheet loaded in init, so init must run before any shot, and clear releases them. drawBody
 * and drawBodyNoRotate read powerUp to fade a bright overlay in and out while the tower charges.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.bullet.ImageLaser0;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class T07_PrismTurret extends BaseTurret{
	
	private Playerr misc;
	/**
	 * Frames of action 19 in misc, used as the beam texture and the end-ball texture of every
	 * laser this tower spawns.
	 */
	private Frame laserImg,laserBallImg;
	
	/**
	 * When true, each shot first calls checkMorePower to link other towers of this class that are
	 * in range.
	 */
	public boolean encourage = true;//能量放大
	
	public boolean sputter = true;
	/**
	 * Size of the array in checkSputter, so at most this many extra enemies are hit per shot.
	 */
	private int sputterTime = 3;//溅射弹道数
	/**
	 * Set by initAttr to half the base sight, capped at 320, but setLevel runs after it in the
	 * constructor and resets it to the full getMaxSight(level).
	 */
	private int sputterDistance = 180;
	
	/**
	 * Lets checkSputter run even when no other tower was linked, provided sputter is also true.
	 */
	public boolean selfSputter;
	
	public boolean groundSputter = true;//溅射到地面
	private int groundSputterDistance = 100;
	/**
	 * Number of untargeted lasers each addGroundSputter call scatters.
	 */
	public int moreSputterSum = 4;
	
	public int power = 5;
	public int laserDelay = 0;
	
	/**
	 * Charge level in 0..1; it gates firing in move and is the alpha of the glow overlay in both
	 * draw methods.
	 */
	private float powerUp = 0;
	
	/**
	 * Height above y where the beam starts, one entry per level 0..2, so level must stay within
	 * 0..2.
	 */
	private int[] extraY = {39,45,53};
	
	/**
	 * Sum of the power of the towers linked in the last checkMorePower call; it is added to the
	 * main shot's power and damage.
	 */
	private int extraPower = 0;
	
	/**
	 * Cap on how many towers one checkMorePower call can link.
	 */
	private int extraLinkSum = 5;
	
	public T07_PrismTurret(int id,LSDefenseMap map){
		super(id,map,false);
		setNeedRotate(false);
		
		// initAttr must come before setLevel, because setLevel reads rangeAdd through getMaxSight
		// and overwrites sputterDistance.
		initAttr(id);
		
		setLevel(0);
	}
	
	public void initAttr(int id){
		int level = LSDefenseCover.instance.client.user.towerConfigs[id].level;
		
		float temp = LSDefenseCover.TOWER_POWER_ADD[id]*LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
		powerAdd = (int) temp;
		// Each commander star value adds 2% of the base attack, stacked on the per-level bonus and
		// the tower config's percent bonus.
		float temp2 = getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f;
		float temp3 = getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getPowerAddPercent();
		powerAdd = (int) (temp + temp2 + temp3);
		
		rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[id] * level;
		// getMaxSight(0) already includes the per-level rangeAdd set on the line above, so the
		// percent bonus applies to the boosted range.
		rangeAdd += getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent();
		
		// Turns a speed percent into a frame delay cut: with delay 30 and a 50% bonus, fps = 1 ×
		// 1.5, 30 / 1.5 = 20, so delaySub is 10.
		float fps = (30f/(float)getDelay(0)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - 30f/fps);
		
		sputterDistance = getMaxSight(0)/2;
		if(sputterDistance>320) sputterDistance = 320;
	}

	public void init(){
		super.init();
		
		misc = new Playerr(Sys.spriteRoot+"Effects",true,true);
		laserImg = misc.getAction(19).getFrame(2);
		laserBallImg = misc.getAction(19).getFrame(1);
	}
	
	public void clear(){
		super.clear();
		
		if(misc!=null){
			misc.clear();
			misc = null;
			laserImg = null;
			laserBallImg = null;
		}
	}
	
	public void setLevel(int level){
		int lastLevel = this.level;
		this.level = level;
		//升级的时候加血
		if(level>lastLevel){
			// Raising the level adds 500 max HP in area 1 and 1000 in area 2; hpAlpha = 1 shows
			// the HP bar again.
			if(bean.area==1){
				hp += 500;
				maxHp += 500;
			}else if(bean.area==2){
				hp += 1000;
				maxHp += 1000;
			}
			
			hpAlpha = 1;
		}
		
		// The new level's animation keeps the action that was playing, so the pose does not jump
		// when upgrading.
		Playerr lastlevel = anim;
		anim = lvAnim[level];
		anim.setAction(lastlevel.currActionId, -1);
		
		if(level==2){
			mm.maxLvTowerBuild[towerId] += 1;
		}
		
		sputterDistance = getMaxSight(level);
		
		// Same delaySub formula as initAttr, recomputed with the new level's base delay.
		float fps = (30f/(float)getDelay(level)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (getDelay(level) - 30f/fps);
	}
	
	public int getMaxSight(int level){
		return super.getMaxSight(level) + rangeAdd;
	}
	
	public void drawBody(Graphics g,float offx,float offy){
		if(cleared) return;
		
		//die
		if(die){
			// Fades from 1 to 0 as dieStep goes from 0 to dieLimit.
			float alpha = ((float)(dieLimit-dieStep)/(float)dieLimit);
			
			g.setColor(0.1f,0.1f,0.1f,alpha);
			shadow.getFrame(13+towerId).paintFrame(g,x+offx,y+offy);
			anim.paint(g,x+offx,y+offy);
			
			g.setColor(1,1,1,alpha);
			if(smoke!=null){
				for(int i=0;i<smoke.length;i++){
					smoke[i].playAction();
				}
				for(int i=0;i<smoke.length;i++){	
					smoke[i].paint(g, x+smokePt[i].x+offx, y+smokePt[i].y+offy);
				}
			}
			
			g.setColor(1,1,1,1);
		}
		//alive
		else{
			if(isNewBuildTower()){
				g.setAlpha(0.5f);
			}
			
			shadow.getFrame(13+towerId).paintFrame(g,x+offx,y+offy);
			
			// While charging, the animation is painted without playAction, so it holds its frame,
			// and action 1's matching frame is overlaid at alpha powerUp.
			if(powerUp>0){
				anim.paint(g,x+offx,y+offy);
				
				g.setColor(1,1,1,powerUp);
				g.setFilter(true);
				anim.getAction(1).getFrame(anim.currentFrameID).paintFrame(g,x+offx,y+offy);
				if(enhancedBy!=null){
					g.setColor(0x8800f0ff);
					g.setFilter(true);
					anim.paint(g,x+offx,y+offy);
					anim.getAction(1).getFrame(anim.currentFrameID).paintFrame(g,x+offx,y+offy);
					g.setFilter(false);
					g.setColor(0xffffff);
				}
				g.setFilter(false);
				g.setColor(1,1,1,1);
			}else{
				anim.playAction();
				anim.paint(g,x+offx,y+offy);
				if(enhancedBy!=null){
					g.setColor(0x8800f0ff);
					g.setFilter(true);
					anim.paint(g,x+offx,y+offy);
					g.setFilter(false);
					g.setColor(0xffffff);
				}
				
				if(towerFlash>0){
					towerFlash--;
					// towerFlash / 2 % 2 alternates every two frames, so the highlight blinks
					// while the counter runs down.
					if((towerFlash/2)%2==0){
						g.setFilter(true);
						anim.paint(g, x+offx, y+offy);
						g.setFilter(false);
					}
				}
			}
			
			g.setAlpha(1);
			
			if(isOverload()){
				//additive blending
				g.setBlendFunction(770, 1);
				// Paints an orange copy over the tower in additive mode, then restores normal
				// alpha blending.
				g.setColor(1,0.66f,0,1);
				anim.paint(g,x+offx,y+offy);
				g.setColor(1,1,1,1);
				g.setBlendFunction(770, 771);
			}
			
			if(angerTime>0 || (isOverloadTypeTower() && attMode == 1)){
				g.setColor(0,0,0,0.5f);
				anim.paint(g, x + offx, y + offy);
				g.setColor(1,1,1,1);
				
				angerCycle.step();
				
				g.setFilter(true);
				g.setColor(1, 0, 0, angerCycle.value);
				anim.paint(g, x + offx, y + offy);
				g.setColor(1,1,1,1);
				g.setFilter(false);
			}
			
			if(smoke!=null && isOverload()){
				for(int i=0;i<smoke.length;i++){
					smoke[i].playAction();
				}
				// The number of smoke puffs grows as HP drops: one below 3/4, two below 1/2, three
				// below 1/4.
				if(hp<maxHp/4.0f){
					smoke[0].paint(g, x+smokePt[0].x+offx, y+smokePt[0].y+offy);
					smoke[1].paint(g, x+smokePt[1].x+offx, y+smokePt[1].y+offy);
					smoke[2].paint(g, x+smokePt[2].x+offx, y+smokePt[2].y+offy);
				}else if(hp<maxHp/2.0f){
					smoke[0].paint(g, x+smokePt[0].x+offx, y+smokePt[0].y+offy);
					smoke[1].paint(g, x+smokePt[1].x+offx, y+smokePt[1].y+offy);
				}else if(hp<maxHp/4.0f*3){
					smoke[0].paint(g, x+smokePt[0].x+offx, y+smokePt[0].y+offy);
				}
			}
			
			//hp
			if(hp>0 && hp<maxHp){
				// hpAlpha drops by 0.02 per frame, so after it is reset to 1 the bar shows for
				// about 48 frames.
				if(hpAlpha>0.04f){
					hpAlpha -= 0.02f;
					g.setAlpha(hpAlpha);
					
					float percent = hp/maxHp;
					// The fill frame is scaled to the HP fraction and shifted left by (1 -
					// percent) × 12.5; at half HP the shift is 6.25.
					hpAni.getFrame(1).paintFrame(g,x+offx-(1-percent)*12.5f,y+offy-rect.height,0,true,percent,1);
					hpAni.getFrame(0).paintFrame(g,x+offx,y+offy-rect.height);
					
					g.setAlpha(1);
				}
			}
			
			//rank
			if(mRank > 0){
				if(bean.area==1){
					if(towerId < 8){
						rank.getFrame(mRank-1).paintFrame(g,x+offx+15,y+offy+15);
					}else{
						rank.getFrame(mRank-1).paintFrame(g,x+offx+20,y+offy+15);
					}
				}else if(bean.area==2){
					rank.getFrame(mRank-1).paintFrame(g,x+offx+60,y+offy+40);
				}

			}
		}
		
	}
	
	/**
	 * Same as drawBody except that it never advances the animation and has no anger overlay.
	 */
	public void drawBodyNoRotate(Graphics g,float offx,float offy){
		if(cleared) return;
		
		//die
		if(die){
			float alpha = ((float)(dieLimit-dieStep)/(float)dieLimit);
			
			g.setColor(0.1f,0.1f,0.1f,alpha);
			shadow.getFrame(13+towerId).paintFrame(g,x+offx,y+offy);
			anim.paint(g,x+offx,y+offy);
			
			g.setColor(1,1,1,alpha);
			if(smoke!=null){
				for(int i=0;i<smoke.length;i++){
					smoke[i].playAction();
				}
				for(int i=0;i<smoke.length;i++){	
					smoke[i].paint(g, x+smokePt[i].x+offx, y+smokePt[i].y+offy);
				}
			}
			
			g.setColor(1,1,1,1);
		}
		//alive
		else{
			if(isNewBuildTower()){
				g.setAlpha(0.5f);
			}
			
			shadow.getFrame(13+towerId).paintFrame(g,x+offx,y+offy);
			
			if(powerUp>0){
				anim.paint(g,x+offx,y+offy);
				
				g.setColor(1,1,1,powerUp);
				g.setFilter(true);
				anim.getAction(1).getFrame(anim.currentFrameID).paintFrame(g,x+offx,y+offy);
				if(enhancedBy!=null){
					g.setColor(0x8800f0ff);
					g.setFilter(true);
					anim.paint(g,x+offx,y+offy);
					anim.getAction(1).getFrame(anim.currentFrameID).paintFrame(g,x+offx,y+offy);
					g.setFilter(false);
					g.setColor(0xffffff);
				}
				g.setFilter(false);
				g.setColor(1,1,1,1);
			}else{
				anim.paint(g,x+offx,y+offy);
				if(enhancedBy!=null){
					g.setColor(0x8800f0ff);
					g.setFilter(true);
					anim.paint(g,x+offx,y+offy);
					g.setFilter(false);
					g.setColor(0xffffff);
				}
				
				if(towerFlash>0){
					towerFlash--;
					if((towerFlash/2)%2==0){
						g.setFilter(true);
						anim.paint(g, x+offx, y+offy);
						g.setFilter(false);
					}
				}
			}
			
			g.setAlpha(1);
			
			if(isOverload()){
				//additive blending
				g.setBlendFunction(770, 1);
				g.setColor(1,0.66f,0,1);
				anim.paint(g,x+offx,y+offy);
				g.setColor(1,1,1,1);
				g.setBlendFunction(770, 771);
			}
			
			if(smoke!=null && isOverload()){
				for(int i=0;i<smoke.length;i++){
					smoke[i].playAction();
				}
				if(hp<maxHp/4.0f){
					smoke[0].paint(g, x+smokePt[0].x+offx, y+smokePt[0].y+offy);
					smoke[1].paint(g, x+smokePt[1].x+offx, y+smokePt[1].y+offy);
					smoke[2].paint(g, x+smokePt[2].x+offx, y+smokePt[2].y+offy);
				}else if(hp<maxHp/2.0f){
					smoke[0].paint(g, x+smokePt[0].x+offx, y+smokePt[0].y+offy);
					smoke[1].paint(g, x+smokePt[1].x+offx, y+smokePt[1].y+offy);
				}else if(hp<maxHp/4.0f*3){
					smoke[0].paint(g, x+smokePt[0].x+offx, y+smokePt[0].y+offy);
				}
			}
			
			//hp
			if(hp>0 && hp<maxHp){
				if(hpAlpha>0.04f){
					hpAlpha -= 0.02f;
					g.setAlpha(hpAlpha);
					
					float percent = hp/maxHp;
					hpAni.getFrame(1).paintFrame(g,x+offx-(1-percent)*12.5f,y+offy-rect.height,0,true,percent,1);
					hpAni.getFrame(0).paintFrame(g,x+offx,y+offy-rect.height);
					
					g.setAlpha(1);
				}
			}
			
			//rank
			if(mRank > 0){
				if(bean.area==1){
					if(towerId < 8){
						rank.getFrame(mRank-1).paintFrame(g,x+offx+15,y+offy+15);
					}else{
						rank.getFrame(mRank-1).paintFrame(g,x+offx+20,y+offy+15);
					}
				}else if(bean.area==2){
					rank.getFrame(mRank-1).paintFrame(g,x+offx+60,y+offy+40);
				}

			}
		}
		
	}
	
	public void move(PMap map){
		if(cleared) return;

		// Counts dieStep up to dieLimit, then removes the tower from the map, frees its tile and
		// clears it as the selected turret.
		if(die){
			dieStep += 1;
			if(dieStep>=dieLimit){
				if(equals(LSDefenseMapManager.instance.selectedTurret)) LSDefenseMapManager.instance.selectedTurret = null;
				setVisible(false);
				map.roleList.remove(this);
				map.pass[yTile][xTile] = 0;
			}
		}else{
			// Reaching move ends the semi-transparent new-build look that both draw methods show.
			newBuildTower = false;
			
			if(canAtt() && inSight()){
				att();
			}
			
			// The sound plays only on the first charging frame, while powerUp is still 0; the
			// clamp makes powerUp exactly 1 so the equality check below can pass.
			if(attking){
				if(powerUp==0) SoundPlayer.play(Sys.soundRoot+"t07_prism0");
				powerUp += 0.1f;
				if(powerUp>1) powerUp = 1;
			}else{
				powerUp -= 0.05f;
				if(powerUp<0) powerUp = 0;
			}
			
			//attking
			if(attking && powerUp==1 && target!=null){
				// Resetting attking lets powerUp decay by 0.05 per frame, so the glow takes about
				// 20 frames to fade.
				attking = false;
				
				boolean morePower = false;
				if(encourage){
					morePower = checkMorePower();
				}
				
				// Linked power adds to both beam power and damage: power 5 with two linked towers
				// of power 5 gives a beam of power 15 and damage of max attack + 10.
				addLaser(x, y-extraY[level], target.getCenterX(), target.getCenterY(), power+extraPower, true, laserDelay,(BaseEnemy)target,getMaxAtt(level)+extraPower);
				
				// Sputter needs the sputter flag plus either a linked tower or selfSputter.
				if((morePower || selfSputter) && sputter){
					checkSputter();
				}
				if(groundSputter){
					addGroundSputter(target.getCenterX(),target.getCenterY(),groundSputterDistance);
				}
				
				SoundPlayer.play(Sys.soundRoot+"t07_prism1");
			}
			
			//overload check
			if(isOverload()){
				// Overload drains maxHp / 2000 per frame, so a full tower empties in 2000 frames;
				// an explosion marks each crossing of 3/4, 1/2 and 1/4 HP.
				float lastHp = hp;
				hurt(maxHp/2000f);
				if(lastHp>maxHp/4f && hp<=maxHp/4f){
					LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"Explo_vehicle",0,x,y,true));
				}
				else if(lastHp>maxHp/2f && hp<=maxHp/2f){
					LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"Explo_vehicle",0,x,y,true));
				}
				else if(lastHp>maxHp/4f*3 && hp<=maxHp/4f*3){
					LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"Explo_vehicle",0,x,y,true));
				}
			}
			
			//check die
			if(hp<=0){
				die();
			}
			
			// On the frame die() is called this also advances dieStep, and the tile clear covers a
			// 2 × 2 block for area 2 towers.
			if(die){
				dieStep += 1;
				if(dieStep>=dieLimit){
					setVisible(false);
					map.roleList.remove(this);
					if(bean.area==1){
						map.pass[(int)y/PMap.tileWH][(int)x/PMap.tileWH] = 0;
					}else if(bean.area == 2){
						map.pass[(int)y/PMap.tileWH][(int)x/PMap.tileWH] = 0;
						map.pass[(int)y/PMap.tileWH+1][(int)x/PMap.tileWH] = 0;
						map.pass[(int)y/PMap.tileWH][(int)x/PMap.tileWH+1] = 0;
						map.pass[(int)y/PMap.tileWH+1][(int)x/PMap.tileWH+1] = 0;
					}
					
					if(equals(LSDefenseMapManager.instance.selectedTurret)) LSDefenseMapManager.instance.selectedTurret = null;
				}
			}
			
			// While angerTime runs down the tower heals 1 HP per frame and keeps its HP bar
			// visible.
			if(angerTime>0){
				angerTime--;
				
				if(hp<maxHp){
					hp += 1;
					hpAlpha = 1;
				}
			}
			
		}
	}
	
	/**
	 * Starts charging only; the shot itself is fired later by move once powerUp reaches 1.
	 */
	public void att(){
		canAtt = false;
		
		attking = true;
	}
	
	private void addGroundSputter(float x,float y, int distance){
		int degree = 0;
		int dist = 0;
		int x1=0,y1=0;
		
		// Each laser gets an offset of random length below distance, in a direction from the sine
		// and cosine of a random integer; it has no target and deals 0 damage, so it is only
		// visual.
		for(int i=0;i<moreSputterSum;i++){
			degree = Tool.getRandom(360);
			dist = Tool.getRandom(distance);
			x1 = (int)(Math.sin(degree)*dist);
			y1 = (int)(Math.cos(degree)*dist);
			
			addLaser(x,y,x+x1,y+y1,power-1,false, laserDelay,null,0);
		}
		
	}
	
	/**
	 * A null target gives a laser to the fixed point (tox, toy); otherwise the laser follows the
	 * enemy. In both cases includeExplo adds an explosion animation at (tox, toy).
	 */
	private void addLaser(float x,float y,float tox,float toy,int power,boolean includeExplo,int delay,BaseEnemy target,float hurt){	
		if(target==null){
			ImageLaser0 ls = new ImageLaser0(x, y, tox, toy, power, laserImg.modules[0].textureRegion, laserBallImg.modules[0].textureRegion, delay,hurt);
			ls.setFrom(this);
			LSDefenseMapManager.addExplo(ls);
			if(includeExplo){
				LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot+"Explo_vehicle", 0, false, tox, toy, true));
			}
		}else{
			ImageLaser0 ls = new ImageLaser0(x, y, power, laserImg.modules[0].textureRegion, laserBallImg.modules[0].textureRegion, delay,target,hurt);
			ls.setFrom(this);
			LSDefenseMapManager.addExplo(ls);
			if(includeExplo){
				LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot+"Explo_vehicle", 0, false, tox, toy, true));
			}
		}
		
	}
	
	private void checkSputter(){
		// Enemies are taken in list order, so the first sputterTime matches are hit, not the
		// nearest ones.
		BaseEnemy[] sputterEnemy = new BaseEnemy[sputterTime];
		int index = 0;
		
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		
		for(BaseEnemy e : mm.enemies){
			if(e.equals(target)) continue;
			// Skips enemies that do not fit this tower's bullet type.
			if(!e.fit(bean.bulletType))
				continue;
				
			if(e.getDistance(target)<sputterDistance){
				if(index>=sputterEnemy.length){
					break;
				}
				
				sputterEnemy[index] = e;
				index++;
			}
		}
		
		// Sputter beams use the plain level attack without extraPower and one less power than the
		// main shot.
		int damage = getMaxAtt(level);
		
		for(int i=0;i<sputterEnemy.length;i++){
			if(sputterEnemy[i]!=null){
				addLaser(target.getCenterX(), target.getCenterY(),
						sputterEnemy[i].getCenterX(), sputterEnemy[i].getCenterY()-sputterEnemy[i].height/2, power-1, true, laserDelay,sputterEnemy[i],damage);
				
				if(groundSputter){
					// Each sputter hit also scatters ground lasers, within half the normal spread
					// radius.
					addGroundSputter(sputterEnemy[i].getCenterX(), sputterEnemy[i].getCenterY()-sputterEnemy[i].height/2,groundSputterDistance/2);
				}
			}
		}
		
	}
	
	private boolean checkMorePower(){
		boolean more = false;
		
		// Reset on every call so power from earlier shots does not carry over.
		extraPower = 0;
		
		T07_PrismTurret lst;
		boolean canAtt;
		
		int linkSum = 0;
		
		for(Role start = map.roleList.start;start!=null;start = start.next){
			if((start instanceof T07_PrismTurret) && !start.equals(this)){
				lst = (T07_PrismTurret)start;
				
				canAtt = lst.canAtt();
				// A tower links only if its own canAtt() is true and it is within this tower's
				// sight; otherwise restoreState() is called on it.
				if(canAtt && lst.getDistance(this)<getMaxSight(level)){
					extraPower += lst.power;
					
					// The linked tower gives up its own charge but shows full glow (powerUp = 1),
					// which then decays because attking is false.
					lst.attking = false;
					lst.powerUp = 1;
					// Visual beam from this tower's emitter to the linked tower's emitter, with no
					// target and no damage.
					addLaser(x,y-extraY[level],lst.x,lst.y-extraY[lst.level],lst.power,false,laserDelay,null,0);
					
					linkSum++;
					
					if(linkSum>=extraLinkSum) break;
				}else{
					lst.restoreState();
				}
			}
		}
		
		// Any linked tower counts as more power, and this is what enables sputter in move.
		if(linkSum!=0) more = true;
		
		return more;
	}

}
