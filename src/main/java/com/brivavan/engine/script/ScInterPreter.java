/*
 * Loads compiled script files into Script objects, caches them by file name, and steps registered
 * scripts one command at a time. Registered scripts live in the static scriptList. Each call to
 * run() walks that list through runScript. runScript first handles blocking (pause countdown, a
 * playing movie, a walking role, a camera pan), then dispatches on the command code, advances the
 * line and, for quick scripts, recurses into the next line. Conditional jumps resolve a name
 * against variables, then items, then missions. An operand stack links commands 61, 62 and 63 for
 * method parameters and return lines, and load/save persist monitor scripts by name, owner id and
 * current line.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.rpg.beans.Item;
import com.brivavan.engine.rpg.beans.Mission;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * 脚本解释器。
 */
public class ScInterPreter implements ScCmdList, Saveable {
	/**
	 * Registered scripts, static so regScript, removeScript, run and save all see the same list;
	 * run() executes them in list order.
	 */
	public static Vector scriptList = new Vector();
	private SimpleGame game;
	/**
	 * Role most recently selected by MoveChr, SetNpcPos or WalkNPC; scripts not in multi mode wait
	 * while this role is still walking its path.
	 */
	public Role currOwner;

	/**
	 * Operand stack shared by every script on this interpreter: command 61 pushes values, 62 pops
	 * them into named locals, and 63 pops the line to return to.
	 */
	private Stack stack = new Stack();

	/**
	 * Code of the command most recently dispatched; a command that returns early (52) leaves it
	 * unchanged.
	 */
	public int lastCmd;
	/**
	 * Parsed scripts keyed by file name including the .sc suffix, so repeated loads of one file
	 * return the same Script object and share its run state.
	 */
	private static Hashtable bufScript = new Hashtable();
	private ExtendScInterface extend;
	/**
	 * Most recently constructed interpreter; the static regScript runs scripts through it, so an
	 * interpreter must exist before any script is registered.
	 */
	private static ScInterPreter instance;

	/**
	 * Movie started by Trailer; scripts not in multi mode block while it is playing, and the field
	 * is cleared once playing turns false.
	 */
	public Movie movie;

	/**
	 * Defaults the global variables first, then publishes itself for the static registration path.
	 */
	public ScInterPreter(SimpleGame game) {
		this.game = game;
		loadDefaultVars();
		instance = this;
	}

	/**
	 * Makes sure every name in ScGlobalVars.vars has a global Const: names that already resolve
	 * keep their value, missing ones are created with value 0.
	 */
	public void loadDefaultVars() {
		for (int i = 0; i < ScGlobalVars.vars.length; i++) {
			Calcable con = ScFuncLib.getConst(ScGlobalVars.vars[i]);
			if (con == null) {
				con = new Const(ScGlobalVars.vars[i], 0);
				Global.sconst.put(ScGlobalVars.vars[i], con);
			}
		}
	}

	public static void clearScript() {
		scriptList.removeAllElements();
	}

	/**
	 * Registration is ignored for a script already in the list. Otherwise the script is reset,
	 * marked alive and its first step runs at once, so a quick script may run up to its first
	 * pause or its end inside this call.
	 */
	public static void regScript(Script sc) {
		if (!scriptList.contains(sc)) {
			sc.alive = true;
			sc.resetScript();
			scriptList.addElement(sc);

			Gdx.app.debug("cat-engine", "===================reg================");
			// Dumps the whole command listing, mapping each code through the host name table.
			for (int i = 0; i < sc.cmdScript.length; i++) {
				Gdx.app.debug("cat-engine", i + " " + host[sc.cmdScript[i]]);
			}

			instance.runScript(sc);

			// Any alive script in the list clears the global "no active script" flag right away,
			// without waiting for the next run().
			for (int i = 0; i < scriptList.size(); i++) {
				Script script = (Script) scriptList.elementAt(i);
				if (script.alive) {
					Global.noneActiveScript = false;
					break;
				}
			}

		} else {
			Gdx.app.debug("cat-engine", "script have been reg-ed already");
		}
	}

	/**
	 * Besides unregistering, this empties the script's local variable list.
	 */
	public static void removeScript(Script sc) {
		scriptList.removeElement(sc);
		sc.localVar.removeAllElements();
	}

	public static void clearBufScript() {
		bufScript.clear();
	}

