package com.brivavan.littlecommander2;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.AntiAirBullet;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.BigCannonBullet;
import com.brivavan.littlecommander2.bullet.BulletLine;
import com.brivavan.littlecommander2.bullet.CannonBullet;
import com.brivavan.littlecommander2.bullet.Coins;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.bullet.HotOilBullet;
import com.brivavan.littlecommander2.bullet.Mine;
import com.brivavan.littlecommander2.bullet.MineOnLand;
import com.brivavan.littlecommander2.bullet.Missile;
import com.brivavan.littlecommander2.bullet.Missile4Air;
import com.brivavan.littlecommander2.bullet.PerfectRound;
import com.brivavan.littlecommander2.bullet.Pickable;
import com.brivavan.littlecommander2.bullet.Poison;
import com.brivavan.littlecommander2.bullet.PoisonBullet;
import com.brivavan.littlecommander2.bullet.PoisonGasMine;
import com.brivavan.littlecommander2.bullet.PoisonGasMineOnLand;
import com.brivavan.littlecommander2.bullet.SW_Bomb;
import com.brivavan.littlecommander2.bullet.UIItemAccelerate;
import com.brivavan.littlecommander2.bullet.UIItemMove;
import com.brivavan.littlecommander2.bullet.V3MissileBullet;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.particle.CatParticleSystem;
import java.util.Vector;

/**
 * Loads one defense map's sprites in stages, then releases them in clear(). The object lists below
 * are static, so they outlive the map until clear() empties them.
 */
public class LSDefenseMapManager extends MapManager{
	public static LSDefenseMapManager instance;
	private boolean loadFinish;
	private int[] mapEntranceArrow;
	private int menuOffsetIndex;
	private boolean menuIn;
	private int selectedMenu;
	private int[] showArrows;
	public Playerr aim;
	public Playerr finish;
	public CollisionArea[] winArea, loseArea;
	
	/**
	 * 地图上,所有的雷都保存在这里
	 * 
	 */
	public static Vector<BaseBullet> mines = new Vector<BaseBullet>(); 
	/**
	 * 地图上,所有的子弹都保存在这里
	 * 
	 */
	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();
	
	public static Vector<BaseBullet> explo_filter = new Vector<BaseBullet>();
	
	public static Vector<BaseBullet> explo_normal = new Vector<BaseBullet>();
	
	public static Vector<BaseBullet> explo_coins = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_single = new Vector<BaseBullet>();  
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();
	public static Vector<Pickable> pickable = new Vector<Pickable>();
	public static Vector<BaseBullet> animBottom = new Vector<BaseBullet>();
	public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();
	
	public static Vector<Notification> notifications = new Vector<Notification>(); 
	
	public Playerr dialogAni;
	
	public Frame laserAim;
	
	public Image fire0, fire1, smoke0, smoke1, poison, oil0, s2, s3, cloud1;

	// resource
	public Playerr moduleAnim, specialWeapon, setting, control, icon,  explo_cannon, 
			explo_blood, explo_bullet, explo_emp, explo_v3, explo_vehicle, explo_building, explo_ion, explo_cannon1, hpAni,
			 smoke,flame, bullet,effects;
	public Playerr[] arrows, enemiesAni;
	/**
	 * Six tower slots. loadResource builds one turret per id, so the ids must be set before its
	 * towers stage runs.
	 */
	public int[] towerIds = new int[6];
	public BaseTurret[] towers;
	public BaseTurret selectedTurret;

	public LSDefenseMap map;
	public LSDefenseGame game;
	public LSDefenseCover cover;
	public EnemyHandler handler;
	public Tutorials tutorials;
	public Tutorials tutorialsBak;

	public int level;
	public int diff;
	public int gameType;
	public int state = 0;

