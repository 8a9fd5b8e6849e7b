/*
 * Holds the English text of the game as public static strings and arrays, and init() switches the
 * shared Lan tables back to them by setting Lan.TYPE and assigning each table to Lan's field of
 * the same name. The assignments pass references, not copies, so after init() Lan and EN point at
 * the same array objects and a change to an element through either is seen by both. The module and
 * map name arrays are built while EN is being initialized, by Lan's static helpers. The
 * account-screen arrays are taken directly from PP_EN.
 */
package com.brivavan.littlecommander2.lan;

import com.brivavan.passport.lan.PP_EN;

/**
 * English tables. Lan's defaults are these same arrays, and init() brings English back after
 * another language's init() has replaced them. Every language class keeps the same index positions
 * and lengths; "*", "#" and "%" are placeholders the callers replace, "#rrggbb" sets the colour.
 */
public class EN {
	public static String ok = "OK";
	public static String yes = "Yes";
	public static String no = "No";
	public static String always = "Always";
	public static String back = "Back";
	public static String login = "Login";
	public static String loginTitle = "Account";
	public static String selectServer = "Select Server";
	public static String information = "Information";
	public static String option = "Options";
	public static String menuTitle = "Menu";
	public static String damage = "Damage";
	public static String slowEffect = "Slow";
	public static String range = "Range";
	public static String speed = "Speed";
	public static String effect = "Boost";
	public static String effectSum = "Targets";
	public static String headshot = "Headshot";
	/**
	 * The trailing space keeps a number written after the label apart, as "HP " + 120 gives "HP
	 * 120"; exp below ends the same way, while lv ends in a dot with no space.
	 */
	public static String hp = "HP ";
	public static String fly = "AIR";
	public static String lv = "Lv.";
	public static String exp = "EXP ";
	/**
	 * Ends in ": " so a module name can follow on the same line.
	 */
	public static String getModule = "Got: ";
	public static String buyCrystalsTitle = "Buy Crystals";
	public static String noEnoughPower = "Not Enough Power";
	// * = crystals
	public static String credits4Power0 = "Not enough weapon points! Spend * crystals to launch it now?";
	public static String youdonthavecrystals = "You don't have enough crystals.";
	public static String needMoreCredits = "You need more credits.";
	public static String needMoreCrystals = "You need more crystals.";
	public static String youneedmoreactive = "Not enough energy.";
	/**
	 * The 1 in this text is plain wording, not a placeholder, so it does not follow any energy
	 * cost the game uses.
	 */
	public static String willLostActivePts = "Restart this battle? Ladder and World War battles cost 1 energy.";
	public static String yougetstarforpassblock = "Chapter cleared! You got a commander star.";
	public static String tutSuperWeapon = "The enemy is breaking through! Drag a special weapon from its slot onto the map to launch it.";
	public static String radarsupport = "Radar support has arrived!";
	public static String winTips = "Unlock more towers and raise their tech to win!";
	// * = crystals, appended to the mission text
	public static String missionReward = "  Reward: * crystals";
	public static String missionnotavailable = "Extra missions are only available on Hard.";
	public static String illegalInput = "Invalid input, please try again.";
	public static String pleaseinputnick = "Please enter a nickname";
	public static String dontModifyArchive = "The save file was changed and could not be loaded. Please don't modify it.";

	/**
	 * These six arrays are PP_EN's own English arrays, not copies, so editing an element here also
	 * edits the passport module's table, and after init() Lan holds the same objects.
	 */
	public static String loginInfo[] = PP_EN.loginInfo;
	public static String registerInfo[] = PP_EN.registerInfo;
	public static String changeInfo[] = PP_EN.changeInfo;
	public static String accErrInfo[] = PP_EN.accErrInfo;
	public static String pwdErrInfo[] = PP_EN.pwdErrInfo;
	public static String loadingInfo[] = PP_EN.loadingInfo;

