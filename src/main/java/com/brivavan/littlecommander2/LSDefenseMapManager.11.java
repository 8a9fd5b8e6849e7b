package com.brivavan.littlecommander2;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Gifts1_Novice_InGame;
import com.brivavan.littlecommander2.notify.Notification;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {

	public int gameType;
	public int level;
	public int diff;
	public int mode;
	public boolean isEndless;

	public int[] towerIds = new int[6];

	public LSDefenseMap map;
	public EnemyHandler handler;

	public LSDefenseGame game;
	public LSDefenseCover cover;

	public boolean win;
	public boolean finished;
	private boolean loadFinish;

	public boolean isPaused;
	private boolean menuIn;
	public boolean weaponIn;
	private boolean musicPressed;
	private boolean soundPressed;
	private boolean backSelected;
	private boolean missionPressed;

	public boolean isSpeedUp;
	public boolean v3PanelPressed;
	private boolean blockMapHandle;

	private float lastReleaseX;
	private float lastReleaseY;
	private long lastReleaseTime;

	public static Vector<Notification> notifications = new Vector<Notification>();

	public Dialog dialog;
	public boolean dialogIn;
	public int dialogOffsetIndex;

	private int[] menuOffset;
	private int menuOffsetIndex;

	private int[] weaponOffset;
	public int weaponOffsetIndex;

	private boolean finishBackPressed;
	private boolean finishAgainPressed;
	private boolean finishContinuePressed;
	private boolean finishNextPressed;

	//buy crystal
	public boolean buyCrystalPressed;
	public boolean showBuyCrystals;
	public int buySelected;

	private boolean showControls;
	
	private int selectedMenu;
	private int selectedWeaponIndex=-1;	
	public int selectedTowerIndex;	
	public boolean showSelectedTowerInfo;	

	public int state = 0;
	
	public static LSDefenseMapManager instance;
	private int pendingState;
	public int speedUpLv=0;

	//tutorial
	public Tutorials tutorials;

	private boolean restarted;

	public CollisionArea[] buyArea;

	public CollisionArea[] menuArea;

	public CollisionArea[] winArea;
	public CollisionArea[] loseArea;

	public CollisionArea[] controlArea;

	public CollisionArea[] settingArea;
	public CollisionArea[] towerDescriptArea;
	
	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (!loadFinish)
			return;

		// Runs before the dialog and notification checks so the tutorial still sees releases that
		// those overlays take.
		if (tutorials != null) {
			tutorials.HUDPointerReleased(x, y, pointer);
		}

		if (dialog != null) {
			dialog.HUDPointerReleased(x, y, pointer);
			return;
		}

		if (notifications.size() > 0) {
			notificationReleased(x, y, pointer);
			return;
		}

		if (showBuyCrystals) {

			// Closing needs both the press and the release on area 6. Areas 0 to 5 buy item i + 6,
			// so area 2 buys item 8.
			if (buyCrystalPressed && buyArea[6].contains(x, y)) {
				dialogIn = false;
			} else {
				for (int i = 0; i < 6; i++) {
					if (buyArea[i].contains(x, y)) {
						LSDefenseCover.instance.handler.buy(i + 6);
						break;
					}
				}
			}
			{
				// The shop selection is cleared on every release while the shop is shown, whether
				// or not anything was hit.
				buySelected = -1;
				buyCrystalPressed = false;
			}
			return;
		}

		// Cleared on every release and set again only when a control button is hit, so a button
		// tap does not also act on the map.
		blockMapHandle = false;

		// A tap more than 240 px from the right edge closes the tower info. With scrWidth 800, a
		// tap at x 500 is 300 px away and closes it.
		if (showSelectedTowerInfo && Global.scrWidth - x > 240) {
			showSelectedTowerInfo = false;
		}

		if (state == 0) {
			if (tutorials == null || tutorials.controlAvailable()) {
				//Switch pinchZoom
				if ((System.currentTimeMillis() - lastReleaseTime) < 500 && Tool.getDistance(lastReleaseX, lastReleaseY, x, y) < 20) {
					float d1 = StageApplicationAdapter.instance.minPinchZoom;
					float d2 = 1;
					float curr = StageApplicationAdapter.instance.targetPinchZoom;
					if ((d2 - curr) > (curr - d1)) {
						StageApplicationAdapter.instance.targetPinchZoom = d2;
					} else {
						StageApplicationAdapter.instance.targetPinchZoom = d1;
					}
				}
				lastReleaseX = x;
				lastReleaseY = y;
				lastReleaseTime = System.currentTimeMillis();

				if (selectedTowerIndex == -1) {
					// Area 15 hides the controls and area 16 shows them. Showing returns at once
					// so the same tap cannot also hit a control under it.
					if (showControls && controlArea[15].contains(x, y)) {
						showControls = false;
						playBtn();
					} else if (!showControls && controlArea[16].contains(x, y)) {
						showControls = true;
						playBtn();
						return;
					}
				}

				
				if (selectedTowerIndex == -1 && showControls) {
					if (controlArea[4].contains(x, y)) {
						blockMapHandle = true;
						// Each tap steps through: off, then on at level 0, then on at level 1,
						// then off again.
						if (isSpeedUp) {
							if(speedUpLv==0){
								speedUpLv=1;
							}else{
								speedUpLv=0;
								isSpeedUp = false;
							}
						} else {
							speedUpLv=0;
							isSpeedUp = true;
						}
						// Zeroing the time means the next quick tap is not read as the second half
						// of a double tap.
						lastReleaseTime=0;
					} else if (controlArea[3].contains(x, y)) {
						blockMapHandle = true;
						isPaused = !isPaused;
						lastReleaseTime=0;
					}else if (controlArea[5].contains(x, y)){
						blockMapHandle = true;
						setState(2);
						menuIn = true;
						menuOffsetIndex = 0;
						StageApplicationAdapter.instance.setEnablePinchZoom(false);
						lastReleaseTime=0;
					}
					// The crystal shop can only be opened while the weapon panel is out.
					if (weaponIn && controlArea[18].contains(x, y)) {
						showBuyCrystals = true;
						dialogIn = true;
						dialogOffsetIndex = 0;
					}
					// When the controls are shown and nothing has a tower selected, any tap other
					// than the open or close buttons pulls the weapon panel back in.
					if (!weaponIn && controlArea[8].contains(x, y)) {
						blockMapHandle = true;
						weaponIn = true;
						weaponOffsetIndex = 0;
						lastReleaseTime=0;
					} else if (weaponIn && controlArea[9].contains(x, y)) {
						blockMapHandle = true;
						weaponIn = false;
						// Starting from the last offset index plays the panel's slide-out from its
						// end.
						weaponOffsetIndex = weaponOffset.length - 1;
						lastReleaseTime=0;
					} else {
						weaponIn = false;
					}
				}
			}
			
		} else if (state == 10) {
			// Taps on setting areas 1, 5 and 6 are ignored here. Only area 8 saves and queues a
			// return to state 0 through pendingState.
			if (!settingArea[1].contains(x, y) 
					&& !settingArea[5].contains(x, y)
					&& !settingArea[6].contains(x, y)) {
				if (settingArea[8].contains(x, y)) {//backArea
					cover.saveUserRMS();
					pendingState=0;
					menuIn = false;
					menuOffsetIndex = menuOffset.length - 1;
					LSDefenseCover.instance.handler.setEnableAdRequest(false, 1);
				}
			}
		}else if (state == 6) {
			if ((tutorials == null || tutorials.controlAvailable()) && showSelectedTowerInfo) {
				if (towerDescriptArea[8].contains(x, y)) {
					showSelectedTowerInfo=false;
				}
			}
		} else if (state == 2) {
			// By && / || precedence, controlArea[5] resumes play whatever selectedMenu holds. The
			// other menu entries act only when the same entry was selected on press.
			if (selectedMenu == 0 && menuArea[1].contains(x, y) || controlArea[5].contains(x, y)) {
				setState(0);
				menuIn = false;
				menuOffsetIndex = menuOffset.length;
				playBtn();
			} else if (selectedMenu == 1 && menuArea[2].contains(x, y)) {
				// The first restart goes straight through. It also goes straight through in
				// campaign, or while the wave count has not passed the level's waves. Otherwise a
				// confirm dialog runs, and for ladder or battle it takes one active point.
				if(!restarted&&(handler.wave<=Level.datas[level].waves||gameType==0)){
					game.cover.saveUserRMS();
					executePickable();

					// Order matters: the level is set before the map loads, and gamePreInit and
					// resetDatas run on the new map before play resumes.
					setLevel(level, mode, diff, towerIds);
					map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
					gamePreInit();
					resetDatas();
					setState(0);
					stopBGM();
					playBGM();
					StageApplicationAdapter.instance.setEnablePinchZoom(true);
					restarted=true;
				}else{
					dialog = Dialog.createDialog(null, 
							new Dialog.DialogCallBack() {
						@Override
						public void callback(int option) {
							if(option==0){
								if(gameType == 0){
									restarted=false;
								}else if(gameType == 1 && game.cover.client.user.activeSumLadder > 0){
									game.cover.client.user.activeSumLadder--;
									restarted=false;
								}else if(gameType == 2 && game.cover.client.user.activeSumBattle > 0){
									game.cover.client.user.activeSumBattle--;
									restarted=false;
								}else{
									LSDefenseMain.instance.handler.showToast(Lan.youneedmoreactive);
									return;
								}
								
								game.cover.saveUserRMS();
								executePickable();

								setLevel(level, mode, diff, towerIds);
								map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
								gamePreInit();
								resetDatas();
								setState(0);
								stopBGM();
								playBGM();
								StageApplicationAdapter.instance.setEnablePinchZoom(true);
							}
						}
						}, Lan.dialogTitle[0], Lan.willLostActivePts, Lan.ok, Lan.back);
				}
			} else if (selectedMenu == 2 && menuArea[3].contains(x, y)) {//settingArea
				menuIn = true;
				menuOffsetIndex = 0;
				setState(10);
			} else if (selectedMenu == 3 && menuArea[4].contains(x, y)) {
				// Endless, ladder and battle quit through finishGame. A campaign quit saves first
				// and needs external storage for the record.
				if(isEndless 
						|| gameType == 1
						|| gameType == 2){
					finishGame(false, false);
				}else{
					if (!Gdx.files.isExternalStorageAvailable()) {
						LSDefenseMain.instance.handler.showToast("Need SD Card to store record.");
						selectedMenu = -1;
						return;
					}

					game.cover.saveUserRMS();
					game.setCurrSys(game.cover, true, true, new Callback() {
						@Override
						public void callback(int code) {
							
							// Each game type returns to its own cover state: 4 for campaign, 6 for
							// ladder, 21 for battle.
							if(gameType == 0){
								game.cover.setState(4, false);
								game.cover.state = 4;
								game.cover.pendingState = 4;
								game.cover.setStateStack(1, 11);
								if (game.cover.client.values.getBoolean("show_gift_level", false)) {
									//show rewards
									game.cover.initGiftType();
								}
							}else if(gameType == 1){
								game.cover.setState(6, false);
							}else if(gameType == 2){
								game.cover.setState(21, false);
							}
							
							StageApplicationAdapter.instance.setEnablePinchZoom(true);
							LSDefenseMain.instance.handler.showInterstitialAd();
						}
					});
				}
				playBtn();
			}else if (controlArea[5].contains(x, y)) {//back
				setState(0);
				menuIn = false;
				menuOffsetIndex = menuOffset.length;
				playBtn();
			}
			
		} else if (state == 5) {
			if (win) {
				if (finishBackPressed && winArea[8].contains(x, y)) {//back Game
					finishCalcImmediately();
					game.setCurrSys(game.cover, true, true, new Callback() {
						@Override
						public void callback(int code) {
							if(gameType == 0){
								game.cover.setState(4, false);
								game.cover.state = 4;
								game.cover.pendingState = 4;
								game.cover.setStateStack(1, 11);
								if (game.cover.client.values.getBoolean("show_gift_level", false)) {
									// show rewards
									game.cover.initGiftType();
								}
								// After a campaign win, if a next level exists (indices up to 59)
								// and is unlocked, the selection moves to it. The later checks
								// override the earlier ones, so the highest unlocked difficulty
								// wins: [true, true, false] gives diff 1. The thumbnail is dropped
								// so it is rebuilt for the new level.
								if (level < 59 && game.cover.client.user.availableDiff[level + 1][0]) {
									game.cover.selectedLevel++;
									if (game.cover.client.user.availableDiff[level + 1][0]) {
										game.cover.diff = 0;
									}
									if (game.cover.client.user.availableDiff[level + 1][1]) {
										game.cover.diff = 1;
									}
									if (game.cover.client.user.availableDiff[level + 1][2]) {
										game.cover.diff = 2;
									}
									game.cover.mapThumb.recycle();
									game.cover.mapThumb = null;
								}
							}else if(gameType == 1){
								game.cover.setState(6, false);
								game.cover.enterLadder();
							}else if(gameType == 2){
								game.cover.setState(21, false);
								game.cover.enterBattle(false);
							}
							game.cover.saveUserRMS(true);
							
							game.cover.client.setKeyDataArrival(true);
							
							LSDefenseMain.instance.handler.showInterstitialAd();
							
							StageApplicationAdapter.instance.setEnablePinchZoom(true);
						}
					});
				} else if (gameType == 0 && finishContinuePressed && winArea[7].contains(x, y)) {
					finishCalcImmediately();
					isEndless = true;
					finished = false;
					isPaused = false;
					setState(0);
					StageApplicationAdapter.instance.setEnablePinchZoom(true);
				} else if (gameType == 0 && finishNextPressed && winArea[9].contains(x, y)) {
					finishCalcImmediately();
					
					boolean couldRestart=true;
					
					if(gameType == 0){
						couldRestart=true;
					}else if(gameType == 1){
						if(game.cover.client.user.activeSumLadder<=0){
							couldRestart=false;
						}else{
							game.cover.client.user.activeSumLadder--;
						}
					}else if(gameType == 1){
						if(game.cover.client.user.activeSumBattle<=0){
							couldRestart=false;
						}else{
							game.cover.client.user.activeSumBattle--;
						}
					}
					
					if(couldRestart){
						game.cover.saveUserRMS();
						setLevel(level, mode, diff, towerIds);
						initDefaultStart();
						map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
						gamePreInit();
						resetDatas();
						setState(0);
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
						stopBGM();
						playBGM();
					}else{
						dialog = Dialog.createDialog(null, null, Lan.dialogTitle[1], Lan.youneedmoreactive, Lan.ok);
					}
				}
			} else {//lose finish
				if(gameType == 0){
					if (finishBackPressed && loseArea[7].contains(x, y)) {//lose back
						finishCalcImmediately();
						game.setCurrSys(game.cover, true, true, new Callback() {
							@Override
							public void callback(int code) {
								if (game.cover.client.values.getBoolean("show_gift_level", false)) {
									//show rewards
									game.cover.initGiftType();
								}
								game.cover.setState(4, false);
								game.cover.state = 4;
								game.cover.pendingState = 4;
								game.cover.setStateStack(1, 11);

								if (isEndless && level < 59 && game.cover.client.user.availableDiff[level + 1][0]) {
									game.cover.selectedLevel++;
									if (game.cover.client.user.availableDiff[level + 1][0]) {
										game.cover.diff = 0;
									}
									if (game.cover.client.user.availableDiff[level + 1][1]) {
										game.cover.diff = 1;
									}
									if (game.cover.client.user.availableDiff[level + 1][2]) {
										game.cover.diff = 2;
									}
									game.cover.mapThumb.recycle();
									game.cover.mapThumb = null;
								}
								
								game.cover.saveUserRMS(true);
								
								LSDefenseMain.instance.handler.showInterstitialAd();
								
								StageApplicationAdapter.instance.setEnablePinchZoom(true);
							}
						});
					} else if (finishAgainPressed && loseArea[8].contains(x, y)) {//lose retry
						finishCalcImmediately();
						boolean couldRestart=true;
						
						if(gameType == 0){
							couldRestart=true;
						}else if(gameType == 1){
							if(game.cover.client.user.activeSumLadder<=0){
								couldRestart=false;
							}else{
								game.cover.client.user.activeSumLadder--;
							}
						}else if(gameType == 1){
							if(game.cover.client.user.activeSumBattle<=0){
								couldRestart=false;
							}else{
								game.cover.client.user.activeSumBattle--;
							}
						}
						
						if(couldRestart){
							game.cover.saveUserRMS();
							setLevel(level, mode, diff, towerIds);
							initDefaultStart();
							map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
							gamePreInit();
							resetDatas();
							setState(0);
							StageApplicationAdapter.instance.setEnablePinchZoom(true);
							stopBGM();
							playBGM();
						}else{
							dialog = Dialog.createDialog(null, null, Lan.dialogTitle[1], Lan.youneedmoreactive, Lan.ok);
						}
					}else if (!isEndless && loseArea[9].contains(x, y) && cover.client.user != null && !cover.client.user.gift0Getted) {
						Gifts1_Novice_InGame n = new Gifts1_Novice_InGame();
						notifications.add(n);
					}
				}else{
					// Ladder and battle losses return to their cover screens without
					// finishCalcImmediately.
					if (finishBackPressed && loseArea[9].contains(x, y)) {//lose back
						game.setCurrSys(game.cover, true, true, new Callback() {
							@Override
							public void callback(int code) {
								
								if(gameType == 1){
									game.cover.setState(6, false);
									game.cover.enterLadder();
								}else if(gameType == 2){
									game.cover.setState(21, false);
									game.cover.enterBattle(false);
								}

								LSDefenseMain.instance.handler.showInterstitialAd();
								
								StageApplicationAdapter.instance.setEnablePinchZoom(true);
							}
						});
					}
				}
			}

        }
			
        // Press flags last for one release only, so a button fires only when the press and the
        // release land on it.
        finishBackPressed = false;
        finishContinuePressed = false;
        finishNextPressed = false;
        finishAgainPressed = false;
		selectedMenu = -1;
		selectedWeaponIndex = -1;
	    soundPressed = false;
	    musicPressed = false;
		backSelected = false;
		missionPressed = false;
		v3PanelPressed = false;
	}
	
	/**
	 * Adds the battle rewards, then saves and uploads the map with the power reward.
	 */
	private void rewardBattle() {
		cover.client.user.credits.addValue(cover.battleCreditReward.getValue());
		cover.client.user.crystals.addValue(cover.battleCrystalReward.getValue());
		cover.client.user.user_honor.addValue(cover.battleHonorReward);
		
		cover.client.saveUserData(true);
		cover.client.uploadForce(cover.selectedNetMap, cover.battlePowerReward.getIntValue());
	}
	
	/**
	 * Adds the ladder rewards plus one of module ladderModuleId, then saves.
	 */
	private void rewardLadder() {
		cover.client.user.credits.addValue(cover.ladderCreditReward.getValue());
		cover.client.user.crystals.addValue(cover.ladderCrystalReward.getValue());
		cover.client.user.user_honor.addValue(cover.ladderHonorReward.getIntValue());
		cover.client.user.modules[cover.ladderModuleId].sum.addValue(1);
		
		cover.client.saveUserData(true);
	}
	
	private void playBtn() {
		SoundPlayer.play(Sys.soundRoot + "ui_btn");
		
	}
}
