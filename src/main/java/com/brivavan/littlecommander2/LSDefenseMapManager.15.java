package com.brivavan.littlecommander2;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.KnowledgeNotification;
import com.brivavan.littlecommander2.notify.MedalNotification;
import com.brivavan.littlecommander2.notify.MedalOnShow;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.littlecommander2.tower.T00_GatlingTurret;
import com.brivavan.littlecommander2.tower.T01_FrostTurret;
import com.brivavan.littlecommander2.tower.T02_MissileTurret;
import com.brivavan.littlecommander2.tower.T03_FireTurret;
import com.brivavan.littlecommander2.tower.T04_RadarTurret;
import com.brivavan.littlecommander2.tower.T05_AntiAirTurret;
import com.brivavan.littlecommander2.tower.T06_CannonTurret;
import com.brivavan.littlecommander2.tower.T07_PrismTurret;
import com.brivavan.littlecommander2.tower.T08_MachineGunTurret;
import com.brivavan.littlecommander2.tower.T09_HotOilTurret;
import com.brivavan.littlecommander2.tower.T10_LandmineTurret;
import com.brivavan.littlecommander2.tower.T11_PoisonGasTurret;
import com.brivavan.littlecommander2.tower.T12_EnhanceTurret;
import com.brivavan.littlecommander2.tower.T13_CondenserTurret;
import com.brivavan.littlecommander2.tower.T14_KineticCannonTurret;
import com.brivavan.littlecommander2.tower.T15_V3MissileTurret;
import com.brivavan.particle.CatParticleSystem;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager{
	public static LSDefenseMapManager instance;
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();
	public static Vector<Notification> notifications= new Vector<Notification>();
	public int allKills;
	public Dialog dialog;
	public AntiCrackNum score = new AntiCrackNum();
	public int[] kills;
	public boolean isPaused;
	public int gameType;
	public int level;
	public LSDefenseMap map;
	public LSDefenseGame game;
	public LSDefenseCover cover;
	public int weaponPoint = 100;
	public boolean weaponIn;
	private boolean weaponFlash;
	/**
	 * Before this game's score is added, the account's lifetime score is clamped to the last
	 * (highest) entry of rankScore.
	 */
	public void addScore(int enemyId, int score) {
		if(game.cover.client.user.allScore.getValue() > game.cover.rankScore[game.cover.rankScore.length-1]){
			game.cover.client.user.allScore.setValue(game.cover.rankScore[game.cover.rankScore.length-1]);
		}
		this.score.addValue(score);
		// enemyId must be a valid index into kills.
		kills[enemyId]++;
		allKills++;
		game.cover.client.user.allKilled++;
		// All three kill thresholds are checked on every kill, so a total of 100000 or more
		// requests medals 5, 4 and 3 in that order. getAchieve acts only on medals not yet
		// unlocked or on level-medal upgrades, so repeated calls are harmless.
		if(game.cover.client.user.allKilled >= 100000){
			getAchieve(5);
		}
		if(game.cover.client.user.allKilled >= 10000){
			getAchieve(4);
		}
		if(game.cover.client.user.allKilled >= 1000){
			getAchieve(3);
		}
		
		
		if(cover.getRankLevel() >= 65){
			LSDefenseMapManager.instance.getAchieve(13);
		}
		if(cover.getRankLevel() >= 90){
			LSDefenseMapManager.instance.getAchieve(14);
		}
		
	}
	
	/**
	 * Returns true when something changed. A first unlock pauses the game, grants one commander
	 * star, records the map, time and rank, and saves. For an already unlocked medal, only the
	 * per-level slot can still change.
	 */
	public boolean getAchieve(int id){
			if(!cover.client.user.MedalUnlock[id].finished){
				isPaused = true;
				// The tutorial tip is queued only while its counter is positive. Each medal unlock
				// uses up one showing.
				if(cover.client.user.tutorialNotificationTime[1] > 0){
					KnowledgeNotification n = new KnowledgeNotification(1,0);
					notifications.add(n);
					cover.client.user.tutorialNotificationTime[1]--;
				}
				cover.client.user.commanderStar.addValue(1);
				cover.client.user.MedalUnlock[id].finished = true;
				cover.client.user.MedalUnlock[id].map = level;
				cover.client.user.MedalUnlock[id].time = System.currentTimeMillis();
				// Rank is stored in steps of five levels; rank level 67 stores 13.
				cover.client.user.MedalUnlock[id].rank = cover.getRankLevel() / 5;
				int loc;
				// Only gameType 0 fills per-level slots. A slot is replaced only by a medal with a
				// higher id than the one it holds.
				if(gameType == 0&&(loc=MedalNotification.getMedalLocation(id))!=-1&&cover.client.user.levelMedal[level][loc].medalId < id){
					if(gameType == 0){
						cover.client.user.levelMedal[level][loc].finished = true;
						cover.client.user.levelMedal[level][loc].medalId = id;
						cover.client.user.levelMedal[level][loc].map = level;
						cover.client.user.levelMedal[level][loc].time = System.currentTimeMillis();
						cover.client.user.levelMedal[level][loc].rank = cover.getRankLevel() / 5;

					}
				}
				cover.saveUserRMS();
				MedalNotification n = new MedalNotification(id,cover.client.user.MedalUnlock[id].map,cover.client.user.MedalUnlock[id].time,cover.client.user.MedalUnlock[id].rank,true);
				notifications.add(n);
				SoundPlayer.play(Sys.soundRoot+"ui_achievement");
				return true;
			}else{
				int loc;
				// An already unlocked medal can still upgrade this level's slot. It is shown on
				// the HUD with the credits sound instead of a full notification.
				if(gameType == 0&&(loc=MedalNotification.getMedalLocation(id))!=-1&&cover.client.user.levelMedal[level][loc].medalId < id){
					cover.client.user.levelMedal[level][loc].finished = true;
					cover.client.user.levelMedal[level][loc].medalId = id;
					cover.client.user.levelMedal[level][loc].map = level;
					cover.client.user.levelMedal[level][loc].time = System.currentTimeMillis();
					cover.client.user.levelMedal[level][loc].rank = cover.getRankLevel() / 5;
					cover.saveUserRMS();
					animHUD.add(new MedalOnShow(id));
					SoundPlayer.play(Sys.soundRoot+"ui_get_credits");
					return true;
				}
				return false;
			}
		}
	/**
	 * Indexes 0 to 15 map to turret types, and any other index returns null. Only some turret
	 * types take demoMode.
	 */
	private BaseTurret getTower(int index, boolean demoMode) {
		BaseTurret tower = null;
		switch(index) {
			case 0:
				tower = new T00_GatlingTurret(index, map);
				break;
			case 1:
				tower = new T01_FrostTurret(index, map, demoMode);
				break;
			case 2:
				tower = new T02_MissileTurret(index, map);
				break;
			case 3:
				tower = new T03_FireTurret(index, map, demoMode);
				break;
			case 4:
				tower = new T04_RadarTurret(index, map);
				break;
			case 5:
				tower = new T05_AntiAirTurret(index, map);
				break;
			case 6:
				tower = new T06_CannonTurret(index, map);
				break;
			case 7:
				tower = new T07_PrismTurret(index, map);
				break;
			case 8:
				tower = new T08_MachineGunTurret(index, map);
				break;
			case 9:
				tower = new T09_HotOilTurret(index, map, demoMode);
				break;
			case 10:
				tower = new T10_LandmineTurret(index, map);
				break;
			case 11:
				tower = new T11_PoisonGasTurret(index, map, demoMode);
				break;
			case 12:
				tower = new T12_EnhanceTurret(index, map);
				break;
			case 13:
				tower = new T13_CondenserTurret(index, map);
				break;
			case 14:
				tower = new T14_KineticCannonTurret(index, map);
				break;
			case 15:
				tower = new T15_V3MissileTurret(index, map);
				break;
		}
		return tower;
	}
	
	/**
	 * Duplicates are detected with equals, so an equal system is never added twice.
	 */
	public static void addParticle(CatParticleSystem particle){
		boolean exist = false;
		for(int i = 0;i<particles.size();i++){
			if(particles.get(i).equals(particle)){
				exist = true;
				break;
			}
		}
		if(!exist){
			particles.add(particle);
		}
	}
	public static void removeParticle(CatParticleSystem particle){
		for(int i = 0;i<particles.size();i++){
			if(particles.get(i).equals(particle)){
				// Only the first equal entry is removed.
				particles.remove(i);
				break;
			}
		}
	}
	
	public static void addUIObj(BaseBullet bullet){
		animHUD.add(bullet);
	}
	
	public void addWeaponPts(int pts){
		// Caps at the user's maximum. A negative pts is added as is, and a current value above the
		// maximum is pulled down to it.
		if(weaponPoint+pts<cover.client.user.getMaxWeaponPts()){
			weaponPoint+=pts;
		}else{
			weaponPoint = cover.client.user.getMaxWeaponPts();
		}
	}
	
	public void teachSuperWeapon() {
		isPaused = true;
		dialog = Dialog.createDialog(null, new Dialog.DialogCallBack() {
			public void callback(int option) {
				// Whichever option is chosen, the callback guarantees at least 100 points and
				// enables the weapon.
				if(weaponPoint<100){
					weaponPoint = 100;
				}
				weaponIn = true;
				weaponFlash = true;
			}
		}, Lan.dialogTitle[1], Lan.tutSuperWeapon, Lan.ok);
	}
  }