	/**
	 * Dialog captions by kind: index 0 for warnings, 1 for notices.
	 */
	public static String dialogTitle[] = { "Warning", "Notice" };
	public static String register[] = { "Register", "Account", "Password" };
	/**
	 * Label for a server's status; the status text itself comes from serverStatus below, whose
	 * four entries each start with a colour code, so status 0..3 reads as green, yellow, red or
	 * grey text.
	 */
	public static String serverInfo[] = { "Server status:" };
	/** Indexed by ServerInfo.server_status. */
	public static String serverStatus[] = { "#00ff00Normal", "#ffff00Busy", "#ff0000Full", "#aaaaaaMaintenance" };
	/**
	 * A single error message, shown when the rankings cannot be fetched.
	 */
	public static String ladderInfo[] = { "Could not get the rankings. Please try again later." };
	/**
	 * Eight tips; the comma after the last string is allowed by Java and adds no element, so the
	 * array still has exactly 8 entries.
	 */
	public static String tip[] = {
		"Tap an enemy or a building to make your towers attack it first.",
		"Overload makes a tower fire twice as fast.",
		"Destroy buildings on the map to find gold, credits, crystals and modules.",
		"Radar in detect mode reveals stealth units.",
		"Gold left at the end of a level adds to your score.",
		"Selling towers lowers your score.",
		"Win without losing a life to earn the Perfect Defense medal.",
		"Towers gain rank from kills and grow stronger.",
	};

	/**
	 * Sixteen tower names indexed by tower id; rows 1 and 4 of extraMissionsType are this same
	 * array object, so the % target of those mission types is a tower name from here.
	 */
	public static String towerName[] = { "Gatling Turret", "Frost Turret", "Missile Turret", "Flame Turret", "Radar",
		"Anti-Air Turret", "Cannon", "Prism Turret", "Machine Gun", "Hot Oil Turret", "Mine Layer", "Poison Gas Turret",
		"Enhancer", "Condenser Laser", "Kinetic Cannon", "V3 Missile Silo" };
	/**
	 * One description per tower in the same order as towerName (16 entries); towers with two
	 * different modes describe both, matching the two columns of towerMode.
	 */
	public static String towerDesc2[] = {
		"Fast guns that shred ground troops. Cheap and reliable.",
		"Slows every enemy it hits.",
		"Fires homing missiles with high damage.",
		"Burns groups of ground enemies at short range.",
		"Deals no damage. Shares its targets with nearby towers, or reveals stealth units.",
		"Fires flak at aircraft.",
		"Heavy shells that hurt everything where they land.",
		"A laser beam that cuts through armour.",
		"Rapid fire, or slow sniper shots that can land headshots.",
		"Lobs burning oil, or sprays it on the ground ahead.",
		"Lays mines on the enemy path. Gas mines poison.",
		"Poison shots along its row and column, or a poison aura.",
		"Boosts the attack of nearby towers, or drops coins.",
		"Charges a long beam that hits everything in its line.",
		"Huge shells that smash through the enemy lines.",
		"Long-range missiles. In manual mode you pick the target.",
	};
	/** Row = tower id, column = attMode (0 normal, 1 special). */
	public static String towerMode[][] = { { "Normal", "Overload" }, { "Normal", "Overload" }, { "Normal", "Overload" },
		{ "Normal", "Overload" }, { "Link", "Detect" }, { "Normal", "Overload" }, { "Normal", "Overload" },
		{ "Normal", "Overload" }, { "Rapid", "Sniper" }, { "Lob", "Spray" }, { "Mines", "Gas Mines" },
		{ "Shots", "Aura" }, { "Boost", "Coins" }, { "Charge", "Quick" }, { "Normal", "Heavy" }, { "Auto", "Manual" } };
	public static String towerAI[] = { "Nearest", "Farthest", "Strongest", "Weakest" };
	/**
	 * Stat labels of the tower panel, four entries ending with the build cost.
	 */
	public static String towerInfo[] = { "Damage", "Range", "Rate", "Cost" };
	/**
	 * Labels for the Enhancer's two modes, matching row 12 of towerMode, plus a third for the
	 * amount it has earned.
	 */
	public static String enhance[] = { "Boost", "Coins", "Earned" };
	/**
	 * Fourteen enemy names indexed by enemy type; row 0 of extraMissionsType is this same array,
	 * so the % target of a kill mission names an enemy from here.
	 */
	public static String enemyName[] = { "Rifleman", "Bazooka", "Bomber Trooper", "Jeep", "Light Tank", "Medium Tank",
		"Stealth Commando", "Armoured Car", "Heavy Tank", "Paratrooper", "Helicopter", "Stealth Fighter", "Bomber", "Santa Claus" };
	/** Index = SpecialWeapon id (force * 3 + slot). */
	public static String weaponName[] = { "EMP Strike", "Gold Rush", "Laser Strike", "Carpet Bombing", "Fanaticism",
		"Nuclear Strike", "Minefield", "Plunder", "Poison Rockets" };
	/** Module names by id: 7 types x 20 grades, then 140 = the crystals a mission pays. */
	public static String moduleName[] = Lan.moduleNames(new String[] { "Attack Module", "Power Module", "Speed Module",
		"Loader Module", "Range Module", "Radar Module", "Core Module" }, "Crystals");