	public CollisionArea[] menuArea, towerArea, weaponArea, buyArea, buyBtnArea, towerDescriptArea, iconArea, missionArea, settingArea, controlArea;
	/**
	 * 地图资源加载进度
	 */
	@Override
	public void loadResource(int p){
		if(loadFinish)return;
		// Only progress values that are multiples of 5 do work, such as 0, 5 and 10. Each such
		// call loads at most one stage of the chain below.
		if(p%5!=0)return;
		// Tutorials are created once, and only for level 0 at difficulty 0 while
		// availableDiff[1][0] is still false. The instance is also kept in tutorialsBak so clear()
		// can release it.
		if(tutorials == null && level == 0 && diff == 0 && !game.cover.client.user.availableDiff[1][0]){
			tutorials = new Tutorials(this);
			tutorialsBak = tutorials;
			tutorials.init();
		}
		// Each branch tests the field that its own stage assigns. A later stage runs only once
		// every earlier field is non-null, so the order of these branches is the loading order.
		if(fire0==null){
			fire0 = Tool.getImage(Sys.spriteRoot+"fx_flame1");
			fire1 = Tool.getImage(Sys.spriteRoot+"flame");
			smoke0 = Tool.getImage(Sys.spriteRoot+"smoke");
			smoke1 = Tool.getImage(Sys.spriteRoot+"smoke1");
			poison = Tool.getImage(Sys.spriteRoot+"poison");
			oil0 = Tool.getImage(Sys.spriteRoot+"oil0");
			s2 = Tool.getImage(Sys.spriteRoot+"s2");
			s3 = Tool.getImage(Sys.spriteRoot+"s3");
			cloud1 = Tool.getImage(Sys.spriteRoot+"cloud1");
		}else if(aim==null){
			aim = new Playerr(Sys.spriteRoot+"Aim");
			specialWeapon = new Playerr(Sys.spriteRoot+"SpecialWeapon", true, true);
			moduleAnim = new Playerr(Sys.spriteRoot+"UI_Module", true, true);
		}else if(setting==null){
			setting = new Playerr(Sys.spriteRoot+"UI_Setting", true, true);
			setting.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			settingArea = setting.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		}else if(control == null){
			control = new Playerr(Sys.spriteRoot+"UI_Control", true, true);
			control.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			controlArea = control.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			// control area
			towerArea = control.getFrame(8).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			menuArea = control.getFrame(11).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			towerDescriptArea = control.getFrame(14).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			weaponArea = control.getFrame(9).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			missionArea = control.getFrame(72).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			buyArea = control.getFrame(111).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			buyBtnArea = control.getFrame(112).getCollisionAreas();
		}else if(icon == null){
			icon = new Playerr(Sys.spriteRoot+"UI_Icon");
			iconArea = icon.getFrame(0).getCollisionAreas();
		}else if(explo_cannon==null){
			explo_ion = new Playerr(Sys.spriteRoot+"Explo_Ion", true, true);
			explo_blood = new Playerr(Sys.spriteRoot+"Explo_blood");
			explo_building = new Playerr(Sys.spriteRoot+"Explo_building", true, true);
			explo_bullet = new Playerr(Sys.spriteRoot+"Explo_bullet");
			explo_cannon = new Playerr(Sys.spriteRoot+"Explo_cannon");
			explo_cannon1 = new Playerr(Sys.spriteRoot+"Explo_cannon1");
			explo_emp = new Playerr(Sys.spriteRoot+"Explo_emp");
			explo_v3 = new Playerr(Sys.spriteRoot+"Explo_v3", true, true);
			explo_vehicle = new Playerr(Sys.spriteRoot+"Explo_vehicle");
		}else if(finish == null){
			
			if(Lan.TYPE==Lan.TYPE_CN_ZH||Lan.TYPE==Lan.TYPE_CN_TW)
				finish = new Playerr(Sys.spriteRoot+"UI_Finish_CN", true, true);
			else
				finish = new Playerr(Sys.spriteRoot+"UI_Finish", true, true);
			finish.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// For gameType 0, 1 or 2 the win and lose areas come from frame pairs 0/1, 39/40 and
			// 34/35. Any other type leaves winArea and loseArea unset.
			if(gameType==0){
				winArea = finish.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
				loseArea = finish.getFrame(1).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);				
			}else if(gameType==1){
				winArea = finish.getFrame(39).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
				loseArea = finish.getFrame(40).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			}else if(gameType==2){
				winArea = finish.getFrame(34).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
				loseArea = finish.getFrame(35).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			}
		}else if(arrows == null){
			arrows = new Playerr[4];
			for(int i=0; i<arrows.length; i++){
				arrows[i] = new Playerr(Sys.spriteRoot+"Arrow", true, true);
				arrows[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}else if(towers == null){
			// One turret for each entry of towerIds, in the same slot order.
			towers = new BaseTurret[towerIds.length];
			for(int i=0; i<towerIds.length; i++){
				towers[i] = getTower(towerIds[i], true);
			}
		}else if(enemiesAni==null){
			enemiesAni = new Playerr[Enemys.datas.length];
			for(int i=0; i<enemiesAni.length; i++){
				// Enemy sprite names use a two-digit index, so 7 gives "E07" and 12 gives "E12".
				// There is one sprite per entry of Enemys.datas.
				enemiesAni[i] = new Playerr(Sys.spriteRoot+"E"+(i<10? "0" : "")+i, false, false, false, Pixmap.Format.RGBA4444);
				enemiesAni[i].playAction(3, -1);
			}
		}else if(hpAni == null){
			dialogAni = new Playerr(Sys.spriteRoot+"UI_Dialog", true, true);
			hpAni = new Playerr(Sys.spriteRoot+"HP", false, false, false, Pixmap.Format.RGBA4444);
			smoke = new Playerr(Sys.spriteRoot+"Smoke");
			flame = new Playerr(Sys.spriteRoot+"Flame");
			bullet = new Playerr(Sys.spriteRoot+"Bullet00", true, true);
			effects = new Playerr(Sys.spriteRoot+"Effects", true, true);
			// Taken from effects, so it must follow the line that creates effects.
			laserAim = effects.getAction(19).getFrame(0);
			map.setLayer0(new LSDefenseMap.MapLayer(){
				@Override
				public void draw(Graphics g, float offx,float offy) {
					// Mines are drawn first, so animBottom entries are drawn over them on this
					// bottom layer.
					for(int i=0; i<mines.size(); i++){
						BaseBullet bullet =  mines.elementAt(i);
						bullet.paint(g, offx, offy);
					}
					for(int i=0; i<animBottom.size(); i++){
						BaseBullet bullet = animBottom.elementAt(i);
						if(bullet.dead){
							bullet.clear();
							// Removing an entry shifts the later ones down by one. The i-- keeps
							// the next entry from being skipped.
							animBottom.removeElement(bullet);
							i--;
						}else{
							bullet.logic();
						}
						bullet.paint(g, offx, offy);
					}
				}
			});
		}else{
			// Once this is set, every later call returns at once. Ad requests are turned off when
			// loading ends.
			loadFinish = true;
			LSDefenseMain.instance.handler.setEnableAdRequest(false, 0);
			System.gc();
		}
	}
	private void resetDatas(){
		handler.firstRequest();
		state = 0;
		menuIn = false;
		menuOffsetIndex = 0;
		// -1 means no menu is selected.
		selectedMenu = -1;
		selectedTurret = null;
		setMapView();
	}
	private void setMapView(){
		// The viewport covers the whole map, and zoom can range from the minimum pinch zoom to
		// 1.5.
		map.setViewport(0, 0, map.mapRealWidth, map.mapRealHeight);
		map.setForceMinRect(true);
		StageApplicationAdapter.instance.setPinchZoomSettings(StageApplicationAdapter.instance.minPinchZoom, 1.5f, 0.05f);
		StageApplicationAdapter.instance.setCameraPos(Global.scrWidth/2, 0.0f);
		StageApplicationAdapter.instance.setEnablePinchZoom(true);
		// The target zoom is the minimum, so the view opens at the widest zoom allowed.
		StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
		initDecalStage();
	}

	@Override
	public void clear() {
		// The parent's clear runs before this class frees its own resources.
		super.clear();
		// Released through tutorialsBak, which holds the instance created in loadResource. Both
		// references are dropped together.
		if(tutorialsBak!=null){
			tutorialsBak.clear();
			tutorialsBak = null;
			tutorials = null;
		}
		// These resources are dereferenced with no null check. This must run only after
		// loadResource has finished every stage.
		effects.clear();
		fire0.recycle();
		fire1.recycle();
		smoke0.recycle();
		smoke1.recycle();
		poison.recycle();
		oil0.recycle();
		s2.recycle();
		s3.recycle();
		cloud1.recycle();
		moduleAnim.clear();
		specialWeapon.clear();
		aim.clear();
		control.clear();
		setting.clear();
		icon.clear();
		explo_cannon.clear();
		explo_blood.clear();
		explo_bullet.clear();
		explo_emp.clear();
		explo_v3.clear();
		explo_vehicle.clear();
		explo_building.clear();
		explo_ion.clear();
		explo_cannon1.clear();
		finish.clear();
		hpAni.clear();
		smoke.clear();
		flame.clear();
		bullet.clear();
		dialogAni.clear();
		int i;
		// Each static list has every element cleared before the list is emptied. The lists are
		// shared, so a later map would otherwise still hold this map's objects.
		for (i = 0; i < mines.size(); i++) {
			BaseBullet b = mines.elementAt(i);
			b.clear();
		}
		mines.clear();
		for (i = 0; i < bullets.size(); i++) {
			BaseBullet b = bullets.elementAt(i);
			b.clear();
		}
		bullets.clear();
		for (i = 0; i < explo_filter.size(); i++) {
			BaseBullet b = explo_filter.elementAt(i);
			b.clear();
		}
		explo_filter.clear();
		for (i = 0; i < explo_normal.size(); i++) {
			BaseBullet b = explo_normal.elementAt(i);
			b.clear();
		}
		explo_normal.clear();
		for (i = 0; i < explo_coins.size(); i++) {
			BaseBullet b = explo_coins.elementAt(i);
			b.clear();
		}
		explo_coins.clear();
		for (i = 0; i < explo_single.size(); i++) {
			BaseBullet b = explo_single.elementAt(i);
			b.clear();
		}
		explo_single.clear();
		for (i = 0; i < overSky.size(); i++) {
			BaseBullet b = overSky.elementAt(i);
			b.clear();
		}
		overSky.clear();
		// Pickable elements are read as BaseBullet, so they are released the same way as the
		// others.
		for (i = 0; i < pickable.size(); i++) {
			BaseBullet b = pickable.elementAt(i);
			b.clear();
		}
		pickable.clear();
		for (i = 0; i < animHUD.size(); i++) {
			BaseBullet b = animHUD.elementAt(i);
			b.clear();
		}
		animHUD.clear();
		for (i = 0; i < animBottom.size(); i++) {
			BaseBullet b = animBottom.elementAt(i);
			b.clear();
		}
		animBottom.clear();
		for (i = 0; i < notifications.size(); i++) {
			Notification b = notifications.elementAt(i);
			b.clear();
		}
		notifications.clear();
		// Particles are only removed from the list. No per-element clear is called on them.
		particles.clear();
		
		for (i = 0; i < arrows.length; i++) {
			arrows[i].clear();
			arrows[i] = null;
		}

		arrows = null;
		for (i = 0; i < towers.length; i++) {
			// Tower slots are null-checked before clearing, unlike the other arrays here.
			if(towers[i]!=null){
				towers[i].clear();
				towers[i] = null;
			}
		}
		towers = null;
		for(i=0; i<enemiesAni.length; i++){
			enemiesAni[i].clear();
			enemiesAni[i] = null;
		}
		enemiesAni = null;
		
		effects = null;
		fire0 = null;
		fire1 = null;
		smoke1 = null;
		poison = null;
		oil0 = null;
		s2 = null;
		s3 = null;
		cloud1 = null;
		aim = null;
		moduleAnim = null;
		specialWeapon = null;
		control = null;
		setting = null;
		icon = null;
		finish = null;
		arrows = null;
		towers = null;
		enemiesAni = null;
 		hpAni = null;
		smoke = null;
		flame = null;
		bullet = null;
		explo_cannon = null;
		explo_blood = null;
		explo_bullet = null;
		explo_emp = null;
		explo_v3 = null;
		explo_vehicle = null;
		showArrows = null;
		mapEntranceArrow = null;
		// The handler is cleared before its reference is dropped.
		handler.clear();
		handler = null;
		// Pools are released only after every list that may still hold pooled objects has been
		// emptied.
		Animation.releasePool();
		AntiAirBullet.releasePool();
		BigCannonBullet.releasePool();
		BulletLine.releasePool();
		CannonBullet.releasePool();
		Coins.releasePool();
		Explo.releasePool();
		HotOilBullet.releasePool();
		Mine.releasePool();
		MineOnLand.releasePool();
		Missile.releasePool();
		Missile4Air.releasePool();
		PerfectRound.releasePool();
		Poison.releasePool();
		PoisonBullet.releasePool();
		PoisonGasMine.releasePool();
		PoisonGasMineOnLand.releasePool();
		SW_Bomb.releasePool();
		UIItemAccelerate.releasePool();
		UIItemMove.releasePool();
		V3MissileBullet.releasePool();
		stopBGM();
	}

}
