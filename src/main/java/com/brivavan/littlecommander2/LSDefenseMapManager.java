/*
 * Runs one tower-defense battle. loadResource builds sprites one stage per call, setLevel resets
 * per-level counters, and logic advances the game one or more steps per frame. paint and paintHUD
 * draw the map and overlay layers, while the touch handlers build, upgrade and sell towers, fire
 * special weapons and drive the menus and the end screen. Bullets, explosions, mines, pickables
 * and notifications sit in static Vectors that other code fills through addBullet, addExplo and
 * the static instance; this class steps and prunes them. The integer state picks which logic,
 * drawing and input branch runs. setLevel must come before init, and prepare before stepNormal and
 * drawNormal.
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CallBackLater;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CycleNum;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.DecalStage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.j2me.lcdui.Updater;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.AntiAirBullet;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.BigCannonBullet;
import com.brivavan.littlecommander2.bullet.BulletLine;
import com.brivavan.littlecommander2.bullet.CannonBullet;
import com.brivavan.littlecommander2.bullet.Coins;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.bullet.FilterImagelaser;
import com.brivavan.littlecommander2.bullet.HotOilBullet;
import com.brivavan.littlecommander2.bullet.ImageLaser0;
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
import com.brivavan.littlecommander2.bullet.SW_Bomber;
import com.brivavan.littlecommander2.bullet.SW_Electric;
import com.brivavan.littlecommander2.bullet.SW_Fanaticism;
import com.brivavan.littlecommander2.bullet.SW_Mine;
import com.brivavan.littlecommander2.bullet.SW_Money;
import com.brivavan.littlecommander2.bullet.SW_NuclearBomb;
import com.brivavan.littlecommander2.bullet.SW_Plunder;
import com.brivavan.littlecommander2.bullet.SW_PoisonRocket;
import com.brivavan.littlecommander2.bullet.UIItemAccelerate;
import com.brivavan.littlecommander2.bullet.UIItemMove;
import com.brivavan.littlecommander2.bullet.V3MissileBullet;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.def.LevelWaveBean;
import com.brivavan.littlecommander2.def.Missions;
import com.brivavan.littlecommander2.def.Paths;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.net.LSClient;
import com.brivavan.littlecommander2.notify.AnimScaleNotification;
import com.brivavan.littlecommander2.notify.DestroyNotification;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Gifts1_Novice_InGame;
import com.brivavan.littlecommander2.notify.KnowledgeNotification;
import com.brivavan.littlecommander2.notify.MedalNotification;
import com.brivavan.littlecommander2.notify.MedalOnShow;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.notify.TextNotification;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Defense map manager. Among other things it sorts explosions, bullets,
 * mines and overhead objects into their lists, ends a game with its
 * rewards and achievements, and sets up the star particles shown at the end.
 * <p>
 * 游戏战斗的管理类
 * <p>
 * Loads one defense map's sprites in stages, then releases them in clear(). The object lists below
 * are static, so they outlive the map until clear() empties them.
 * <p>
 * Map manager that also draws the weapon panel, which slides in from the side and shows weapon
 * point progress.
 * <p>
 * Map manager that also holds the state of the selected-tower detail panel: the slide step, the
 * layout areas and the per-tower bar percentages.
 */
public class LSDefenseMapManager extends MapManager {

	private static final int DISP = 0;
	/**
	 * FINISH equals 5, the state finishGame sets; paintHUD and the pointer handlers test that raw
	 * value to show and drive the end screen.
	 */
	public static final int FINISH = 5;

	private int firstDelay;

	public int startLife;

	/**
	 * gameType is compared against literal 0, 1 and 2 in this class. 0 creates the MissionChecker
	 * and uses finish frames 0 and 1. 1 uses frames 39 and 40 and pays rewardLadder on a win. 2
	 * uses frames 34 and 35 and pays rewardBattle.
	 */
	public static final int GTYPE_LOCAL = 0, GTYPE_LADDER = 1, GTYPE_BATTLE = 2;

	private static final int IN = 3;
	private static final int OUT = 1;
	public static final int LASER = 11;

	/**
	 * MENU and state_building share the value 2, so paint treats the in-game menu like main play
	 * while paintHUD overlays the menu. MENU_UPGRADE, MENU_SELL and MENU_DETAILS line up with the
	 * selectedUpgradeMenu values 0, 1 and 2 that the hit tests set.
	 */
	public static final int MENU = 2;
	public static final int MENU_DETAILS = 2;
	public static final int MENU_SELL = 1;
	public static final int MENU_UPGRADE = 0;
	/**
	 * These match missionType 0, 1 and 2. They decide whether drawControls and finishGame count
	 * waves reached, elapsed game time or kills.
	 */
	public static final int MISSION_SUM = 2;
	public static final int MISSION_TIME = 1;

	public static final int MISSION_WAVE = 0;

	public static final int MODE_LUCK = 1;
	public static final int MODE_NORMAL = 0;
	public static final int NORMAL = 0;

	public static final int PREPARE = 1;
	public static final int PRE_WAVE = 3;
	public static final int SETTING = 10;
	private static final int STAY = 2;
	public static final int TUTORIAL = 9;
	/**
	 * UPGRADE is state 6, entered when a placed turret is pressed. It shows the three-button
	 * upgrade menu until a release sells, upgrades or deselects.
	 */
	public static final int UPGRADE = 6;
	public static final int UPGRADEMENU_SIZE = 80;

	/**
	 * state_weapon equals UPGRADE (6), so paint draws the live range preview of the selected
	 * turret in that state. state_showLaser equals LASER (11), the only state that runs
	 * logicLaser.
	 */
	public static final int state_main = 0;
	public static final int state_building = 2;
	public static final int state_weapon = 6;
	public static final int state_showLaser = 11;
	/**
	 * prepareState values for the incoming-wave banner. prepare sets SHOW, and stepPrepareInfo
	 * walks SHOW for prepareLimit steps, STAY for prepareStayLimit steps and HIDING for
	 * prepareLimit steps before returning to HIDE. drawReport tests them as raw 1, 2 and 3.
	 */
	private static final int PREPARE_STATE_PREPARE_HIDE = 0;
	private static final int PREPARE_STATE_PREPARE_SHOW = 1;
	private static final int PREPARE_STATE_PREPARE_SHOW_AND_STAY = 2;
	private static final int PREPARE_STATE_PREPARE_HIDING = 3;

	public LSDefenseGame game;
	/**
	 * setLevel records rank progress here: the first rank threshold above the player's total
	 * score, and how far the score has come within that band. For example, a total of 1500 between
	 * thresholds 1000 and 2000 gives startPercent 50.
	 */
	private int startPercent = 0;
	private int startRank = 0;

	public Image oil0;

	public Image fire0, fire1;
	public Image smoke0, smoke1;
	public Image cloud1;
	public Image s2, s3;

	public Image poison;

	/**
	 * Created only when gameType is 0; stepNormal, finishGame and the mission panel in
	 * drawControls use it only in that mode.
	 */
	public MissionChecker checker;
	public int missionType;
	public boolean showMission, showMissionTime;
	public float missionAlpha;

	/**
	 * score collects the per-kill points passed to addScore; drawFinishGameHUD copies it into
	 * scores[0] for the tally.
	 */
	public AntiCrackNum score = new AntiCrackNum();
	public AntiCrackNum life = new AntiCrackNum();

	public Playerr finish;
	public Playerr hpAni, icon;

	/**
	 * Collision areas read from the finish and control animations in loadResource. winArea 0 to 2
	 * hold the three star slots; the other indexes are the buttons and tally rows used by the
	 * finish screen code.
	 */
	public CollisionArea[] winArea, loseArea, menuArea, missionArea;

	/**
	 * Every static Vector is shared by all managers. Its contents outlive any one instance unless
	 * cleared.
	 * <p>
	 * 地图上,所有的雷都保存在这里
	 */
	public static Vector<BaseBullet> mines = new Vector<BaseBullet>();

	/**
	 * Items dropped on the map. stepBullets runs logic on those not yet picked and drops picked
	 * ones. executePickable collects all the rest at once when a game ends or restarts.
	 */
	public static Vector<Pickable> pickable = new Vector<Pickable>();

	/**
	 * Must be set before loadResource reaches its finish stage, which picks the winArea and
	 * loseArea frames from it.
	 */
	public int gameType;
	//控制按下的状态
	//屏蔽本次地图的操作
	private boolean blockMapHandle;
	public boolean thisLevelWeaponTutShowed;
	private boolean notificationOnShow;
	private boolean rateOnshow;
	private boolean restarted;
	/**
	 * Set by prepare to the wave about to start; drawReport lists each entry's enemy icon, name,
	 * count and hp from it.
	 */
	public Vector<LevelWaveBean> nextEnemiesId;
	/**
	 * addMoney is a pending bonus. drawControls shows it as "+amount" while addMoneyLimit counts
	 * down one per HUD frame, and credits it once when the limit reaches zero.
	 */
	public int addMoney;
	public int addMoneyLimit;
	/**
	 * Running total of refunds from selling turrets in this game; the finish tally charges 400
	 * points per unit of it.
	 */
	private int sellMoney;
	public int buildTowers;
	/**
	 * The finish tally awards 10000 points for each unit of destroy.
	 */
	public int destroy;
	/*
	 *本局的金钱数
	 */
	public AntiCrackNumF money = new AntiCrackNumF();

	private int bomberPower = 10000;

	/*
	 * 升级花费按此比例减免
	 */
	public float moneyGiveBackPercent = 0f;

	/**
	 * aimTime counts laser ticks from zero. For the first aimTimeLimit (60) ticks the laser only
	 * shows its growing reticle; damage starts once aimTime passes the limit.
	 */
	private int aimTime, aimTimeLimit = 60;
	/**
	 * Set only by the final loadResource stage. Until then stepNormal does nothing and every
	 * pointer handler returns at once.
	 */
	private boolean loadFinish;
	/**
	 * Rank index before the current tally; drawFinishGameHUD compares each new rank against it to
	 * award commander stars and rank notifications.
	 */
	private int lastRank;
	/*
	 *本局的武器点数
	 */
	public int weaponPoint = 100;
	//对已经选择的武器的控制
	public SpecialWeapon selectedWeapon;
	/**
	 * These selection indexes start at -1, which is outside any array index.
	 * <p>
	 * Index 0 to 2 of the pressed weapon slot; -1 means none, so every icon draws at full scale.
	 */
	private int selectedWeaponIndex = -1;
	//关卡
	public int mode, level, allKills, diff;// mode :0:normal , 1:luck mode
	//是否是无尽.
	public boolean isEndless, newDiff = false, freeRadarGiven;
	/**
	 * Number of game steps per frame while speed-up is on, indexed by speedUpLv: level 0 runs
	 * every step 4 times per frame, level 1 runs it 6 times.
	 */
	private int[] speedUpRate = { 4, 6 };
	public int speedUpLv = 0;
	/**
	 * Explosion lists are split by draw style. drawNormal paints explo_filter, explo_normal,
	 * explo_single, overSky and explo_coins in that order after the plane layer, so later lists
	 * appear on top.
	 */
	public static Vector<BaseBullet> explo_filter = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_normal = new Vector<BaseBullet>();

	public static Vector<BaseBullet> explo_coins = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_single = new Vector<BaseBullet>();
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	/**
	 * 地图上,所有的子弹都保存在这里
	 */
	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();
	/**
	 * Objects drawn above the planes, such as the bomber that releaseSpecialWeapon adds for weapon
	 * id 3 through addOverSkyObject.
	 */
	public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();
	//动画效果,在最底层
	public static Vector<BaseBullet> animBottom = new Vector<BaseBullet>();
	/**
	 * HUD-space animations. drawPickableHUD steps and paints them every HUD frame at screen
	 * coordinates, and executePickable runs execute on each one before clearing them.
	 */
	public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();
	/**
	 * Modal messages. While any exists, HUD touches go only to the last one added, and
	 * drawNotifications sets notificationOnShow, which pauses the finish-screen score drain.
	 */
	public static Vector<Notification> notifications = new Vector<Notification>();
	/**
	 * Toasts advance in stepToasts and draw in drawToasts but never receive touches.
	 */
	public static Vector<Notification> toasts = new Vector<Notification>();
	/**
	 * Deferred callbacks, run once at the end of logic and then cleared. Work queued during a
	 * touch therefore runs on the next logic pass, outside the touch handler.
	 */
	public Vector<CallBackLater> laters = new Vector<CallBackLater>();

	/**
	 * Set by the constructor, so static code reaches the most recently built manager.
	 */
	public static LSDefenseMapManager instance;
	/**
	 * Both lists are rebuilt from the map role list at the start of every roleMove, so they hold
	 * the turrets present at that step. v3Turrets keeps only those with weaponsReady.
	 */
	public ArrayList<BaseTurret> turrets = new ArrayList<BaseTurret>();
	public ArrayList<BaseTurret> v3Turrets = new ArrayList<BaseTurret>();

	/**
	 * Starts as NORMAL (0). setState changes it and also records lastState and toggles ad
	 * requests, while several handlers assign it directly.
	 */
	public int state = LSDefenseMapManager.NORMAL;
	public LSDefenseCover cover;
	/**
	 * Created by setLevel and released by clear. resetDatas and stepNormal call it, so it must
	 * exist before init.
	 */
	public EnemyHandler handler;
	public LSDefenseMap map;

	/**
	 * Rebuilt every roleMove from the role list; logicLaser iterates it for area damage.
	 */
	public ArrayList<BaseEnemy> enemies = new ArrayList<BaseEnemy>();
	/**
	 * One preview turret per tower slot, built in demo mode by loadResource. drawNormal moves the
	 * one at selectedTowerIndex under the finger while the player places it.
	 */
	public BaseTurret[] towers;
	public Playerr bullet, aim;
	public Playerr control, effects;
	public Playerr flame;
	public Playerr specialWeapon;
	public Playerr smoke;

	public Playerr explo_cannon, explo_bullet;
	public Playerr explo_cannon1, explo_blood;
	public Playerr explo_vehicle, explo_emp;
	public Playerr explo_ion;
	public Playerr explo_building;
	public Playerr explo_v3;

	public Playerr setting;
	// resource
	public Playerr moduleAnim;
	public Dialog dialog;
	public Playerr dialogAni, enemiesAni[];
	/**
	 * laserY starts at -100, so an unset laser sits above the map. releaseSpecialWeapon with id 2
	 * sets the position, damage and duration before switching to state 11.
	 */
	private float laserX, laserY = -100, laserDamage;
	private int laserTime = 0;
	/**
	 * Scroll position of the beam texture, advanced 15 per drawn frame and wrapped at 307.
	 */
	private int laserOffset;
	private float laserScale;
	private float laserTransparency = 0f;
	private boolean laserAlphaAdd;
	private float laseralpha = 0f;
	private float laserTargetX;
	private float laserTargetY;
	private int laserContinueTime;
	private float lasetTime;
	/**
	 * Frame 0 of action 19 in the Effects animation, drawn as the aiming reticle while aimTime is
	 * below aimTimeLimit.
	 */
	public Frame laserAim;

	/**
	 * Guards finishGame so a game ends only once; setLevel clears it, and so does continuing into
	 * endless play.
	 */
	public boolean finished;
	public boolean win;
	/**
	 * gameStepTic cycles 0, 1, 2 in stepNormal and gameStepMM grows by 100 each time it wraps, so
	 * 30 steps add 1000 to the clock. At speed-up level 0, which runs 4 steps per frame, the clock
	 * moves four times faster per frame.
	 */
	public int gameStepTic, gameStepMM;
	public CrackableBlock aimedBlock;
	public BaseEnemy aimedEnemy;

	/**
	 * Fades the upgrade menu and the range preview. startAdd and startSub set the direction,
	 * drawUpgradeMenu steps it by 0.1 per HUD frame, and both draws are skipped at value 0.
	 */
	public CycleNumF upgradeHUDAlpha = new CycleNumF(true, false, 0, 0, 1f,
			0.1f);

	//对已经选择的塔的控制
	// 选择升级的塔
	public BaseTurret selectedTurret;