	/**
	 * The 60 campaign names fill levels 0..59 and Lan.mapNames adds area + "000" to area + "059"
	 * for levels 60..119; the list must keep exactly 60 names, because mapNames starts the area
	 * entries at the list's length but numbers them by i - 60.
	 */
	public static String mapName[] = Lan.mapNames(new String[] { "Green Valley", "Maple Farm", "Windmill Hill", "Quiet Creek", "Old Mill",
		"Sunny Fields", "Twin Bridges", "Pine Ridge", "Stone Ford", "Harvest Road", "Orchard Gate", "Misty Lake",
		"Fox Hollow", "Cedar Pass", "Riverside", "Last Village", "Dry Gulch", "Red Canyon", "Dune Sea", "Oasis",
		"Scorpion Pass", "Sun Temple", "Salt Flats", "Mirage Road", "Oil Fields", "Sandstorm", "Camel Ridge",
		"Bone Valley", "Copper Mine", "Dust Bowl", "Desert Fort", "Hot Springs", "Rock Arch", "Dry Lake", "Sunset Mesa",
		"Frost Gate", "Snowfield", "Ice River", "Pine Lodge", "Reindeer Pass", "Frozen Lake", "Toy Town", "Candy Lane",
		"Aurora Peak", "Glacier", "Blizzard Ridge", "Silent Night", "North Pole", "Suburbs", "Harbour", "Rail Yard",
		"Downtown", "Factory Zone", "Power Station", "City Park", "Old Town", "Airport", "Skyline", "Capital",
		"Final Stand" }, "Area ");
	/** Rank names, indexed by rank level / 5. */
	public static String rankName[] = { "Private", "Private First Class", "Corporal", "Sergeant", "Staff Sergeant",
		"Sergeant First Class", "Master Sergeant", "Sergeant Major", "Warrant Officer", "Second Lieutenant",
		"First Lieutenant", "Captain", "Major", "Lieutenant Colonel", "Colonel", "Brigadier General", "Major General",
		"Lieutenant General", "General", "Marshal" };
	/**
	 * Twenty-four medal names; medalDescript holds each medal's condition at the same index, so
	 * index 2, "Perfect Defense", pairs with "Win a level without losing a life."
	 */
	public static String medalName[] = { "Gunner", "Loyal Commander", "Perfect Defense", "Hunter", "Veteran Hunter",
		"Legendary Hunter", "Rich", "Tycoon", "Millionaire", "Close Call", "Campaigner", "Conqueror", "Perfectionist",
		"Lieutenant Colonel", "General", "Iron Wall", "Steel Wall", "Eternal Wall", "Arsenal", "Collector", "Hoarder",
		"Engineer", "Demolisher", "Warlord" };
	/**
	 * The thresholds here (30 days, 1,000 kills, 60 levels and so on) are plain text with no
	 * placeholders, so they do not follow any game value.
	 */
	public static String medalDescript[] = {
		"Win a level building only Gatling and Machine Gun towers.",
		"Check in on 30 days.",
		"Win a level without losing a life.",
		"Kill 1,000 enemies.",
		"Kill 10,000 enemies.",
		"Kill 100,000 enemies.",
		"Hold 10,000 gold in a battle.",
		"Hold 50,000 gold in a battle.",
		"Hold 100,000 gold in a battle.",
		"Win a level with only 1 life left.",
		"Get at least 1 star on all 60 levels.",
		"Get at least 2 stars on all 60 levels.",
		"Get 3 stars on all 60 levels.",
		"Reach the rank of Lieutenant Colonel.",
		"Reach the rank of General.",
		"Hold out for 100 waves.",
		"Hold out for 200 waves.",
		"Hold out for 300 waves.",
		"Unlock every tower.",
		"Collect 10 modules.",
		"Collect 50 modules.",
		"Collect 100 modules.",
		"Destroy every building on a map.",
		"Lead your force to victory in the World War.",
	};
	/** Date, map and "rank nick" labels of a medal card. */
	public static String medalInfo[] = { "Date: ", "Map: ", "By: " };

