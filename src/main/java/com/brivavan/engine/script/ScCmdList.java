/*
 * Three parallel tables keyed by command id describe every script command: host gives its name,
 * and strVarSum and intVarSum give how many string and integer parameters it takes. Each table
 * holds 81 entries, for ids 0 to 80. A new command must be added at the same index in all three
 * tables.
 */
package com.brivavan.engine.script;

/**
 * 脚本命令表，下标为命令id。strVarSum/intVarSum 为每条命令的字符串/整数参数个数，
 * -1 表示个数写在脚本文件中（变长参数）。null 的id没有命令。
 */
public interface ScCmdList {
	/**
	 * Every null slot holds 0 in both count tables. For example, id 17 (ShowChoice) takes 3
	 * strings and no integers.
	 */
	public static final String[] host = {
			"DefConst", "JME", "JMB", "JMS", "Calc", "SetNpcPos", "MoveChr", "SetNpcDir", "SetCharLoc", "ShowBoxMsg", // 0-9
			null, "ShowStory", null, "Pause", "Goto", "ShowList", null, "ShowChoice", null, "Scan", // 10-19
			"PutMission", "FinishMission", "SetGameState", "LoadEnemy", "LoadEvent", null, "MoveFocus", "LoadMap", "SetNpcStatus", null, // 20-29
			"Random", "AddTeam", "RemoveTeam", "SaveGame", "LoadGame", "ShowInfo", "NextNotify", "EnterShop", "PlayAnim", "SetMapSpriteVisible", // 30-39
			"PlaySound", "StopSound", "SetNpcVisible", "FocusNpc", "SetNpcEmo", "PressKey", "WalkNPC", "DropMission", "SwitchHero", "SetMode", // 40-49
			"SetWeather", "Trailer", "End", "SetNpcAI", "GameFinish", "Revive", "GameOver", "AddBullet", "BlackScreen", "PlayUIAnim", // 50-59
			"DefInt", "Push", "Pop", "Return", "GetAttr", "GetHeroAttr", "InMethod", "UnDef", "Shock", "Splash", // 60-69
			"ShutDownMap", "ExtendCmd", "SetSceneSize", "JMNE", "StopUIAnim", "SetCameraLoc", "JMNS", "JMNB", "LoadMonitorScript", "LockHero", // 70-79
			"NpcPlayAction" }; // 80

	/**
	 * Calc (4), ShowStory (11), ShowList (15) and ExtendCmd (71) have -1 here.
	 */
	public static final int[] strVarSum = {
			1, 1, 1, 1, -1, 0, 0, 0, 0, 1, // 0-9
			0, -1, 0, 0, 0, -1, 0, 3, 0, 0, // 10-19
			0, 0, 0, 0, 1, 0, 0, 1, 0, 0, // 20-29
			1, 0, 0, 0, 0, 1, 0, 0, 1, 0, // 30-39
			1, 0, 0, 0, 0, 0, 0, 0, 0, 0, // 40-49
			0, 1, 0, 0, 0, 0, 0, 1, 0, 2, // 50-59
			1, 1, 1, 0, 0, 1, 0, 1, 0, 2, // 60-69
			0, -1, 0, 1, 1, 0, 1, 1, 1, 0, // 70-79
			0 }; // 80

	/**
	 * EnterShop (37) and ExtendCmd (71) have -1 here. AddBullet (57) takes the most, 11 integers.
	 */
	public static final int[] intVarSum = {
			1, 2, 2, 2, 0, 3, 1, 0, 0, 2, // 0-9
			0, 0, 0, 1, 1, 0, 0, 0, 0, 0, // 10-19
			1, 1, 1, 3, 8, 0, 2, 2, 0, 0, // 20-29
			2, 1, 1, 0, 1, 1, 0, -1, 6, 3, // 30-39
			1, 0, 2, 1, 2, 1, 3, 1, 1, 1, // 40-49
			3, 0, 0, 2, 0, 0, 0, 11, 1, 5, // 50-59
			1, 0, 0, 0, 0, 1, 0, 0, 2, 1, // 60-69
			1, -1, 4, 2, 0, 2, 2, 2, 0, 0, // 70-79
			3 }; // 80
}