	/**
	 * Set when a press selects a turret and cleared at the end of pointerReleased. It stops the
	 * selecting touch's own release from closing the upgrade menu that touch just opened.
	 */
	public BaseTurret currHandleTurret = null;
	private int lastState;
	public boolean dialogIn;
	// slide-in offsets per animation step
	private int[] dialogOffset = { -600, -550, -500, -450, -400, -350, -300,
			-250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	/**
	 * Index into dialogOffset for the buy-crystals dialog. drawBuyCrystalDialog moves it two
	 * places per frame, so starting from 0 it lands on the last index, 22, and returns exactly to
	 * 0.
	 */
	public int dialogOffsetIndex;
	// 闪烁周期
	private CycleNum cycleNum = new CycleNum(true, 0, 0, 20, 1);
	// 选择升级的菜单号
	//正在放置的塔在 towers 中的下标
	public int selectedTowerIndex = -1, selectedUpgradeMenu;
	/**
	 * Button and slot areas from control frames, shifted to screen positions. By how the handlers
	 * use them, controlArea 3 is pause, 4 speed, 5 menu, 8 and 9 open and close the weapon panel,
	 * 10 to 12 are weapon slots, 13 mission, 15 and 16 hide and show, and 17 the V3 panel.
	 */
	public CollisionArea[] iconArea, buyArea, buyBtnArea, controlArea,
			settingArea, towerArea, weaponArea;

	/**
	 * Areas of control frame 14, as drawTowerDetails uses them: 0 the tower picture, 1 to 3 the
	 * stat bars, 4 to 7 the targeting buttons, 8 the attack-mode button and 10 the name.
	 */
	public CollisionArea[] towerDescriptArea;
	public boolean showSelectedTowerInfo;
	/**
	 * Current slide step into showSelectedTowerOffset. drawTowerDetails moves it one step per HUD
	 * frame toward the end while the panel is shown, and back toward 0 after it closes.
	 */
	private int showSelectedTowerStep;
	/**
	 * There are 9 entries, running -250 to -50, then 30, 20, 10, and resting at 0.
	 * <p>
	 * Horizontal offset per slide step. The step runs from 0 to the last index.
	 */
	private int[] showSelectedTowerOffset = { -250, -200, -150, -100, -50, 30, 20, 10, 0 };
	/**
	 * menuIn and menuOffsetIndex slide the in-game menu and the settings panel through menuOffset,
	 * one index per HUD frame. The same table also times the finish screen through gameFinishStep.
	 */
	private boolean menuIn;
	private int menuOffsetIndex;
	/**
	 * 23 entries: the panel starts 600 above its place, overshoots 50 below and settles at 0.
	 */
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300,
			-250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	/**
	 * Menu button currently pressed: 0 resume, 1 restart, 2 settings, 3 quit, or -1. A release
	 * acts only on the button that was pressed.
	 */
	private int selectedMenu = -1;
	//是否升级了
	private boolean isUpgrade;
	/**
	 * One looping arrow sprite per map entrance, four in all. prepare picks each arrow's action
	 * from its path direction.
	 */
	public Playerr[] arrows;
	/**
	 * showArrows counts down the steps each entrance arrow stays visible, and mapEntranceArrow
	 * holds the action it plays. prepare allocates both, sized to the level's path count.
	 */
	private int showArrows[], mapEntranceArrow[];
	/**
	 * Finish-screen button flags set on a HUD press. A release triggers a button only when its
	 * flag is set and the release is inside the same area; every release clears all of them.
	 */
	private boolean finishNextPressed;
	private boolean finishAgainPressed;
	private boolean finishContinuePressed;
	private boolean finishBackPressed;
	/**
	 * Camera position at the last map press; pointerReleased compares the current camera position
	 * against it.
	 */
	private float camX, camY;
	/**
	 * Position of the previous HUD release, used with lastReleaseTime to detect a double tap for
	 * zoom.
	 */
	private float lastReleaseX, lastReleaseY;
	/**
	 * While true, a tower release is refused; HUDPointerDragged resets it to false on every drag.
	 */
	private boolean cancelTower;
	//放置塔的目标格子
	// tower build nodes
	private int tileX, weaponTileX;
	private int tileY, weaponTileY;
	/**
	 * Map position of the weapon or V3 cursor: where the decal is drawn and where the V3 strike
	 * lands.
	 */
	private float weaponX, weaponY;
	public boolean weaponIn;
	public int weaponOffsetIndex;
	private boolean weaponFlash;
	/**
	 * Slide distances for the weapon panel, applied as negative x offsets: out from 0 to 285, then
	 * settling at 275.
	 */
	private int[] weaponOffset = { 0, 50, 100, 150, 200, 240, 270, 280, 285, 280, 275 };
	private CycleNumF weaponCycle = new CycleNumF(true, true, 0, 0, 1f, 0.025f);
	private boolean pathOk;
	/**
	 * Set by onPath to the matching path and the index of the x entry in its flat x,y array; the
	 * mine weapon starts laying from there.
	 */
	private int onPathNo, onPathIndex;
	public boolean isSpeedUp, isPaused;
	/**
	 * True when the only configured tower is tower 0 in slot 5; setLevel then also sets
	 * freeRadarGiven to false.
	 */
	public boolean onlyGatling;
	//tutorial
	public Tutorials tutorials, tutorialsBak;

	/**
	 * Remembers whether the controls were shown when the V3 panel was pressed, so the V3 release
	 * can restore that.
	 */
	private boolean controlStateBeforeV3;

	/**
	 * flashType selects what paintFlashHUD flashes, and flashRemain how many HUD frames the flash
	 * lasts.
	 */
	private int flashType;
	private int flashRemain;
	private int flashRotate;
	/**
	 * State that drawSettings switches to once the settings panel has slid fully out.
	 */
	private int pendingState;
	private int prepareState, prepareStep;
	/**
	 * prepareLimit steps to slide, prepareStayLimit steps to hold, and prepareStepPixel pixels per
	 * step. drawReport therefore slides the enemy list right by up to 10 * 25 = 250 pixels.
	 */
	private int prepareLimit = 10, prepareStayLimit = 60, prepareStepPixel = 25;
	//V3攻击准备
	public boolean v3Preparation;

	//是否具备v3进入条件
	public boolean v3Ready;
	/**
	 * V3 decal fade: drawNormal moves v3Alpha by 0.05 per frame toward 1 while v3AlphaAdd is true,
	 * and toward 0 otherwise.
	 */
	public float v3Alpha;
	public boolean v3AlphaAdd, v3PanelIn, v3PanelPressed;
	public int v3PanelOffsetIndex;
	/**
	 * Slide distances for the V3 panel, subtracted from its x: seven steps from 0 to 80.
	 */
	public int[] v3PanelOffset = new int[] { 0, 15, 30, 45, 60, 70, 80 };

	//buy crystal
	public boolean showBuyCrystals, buyCrystalPressed;
	public int buySelected;

	/**
	 * Six tower slots. loadResource builds one turret per id, so the ids must be set before its
	 * towers stage runs.
	 * <p>
	 * Tower ids for the six build slots; towers is indexed by selectedTowerIndex.
	 */
	public int[] maxLvTowerBuild, tearDowns, towerBuild, towerIds = new int[6], killsByTower;
	/**
	 * Kill counts per enemy type for the current game, sized to Enemys.datas by setLevel;
	 * side-mission progress reads them.
	 */
	public int[] kills;

	// per-tower stat bars in percent
	public int[] towerAttPct = new int[] { 10, 10, 30, 20, 0, 70, 70, 60, 20, 30, 50, 30, 0, 70, 90, 100 };
	/**
	 * Like towerAttPct, these are indexed by tower id. drawTowerDetails overwrites some entries
	 * for specific towers and modes, and the changed values persist for later views.
	 */
	public int[] towerSpeedPct = new int[] { 90, 100, 60, 100, 100, 80, 40, 30, 80, 60, 20, 50, 60, 50, 30, 10 };
	public int[] towerRangePct = new int[] { 30, 30, 50, 20, 50, 60, 60, 50, 50, 40, 40, 50, 50, 50, 70, 90 };

	/**
	 * Decal stage for the 3D weapon cursor. initDecalStage creates it once, setDecalStage loads a
	 * frame into it, and setDecalPosition places it on each draw.
	 */
	private DecalStage ds;
	private float dsAlpha;
	private boolean dsRotate;

	//是否显示全部的控件
	private boolean showControls = true;

	/**
	 * Slide distances for the control bar, applied per showControlsStep.
	 */
	public int[] showControlsOffset = new int[] { 0, 15, 30, 45, 60, 75, 90 };
	public int[] showControlsOffset2 = new int[] { 0, 86, 173, 260, 346, 432, 519 };

	public int showControlsStep = 0;

	/**
	 * Set when a weapon slot is pressed and cleared at the end of every pointerReleased. A weapon
	 * release without it only deselects the weapon.
	 */
	private boolean couldReleaseWeapon;

	/**
	 * Time of the last HUD release. Button handlers set it to 0 so that a tap on a button never
	 * counts toward a double tap.
	 */
	private long lastReleaseTime;
	/**
	 * Animation scale of each star. Each starts at 5 on a win and shrinks; as it does, its
	 * horizontal spread, starOffset * (scale - 1), closes to 0.
	 */
	private float starScale[] = new float[] { 5f, 5f, 5f };
	private float starOffset[] = new float[] { -30f, 0f, 30f };
	/**
	 * Slide step of the finish screen through menuOffset; the scores are computed on the step
	 * where it reaches the last index.
	 */
	private int gameFinishStep;

	/**
	 * Star burst particles, one per star. initFinishState creates them on a win, and they are
	 * painted once their star has shrunk to size.
	 */
	public CatParticleSystem particle[] = new CatParticleSystem[3];

	/**
	 * Loaded once from Star.par and kept for later games.
	 */
	public static ParticleSystemDef def;
	/**
	 * Per-entry tally: indexes 0 to 4 hold kill score, destroy, sold, money left and lives, and 5
	 * holds the total. scoresOrg keeps starting values for the progress bar, scoresEndlessOrg the
	 * values at the first finish so endless results count only the extra, and scoreDelay each
	 * row's slide-in countdown.
	 */
	private long scores[] = new long[6];
	private long scoresOrg[] = new long[6];
	private long scoresEndlessOrg[] = new long[6];
	private int scoreDelay[] = new int[6];

	private float HUDPressX;

	private float HUDPressY;

	private boolean backSelected;

	private boolean musicPressed;

	private boolean soundPressed;

	private boolean missionPressed;
	/**
	 * Drives the blinking gift button on the loss screen.
	 */
	private CycleNumF flashCycle = new CycleNumF(true, true, 0, 0, 1f, 0.02f);

	/**
	 * Takes the cover from the game and registers this manager as the static instance before
	 * anything else runs.
	 */
	public LSDefenseMapManager(LSDefenseGame game) {
		super(game);
		this.game = game;
		cover = game.cover;
		instance = this;
	}

	@Override
	public void initDefaultStart() {
	}

	@Override
	protected void initMap() {
		// Stores the new map both in this class's typed field and in the base class field, so base
		// and subclass code share one map.
		map = new LSDefenseMap(this);
		super.map = map;
	}

	@Override
	public void init() {
		// Runs the base setup, then resetDatas, which uses the EnemyHandler created by setLevel;
		// sprite anti-aliasing is then turned off.
		super.init();
		resetDatas();
		Global.spriteAntiAlias = false;

		// The first pointerReleased after init only clears this flag, so the touch that started
		// the level neither builds nor fires.
		blockMapHandle = true;
		loadFinish = false;
	}

	/**
	 * 地图资源加载进度
	 */
	@Override
	public void loadResource(int p){
		// Each call whose p is divisible by 5 performs exactly one stage: the first group whose
		// marker field is still null is built. At least twelve such calls are needed, the last one
		// only setting loadFinish. The stage order is a dependency order: towers needs towerIds,
		// finish needs gameType, and the last stage wires layer0.
		if(loadFinish)return;
		// Calls with p not divisible by 5 do nothing; for example p of 0, 5 and 10 each run a
		// stage while 1 to 4 are skipped.
		if(p%5!=0)return;
		// The tutorial is built only for level 0 at difficulty 0 while difficulty 0 of level 1 is
		// still locked. tutorialsBak keeps a reference for clear, even after tutorials is set to
		// null.
		if(tutorials == null && level == 0 && diff == 0 && !game.cover.client.user.availableDiff[1][0]){
			tutorials = new Tutorials(this);
			tutorialsBak = tutorials;
			tutorials.init();
		}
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
			// Areas from control frames are shifted around the screen centre so they can be
			// hit-tested directly against HUD coordinates.
			controlArea = control.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			// control area
			towerArea = control.getFrame(8).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			menuArea = control.getFrame(11).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			towerDescriptArea = control.getFrame(14).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			weaponArea = control.getFrame(9).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			missionArea = control.getFrame(72).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			buyArea = control.getFrame(111).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			// buyBtnArea keeps raw frame coordinates, because drawBuyCrystalDialog adds them to
			// each pack's centre as offsets.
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

			// The _CN finish sheet is used for both TYPE_CN_ZH and TYPE_CN_TW; every other
			// language uses the default sheet.
			if(Lan.TYPE==Lan.TYPE_CN_ZH||Lan.TYPE==Lan.TYPE_CN_TW)
				finish = new Playerr(Sys.spriteRoot+"UI_Finish_CN", true, true);
			else
				finish = new Playerr(Sys.spriteRoot+"UI_Finish", true, true);
			finish.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Win and lose layouts come from different frames for each game type; any other
			// gameType leaves both areas null.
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
			// Builds the preview turret for each slot. Slot ids of -1 reach getTower, which
			// returns null for them, so empty slots stay null.
			towers = new BaseTurret[towerIds.length];
			for(int i=0; i<towerIds.length; i++){
				towers[i] = getTower(towerIds[i], true);
			}
		}else if(enemiesAni==null){
			enemiesAni = new Playerr[Enemys.datas.length];
			for(int i=0; i<enemiesAni.length; i++){
				// Enemy sprite names are zero-padded to two digits: id 7 loads E07 and id 12 loads
				// E12. They use the lighter RGBA4444 format.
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
			laserAim = effects.getAction(19).getFrame(0);
			// The bottom map layer draws mines without stepping them, since stepBullets does that.
			// It does step animBottom here, so those animations advance once per drawn frame
			// whatever the speed-up.
			map.setLayer0(new LSDefenseMap.MapLayer(){
				@Override
				public void draw(Graphics g, float offx,float offy) {
					for(int i=0; i<mines.size(); i++){
						BaseBullet bullet =  mines.elementAt(i);
						bullet.paint(g, offx, offy);
					}
					for(int i=0; i<animBottom.size(); i++){
						BaseBullet bullet = animBottom.elementAt(i);
						if(bullet.dead){
							bullet.clear();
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
			// Final stage: marks loading complete, turns off ad requests with code 0, and asks for
			// garbage collection after the many allocations above.
			loadFinish = true;
			LSDefenseMain.instance.handler.setEnableAdRequest(false, 0);
			System.gc();
		}
	}

	/**
	 * Returns the manager to its idle play state: asks the handler for its first request, closes
	 * the menu and turret selection, and resets the camera. The restart paths call it after
	 * setLevel and loadMap.
	 */
	private void resetDatas(){
		handler.firstRequest();
		state = 0;
		menuIn = false;
		menuOffsetIndex = 0;
		selectedMenu = -1;
		selectedTurret = null;
		setMapView();
	}

	/**
	 * Shows the whole map and forbids zooming out past it. Pinch zoom runs from the adapter
	 * minimum to 1.5 in 0.05 steps; play starts fully zoomed out with the camera at half the
	 * screen width, and the weapon decal stage is reset.
	 */
	private void setMapView(){
		map.setViewport(0, 0, map.mapRealWidth, map.mapRealHeight);
		map.setForceMinRect(true);
		StageApplicationAdapter.instance.setPinchZoomSettings(StageApplicationAdapter.instance.minPinchZoom, 1.5f, 0.05f);
		StageApplicationAdapter.instance.setCameraPos(Global.scrWidth/2, 0.0f);
		StageApplicationAdapter.instance.setEnablePinchZoom(true);
		StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
		initDecalStage();
	}

	/**
	 * Releases everything loadResource and play created. Every sprite field is dereferenced
	 * without a null check, so all loading stages must have run first. Each static list clears its
	 * elements and is then emptied; the bullet pools are released and the EnemyHandler is nulled,
	 * so setLevel must run again before the next init.
	 */
	@Override
	public void clear() {
		super.clear();
		// The tutorial is released through tutorialsBak, because tutorials may already be null
		// once the tutorial has ended.
		if(tutorialsBak!=null){
			tutorialsBak.clear();
			tutorialsBak = null;
			tutorials = null;
		}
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
		particles.clear();

		// Entrance arrows and preview turrets are cleared one by one; empty tower slots are null
		// and skipped.
		for (i = 0; i < arrows.length; i++) {
			arrows[i].clear();
			arrows[i] = null;
		}

		arrows = null;
		for (i = 0; i < towers.length; i++) {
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
		handler.clear();
		handler = null;
		// Each bullet class keeps a static object pool; releasing them here lets the next map
		// start from empty pools.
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

	/**
	 * Resets every per-game counter for a level and mode. It records the ids, rebuilds the kill
	 * and build tables, sets lives, money and weapon points from level data plus commander
	 * bonuses, creates a fresh EnemyHandler, and empties the bullet lists. Restart paths call it
	 * before map.loadMap and resetDatas.
	 */
	public void setLevel(int level, int mode, int diff, int[] towerIds) {
		turrets.clear();
		enemies.clear();
		this.level = level;
		this.mode = mode;
		this.diff = diff;
		this.towerIds = towerIds;

		missionType = Statics.mainMission[level];

		// Only the layout where slots 0 to 4 are empty and slot 5 holds tower 0 counts as
		// Gatling-only; any other layout sets freeRadarGiven.
		if (towerIds[0] == -1 && towerIds[1] == -1 && towerIds[2] == -1 && towerIds[3] == -1 && towerIds[4] == -1
				&& towerIds[5] == 0) {
			this.freeRadarGiven = false;
			this.onlyGatling = true;
		} else {
			this.freeRadarGiven = true;
			this.onlyGatling = false;
		}
		thisLevelWeaponTutShowed = false;

		newDiff = false;
		// A local game counts as a new difficulty when the stars recorded for this level are fewer
		// than diff + 1; for example 1 star at diff 1 is new. drawControls then shows the
		// first-win rewards.
		if (gameType == 0) {
			if (cover.client.user.stars[level] < diff + 1) {
				newDiff = true;
			}
		}

		CrackableBlock.totalDropTower = 0;
		restarted = false;

		showControls = true;
		weaponIn = false;

		isEndless = false;

		gameStepMM = 0;

		allKills = 0;

		if (gameType == 0) {
			checker = new MissionChecker(this);
		}

		isUpgrade = false;

		sellMoney = 0;

		finished = false;

		score.setValue(0);
		buildTowers = 0;

		kills = new int[Enemys.datas.length];
		killsByTower = new int[Statics.TOWER_SUM];
		towerBuild = new int[Statics.TOWER_SUM];
		maxLvTowerBuild = new int[Statics.TOWER_SUM];
		tearDowns = new int[30];

		// Scans the rank thresholds for the first one above the player's total score and computes
		// the percentage already covered within that band.
		for (int i = 0; i < game.cover.rankScore.length; i++) {
			if (game.cover.rankScore[i] > game.cover.client.user.allScore.getValue()) {
				startPercent = (int) ((game.cover.client.user.allScore.getValue() - game.cover.rankScore[i - 1]) * 100L
						/ (game.cover.rankScore[i] - game.cover.rankScore[i - 1]));
				startRank = i;
				break;
			}
		}

		// startLife keeps the level's starting lives for the no-loss achievement in finishGame.
		startLife = Level.datas[level].lives;

		life.setValue(Level.datas[level].lives);
		money.setValue(Level.datas[level].money);

		// Each commander star in slot 2 adds 100 money and cuts build and upgrade prices by 1%;
		// for example, 3 stars give +300 money and a 3% discount.
		int moneyAdd = 100 * LSDefenseCover.instance.client.user.commanderUsedStars[2].getValue();
		moneyGiveBackPercent = 0.01f * LSDefenseCover.instance.client.user.commanderUsedStars[2].getValue();
		money.addValue(moneyAdd);

		weaponPoint = 100;

		// Slot 1 stars add 100 weapon points per two stars, rounded down: 5 stars give 100 * 2 =
		// 200 extra, for 300 in total.
		int weaponPtsAdd = 100 * (LSDefenseCover.instance.client.user.commanderUsedStars[1].getValue() / 2);
		weaponPoint += weaponPtsAdd;

		isSpeedUp = false;
		isPaused = false;
		handler = new EnemyHandler(this, level, mode);

		showArrows = null;
		mapEntranceArrow = null;

		// animBottom, animHUD, notifications and toasts are not emptied by this reset.
		mines.clear();
		bullets.clear();
		explo_filter.clear();
		explo_normal.clear();
		explo_coins.clear();
		explo_single.clear();
		overSky.clear();
		particles.clear();
		pickable.clear();

		// In mode 1 a text notification appears while its tutorial counter is above zero, using up
		// one count each time.
		if (mode == 1) {
			if (cover.client.user.tutorialNotificationTime[6] > 0) {
				notifications.add(new TextNotification(9));
				cover.client.user.tutorialNotificationTime[6]--;
			}
		}
		setMapView();
	}

	/**
	 * Places a tower for free without a path test, then sets its level and facing. With the path
	 * test off, addTower always places the tower, so its result can be used directly.
	 */
	private void preAddTower(int index, int x, int y, int towerLv, int angle) {
		BaseTurret tower = addTower(index, x, y, false, false);
		tower.setLevel(towerLv);
		tower.degree = angle;
		tower.angle = angle;
	}

	public void gamePreInit() {

	}

	@Override
	public void logic() {
		// Tutorials step before the dialog check, so they keep running under a dialog; under
		// speed-up they run as many times per frame as the game steps.
		if (tutorials != null) {
			if (isSpeedUp) {
				for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
					tutorials.logic();
				}
			} else {
				tutorials.logic();
			}
		}
		// An open dialog freezes game steps, notifications, toasts and deferred callbacks until it
		// closes.
		if (dialog != null) {
			return;
		}
		// Only states 0, 6 and 11 advance the battle; the menu, settings and finish states leave
		// it frozen.
		switch (state) {
		case state_main:
		case state_weapon:
			logicNormal();
			break;
		case state_showLaser:
			logicNormal();
			logicLaser();
			break;
		}
		stepNotifications();
		stepToasts();

		// Deferred callbacks run once, in order, and the list is cleared afterward, so no callback
		// is repeated.
		for (int i = 0; i < laters.size(); i++) {
			laters.get(i).callback(0);
		}
		laters.clear();
	}

	/**
	 * Advances each toast and removes the finished ones; the index steps back after a removal so
	 * the next element is not skipped.
	 */
	public void stepToasts() {
		for (int i = 0; i < toasts.size(); i++) {
			Notification n = toasts.elementAt(i);
			if(n.finished){
				toasts.removeElement(n);
				i--;
			}else{
				n.logic();
			}
		}
	}

	/**
	 * Advances the laser weapon by one tick. A 60-tick aiming phase comes first. After it, each
	 * tick applies area damage, moves the beam toward the finger, fades it in or out and pulses
	 * the glow, until laserTime reaches laserContinueTime and play returns to state 0.
	 */
	private void logicLaser() {

		aimTime++;
		// The firing sounds start on the exact tick aiming ends, once per laser.
		if (aimTime == aimTimeLimit) {
			SoundPlayer.play(Sys.soundRoot + "sw_laser1");
			MusicPlayer.play(Sys.soundRoot + "fire");
		}
		if (aimTime > aimTimeLimit) {
			LSDefenseMapManager mm = LSDefenseMapManager.instance;
			for (BaseEnemy enemy : mm.enemies) {
				// Enemies within 120 pixels take laserDamage as a share of their health each tick.
				// Squared distances are compared to avoid a square root: an offset of (90, 80)
				// gives 8100 + 6400 = 14500, above 14400, so that enemy is missed.
				if ((laserX - enemy.x) * (laserX - enemy.x) + (laserY - enemy.y) * (laserY - enemy.y) < 120 * 120) {
					enemy.hurtByPercent(laserDamage, null);
				}
			}
			// Walking the blocks from the end keeps the index valid if a hurt block leaves the
			// list. Each visible block within 120 pixels loses laserDamage times its maximum hp.
			for (int i = instance.map.crackSprList.size() - 1; i > -1; i--) {
				CrackableBlock block = instance.map.crackSprList.get(i);
				if (block.isVisible()
						&& (laserX - block.getCenterX()) * (laserX - block.getCenterX())
								+ (laserY - block.getCenterY()) * (laserY - block.getCenterY()) < 120 * 120) {
					block.hurt(laserDamage * block.maxHp, false, null);
				}
			}
			laserTime++;
			float laserSpeed = 5;
			// When time runs out, the controls and V3 panel return and state goes back to 0, but
			// this tick still finishes moving and fading the beam.
			if (laserTime >= laserContinueTime) {
				showControls = true;
				v3PanelIn = true;
				selectedWeapon = null;
				setState(state_main);
				MusicPlayer.stop(Sys.soundRoot + "fire");
			}
			// The laser moves 5 pixels a tick toward the last touched point. On each axis it snaps
			// to the target once within 5 pixels, so it never overshoots back and forth.
			float[] speeds = Tool.calcSpeed(laserX, laserY, laserTargetX, laserTargetY, laserSpeed);
			float dx = laserTargetX - laserX;
			float dy = laserTargetY - laserY;
			if (Math.abs(dx) > laserSpeed) {
				laserX += speeds[0];
			} else {
				laserX = laserTargetX;
			}
			if (Math.abs(dy) > laserSpeed) {
				laserY += speeds[1];
			} else {
				laserY = laserTargetY;
			}

			// Over the first 50 firing ticks the darkening rises to about 0.3 and the beam scale
			// grows by 0.02 per tick up to 1. In the last 50 ticks both shrink back; with
			// laserContinueTime 300, the fade-out starts after tick 250.
			if (laserTime < 50) {
				if (laserTransparency < 0.3f) {
					laserTransparency += 0.015f;
				}
				laserScale += 0.02f;
				if (laserScale > 1.0f) {
					laserScale = 1.0f;
				}
			} else if (laserTime > laserContinueTime - 50) {
				if (laserTransparency > 0) {
					laserTransparency -= 0.015f;
				}
				if (laserScale > 0) {
					laserScale -= 0.02f;
				}
			}
			// The glow alpha ping-pongs between 0 and 1 in steps of 0.025, taking 40 ticks each
			// way.
			if (laserAlphaAdd) {
				laseralpha += 0.025f;
				if (laseralpha > 1.0f) {
					laseralpha = 1;
					laserAlphaAdd = false;
				}
			} else {
				laseralpha -= 0.025f;
				if (laseralpha < 0) {
					laseralpha = 0;
					laserAlphaAdd = true;
				}
			}
		}
	}

	/**
	 * Runs one frame of battle. Under speed-up the wave banner and the game step each repeat
	 * speedUpRate[speedUpLv] times.
	 */
	private void logicNormal() {

		// A pause freezes the banner and every game step, but not tutorials, notifications or
		// deferred callbacks, which logic runs regardless.
		if (isPaused) {
			return;
		}

		if (isSpeedUp) {
			for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
				stepPrepareInfo();
			}
		} else {
			stepPrepareInfo();
		}

		if (isSpeedUp) {
			for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
				stepNormal();
			}
		} else {
			stepNormal();
		}

		// holding key code 52 fast-forwards the game by 20 extra steps
		if (Gdx.input.isKeyPressed(52)) {
			for (int index = 0; index < 20; index++) {
				if (isSpeedUp) {
					for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
						stepNormal();
					}
				} else {
					stepNormal();
				}
			}
		}
	}

	/**
	 * Steps the modal notifications the same way stepToasts steps toasts, dropping finished ones.
	 */
	public void stepNotifications() {
		for (int i = 0; i < notifications.size(); i++) {
			Notification n = notifications.elementAt(i);
			if (n.finished) {
				notifications.removeElement(n);
				i--;
			} else {
				n.logic();
			}
		}
	}

	/**
	 * Advances the incoming-wave banner one step through its show, stay and hide phases. With
	 * limits 10 and 60, a full cycle takes 10 + 61 + 11 = 82 steps.
	 */
	private void stepPrepareInfo() {
		if (prepareState == PREPARE_STATE_PREPARE_HIDE) {

		} else if (prepareState == PREPARE_STATE_PREPARE_SHOW) {
			if (prepareStep < prepareLimit) {
				prepareStep++;
				if (prepareStep >= prepareLimit) {
					prepareStep = 0;
					prepareState = PREPARE_STATE_PREPARE_SHOW_AND_STAY;
					// On level 10, when the banner for wave 19 finishes showing, the map is
					// scripted. Block id 41 is removed, any turret at tile (6, 7) is sold with a
					// refund, and a free radar set to level 2 in its other attack mode takes that
					// tile. A notification follows, and tutorial counter 13 drops by one.
					if (level == 10 && handler.wave == 19) {

						for (int j = 0; j < map.crackSprList.size(); j++) {
							CrackableBlock block = map.crackSprList.get(j);
							if (block.id == 41) {
								block.setVisible(false);
								map.crackSprList.remove(block);
								break;
							}
						}
						BaseTurret sellTower = null;
						for (BaseTurret t : turrets) {
							if (t.xTile == 6 && t.yTile == 7) {
								sellTower = t;
								break;
							}
						}
						if (sellTower != null) {
							money.addValue(getSellMoney(sellTower));
							turrets.remove(sellTower);
							map.roleList.remove(sellTower);
						}

						T04_RadarTurret radar = (T04_RadarTurret) getTower(4, false);
						radar.changeAttMode();
						radar.setLevel(2);
						addTower(radar, 6, 7, false, false);

						DestroyNotification n = new DestroyNotification(5, 0);
						notifications.add(n);

						LSDefenseCover.instance.client.user.tutorialNotificationTime[13]--;
					}
				}
			}
		} else if (prepareState == PREPARE_STATE_PREPARE_SHOW_AND_STAY) {
			if (prepareStep < prepareStayLimit) {
				prepareStep++;
			} else {
				prepareStep = 0;
				prepareState = PREPARE_STATE_PREPARE_HIDING;
			}
		} else if (prepareState == PREPARE_STATE_PREPARE_HIDING) {
			if (prepareStep < prepareLimit) {
				prepareStep++;
			} else {
				prepareStep = 0;
				prepareState = PREPARE_STATE_PREPARE_HIDE;
			}
		}

	}

	/**
	 * One game step after loading. The clock, the mission checker in local games, the enemy
	 * handler and the entrance arrows update first, then bullets, map and roles in that order, so
	 * bullets see roles as the previous step left them.
	 */
	private void stepNormal() {
		if (loadFinish) {
			gameStepTic = (gameStepTic + 1) % 3;
			if (gameStepTic == 0) {
				gameStepMM += 100;
			}
			if (gameType == 0) {
				checker.logic();
			}
			handler.logic();

			// Each visible entrance arrow counts down one step and keeps playing its direction
			// action; an arrow disappears when its count reaches 0.
			for (int i = 0; i < showArrows.length; i++) {
				if (showArrows[i] > 0) {
					showArrows[i]--;
					arrows[i].playAction(mapEntranceArrow[i], -1);
				}
			}
			stepBullets();
			map.logic();
			roleMove();
		}
	}

	@Override
	public void roleMove() {//每一帧中的状况，maprole开始move
		// The turret, V3 and enemy lists are rebuilt from the role list before any role moves, so
		// code run during move sees this step's roster.
		turrets.clear();
		v3Turrets.clear();
		enemies.clear();
		for (Role start = map.roleList.start; start != null; start = start.next) {
			if (start instanceof BaseTurret) {
				BaseTurret t = (BaseTurret) start;
				turrets.add(t);
				if(t.weaponsReady){
					v3Turrets.add(t);
					// The V3 panel slides in only on the first ready turret after none were ready;
					// if the list ends empty, both flags go false.
					if(!v3Ready){
						v3Ready = true;
						v3PanelIn = true;
					}
				}
			} else if (start instanceof BaseEnemy) {
				enemies.add((BaseEnemy) start);
			}
		}
		if(v3Turrets.size()==0){
			v3Ready = false;
			v3PanelIn = false;
		}
		// A second pass moves every role, towers and enemies alike, in role-list order.
		for (Role start = map.roleList.start; start != null; start = start.next) {
			start.move(map);
		}
	}

	/**
	 * Steps each map-space list once: dead entries are cleared and removed, live ones run logic.
	 * The index steps back after a removal so the next element is not skipped.
	 */
	public void stepBullets() {
		BaseBullet bullet;
		for (int i = 0; i < mines.size(); i++) {
			bullet = mines.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				mines.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < bullets.size(); i++) {
			bullet = bullets.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				bullets.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_filter.size(); i++) {
			bullet = explo_filter.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_filter.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_normal.size(); i++) {
			bullet = explo_normal.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_normal.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_coins.size(); i++) {
			bullet = explo_coins.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_coins.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_single.size(); i++) {
			bullet = explo_single.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_single.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}

		for (int i = 0; i < overSky.size(); i++) {
			bullet = overSky.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				overSky.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}

		// Picked items leave the list without clear, unlike dead bullets.
		for (int i = 0; i < pickable.size(); i++) {
			Pickable pick = pickable.elementAt(i);
			if (pick.picked) {
				pickable.removeElement(pick);
				i--;
			} else {
				pick.logic();
			}
		}

		// Particle systems are updated here but never removed; removeParticle takes them out.
		for (int i = 0; i < particles.size(); i++) {
			CatParticleSystem par = particles.elementAt(i);
			par.onUpdate();
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Map-space drawing. Every state draws the map and effects. States 0 and 2 add the range
		// preview of a fading selection, state 6 the live preview, and state 11 the laser;
		// tutorials draw last, on top.
		switch (state) {
		case state_main:
		case state_building:
			drawNormal(g, offx, offy);
			drawUpgrade(g, false);
			break;
		case state_weapon:
			drawNormal(g, offx, offy);
			drawUpgrade(g, true);
			break;
		case state_showLaser:
			drawNormal(g, offx, offy);
			drawLaser(g, offx, offy);
			break;
		default:
			drawNormal(g, offx, offy);
			break;
		}
		if (tutorials != null) {
			tutorials.paint(g, offx, offy);
		}
	}

	/**
	 * Draws the laser in map space. Before firing, a green reticle is scaled by aimTime /
	 * aimTimeLimit; for example, tick 30 of 60 gives 120 by 60 pixels. After that come a darkened
	 * map, a scrolling beam clipped above the target, and a pulsing core.
	 */
	private void drawLaser(Graphics g, float offx, float offy) {
		if (aimTime < aimTimeLimit) {
			float scale = (aimTime + 0.0f) / (aimTimeLimit);
			g.setFilter(true);
			g.setColor(0.2f, 1f, 0f, 1f);
			// The reticle is drawn three times with filtering on to brighten it.
			g.drawImage(laserAim.modules[0].textureRegion, laserX, laserY, 240 * scale, 120 * scale, 3);
			g.drawImage(laserAim.modules[0].textureRegion, laserX, laserY, 240 * scale, 120 * scale, 3);
			g.drawImage(laserAim.modules[0].textureRegion, laserX, laserY, 240 * scale, 120 * scale, 3);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		} else {
			specialWeapon.getAction(2).getFrame(0).paintFrame(g, laserX, laserY, 0, false, laserScale, laserScale);

			g.setColor(0);
			g.setAlpha(laserTransparency);
			g.fillRect(0, 0, map.mapRealWidth, map.mapRealHeight);
			g.setColor(1, 1, 1, 1);

			g.setFilter(true);
			laserOffset += 15;
			laserOffset %= 307;
			// Clipping to the rows above laserY makes the beam end at the target while its texture
			// scrolls down by laserOffset.
			g.setClipF(0, 0, map.mapRealWidth, laserY);
			specialWeapon.getAction(2).getFrame(1)
					.paintFrame(g, laserX, laserY + laserOffset, 0, false, laserScale, 1f);
			g.resetClip();

			specialWeapon.getAction(2).getFrame(0).paintFrame(g, laserX, laserY, 0, false, laserScale, laserScale);

			g.setAlpha(laseralpha);
			specialWeapon.getAction(2).getFrame(0).paintFrame(g, laserX, laserY, 0, false, laserScale, laserScale);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}
	}

	/**
	 * Draws the selected turret's range and body at the upgrade menu's current fade alpha.
	 */
	public void drawUpgrade(Graphics g, boolean show) {

		if (selectedTurret != null && upgradeHUDAlpha.value > 0) {
			g.setAlpha(upgradeHUDAlpha.value);

			float selectedRoleAbsX = selectedTurret.x;
			float selectedRoleAbsY = selectedTurret.y;

			float f = selectedTurret.getMaxSight(selectedTurret.level);

			// When the upgrade button is highlighted and a higher level exists, the level is
			// raised only for this drawArea call, so the preview shows the next level's range;
			// then it is restored.
			if (selectedUpgradeMenu == 0 && selectedTurret.level < 2) {
				selectedTurret.level += 1;
				selectedTurret.drawArea(g, 0, 0);
				selectedTurret.level -= 1;
			} else if (selectedUpgradeMenu == 1) {
				g.setColor(1, 0, 0, 1f);
				selectedTurret.drawArea(g, 0, 0);
				g.setColor(1, 1, 1, 1);
			} else {
				selectedTurret.drawArea(g, 0, 0);
			}

			// Prism and radar turrets use their own unrotated body draw.
			if (selectedTurret instanceof T07_PrismTurret) {
				((T07_PrismTurret) selectedTurret).drawBodyNoRotate(g, 0, 0);
			} else if (selectedTurret instanceof T04_RadarTurret) {
				((T04_RadarTurret) selectedTurret).drawBodyNoRotate(g, 0, 0);
			} else {
				selectedTurret.drawBody(g, 0, 0);
			}

			g.setAlpha(1);
		}
	}

	/**
	 * State 6 overlay: the wave report unless paused, the details panel for a selected turret, and
	 * the three-button menu only while the details panel is closed.
	 */
	private void drawUpgradeHUD(Graphics g) {
		if (!isPaused) {
			drawReport(g);
		}

		if (selectedTurret != null)
			drawTowerDetails(g);
		if (!showSelectedTowerInfo)
			drawUpgradeMenu(g);
	}

	/**
	 * Draws the upgrade, sell and details buttons around the selected turret, 80 units apart at
	 * zoom 1. pointerPressed, pointerDragged and pointerReleased repeat the same placement rules
	 * for hit testing, so a layout change must be made in all four.
	 */
	private void drawUpgradeMenu(Graphics g) {
		if (selectedTurret == null)
			return;
		upgradeHUDAlpha.step();
		if (upgradeHUDAlpha.value <= 0)
			return;
		float x = selectedTurret.x;
		float y = selectedTurret.y;
		int width = 80;
		float offx0 = -width;
		float offy0 = 0f;
		float offx1 = width;
		float offy1 = 0f;
		float offx2 = 0f;
		float offy2 = -width;

		// The default layout puts upgrade left, sell right and details above. Turrets within two
		// tiles of a map edge use corner layouts: at zoom 1, a turret on tile (1, 1) puts upgrade
		// at (+80, +80), sell at (+96, 0) and details at (0, +96).
		int towerTileX = (int)selectedTurret.x / PMap.tileWH;
		int towerTileY = (int)selectedTurret.y / PMap.tileWH;
		if (towerTileX <= 1) {
			if (towerTileY <= 1) {
				// 1st clock
				offx0 = width;
				offy0 = width;
				offx1 = width * 1.2f;
				offy1 = 0;
				offx2 = 0;
				offy2 = width * 1.2f;
			} else if (towerTileY >= map.tileYSum - 2) {
				// 2nd clock
				offx0 = 0;
				offy0 = -width * 1.2f;
				offx1 = width * 1.2f;
				offy1 = 0;
				offx2 = width;
				offy2 = -width;
			}
		} else if (towerTileX >= map.tileXSum - 2) {
			if (towerTileY <= 1) {
				// 4th clock
				offx0 = -width * 1.2f;
				offy0 = 0;
				offx1 = -width;
				offy1 = width;
				offx2 = 0;
				offy2 = width * 1.2f;
			} else if (towerTileY >= map.tileYSum - 2) {
				// 3rd clock
				offx0 = -width * 1.2f;
				offy0 = 0;
				offx1 = 0;
				offy1 = -width * 1.2f;
				offx2 = -width;
				offy2 = -width;
			}
		} else {
			// Along the top edge, only the details button moves below the turret.
			if (towerTileY <= 1) {

				offx2 = 0;
				offy2 = width;
			}
		}
		g.setAlpha(upgradeHUDAlpha.value);
		// frame indices in the control animation
		int UPGRADE = 38;
		int MAX_LEVEL = 39;
		int NO_MONEY = 40;
		int SELL = 41;
		int DETAILS = 42;
		// Offsets are divided by the zoom before convertPt2HUD, so the buttons keep their spacing
		// on screen as the zoom changes; at zoom 0.5 an offset of 80 becomes 160 map units.
		float scale = 1 / StageApplicationAdapter.instance.targetPinchZoom;
		int drawIndex = UPGRADE;
		// The upgrade price is the next level's cost minus the commander discount, rounded; for
		// example, 200 with a 3% discount costs 194.
		int upgradeMoney = Math.round(selectedTurret.bean.money[selectedTurret.level] * (1f - moneyGiveBackPercent));
		// Level 2 shows the max-level frame; otherwise an unaffordable price shows the no-money
		// frame. The price text is drawn for both the upgrade and no-money frames.
		if (selectedTurret.level == 2) {
			drawIndex = MAX_LEVEL;
		} else if (money.getValue() < upgradeMoney) {
			drawIndex = NO_MONEY;
		}

		Vector2 hudPt0 = StageApplicationAdapter.instance.convertPt2HUD(offx0 * scale + x, offy0 * scale + y);
		Vector2 hudPt1 = StageApplicationAdapter.instance.convertPt2HUD(offx1 * scale + x, offy1 * scale + y);
		Vector2 hudPt2 = StageApplicationAdapter.instance.convertPt2HUD(offx2 * scale + x, offy2 * scale + y);

		control.getFrame(drawIndex).paintFrame(g, hudPt0.x, hudPt0.y);
		// The highlighted button is drawn a second time at half alpha with filtering to brighten
		// it.
		if (selectedUpgradeMenu == 0) {
			g.setFilter(true);
			g.setColor(1, 1, 1, 0.5f);
			control.getFrame(drawIndex).paintFrame(g, hudPt0.x, hudPt0.y);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		control.getFrame(SELL).paintFrame(g, hudPt1.x, hudPt1.y);
		if (selectedUpgradeMenu == 1) {
			g.setFilter(true);
			g.setColor(1, 1, 1, 0.5f);
			control.getFrame(SELL).paintFrame(g, hudPt1.x, hudPt1.y);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		control.getFrame(DETAILS).paintFrame(g, hudPt2.x, hudPt2.y);
		if (selectedUpgradeMenu == 2) {
			g.setFilter(true);
			g.setColor(1, 1, 1, 0.5f);
			control.getFrame(DETAILS).paintFrame(g, hudPt2.x, hudPt2.y);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		LSDefenseGame.instance.font.setSize(16);

		if (drawIndex == UPGRADE || drawIndex == NO_MONEY) {
			LSDefenseGame.instance.font.drawString(g, "" + upgradeMoney, hudPt0.x,hudPt0.y + 29, 17, 0xffff00);
		}

		// A newly built turret shows its sell price in green, because getSellMoney refunds it in
		// full.
		if (selectedTurret.isNewBuildTower()) {
			LSDefenseGame.instance.font.drawString(g, "" + getSellMoney(selectedTurret), hudPt1.x,hudPt1.y + 29, 17, 0x00ff00);
		} else {
			LSDefenseGame.instance.font.drawString(g, "" + getSellMoney(selectedTurret), hudPt1.x,hudPt1.y + 29, 17, 0xffff00);
		}

		g.setAlpha(1);

	}

	/**
	 * Draws map space in layer order: map, entrance arrows, bullets, particles and pickables,
	 * planes, the explosion lists, then the weapon and V3 decals and the tower being placed.
	 */
	protected void drawNormal(Graphics g, float offx, float offy) {
		map.paint(g, offx, offy, true);

		int i;
		for (i = 0; i < showArrows.length; i++) {
			// Each arrow sits at the centre of the first tile of its path.
			if (showArrows[i] > 0) {
				arrows[i].paint(g, Paths.paths[level][i][0] * PMap.tileWH + PMap.tileWH / 2, Paths.paths[level][i][1] * PMap.tileWH+ PMap.tileWH / 2);
			}
		}
		drawBullets(g, offx, offy);

		map.drawPlane(g, offx, offy);
		for (i = 0; i < explo_filter.size(); i++) {
			BaseBullet bullet = explo_filter.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}
		for (i = 0; i < explo_normal.size(); i++) {
			BaseBullet bullet = explo_normal.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}
		for (i = 0; i < explo_single.size(); i++) {
			BaseBullet bullet = explo_single.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}
		for (i = 0; i < overSky.size(); i++) {
			BaseBullet bullet = overSky.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}

		for (i = 0; i < explo_coins.size(); i++) {
			BaseBullet bullet = explo_coins.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}

		// The weapon decal shows at full alpha while a weapon is selected and fades by 0.1 a frame
		// afterward, vanishing within 10 frames.
		if (selectedWeapon == null) {
			dsAlpha -= 0.1f;
			if (dsAlpha < 0)
				dsAlpha = 0;
		} else {
			dsAlpha = 1f;
		}
		if (dsAlpha > 0) {
			boolean rotate = true;
			float weaponOffy = 0;
			// The cursor for weapon id 3 is drawn without spin and 60 units higher.
			if (selectedWeapon != null && selectedWeapon.id == 3) {
				rotate = false;
				weaponOffy = -60;
			}
			// The sprite batch is flushed and restarted around the decal render so sprite and
			// decal drawing do not interleave.
			g.flush();
			setDecalPosition(weaponX, weaponY + weaponOffy, 3.0f, rotate,dsAlpha);
			ds.update();
			ds.render();
			g.end();
			g.begin();
		}

		if (v3AlphaAdd) {
			v3Alpha += 0.05f;
			if (v3Alpha > 1.0f)
				v3Alpha = 1.0f;
		} else {
			v3Alpha -= 0.05f;
			if (v3Alpha < 0)
				v3Alpha = 0;
		}
		if (v3Alpha > 0) {
			g.flush();
			setDecalPosition(weaponX, weaponY, 1.0f, true, v3Alpha);
			ds.update();
			ds.render();
			g.end();
			g.begin();
		}

		// The tower being placed is drawn two tiles above the finger so the finger does not hide
		// it. Its range ring is shifted to centre on the target tile, green when pathOk and red
		// otherwise.
		if (selectedTowerIndex != -1) {
			if (towers[selectedTowerIndex].bean.area == 1) {
				towers[selectedTowerIndex].setLocation(Global.currX, Global.currY - PMap.tileWH * 2); 
				float offxx = Global.currX - (tileX * PMap.tileWH + PMap.tileWH / 2);
				float offyy = Global.currY - ((tileY + 1) * PMap.tileWH+ PMap.tileWH / 2 + PMap.tileWH);
				if (pathOk)
					g.setColor(0xbb00ff00);
				else
					g.setColor(0xbbff0000);

				towers[selectedTowerIndex].drawArea1(g, offx - offxx, offy - offyy);
				g.setColor(0xffffff);
				towers[selectedTowerIndex].drawBody(g, offx, offy);
			} else if (towers[selectedTowerIndex].bean.area == 2) {
				towers[selectedTowerIndex].setLocation(Global.currX, Global.currY - PMap.tileWH * 2); 
				float offxx = Global.currX - (tileX * PMap.tileWH + PMap.tileWH);
				float offyy = Global.currY - ((tileY + 1) * PMap.tileWH + PMap.tileWH + PMap.tileWH);
				towers[selectedTowerIndex].drawArea(g, offx - offxx, offy - offyy);
				towers[selectedTowerIndex].drawBody(g, offx, offy);
			}
		}

	}

	/**
	 * Draws bullets, particle systems and pickables in map space; mines and animBottom are drawn
	 * earlier by the map's layer0.
	 */
	private void drawBullets(Graphics g, float offx, float offy) {
		int i;
		for (i = 0; i < bullets.size(); i++) {
			BaseBullet bullet = bullets.elementAt(i);
			bullet.paint(g, offx, offy);
		}

		for (i = 0; i < particles.size(); i++) {
			CatParticleSystem e = particles.elementAt(i);
			e.paint(g, offx, offy);
		}

		for (i = 0; i < pickable.size(); i++) {
			BaseBullet bullet = pickable.elementAt(i);
			bullet.paint(g, offx, offy);
		}
	}

	/**
	 * Steps and draws HUD animations at screen coordinates; dead ones leave the list without
	 * clear.
	 */
	public void drawPickableHUD(Graphics g) {
		for (int i = 0; i < animHUD.size(); i++) {
			BaseBullet bullet = animHUD.elementAt(i);
			if (bullet.dead) {
				animHUD.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
			bullet.paint(g, 0, 0);
		}
	}

	/**
	 * Draws every notification and records whether any was drawn; the finish tally reads that flag
	 * to hold its count.
	 */
	public void drawNotifications(Graphics g) {
		notificationOnShow = false;
		for (int i = 0; i < notifications.size(); i++) {
			Notification n = notifications.elementAt(i);
			n.paint(g, 0, 0);
			notificationOnShow = true;
		}
	}

	/**
	 * Offers the press to every pickable with both map and HUD coordinates; nothing is picked
	 * while paused.
	 */
	private void checkPickable(float x, float y) {
		if (isPaused)
			return;
		for (int i = 0; i < pickable.size(); i++) {
			Pickable pick = pickable.get(i);
			pick.pick(x, y, Global.HUDcurrX, Global.HUDcurrY);
		}
	}

	@Override
	public void pointerPressed(float x, float y, int pointer) {
		// Map-space press. It is ignored until loading finishes, while a dialog is open, or while
		// a HUD press has blocked the map.
		if (!loadFinish)
			return;
		if (dialog != null)
			return;

		if (blockMapHandle)
			return;

		// Camera position and sentinel tiles are reset on every press, so a later release can tell
		// whether the camera moved and whether a target tile was chosen.
		camX = StageApplicationAdapter.instance.camera.position.x;
		camY = StageApplicationAdapter.instance.camera.position.y;
		tileX = -10;
		tileY = -10;
		weaponTileX = -10;
		weaponTileY = -10;
		selectedUpgradeMenu = -1;

		if (state == 0) {
			if (tutorials != null && !tutorials.mapAvailable())
				return;
			// With no tower being placed, a press selects the turret on the touched tile and
			// enters state 6. A two-tile turret matches any of its four tiles, its anchor being
			// the top-left one.
			if (selectedTowerIndex == -1) {
				// select a tower
				int selectTileX = (int) x / PMap.tileWH;
				int selectTileY = (int) y / PMap.tileWH;

				Role link = map.roleList.start;
				while (link != null) {
					if (link instanceof BaseTurret) {
						BaseTurret turret = (BaseTurret) link;

						if (turret.bean.area == 1) {
							if (link.xTile == selectTileX && link.yTile == selectTileY) {
								selectedTurret = (BaseTurret) link;
								currHandleTurret = selectedTurret;
								// Towers 12, 4 and 11 play their own sound on selection, before
								// the common select sound.
								if (currHandleTurret.towerId == 12) {
									SoundPlayer.play(Sys.soundRoot + "t12_energy");
								} else if(currHandleTurret.towerId == 4){
									SoundPlayer.play(Sys.soundRoot + "t04_radar");
								}else if(currHandleTurret.towerId == 11){
									SoundPlayer.play(Sys.soundRoot + "t11_poison1");
								}
								SoundPlayer.play(Sys.soundRoot + "ui_select_tower");
								break;
							}
						} else if (turret.bean.area == 2) {
							if (link.xTile == selectTileX && link.yTile == selectTileY || 
								link.xTile == selectTileX - 1 && link.yTile == selectTileY || 
								link.xTile == selectTileX && link.yTile == selectTileY - 1 ||
								link.xTile == selectTileX-1 && link.yTile == selectTileY - 1) {
								selectedTurret = (BaseTurret) link;
								currHandleTurret = selectedTurret;
								SoundPlayer.play(Sys.soundRoot + "ui_select_tower");
								break;
							}
						}

					}
					link = link.next;
				}
				// A found turret opens the upgrade menu with no button highlighted and zoom
				// locked.
				if (currHandleTurret != null) {
					selectedUpgradeMenu = -1;
					state = UPGRADE;
					upgradeHUDAlpha.startAdd();
					StageApplicationAdapter.instance.setEnablePinchZoom(false);
				}
			}

			// Aims at the nearest enemy or at a block, then offers the press to pickables.
			if (!blockMapHandle) {
				checkAim(x, y);
			}

			checkPickable(x, y);
		} else if (state == UPGRADE) {
			// While the details panel is open, the map ignores presses.
			if (showSelectedTowerInfo)
				return;
			if (selectedTurret == null) {
				setState(0);
			} else {
				float tx = selectedTurret.x;
				float ty = selectedTurret.y;
				float width = 80f / StageApplicationAdapter.instance.targetPinchZoom;
				float offx0 = -width;
				float offy0 = 0f;
				float offx1 = width;
				float offy1 = 0f;
				float offx2 = 0f;
				float offy2 = -width;

				int towerTileX = (int)selectedTurret.x / PMap.tileWH;
				int towerTileY = (int)selectedTurret.y / PMap.tileWH;
				if (towerTileX <= 1) {
					if (towerTileY <= 1) {
						// 1st clock
						offx0 = width;
						offy0 = width;
						offx1 = width * 1.2f;
						offy1 = 0;
						offx2 = 0;
						offy2 = width * 1.2f;
					} else if (towerTileY >= map.tileYSum - 2) {
						// 2nd clock
						offx0 = 0;
						offy0 = -width * 1.2f;
						offx1 = width * 1.2f;
						offy1 = 0;
						offx2 = width;
						offy2 = -width;
					}
				} else if (towerTileX >= map.tileXSum - 2) {
					if (towerTileY <= 1) {
						// 4th clock
						offx0 = -width * 1.2f;
						offy0 = 0;
						offx1 = -width;
						offy1 = width;
						offx2 = 0;
						offy2 = width * 1.2f;
					} else if (towerTileY >= map.tileYSum - 2) {
						// 3rd clock
						offx0 = -width * 1.2f;
						offy0 = 0;
						offx1 = 0;
						offy1 = -width * 1.2f;
						offx2 = -width;
						offy2 = -width;
					}
				} else {
					if (towerTileY <= 1) {

						offx2 = 0;
						offy2 = width;
					}
				}
				// A press on the upgrade button highlights it only when the upgrade is affordable;
				// the sell and details buttons always highlight.
				if (Tool.inside(x, y, tx + offx0 - width / 2, ty + offy0 - width / 2, width, width)) {
					int upgradeMoney = Math.round(selectedTurret.bean.money[selectedTurret.level] * (1f - moneyGiveBackPercent));
					if (selectedTurret.level < 3 && money.getValue() >= upgradeMoney) {
						selectedUpgradeMenu = 0;
					}
				} else if (Tool.inside(x, y, tx + offx1 - width / 2, ty + offy1 - width / 2, width, width)) {
					selectedUpgradeMenu = 1;
				} else if (Tool.inside(x, y, tx + offx2 - width / 2, ty + offy2 - width / 2, width, width)) {
					selectedUpgradeMenu = 2;
				} else {
					selectedUpgradeMenu = -1;
				}
			}
		} else if (state == 11) {
			if (aimTime > aimTimeLimit) {
				laserTargetX = Global.currX;
				laserTargetY = Global.currY;
			}
		}
	}

	/**
	 * Marks the nearest enemy within one tile of the point as aimed; with no such enemy, the first
	 * live block containing the point is aimed instead. All previous aim marks are cleared first.
	 * It returns false when nothing was aimed, leaving the aimed fields as they were.
	 */
	private boolean checkAim(float x, float y) {
		Role link = map.roleList.start;
		float minDistance = PMap.tileWH;
		BaseEnemy minEnemy = null;
		while (link != null) {
			if (link instanceof BaseEnemy) {
				BaseEnemy enemy = (BaseEnemy) link;
				enemy.setAimed(false);
				float distance = enemy.getDistance(x, y);
				if (distance < minDistance) {
					minDistance = distance;
					minEnemy = enemy;
				}
			}
			link = link.next;
		}

		for (CrackableBlock block : map.crackSprList) {
			block.setAimed(false);
		}

		if (minEnemy == null) {
			for (int i = 0; i < map.crackSprList.size(); i++) {
				CrackableBlock block = map.crackSprList.get(i);
				if (block.die) {
					continue;
				}
				if (block.inside(x, y)) {
					this.aimedBlock = block;
					block.setAimed(true);
					aimedEnemy = null;
					return true;
				}
			}
			return false;
		} else {
			aimedEnemy = minEnemy;
			minEnemy.setAimed(true);
			aimedBlock = null;
		}

		return true;
	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {
		// Map-space drag. Depending on state, it moves the tower being placed, the weapon or V3
		// cursor, or the upgrade-menu highlight.
		if (!loadFinish || dialog != null) {
			return;
		}

		//双指控制放大和缩小
		if (StageApplicationAdapter.instance.currPoints > 1) {
			// A second finger cancels the upgrade menu and re-enables pinch zoom, so a pinch is
			// not read as a button drag.
			if (state == 6) {
				state = 0;
				upgradeHUDAlpha.startSub();
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
			}
		}

		if (state == 0) {
			if (selectedTowerIndex != -1) {
				// The target tile is two tiles above the finger, matching where drawNormal draws
				// the tower. A two-tile tower subtracts half a tile first so its 2x2 block centres
				// on the finger; with 40-pixel tiles, x = 130 gives (130 - 20) / 40, tile 2.
				if (towers[selectedTowerIndex].bean.area == 1) {
					setTile((int) x / PMap.tileWH, (int) y / PMap.tileWH - 2,
							towers[selectedTowerIndex].bean.area, false);

				} else if (towers[selectedTowerIndex].bean.area == 2) {
					setTile(
							(int) (x - PMap.tileWH / 2) / PMap.tileWH,
							(int) (y - PMap.tileWH / 2) / PMap.tileWH - 2,
							towers[selectedTowerIndex].bean.area, false);
				}
				// Dragging a tower hides the control bar and V3 panel and closes the weapon panel.
				showControls = false;
				v3PanelIn = false;
				if (weaponIn) {
					weaponIn = false;
				}
			} else {
				checkPickable(x, y);
			}

			// While the V3 panel is held, its decal follows the finger at full alpha; otherwise a
			// selected weapon's decal follows it.
			if (v3Preparation) {
				weaponX = x;
				weaponY = y;

				weaponTileX = (int) x / PMap.tileWH;
				weaponTileY = (int) y / PMap.tileWH;

				v3Alpha = 1;
				showControls = false;
				v3PanelIn = false;
				if (weaponIn) {
					weaponIn = false;
				}
			} else if (selectedWeapon != null) {
				weaponX = x;
				weaponY = y;

				weaponTileX = (int) x / PMap.tileWH;
				weaponTileY = (int) y / PMap.tileWH;

				showControls = false;
				v3PanelIn = false;
				if (weaponIn) {
					weaponIn = false;
				}

				// For weapon id 6, the tile under the finger lights green when it lies on an enemy
				// path and red otherwise, since mines can only be laid there.
				if (selectedWeapon.id == 6) {
					if (onPath(weaponTileX, weaponTileY)) {
						map.setLightLine(weaponTileX, weaponTileY, 1, 0x8867CD00);
					} else {
						map.setLightLine(weaponTileX, weaponTileY, 1, 0x88FF0000);
					}
				}

			}
		} else if (state == 6) {

			// A drag in state 6 repeats the press hit test so the highlight follows the finger; an
			// open details panel blocks it.
			if (showSelectedTowerInfo) {
				return;
			}

			if (selectedTurret == null) {
				setState(0);
			} else {

				float tx = selectedTurret.x;
				float ty = selectedTurret.y;
				float spacer = 80f / StageApplicationAdapter.instance.targetPinchZoom;

				float offSetX0 = -spacer;
				float offSetY0 = 0;

				float offSetX1 = spacer;
				float offSetY1 = 0;

				float offSetX2 = 0;
				float offSetY2 = -spacer;

				int towerTileX = (int)selectedTurret.x / PMap.tileWH;
				int towerTileY = (int)selectedTurret.y / PMap.tileWH;

				if (towerTileX <= 1) {
					if (towerTileY <= 1) {
						offSetX0 = spacer;
						offSetY0 = spacer;

						offSetX1 = spacer * 1.2f;
						offSetY1 = 0;

						offSetX2 = 0;
						offSetY2 = spacer * 1.2f;
					} else if(towerTileY >= map.tileYSum - 2){
						offSetX0 = 0;
						offSetY0 = -spacer * 1.2f;

						offSetX1 = spacer * 1.2f;
						offSetY1 = 0;

						offSetX2 = spacer;
						offSetY2 = -spacer;
					}
				} else if (towerTileX >= map.tileXSum - 2) {
					if (towerTileY <= 1) {
						offSetX0 = -spacer * 1.2f;
						offSetY0 = 0;

						offSetX1 = -spacer;
						offSetY1 = spacer;

						offSetX2 = 0;
						offSetY2 = spacer * 1.2f;
					} else if(towerTileY >= map.tileYSum - 2){
						offSetX0 = -spacer * 1.2f;
						offSetY0 = 0;

						offSetX1 = 0;
						offSetY1 = -spacer * 1.2f;

						offSetX2 = -spacer;
						offSetY2 = -spacer;
					}
				} else {
					if(towerTileY <= 1) {
						offSetX2 = 0;
						offSetY2 = spacer;
					}
				}

				if (Tool.inside(x, y,
						tx + offSetX0 - spacer / 2, ty + offSetY0 - spacer / 2, spacer, spacer)) {
					int upgradeMoney = Math.round((selectedTurret.bean.money[selectedTurret.level]) * (1f - moneyGiveBackPercent));
					if (selectedTurret.level < 3 && money.getValue() >= upgradeMoney) {
						selectedUpgradeMenu = 0;// 升级
					} 
				} else if (Tool.inside(x, y, tx + offSetX1 - spacer / 2, ty + offSetY1 - spacer / 2, spacer, spacer)) {
					selectedUpgradeMenu = 1;// 出售
				} else if (Tool.inside(x, y, tx + offSetX2 - spacer / 2, ty + offSetY2 - spacer / 2, spacer, spacer)) {
					selectedUpgradeMenu = 2;// 百科
				} else {
					selectedUpgradeMenu = -1;
				}

			}

		}else if(state == 11){
			if(aimTime > aimTimeLimit){
					laserTargetX = Global.currX;
					laserTargetY = Global.currY;
			}
		}
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		// Map-space release: commits the action prepared by the press and drag, then clears the
		// per-touch flags.
		if (!loadFinish || dialog != null) {
			return;
		}
		// Removes the placement or path highlight left by setTile or by the weapon drag.
		map.setLightLine(-1, -1, 1, 0);
		float camX = StageApplicationAdapter.instance.camera.position.x;
		float camY = StageApplicationAdapter.instance.camera.position.y;
		if (Math.abs(camX - this.camX) > PMap.tileWH) {
			;
		} else if (Math.abs(camY - this.camY) > PMap.tileWH) {
			;
		}
		// While blockMapHandle is set, this release only clears it and returns, so the touch does
		// not also act on the map.
		if (blockMapHandle) {
			blockMapHandle = false;
			return;
		}

		if (state == 0) {
			if (selectedTowerIndex != -1) {
				boolean canBuild = false;
				// Build bounds leave a two-tile margin plus room for the tower's size. On a
				// 20-tile-wide map, a one-tile tower may use columns 2 to 17 and a two-tile tower
				// columns 2 to 16.
				if (tileX > 1
						&& tileX < map.tileXSum - 1
						- towers[selectedTowerIndex].bean.area
						&& tileY > 1
						&& tileY < map.tileYSum - 1
						- towers[selectedTowerIndex].bean.area) {
					// Every tile the tower would cover must have pass type 0, and no cancel may be
					// pending.
					if (towers[selectedTowerIndex].bean.area == 1) {
						if (map.isPassType(tileX, tileY, 0)
								&& !cancelTower) {
							canBuild = true;
						}
					} else if (towers[selectedTowerIndex].bean.area == 2) {
						if (map.isPassType(tileX, tileY, 0) && map.isPassType(tileX + 1, tileY, 0) && map.isPassType(tileX, tileY + 1, 0)
								&& map.isPassType(tileX + 1, tileY + 1, 0) && !cancelTower) {
							canBuild = true;
						}

					}
				}

				if (canBuild) {
					if (tutorials == null || tutorials.isLegal()) {
						// On maps without a fixed path, addTower also checks that the enemy route
						// stays open. It returns null when the tower would block the route, which
						// skips the effects.
						BaseTurret tower = addTower(towerIds[selectedTowerIndex], tileX, tileY, true, !LevelData.firmPath[level]);
						if (tower != null) {
						// Frame 64 of Bullet00 plays under the new tower, scaled 1.5 for one tile
						// and 3 for two tiles.
						Animation anim = Animation.newObject(Sys.spriteRoot + "Bullet00", 64, true, tower.x, tower.y);
						if (towers[selectedTowerIndex].bean.area == 1) {
							anim.ani.setScale(1.5f);
						} else {
							anim.ani.setScale(3.0f);
						}

						animBottom.add(anim);
						if (tutorials != null) {
							tutorials.setCurrTower(tower);
						}
						if (towers[selectedTowerIndex].bean.area == 1) {
							SoundPlayer.play(Sys.soundRoot + "tower_place0");
						} else {
							SoundPlayer.play(Sys.soundRoot + "tower_place1");
						}
						}
					}
				} else {
					SoundPlayer.play(Sys.soundRoot + "ui_error");
				}

				// Placement always ends here, built or not: the selection clears, the controls
				// return, and the V3 panel slides back if any turret is ready.
				showSelectedTowerInfo = false;
				selectedTowerIndex = -1;

				showControls = true;
				if (v3Turrets.size() > 0) {
					v3PanelIn = true;
				}

				StageApplicationAdapter.instance.setEnablePinchZoom(true);

			}

			// Releasing the V3 cursor makes one randomly chosen ready turret attack the cursor
			// point, then restores the controls state saved at the press.
			if (v3Preparation) {
				if (v3Turrets.size() > 0){
					v3Turrets.get(Tool.getRandom(v3Turrets.size())).att(weaponX, weaponY);
				}
				v3Preparation = false;
				v3AlphaAdd = false;

				this.showControls = controlStateBeforeV3;
				v3PanelIn = true;
				isPaused = false;

			}

			if (selectedWeapon != null) {// 释放武器

				// If the tutorial forbids it, or the touch did not start on a weapon slot, the
				// release only deselects.
				if ((tutorials != null && !tutorials.isLegal()) || !couldReleaseWeapon) {
					selectedWeapon = null;
				} else {

					weaponX = x;
					weaponY = y;

					weaponTileX = (int) x / PMap.tileWH;
					weaponTileY = (int) y / PMap.tileWH;

					final float xx = x;
					final float yy = y;

					final int weaponCost = selectedWeapon.getWeaponValue();
					// With enough points the weapon fires, and its cost is taken only when
					// releaseSpecialWeapon reports success; weapon id 6 tapped off the path costs
					// nothing.
					if (weaponCost <= weaponPoint) {

						boolean success = releaseSpecialWeapon(selectedWeapon.id, x, y);
						if (success) {
							weaponPoint -= weaponCost;
							isPaused = false;
						}

					} else {
						// Without enough points the player may pay half the cost in crystals,
						// rounded down by integer math: a cost of 150 asks 150 * 5 / 10 = 75. The
						// flag is copied because the field is cleared at the end of this release.
						final boolean couldReleaseWeapon = this.couldReleaseWeapon;
						// When alwaysReleaseWeapon is set, payment goes to the laters list, which
						// logic runs on its next pass. The weapon travels as userData because
						// selectedWeapon may be cleared by then.
						if (cover.client.user.alwaysReleaseWeapon) {
							CallBackLater later = new CallBackLater(selectedWeapon) {

								@Override
								public void callback(int code) {
									SpecialWeapon weapon = (SpecialWeapon) userData;
									selectedWeapon = weapon;

									// On payment the weapon fires if the release was allowed, and
									// ids 3, 6 and 2 are then deselected. Without enough crystals,
									// a toast appears and the buy dialog opens. Either way the
									// next map release is blocked.
									if (cover.client.user.crystals.getValue() >= weaponCost * 5 / 10) {
										cover.client.user.crystals.subValue(weaponCost * 5 / 10);
										cover.saveUserRMS();
										if (couldReleaseWeapon) {
											isPaused = false;
											releaseSpecialWeapon(weapon.id, xx, yy);
										}
										if (selectedWeapon.id != 2) {
											showControls = true;
										}
										if (selectedWeapon.id == 3 || selectedWeapon.id == 6 || selectedWeapon.id == 2) {
											selectedWeapon = null;
										}
									} else {
										cover.handler.showToast(Lan.youdonthavecrystals);

										showBuyCrystals = true;
										dialogIn = true;
										dialogOffsetIndex = 0;

									}

									blockMapHandle = true;
								}

							};
							laters.add(later);

						} else {
							// Otherwise a dialog asks. Option 0 pays once; option 1 pays and also
							// sets alwaysReleaseWeapon for later releases.
							dialog = Dialog.createDialog(selectedWeapon, new Dialog.DialogCallBack() {

								@Override
								public void callback(int option) {
									if (option == 0 || option == 1) {
										if (option == 1) {
											cover.client.user.alwaysReleaseWeapon = true;
										}
										if (cover.client.user.crystals.getValue() >= weaponCost * 5 / 10) {
											cover.client.user.crystals.subValue(weaponCost * 5 / 10);
											cover.saveUserRMS();

											SpecialWeapon weapon = (SpecialWeapon) dialog.userData;
											selectedWeapon = weapon;
											if (couldReleaseWeapon) {
												isPaused = false;
												releaseSpecialWeapon(weapon.id, xx, yy);
											}
											if (selectedWeapon.id != 2) {
												showControls = true;
											}
											if (selectedWeapon.id == 3 || selectedWeapon.id == 6 || selectedWeapon.id == 2) {
												selectedWeapon = null;
											}
										} else {
											cover.handler.showToast(Lan.youdonthavecrystals);

											showBuyCrystals = true;
											dialogIn = true;
											dialogOffsetIndex = 0;
										}

										blockMapHandle = true;
									} else if (option == 1) {
										blockMapHandle = true;
										selectedWeapon = null;
									}
								}
							}, Lan.noEnoughPower, Lan.credits4Power0.replace("*", "" + (weaponCost * 5 / 10)), Lan.yes, Lan.always, Lan.no);
						}
					}

					// After any release attempt the controls return, except for the laser (id 2).
					// Ids 0, 5 and 8 stay selected so they can be released again; all others are
					// deselected.
					if (selectedWeapon.id != 2) {
						showControls = true;
						if (v3Turrets.size() > 0) {
							v3PanelIn = true;
						}
					}
					if (selectedWeapon.id != 0 && selectedWeapon.id != 5 && selectedWeapon.id != 8) {
						selectedWeapon = null;
					}

				}

			}

		} else if (state == 6 && !showSelectedTowerInfo) {

			// A release in state 6 acts only when it is still inside the button that was pressed,
			// so sliding off a button cancels it.
			if (selectedTurret == null) {
				setState(0);
				return;
			}

			float tx = selectedTurret.x;
			float ty = selectedTurret.y;
			float spacer = 80f / StageApplicationAdapter.instance.targetPinchZoom;

			float offSet0X = -spacer;
			float offSet0Y = 0;
			float offSet1X = spacer;
			float offSet1Y = 0;
			float offSet2X = 0;
			float offSet2Y = -spacer;

			int towerTileX = (int) selectedTurret.x / PMap.tileWH;
			int towerTileY = (int) selectedTurret.y / PMap.tileWH;

			if (towerTileX <= 1) {
				if (towerTileY <= 1) {
					offSet0X = spacer;
					offSet0Y = spacer;

					offSet1X = spacer * 1.2f;
					offSet1Y = 0;

					offSet2X = 0;
					offSet2Y = spacer * 1.2f;
				} else if (towerTileY >= map.tileYSum - 2) {
					offSet0X = 0;
					offSet0Y = -spacer * 1.2f;

					offSet1X = spacer * 1.2f;
					offSet1Y = 0;

					offSet2X = spacer;
					offSet2Y = -spacer;
				}
			} else if (towerTileX >= map.tileXSum - 2) {
				if (towerTileY <= 1) {
					offSet0X = -spacer * 1.2f;
					offSet0Y = 0;

					offSet1X = -spacer;
					offSet1Y = spacer;

					offSet2X = 0;
					offSet2Y = spacer * 1.2f;
				} else if (towerTileY >= map.tileYSum - 2) {
					offSet0X = -spacer * 1.2f;
					offSet0Y = 0;

					offSet1X = 0;
					offSet1Y = -spacer * 1.2f;

					offSet2X = -spacer;
					offSet2Y = -spacer;
				}
			} else {
				if (towerTileY <= 1) {
					offSet2X = 0;
					offSet2Y = spacer;
				}
			}

			if (tutorials == null || tutorials.isLegal()) {

				// Upgrading happens here only below level 2. The price is charged before the level
				// rises, and a ground burst plus a HUD badge (frame 62 for level 1, 63 for level
				// 2) mark the upgrade.
				if (selectedUpgradeMenu == 0 && selectedTurret.level < 2 && Tool.inside(x, y,
								tx + offSet0X - spacer / 2, ty + offSet0Y - spacer / 2, spacer, spacer)) {
					int upgradeMoney = Math.round((selectedTurret.bean.money[selectedTurret.level]) * (1f - moneyGiveBackPercent));
					// 扣钱，升级
					money.subValue(upgradeMoney);

					selectedTurret.setLevel(selectedTurret.level + 1);

					isUpgrade = true;

					state = 0;

					upgradeHUDAlpha.startSub();

					StageApplicationAdapter.instance.setEnablePinchZoom(true);

					Animation anim = Animation.newObject(Sys.spriteRoot
							+ "Bullet00", 64, true, selectedTurret.x, selectedTurret.y);
					if (selectedTurret.bean.area == 1) {
						anim.ani.setScale(1.5f);
					} else {
						anim.ani.setScale(3.0f);
					}
					animBottom.add(anim);

					Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(selectedTurret.x, selectedTurret.y);
					anim = Animation.newObject(Sys.spriteRoot
							+ "Bullet00",
							selectedTurret.level == 1 ? 62 : 63, true, pt.x, pt.y);
					if (selectedTurret.bean.area == 1) {
						anim.ani.setScale(0.4f);
					} else {
						anim.ani.setScale(0.5f);
					}
					animHUD.add(anim);

					SoundPlayer.play(Sys.soundRoot + "tower_upgrade");

				} else if (selectedUpgradeMenu == 1
						&& Tool.inside(x, y,
								tx + offSet1X - spacer / 2, ty + offSet1Y - spacer / 2, spacer, spacer)) {
					// Selling frees the covered pass tiles, removes the turret, requests a new
					// enemy path and refunds getSellMoney; the refund is also added to sellMoney
					// for the finish tally.
					if (selectedTurret.bean.area == 1) {
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH] = 0;
					} else if (selectedTurret.bean.area == 2) {
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH + 1][(int) selectedTurret.x / PMap.tileWH] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH + 1] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH + 1][(int) selectedTurret.x / PMap.tileWH + 1] = 0;
					}
					map.roleList.remove(selectedTurret);
					handler.requestNewPath();
					// 出售回金钱
					money.addValue(getSellMoney(selectedTurret));
					sellMoney += getSellMoney(selectedTurret);

					state = 0;

					upgradeHUDAlpha.startSub();

					selectedTurret = null;

					StageApplicationAdapter.instance.setEnablePinchZoom(true);
					SoundPlayer.play(Sys.soundRoot + "ui_sell_tower");

				} else if (selectedUpgradeMenu == 2
						&& Tool.inside(x, y,
								tx + offSet2X - spacer / 2, ty + offSet2Y - spacer / 2, spacer, spacer)) {
					// Details opens the info panel and keeps state 6.
					showTowerDetails(selectedTurret);
					SoundPlayer.play(Sys.soundRoot + "ui_press");
				} else {
					// A release away from the buttons closes the menu, except on the release of
					// the very touch that selected the turret, for which currHandleTurret is still
					// set.
					if(currHandleTurret == null){
						state = 0;
						upgradeHUDAlpha.startSub();
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
						SoundPlayer.play(Sys.soundRoot + "ui_deselect_tower");

					}
				}
			}

		}

		// Per-touch flags reset after every release so the next touch starts clean.
		this.couldReleaseWeapon = false;
		blockMapHandle = false;
		selectedUpgradeMenu = -1;
		currHandleTurret = null;
	}

	/**
	 * Refund for selling. A newly built turret returns its discounted build cost plus every
	 * discounted upgrade; any other returns half of each, scaled by remaining health. With build
	 * cost 100 and one upgrade of 150: new gives 250; otherwise, at 60 of 100 hp, (50 + 75) * 60 /
	 * 100 = 75.
	 */
	private int getSellMoney(BaseTurret t) {
		int i = 0;
		int buildMoney = Math.round(t.bean.buildMoney * (1 - moneyGiveBackPercent));
		if (t.isNewBuildTower()) {
			i += buildMoney;
			for (int j = 0; j < t.level; j++) {
				i += Math.round(t.bean.money[j] * (1 - moneyGiveBackPercent));
			}
		} else {
			// The compound assignment truncates the half to an int; for example, 45 * 0.5 adds 22.
			i += buildMoney * 0.5f;// 造价的一半
			for (int j = 0; j < t.level; j++) {
				i += Math.round(t.bean.money[j] * (1 - moneyGiveBackPercent) * 0.5f);
			}
			// Health scaling uses the turret's hp over maxHp; the result is truncated and never
			// goes below 0.
			i = (int) (i * t.hp / t.maxHp);
		}
		if (i < 0) {
			i = 0;
		}
		return i;
	}

	/**
	 * Sets the target tile while a tower is placed and highlights it. pathOk is false outside the
	 * build margin, when the optional path test finds the route blocked, or when any covered tile
	 * has a nonzero pass type.
	 */
	private void setTile(int tx, int ty, int area, boolean pathCheck) {
		this.tileX = tx;
		this.tileY = ty;
		pathOk = true;
		if (area == 1) {
			// These bounds match the build check in pointerReleased: a one-tile tower needs 2 <=
			// tile <= size - 3, a two-tile tower 2 <= tile <= size - 4.
			if (tileX <= 1 || tileX >= map.tileXSum - 2 || tileY <= 1 || tileY >= map.tileYSum - 2) {
				pathOk = false;
			}
		} else if (area == 2) {
			if (tileX <= 1 || tileX >= map.tileXSum - 3 || tileY <= 1 || tileY >= map.tileYSum - 3) {
				pathOk = false;
			}
		}

		// The path test marks only the anchor tile blocked while it runs, then restores the tile's
		// old value.
		if (pathOk && pathCheck) {
			pathOk = false;
			byte n = map.pass[ty][tx];
			map.pass[ty][tx] = 1;
			if (handler.testPath(tx, ty, false)) {
				pathOk = true;
			}
			map.pass[ty][tx] = n;
		}

		if (pathOk) {
			if (area == 1) {
				// 是否满足建造条件
				if (map.getPassType(tx, ty) != 0) {
					// 为0才能建造
					pathOk = false;
				}
			} else if (area == 2) {
				if (map.getPassType(tx, ty) != 0 || map.getPassType(tx + 1, ty) != 0
						|| map.getPassType(tx, ty + 1) != 0 || map.getPassType(tx + 1, ty + 1) != 0) {
					// 为0才能建造
					pathOk = false;
				}
			}
		}
		if (pathOk) {
			map.setLightLine(tx, ty, area, 0x8867CD00);
		} else {
			map.setLightLine(tx, ty, area, 0x88FF0000);
		}
	}

	/**
	 * Creates a new non-demo turret for the tower id and places it; returns null when the path
	 * test blocks placement.
	 */
	public BaseTurret addTower(int index, int tileX, int tileY, boolean useMoney, boolean testPath) {
		BaseTurret t = getTower(index, false);
		BaseTurret t1 = addTower(t, tileX, tileY, useMoney, testPath);
		return t1;
	}

	/**
	 * Places a turret on the map. With pathCheck, the covered tiles are marked blocked while the
	 * enemy handler tests the route, then unmarked. Placement happens only if the test passes, or
	 * always when pathCheck is off.
	 */
	private BaseTurret addTower(BaseTurret t, int tileX, int tileY, boolean cost, boolean pathCheck) {
		boolean b = false;
		if (!pathCheck) {
			b = true;
		}
		if (pathCheck) {
			if (t.bean.area == 1) {
				map.pass[tileY][tileX] = 1;
				if (handler.testPath(tileX, tileY, true)) {
					b = true;
				}
				map.pass[tileY][tileX] = 0;
			} else if (t.bean.area == 2) {
				// A two-tile turret is positioned before the test at the corner its four tiles
				// share, one pixel inside: anchor (3, 4) with tile size T puts it at (4T - 1, 5T -
				// 1).
				t.setLocation(PMap.tileWH * tileX + PMap.tileWH - 1,
						PMap.tileWH * tileY + PMap.tileWH - 1);
				map.pass[tileY][tileX] = 1;
				map.pass[tileY][tileX + 1] = 1;
				map.pass[tileY + 1][tileX] = 1;
				map.pass[tileY + 1][tileX + 1] = 1;
				if (handler.testPath(tileX, tileY, true)) {
					b = true;
				}
				map.pass[tileY][tileX] = 0;
				map.pass[tileY][tileX + 1] = 0;
				map.pass[tileY + 1][tileX] = 0;
				map.pass[tileY + 1][tileX + 1] = 0;
			}
		}
		if (b) {
			if (t.bean.area == 1) {
				map.pass[tileY][tileX] = 1;
				// One-tile turrets sit at the tile centre.
				t.setLocation(PMap.tileWH * tileX + PMap.tileWH / 2,
						PMap.tileWH * tileY + PMap.tileWH / 2);
				map.addRole(t);
			} else if (t.bean.area == 2) {
				map.pass[tileY][tileX] = 1;
				map.pass[tileY][tileX + 1] = 1;
				map.pass[tileY + 1][tileX] = 1;
				map.pass[tileY + 1][tileX + 1] = 1;
				t.setLocation(PMap.tileWH * tileX + PMap.tileWH - 1,
						PMap.tileWH * tileY + PMap.tileWH - 1);
				map.addRole(t);
			}
			// Only paid placements charge the discounted build cost, request a new enemy path and
			// count toward build statistics; free placements skip all three.
			if (cost) {
				int buildMoney = Math
						.round(TowerDef.datas[t.towerId].buildMoney * (1 - moneyGiveBackPercent));
				money.subValue(buildMoney);
				handler.requestNewPath();
			}

			if (cost) {
				buildTowers++;
				towerBuild[t.towerId]++;
			}
			// Every placed turret starts as newly built, which gives a full refund in
			// getSellMoney.
			t.setNewBuildTower(true);
		} else {
			t = null;
		}
		return t;
	}

	// ===============================================================================
	// UI部分
	// ===============================================================================

	@Override
	public void paintHUD(Graphics g) {
		// HUD layers per state: controls, menu and details for states 0 and 2, the finish screen
		// for 5, the upgrade overlay for 6, and the settings panel for 10. Flashes, notifications,
		// toasts, dialog, tutorial and buy dialog are then drawn on top in that order.
		switch (state) {
		case 0:
		case 2:
			drawNormalHUD(g);
			drawMenuHUD(g);
			if (selectedTurret != null) {
				drawTowerDetails(g);
			}
			drawPickableHUD(g);
			break;
		case 5:
			drawFinishGameHUD(g);
			drawPickableHUD(g);
			break;
		case 6:
			drawNormalHUD(g);
			drawUpgradeHUD(g);
			drawMenuHUD(g);
			drawPickableHUD(g);
			break;
		case 10:
			drawSettings(g);
			break;
		default:
			drawNormalHUD(g);
			drawMenuHUD(g);
			break;
		}

		paintFlashHUD(g);

		drawNotifications(g);
		drawToasts(g);

		if (dialog != null) {
			dialog.paint(g, 0, 0);
		}
		if (tutorials != null) {
			tutorials.paintHUD(g);
		}
		if (showBuyCrystals) {
			drawBuyCrystalDialog(g);
		}
	}

	// ============================================================
	// 购买钻石的对话框
	// ============================================================
	private void drawBuyCrystalDialog(Graphics g) {
		g.setColor(0f, 0f, 0f, (0.5f * dialogOffsetIndex / dialogOffset.length));
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);
		// The index moves two places per frame, so crossing the 23-entry table takes 11 frames.
		if (dialogIn && dialogOffsetIndex < dialogOffset.length - 1) {
			dialogOffsetIndex++;
			dialogOffsetIndex++;
		} else if (!dialogIn && dialogOffsetIndex > 0) {
			dialogOffsetIndex--;
			dialogOffsetIndex--;
		}
		// Once slid fully out, the dialog hides itself.
		if (!dialogIn && dialogOffsetIndex == 0) {
			showBuyCrystals = false;
			return;
		}

		control.getFrame(110).paintNinePatch(g, Global.halfScrW,
				Global.halfScrH + dialogOffset[dialogOffsetIndex], 600, 400, 60, 80);

		int donates[] = new int[] { 1000, 2000, 4500, 10000, 27000, 60000 };
		for (int i = 0; i < donates.length; i++) {
			Frame f = control.getFrame(112);
			// A pressed pack is drawn at 90% size; its price sits at the buyBtnArea[1] offset from
			// the pack centre.
			f.paintFrame(g, buyArea[i].centerX(),
					buyArea[i].centerY() + dialogOffset[dialogOffsetIndex], 0f, false,
					(buySelected == i ? 0.9f : 1f), (buySelected == i ? 0.9f : 1f));

			LSDefenseGame.instance.font.setSize(22);
			LSDefenseGame.instance.font.setScale(buySelected == i ? 0.9f : 1f);
			LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.buyCrystals[i],
					buyArea[i].centerX(),
					buyArea[i].centerY() - 13 + dialogOffset[dialogOffsetIndex], 3, 0x44000000,
					0xFFFFFF);
			LSDefenseGame.instance.font.setSize(16);
			LSDefenseGame.instance.font.setScale(buySelected == i ? 0.9f : 1f);
			LSDefenseGame.instance.font.drawString(g, Lan.buyCrystalsPrice[i],
					buyArea[i].centerX() + buyBtnArea[1].centerX(),
					buyArea[i].centerY() + buyBtnArea[1].centerY()
							+ dialogOffset[dialogOffsetIndex], 3, 0x00FF00);

		}

		Frame f = control.getFrame(109);
		f.paintFrame(g, buyArea[6].centerX(),
				buyArea[6].centerY() + dialogOffset[dialogOffsetIndex], 0f, false,
				(buyCrystalPressed ? 0.9f : 1f), (buyCrystalPressed ? 0.9f : 1f));

		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.setScale(buyCrystalPressed ? 0.9f : 1f);
		LSDefenseGame.instance.font.drawString(g, Lan.ok, buyArea[6].centerX(),
				buyArea[6].centerY() + dialogOffset[dialogOffsetIndex], 3, 0xFFFF00);

		LSDefenseGame.instance.font.setSize(32);
		LSDefenseGame.instance.font.drawString(g, Lan.buyCrystalsTitle, buyArea[7].centerX(),
				buyArea[7].centerY() + dialogOffset[dialogOffsetIndex], 3, 0xFFFF00);

	}

	/**
	 * Starts a flash of the given type lasting the given number of HUD frames.
	 */
	public void setFlashs(int type, int times) {
		this.flashType = type;
		this.flashRemain = times;
	}

	/**
	 * Type 0 stacks the mission button cycleNum.value times at 0.1 alpha, so it brightens and dims
	 * with the 0-to-20 cycle; a value of 10 layers it ten times.
	 */
	public void paintFlashHUD(Graphics g) {

		if (flashRemain > 0) {
			flashRemain--;
			cycleNum.step();
			if (flashType == 0) {// 蓝圈闪烁
				for (int i = 0; i < cycleNum.value; i++) {
					g.setAlpha(0.1f);
					g.setFilter(true);
					Frame f = control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73);
					f.paintFrame(g, controlArea[13]);
					g.setFilter(false);
					g.setAlpha(1f);
				}
			}

		}
	}

	public void drawToasts(Graphics g) {

		for (int i = 0; i < toasts.size(); i++) {
			Notification n = toasts.elementAt(i);// 获取可用的气泡警告
			n.paint(g, 0, 0);
		}
	}

	/**
	 * Settings panel. It slides with the menu table and draws the tile toggle, the sound and music
	 * bars with knobs at the volume point, and the back button; once slid out, it switches to
	 * pendingState.
	 */
	private void drawSettings(Graphics g) {
		g.setColor(0f, 0f, 0f, (0.5f * menuOffsetIndex / menuOffset.length));
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		if (!menuIn && menuOffsetIndex == 0) {
			state = pendingState;
			return;
		}
		setting.getFrame(0).paintFrame(g, Global.halfScrW,
				Global.halfScrH + menuOffset[menuOffsetIndex]);

		setting.getFrame(Statics.showTile ? 1 : 2).paintFrame(g,
				settingArea[1].centerX(), settingArea[1].centerY() + menuOffset[menuOffsetIndex]);

		// The volume bar is clipped to width times volume, so volume 0.5 fills half, and the knob
		// frame is drawn at that edge.
		g.setClipF(settingArea[5].x, settingArea[5].y + menuOffset[menuOffsetIndex],
				settingArea[5].width * SoundPlayer.volume, settingArea[5].height);
		setting.getFrame(3).paintFrame(g, settingArea[5].centerX(),
				settingArea[5].centerY() + menuOffset[menuOffsetIndex]);
		g.resetClip();
		setting.getFrame(4).paintFrame(g,
				settingArea[5].x + settingArea[5].width * SoundPlayer.volume,
				settingArea[5].centerY() + menuOffset[menuOffsetIndex]);

		g.setClipF(settingArea[6].x, settingArea[6].y + menuOffset[menuOffsetIndex],
				settingArea[6].width * MusicPlayer.volume, settingArea[6].height);
		setting.getFrame(3).paintFrame(g, settingArea[6].centerX(),
				settingArea[6].centerY() + menuOffset[menuOffsetIndex]);
		g.resetClip();
		setting.getFrame(4).paintFrame(g,
				settingArea[6].x + settingArea[6].width * MusicPlayer.volume,
				settingArea[6].centerY() + menuOffset[menuOffsetIndex]);

		setting.getFrame(6).paintFrame(g, settingArea[8].centerX(),
				settingArea[8].centerY() + menuOffset[menuOffsetIndex], 0f, false,
				(backSelected ? 0.9f : 1f), (backSelected ? 0.9f : 1f));

		LSDefenseGame.instance.font.setSize(32);
		LSDefenseGame.instance.font.drawBorderedString(g, Lan.option, settingArea[0].centerX(),
				settingArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFF00);

		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.drawBorderedString(g, Lan.optionStrs[0],
				settingArea[2].centerX(),
				settingArea[2].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFFFF);

		LSDefenseGame.instance.font.drawBorderedString(g, Lan.optionStrs[1],
				settingArea[3].centerX(),
				settingArea[3].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFFFF);
		LSDefenseGame.instance.font.drawBorderedString(g, Lan.optionStrs[2],
				settingArea[4].centerX(),
				settingArea[4].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFFFF);
	}

	/**
	 * Slides the in-game menu and draws its title and four buttons, the pressed one with the
	 * alternate frame.
	 */
	private void drawMenuHUD(Graphics g) {
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		if (!menuIn && menuOffsetIndex == 0) {
			return;
		}
		g.setColor(0f, 0f, 0f, (0.5f * menuOffsetIndex / menuOffset.length));
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);

		Frame f = control.getFrame(11);
		f.paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);

		LSDefenseGame.instance.font.setSize(28);
		LSDefenseGame.instance.font.drawString(g, Lan.menuTitle, menuArea[0].centerX(),
				menuArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0xFFFFFF);

		for (int i = 0; i < 4; i++) {

			float x = menuArea[(i + 1)].centerX();
			float y = menuArea[(i + 1)].centerY() + menuOffset[menuOffsetIndex];
			if (selectedMenu == i) {
				f = control.getFrame(13);
			} else {
				f = control.getFrame(12);
			}
			f.paintFrame(g, x, y);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.drawString(g, Lan.gameMenu[i], x, y, 3, 0xFFFF00);
		}
	}

	/**
	 * 准备开始游戏
	 */
	public void prepare(Vector<LevelWaveBean> next) {
		// Arrow arrays are allocated once per level, sized to its path count; setLevel and clear
		// null them so the next level reallocates.
		if (mapEntranceArrow == null) {
			showArrows = new int[Paths.paths[level].length];
			mapEntranceArrow = new int[Paths.paths[level].length];
		}
		// Arrow direction comes from the first two points of each path. Equal x means vertical:
		// action 4 when y decreases, 5 otherwise. Decreasing x gives action 7, increasing x gives
		// 6.
		for (int i = 0; i < mapEntranceArrow.length; i++) {
			if (Paths.paths[level][i][0] == Paths.paths[level][i][2]) {
				if (Paths.paths[level][i][1] > Paths.paths[level][i][3]) {
					mapEntranceArrow[i] = 4;
				} else {
					mapEntranceArrow[i] = 5;
				}
			} else if (Paths.paths[level][i][0] > Paths.paths[level][i][2]) {
				mapEntranceArrow[i] = 7;
			} else {
				mapEntranceArrow[i] = 6;
			}

		}

		nextEnemiesId = next;
		// Restarts the wave banner from its show phase.
		prepareStep = 0;
		prepareState = 1;
		for (int i = 0; i < showArrows.length; i++) {
			showArrows[i] = 0;
		}
		// Each entrance used by the coming wave shows its arrow for 90 steps. Entrance numbers
		// wrap by the path count, so entrance 3 on a two-path map lights arrow 1.
		for (int i = 0; i < next.size(); i++) {
			LevelWaveBean lwb = next.get(i);
			showArrows[lwb.entrance % showArrows.length] = 90;
		}

		// Arrows may not be loaded yet when the first wave is prepared.
		if (arrows != null) {
			for (int i = 0; i < showArrows.length; i++) {
				if (showArrows[i] > 0) {
					arrows[i].playAction(mapEntranceArrow[i], -1);
				}
			}
		}
	}

	// 普通界面HUD

	private void drawNormalHUD(Graphics g) {
		// Controls, the wave report unless paused, the upgrade menu when a turret is selected, and
		// the weapon panel.
		drawControls(g);
		if (!isPaused) {
			drawReport(g);
		}
		drawUpgradeMenu(g);
		drawWeapon(g);
	}

	// Draws the weapon selection panel each frame.
	private void drawWeapon(Graphics g) {
		// The panel slides one weaponOffset step per frame toward open or closed.
		weaponCycle.step();
		if (weaponIn && weaponOffsetIndex < weaponOffset.length - 1) {
			weaponOffsetIndex++;
		} else if (!weaponIn && weaponOffsetIndex > 0)
			weaponOffsetIndex--;

		// Each whole 100 weapon points unlocks one slot: star = weaponPoint * 3 / 300, so 250
		// points gives 2. Slots whose index is at or above star get a lock overlay with a crystal
		// price of 50, 100 or 150.
		int star = weaponPoint * 3 / 300;
		int offset = -weaponOffset[weaponOffsetIndex];
		int controlOffset = showControlsOffset[showControlsStep];
		control.getFrame(10).paintFrame(g, Global.halfScrW + offset + controlOffset, Global.halfScrH);

		// The dark arc covers the part of the next 100 points not yet earned: (200 - weaponPoint)
		// % 100, scaled to degrees. 130 points leaves 70, drawn as 252 degrees; exact hundreds
		// give 0, which is drawn as a full 360.
		int percent = ((100 - weaponPoint + 100) % 100) * 360 / 100;
		if (percent == 0)
			percent = 360;

		g.setColor(0x88000000);
		g.fillArc(weaponArea[0].centerX() + offset + 275 + controlOffset - 5, weaponArea[0].centerY(),
				weaponArea[0].width * 0.5f - 3, weaponArea[0].height * 0.5f, 90, percent + 90, 16);

		g.setColor(0xFFFFFF);
		// At the user's maximum points, the panel pulses between 0.3 and 1 alpha.
		if (weaponPoint >= cover.client.user.getMaxWeaponPts()) {
			g.setAlpha(0.3f + weaponCycle.value * 0.7f);
			control.getFrame(10).paintFrame(g, Global.halfScrW + offset + controlOffset, Global.halfScrH);
			g.setAlpha(1.0f);
		}
		control.getFrame(7).paintFrame(g, Global.halfScrW + offset + controlOffset, Global.halfScrH);
		// Weapon icons come from a different trio of frames for each user_force value 0, 1 and 2;
		// the pressed slot is drawn at 90%.
		if (cover.client.user.user_force == 0) {
			control.getFrame(44).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			control.getFrame(45).paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
					weaponArea[2].centerY(), 0, false,  selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			control.getFrame(46).paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
					weaponArea[3].centerY(), 0, false,  selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
		} else if (cover.client.user.user_force == 1) {
			control.getFrame(47).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY(), 0, false,  selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			control.getFrame(48).paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
					weaponArea[2].centerY(), 0, false,  selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			control.getFrame(49).paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
					weaponArea[3].centerY(), 0, false,  selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
		} else if (cover.client.user.user_force == 2) {
			control.getFrame(50).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY(), 0, false,  selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			control.getFrame(51).paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
					weaponArea[2].centerY(), 0, false,  selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			control.getFrame(52).paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
					weaponArea[3].centerY(), 0, false,  selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
		}
		LSDefenseGame.instance.font.setSize(16);
		LSDefenseGame.instance.font.drawBorderedString(g, ""+cover.client.user.crystals.getIntValue(),
				weaponArea[1].x + 385+ offset  + controlOffset, weaponArea[1].bottom()-98, 3, 0, 0xFFFF00);
		LSDefenseGame.instance.font.setSize(12);
		if (star < 1) {
			control.getFrame(108).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY()+17, 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			finish.getFrame(48).paintFrame(g, weaponArea[1].x + 20 + offset + 270 + controlOffset,
					weaponArea[1].bottom()-20, 0.7f);
			LSDefenseGame.instance.font.drawBorderedString(g, " X 50", weaponArea[1].x + 270 +35+ offset + controlOffset,
					 weaponArea[1].bottom()-13, 6, 0, 0xFFFF00);
		}

		if (star < 2) {
			control.getFrame(108).paintFrame(g, weaponArea[2].centerX() + offset + 270+ controlOffset,
					weaponArea[2].centerY()+17, 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			finish.getFrame(48).paintFrame(g, weaponArea[2].x + 20 + offset + 270 + controlOffset,
					weaponArea[2].bottom()-20, 0.7f);
			LSDefenseGame.instance.font.drawBorderedString(g, "X 100", weaponArea[2].x + 270 +35+ offset + controlOffset,
					weaponArea[2].bottom()-13, 6, 0, 0xFFFF00);
		}

		if (star < 3) {
			control.getFrame(108).paintFrame(g, weaponArea[3].centerX() + offset + 270+ controlOffset,
					weaponArea[3].centerY()+17, 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			finish.getFrame(48).paintFrame(g, weaponArea[3].x + 20 + offset + 270 + controlOffset,
					weaponArea[3].bottom()-20, 0.7f);
			LSDefenseGame.instance.font.drawBorderedString(g, "X 150", weaponArea[3].x + 270 +35+ offset + controlOffset,
					weaponArea[3].bottom()-13, 6, 0, 0xFFFF00);
		}

		// While weaponFlash is set, the icons are drawn again with the cycling alpha to draw
		// attention to them.
		if (weaponFlash) {
			g.setFilter(true);
			g.setAlpha(weaponCycle.value);
			if (cover.client.user.user_force == 0) {
				control.getFrame(44)
						.paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
								weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
				control.getFrame(45)
						.paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
								weaponArea[2].centerY(), 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
				control.getFrame(46)
						.paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
								weaponArea[3].centerY(), 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			} else if (cover.client.user.user_force == 1) {
				control.getFrame(47)
						.paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
								weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
				control.getFrame(48)
						.paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
								weaponArea[2].centerY(), 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
				control.getFrame(49)
						.paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
								weaponArea[3].centerY(), 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			} else if (cover.client.user.user_force == 2) {
				control.getFrame(50)
						.paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
								weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
				control.getFrame(51)
						.paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
								weaponArea[2].centerY(), 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
				control.getFrame(52)
						.paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
								weaponArea[3].centerY(), 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			}
			g.setAlpha(1.0f);
			g.setFilter(false);
		}

		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		control.getFrame(8).paintFrame(g, weaponArea[0].centerX() + offset + 275 + controlOffset,
				weaponArea[0].centerY(),0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
		// The slot-count badge uses frame 90 plus star.
		control.getFrame(90 + star).paintFrame(g, weaponArea[0].centerX() + offset + 275 + controlOffset,
				weaponArea[0].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
	}

	/**
	 * Draws the details panel of the selected tower: slides the panel in or
	 * out, draws the tower's name, stats, AI modes and attack mode, and
	 * updates the percentage bars used for display.
	 */
	private void drawTowerDetails(Graphics g) {
		// The panel is drawn only for turrets that have an animation. It slides one step per HUD
		// frame, and its offset is subtracted from every x.
		if (selectedTurret.anim != null) {
			if (showSelectedTowerInfo) {
				if (showSelectedTowerStep < showSelectedTowerOffset.length-1) {
					showSelectedTowerStep++;
				}
			} else {
				if (showSelectedTowerStep > 0) {
					showSelectedTowerStep--;
				}
			}
			int offset = showSelectedTowerOffset[showSelectedTowerStep];
			int towerId = selectedTurret.towerId;
			control.getFrame(14).paintFrame(g, Global.halfScrW - offset,
					Global.halfScrH);
			TowerDef.TowerBean bean = TowerDef.datas[towerId];
			String name = Lan.towerName[towerId];

			// Each stat bar is clipped to a percentage of the first bar's width, so 70 shows seven
			// tenths; the percentage arrays are indexed by tower id.
			g.setClipF(towerDescriptArea[1].x - offset,
					towerDescriptArea[1].y,
					towerDescriptArea[1].width * towerAttPct[towerId] / 100.0f,
					towerDescriptArea[1].height);
			control.getFrame(16).paintFrame(g,
					towerDescriptArea[1].centerX() - offset,
					towerDescriptArea[1].centerY());
			g.setClipF(towerDescriptArea[2].x - offset,
					towerDescriptArea[2].y,
					towerDescriptArea[1].width * towerSpeedPct[towerId] / 100.0f,
					towerDescriptArea[1].height);
			control.getFrame(16).paintFrame(g,
					towerDescriptArea[2].centerX() - offset,
					towerDescriptArea[2].centerY());
			g.setClipF(towerDescriptArea[3].x - offset,
					towerDescriptArea[3].y,
					towerDescriptArea[1].width * towerRangePct[towerId] / 100.0f,
					towerDescriptArea[1].height);
			control.getFrame(16).paintFrame(g,
					towerDescriptArea[3].centerX() - offset,
					towerDescriptArea[3].centerY());
			g.resetClip();
			// Targeting buttons 4 to 7 map to aiType 0 to 3; the active one uses frame 17.
			for (int i = 4; i < 8; i++) {
				if (selectedTurret.aiType + 4 == i) {
					control.getFrame(17).paintFrame(g,
							towerDescriptArea[i].centerX() - offset,
							towerDescriptArea[i].centerY());
				} else {
					control.getFrame(18).paintFrame(g,
							towerDescriptArea[i].centerX() - offset,
							towerDescriptArea[i].centerY());
				}
			}

			if (selectedTurret.attMode == 0) {
				control.getFrame(19).paintFrame(g,
						towerDescriptArea[8].centerX() - offset,
						towerDescriptArea[8].centerY());
			} else if (selectedTurret.attMode == 1) {
				control.getFrame(20).paintFrame(g,
						towerDescriptArea[8].centerX() - offset,
						towerDescriptArea[8].centerY());
			}

			if (selectedTurret.bean.area == 1) {
				// The tower picture uses frame 18 for rotating towers and frame 3 otherwise;
				// two-tile towers are drawn at half size.
				selectedTurret.anim.getFrame(
						(selectedTurret.needRotate ? 15 : 0) + 3)
						.paintFrame(g,
								towerDescriptArea[0].centerX() - offset,
								towerDescriptArea[0].bottom() - 20);
			} else if (selectedTurret.bean.area == 2) {
				selectedTurret.anim.getFrame(
						(selectedTurret.needRotate ? 15 : 0) + 3)
						.paintFrame(g,
								towerDescriptArea[0].centerX() - offset,
								towerDescriptArea[0].bottom() - 20, 0, true,
								0.5f, 0.5f);
			}
			LSDefenseGame.instance.font.setSize(15);
			LSDefenseGame.instance.font.drawString(g, name,
					towerDescriptArea[10].x - offset, towerDescriptArea[10].y,
					20, 0xDDDDDD);

			int offy = 3;
			int offsetX = 110;
			// Tower 1 shows its slow effect in place of speed and sets its speed bar to the slow
			// percentage; a slow of 0.35 gives 35.
			if (selectedTurret.towerId == 1) {

				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.slowEffect,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				LSDefenseGame.instance.font.drawString(
						g,
						Tool.scaleNum(1, selectedTurret
								.getSlowEff(selectedTurret.level) * 100)
								+ "%", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				towerSpeedPct[towerId] = (int) (100 * selectedTurret
						.getSlowEff(selectedTurret.level));
			} else if (selectedTurret.towerId == 4) {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.effectSum,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(
						g,
						""
								+ ((T04_RadarTurret) selectedTurret)
										.getEffectTurretSum(),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(1, selectedTurret
								.getAttSpeed(selectedTurret.level))
								+ "/s", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				towerAttPct[towerId] = ((T04_RadarTurret) selectedTurret)
						.getEffectTurretSum() * 10;
			} else if (selectedTurret.towerId == 8 &&
					!selectedTurret.isNormalMode()) {
				towerAttPct[towerId] = ((T08_MachineGunTurret) selectedTurret)
						.getHeadshotPercent();
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.headshot,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);

				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, towerAttPct[towerId]
								+ "%", towerDescriptArea[1].x + offsetX
								- offset, towerDescriptArea[1].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(1, selectedTurret
								.getAttSpeed(selectedTurret.level))
								+ "/s", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
			} else if (selectedTurret.towerId == 9) {
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font.setSize(13);
					LSDefenseGame.instance.font.drawString(g, Lan.damage,
							towerDescriptArea[1].x - offset,
							towerDescriptArea[1].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.speed,
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.range,
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy, 36, 0xDDDDDD);

					LSDefenseGame.instance.font.drawString(g,
							"" + selectedTurret.getMaxAtt(selectedTurret.level),
							towerDescriptArea[1].x + offsetX - offset,
							towerDescriptArea[1].y - offy, 36, 0xFFFFFF);

					if (selectedTurret.isNormalMode()) {
						LSDefenseGame.instance.font.drawString(g,
								Tool.scaleNum(1, selectedTurret
										.getAttSpeed(selectedTurret.level))
										+ "/s",
								towerDescriptArea[2].x + offsetX - offset,
								towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
					} else {
						LSDefenseGame.instance.font.drawString(g, "DOT",
								towerDescriptArea[2].x + offsetX - offset,
								towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
					}
					LSDefenseGame.instance.font.drawString(g, ""
									+ selectedTurret
											.getMaxSight(selectedTurret.level),
									towerDescriptArea[3].x + offsetX - offset,
									towerDescriptArea[3].y - offy, 36,
									0xFFFFFF);
					if (selectedTurret.isNormalMode()) {
						towerSpeedPct[towerId] = 50;
					} else {
						towerSpeedPct[towerId] = 100;
					}
				} else {
					LSDefenseGame.instance.font.setSize(13);
					LSDefenseGame.instance.font.drawString(g,
							Lan.damage,
							towerDescriptArea[1].x - offset,
							towerDescriptArea[1].y - offy,
							36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.slowEffect,
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy,
							36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.range,
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy,
							36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(
							g,
							""
									+ selectedTurret
											.getMaxAtt(selectedTurret.level),
							towerDescriptArea[1].x + offsetX - offset,
							towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(
							g,
							Tool.scaleNum(1, selectedTurret
									.getSlowEff(selectedTurret.level) * 100)
									+ "%",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(g, ""
									+ selectedTurret
											.getMaxSight(selectedTurret.level),
									towerDescriptArea[3].x + offsetX - offset,
									towerDescriptArea[3].y - offy, 36,
									0xFFFFFF);
					towerSpeedPct[towerId] = (int) (100 * selectedTurret
							.getSlowEff(selectedTurret.level));
				}
			} else if (selectedTurret.towerId == 11) {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font
							.drawString(
									g,
									Tool.scaleNum(1, selectedTurret
											.getAttSpeed(selectedTurret.level))
											+ "/s",
									towerDescriptArea[2].x + offsetX - offset,
									towerDescriptArea[2].y - offy, 36,
									0xFFFFFF);
				} else {
					LSDefenseGame.instance.font.drawString(g, "DOT",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
				}
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				if (selectedTurret.isNormalMode()) {
					towerSpeedPct[towerId] = 50;
				} else {
					towerSpeedPct[towerId] = 100;
				}
			} else if (selectedTurret.towerId == 12) {
				LSDefenseGame.instance.font.setSize(13);
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font.drawString(g,
							Lan.effectSum,
							towerDescriptArea[1].x - offset,
							towerDescriptArea[1].y - offy, 36, 0xDDDDDD);

					LSDefenseGame.instance.font.drawString(g, Lan.enhance[0],
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g, Lan.range,
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy, 36, 0xDDDDDD);
				}
				else {
					LSDefenseGame.instance.font.drawString(g, Lan.enhance[1],
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g, Lan.enhance[2],
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy, 36, 0xDDDDDD);
				}
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font.drawString(g,
							""
							+ ((T12_EnhanceTurret) selectedTurret)
									.getEffectTurretSum(),
							towerDescriptArea[1].x + offsetX - offset,
							towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(g,
							""
							+ ((T12_EnhanceTurret) selectedTurret)
									.getMaxAtt(selectedTurret.level) + "%",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(g, ""
									+ selectedTurret.getMaxSight(selectedTurret.level),
									towerDescriptArea[3].x + offsetX - offset,
									towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				} else {
					LSDefenseGame.instance.font.drawString(g, "" +
							selectedTurret.getMaxAtt(selectedTurret.level) / 3,
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(g, "" +
							((T12_EnhanceTurret)selectedTurret).allMoney,
							towerDescriptArea[3].x + offsetX - offset,
							towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				}

				if (!selectedTurret.isNormalMode()) {
					// The range bar shows collected money against the tower's discounted total
					// price and wraps past 100%, adding 10 to the damage bar for each full lap.
					// 450 collected on a price of 200 is 225%, shown as range 25 and damage 20.
					towerSpeedPct[towerId] = ((T12_EnhanceTurret)selectedTurret).getMaxAtt(selectedTurret.level) / 3 * 2;
					int all = ((T12_EnhanceTurret)selectedTurret).allMoney;
					int price = 0;
					int buildMoney = Math.round(selectedTurret.bean.buildMoney * (1.0f-moneyGiveBackPercent));
					price += buildMoney;
					for (int i = 0; i < selectedTurret.level; i++) {
						price += Math.round(selectedTurret.bean.money[i] *
								(1.0f-moneyGiveBackPercent));
					}
					towerAttPct[towerId] = 0;
					towerRangePct[towerId] = all * 100 / price;
					while (towerRangePct[towerId] > 100) {
						towerRangePct[towerId] -= 100;
						towerAttPct[towerId] += 10;
					}
				} else {
					towerSpeedPct[towerId] = 50;
				}

			} else if (selectedTurret.towerId == 13) {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				LSDefenseGame.instance.font.drawString(
						g,
						Tool.scaleNum(1, selectedTurret
								.getAttSpeed(selectedTurret.level))
								+ "/s", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);

				if (selectedTurret.isNormalMode()) {
					towerAttPct[towerId] = 40;
					towerSpeedPct[towerId] = 30;
				} else {
					towerAttPct[towerId] = 70;
					towerSpeedPct[towerId] = 80;
				}
			} else {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				if (selectedTurret.getAttSpeed(selectedTurret.level) < 30) {
					LSDefenseGame.instance.font
							.drawString(
									g,
									Tool.scaleNum(1, selectedTurret
											.getAttSpeed(selectedTurret.level))
											+ "/s",
									towerDescriptArea[2].x + offsetX - offset,
									towerDescriptArea[2].y - offy, 36,
									0xFFFFFF);
				} else {
					LSDefenseGame.instance.font.drawString(g, "DOT",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
				}
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
			}
			LSDefenseGame.instance.font.setSize(14);
			// Targeting labels are white on the active mode and yellow elsewhere.
			for (int i = 4; i < 8; i++) {
				if (selectedTurret.aiType + 4 == i) {
					LSDefenseGame.instance.font
							.drawString(g, Lan.towerAI[i - 4], towerDescriptArea[i]
											.centerX()
											- offset,
											towerDescriptArea[i].centerY(),
											3, 0xffffff);
				} else {
					LSDefenseGame.instance.font
							.drawString(g, Lan.towerAI[i - 4], towerDescriptArea[i]
											.centerX()
											- offset,
											towerDescriptArea[i].centerY(),
											3, 0xffff00);
				}
			}

			LSDefenseGame.instance.font.setSize(18);
			// The current attack mode's label is drawn bordered in its own half of the button; the
			// other mode's label is drawn dimmer, squashed to 70% height, in the other half.
			if (selectedTurret.attMode == 0) {
				LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.towerMode[selectedTurret.towerId][0],
								towerDescriptArea[8].centerX() - offset,
								towerDescriptArea[8].centerY()- towerDescriptArea[8].height / 5.0f,
								3, 0x22ffffff, 0xffff00);
				LSDefenseGame.instance.font.setScale(1, 0.7f);
				LSDefenseGame.instance.font
						.drawString(
								g, Lan.towerMode[selectedTurret.towerId][1],
								towerDescriptArea[8].centerX() - offset,
								towerDescriptArea[8].centerY()+ towerDescriptArea[8].height / 5.0f,
								3, 0xbbf3f786);
			} else if (selectedTurret.attMode == 1) {
				LSDefenseGame.instance.font
						.drawBorderedStringRGBA(g,Lan.towerMode[selectedTurret.towerId][1],
										towerDescriptArea[8].centerX() - offset,
										towerDescriptArea[8].centerY()
												+ towerDescriptArea[8].height / 5.0f,
										3, 0x22ffffff, 0xffff00);
				LSDefenseGame.instance.font.setScale(1, 0.7f);
				LSDefenseGame.instance.font
						.drawString(g,Lan.towerMode[selectedTurret.towerId][0],
										towerDescriptArea[8].centerX() - offset,
										towerDescriptArea[8].centerY()
												- towerDescriptArea[8].height / 5.0f,
										3, 0xbbf3f786);
			}
		}
	}

	/**
	 * Draws the bottom control bar: tower buttons with prices, pause, speed, hide and show, the V3
	 * panel, menu, money, lives, credits, the mission objective pill and, in local games, the
	 * mission panel.
	 */
	private void drawControls(Graphics g) {
		// The bar slides one step per frame toward hidden or shown.
		if (showControls) {
			if (showControlsStep > 0)
				showControlsStep--;
		} else {
			if (showControlsStep < showControlsOffset.length - 1)
				showControlsStep++;
		}

		// Unaffordable tower buttons are tinted grey; the slot being placed is overlaid at half
		// alpha.
		for (int i = 0; i < towerIds.length; i++) {
			if (towerIds[i] == -1) {
				continue;
			}
			int buildMoney = Math
					.round((float) TowerDef.datas[towerIds[i]].buildMoney * (1 - moneyGiveBackPercent));
			if (money.getIntValue() < buildMoney) {// 买不起
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			// Tower buttons use frame towerId + 22 and slide down with the bar.
			control.getFrame(towerIds[i] + 22).paintFrame(g, towerArea[i], 0, showControlsOffset[showControlsStep]);
			if (selectedTowerIndex == i) {
				g.setFilter(true);
				g.setColor(1, 1, 1, 0.5f);
				control.getFrame(towerIds[i] + 22).paintFrame(g, towerArea[i], 0, showControlsOffset[showControlsStep]);
				g.setColor(1, 1, 1, 1);
				g.setFilter(false);
			}

			g.setColor(1, 1, 1, 1);
		}
		control.getFrame(isPaused ? 1 : 2).paintFrame(g, controlArea[3], 0, showControlsOffset[showControlsStep]);
		control.getFrame(isSpeedUp ? 4 : 3).paintFrame(g, controlArea[4], 0, showControlsOffset[showControlsStep]);
		// Speed level 1 draws the speed button twice more in red.
		if (isSpeedUp && speedUpLv > 0) {
			g.setFilter(true);
			g.setColor(1, 0, 0, 1);
			control.getFrame(4).paintFrame(g, controlArea[4], 0, showControlsOffset[showControlsStep]);
			control.getFrame(4).paintFrame(g, controlArea[4], 0, showControlsOffset[showControlsStep]);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		// 控制按钮的展开
		control.getFrame(showControls ? 79 : 80).paintFrame(g, controlArea[15],
				-showControlsOffset[showControlsStep] * 2.2f, 0);

		// v3 面板
		{
			if (!v3PanelIn) {
				if (v3PanelOffsetIndex > 0)
					v3PanelOffsetIndex--;
			} else {
				if (v3PanelOffsetIndex < v3PanelOffset.length - 1)
					v3PanelOffsetIndex++;
			}
			// The V3 count badge is frame 90 plus the number of ready turrets, capped at 9.
			control.getFrame(v3PanelPressed ? 106 : 105).paintFrame(g,
					Global.halfScrW - v3PanelOffset[v3PanelOffsetIndex], Global.halfScrH);
			control.getFrame((v3Turrets.size() > 9 ? 9 : v3Turrets.size()) + 90).paintFrame(g,
					controlArea[17].right() + 60 - v3PanelOffset[v3PanelOffsetIndex], controlArea[17].bottom() - 13, 0,
					false, 1, 1);
		}
		control.getFrame(5).paintFrame(g, controlArea[5], showControlsOffset[showControlsStep], 0);
		control.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		control.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		// Pending bonus money is credited through addMoney when its countdown reaches zero, so the
		// money achievements apply to it.
		if (addMoney > 0 && addMoneyLimit > 0) {
			addMoneyLimit--;
			if (addMoneyLimit == 0) {
				addMoney(addMoney);
			}
		}
		g.setColor(1, 1, 1, 1);
		if (gameType == 0) {
			control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
					-showControlsOffset[showControlsStep], 0);
			if (missionPressed) {
				g.setFilter(true);
				control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
						-showControlsOffset[showControlsStep], 0);
				g.setFilter(false);
			}
			if (showMission) {
				if (missionAlpha < 1) {
					missionAlpha += 0.05f;
				}
			} else {
				if (missionAlpha > 0) {
					missionAlpha -= 0.05f;
				}
			}
			if (missionAlpha > 0) {
				g.setAlpha(missionAlpha > 1 ? 1 : missionAlpha);
				control.getFrame(72).paintFrame(g);
				control.getFrame(72).paintFrame(g);
				control.getFrame(72).paintFrame(g);
				if (diff == 2) {

					if (checker.mission0State == 1) {
						control.getFrame(77).paintFrame(g, missionArea[6].x,
								missionArea[6].centerY() + showControlsOffset[showControlsStep]);
					} else if (checker.mission0State == 2) {
						control.getFrame(78).paintFrame(g, missionArea[6].x,
								missionArea[6].centerY() + showControlsOffset[showControlsStep]);
					}
					if (checker.mission1State == 1) {
						control.getFrame(77).paintFrame(g, missionArea[7].x,
								missionArea[7].centerY() + showControlsOffset[showControlsStep]);
					} else if (checker.mission1State == 2) {
						control.getFrame(78).paintFrame(g, missionArea[7].x,
								missionArea[7].centerY() + showControlsOffset[showControlsStep]);
					}
				}
				 g.setAlpha(1);
			}
		}
		LSDefenseGame.instance.font.setSize(16);
		for (int i = 0; i < towerIds.length; i++) {
			if (towerIds[i] == -1) {
				continue;
			}
			int buildMoney = Math
					.round((float) TowerDef.datas[towerIds[i]].buildMoney * (1 - moneyGiveBackPercent));
			if (money.getIntValue() < buildMoney) {// 买不起
				LSDefenseGame.instance.font.drawString(g, new StringBuilder(String.valueOf(buildMoney)).toString(),
						towerArea[i].centerX() + 22, towerArea[i].centerY() + 27 + showControlsOffset[showControlsStep],
						3, 0x888888);
			} else {
				LSDefenseGame.instance.font.drawString(g, new StringBuilder(String.valueOf(buildMoney)).toString(),
						towerArea[i].centerX() + 22, towerArea[i].centerY() + 27 + showControlsOffset[showControlsStep],
						3, 0xffff00);
			}

		}
		LSDefenseGame.instance.font.setSize(18);
		LSDefenseGame.instance.font.drawString(g, "" + life, controlArea[1].centerX(), controlArea[1].centerY(), 3,
				0xffffff);
		LSDefenseGame.instance.font.drawString(g, "" + money.getIntValue(), 10 + controlArea[0].x,
				controlArea[0].centerY(), 6, 0xffffff);
		if (addMoney > 0 && addMoneyLimit > 0) {
			float len = LSDefenseGame.instance.font.getWidth("  " + money.getIntValue());
			LSDefenseGame.instance.font.drawString(g, "+" + addMoney, controlArea[0].x + len, controlArea[0].centerY(),
					6, 0x00ff00);
		}
		LSDefenseGame.instance.font.drawString(g, "" + cover.client.user.credits.getIntValue(), 5 + controlArea[7].x,
				controlArea[7].centerY(), 6, 0xffffff);

		String info = "";
		boolean redAlert = false;
		// The objective pill depends on missionType: waves reached out of the level total, time
		// left, or kills out of the target; endless play drops the target.
		if (missionType == 0) {
			if (isEndless) {
				info = Lan.defenseWaves[0] + (handler.wave + 1);
			} else {
				info = Lan.defenseWaves[0] + (handler.wave + 1) + " /" + Level.datas[level].waves;
			}
		} else if (missionType == 1) {
			if (isEndless) {
				info = Lan.defenseWaves[3] + Tool.mmToTimeMMSS(gameStepMM);
			} else {
				// Time left is the mission's minutes in milliseconds minus gameStepMM. 10 minutes
				// with gameStepMM at 560000 leaves 40000, under a minute, which switches to the
				// warning colour.
				if (Statics.mainMissionSum[level] * 1000 * 60 - gameStepMM < 1000 * 60) {// 时间少于1分钟
					info = Lan.defenseWaves[1] + Tool
							.mmToTimeMMSS(Statics.mainMissionSum[level] * 1000 * 60 - gameStepMM);
					redAlert = true;
				} else {
					info = Lan.defenseWaves[1] + Tool
							.mmToTimeMMSS(Statics.mainMissionSum[level] * 1000 * 60 - gameStepMM);
				}

			}
		} else if (missionType == 2) {
			if (isEndless) {
				info = Lan.defenseWaves[2] + allKills;
			} else {
				info = Lan.defenseWaves[2] + allKills + " /" + Statics.mainMissionSum[level];
			}
		}

		float infoLen = LSDefenseGame.instance.font.getWidth(info) + 25;
		control.getFrame(6).paintNinePatch(g, controlArea[2].centerX(), controlArea[2].centerY() - 1, infoLen, 32, 10,
				10);
		control.getFrame(6).paintNinePatch(g, controlArea[2].centerX(), controlArea[2].centerY() - 1, infoLen, 32, 10,
				10);

		if (redAlert)
			LSDefenseGame.instance.font.drawString(g, info, controlArea[2].centerX(), controlArea[2].centerY(), 3,
					0xffff00);
		else
			LSDefenseGame.instance.font.drawString(g, info, controlArea[2].centerX(), controlArea[2].centerY(), 3,
					0xffffff);

		if (gameType == 0) {
			control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
					-showControlsOffset[showControlsStep], 0);
			if (missionPressed) {
				g.setFilter(true);
				control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
						-showControlsOffset[showControlsStep], 0);
				g.setFilter(false);
			}
			if (showMission) {
				if (missionAlpha < 1) {
					missionAlpha += 0.05f;
				}
			} else {
				if (missionAlpha > 0) {
					missionAlpha -= 0.05f;
				}
			}
			if (missionAlpha > 0) {
				// For a difficulty not yet cleared, the panel shows the first-win rewards: 300,
				// 400 or 500 credits and 50, 75 or 100 crystals by diff, the same amounts
				// finishGame pays.
				if (newDiff) {
					int[] diffCrackValue = new int[] {
							300,
							400,
							500
					};
					int[] diffCrackValue2 = new int[] {
							50,
							75,
							100
					};
					LSDefenseGame.instance.font.setSize(24);
					float len = LSDefenseGame.instance.font.getWidth(Lan.missionTitle[1]);
					finish.getFrame(47).paintFrame(g, missionArea[1].x + len + 40,
							missionArea[1].centerY() + showControlsOffset[showControlsStep]);
					finish.getFrame(48).paintFrame(g, missionArea[1].x + len + 180,
							missionArea[1].centerY() + showControlsOffset[showControlsStep]);
					LSDefenseGame.instance.font.drawString(g, "x " + diffCrackValue[diff], missionArea[1].x + len + 80,
							missionArea[1].centerY() + showControlsOffset[showControlsStep],
							6, 0x00ff00);
					LSDefenseGame.instance.font.drawString(g, "x " + diffCrackValue2[diff], missionArea[1].x + len + 220,
							missionArea[1].centerY() + showControlsOffset[showControlsStep],
							6, 0x00ff00);
				}
				 g.setAlpha(missionAlpha > 1 ? 1 : missionAlpha);
				LSDefenseGame.instance.font.setSize(32);
				LSDefenseGame.instance.font.drawString(g, Lan.missionTitle[0].replace("*", (level + 1) + ""),
						missionArea[0].centerX(), missionArea[0].centerY() + showControlsOffset[showControlsStep], 3,
						0xffffff);

				LSDefenseGame.instance.font.setSize(24);
				LSDefenseGame.instance.font.drawString(g, Lan.missionTitle[1], missionArea[1].x,
						missionArea[1].centerY() + showControlsOffset[showControlsStep], 6,
						0xdddddd);
				LSDefenseGame.instance.font.setSize(16);
				if (Statics.mainMission[level] == 0) {// 击败所有波次
					LSDefenseGame.instance.font.drawBorderedString(g, "●  "
							+ Lan.missionNames[Statics.mainMission[level]]
									.replace("*", "" + Level.datas[level].waves),
							missionArea[3].x - 28,
							missionArea[3].centerY() + showControlsOffset[showControlsStep],
							6, 0xffffff, 0xff0000);
				} else if (Statics.mainMission[level] == 1) {
					LSDefenseGame.instance.font.drawBorderedString(g, "●  "
							+ Lan.missionNames[Statics.mainMission[level]]
									.replace("*", "" + Statics.mainMissionSum[level]),
							missionArea[3].x - 28,
							missionArea[3].centerY() + showControlsOffset[showControlsStep],
							6, 0xffffff, 0xff0000);
				} else if (Statics.mainMission[level] == 2) {
					LSDefenseGame.instance.font.drawBorderedString(g, "●  "
							+ Lan.missionNames[Statics.mainMission[level]]
									.replace("*", "" + Statics.mainMissionSum[level]),
							missionArea[3].x - 28,
							missionArea[3].centerY() + showControlsOffset[showControlsStep],
							6, 0xffffff, 0xff0000);
				}
				LSDefenseGame.instance.font.setSize(24);
				LSDefenseGame.instance.font.drawString(g, Lan.missionTitle[2], missionArea[2].x,
						missionArea[2].centerY() + showControlsOffset[showControlsStep], 6,
						0xdddddd);
				boolean showProgress0 = false, showProgress1 = false;
				// Side missions exist only at diff 2. Their descriptions and rewards come from the
				// checker, and a progress count is shown for each one not in state 1 or 2.
				if (diff == 2) {
					if (showMissionTime) {
						LSDefenseGame.instance.font.drawString(g, Tool.mmToTimeHHMMSS(gameStepMM), missionArea[2].x + 430,
								missionArea[2].centerY() + showControlsOffset[showControlsStep], 10, 0x00ff00);
					}
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawStringMultiWithColor(
							g,
							"#ffffff●  "
									+ checker.description0
									+ Lan.missionReward.replace("*", "#00ff00" + checker.reward0),
							missionArea[4].x - 30,
							missionArea[4].y + 25 + showControlsOffset[showControlsStep],
							6, 360);
					LSDefenseGame.instance.font.drawStringMultiWithColor(
							g,
							"#ffffff●  "
									+ checker.description1
									+ Lan.missionReward.replace("*", "#00ff00" + checker.reward1),
							missionArea[4].x - 30,
							missionArea[4].y + 75 + showControlsOffset[showControlsStep],
							6, 360);
					if (checker.mission0State != 1 && checker.mission0State != 2) {
						showProgress0 = true;
					}
					if (checker.mission1State != 1 && checker.mission1State != 2) {
						showProgress1 = true;
					}

				} else {
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.missionnotavailable, missionArea[4].x - 30,
							missionArea[4].y + 25 + showControlsOffset[showControlsStep], 6, 360);
				}
				if (diff == 2) {
					showMissionTime = false;
					if (showProgress0) {
						// The side missions for a level are entries level * 2 and level * 2 + 1.
						// One with a time limit stops showing progress once gameStepMM passes its
						// minutes; a 5-minute limit ends at 300000.
						Missions.MIssionsBean datas = Missions.datas[level * 2];
						boolean missionFailed = false;
						if (datas.time != -1) {
							// 显示时间
							showMissionTime = true;
							if ((datas.time * 1000 * 60) < gameStepMM) {
								missionFailed = true;
							}
						}
						if (!missionFailed) {
							if (datas.missionType == 0) {// 击杀数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + kills[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 1) {// 建造数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + maxLvTowerBuild[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 2) {// 拆除
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + tearDowns[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 3) {// 持有钱
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + money.getIntValue() + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 4) {
								// Type 4 counts the kills made by the tower type named in type1.
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + killsByTower[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							}
						}
					}
					if (showProgress1) {
						Missions.MIssionsBean datas = Missions.datas[level * 2 + 1];
						boolean missionFailed = false;
						if (datas.time != -1) {
							// 显示时间
							showMissionTime = true;
							if ((datas.time * 1000 * 60) < gameStepMM) {
								missionFailed = true;
							}
						}
						if (!missionFailed) {
							if (datas.missionType == 0) {// 击杀数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + kills[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 1) {// 建造数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + maxLvTowerBuild[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 2) {// 拆除
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + tearDowns[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 3) {// 持有钱
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + money.getIntValue() + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 4) {
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + killsByTower[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							}
						}
					}
				}
				g.setAlpha(1);
			}
		}

		g.setColor(1, 1, 1, 1);
	}

	/**
	 * Draws the incoming-wave list: each enemy's icon, name, count and hp, in rows 80 pixels apart
	 * from y 100. It slides in by prepareStep * 25 pixels, holds at 250, and slides back out.
	 */
	private void drawReport(Graphics g) {
		int addX = 0;
		if (prepareState == 1) {
			addX = prepareStep * prepareStepPixel;
		} else if (prepareState == 2) {
			addX = prepareStepPixel * 10;
		} else if (prepareState == 3) {
			addX = (prepareLimit - prepareStep) * prepareStepPixel;
		}
		if (prepareState == 1 || prepareState == 2) {
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				icon.getFrame(b.enemyId).paintFrame(g, addX, 100 + i * 80);
			}
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				String info1 = "#000000" + Lan.enemyName[b.enemyId] + "  #ff0000x" + b.sum;
				String info2 = "#000000" + Lan.hp + "#ff0000" + (int) b.hp;
				if (Lan.TYPE == Lan.TYPE_EN) {
					LSDefenseGame.instance.font.setSize(14);
				} else {
					LSDefenseGame.instance.font.setSize(16);
				}
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info1, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80, 20, 1000f);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info2, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80 + 22, 20, 1000f);
				// During the hold, flying enemies get a label that is visible for 10 steps out of
				// every 20.
				if (this.prepareState == 2) {
					if (Enemys.datas[b.enemyId].walkType == 1) {
						if (prepareStep % 20 < 10) {
							LSDefenseGame.instance.font.drawString(g, Lan.fly, addX + iconArea[0].right() - 5, iconArea[0].y + 100 + i * 80 + 22 + 5, 24, 0xff0000);
						}
					}
				}
			}
		} else if (prepareState == 3) {
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				icon.getFrame(b.enemyId).paintFrame(g, addX, 100 + i * 80);
			}
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				String info1 = "#000000" + Lan.enemyName[b.enemyId] + "  #ff0000x" + b.sum;
				String info2 = "#000000" + Lan.hp + "#ff0000" + (int) b.hp;
				if (Lan.TYPE == Lan.TYPE_EN) {
					LSDefenseGame.instance.font.setSize(14);
				} else {
					LSDefenseGame.instance.font.setSize(16);
				}
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info1, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80, 20, 1000f);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info2, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80 + 22, 20, 1000f);
			}
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		// HUD press. Tutorials always see it; a dialog, then the topmost notification, then the
		// buy dialog take it exclusively. Most buttons only record the press here, setting
		// blockMapHandle and playing a sound, and act on release.
		if (!loadFinish) {
			return;
		}
		if (tutorials != null) {
			tutorials.HUDPointerPressed(x, y, pointer);
		}
		if (dialog != null) {
			dialog.HUDPointerPressed(x, y, pointer);
			return;
		}

		if (notifications.size() > 0) {
			notificationPressed(x, y, pointer);
			return;
		}

		if (showBuyCrystals) {
			for (int i = 0; i < 6; i++) {
				if (buyArea[i].contains(x, y)) {
					buySelected = i;
					playBtn();
					break;
				}
			}
			if (buyArea[6].contains(x, y)) {
				buyCrystalPressed = true;
				playBtn();
			}
			return;
		}

		HUDPressX = x;
		HUDPressY = y;
		selectedMenu = -1;
		Vector2 pt;
		if (state == 0) {
			if (tutorials == null) {
				// Pressing a weapon slot selects that weapon, loads its icon into the decal at the
				// pointer's map position, and locks zoom; slots 10 to 12 map to the user's weapon
				// configs 0 to 2.
				if (weaponIn && showControls) {
					for (int i = 10; i < 13; i++) {
						if (controlArea[i].contains(x, y)) {
							pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
							weaponX = pt.x;
							weaponY = pt.y;
							weaponTileX = (int) (pt.x / PMap.tileWH);
							weaponTileY = (int) (pt.y / PMap.tileWH);
							selectedWeapon = cover.client.user.weaponConfigs[i - 10];
							setDecalStage(control.getFrame(selectedWeapon.id + 53));
							selectedWeaponIndex = i - 10;
							lastReleaseTime = 0;
							couldReleaseWeapon = true;
							StageApplicationAdapter.instance.setEnablePinchZoom(false);
						}
					}
				}
				if (weaponIn && controlArea[18].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				}
				// Pressing the V3 panel starts V3 aiming: the decal shows, the panel hides, and
				// the current controls state is saved for the release.
				if (v3PanelIn && controlArea[17].contains(x, y)) {
					v3PanelPressed = true;
					pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
					weaponX = pt.x;
					weaponY = pt.y;
					weaponTileX = (int) (pt.x / PMap.tileWH);
					weaponTileY = (int) (pt.y / PMap.tileWH);
					v3Preparation = true;
					v3AlphaAdd = true;
					v3PanelIn = false;
					setDecalStage(control.getFrame(58));
					lastReleaseTime = 0;
					blockMapHandle = true;
					controlStateBeforeV3 = showControls;
				}

			} else {
				// During the tutorial only the first weapon slot can be pressed, and only while
				// the tutorial allows weapons.
				if (weaponIn && showControls && tutorials.weaponAvailable()) {
					if (controlArea[10].contains(x, y)) {
						pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
						weaponX = pt.x;
						weaponY = pt.y;
						weaponTileX = (int) (pt.x / PMap.tileWH);
						weaponTileY = (int) (pt.y / PMap.tileWH);
						selectedWeapon = cover.client.user.weaponConfigs[0];
						setDecalStage(control.getFrame(selectedWeapon.id + 53));
						selectedWeaponIndex = 0;
						lastReleaseTime = 0;
						couldReleaseWeapon = true;
					}
				}
			}

			// The tutorial gates tower buttons and other controls separately; a refused press
			// returns before any button reacts.
			if (selectedTowerIndex == -1 && showControls) {
				boolean pressTower = false;
				for (int i = 0; i < towerArea.length; i++) {
					if (towerIds[i] != -1) {
						if (towerArea[i].contains(x, y)) {
							blockMapHandle = true;
							pressTower = true;
						}
					}
				}
				if (pressTower) {
					if (tutorials != null && !tutorials.towerAvailable()) return;
				} else {
					if (tutorials != null && !tutorials.controlAvailable()) return;
				}
				if (controlArea[4].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[3].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[5].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[15].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (!weaponIn && controlArea[8].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (weaponIn && controlArea[9].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (gameType == 0 && controlArea[13].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (weaponIn && (controlArea[10].contains(x, y) || controlArea[11].contains(x, y) || controlArea[12].contains(x, y))) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[16].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				}
			}
			// The mission button toggles the mission panel; any other press closes it.
			if (gameType == 0 && showControls && controlArea[13].contains(x, y)) {
				if (!showMission) {
					showMission = true;
					playBtn();
				} else {
					showMission = false;
				}

			} else {
				showMission = false;
			}

			// A tower button starts placement only if its discounted price is affordable. The
			// starting tile is taken from the press point converted to map space, so the tower
			// appears before any drag.
			if (selectedTowerIndex == -1 && showControls) {
				for (int i = 0; i < towerArea.length; i++) {
					if (towerIds[i] != -1) {
						if (towerArea[i].contains(x, y)) {
							int buildMoney = Math.round(TowerDef.datas[towerIds[i]].buildMoney * (1 - moneyGiveBackPercent));
							if (money.getValue() >= buildMoney) {
								selectedTowerIndex = i;
								StageApplicationAdapter.instance.setEnablePinchZoom(false);
								lastReleaseTime = 0;
								pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
								if (towers[selectedTowerIndex].bean.area == 1) {
									this.setTile((int) (pt.x / PMap.tileWH), (int) (pt.y / PMap.tileWH) - 2, towers[selectedTowerIndex].bean.area, false);
								} else if (towers[selectedTowerIndex].bean.area == 2) {
									this.setTile((int) ((pt.x - PMap.tileWH / 2) / PMap.tileWH), (int) ((pt.y - PMap.tileWH / 2) / PMap.tileWH) - 2, towers[selectedTowerIndex].bean.area, false);
								}
								SoundPlayer.play(Sys.soundRoot + "ui_press");
								return;
							}
						}
					}
				}
				if (gameType == 0 && controlArea[13].contains(x, y)) {
					missionPressed = true;
				}
			}
		} else if (state == 5) {
			// Finish-screen presses mark a button. Local games offer back, continue and next after
			// a win, and back and retry after a loss; other game types offer only back.
			if (gameType == 0) {
				if (win) {
					if (winArea[8].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					} else if (winArea[7].contains(x, y)) {
						finishContinuePressed = true;
						playBtn();
					} else if (winArea[9].contains(x, y)) {
						finishNextPressed = true;
						playBtn();
					}
				} else {
					if (loseArea[7].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					} else if (loseArea[8].contains(x, y)) {
						finishAgainPressed = true;
						playBtn();
					}
				}
			} else {
				if (win) {
					if (winArea[8].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					}
				} else {
					if (loseArea[9].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					}
				}
			}
		} else if (state == 6) {
			if (tutorials != null && !tutorials.controlAvailable()) return;
			// In the details panel, buttons 4 to 7 set targeting and button 8 switches the attack
			// mode, both at once on press.
			if (showSelectedTowerInfo) {
				if (selectedTurret != null) {
					if (towerDescriptArea[4].contains(x, y)) {
						selectedTurret.aiType = 0;
						playBtn();
					} else if (towerDescriptArea[5].contains(x, y)) {
						selectedTurret.aiType = 1;
						playBtn();
					} else if (towerDescriptArea[6].contains(x, y)) {
						selectedTurret.aiType = 2;
						playBtn();
					} else if (towerDescriptArea[7].contains(x, y)) {
						selectedTurret.aiType = 3;
						playBtn();
					} else if (towerDescriptArea[8].contains(x, y)) {
						selectedTurret.changeAttMode();
						playBtn();
					} else if (towerDescriptArea[9].contains(x, y)) {

					}
				}
			}

		} else if (state == 2) {
			// Menu buttons are areas 1 to 4, stored as selectedMenu 0 to 3.
			for (int i = 1; i < menuArea.length; i++) {
				if (menuArea[i].contains(x, y)) {
					selectedMenu = (i - 1);
					playBtn();
					break;
				}
			}
		} else if (state == 10) {
			// A volume bar maps the press position to a volume: p = 1 - (right - x) / width,
			// clamped to 0..1, so three quarters along gives 0.75. Below 0.01 the channel is
			// disabled.
			if (settingArea[1].contains(x, y)) {
				Statics.showTile = !Statics.showTile;
				playBtn();
			} else if (settingArea[5].contains(x, y)) {
				soundPressed = true;
				float p = (float) 1 - (settingArea[5].right() - x) / settingArea[5].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				SoundPlayer.enableSound = (p > 0.01f);
				SoundPlayer.setVolume(p);
			} else if (settingArea[6].contains(x, y)) {
				musicPressed = true;
				float p = (float) 1 - (settingArea[6].right() - x) / settingArea[6].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				MusicPlayer.enableMusic = (p > 0.01f);
				MusicPlayer.setVolume(p);
			} else if (settingArea[8].contains(x, y)) {
				backSelected = true;
				playBtn();
			}
		}
	}

	/**
	 * Touches go only to the most recently added notification.
	 */
	private void notificationPressed(float x, float y, int pointer) {
		int index = notifications.size() - 1;
		if (index > -1) {
			Notification n = notifications.elementAt(index);
			n.HUDPointerPressed(x, y, pointer);
		}
	}

	private void notificationReleased(float x, float y, int pointer) {
		int index = notifications.size() - 1;
		if (index > -1) {
			Notification n = notifications.elementAt(index);
			n.HUDPointerReleased(x, y, pointer);
		}
	}

	private void notificationDragged(float x, float y, int pointer) {
		int index = notifications.size() - 1;
		if (index > -1) {
			Notification n = notifications.elementAt(index);
			n.HUDPointerDragged(x, y, pointer);
		}
	}

	/**
	 * Opens the details panel for a turret from its first slide step and nudges the fade once so
	 * it is visible at once; zoom stays locked while it shows.
	 */
	public void showTowerDetails(BaseTurret t) {
		selectedTurret = t;
		showSelectedTowerInfo = true;
		showSelectedTowerStep = 0;
		upgradeHUDAlpha.startAdd();
		upgradeHUDAlpha.step();
		StageApplicationAdapter.instance.setEnablePinchZoom(false);
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		// HUD drag: forwarded to a dialog or the topmost notification; otherwise only the settings
		// volume bars react.
		if (!loadFinish) {
			return;
		}
		if (dialog != null) {
			dialog.HUDPointerDragged(x, y, pointer);
			return;
		}
		if (notifications.size() > 0) {
			notificationDragged(x, y, pointer);
			return;
		}

		// Any HUD drag clears cancelTower.
		cancelTower = false;
		if (state == 10) {
			// Once a bar has been pressed, it keeps tracking even if the finger leaves it.
			if (settingArea[5].contains(x, y) || soundPressed) {
				float p = (float) 1 - (settingArea[5].right() - x) / settingArea[5].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				SoundPlayer.enableSound = (p > 0.01f);
				SoundPlayer.setVolume(p);
			} else if (settingArea[6].contains(x, y) || musicPressed) {
				boolean musicEnable = MusicPlayer.enableMusic;
				float p = (float) 1 - (settingArea[6].right() - x) / settingArea[6].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				MusicPlayer.enableMusic = (p > 0.01f);
				MusicPlayer.setVolume(p);
				// restart the background music when it was just switched on
				if (!musicEnable && MusicPlayer.enableMusic) {
					playBGM();
				}
			}
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		// HUD release: acts on the button pressed earlier, provided the release lands in the same
		// area, then clears all press flags.
		if (!loadFinish)
			return;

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

			// OK closes the dialog; a release on a pack starts purchase i + 6 through the cover's
			// handler.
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
				buySelected = -1;
				buyCrystalPressed = false;
			}
			return;
		}

		blockMapHandle = false;

		// Releasing more than 240 pixels from the right edge closes the details panel.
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

				// The hide and show buttons swap the controls state; showing returns at once.
				if (selectedTowerIndex == -1) {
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
					// Speed cycles off, then 4 steps per frame, then 6 steps per frame, then off.
					if (controlArea[4].contains(x, y)) {
						blockMapHandle = true;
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
					// A release in area 18 of the open weapon panel opens the buy-crystals dialog.
					if (weaponIn && controlArea[18].contains(x, y)) {
						showBuyCrystals = true;
						dialogIn = true;
						dialogOffsetIndex = 0;
					}
					// The weapon panel opens or closes on its buttons; any other release in this
					// block closes it.
					if (!weaponIn && controlArea[8].contains(x, y)) {
						blockMapHandle = true;
						weaponIn = true;
						weaponOffsetIndex = 0;
						lastReleaseTime=0;
					} else if (weaponIn && controlArea[9].contains(x, y)) {
						blockMapHandle = true;
						weaponIn = false;
						weaponOffsetIndex = weaponOffset.length - 1;
						lastReleaseTime=0;
					} else {
						weaponIn = false;
					}
				}
			}

		} else if (state == 10) {
			// Settings back saves, slides the panel out with pendingState 0, and turns ad requests
			// off.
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
			// Resume, or a release on the menu button itself, closes the menu.
			if (selectedMenu == 0 && menuArea[1].contains(x, y) || controlArea[5].contains(x, y)) {
				setState(0);
				menuIn = false;
				menuOffsetIndex = menuOffset.length;
				playBtn();
			} else if (selectedMenu == 1 && menuArea[2].contains(x, y)) {
				// Restart is free when restarted is false and the wave is within the level's count
				// or play is local; otherwise a dialog asks, spending a ladder or battle active
				// point outside local play. Both paths save, flush pickables, then call setLevel,
				// loadMap, gamePreInit, resetDatas and setState(0) in that order, and restart the
				// music.
				if(!restarted&&(handler.wave<=Level.datas[level].waves||gameType==0)){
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
				// Quit ends the game as a loss in endless, ladder and battle play. Local play
				// needs external storage, saves, and returns to the cover, whose callback restores
				// the cover state for the game type.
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
				// Win back settles the remaining tally and returns to the cover. In local play it
				// also moves the cover's selection to the next level when unlocked, picking that
				// level's highest unlocked difficulty.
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
					// Continue keeps the same map and switches to endless play.
					finishCalcImmediately();
					isEndless = true;
					finished = false;
					isPaused = false;
					setState(0);
					StageApplicationAdapter.instance.setEnablePinchZoom(true);
				} else if (gameType == 0 && finishNextPressed && winArea[9].contains(x, y)) {
					// Next settles the tally and reloads with the current level, mode and diff.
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
				// Local losses offer back, retry, and the novice gift notification while the gift
				// has not been taken.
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
					// Ladder and battle losses offer only back, returning to their cover screens.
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

        // Press flags are cleared after every release.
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
	 * Pays the battle rewards held by the cover, saves, and uploads the selected map with the
	 * power reward.
	 */
	private void rewardBattle() {
		cover.client.user.credits.addValue(cover.battleCreditReward.getValue());
		cover.client.user.crystals.addValue(cover.battleCrystalReward.getValue());
		cover.client.user.user_honor.addValue(cover.battleHonorReward);

		cover.client.saveUserData(true);
		cover.client.uploadForce(cover.selectedNetMap, cover.battlePowerReward.getIntValue());
	}

	/**
	 * Pays the ladder rewards, including one unit of the reward module, then saves.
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

	// Debug shortcuts, only active on desktop builds
	@Override
	public void keyUp(int c) {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (c == Keys.Q) {
				// Q hurts blocks with huge damage until the list is empty; the loop ends only as
				// hurt blocks leave the list.
				while (instance.map.crackSprList.size() > 0) {
					CrackableBlock block = instance.map.crackSprList.lastElement();
					block.hurt(10000000f, false, null);
				}
			}
			if (c == Keys.E) {
				handler.testPrintDatas();
				teachSuperWeapon();
			}

			if (c == Keys.P) {
				isPaused = !isPaused;
			}

			if (c == Keys.X) {
				speedUpRate[0] = 3;
				EnemyHandler.TEST_NO_HP = false;
			}
			// Y tries up to 100 random tiles in columns 2 to 17 and rows 2 to 9 and builds the
			// slot-5 tower on the first free one.
			if (c == Keys.Y) {
				for (int i = 0; i < 100; i++) {
					boolean canBuild = false;
					int xx = Tool.getRandom(16) + 2;
					int yy = Tool.getRandom(8) + 2;

					if (map.isPassType(xx, yy, 0)) {
						canBuild = true;
					}

					if (canBuild) {
						addTower(towerIds[5], xx, yy, true, !LevelData.firmPath[level]);
						break;
					}
				}
			}

			// B builds up to 20 such towers, destroys every block with the last one credited, and
			// sets speed-up to 500 steps per frame.
			if (c == Keys.B) {
				EnemyHandler.TEST_NO_HP = true;
				CrackableBlock.TEST_MODE = true;
				BaseEnemy.seeInvisible = true;
				BaseTurret t = null;
				for (int index = 0; index < 20; index++) {
					for (int i = 0; i < 100; i++) {
						boolean canBuild = false;
						int xx = Tool.getRandom(16) + 2;
						int yy = Tool.getRandom(8) + 2;

						if (map.isPassType(xx, yy, 0)) {
							canBuild = true;
						}

						if (canBuild) {
							t = addTower(towerIds[5], xx, yy, true, !LevelData.firmPath[level]);
							break;
						}
					}
				}
				while (instance.map.crackSprList.size() > 0) {
					CrackableBlock block = instance.map.crackSprList.lastElement();
					block.hurt(10000000f, false, t);
				}

				isSpeedUp = true;
				speedUpRate[0] = 500;
			}

			if (c == Keys.N) {
				money.setValue(1000000f);
				life.setValue(10000);

				isSpeedUp = true;
				speedUpRate[0] = 10000;
			}

			if (c == Keys.NUM_0) {
				level++;
				game.cover.saveUserRMS();
				state = 0;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				setLevel(level, mode, diff, towerIds);
				map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
				gamePreInit();
				resetDatas();
				Gdx.app.debug("lc2", "level=" + (level + 1));
			} else if (c == Keys.NUM_9) {
				level--;
				game.cover.saveUserRMS();
				state = 0;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				setLevel(level, mode, diff, towerIds);
				map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
				gamePreInit();
				resetDatas();
			}

			else if (c == Keys.W) {
				StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
				if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom) {
					StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
				}
			} else if (c == Keys.S) {
				StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
				if (StageApplicationAdapter.instance.targetPinchZoom > StageApplicationAdapter.instance.maxPinchZoom) {
					StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.maxPinchZoom;
				}
			} else if (c == Keys.F) {
				weaponPoint = 1000;
			}

			else if (c == Keys.T) {
				cover.client.user.allKilled = 1000000;
				life.setValue(10000);
			}

			else if (c == Keys.R) {
				money.setValue(5000f);
				life.setValue(20);
			} else if (c == Keys.U) {
				// U raises every affordable turret below level 2 by one level, in role-list order.
				Role it = map.roleList.start;
				while (it != null) {
					if (it instanceof BaseTurret) {
						BaseTurret t = (BaseTurret) it;
						int upgradeMoney = Math
								.round((t.bean.money[t.level] * (1.0f - this.moneyGiveBackPercent)));
						if (t.level < 2 && upgradeMoney <= money.getIntValue()) {
							money.subValue(upgradeMoney);
							t.setLevel(t.level + 1);
						}
					}
					it = it.next;
				}
			}

			else if (c == Keys.M) {
				// M logs each pool size and the length of every list.
				Gdx.app.debug("lc2", Animation.class + " = " + Animation.nodes.length);
				Gdx.app.debug("lc2", AntiAirBullet.class + " = " + AntiAirBullet.nodes.length);
				Gdx.app.debug("lc2", BigCannonBullet.class + " = " + BigCannonBullet.nodes.length);
				Gdx.app.debug("lc2", BulletLine.class + " = " + BulletLine.nodes.length);
				Gdx.app.debug("lc2", CannonBullet.class + " = " + CannonBullet.nodes.length);
				Gdx.app.debug("lc2", Coins.class + " = " + Coins.nodes.length);
				Gdx.app.debug("lc2", Explo.class + " = " + Explo.nodes.length);
				Gdx.app.debug("lc2", HotOilBullet.class + " = " + HotOilBullet.nodes.length);
				Gdx.app.debug("lc2", Mine.class + " = " + Mine.nodes.length);
				Gdx.app.debug("lc2", MineOnLand.class + " = " + MineOnLand.nodes.length);
				Gdx.app.debug("lc2", Missile.class + " = " + Missile.nodes.length);
				Gdx.app.debug("lc2", Missile4Air.class + " = " + Missile4Air.nodes.length);
				Gdx.app.debug("lc2", PerfectRound.class + " = " + PerfectRound.nodes.length);
				Gdx.app.debug("lc2", Poison.class + " = " + Poison.nodes.length);
				Gdx.app.debug("lc2", PoisonBullet.class + " = " + PoisonBullet.nodes.length);
				Gdx.app.debug("lc2", PoisonGasMine.class + " = " + PoisonGasMine.nodes.length);
				Gdx.app.debug("lc2", PoisonGasMineOnLand.class + " = " + PoisonGasMineOnLand.nodes.length);
				Gdx.app.debug("lc2", SW_Bomb.class + " = " + SW_Bomb.nodes.length);
				Gdx.app.debug("lc2", UIItemAccelerate.class + " = " + UIItemAccelerate.nodes.length);
				Gdx.app.debug("lc2", UIItemMove.class + " = " + UIItemMove.nodes.length);
				Gdx.app.debug("lc2", V3MissileBullet.class + " = " + V3MissileBullet.nodes.length);

				Gdx.app.debug("lc2", "子弹数量：");
				Gdx.app.debug("lc2", mines.size() + "");
				Gdx.app.debug("lc2", bullets.size() + "");
				Gdx.app.debug("lc2", explo_filter.size() + "");
				Gdx.app.debug("lc2", explo_normal.size() + "");
				Gdx.app.debug("lc2", explo_coins.size() + "");
				Gdx.app.debug("lc2", explo_single.size() + "");
				Gdx.app.debug("lc2", particles.size() + "");
				Gdx.app.debug("lc2", overSky.size() + "");
				Gdx.app.debug("lc2", pickable.size() + "");
				Gdx.app.debug("lc2", animBottom.size() + "");
				Gdx.app.debug("lc2", animHUD.size() + "");
				Gdx.app.debug("lc2", notifications.size() + "");
				Gdx.app.debug("lc2", toasts.size() + "");
				Gdx.app.debug("lc2", "敌人炮塔链表长度：" + map.roleList.size);
			}
		}
	}

	/**
	 * The decal stage is created once with the current map's size; later maps only clear it.
	 */
	private void initDecalStage() {
		if (ds == null) {
			ds = new DecalStage(map.mapRealWidth, map.mapRealHeight,
					StageApplicationAdapter.instance.camera);
			Gdx.app.debug("lc2", map.mapRealWidth + " - " + map.mapRealHeight);
		} else {
			ds.clear();
		}
	}

	/**
	 * Loads one frame into the decal stage, tilted back 50 degrees and scaled 0.8. Its updater
	 * spins it 1 degree per update while dsRotate is set and holds it at 0 otherwise. Null or
	 * empty frames leave the stage empty.
	 */
	private void setDecalStage(Frame frame) {
		ds.clear();
		if (frame == null) return;
		if (frame.modules.length == 0) return;
		ds.addFrame(frame, false);
		ds.decals.get(0).rotateX(-50f);
		ds.decals.get(0).setScale(0.8f);
		ds.addUpdater(new Updater() {

			@Override
			public void update() {
				if (dsRotate) {
					ds.decals.get(0).rotateZ(1f);
				} else {
					ds.decals.get(0).setRotationZ(0f);
				}
			}
		});
	}

	/**
	 * Places every decal of the frame relative to the point, with additive blending at 70% of the
	 * given alpha. The y axis is inverted, so a larger map y gives a lower decal y.
	 */
	private void setDecalPosition(float x, float y, float scale, boolean rotate, float alpha) {
		dsRotate = rotate;
		for (int i = 0; i < ds.decals.size(); i++) {
			Decal decal = ds.decals.get(i);
			decal.setColor(1.0f, 1.0f, 1.0f, 0.7f * alpha);
			decal.setScale(scale);
			decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

			decal.setPosition(ds.frame.locx[i] + (ds.frame.modules[i].width / 2) + x,
					-ds.frame.locy[i] + -(ds.frame.modules[i].height / 2) + 480 - y, 0);

		}

	}

	/**
	 * Fires a special weapon at a map point and reports whether it was used; false makes
	 * pointerReleased keep the points. Pinch zoom is re-enabled and the tutorial flash stops
	 * first.
	 */
	private boolean releaseSpecialWeapon(int id, float x, float y) {
		boolean released;
		StageApplicationAdapter.instance.setEnablePinchZoom(true);
		weaponFlash = false;
		int tileX = (int) (x / PMap.tileWH);
		int tileY = (int) (y / PMap.tileWH);
		// Id 0 strikes from 1000 pixels above the point, 20 to the left.
		if (id == 0) {
			SW_Electric sw = new SW_Electric(map, x - 20, y - 1000, x, y, 2.0f, 100.0f, this.selectedWeapon);
			LSDefenseMapManager.addBullet(sw);
			SoundPlayer.play(Sys.soundRoot + "sw_electric_fire");
			released = true;
		} else if (id == 1) {
			SW_Money sw = new SW_Money(Global.halfScrW, Global.halfScrH, this.selectedWeapon, this.controlArea[14],
					this.gameStepMM);
			LSDefenseMapManager.animHUD.add(sw);
			SoundPlayer.play(Sys.soundRoot + "ui_get_credits");
			released = true;
		} else if (id == 2) {
			laserX = x;
			laserY = y;
			laserTargetX = laserX;
			laserTargetY = laserY;
			SoundPlayer.play(Sys.soundRoot + "sw_laser0");
			aimTime = 0;
			laserTime = 0;
			laserTransparency = 0;
			showControls = false;
			v3PanelIn = false;
			laserDamage = selectedWeapon.getDamage();
			laserContinueTime = selectedWeapon.getDOTTime();
			isSpeedUp = false;
			setState(11);
			released = true;
		} else if (id == 3) {
			SoundPlayer.play(Sys.soundRoot + "sw_fire_bomber", true, true);
			tileY -= 1;
			SW_Bomber bomber = new SW_Bomber(map, -800, tileY * PMap.tileWH - PMap.tileWH / 2, map.mapRealWidth + 450,
					tileY * PMap.tileWH - PMap.tileWH / 2, 200, selectedWeapon);
			LSDefenseMapManager.addOverSkyObject(bomber);
			released = true;
		} else if (id == 4) {
			SW_Fanaticism sw = new SW_Fanaticism(Global.halfScrW, Global.halfScrH, this.selectedWeapon,
					this.controlArea[14], this.gameStepMM);
			LSDefenseMapManager.animHUD.add(sw);
			released = true;
		} else if (id == 5) {
			MusicPlayer.play(Sys.soundRoot + "sw_nuclear");
			LSDefenseMapManager.addBullet(new SW_NuclearBomb(map, x, y - 1000, x, y, 0f, 10.0f, selectedWeapon));
			released = true;
		} else if (id == 6) {
			int mineSum = selectedWeapon.getDOTTime();
			int posOffset = selectedWeapon.getDOTTime();
			if (onPath(tileX, tileY)) {
				// lay mines along the path around the tapped path point
				int[][] paths = Paths.getStepPaths(level);
				// Path arrays are flat x,y pixel pairs, so the index steps by 2. Negative indexes
				// are skipped, and laying stops after mineSum mines or at the path end; a count of
				// 4 at index 10 lays at indexes 6, 8, 10 and 12.
				for (int i = onPathIndex - mineSum; i < onPathIndex + mineSum + posOffset
						&& i < paths[onPathNo].length; i += 2) {
					if (i < 0) continue;
					int tx0 = paths[onPathNo][i];
					int ty0 = paths[onPathNo][i + 1];
					SW_Mine weaponMine = new SW_Mine(map, tx0, ty0, selectedWeapon);
					addMine(weaponMine);
					if (--mineSum <= 0) { return true; }
				}
				return true;
			} else {
				released = false;
			}
		} else if (id == 7) {
			SW_Plunder sw = new SW_Plunder(Global.halfScrW, Global.halfScrH, this.selectedWeapon, this.controlArea[14],
					this.gameStepMM);
			LSDefenseMapManager.animHUD.add(sw);
			released = true;
		} else if (id == 8) {

			SW_PoisonRocket rocket = new SW_PoisonRocket(map, x, y, x - 100, y - 1000, x, y, 1.0f, 10.0f, selectedWeapon, 0);
			LSDefenseMapManager.addBullet(rocket);
			released = true;
		} else {
			released = false;
		}
		return released;
	}

	/**
	 * Finds the first path point whose pixel position falls in the tile and records its path and
	 * index for the mine layer.
	 */
	private boolean onPath(int tileX, int tileY) {
		int[][] paths = Paths.getStepPaths(level);
		for (int i = 0; i < paths.length; i++) {
			for (int j = 0; j < paths[i].length; j += 2) {
				int tx0 = paths[i][j] / PMap.tileWH;
				int ty0 = paths[i][j + 1] / PMap.tileWH;

				if (tileX == tx0 && tileY == ty0) {
					onPathNo = i;
					onPathIndex = j;
					return true;
				}

			}
		}

		return false;
	}

	public void playBGM() {
		MusicPlayer.play(Sys.soundRoot + "theme0");
	}

	/**
	 * Switches from the normal theme to the danger theme; subLife calls it at 5 lives.
	 */
	public void playBGMThemeDanger() {
		MusicPlayer.stop(Sys.soundRoot + "theme0");
		MusicPlayer.play(Sys.soundRoot + "theme_danger");
	}

	/**
	 * Stops both themes and both end jingles.
	 */
	public void stopBGM() {
		MusicPlayer.stop(Sys.soundRoot + "theme0");
		MusicPlayer.stop(Sys.soundRoot + "theme_danger");
		MusicPlayer.stop(Sys.soundRoot + "ui_win");
		MusicPlayer.stop(Sys.soundRoot + "ui_lost");
	}

	/**
	 * Records the previous state only on a real change. State 0 re-enables pinch zoom, and ad
	 * requests are on only in the menu, finish and settings states.
	 */
	public void setState(int s) {
		if (s != state) lastState = state;
		state = s;
		if (s == 0) {
			StageApplicationAdapter.instance.setEnablePinchZoom(true);
		}
		if (s == 2 || s == 5 || s == 10) {
			LSDefenseMain.instance.handler.setEnableAdRequest(true, 1);
		} else {
			LSDefenseMain.instance.handler.setEnableAdRequest(false, 1);
		}
	}

	/**
	 * Awards the three wave achievements cumulatively, at 100, 200 and 300 waves.
	 */
	public void checkWaveAward(int wave) {
		if (wave >= 100) {
			getAchieve(15);
		}
		if (wave >= 200) {
			getAchieve(16);
		}
		if (wave >= 300) {
			getAchieve(17);
		}

	}

    /**
     * Routes an effect to its draw list. Explo and Animation go to explo_single when their sprite
     * is Explo_v3 or Explo_emp, otherwise by filterDraw. Coins go to explo_coins, lines, poison
     * and lasers to explo_filter, and SW_Bomb to explo_normal. Any other type is not stored.
     */
    public static void addExplo(BaseBullet b) {
        if (b instanceof Explo) {
            if (((Explo) b).ani.ag.path.endsWith("Explo_v3") || ((Explo) b).ani.ag.path.endsWith("Explo_emp")) {
                explo_single.add(b);
            } else if (b.filterDraw) {
                explo_filter.add(b);
            } else {
                explo_normal.add(b);
            }
        } else if (b instanceof Animation) {
            if (((Animation) b).ani.ag.path.endsWith("Explo_v3") || ((Animation) b).ani.ag.path.endsWith("Explo_emp")) {
                explo_single.add(b);
            } else if (b.filterDraw) {
                explo_filter.add(b);
            } else {
                explo_normal.add(b);
            }
        } else if (b instanceof Coins) {
            explo_coins.add(b);
        } else if (b instanceof BulletLine || b instanceof Poison || b instanceof ImageLaser0 || b instanceof FilterImagelaser) {
            explo_filter.add(b);
        } else if (b instanceof SW_Bomb) {
            explo_normal.add(b);
        }
    }

    public static void addBullet(BaseBullet bullet) {
        bullets.add(bullet);
    }

    public static void addMine(BaseBullet mine) {
        mines.add(mine);
    }

    public static void addOverSkyObject(BaseBullet o) {
        overSky.add(o);
    }

    /**
     * Each call removes one life; reaching 0 ends the game as a loss, and exactly 5 switches to
     * the danger music.
     */
    public void subLife(byte d) {
        life.subValue(1);
        if (life.getValue() <= 0) {
            finishGame(false, false);
        }
        if (life.getValue() == 5) {
            playBGMThemeDanger();
        }
    }

    /**
     * Ends the game once. It plays the result music, reports the result, pays ladder or battle
     * rewards on a win, records endless bests, awards end-of-game achievements and first-win
     * bonuses, and enters state 5.
     */
    public void finishGame(boolean win, boolean firstWin) {
        if (finished) {
            return;
        }
        stopBGM();
        if (win) {
            if (checker != null) {
                checker.finishCheck();
            }
            MusicPlayer.play(Sys.soundRoot + "ui_win");
            ((UMGameHandler) LSDefenseMain.instance.handler).finishLevel(level + "");
            if (gameType == 2) {
                rewardBattle();
            } else if (gameType == 1) {
                rewardLadder();
            }
        } else {
            MusicPlayer.play(Sys.soundRoot + "ui_lost");
            ((UMGameHandler) LSDefenseMain.instance.handler).failLevel(level + "");
        }

        if (cover.handler.getChannel() == 5) {
            ((IAmazonGameCircleHandler) cover.handler).submitHiScore(cover.client.user.allScore.getValue());
        }

        LSDefenseMain.instance.handler.notifyEvents(
                "finish_game", win ? "win" : "lose");
        finished = true;
        this.win = win;
        // Uncollected pickables and HUD effects are credited before the finish screen.
        executePickable();
        initFinishState();
        // The stored best for the level is the wave reached, the game time or the kill count, by
        // mission type, and is raised only when beaten.
        if (gameType == 0) {
            if (missionType == 0) {
                if (cover.client.user.endlessSum[level].getValue() < handler.wave + 1) {
                    cover.client.user.endlessSum[level].setValue(handler.wave + 1);
                }
            } else if (missionType == 1) {
                if (cover.client.user.endlessSum[level].getValue() < gameStepMM) {
                    cover.client.user.endlessSum[level].setValue(gameStepMM);
                }
            } else if (missionType == 2) {
                if (cover.client.user.endlessSum[level].getValue() < allKills) {
                    cover.client.user.endlessSum[level].setValue(allKills);
                }
            }
        }
        setState(5);
        StageApplicationAdapter.instance.setEnablePinchZoom(false);
        if (win) {
            // Win achievements: 9 for ending with 1 life, 2 for losing no lives, and 0 when no
            // tower other than types 0 and 8 was built.
            if (life.getValue() == 1) {
                getAchieve(9);
            }
            if (startLife == life.getValue()) {
                getAchieve(2);
            }
            boolean b = false;
            for (int i = 0; i < towerBuild.length; i++) {
                if (i != 0 && i != 8 && towerBuild[i] > 0) {
                    b = true;
                    break;
                }
            }
            if (!b) {
                getAchieve(0);
            }
        }

        if (gameType == 1) {
            if (win) {
                game.cover.client.user.ladderWin++;
            } else {
                game.cover.client.user.ladderLose++;
            }
        }

        // First wins pay 300, 400 or 500 credits and 50, 75 or 100 crystals by diff, shown as coin
        // animations whose counts scale with diff.
        if (firstWin) {
            int d = this.diff;
            int v = new int[]{300, 400, 500}[d];
            LSDefenseCover.instance.client.user.credits.addValue(v);
            addUIObj(Coins.newObject(Sys.spriteRoot + "Bullet00", 2, Global.halfScrW - 80, Global.halfScrH, false, v, (this.diff + 1) * 30));
            v = new int[]{50, 75, 100}[d];
            LSDefenseCover.instance.client.user.crystals.addValue(v);
            addUIObj(Coins.newObject(Sys.spriteRoot + "Bullet00", 3, Global.halfScrW + 80, Global.halfScrH, false, v, (this.diff + 1) * 30));
        }

        game.cover.saveUserRMS(true);
        // A win may show a rating prompt when the game values enable it and the level is at least
        // the configured one.
        if (win) {
            boolean showRate = LSDefenseGame.values.getBoolean("finish_game_show_rate", false);
            int __lev = LSDefenseGame.values.getIntValue("show_rate_level", 1);
            if (showRate && level >= __lev) {
                rateOnshow = cover.showRate();
            }
        }
    }

    /**
     * Auto-collects every pickable at its HUD position and executes every HUD effect, then empties
     * both lists, so nothing pending is lost when a game ends or restarts.
     */
    private void executePickable() {
        for (int i = 0; i < pickable.size(); i++) {
            Pickable e = pickable.elementAt(i);
            Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(e.x, e.y);
            e.autoPick(v.x, v.y);
            e.clear();
        }
        pickable.clear();

        for (int i = 0; i < animHUD.size(); i++) {
            BaseBullet e = animHUD.elementAt(i);
            e.execute();
            e.clear();
        }
        animHUD.clear();
    }

    /**
     * Builds one star particle system from the shared definition, loading the definition on first
     * use. It is placed at the star and advanced 0.1 seconds so it starts mid-burst.
     */
    private void initParticle(int i, float x, float y) {
        if (def == null) {
            def = new ParticleSystemDef();
            try {
                def.read(Tool.getDataInputStream(Sys.particleRoot + "Star.par"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        particle[i] = def.createParticleSystem(false);
        particle[i].setDefaultSecondsElapsed(0.05f);
        particle[i].setLifeCycle(Integer.MAX_VALUE);
        particle[i].setLifeCycle(1);
        particle[i].setPosition(x, y);
        particle[i].onUpdate(0.1f);
    }

    /**
     * Finds the rank already reached before the tally and prepares the stars: size 5 with a
     * particle each on a win, and 0 on a loss so the tally can start at once.
     */
    private void initFinishState() {
        for (int i = cover.rankScore.length - 2; i > -1; i--) {
            if (cover.client.user.allScore.getValue() >= cover.rankScore[i]) {
                lastRank = i;
                break;
            }
        }
        gameFinishStep = 0;
        firstDelay = 0;
        for (int i = 0; i < starScale.length; i++) {
            if (win) {
                starScale[i] = 5;
                initParticle(i, winArea[i].centerX(), winArea[i].centerY());
            } else {
                starScale[i] = 0;
            }
        }
    }

/**
 * Draws the finish screen. It slides the panel in, computes the scores once, animates the stars,
 * drains the tally into the player's total score, then shows rank, level dots and experience.
 * Ranks come in groups of five per rank name.
 */
private void drawFinishGameHUD(Graphics g){
    g.setRenderColor(0x88<<24);
    g.fillRect(0f,0f,Global.scrWidth,Global.scrHeight);
    g.setColor(1f,1f,1f,1f);

    if(gameFinishStep<menuOffset.length-1){
        gameFinishStep++;
        //菜单滑入结束时计算成绩
        if(gameFinishStep==menuOffset.length-1){
            // Tally entries: kill score, 10000 per destroy, -400 per unit sold, 200 per unit of
            // money left, and 10000 per life. For example, 3 lives give 30000 and 500 sold gives
            // -200000.
            scores[0] = score.getValue();
            scores[1] = 10000L * destroy;
            scores[2] = -400L * sellMoney;
            scores[3] = (int)money.getValue() * 200L;
            scores[4] = 10000L*life.getValue();
            scores[5] = 0;
            // After continuing into endless play, the values saved at the first finish are
            // subtracted, so only the endless gain counts.
            if(isEndless){
                for(int i=0;i<5;i++){
                    scores[i] -= scoresEndlessOrg[i];
                }
            }
            for(int i=0;i<5;i++){
                scores[5] += scores[i];
                scoresOrg[i] = scores[i];
                if(!isEndless)scoresEndlessOrg[i] = scores[i];
            }
            scoresOrg[5] = scores[5];
            // A loss halves each entry using integer division.
            if(!win){
                for(int i=0;i<5;i++){
                    scores[i] /= 2;
                    scoresOrg[i] /= 2;
                }
            }
            // Each row waits 60 delay units before the next row slides in.
            scoreDelay = new int[]{60,60,60,60,60,60};
        }
    }

    if(gameType==0){
        finish.getFrame(win?0:1).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);
        if(!win){
            int maxTower = 0;//最后一个已解锁的塔
            int minTower = 15;//第一个未解锁的塔
            // The loss screen shows the last unlocked tower and the first locked one, both capped
            // at 15.
            for(int i=0;i<cover.client.user.towerConfigs.length;i++){
                if(cover.client.user.towerConfigs[i].available){
                    maxTower = i;
                }else if(minTower==15){
                    minTower = i;
                }
            }
            if(maxTower>15)maxTower=15;
            if(minTower>15)minTower=15;
            control.getAction(2).frames[maxTower].paintFrame(g, loseArea[12].centerX(),loseArea[12].centerY()+menuOffset[gameFinishStep]);
            control.getAction(2).frames[minTower].paintFrame(g, loseArea[13].centerX(),loseArea[13].centerY()+menuOffset[gameFinishStep]);
            finish.getFrame(51).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);

            LSDefenseGame.instance.font.setSize(18);
            LSDefenseGame.instance.font.drawBorderedString(g, Lan.winTips,
                    loseArea[16].centerX(),loseArea[16].centerY()+menuOffset[gameFinishStep],
                    3,0x222222,0xff0000);
        }
    }else if(gameType==1){
        finish.getFrame(win?39:40).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);
        LSDefenseGame.instance.font.setSize(20);
        if(win){
            LSDefenseGame.instance.font.drawString(g, "x "+cover.ladderCreditReward.getIntValue(),winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.ladderCrystalReward.getIntValue(),winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.ladderHonorReward,winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, Lan.moduleName[cover.ladderModuleId],winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }else{
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "Not found.",winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }
    }else if(gameType==2){
        finish.getFrame(win?34:35).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);

        finish.getFrame(36+cover.client.user.user_force).paintFrame(g, winArea[12].centerX(),winArea[12].centerY()+menuOffset[gameFinishStep]);
        LSDefenseGame.instance.font.setSize(20);
        if(win){
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battleCreditReward.getIntValue(),winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battleCrystalReward.getIntValue(),winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battleHonorReward,winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battlePowerReward.getIntValue(),winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }else{
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }
    }

    if(win){
        if(gameType==0){
            finish.getFrame(9).paintFrame(g, winArea[8].centerX(),winArea[8].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
            finish.getFrame(10).paintFrame(g, winArea[7].centerX(),winArea[7].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishContinuePressed?0.9f:1f,finishContinuePressed?0.9f:1f);
            finish.getFrame(11).paintFrame(g, winArea[9].centerX(),winArea[9].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishNextPressed?0.9f:1f,finishNextPressed?0.9f:1f);
        }else{
            finish.getFrame(9).paintFrame(g, winArea[8].centerX(),winArea[8].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
        }
        //星星底图
        g.setColor(0f,0f,0f,1f);
        for(int i=0;i<3;i++){
            finish.getFrame(2).paintFrame(g, winArea[i].centerX(),winArea[i].centerY()+menuOffset[gameFinishStep]);
        }
        g.setColor(1f,1f,1f,1f);
    }else{
        if(gameType==0){
            finish.getFrame(9).paintFrame(g, loseArea[7].centerX(),loseArea[7].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
            finish.getFrame(11).paintFrame(g, loseArea[8].centerX(),loseArea[8].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishAgainPressed?0.9f:1f,finishAgainPressed?0.9f:1f);

            //新手礼包
            LSClient client = LSDefenseCover.instance.client;
            // The gift button blinks and spins one degree per frame while the novice gift is
            // untaken.
            if(!isEndless && client.user!=null && !client.user.gift0Getted){
                flashCycle.step();
                g.setAlpha(flashCycle.value);
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],0f,false,1f,1f);
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],0f,false,1f,1f);
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],0f,false,1f,1f);
                g.setAlpha(1f);
                flashRotate++;
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],flashRotate,false,1f,1f);
                finish.getFrame(46).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep]);
            }
        }else{
            finish.getFrame(9).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
        }
    }

    // The difficulty badge is frame 5 plus diff.
    finish.getFrame(diff+5).paintFrame(g, winArea[6].centerX(),winArea[6].centerY()+menuOffset[gameFinishStep]);
    // Everything after this waits until the panel has slid in.
    if(gameFinishStep!=menuOffset.length-1){
        return;
    }
    if(win){
        //星星
        for(int i=0;i<diff+1;i++){
            // Stars above size 1 shrink by 0.4 per frame, then by 0.1 per frame from 1 to 0 while
            // their burst plays. diff + 1 stars animate, so diff 2 animates all three.
            float starDrawScale;
            if(starScale[i]>1)starDrawScale = starScale[i];
            else starDrawScale = 1;
            //效果
            if(starScale[i]<=1){
                particle[i].onUpdate();
                particle[i].paint(g, 0f, 0f);
            }
            finish.getFrame(2).paintFrame(g, winArea[i].centerX()+starOffset[i]*(starDrawScale-1),winArea[i].centerY(),0f,false,starDrawScale,starDrawScale);
            //一次只缩放一颗星
            if(starScale[i]>1){
                starScale[i] -= 0.4f;
                break;
            }else if(starScale[i]>0){
                starScale[i] -= 0.1f;
                break;
            }
        }
    }
    //成绩单
    if(starScale[diff]>0){
        return;
    }
    // Rows rise by 3 per frame until the offset reaches 60.
    if(firstDelay<60)firstDelay+=3;
    //成绩逐项累加动画
    if(win || gameType!=0){
        // Only wins and non-local games drain the tally. Each positive entry drops per frame by a
        // fiftieth of its start, at least 1, and that amount is added to the player's total; zero,
        // negative or spent entries only run their delay.
        boolean bEnd = true;
        for(int i=0;i<scores.length-1;i++){
            if(scores[i]>0||scoreDelay[i]>0){
                bEnd = false;
                //边框
                g.setClipF(0,winArea[3].y,Global.scrWidth,winArea[3].height);
                //名字和数字
                LSDefenseGame.instance.font.setSize(20);
                LSDefenseGame.instance.font.drawString(g, Lan.scoreListName[i],
                        winArea[3].x,winArea[3].centerY()+firstDelay-scoreDelay[i],6,0xffffff);
                LSDefenseGame.instance.font.drawString(g, scores[i]+"",
                        winArea[4].x+50,winArea[4].centerY()+firstDelay-scoreDelay[i],6,0xffffff);
                if(i<4){
                    LSDefenseGame.instance.font.setSize(20);
                    LSDefenseGame.instance.font.drawString(g, Lan.scoreListName[i+1],
                            winArea[3].x,winArea[3].centerY()-scoreDelay[i],6,0xffffff);
                    LSDefenseGame.instance.font.drawString(g, scores[i+1]+"",
                            winArea[4].x+50,winArea[4].centerY()-scoreDelay[i],6,0xffffff);
                }
                //边条
                float scaleBar = 1f*(scoresOrg[i]-scores[i])/(1f*scoresOrg[i]);
                g.setClipF(winArea[10].x,winArea[10].y,winArea[10].width*scaleBar,winArea[10].height);
                g.setColor(1f,1f,1f,scoreDelay[i]*1f/60f);
                finish.getFrame(3).paintFrame(g, winArea[10]);
                g.setColor(1f,1f,1f,1f);
                g.resetClip();
            }
            if(scores[i]>0){
                // Draining pauses while a notification is on screen, such as the rank-up message.
                if(!notificationOnShow){
                    long step = Math.max(1L, scoresOrg[i]/50);
                    scores[i] -= step;
                    game.cover.client.user.allScore.addValue(step);
                    if(scores[i]<0)scores[i]=0;
                }
                break;
            }
            if(scoreDelay[i]>0){
                scoreDelay[i] -= 3;
                break;
            }
        }
        // When every row is done, the total is shown.
        if(bEnd){
            LSDefenseGame.instance.font.setSize(20);
            LSDefenseGame.instance.font.drawString(g, Lan.scoreListName[5],
                    winArea[3].x,winArea[3].centerY(),6,0xffffff);
            LSDefenseGame.instance.font.drawString(g, scores[5]+"",
                    winArea[4].x+50,winArea[4].centerY(),6,0xffffff);
        }
    }
    finish.getFrame(8).paintFrame(g, winArea[6].centerX(),winArea[6].centerY()+menuOffset[gameFinishStep]);
    //星和等级
    int levelNew=0;
    // levelNew is the highest rank threshold the total has reached. Crossing into a new group of
    // five awards a commander star and possibly a notification; a step within a group plays a rank
    // animation.
    for(int i=cover.rankScore.length-2;i>-1;i--){
        if(cover.client.user.allScore.getValue()<cover.rankScore[i]){
            continue;
        }
        levelNew = i;
        if(levelNew/5-lastRank/5!=0){
            if(cover.client.user.tutorialNotificationTime[0]>0){
                KnowledgeNotification notif = new KnowledgeNotification(0,levelNew);
                LSDefenseMapManager.notifications.add(notif);
                cover.client.user.tutorialNotificationTime[0]--;
            }
            cover.client.user.commanderStar.addValue(1);
        }else if(levelNew-lastRank!=0){
            AnimScaleNotification notif = new AnimScaleNotification(
                    new Playerr(Sys.spriteRoot+"UI_Finish",true,true),
                    15+levelNew/5,0.1f, 10, winArea[6].centerX(), winArea[6].centerY(), true);
            LSDefenseMapManager.notifications.add(notif);
        }
        lastRank = levelNew;
        break;
    }
    finish.getFrame(15+levelNew/5).paintFrame(g, winArea[6]);
    //点
    CollisionArea []dotArea = finish.getFrame(13).collides;
    finish.getFrame(13).paintFrame(g, winArea[6]);
    // Dots show the level within the group, levelNew % 5 + 1, so rank 7 shows 3.
    for(int i=0;i<levelNew%5+1;i++){
        finish.getFrame(14).paintFrame(g, winArea[6],dotArea[i].centerX(),dotArea[i].centerY());
    }

    //当前等级的经验百分比
    float percent = 100f;
    // Experience percent within the current band; it stays 100 when the score is past the last
    // threshold.
    for(int i=0;i<cover.rankScore.length;i++){
        if(cover.rankScore[i]>cover.client.user.allScore.getValue()){
            percent = (int)(
                    100L * (game.cover.client.user.allScore.getValue() - game.cover.rankScore[i - 1])
                    /
                    (game.cover.rankScore[i] - game.cover.rankScore[i - 1])
            );
            break;
        }
    }

    g.setClipF(winArea[11].x,winArea[11].y,winArea[11].width*percent/100,winArea[11].height);
    finish.getFrame(4).paintFrame(g, winArea[11]);
    g.resetClip();

    if(Lan.TYPE==Lan.TYPE_EN)
        LSDefenseGame.instance.font.setSize(16);
    else
        LSDefenseGame.instance.font.setSize(20);
    LSDefenseGame.instance.font.drawString(g,
            Lan.rankName[levelNew/5]+" - "+Lan.lv+(levelNew%5+1)+"   "+Lan.exp+Tool.scaleNum(2,percent)+"%",
            winArea[5].x,winArea[5].centerY(),6,0xffffff);
}

/**
 * Adds whatever the tally has not yet drained, including the negative sell entry, to the player's
 * total at once. It then awards commander stars for the rank groups crossed since getRankLevel.
 */
public void finishCalcImmediately(){
    lastRank = cover.getRankLevel();
    for(int i=0;i<scores.length-1;i++){
        game.cover.client.user.allScore.addValue(scores[i]);
    }
    int levelNew=0;
    for(int i=cover.rankScore.length-2;i>-1;i--){
        if(cover.client.user.allScore.getValue()>=cover.rankScore[i]){
            levelNew = i;
            break;
        }
    }
    int addStar = levelNew/5-lastRank/5;
    if(addStar>0){
        cover.client.user.commanderStar.addValue(addStar);
    }
}

/**
 * Adds money and checks the money achievements at 10000, 50000 and 100000.
 */
public void addMoney(int money){
    this.money.addValue(money);
    if(this.money.getValue()>=10000f){
        getAchieve(6);
    }
    if(this.money.getValue()>=50000f){
        getAchieve(7);
    }
    if(this.money.getValue()>=100000f){
        getAchieve(8);
    }
}

	/**
	 * Records a kill: caps the player's total score at the last threshold, adds the points,
	 * increments per-type and total kills, and checks the kill and rank achievements.
	 */
	public void addScore(int enemyId, int score) {
		if(game.cover.client.user.allScore.getValue() > game.cover.rankScore[game.cover.rankScore.length-1]){
			game.cover.client.user.allScore.setValue(game.cover.rankScore[game.cover.rankScore.length-1]);
		}
		this.score.addValue(score);
		kills[enemyId]++;
		allKills++;
		game.cover.client.user.allKilled++;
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
	 * Unlocks an achievement. The first time, the game pauses, a star and a medal notification are
	 * given, and the unlock is saved. A repeat can still raise the level's medal slot when this id
	 * is higher. Returns whether anything changed.
	 */
	public boolean getAchieve(int id){
			if(!cover.client.user.MedalUnlock[id].finished){
				isPaused = true;
				if(cover.client.user.tutorialNotificationTime[1] > 0){
					KnowledgeNotification n = new KnowledgeNotification(1,0);
					notifications.add(n);
					cover.client.user.tutorialNotificationTime[1]--;
				}
				cover.client.user.commanderStar.addValue(1);
				cover.client.user.MedalUnlock[id].finished = true;
				cover.client.user.MedalUnlock[id].map = level;
				cover.client.user.MedalUnlock[id].time = System.currentTimeMillis();
				cover.client.user.MedalUnlock[id].rank = cover.getRankLevel() / 5;
				int loc;
				// Level medals apply only in local play, to achievements that have a slot, and
				// only a higher id replaces the stored one.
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
	 * Maps a tower id to a new turret; ids outside 0 to 15, such as -1 for an empty slot, return
	 * null. Only ids 1, 3, 9 and 11 take the demo flag.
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
	 * Adds a particle system unless an equal one is already present.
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

	/**
	 * Removes the first equal particle system, if there is one.
	 */
	public static void removeParticle(CatParticleSystem particle){
		for(int i = 0;i<particles.size();i++){
			if(particles.get(i).equals(particle)){
				particles.remove(i);
				break;
			}
		}
	}

	/**
	 * Queues a HUD-space effect.
	 */
	public static void addUIObj(BaseBullet bullet){
		animHUD.add(bullet);
	}

	/**
	 * Adds weapon points capped at the user's maximum; 280 plus 50 with a cap of 300 gives 300.
	 */
	public void addWeaponPts(int pts){
		if(weaponPoint+pts<cover.client.user.getMaxWeaponPts()){
			weaponPoint+=pts;
		}else{
			weaponPoint = cover.client.user.getMaxWeaponPts();
		}
	}

	/**
	 * Pauses and shows the weapon tutorial dialog; confirming it tops points up to 100, opens the
	 * weapon panel and starts the icon flash.
	 */
	public void teachSuperWeapon() {
		isPaused = true;
		dialog = Dialog.createDialog(null, new Dialog.DialogCallBack() {
			public void callback(int option) {
				if(weaponPoint<100){
					weaponPoint = 100;
				}
				weaponIn = true;
				weaponFlash = true;
			}
		}, Lan.dialogTitle[1], Lan.tutSuperWeapon, Lan.ok);
	}

}