	/**
	 * Four pause-menu entries, in the order they are listed.
	 */
	public static String gameMenu[] = { "Resume", "Restart", "Options", "Quit" };
	/**
	 * Toggle labels of the in-battle options: grid, sound and music.
	 */
	public static String optionStrs[] = { "Grid", "Sound", "Music" };
	/**
	 * Battle display labels; each ends in a space so the wave number, time left, kill count or
	 * elapsed time can follow directly.
	 */
	public static String defenseWaves[] = { "Wave ", "Time left ", "Kills ", "Time " };
	// [0]: * = level number
	public static String missionTitle[] = { "Level *", "Main Mission", "Extra Missions" };
	/** Indexed by Statics.mainMission; * = waves, minutes or kills. */
	public static String missionNames[] = { "Survive all * waves", "Hold out for * minutes", "Kill * enemies" };
	/** Indexed by missionType; # = count, % = target. */
	public static String extraMissions0[] = { "Kill % x#", "Build % at top level x#", "Destroy % x#", "Hold # %",
		"Kill # enemies with %" };
	/** Timed variants; * = minutes. */
	public static String extraMissions1[] = { "Kill % x# within * min", "Build % at top level x# within * min",
		"Destroy % x# within * min", "Hold # % within * min", "Kill # enemies with % within * min" };
	/** Targets by missionType: 0 enemies, 1 and 4 towers, 3 gold (row 2 uses extraMissionsBuildingName). */
	public static String extraMissionsType[][] = { enemyName, towerName, {}, { "gold" }, towerName };
	/** Building names by level band (<16, <35, <48, rest), indexed by the block's action. */
	public static String extraMissionsBuildingName[][] = {
		{ "House", "Barn", "Farmhouse", "Windmill", "Silo", "Well", "Shed", "Cottage", "Chapel", "Bakery", "Stable",
			"Water Tower", "Hut", "Haystack", "Fence", "Tavern", "Watermill", "Sawmill", "Smithy", "Granary",
			"Warehouse", "Inn", "Shop", "School", "Bridge", "Tent", "Cabin", "Lighthouse", "Dock", "Watchtower" },
		{ "Tent", "Mud House", "Well", "Market", "Bazaar", "Palace", "Watchtower", "Oil Pump", "Oil Tank", "Pipeline",
			"Fort", "Barracks", "Depot", "Fuel Depot", "Radio Mast", "Hangar", "Bunker", "Supply Tent", "Water Tank",
			"Generator", "Warehouse", "Outpost", "Gate", "Wall", "Camp", "Garage", "Workshop", "Radar Dish",
			"Command Tent", "Ruins" },
		{ "Log Cabin", "Igloo", "Ski Lodge", "Chalet", "Toy Factory", "Gift Shop", "Sled Shed", "Reindeer Stable",
			"Ice Tower", "Snow Fort", "Warehouse", "Chapel", "Cottage", "Lodge", "Post Office", "Bakery", "Sawmill",
			"Boiler House", "Cable Car", "Weather Station", "Observatory", "Radar Station", "Barracks", "Depot",
			"Hangar", "Bunker", "Fuel Tank", "Power Plant", "Water Tower", "Clock Tower" },
		{ "Apartment", "Office", "Bank", "Hotel", "Hospital", "Police Station", "Fire Station", "Mall", "Factory",
			"Power Plant", "Gas Station", "Car Park", "Skyscraper", "TV Tower", "Stadium", "Train Station", "Warehouse",
			"City Hall", "Museum", "Library", "School", "Cinema", "Restaurant", "Cafe", "Bridge", "Port Crane",
			"Container Yard", "Refinery", "Missile Silo", "Command Center" } };
	/**
	 * Six rows of the end-of-level score table, ending with the total.
	 */
	public static String scoreListName[] = { "Score", "Buildings", "Towers sold", "Gold left", "Lives left", "Total" };

