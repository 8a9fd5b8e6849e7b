package com.brivavan.littlecommander2;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CallBackLater;
import com.brivavan.engine.util.CycleNum;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.j2me.lcdui.DecalStage;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.Pickable;
import com.brivavan.littlecommander2.def.LevelWaveBean;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.particle.CatParticleSystem;
import java.util.ArrayList;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {

	private static final int DISP = 0;
	public static final int FINISH = 5;

	private int firstDelay;

	public int startLife;

	public static final int GTYPE_LOCAL = 0, GTYPE_LADDER = 1, GTYPE_BATTLE = 2;

	/**
	 * IN, OUT and STAY share values with PRE_WAVE, PREPARE and MENU. DISP shares 0 with NORMAL. A
	 * check against one of them also matches its twin if both kinds of value go into the same
	 * field.
	 */
	private static final int IN = 3;
	private static final int OUT = 1;
	public static final int LASER = 11;

	public static final int MENU = 2;
	/**
	 * MENU_DETAILS and MENU are both 2. Comparing against one cannot tell them apart.
	 */
	public static final int MENU_DETAILS = 2;
	public static final int MENU_SELL = 1;
	public static final int MENU_UPGRADE = 0;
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
	public static final int UPGRADE = 6;
	public static final int UPGRADEMENU_SIZE = 80;
	public LSDefenseGame game;
	private int startPercent = 0;
	private int startRank = 0;

	public Image oil0;

	public Image fire0, fire1;
	public Image smoke0, smoke1;
	public Image cloud1;
	public Image s2, s3;

	public Image poison;

	public MissionChecker checker;
	public int missionType;
	public boolean showMission, showMissionTime;
	public float missionAlpha;

	public AntiCrackNum score = new AntiCrackNum();
	public AntiCrackNum life = new AntiCrackNum();

	public Playerr finish;
	public Playerr hpAni, icon;

	public CollisionArea[] winArea, loseArea, menuArea, missionArea;

	/**
	 * Every static Vector is shared by all managers. Its contents outlive any one instance unless
	 * cleared.
	 */
	public static Vector<BaseBullet> mines = new Vector<BaseBullet>();

	public static Vector<Pickable> pickable = new Vector<Pickable>();

	public int gameType;
	private boolean blockMapHandle;
	public boolean thisLevelWeaponTutShowed;
	private boolean notificationOnShow;
	private boolean rateOnshow;
	private boolean restarted;
	public Vector<LevelWaveBean> nextEnemiesId;
	public int addMoney;
	public int addMoneyLimit;
	private int sellMoney;
	public int buildTowers;
	public int destroy;
	public AntiCrackNumF money = new AntiCrackNumF();

	private int bomberPower = 10000;

	public float moneyGiveBackPercent = 0f;

	private int aimTime, aimTimeLimit = 60;
	private boolean loadFinish;
	private int lastRank;
	public int weaponPoint = 100;
	public SpecialWeapon selectedWeapon;
	/**
	 * These selection indexes start at -1, which is outside any array index.
	 */
	private int selectedWeaponIndex = -1;
	public int mode, level, allKills, diff;// mode :0:normal , 1:luck mode
	public boolean isEndless, newDiff = false, freeRadarGiven;
	/**
	 * speedUpLv indexes this table, so only 0 and 1 are valid levels.
	 */
	private int[] speedUpRate = { 4, 6 };
	public int speedUpLv = 0;
	public static Vector<BaseBullet> explo_filter = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_normal = new Vector<BaseBullet>();

	public static Vector<BaseBullet> explo_coins = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_single = new Vector<BaseBullet>();
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();
	public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();
	public static Vector<BaseBullet> animBottom = new Vector<BaseBullet>();
	public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();
	public static Vector<Notification> notifications = new Vector<Notification>();
	public static Vector<Notification> toasts = new Vector<Notification>();
	public Vector<CallBackLater> laters = new Vector<CallBackLater>();

	public static LSDefenseMapManager instance;
	public ArrayList<BaseTurret> turrets = new ArrayList<BaseTurret>();
	public ArrayList<BaseTurret> v3Turrets = new ArrayList<BaseTurret>();

	public int state = LSDefenseMapManager.NORMAL;
	public LSDefenseCover cover;
	public EnemyHandler handler;
	public LSDefenseMap map;

	public ArrayList<BaseEnemy> enemies = new ArrayList<BaseEnemy>();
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
	public Playerr moduleAnim;
	public Dialog dialog;
	public Playerr dialogAni, enemiesAni[];
	private float laserX, laserY = -100, laserDamage;
	private int laserTime = 0;
	private int laserOffset;
	private float laserScale;
	private float laserTransparency = 0f;
	private boolean laserAlphaAdd;
	private float laseralpha = 0f;
	private float laserTargetX;
	private float laserTargetY;
	private int laserContinueTime;
	private float lasetTime;
	public Frame laserAim;

	public boolean finished;
	public boolean win;
	public int gameStepTic, gameStepMM;
	public CrackableBlock aimedBlock;
	public BaseEnemy aimedEnemy;

	public CycleNumF upgradeHUDAlpha = new CycleNumF(true, false, 0, 0, 1f,
			0.1f);

	public BaseTurret selectedTurret;

	public BaseTurret currHandleTurret = null;
	private int lastState;
	public boolean dialogIn;
	// slide-in offsets per animation step
	private int[] dialogOffset = { -600, -550, -500, -450, -400, -350, -300,
			-250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	/**
	 * dialogOffset has 23 entries, so this index must stay within 0..22. The offsets climb in
	 * steps of 50 from -600, pass 0, overshoot to 50 and come back to rest at 0.
	 */
	public int dialogOffsetIndex;
	private CycleNum cycleNum = new CycleNum(true, 0, 0, 20, 1);
	public int selectedTowerIndex = -1, selectedUpgradeMenu;
	public CollisionArea[] iconArea, buyArea, buyBtnArea, controlArea,
			settingArea, towerArea, weaponArea;

	public CollisionArea[] towerDescriptArea;
	public boolean showSelectedTowerInfo;
	private int showSelectedTowerStep;
	/**
	 * There are 9 entries, running -250 to -50, then 30, 20, 10, and resting at 0.
	 */
	private int[] showSelectedTowerOffset = { -250, -200, -150, -100, -50, 30, 20, 10, 0 };
	private boolean menuIn;
	private int menuOffsetIndex;
	/**
	 * This table is the same 23-step table as dialogOffset. menuOffsetIndex must stay within
	 * 0..22.
	 */
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300,
			-250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	private int selectedMenu = -1;
	private boolean isUpgrade;
	public Playerr[] arrows;
	private int showArrows[], mapEntranceArrow[];
	private boolean finishNextPressed;
	private boolean finishAgainPressed;
	private boolean finishContinuePressed;
	private boolean finishBackPressed;
	private float camX, camY;
	private float lastReleaseX, lastReleaseY;
	private boolean cancelTower;
	private int tileX, weaponTileX;
	private int tileY, weaponTileY;
	private float weaponX, weaponY;
	public boolean weaponIn;
	public int weaponOffsetIndex;
	private boolean weaponFlash;
	/**
	 * There are 11 entries rising to 285, then settling at 275. weaponOffsetIndex must stay within
	 * 0..10.
	 */
	private int[] weaponOffset = { 0, 50, 100, 150, 200, 240, 270, 280, 285, 280, 275 };
	private CycleNumF weaponCycle = new CycleNumF(true, true, 0, 0, 1f, 0.025f);
	private boolean pathOk;
	private int onPathNo, onPathIndex;
	public boolean isSpeedUp, isPaused;
	public boolean onlyGatling;
	public Tutorials tutorials, tutorialsBak;

	private boolean controlStateBeforeV3;

	private int flashType;
	private int flashRemain;
	private int flashRotate;
	private int pendingState;
	private int prepareState, prepareStep;
	private int prepareLimit = 10, prepareStayLimit = 60, prepareStepPixel = 25;
	public boolean v3Preparation;

	public boolean v3Ready;
	public float v3Alpha;
	public boolean v3AlphaAdd, v3PanelIn, v3PanelPressed;
	public int v3PanelOffsetIndex;
	/**
	 * There are 7 entries, 0..80, so v3PanelOffsetIndex must stay within 0..6.
	 */
	public int[] v3PanelOffset = new int[] { 0, 15, 30, 45, 60, 70, 80 };

	public boolean showBuyCrystals, buyCrystalPressed;
	public int buySelected;

	public int[] maxLvTowerBuild, tearDowns, towerBuild, towerIds = new int[6], killsByTower;
	public int[] kills;

	// per-tower stat bars in percent
	public int[] towerAttPct = new int[] { 10, 10, 30, 20, 0, 70, 70, 60, 20, 30, 50, 30, 0, 70, 90, 100 };
	/**
	 * Keep the three stat tables at the same length of 16 and in the same order. Every value lies
	 * in 0..100.
	 */
	public int[] towerSpeedPct = new int[] { 90, 100, 60, 100, 100, 80, 40, 30, 80, 60, 20, 50, 60, 50, 30, 10 };
	public int[] towerRangePct = new int[] { 30, 30, 50, 20, 50, 60, 60, 50, 50, 40, 40, 50, 50, 50, 70, 90 };

	private DecalStage ds;
	private float dsAlpha;
	private boolean dsRotate;

	private boolean showControls = true;

	public int[] showControlsOffset = new int[] { 0, 15, 30, 45, 60, 75, 90 };
	/**
	 * Both showControls tables have 7 entries, so an index of 0..6 is valid in either. This one
	 * grows by about 86 per step, up to 519.
	 */
	public int[] showControlsOffset2 = new int[] { 0, 86, 173, 260, 346, 432, 519 };

	public int showControlsStep = 0;

	private boolean couldReleaseWeapon;

	private long lastReleaseTime;
	/**
	 * There is one entry per star, three in all. The offsets -30, 0 and 30 centre the row on 0.
	 */
	private float starScale[] = new float[] { 5f, 5f, 5f };
	private float starOffset[] = new float[] { -30f, 0f, 30f };
	private int gameFinishStep;

	public CatParticleSystem particle[] = new CatParticleSystem[3];

	public static ParticleSystemDef def;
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
	private CycleNumF flashCycle = new CycleNumF(true, true, 0, 0, 1f, 0.02f);

	public LSDefenseMapManager(LSDefenseGame game) {
		super(game);
		this.game = game;
		// Only the reference held by game at construction time is copied. A cover later put on
		// game is not seen here.
		cover = game.cover;
		// The static instance points at the most recently constructed manager. Building a second
		// manager redirects every reader of instance.
		instance = this;
	}

	@Override
	public void initDefaultStart() {
	}

	@Override
	protected void initMap() {
		// The same map object goes into this field and into super.map. Both must always point to
		// one instance, or this class and its superclass would work on different maps.
		map = new LSDefenseMap(this);
		super.map = map;
	}

	@Override
	public void init() {
		super.init();
		resetDatas();
		// This is a global setting, so it turns anti-aliasing off for all sprites, not only this
		// map's.
		Global.spriteAntiAlias = false;

		// These two flags are set after resetDatas(), so their values here win over anything the
		// reset assigns. Loading always starts with map handling blocked and loading marked
		// unfinished.
		blockMapHandle = true;
		loadFinish = false;
	}

}