	/**
	 * A cached script is returned as is, so the role and isQuick arguments only take effect on the
	 * first load of a file. If reading throws IOException, the partly filled script is returned
	 * but not cached.
	 */
	public static Script LoadScript(String filename, Role role, boolean isQuick) {
		Script script = null;
		if (filename.endsWith(".sc") == false) {
			filename += ".sc";
		}

		if (bufScript.containsKey(filename)) {
			script = (Script) bufScript.get(filename);
		} else {
			DataInputStream din = null;
			try {
				script = new Script(role);
				script.name = filename;
				script.isQuickScript = isQuick;
				Gdx.app.debug("cat-engine", filename);
				din = Tool.getDataInputStream(filename);
				int line = 0;
				// Binary layout: a short line count, then per line a short command code followed
				// by its arguments, then the method table, the constants and the locals.
				int lineSum = din.readShort();
				script.scriptSize = lineSum;
				script.cmdScript = new short[lineSum];
				script.intScript = new int[lineSum][];
				script.strScript = new String[lineSum][];

				for (int i = 0; i < lineSum; i++) {
					line = i;
					// 读命令
					short cmd = din.readShort();
					Gdx.app.debug("cat-engine", "line=" + line + " " + host[cmd]);
					script.cmdScript[line] = cmd;

					// 读命令参数

					int strSum = strVarSum[cmd];
					int intSum = intVarSum[cmd];
					Gdx.app.debug("cat-engine", " cmd var " + strSum + " " + intSum);
					// A table entry of -1 marks a variable argument count that is stored in the
					// stream; the string count int comes before the int count int, and both come
					// before the argument values.
					if (strSum == -1) {
						// 是变长参数量
						strSum = din.readInt();
					}
					script.strScript[line] = new String[strSum];

					if (intSum == -1) {
						intSum = din.readInt();
					}
					script.intScript[line] = new int[intSum];

					// 读取参数内容
					readCmdVars(script, line, din);
				}

				// 读method表
				int size = din.readShort();
				// Each method entry is a UTF name, a byte parameter count and a short entrance
				// line, keyed by name so a later duplicate replaces an earlier one.
				for (int i = 0; i < size; i++) {
					String name = din.readUTF();
					int param = din.readByte();
					int entrance = din.readShort();

					Method meth = new Method(name, param, entrance);
					script.method.put(name, meth);
				}

				// 读常量
				size = din.readShort();
				// Constants are registered globally, overwriting any global of the same name, and
				// also kept in the script's own localVar list.
				for (int i = 0; i < size; i++) {
					String name = din.readUTF();
					int value = din.readInt();
					Const con = new Const(name, value);
					Global.sconst.put(name, con);

					script.localVar.addElement(con);
				}

				// 读用到的局部变量
				size = din.readShort();
				for (int i = 0; i < size; i++) {
					Const con = new Const(din.readUTF(), din.readInt());
					script.localVar.addElement(con);
				}
				din.close();

				// Only a fully parsed script reaches the cache.
				bufScript.put(filename, script);
				return script;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (din != null) {
					try {
						din.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return script;
	}

	/**
	 * Reads every string argument of the line as UTF first, then every int argument, in the counts
	 * the caller allocated.
	 */
	private static void readCmdVars(Script script, int line, DataInputStream is) throws IOException {
		for (int i = 0; i < script.strScript[line].length; i++) {
			script.strScript[line][i] = is.readUTF();
			Gdx.app.debug("cat-engine", script.strScript[line][i] + " ");
		}
		for (int i = 0; i < script.intScript[line].length; i++) {
			script.intScript[line][i] = is.readInt();
			Gdx.app.debug("cat-engine", script.intScript[line][i] + " ");
		}
		Gdx.app.debug("cat-engine", "");
	}

	/**
	 * The flag starts true and runScript clears it for any non-monitor script it reaches, so it
	 * stays true only when no active script ran this pass.
	 */
	public void run() {
		Global.noneActiveScript = true;
		for (int i = 0; i < scriptList.size(); i++) {
			Script sc = (Script) scriptList.elementAt(i);
			runScript(sc);
			// A script that removed itself shifts later elements down by one, so the index steps
			// back; e.g. in [A, B, C], if A is removed at i = 0, i becomes -1, then 0, and B runs
			// next instead of being skipped.
			if (!scriptList.contains(sc)) {
				i--;
			}
		}
	}

	private void runScript(Script script) {
		// A script marked dead is unregistered on its next step, not at the moment it is marked.
		if (script.alive == false) {
			removeScript(script);
			return;
		}
		// 如果是激活脚本
		if (!script.isMonitorScript)
			Global.noneActiveScript = false;

		if (script.currentScriptLine >= script.scriptSize - 1) {
			// 运行到脚本尽头，标记结束
			script.alive = false;
			Gdx.app.debug("cat-engine", "脚本结束");
			return;
		}
		script.alive = true;

		// 是否正在pause状态
		if (script.isPaused) {
			// The countdown drops by Sys.FRAME_PER_MM per call and the script resumes only once it
			// goes negative; e.g. 100 with a step of 40 gives 60, 20, then -20, and the next
			// command runs in that third call.
			script.pauseTime -= Sys.FRAME_PER_MM;
			if (script.pauseTime >= 0) {
				return;
			}
			script.isPaused = false;
		}

		// 不是多线程模式时，命令可block
		if (!script.multiMode) {
			// Every check in this block returns without running a command, so the line does not
			// advance while a movie plays, the current owner walks or the camera pans.
			if (movie != null) {
				if (movie.playing) {
					return;
				} else {
					movie = null;
				}
			}

			if (currOwner != null && currOwner.inPath()) {
				return;
			}

			// 镜头移动中，逐步移动视口
			if (Global.focusMoveX != 0 || Global.focusMoveY != 0) {
				// Pans the view by at most Sys.cameraMoveStep pixels per call on each axis,
				// clamped to the map edges. The pending counters still shrink when the view is
				// clamped, so the pan always ends; e.g. focusMoveX = 5 with a step of 2 pans over
				// three calls and the command runs on the fourth.
				PMap map = ((MapManager) ((SimpleGame) game).mm).map;
				for (int i = 0; i < Sys.cameraMoveStep; i++) {
					if (Global.focusMoveX > 0) {
						Global.focusMoveX--;
						if (map.viewX < map.mapRealWidth - Global.scrWidth) {
							map.viewX++;
						}
					} else if (Global.focusMoveX < 0) {
						Global.focusMoveX++;
						if (map.viewX > 0)
							map.viewX--;
					}

					if (Global.focusMoveY > 0) {
						Global.focusMoveY--;
						if (map.viewY < map.mapRealHeight - Global.scrHeight)
							map.viewY++;
					} else if (Global.focusMoveY < 0) {
						Global.focusMoveY++;
						if (map.viewY > 0)
							map.viewY--;
					}
				}
				// Cleared on every pan step; commands 43 and SetNpcPos are what set it.
				map.needResetOffset = false;
				return;
			}
		}

		short cmd = script.cmdScript[script.currentScriptLine];
		Gdx.app.debug("cat-engine", "run. cmd " + script.currentScriptLine + " " + host[cmd] + " " + script.toString());
		switch (cmd) {
		// Loading a map ends this script right away, so later lines of the same script are not
		// run.
		case 27:
			LoadMap(script);
			script.alive = false;
			removeScript(script);
			break;
		case 0:
			DefConst(script);
			break;
		case 4:
			Calc(script);
			break;
		case 5:
			SetNpcPos(script);
			break;
		case 6:
			MoveChr(script);
			break;
		case 7:
			SetNpcDir(script);
			break;
		case 8:
			SetCharLoc(script);
			break;
		case 9:
			ShowBoxMsg(script);
			break;
		case 15:
			ShowList(script);
			break;
		case 11:
			ShowStory(script);
			break;
		case 19:
			Scan(script);
			break;
		case 13:
			Pause(script);
			break;
		case 14:
			Goto(script);
			break;
		case 17:
			ShowChoice(script);
			break;
		case 36:
			game.nextNotify();
			Gdx.app.debug("cat-engine", "不建议使用");
			break;
		case 20:
			PutMission(script);
			break;
		case 21:
			FinishMission(script);
			break;
		case 1:
			JME(script);
			break;
		case 2:
			JMB(script);
			break;
		case 22:
			SetGameState(script);
			break;
		case 3:
			JMS(script);
			break;
		case 23:
			LoadEnemy(script);
			break;
		case 24:
			LoadEvent(currOwner, script);
			break;
		case 78:
			LoadMonitorScript(script);
			break;
		case 26:
			MoveFocus(script);
			break;
		case 56:
			ScFuncLib.gameOver(game);
			break;
		case 55:
			ScFuncLib.revive(game);
			break;
		case 54:
			ScFuncLib.gameFinish(game);
			break;
		case 28:
			SetNpcStatus(script);
			break;
		case 75:
			SetCameraLoc(script);
			break;
		case 30:
			Random(script);
			break;
		case 31:
			AddTeam(script);
			break;
		case 32:
			RemoveTeam(script);
			break;
		case 72:
			SetSceneSize(script);
			break;
		case 33:
			ScFuncLib.saveGame(game, -1);
			break;
		case 34:
			// The int argument selects the save location to load.
			int location = script.getIntValue(0);
			ScFuncLib.loadGame(game, location);
			break;
		case 35:
			ShowInfo(script);
			break;
		case 37:
			EnterShop(script);
			break;
		case 38:
			PlayAnim(script);
			break;
		case 39:
			SetMapSpriteVisible(script);
			break;

		case 71:
			ExtendCmd(script);
			break;

		case 70:
			boolean shutDown = script.getBoolValue(0);
			ScFuncLib.shutDownMap(game, shutDown);
			break;
		case 40:
			PlaySound(script);
			break;
		case 41:
			StopSound(script);
			break;
		case 42:
			int npc = script.getIntValue(0);
			// Any nonzero second argument makes the role visible; an unknown role number is
			// ignored.
			boolean z = script.getIntValue(1) != 0;
			Role role = ((MapManager) ((SimpleGame) game).mm).map.roleList.getRole(npc);
			if (role != null) {
				role.setVisible(z);
			}
			break;
		case 43:
			// Sets the role to focus on and asks the map to recompute its offset.
			int focusNpc = script.getIntValue(0);
			Global.focusNpc = focusNpc;
			((MapManager) ((SimpleGame) game).mm).map.needResetOffset = true;
			break;
		case 44:
			SetNpcEmo(script);
			break;
		case 45:
			// The key code is only logged; the call into checkLogic is what runs.
			int keyCode = script.getIntValue(0);
			Gdx.app.debug("cat-engine", "press " + keyCode);
			game.checkLogic();
			break;
		case 46:
			WalkNPC(script);
			break;
		case 50:
			SetWeather(script);
			break;
		case 51:
			Trailer(script);
			break;
		case 47:
			DropMission(script);
			break;
		case 48:
			SwitchHero(script);
			break;
		case 49:
			// One flag drives both modes: 0 turns quick and multi mode off, any other value turns
			// both on.
			int mode = script.getIntValue(0);
			boolean change;
			if (mode == 0) {
				change = false;
			} else {
				change = true;
			}
			script.isQuickScript = change;
			script.multiMode = change;
			break;
		case 52:
			// Returns before the line counter moves and lastCmd is set; the dead script is removed
			// on its next step.
			script.alive = false;
			return;
		case 53:
			setNpcAI(script);
			break;
		case 57:
			AddBullet(script);
			break;
		case 58:
			boolean close = script.getIntValue(0) != 0;
			ScFuncLib.blackScreen(game, close);
			break;
		case 59:
			PlayUIAnim(script);
			break;
		case 60:
			DefInt(script);
			break;
		case 61:
			// The argument is pushed as a number when it parses as an integer, otherwise as the
			// current value of the variable of that name.
			String name = script.getStrValue(0);
			int value;
			try {
				value = Integer.parseInt(name);
			} catch (Exception e) {
				value = ScFuncLib.getVar(script, name).getValue();
			}
			stack.push(new Integer(value));
			break;
		case 62:
			// Binds the top stack value to a new named local, added to both tempVar and localVar.
			String strPara = script.getStrValue(0);
			int val = ((Integer) stack.pop()).intValue();
			Const c = new Const(strPara, val);
			script.tempVar.addElement(c);
			script.localVar.addElement(c);
			break;
		case 63:
			// An empty stack means a return with no caller, which ends the script.
			if (stack.isEmpty()) {
				script.alive = false;
				Gdx.app.debug("cat-engine", "script end!");
				break;
			}
			script.outMethod();
			// Pops the return line; GotoLine stores one less, so after the increment below the
			// popped line runs next.
			int lineNum = ((Integer) stack.pop()).intValue();
			GotoLine(script, lineNum);
			break;
		case 64:
			GetAttr(script);
			break;
		case 65:
			GetHeroAttr(script);
			break;
		case 66:
			script.inMethod();
			break;
		case 67:
			String defName = script.getStrValue(0);
			// Removes the global constant by name; a missing name does nothing.
			Global.sconst.remove(defName);
			break;
		case 68:
			int ms = script.getIntValue(0);
			int level = script.getIntValue(1);
			ScFuncLib.shock(ms, level);
			break;
		case 79:
			LockHero(script);
			break;
		case 69:
			int frame = script.getIntValue(0);
			// Both colour strings are parsed as base-16 integers, so a non-hex string throws
			// NumberFormatException out of runScript.
			int color1 = Integer.parseInt(script.getStrValue(0), 16);
			int color2 = Integer.parseInt(script.getStrValue(1), 16);
			ScFuncLib.splash(frame, color1, color2);
			break;
		case 80:
			NpcPlayAction(script);
			break;
		case 77:
			JMNB(script);
			break;
		case 73:
			JMNE(script);
			break;
		case 76:
			JMNS(script);
			break;
		case 74:
			StopUIAnim(script);
			break;
		default:
			break;
		}

		lastCmd = cmd;
		// Jump commands store the target minus one, so this increment lands exactly on the target
		// line.
		script.currentScriptLine++;
		// 快速脚本连续执行，暂停命令除外
		if (script.isQuickScript && cmd != 13) {
			runScript(script);
		}
	}

	private void LockHero(Script script) {
	}

	/**
	 * Plays an action on a role for a given time; an unknown role number is ignored.
	 */
	private void NpcPlayAction(Script script) {
		int npcNo = script.getIntValue(0);
		int action = script.getIntValue(1);
		int time = script.getIntValue(2);
		Role role = ((MapManager) ((SimpleGame) game).mm).map.roleList.getRole(npcNo);
		if (role != null) {
			ScFuncLib.NpcPlayAction(role, action, time);
		}
	}

	private void LoadMonitorScript(Script script) {
		// Passes the script name to the function library, which handles monitor scripts.
		String scriptName = script.getStrValue(0);
		ScFuncLib.loadMonitorScript(scriptName);
	}

	/**
	 * Sets the camera location from two int arguments.
	 */
	private void SetCameraLoc(Script script) {
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		ScFuncLib.SetCameraLoc(game, x, y);
	}

	private void StopUIAnim(Script script) {
		String name = script.getStrValue(0);

	}

	/**
	 * Passes the four int arguments through in order.
	 */
	private void SetSceneSize(Script script) {
		ScFuncLib.SetSceneSize(game, script.getIntValue(0), script.getIntValue(1), script.getIntValue(2),
				script.getIntValue(3));
	}

	private void GetHeroAttr(Script script) {
		int role = script.getIntValue(0);
		String strPara = script.getStrValue(0);

	}

	private void GetAttr(Script script) {
	}

	/**
	 * Reads eleven int arguments (position, velocity, acceleration, damage, type, level, two
	 * flags) and builds the bullet sprite from Sys.spriteRoot plus the string argument; any
	 * nonzero flag means true.
	 */
	private void AddBullet(Script script) {
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		int vx = script.getIntValue(2);
		int vy = script.getIntValue(3);
		int ax = script.getIntValue(4);
		int ay = script.getIntValue(5);
		int hurtValue = script.getIntValue(6);
		int type = script.getIntValue(7);
		int level = script.getIntValue(8);
		boolean friend, playUrAnim;
		if (script.getIntValue(9) == 0)
			friend = false;
		else
			friend = true;

		playUrAnim = script.getIntValue(10) != 0 ? true : false;
		String agStr = script.getStrValue(0);

		ScFuncLib.addBullet(((SimpleGame) game).mm, x, y, vx, vy, ax, ay, hurtValue, type, level, friend, playUrAnim,
				new Playerr(Sys.spriteRoot + agStr), 0);

	}

	/**
	 * Sets a role's move style; an unknown id is ignored.
	 */
	private void setNpcAI(Script script) {
		int id = script.getIntValue(0);
		int type = script.getIntValue(1);
		Role role = ((MapManager) ((SimpleGame) game).mm).map.roleList.getRole(id);
		if (role != null) {
			role.setMoveStyle(type);
		}
	}

	/**
	 * Storing the movie makes scripts not in multi mode wait in runScript until it stops playing.
	 */
	private void Trailer(Script sc) {
		String name = sc.getStrValue(0);
		movie = ScFuncLib.playMovie(game, name);
	}

	/**
	 * Passes weather type, level and wind to the map manager.
	 */
	private void SetWeather(Script sc) {
		int type = sc.getIntValue(0);
		int level = sc.getIntValue(1);
		int wind = sc.getIntValue(2);

		ScFuncLib.setWeather(((SimpleGame) game).mm, type, level, wind);
	}

	/**
	 * Makes the role with the given id the main hero of the map manager.
	 */
	private void SwitchHero(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.setMainHero(((SimpleGame) game).mm, id, ((SimpleGame) game).mm.entity);
	}

	/**
	 * Shows an emotion on the numbered role.
	 */
	private void SetNpcEmo(Script script) {
		int npcnum = script.getIntValue(0);
		int emo = script.getIntValue(1);
		ScFuncLib.showNpcEmo(game, npcnum, emo);
	}

	/**
	 * The string argument is the sound path and int 0 the play count.
	 */
	private void PlaySound(Script script) {
		Gdx.app.debug("cat-engine", "ScInterPreter.PlaySound()");
		String path = script.getStrValue(0);
		int times = script.getIntValue(0);
		ScFuncLib.playSound(game, path, times);
	}

	/**
	 * Stops the sound currently playing.
	 */
	private void StopSound(Script script) {
		ScFuncLib.stopSound(game);
	}

	/**
	 * Addresses a map sprite by layer and index; any nonzero third int makes it visible.
	 */
	private void SetMapSpriteVisible(Script script) {
		int layer = script.getIntValue(0);
		int index = script.getIntValue(1);
		boolean isVisible = script.getIntValue(2) != 0;
		ScFuncLib.setMapSpriteVisible(game, layer, index, isVisible);
	}

	/**
	 * Reads the animation name, a count, a position, a level and an animation id, in that order.
	 */
	private void PlayAnim(Script script) {
		String name = script.getStrValue(0);
		int count = script.getIntValue(0);
		int x = script.getIntValue(1);
		int y = script.getIntValue(2);
		int level = script.getIntValue(3);
		int animId = script.getIntValue(4);
		boolean wait;

		if (script.getIntValue(5) == 0) {
			wait = false;
		} else {
			wait = true;
		}

		ScFuncLib.playAnimation(game, name, count, x, y, level, animId);
	}

	private void PlayUIAnim(Script script) {
		String uiName = script.getStrValue(0);
		String animName = script.getStrValue(1);
		int index = script.getIntValue(0);
		int x = script.getIntValue(1);
		int y = script.getIntValue(2);
		int z = script.getIntValue(3);
		boolean inTime = (script.getIntValue(4) == 0) ? false : true;

	}

	/**
	 * Int 0 is the shop type and every later int is an id; e.g. ints [2, 10, 11] give type 2 and
	 * ids {10, 11}. At least one int is needed or the array size goes negative.
	 */
	private void EnterShop(Script script) {
		int type = script.getIntValue(0);
		int[] ids = new int[script.intScript[script.currentScriptLine].length - 1];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = script.getIntValue(i + 1);
		}
		ScFuncLib.enterShop(game, type, ids);
	}

	/**
	 * Any nonzero int makes the info display take focus.
	 */
	private void ShowInfo(Script script) {
		String param = script.getStrValue(0);
		boolean focus = script.getIntValue(0) != 0;
		ScFuncLib.showInfo(param, focus);
	}

	/**
	 * Adds the role with the given id to the team.
	 */
	private void AddTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.addTeam(game, id);
	}

	/**
	 * Removes the role with the given id from the team.
	 */
	private void RemoveTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.removeTeam(game, id);
	}

	/**
	 * Writes a random value from Tool.getRandomIn(from, to) into the named variable, creating it
	 * as a global first if no variable of that name resolves.
	 */
	private void Random(Script script) {
		String cnst = script.getStrValue(0);
		int from = script.getIntValue(0);
		int to = script.getIntValue(1);
		Const cont = ScFuncLib.getVar(script, cnst);
		if (cont == null) {
			cont = new Const(cnst, 0);
			Global.sconst.put(cnst, cont);
		}
		cont.setValue(Tool.getRandomIn(from, to));
		Gdx.app.debug("cat-engine", "random " + cont.getValue());
	}

	/**
	 * The whole string argument list of the line is the expression, with the target variable
	 * first.
	 */
	private void Calc(Script script) {
		String[] list = script.strScript[script.currentScriptLine];
		doEval(script, list);
	}

	// 计算后缀表达式，list[0]为结果变量
	private static void doEval(Script script, String[] list) {
		// Operands are kept as strings and resolved only when an operator takes them, so a
		// variable name is read at that moment; e.g. ["hp", "hp", "5", "+"] pops "5" and then
		// "hp", pushes their sum as text and stores it back into hp.
		Stack stack = new Stack();
		Calcable calc = ScFuncLib.getCalcable(script, list[0]);
		for (int i = 1; i < list.length; i++) {

			String element = list[i];
			if (isOperator(element)) {
				int n1 = parseInt(script, (String) stack.pop());
				int n2 = parseInt(script, (String) stack.pop());
				// The first pop is the right operand, so "a b -" computes a minus b.
				int result = doOperate(n2, n1, element);
				stack.push(new Integer(result).toString());
			} else {
				stack.push(element);
			}
		}
		calc.setValue(parseInt(script, (String) stack.pop()));
	}

	/**
	 * Text counts as a number literal when it starts with a digit, or with '-' followed by a
	 * digit. Otherwise it is looked up as a variable, then as an item value, and 0 is returned if
	 * neither exists. An empty string throws on charAt(0).
	 */
	private static int parseInt(Script script, String str) {
		int i = 0;
		if (Character.isDigit(str.charAt(0))
				|| (str.length() > 1 && str.charAt(0) == '-' && Character.isDigit(str.charAt(1)))) {
			i = Integer.parseInt(str);
		} else {
			Const con = ScFuncLib.getVar(script, str);
			if (con != null) {
				i = con.getValue();
			} else {
				Item item = ScFuncLib.getItem(str);
				if (item != null) {
					i = item.getValue();
				} else {
					Gdx.app.debug("cat-engine", "get null of calc var");
				}
			}
		}
		return i;
	}

	/**
	 * Any operator other than +, - or * divides; division truncates toward zero and throws
	 * ArithmeticException on a zero divisor.
	 */
	private static int doOperate(int n1, int n2, String operator) {
		return operator.equals("+") ? n1 + n2 : operator.equals("-") ? n1 - n2 : operator.equals("*") ? n1 * n2 : n1
				/ n2;
	}

	/**
	 * Only the four single-character operators count; all other text is an operand.
	 */
	private static boolean isOperator(String str) {
		return str.equals("+") || str.equals("-") || str.equals("*") || str.equals("/");
	}

	/**
	 * Updates a variable that already resolves, otherwise creates it as a global.
	 */
	private void DefConst(Script script) {
		String name = script.getStrValue(0);
		int value = script.getIntValue(0);
		Const cont = ScFuncLib.getVar(script, name);
		if (cont == null) {
			cont = new Const(name, value);
			Global.sconst.put(name, cont);
		} else {
			cont.setValue(value);
		}
		Gdx.app.debug("cat-engine", "def " + name + " " + value);
	}

	/**
	 * Works only on the script's temp variables: an existing one is overwritten, otherwise a new
	 * one is appended.
	 */
	private void DefInt(Script script) {
		String name = script.getStrValue(0);
		int value = script.getIntValue(0);
		Const cont = script.getTempVar(name);
		if (cont == null) {
			cont = new Const(name, value);
			script.tempVar.addElement(cont);
		} else {
			cont.setValue(value);
		}

		Gdx.app.debug("cat-engine", "def local " + name + " " + value);
	}

	/**
	 * Finishes the mission with the given id; if none is found the error is only logged.
	 */
	private void FinishMission(Script script) {
		int id = script.getIntValue(0);
		Mission m = ScFuncLib.getMission(id);
		if (m != null) {
			m.finishMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
		}
	}

	/**
	 * Drops the mission with the given id; if none is found the error is only logged.
	 */
	private void DropMission(Script script) {
		int id = script.getIntValue(0);
		Mission m = ScFuncLib.getMission(id);
		if (m != null) {
			m.dropMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
		}
	}

	/**
	 * Jumps unconditionally to the line in int 0.
	 */
	private void Goto(Script script) {
		int lineNum = script.getIntValue(0);
		GotoLine(script, lineNum);
	}

	/**
	 * A target of 0 stores -1, which the increment in runScript turns back into 0.
	 */
	private void GotoLine(Script script, int lineNum) {
		// 减一是因为执行完命令后行号会自增
		script.currentScriptLine = lineNum - 1;
	}

	private void JMB(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			if (con.getValue() <= var)
				GotoLine(script, jump);
		} else {
			Item i = ScFuncLib.getItem(param);
			if (i != null) {
				if (i.getValue() <= var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state <= var) {
						GotoLine(script, jump);

					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Same lookup order as JMB, but jumps when the value differs from the operand; an unresolved
	 * name always jumps.
	 */
	private void JME(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			if (con.getValue() != var)
				GotoLine(script, jump);
		} else {
			Item i = ScFuncLib.getItem(param);
			if (i != null) {
				if (i.getValue() != var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state != var) {
						GotoLine(script, jump);

					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Same lookup order, jumping when the value is at least the operand; an unresolved name always
	 * jumps.
	 */
	private void JMS(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue() + "?" + var);
			if (con.getValue() >= var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);
			if (i != null) {
				if (i.getValue() >= var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state >= var) {
						GotoLine(script, jump);

					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Same lookup order, jumping when the value equals the operand; an unresolved name always
	 * jumps.
	 */
	private void JMNE(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue() + "?" + var);
			if (con.getValue() == var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);
			if (i != null) {
				if (i.getValue() == var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state == var) {
						GotoLine(script, jump);

					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Same lookup order, jumping when the value is strictly greater than the operand; an
	 * unresolved name always jumps.
	 */
	private void JMNB(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue() + "?" + var);
			if (con.getValue() > var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);
			if (i != null) {
				if (i.getValue() > var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state > var) {
						GotoLine(script, jump);

					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Same lookup order, jumping when the value is strictly less than the operand; an unresolved
	 * name always jumps.
	 */
	private void JMNS(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue() + "?" + var);
			if (con.getValue() < var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);
			if (i != null) {
				if (i.getValue() < var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state < var) {
						GotoLine(script, jump);

					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Only the enemy id, level and first background come from the script; the second background is
	 * always 0.
	 */
	private void LoadEnemy(Script script) {
		int id = script.getIntValue(0);
		int lv = script.getIntValue(1);
		int bg1 = script.getIntValue(2);
		int bg2 = 0;
		ScFuncLib.loadEnemy(((SimpleGame) game).mm, id, lv, bg1, bg2);
	}

	/**
	 * Ints are style, tile x, tile y, width, height, pass flag, id and transmit flag, and the
	 * string is the event script name.
	 */
	private void LoadEvent(Role owner, Script script) {
		int style = script.getIntValue(0);
		int x = script.getIntValue(1);// tile
		int y = script.getIntValue(2);// tile
		int width = script.getIntValue(3);
		int height = script.getIntValue(4);
		// If either coordinate is -1, both are drawn at random within half the map's tile counts
		// (e.g. 40 tiles wide gives Tool.getRandom() % 20), and the draw repeats until pass[y][x]
		// is 0.
		if (x == -1 || y == -1) {
			x = Tool.getRandom() % (((MapManager) ((SimpleGame) game).mm).map.tileXSum >> 1);
			y = Tool.getRandom() % (((MapManager) ((SimpleGame) game).mm).map.tileYSum >> 1);

			while (((MapManager) ((SimpleGame) game).mm).map.pass[y][x] != 0) {
				x = Tool.getRandom() % (((MapManager) ((SimpleGame) game).mm).map.tileXSum >> 1);
				y = Tool.getRandom() % (((MapManager) ((SimpleGame) game).mm).map.tileYSum >> 1);
			}
			Gdx.app.debug("cat-engine", "x=" + x + " y=" + y);
		}
		String scriptName = script.getStrValue(0);
		boolean pass;
		if (script.getIntValue(5) == 0)
			pass = false;
		else
			pass = true;

		int id = script.getIntValue(6);
		boolean isTransmit = script.getIntValue(7) != 0;

		ScFuncLib.loadEvent(((MapManager) ((SimpleGame) game).mm).map, x, y, width, height, style, pass, scriptName, id,
				isTransmit);
		Gdx.app.debug("cat-engine", scriptName);
	}

	/**
	 * The string is the map to load and the two ints are the spawn position.
	 */
	private void LoadMap(Script script) {
		String param = script.getStrValue(0);
		int bornX = script.getIntValue(0);
		int bornY = script.getIntValue(1);

		ScFuncLib.loadMap(game, param, bornX, bornY);
	}

	/**
	 * Only selects the owner role; later steps of scripts not in multi mode wait while it walks.
	 */
	private void MoveChr(Script script) {
		int no = script.getIntValue(0);
		currOwner = ((MapManager) ((SimpleGame) game).mm).map.roleList.getRole(no);
	}

	private void MoveFocus(Script script) {
		ScFuncLib.moveFocus(game, script.getIntValue(0), script.getIntValue(1));

		Gdx.app.debug("cat-engine", "Global.focusMoveX=" + Global.focusMoveX);
		Gdx.app.debug("cat-engine", "Global.focusMoveY=" + Global.focusMoveY);
	}

	/**
	 * Sets the wait; runScript counts it down, and a quick script stops recursing at this command.
	 */
	private void Pause(Script script) {
		int pauseTime = script.getIntValue(0);
		script.isPaused = true;
		script.pauseTime = pauseTime;
	}

	/**
	 * Gives out the mission only while its state is 0; any other state is only logged.
	 */
	private void PutMission(Script script) {
		int id = script.getIntValue(0);
		Mission m = ScFuncLib.getMission(id);
		if (m.state == 0) {
			m.putMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：已经领取任务！");
		}
	}

	private void Scan(Script script) {
	}

	private void SetNpcDir(Script script) {
	}

	private void SetNpcStatus(Script script) {
	}

	/**
	 * The given coordinates are shifted by half a cell to the cell centre, e.g. +8 for a 16-pixel
	 * cell. The sprite is then re-sorted, telling sortSpr whether the role moved down, and the map
	 * offset is marked for recomputing.
	 */
	private void SetNpcPos(Script script) {
		int no = script.getIntValue(0);
		currOwner = ((MapManager) ((SimpleGame) game).mm).map.roleList.getRole(no);
		if (currOwner != null) {
			float oldy = currOwner.y;
			Gdx.app.debug("cat-engine", "setpos owner=" + ((Role) currOwner).id);
			// 以格子中点坐标为计算标准
			currOwner.x = script.getIntValue(1) + (((MapManager) ((SimpleGame) game).mm).map.getCellWidth() >> 1);
			currOwner.y = script.getIntValue(2) + (((MapManager) ((SimpleGame) game).mm).map.getCellHeight() >> 1);

			((MapManager) ((SimpleGame) game).mm).map.sortSpr(currOwner, oldy < currOwner.y);
			((MapManager) ((SimpleGame) game).mm).map.needResetOffset = true;

			Gdx.app.debug("cat-engine", "setpos loc=" + currOwner.x + " " + currOwner.y);
		}
	}

	/**
	 * The int argument indexes game.subSys, and the chosen subsystem becomes current.
	 */
	private void SetGameState(Script script) {
		int state = script.getIntValue(0);
		game.setCurrSys((SubSys) game.subSys.elementAt(state), true, true);
		Gdx.app.debug("cat-engine", "不建议使用!");
	}

	/**
	 * The message shown is "D", the speaker's name from Global.npcList[npcId], a full-width colon
	 * and the text, so npcId must be a valid index.
	 */
	private void ShowBoxMsg(Script script) {
		String param = script.getStrValue(0);
		int npcId = script.getIntValue(0);
		int face = script.getIntValue(1);
		ScFuncLib.showMsgBox(script, npcId, face, "D" + Global.npcList[npcId].name + "：" + param);
	}

	/**
	 * Shows the prompt with exactly two options.
	 */
	private void ShowChoice(Script script) {
		String param = script.getStrValue(0);
		String sele1 = script.getStrValue(1);
		String sele2 = script.getStrValue(2);

		ScFuncLib.showChoice(script, param, sele1, sele2);
	}

	/**
	 * String 0 is the prompt and every later string is an option, so a line with four strings
	 * shows three options.
	 */
	private void ShowList(Script script) {
		String param = script.getStrValue(0);

		String[] choice = new String[script.strScript[script.currentScriptLine].length - 1];
		for (int i = 0; i < choice.length; i++) {
			choice[i] = script.getStrValue(i + 1);
		}

		ScFuncLib.showListChoice(script, param, choice);
	}

	/**
	 * Hands the whole script to the story display.
	 */
	private void ShowStory(Script script) {
		ScFuncLib.showStory(game, script);
	}

	private void SetCharLoc(Script script) {
	}

	/**
	 * The target is given in pixels and shifted to the cell centre like SetNpcPos; an unknown role
	 * number leaves currOwner null and nothing walks.
	 */
	private void WalkNPC(Script script) {
		int no = script.getIntValue(0);
		currOwner = ((MapManager) ((SimpleGame) game).mm).map.roleList.getRole(no);
		if (currOwner != null) {
			int x = script.getIntValue(1) + (((MapManager) ((SimpleGame) game).mm).map.getCellWidth() >> 1);
			int y = script.getIntValue(2) + (((MapManager) ((SimpleGame) game).mm).map.getCellHeight() >> 1);

			ScFuncLib.walkNpc(currOwner, x, y);
		}
	}

	/**
	 * Command 71 is forwarded to this handler; without one it is only logged.
	 */
	public void setExtendScInterface(ExtendScInterface extendScInterface) {
		this.extend = extendScInterface;
	}

	private void ExtendCmd(Script script) {
		if (extend != null) {
			extend.execute(script);
		} else {
			Gdx.app.debug("cat-engine", "无扩展接口！");
		}
	}

	/**
	 * Reads a byte count of monitor scripts, then for each one its name, a short owner role id and
	 * a short current line.
	 */
	public void load(DataInputStream din) throws IOException {
		int monitorScriptSum = din.readByte();
		for (int i = 0; i < monitorScriptSum; i++) {
			// 读取顺序与save写入顺序一致：脚本名、角色id、当前行
			String scriptName = din.readUTF();
			Role role = ((MapManager) ((SimpleGame) game).mm).map.roleList.getRole(din.readShort());
			// Goes through the same cache as any load, so a script already registered only gets
			// its line restored; unlike regScript, nothing runs here.
			Script sc = LoadScript(scriptName, role, false);
			sc.isMonitorScript = true;
			if (!scriptList.contains(sc)) {
				sc.alive = true;
				sc.resetScript();
				scriptList.addElement(sc);
			}
			// Set after reset so the restored position is not overwritten.
			sc.currentScriptLine = din.readShort();
		}
	}

	/**
	 * Counts the monitor scripts first, because the count is written before the entries; it is
	 * stored as one byte.
	 */
	public void save(DataBase dataBase) {
		int monitorScriptSum = 0;
		for (int i = 0; i < scriptList.size(); i++) {
			Script sc = (Script) scriptList.elementAt(i);
			if (sc.isMonitorScript)
				monitorScriptSum++;
		}

		dataBase.putByte((byte) monitorScriptSum);
		for (int i = 0; i < scriptList.size(); i++) {
			Script sc = (Script) scriptList.elementAt(i);
			if (sc.isMonitorScript) {
				dataBase.putUTF(sc.name);
				// The owner is written by its role id, which load resolves again through the
				// current map's role list.
				dataBase.putShort(((Role) sc.owner).id);
				dataBase.putShort(sc.currentScriptLine);
			}
		}
	}
}