	/**
	 * Entries 0 and 1 are the skip and confirm buttons, and 2 onward are the tutorial steps in
	 * order; the "*" in entry 3 stands for a tower name and the one in entry 7 for a special
	 * weapon name.
	 */
	public static String tut[] = {
		"Skip",
		"OK",
		"Welcome, commander! Enemies march along the road. Build towers beside it to stop them.",
		"Build a * on the glowing spot.",
		"Tap your tower and upgrade it to the top level.",
		"This panel shows the tower's stats, its targeting and its fire mode.",
		"Switch the tower to Overload: it fires twice as fast.",
		"Your special weapon * is ready! Drag it from its slot onto the map to launch it.",
		"Tap the flashing building: your towers will attack it. Buildings hide rewards.",
		"Tap the Mission button to see this level's goals.",
		"Tutorial complete. Good luck, commander!",
		"Fast forward is on. Here they come!",
	};
	/** Knowledge cards 0..7, then destroy cards 0..6 at 8..14. */
	public static String knowledge[] = {
		"#3d1700You were promoted! Each new rank gives you a commander star.",
		"#3d1700You earned a medal! Each medal also gives you a commander star.",
		"#3d1700Enemies you defeat give credits. Spend credits on tower tech.",
		"#3d1700Some enemies drop crystals. Crystals pay for special weapons and items.",
		"#3d1700Each level gives up to 3 stars. Stars unlock new levels.",
		"#3d1700In the lab, spend credits to raise the tech level of your towers.",
		"#3d1700Luck Mode is a special way to play a level. Good luck, commander!",
		"#3d1700On Hard, each level has two extra missions that pay crystals.",
		"#3d1700Destroyed buildings give you gold.",
		"#3d1700Some buildings hold credits.",
		"#3d1700Some buildings hold crystals.",
		"#3d1700Some buildings hold modules. Fit modules to your towers to make them stronger.",
		"#3d1700Some buildings hide a new tower. Destroy them to unlock it.",
		"#3d1700The way is clear! A radar now supports you and reveals stealth units.",
		"#3d1700Your tower was promoted! Towers gain rank from kills and grow stronger.",
	};
	/**
	 * Column headers of an information card; informationTitle0, informationTitle1 and
	 * informationTitle2 line up with these three columns.
	 */
	public static String informationName[] = { "Item", "From", "Use" };
	/** Indexed by knowledge id; [2] and [3] are also the credits and crystals units. */
	public static String informationTitle0[] = { "Star", "Star", "Credits", "Crystals", "Stars", "Tech", "Luck Mode", "Missions" };
	/**
	 * Where each item comes from, eight entries at the same knowledge ids as informationTitle0.
	 */
	public static String informationTitle1[] = { "Promotion", "Medals", "Enemies", "Enemies", "Levels", "Lab", "Levels", "Hard" };
	/**
	 * What each item is used for, again eight entries by knowledge id, so id 2 reads: Credits,
	 * from Enemies, used for Tech.
	 */
	public static String informationTitle2[] = { "Skills", "Skills", "Tech", "Weapons", "Unlock", "Towers", "Rewards", "Crystals" };
	/**
	 * Ten help-page titles; textInfo holds each page's body at the same index, so index 8,
	 * "Energy", pairs with the text on the energy cost of ladder and World War battles.
	 */
	public static String textTitle[] = { "World War Rewards", "Ladder", "World War", "Modules", "Tower Tech",
		"Commander", "Special Weapons", "Daily Check-in", "Energy", "Luck Mode" };
	/**
	 * Numbers in these bodies, such as 1 energy per battle and day 7 of check-in, are plain
	 * wording and not placeholders.
	 */
	public static String textInfo[] = {
		"Every day each force is paid for the tiles it holds. Your share grows with your rank and your honor, and a smaller force gets a bigger bonus per player.",
		"Fight against other commanders. A win pays credits, crystals, honor and a module. Each battle costs 1 energy.",
		"Choose a tile on the world map and win the battle there to add power to your force.",
		"Fit modules to your towers to raise damage, speed and range. Higher grades give bigger bonuses.",
		"Spend credits in the lab to raise a tower's tech level. Each level adds power and range.",
		"Spend commander stars on commander skills. Stars come from promotions, medals and chapter clears.",
		"Weapon points build up during a battle. Drag a weapon from its slot onto the map to launch it.",
		"Check in every day to collect a reward. Day 7 gives a commander star.",
		"Ladder and World War battles use energy. Energy refills over time.",
		"Luck Mode is a special way to play this level. Good luck, commander!",
	};

