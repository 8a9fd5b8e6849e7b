/*
 * Static functions called from scripts. Variables are looked up first among the global constants
 * in Global.sconst and then among the calling script's local and temporary variables. Message text
 * has its bracketed variable names replaced by values, then its color labels removed and recorded
 * in the shared colorArray and colorLoc tables. Other functions queue InfoNotify messages, load
 * maps, events and monitor scripts, move the camera and set the shake and flash counters kept in
 * SimpleGame statics.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.rpg.beans.Item;
import com.brivavan.engine.rpg.beans.Mission;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.Tool;

public class ScFuncLib {

	/**
	 * Values for the type argument of shock; the four-argument overload also uses type as an index
	 * into SimpleGame.shockLimit.
	 */
	public static final int shockType_I = 0;
	public static final int shockType_V = 1;
	public static final int shockType_Hor = 2;
	public static final int shockType_Ran = 3;

	public static void setConst(String varName,int val) {
		Const c = getConst(varName);
		// If getConst finds nothing it returns null, and this call then throws a
		// NullPointerException.
		c.setValue(val);
	}
	
	public static Item getItem(String param) {
		return null;
	}
	
	public static Mission getMission(String param){
		return null;
	}
	
	
	public static Mission getMission(int id){
		return null;
	}
	
	public static Const getConst(String varName) {
		return (Const) Global.sconst.get(varName);
	}
	
	protected static Const getVar(Script script, String varName) {
		// Globals are searched first, so a global with the same name hides a script variable.
		Const cnst = getConst(varName);
		if (cnst == null) {
			cnst = getLocalVar(script, varName);
		}
		return cnst;
	}
	
	protected static Const getLocalVar(Script script,String varName) {
		// Local variables are searched before temporary ones, and the first name match wins; the
		// result is null when neither list has the name.
		for (int i = 0; i < script.localVar.size(); i++) {
			if (((Const) script.localVar.elementAt(i)).name.equals(varName))
				return (Const) script.localVar.elementAt(i);
		}
		for (int i = 0; i < script.tempVar.size(); i++) {
			if (((Const) script.tempVar.elementAt(i)).name.equals(varName))
				return (Const) script.tempVar.elementAt(i);
		}
		return null;
	}
	
	public static Calcable getCalcable(Script script, String name) {
		Calcable calc = getVar(script, name);
		// A name that matches no variable is then tried as an item.
		if (calc == null) {
			calc = getItem(name);
		}
		return calc;
	}
	
	public static void enterShop(SimpleGame main,int type,int[] ids) {
		Global.notify.addElement(new InfoNotify("进入商店！", true));
	}

	/**
	 * textMsg holds the lines from parseBoxMsg; colorArray and colorLoc are replaced by every
	 * getMsgColor call, including calls from other callers.
	 */
	public static String[] textMsg;
	public static int[] colorArray;
	public static int[] colorLoc;
	public static long notifyStartTime = 0;

	public static void parseBoxMsg(Script script, String param, int width) {
		// Variables are substituted before labels are stripped, so the digits of each value count
		// in the colorLoc positions.
		textMsg = getMsgColor(parseParamInMsg(script, param), width);
		for(int i=0; i<textMsg.length;i++)
			Gdx.app.debug("cat-engine",textMsg[i]);
	}

	
	public static String[] getMsgColor(String param, int width) {//本函数将含有颜色标签的信息，分割成多行，并记录每个字的颜色及位置

		int tempCalc = 0;
		// The first pass only counts labels so that both tables can be sized exactly.
		for(int i = 0; i < param.length(); i++)
		{
			char c = param.charAt(i);
			if(Msg.getColorId(c) != -1)
			{
				tempCalc++;
			}
		}
		colorArray = new int[tempCalc];
		colorLoc = new int[tempCalc];
		
		//去除颜色标签
		{
			tempCalc = 0;
			StringBuffer buffer = new StringBuffer();
			for(int i = 0; i < param.length(); i++)
			{
				char c = param.charAt(i);
				int id = Msg.getColorId(c);				
				if(id != -1)
				{
					colorArray[tempCalc] = Msg.COLORS[id];
					// Subtracting the labels already seen turns a position in the labelled text
					// into one in the stripped text: labels at 0 and 3 of five characters give 0
					// and 2.
					colorLoc[tempCalc] = i - tempCalc;
					tempCalc++;
				}else
				{
					buffer.append(c);
				}
			}
			
			return Tool.cutString(Sys.fontFree, buffer.toString(), width);
		}

	}

	public static String parseParamInMsg(Script script, String param) {
		// 解析消息文本中的脚本变量
		if (param.indexOf('[') != -1) {
			StringBuffer result = new StringBuffer();

			int start = param.indexOf('[');// 获得第一个 [ 的位置
			int end = 0;
			// 获得直到第一个 [ 的位置所包含的字符串
			result.append(param.substring(0, start));
			// 循环扫描后面的字符
			for (int i = start + 1; i < param.length(); i++) {
				// 如果该字符是 ] 则取出括号内的变量值放到result中
				if (param.charAt(i) == ']') {
					end = i;
					String content = param.substring(start + 1, end);
					// getVar returns null for an unknown name, and getValue then throws.
					int value = getVar(script, content).getValue();
					result.append(value);
				}
				// 如果该字符是 [ 则追加上一个 ] 与它之间的文本
				if (param.charAt(i) == '[') {
					// The text between the previous ']' and this '[' is copied before the next
					// name is read.
					start = i;
					String content = param.substring(end + 1, start);
					result.append(content);
				}
			}
			// Text after the last ']' is appended once the loop ends.
			result.append(param.substring(param.lastIndexOf(']') + 1));
			param = result.toString();
		}
		return param;
	}
	
	public static void showInfo(String param, boolean blocking){
		Global.notify.addElement(new InfoNotify(param,blocking));
	}
	
	public static void setWeather(MapManager norm, int type, int level, int wind){
		norm.setEffect(type,level,wind);
	}
	
	public static void showMsgBox(Script script,int npcId,int face,String param) {
	}
	
	public static void showChoice(Script script,String param,String sele1,String sele2) {
	}
	
	public static void showListChoice(Script script,String param,String[] choice) {
	}
	
	public static void showStory(SimpleGame game,Script script) {
	}
	
	public static void lockHero(boolean lock) {
	}
	
	public static void loadMonitorScript(String scriptName){	
		Role role=null;
		// Monitor scripts have no owning role and are loaded as non-quick, then flagged and
		// registered with the interpreter.
		Script sc = ScInterPreter.LoadScript(Sys.scriptRoot + scriptName, role ,false);
		sc.isMonitorScript=true;
		ScInterPreter.regScript(sc);
	}
	
	public static void loadEvent(PMap map, int x, int y, int width, int height, int style, boolean passable,
			String scriptName, int npcId, boolean isQuick) {
		// npcId must name a role on this map, since role.id is read for the log line below.
		Role role =map.roleList.getRole(npcId);
		ScInterPreter.LoadScript(Sys.scriptRoot + scriptName, role , isQuick);
		Gdx.app.debug("cat-engine","find role " + role.id);
		Event evt = new Event(passable, role);
		// The Event keeps the script path with Sys.scriptRoot prefixed, matching the path just
		// loaded.
		evt.scriptName = Sys.scriptRoot + scriptName;
		evt.setLoacation(map, x, y, width, height);
		evt.setQuick(isQuick);
		evt.setEventStyle(map.mm, style);
		// The event takes effect by being appended to the map's event list after its location,
		// quick flag and style are set.
		map.evtList.addElement(evt);
	}
	
	public static void loadMap(SimpleGame main,String name,int bornX, int bornY) {
		MapManager mm = (MapManager)main.mm;
		mm.map.loadMap(name, bornX, bornY, false,true);
	}
	
	public static void loadGame(SimpleGame game, int location) {
	}

	public static void saveGame(SimpleGame main,int loc) {
	}
	
	public static void setMainHero(MapManager mm,int id,Entity entity) {
	}
	
	public static Movie playMovie(SimpleGame game,String name) {
		// The game's single Movie object is reused: read loads the named movie before start, and
		// the same object is returned.
		game.movie.read(name);
		game.movie.start();
		return game.movie;
	}
	
	public static void addTeam(SimpleGame main,int id) {
		Gdx.app.debug("cat-engine","尚未编写");
	}
	
	public static void removeTeam(SimpleGame main,int id) {
		Gdx.app.debug("cat-engine","尚未编写");
	}
	
	public static void walkNpc(Role owner,int x,int y) {
	}
	
	public static void clearEnemy(SimpleGame game) {
	}
	
	public static void loadEnemy(MapManager mm,int first,int second, int third, int fourth) {
		// 提示进入战斗
		Global.notify.addElement(new InfoNotify("战斗！"));
	}
	
	public static void gameOver(SimpleGame game) {
	}
	
	public static void gameFinish(SimpleGame game) {
	}
	
	public static void shock(int times) {
		// Stores times as given and keeps the current type, while the other overloads store times
		// doubled, so 3 becomes 6.
		SimpleGame.shockRemain = times;
	}
	
	public static void shock(int times,int type) {
		SimpleGame.shockRemain = times << 1;
		SimpleGame.shockType = (byte) type;
		// This overload also resets the shake offset to zero; the four-argument one leaves it
		// unchanged.
		SimpleGame.shockY=0;
		SimpleGame.shockX=0;
	}
	
	public static void shock(int times,int type,int shockLimit,int shockDisplace) {
		SimpleGame.shockRemain = times << 1;
		SimpleGame.shockType = (byte) type;
		// type must be a valid index into shockLimit, for example one of the shockType constants 0
		// to 3.
		SimpleGame.shockLimit[type] = shockLimit;
		SimpleGame.shock_displace = shockDisplace;
	}
	
	public static void splash(int times,int color,int color2) {
		// The count is doubled as in shock, so 2 gives splashRemain 4.
		SimpleGame.splashRemain = times << 1;
		SimpleGame.splashColor = color;
		SimpleGame.splashColor2 = color2;
	}
	
	public static void revive(SimpleGame game) {
		Gdx.app.debug("cat-engine","尚未编写");
	}
	
	public static void addBullet(MapManager mm,int x,int y,int vx,int vy,int ax,int ay, int hurtValue,int type, int level,
			boolean multiHurt,boolean cycle,Playerr player, int aniNo){
	}
	
	public static void blackScreen(SimpleGame game,boolean black) {
	}
	
	public static void shutDownMap(SimpleGame game,boolean shutDown) {
	}
	
	public static void addPickItems(int xTile,int yTile,Item[] item) {
	}
	
	public static void stopAllScripts() {
		// Removes every script in the interpreter's list at once.
		ScInterPreter.scriptList.removeAllElements();
	}
	
	public static void SetSceneSize(SimpleGame game,int x,int y,int x2,int y2) {
	}
	
	public static void showNpcEmo(SimpleGame game,int npcnum,int emo) {
	}
	
	public static void playSound(SimpleGame game,String path, int times) {
	}
	
	public static void stopSound(SimpleGame game) {
	}
	
	public static void setMapSpriteVisible(SimpleGame game,int layer,int index,boolean visible) {
		MapManager mm=(MapManager)game.mm;
		switch(layer) {
		// Layers 0, 1 and 2 select the bottom, middle and top sprite arrays. Other layers are
		// ignored, and index must lie within the chosen array.
		case 0:
			mm.map.mapSprite_bottom[index].setVisible(visible);
			break;
		case 1:
			mm.map.mapSprite[index].setVisible(visible);
			break;
		case 2:
			mm.map.mapSprite_top[index].setVisible(visible);
			break;
		default:
			break;
		}
	}
	
	public static AnimatedBlock playAnimation(SimpleGame game,String name,int count,int x,int y,int level,
			int animId){
		// The block is placed, inserted into the map at the given drawing level and returned, so
		// the caller can keep control of it.
		AnimatedBlock block = new AnimatedBlock(name, animId, count);
		block.setLocation(x,y);
		MapManager mm =(MapManager)game.mm;
		mm.map.insertSprite(block, level);
		return block;
	}
	
	public static void moveFocus(SimpleGame game, int x,int y) {
		// With screen width 240, cell width 16, viewX 100 and x 300, (240+16)>>1 is 128, so
		// focusMoveX is 300-128-100 = 72. That is the offset from the current view to the view
		// that centers x, shifted by half a cell.
		Global.focusMoveX=x-((Global.scrWidth+((MapManager)game.mm).map.getCellWidth()) >> 1)-((MapManager)game.mm).map.viewX;
		Global.focusMoveY=y-((Global.scrHeight+((MapManager)game.mm).map.getCellHeight()) >> 1)-((MapManager)game.mm).map.viewY;
	}
	
	public static void startGame(SimpleGame game) {
		// The default start is set up before the default map is loaded.
		game.mm.initDefaultStart();
		game.mm.loadDefaultMap();
	}
	
	public static void NpcPlayAction(Role role, int act, int frame) {
	}
	
	public static void SetCameraLoc(SimpleGame game,int locx,int locy) {
		MapManager mm =(MapManager)game.mm;
		// Centers the view on the point: locx 200 on a 240-wide screen gives viewX 80.
		// adjustViewPort then runs on the new values.
		mm.map.viewX = locx-(Global.scrWidth>>1);
		mm.map.viewY = locy-(Global.scrHeight>>1);
		mm.map.adjustViewPort();
	}
	
}