	/**
	 * Check-in labels: the title, a day prefix ending in a space for the day number, and the
	 * collect button at [3].
	 */
	public static String dailyReward[] = { "Daily Reward", "Day ", "", "Get" };
	// [0] # = credits, [1] # = crystals, [3] # = honor
	public static String getReward[] = { "You got # credits!", "You got # crystals!", "You got a commander star!",
		"You got # honor!", "You got a module!", "Star" };
	/**
	 * Six credit packs, priced by buyPointsPrice at the same index, from 10000 credits for $0.99
	 * up to 600000 for $39.99.
	 */
	public static String buyPoints[] = { "10000 Credits", "20000 Credits", "45000 Credits", "100000 Credits",
		"270000 Credits", "600000 Credits" };
	public static String buyPointsPrice[] = { "$0.99", "$1.99", "$3.99", "$7.99", "$19.99", "$39.99" };
	/**
	 * Six crystal packs, each a tenth of the credit pack at the same index (1000 crystals against
	 * 10000 credits, 60000 against 600000).
	 */
	public static String buyCrystals[] = { "1000 Crystals", "2000 Crystals", "4500 Crystals", "10000 Crystals",
		"27000 Crystals", "60000 Crystals" };
	/**
	 * The same array object as buyPointsPrice, so crystal pack i and credit pack i show one price,
	 * and setting an element of either changes both.
	 */
	public static String buyCrystalsPrice[] = buyPointsPrice;
	// [1] * = price
	public static String sales[] = { "Novice Pack", "Only $*: 10000 credits, 1000 crystals and 14 modules!", "Buy", "Back" };
	/**
	 * Laid out like sales: title, text, confirm and cancel; the amounts in the text are plain
	 * wording with no placeholder.
	 */
	public static String lc1Package[] = { "Commander Gift",
		"Thanks for playing our earlier game! Take 3000 credits and 300 crystals as a gift.", "Get", "Back" };
	/** Rows: tower pack 1, tower pack 2, senior pack, double credits, double crystals. */
	public static String packages[][] = {
		{ "Tower Pack I", "Buy", "Back", "Unlock the Anti-Air Turret, Cannon and Prism Turret at tech level 10, with modules.", "Don't show again" },
		{ "Tower Pack II", "Buy", "Back", "Unlock the Enhancer, Condenser Laser, Kinetic Cannon and V3 Missile Silo at tech level 5, with modules.", "Don't show again" },
		{ "Senior Pack", "Buy", "Back", "100000 credits, 10000 crystals and 21 modules!" },
		{ "Double Credits", "Buy", "Back", "Your next credits pack gives double!" },
		{ "Double Crystals", "Buy", "Back", "Your next crystals pack gives double!" } };
	/**
	 * Three labels: "Free", the power-bonus caption and the button that starts a battle.
	 */
	public static String battleRate[] = { "Free", "Power bonus:", "Battle!" };
	// [4] * = credits, % = crystals; [5] follows a force name: * = credits, % = crystals
	public static String countryInfo[] = { "Tiles", "People", "World War Report", "Log in to receive rewards.",
		"Your reward: * credits, % crystals", " holds the most tiles: * credits, % crystals" };
	/**
	 * Three force names, each wrapped in its own colour code and followed by "#ffffff" so text
	 * after the name turns white again; countryInfo[5] is written to follow one of these names.
	 */
	public static String forceNameWithColor[] = { "#3996ffBlue Force#ffffff", "#38ca31Green Force#ffffff",
		"#ff6e6eRed Force#ffffff" };

	// 封面
	public static String coverMenu[] = { "Campaign", "Ladder", "World War", "Towers", "Medals", "Shop", "Account", "Settings" };
	/**
	 * Entry [3] holds "#" for a credit amount, and [1], [2] and [5] end in a space so a number can
	 * follow.
	 */
	public static String coverInfo[] = { "Touch the screen to start", "Credits: ", "Crystals: ", "Upgrade: # credits", "No opponent found, please try again later", "Energy: ", "Not enough energy, wait for it to refill" };
	public static String coverChapter[] = { "Chapter 1", "Chapter 2", "Chapter 3", "Chapter 4" };
	/**
	 * Level-select buttons: paging, back, the three difficulties at [3]..[5], and tower choice at
	 * [6].
	 */
	public static String coverLevel[] = { "Prev", "Next", "Back", "Easy", "Normal", "Hard", "Choose towers" };
	public static String coverLoadout[] = { "Start", "Back" };
	public static String coverTowers[] = { "Upgrade", "Modules", "Help", "Back" };
	/**
	 * On and off labels come in pairs, [0]/[1] for sound and [2]/[3] for music, so the current
	 * setting picks one label of each pair.
	 */
	public static String coverSettings[] = { "Sound: on", "Sound: off", "Music: on", "Music: off", "Server", "About" };
	public static String coverLadder[] = { "Fight", "Back" };
	public static String coverFunction[] = { "Feedback", "About", "Free coins", "Share", "More games" };
	public static String coverRank[] = { "Rankings", "Power", "Honor", "My rank: ", "Cannot reach the server, please try again later." };
	/**
	 * Entry [3] ends in a space so the number of unspent commander stars can follow.
	 */
	public static String coverCommander[] = { "Power", "Weapons", "Money", "Commander stars left: ", "Commander", "Help" };

	/**
	 * Sets the language code first, then points each Lan table at the matching field here; nothing
	 * is copied, and calling it again repeats the same assignments with the same result.
	 */
	public static void init() {
		Lan.TYPE = Lan.TYPE_EN;
		Lan.ok = ok;
		Lan.yes = yes;
		Lan.no = no;
		Lan.always = always;
		Lan.back = back;
		Lan.login = login;
		Lan.loginTitle = loginTitle;
		Lan.selectServer = selectServer;
		Lan.information = information;
		Lan.option = option;
		Lan.menuTitle = menuTitle;
		Lan.damage = damage;
		Lan.slowEffect = slowEffect;
		Lan.range = range;
		Lan.speed = speed;
		Lan.effect = effect;
		Lan.effectSum = effectSum;
		Lan.headshot = headshot;
		Lan.hp = hp;
		Lan.fly = fly;
		Lan.lv = lv;
		Lan.exp = exp;
		Lan.getModule = getModule;
		Lan.buyCrystalsTitle = buyCrystalsTitle;
		Lan.noEnoughPower = noEnoughPower;
		Lan.credits4Power0 = credits4Power0;
		Lan.youdonthavecrystals = youdonthavecrystals;
		Lan.needMoreCredits = needMoreCredits;
		Lan.needMoreCrystals = needMoreCrystals;
		Lan.youneedmoreactive = youneedmoreactive;
		Lan.willLostActivePts = willLostActivePts;
		Lan.yougetstarforpassblock = yougetstarforpassblock;
		Lan.tutSuperWeapon = tutSuperWeapon;
		Lan.radarsupport = radarsupport;
		Lan.winTips = winTips;
		Lan.missionReward = missionReward;
		Lan.missionnotavailable = missionnotavailable;
		Lan.illegalInput = illegalInput;
		Lan.pleaseinputnick = pleaseinputnick;
		Lan.dontModifyArchive = dontModifyArchive;
		// The account tables come through EN from PP_EN, so after these lines Lan and the passport
		// module share these arrays.
		Lan.loginInfo = loginInfo;
		Lan.registerInfo = registerInfo;
		Lan.changeInfo = changeInfo;
		Lan.accErrInfo = accErrInfo;
		Lan.pwdErrInfo = pwdErrInfo;
		Lan.loadingInfo = loadingInfo;
		Lan.dialogTitle = dialogTitle;
		Lan.register = register;
		Lan.serverInfo = serverInfo;
		Lan.serverStatus = serverStatus;
		Lan.ladderInfo = ladderInfo;
		Lan.tip = tip;
		Lan.towerName = towerName;
		Lan.towerDesc2 = towerDesc2;
		Lan.towerMode = towerMode;
		Lan.towerAI = towerAI;
		Lan.towerInfo = towerInfo;
		Lan.enhance = enhance;
		Lan.enemyName = enemyName;
		Lan.weaponName = weaponName;
		// moduleName and mapName were built when EN was initialized, so these lines assign the
		// finished 141- and 120-entry arrays.
		Lan.moduleName = moduleName;
		Lan.mapName = mapName;
		Lan.rankName = rankName;
		Lan.medalName = medalName;
		Lan.medalDescript = medalDescript;
		Lan.medalInfo = medalInfo;
		Lan.gameMenu = gameMenu;
		Lan.optionStrs = optionStrs;
		Lan.defenseWaves = defenseWaves;
		Lan.missionTitle = missionTitle;
		Lan.missionNames = missionNames;
		Lan.extraMissions0 = extraMissions0;
		Lan.extraMissions1 = extraMissions1;
		Lan.extraMissionsType = extraMissionsType;
		Lan.extraMissionsBuildingName = extraMissionsBuildingName;
		Lan.scoreListName = scoreListName;
		Lan.tut = tut;
		Lan.knowledge = knowledge;
		Lan.informationName = informationName;
		Lan.informationTitle0 = informationTitle0;
		Lan.informationTitle1 = informationTitle1;
		Lan.informationTitle2 = informationTitle2;
		Lan.textTitle = textTitle;
		Lan.textInfo = textInfo;
		Lan.dailyReward = dailyReward;
		Lan.getReward = getReward;
		Lan.buyPoints = buyPoints;
		Lan.buyPointsPrice = buyPointsPrice;
		Lan.buyCrystals = buyCrystals;
		Lan.buyCrystalsPrice = buyCrystalsPrice;
		Lan.sales = sales;
		Lan.lc1Package = lc1Package;
		Lan.packages = packages;
		Lan.battleRate = battleRate;
		Lan.countryInfo = countryInfo;
		Lan.forceNameWithColor = forceNameWithColor;
		Lan.coverMenu = coverMenu;
		Lan.coverInfo = coverInfo;
		Lan.coverChapter = coverChapter;
		Lan.coverLevel = coverLevel;
		Lan.coverLoadout = coverLoadout;
		Lan.coverTowers = coverTowers;
		Lan.coverSettings = coverSettings;
		Lan.coverLadder = coverLadder;
		Lan.coverFunction = coverFunction;
		Lan.coverRank = coverRank;
		// This is the last assignment; a table added to Lan and EN but left out of this list keeps
		// whatever the previous language's init() set when English is chosen again.
		Lan.coverCommander = coverCommander;
	}
}
