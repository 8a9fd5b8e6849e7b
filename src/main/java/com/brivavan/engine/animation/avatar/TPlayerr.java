/*
 * Plays frame animations for an avatar whose action data is loaded from a ".tim" file and shared
 * through a static, reference-counted cache. The constructor takes a cache entry or loads a new
 * group. The caller then picks an action and a per-module scheme, advances playback once per tick
 * with playAction, and draws the current frame with paint or paintFlipX. The module objects belong
 * to the shared group, so each paint writes this player's scheme into them first. clear or _clear
 * gives back the cache reference, and the group is freed when the count reaches zero.
 */
package com.brivavan.engine.animation.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class TPlayerr {

	/**
	 * When true, clear() does nothing and the cache entry is released only by _clear(), which
	 * finalize() hands to the render thread.
	 */
	public static boolean autoRelease = false;
	/**
	 * The three cache vectors run in parallel and are always added to and removed from at the same
	 * index: the file path, the loaded group, and how many players hold that group.
	 */
	public static Vector<String> loadedActionFile = new Vector<String>();
	public static Vector<TActionGroup> loadedActionGroup = new Vector<TActionGroup>();
	public static Vector<Integer> loadedActionFileSum = new Vector<Integer>();

	/**
	 * Texture format flag applied only while this class loads a new group; TextureManager's own
	 * setting is restored right after.
	 */
	public static boolean useRGBA4444 = false;

	public TActionGroup ag;
	public int currActionId;
	public boolean isEnd = true;
	public boolean isCurrEnd = true;
	public boolean isLastFrame = true;
	public int playCount = 0, currentFrameID;
	/**
	 * Ticks spent so far on the current frame; the frame advances once this reaches the frame's
	 * lastTime entry.
	 */
	public int currLast;
	/**
	 * One scheme id per module of the group; -1 entries come from hidden modules in a scheme.
	 */
	public int[] currScheme;
	public boolean cleared;

	protected void finalize() throws Throwable {
		// The caches and the textures belong to the render thread, so the release runs there and
		// not on the finalizer thread.
		if (autoRelease)
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					_clear();
				}
			});
		super.finalize();
	}

	public TPlayerr(String file) {
		this.init(file);
	}

	public int getActionSum() {
		return this.ag.actions.length;
	}

	public void setFilter(Texture.TextureFilter min, Texture.TextureFilter mag) {
		for (int i = 0; i < ag.imgSource.length; i++)
			this.ag.imgSource[i].texture.setFilter(min, mag);
	}

	public TPlayerr setLinear() {
		for (int i = 0; i < ag.imgSource.length; i++) {
			this.ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return this;
	}

	public TPlayerr setLinear(boolean b) {
		for (int i = 0; i < ag.imgSource.length; i++) {
			if (b)
				this.ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			else
				this.ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		return this;
	}

	private void init(String file) {
		// A name without the extension gets ".tim" added, so "hero" and "hero.tim" share one cache
		// entry.
		if (!file.endsWith(".tim")) {
			file = file + ".tim";
		}
		int index = loadedActionFile.indexOf(file);
		if (index != -1) {
			TActionGroup ag = (TActionGroup) loadedActionGroup.elementAt(index);
			int sum = ((Integer) loadedActionFileSum.elementAt(index)).intValue();
			// Cache hit: only the reference count goes up, so textures are loaded once per file
			// however many players use it.
			loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
			this.ag = ag;
		} else {
			boolean settings = TextureManager.useRGBA4444;
			// Swap in this class's format flag for the duration of the load only, so other texture
			// loads keep their own setting.
			TextureManager.useRGBA4444 = TPlayerr.useRGBA4444;
			TActionGroup ag = new TActionGroup(file);
			TextureManager.useRGBA4444 = settings;
			this.ag = ag;

			loadedActionFile.addElement(file);
			loadedActionGroup.addElement(ag);
			loadedActionFileSum.addElement(new Integer(1));

			// The anti-alias filter is set only on first load; players that get a cached group
			// keep whatever filter it already has.
			if (Global.avatarAntiAlias) {
				for (int i = 0; i < ag.imgSource.length; i++)
					ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}

		this.ag.addPlayer(this);
		// Sized from the group's module count; every entry starts at 0 until a scheme is set.
		currScheme = new int[this.ag.modules.length];
	}

	public void setCurrScheme(String schemeName) {
		// Copies every entry, -1 included, so modules hidden in the named scheme become hidden on
		// this player too.
		int[] t = this.ag.getScheme(schemeName);
		for (int i = 0; i < t.length; i++) {
			this.currScheme[i] = t[i];
		}
	}

	public void setCurrScheme(int index, int id) {
		// An id of -1 leaves the current scheme untouched.
		if (id != -1) {
			int[] t = this.ag.getScheme(index, id);
			for (int i = 0; i < t.length; i++) {
				this.currScheme[i] = t[i];
			}
		}
	}

	/**
	 * Overlays a scheme: a -1 entry keeps the module's current choice, so several partial schemes
	 * can be stacked.
	 */
	public void coverScheme(String schemeName) {
		int[] t = this.ag.getScheme(schemeName);
		for (int i = 0; i < t.length; i++)
			if (t[i] != -1)
				currScheme[i] = t[i];
	}

	public void coverScheme(int index, int id) {
		if (id != -1) {
			int[] t = this.ag.getScheme(index, id);
			for (int i = 0; i < t.length; i++) {
				if (t[i] != -1)
					currScheme[i] = t[i];
			}
		}
	}

	public void reset() {
		this.currentFrameID = 0;
		this.currLast = 0;
		this.currActionId = 0;
		this.isEnd = true;
		this.isCurrEnd = true;
		this.isLastFrame = true;
		this.playCount = 0;
	}

	public void setLoopCount(int loopCount) {
		this.playCount = loopCount;
	}

	/**
	 * Restarts the new action but leaves isLastFrame and playCount as they were. setAction1 also
	 * clears isLastFrame.
	 */
	public void setAction(int id) {
		this.currActionId = id;
		this.currentFrameID = 0;
		this.currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		listener.actionChanged(id);
	}

	public void setAction(int id, boolean restart) {
		this.currActionId = id;
		if (restart) {
			this.currentFrameID = 0;
			this.currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}
		listener.actionChanged(id);
	}

	public void setAction(int id, int loopCount) {
		this.currActionId = id;
		this.playCount = loopCount;
		this.currentFrameID = 0;
		this.currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		listener.actionChanged(id);
	}

	public void setAction(int id, int loopCount, boolean restart) {
		this.currActionId = id;
		this.playCount = loopCount;
		if (restart) {
			this.currentFrameID = 0;
			this.currLast = 0;
			isEnd = false;
			isCurrEnd = false;
		}
		listener.actionChanged(id);
	}

	public void setAction1(int id, int loopCount) {
		this.currActionId = id;
		this.playCount = loopCount;
		this.currentFrameID = 0;
		this.currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
		listener.actionChanged(id);
	}

	private PlayerCallback callback;
	private boolean oneTimeCallback;

	/**
	 * A one-time callback is cleared before it runs, so the callback can register a new one
	 * without it being wiped afterwards.
	 */
	public void notifyFinish() {
		if (callback != null) {
			PlayerCallback temp = callback;
			if (oneTimeCallback) {
				callback = null;
			}
			temp.callback();
		}
	}

	public void setFinishCallback(PlayerCallback callback) {
		this.callback = callback;
		oneTimeCallback = true;
	}

	public void setFinishCallback(PlayerCallback callback, boolean isOnetime) {
		this.callback = callback;
		oneTimeCallback = isOnetime;
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	public void playAction(int loopCount) {
		playAction(currActionId, loopCount);
	}

	/**
	 * Snapshot of the playback state taken at the start of each step in playAction; playBack
	 * restores it and so undoes the most recent step.
	 */
	private boolean ls_isEnd;
	private boolean ls_isCurrEnd;
	private boolean ls_isLastFrame;
	private int ls_currActionId;
	private int ls_currentFrameID, ls_currLast;
	private int ls_playCount;

	public void playBack() {
		isEnd = ls_isEnd;
		isCurrEnd = ls_isCurrEnd;
		isLastFrame = ls_isLastFrame;
		currActionId = ls_currActionId;
		currentFrameID = ls_currentFrameID;
		currLast = ls_currLast;
		playCount = ls_playCount;
	}

	/**
	 * Runs playSpeed steps per call. Each step stores a snapshot and ends early if actionID is
	 * beyond the action list or the frame index is past the end. Changing action restarts it with
	 * loopCount. A playCount of 0 is refilled from loopCount. A loopCount of 0 therefore loops
	 * without end: at the last frame playCount goes to -1, and the countdown never reaches 0.
	 */
	public void playAction(int actionID, int loopCount) {
		for (int i = 0; i < playSpeed; i++) {
			ls_isEnd = isEnd;
			ls_isCurrEnd = isCurrEnd;
			ls_isLastFrame = isLastFrame;
			ls_currActionId = currActionId;
			ls_currentFrameID = currentFrameID;
			ls_currLast = currLast;
			ls_playCount = playCount;

			isEnd = false;
			isCurrEnd = false;

			if (actionID >= ag.actions.length) {
				isEnd = true;
				isCurrEnd = true;
				break;
			}
			if (currActionId == actionID && ag.actions[currActionId].frames.length <= currentFrameID) {
				isEnd = true;
				isCurrEnd = true;
				break;
			}

			if (currActionId != actionID) {
				currActionId = actionID;
				currentFrameID = 0;
				currLast = 0;
				playCount = loopCount;
			}
			if (playCount == 0)
				playCount = loopCount;

			if (!isEnd) {
				// A frame advances on the tick where currLast has reached its lastTime. With
				// lastTime[0] = 2, frame 0 is current for two calls, and the third call moves to
				// frame 1 with currLast = 1.
				if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
					currLast = 0;
					if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
						currentFrameID++;
						isLastFrame = false;
					} else {
						isLastFrame = true;
						playCount--;
						if (playCount == 0) {
							isEnd = true;
						} else {
							currentFrameID = 0;
						}
						// isCurrEnd marks the end of every pass through the action, while isEnd
						// marks only the last loop.
						isCurrEnd = true;
					}
				}
				currLast++;
				if (isEnd) {
					notifyFinish();
					// Resetting the speed to 1 also ends this loop, since the counter is already
					// at least 1.
					this.setPlaySpeed(1);
				}
			}
		}
	}

	/**
	 * Five parallel lists, one entry per attached image, kept in step by attach and deattach.
	 */
	public ArrayList<TextureRegion> attachedImg = new ArrayList<TextureRegion>();
	public ArrayList<Integer> attachToModule = new ArrayList<Integer>();
	public ArrayList<Float> attachOffX = new ArrayList<Float>();
	public ArrayList<Float> attachOffY = new ArrayList<Float>();
	public ArrayList<Float> attachRotation = new ArrayList<Float>();

	public void attach(TextureRegion img, int moduleID, float offx, float offy, float offr) {
		attachedImg.add(img);
		attachToModule.add(moduleID);
		attachOffX.add(offx);
		attachOffY.add(offy);
		attachRotation.add(offr);
	}

	/**
	 * Removes only the first entry equal to img, at the same index in all five lists.
	 */
	public void deattach(TextureRegion img) {
		for (int i = 0; i < attachedImg.size(); i++) {
			if (attachedImg.get(i).equals(img)) {
				attachedImg.remove(i);
				attachToModule.remove(i);
				attachOffX.remove(i);
				attachOffY.remove(i);
				attachRotation.remove(i);
				break;
			}
		}
	}

	public void paint(Graphics g) {
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	public void paint(Graphics g, CollisionArea circle) {
		paint(g, circle.centerX(), circle.centerY());
	}

	public void paint(Graphics g, float offx, float offy) {
		// Throws if currActionId or currentFrameID is out of range, for example after playAction
		// has run past the last frame of an action.
		TFrame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

		// The modules are shared by every player of this group, so this player's scheme must be
		// written in just before painting.
		for (int i = 0; i < ag.modules.length; i++) {
			ag.modules[i].currScheme = currScheme[i];
		}
		frame.paintFrame(g, offx, offy, rotateAngle, centerRotate, scaleX, scaleY);
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		for (int i = 0; i < attachedImg.size(); i++) {
			TextureRegion tr = attachedImg.get(i);
			int modId = attachToModule.get(i);
			// An attachment is drawn only when its module appears in the current frame, at the
			// first matching module's location, centred on that point.
			for (int j = 0; j < frame.modules.length; j++) {
				if (frame.modules[j].id == modId) {
					float x = frame.locx[j] + attachOffX.get(i);
					float y = frame.locy[j] + attachOffY.get(i);
					float rt = frame.moduleFreeRotate[j] + attachRotation.get(i);
					float drawW = tr.getRegionWidth();
					float drawH = tr.getRegionHeight();

					g.draw(tr, offx + x - drawW * .5f, offy + y - drawH * .5f, drawW * .5f, drawH * .5f, drawW, drawH, 1, 1, rt);
					break;
				}
			}
		}
	}

	public void paintFlipX(Graphics g, float offx, float offy) {
		TFrame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		for (int i = 0; i < ag.modules.length; i++) {
			ag.modules[i].currScheme = currScheme[i];
		}
		frame.paintFrameFlipX(g, offx, offy, rotateAngle, centerRotate, scaleX, scaleY);
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		for (int i = 0; i < attachedImg.size(); i++) {
			TextureRegion tr = attachedImg.get(i);
			int modId = attachToModule.get(i);
			for (int j = 0; j < frame.modules.length; j++) {
				if (frame.modules[j].id == modId) {
					float x = frame.locx[j] + attachOffX.get(i);
					float y = frame.locy[j] + attachOffY.get(i);

					// Mirroring negates the x offset and the added rotation and draws with a
					// horizontal scale of -1.
					float rt = frame.moduleFreeRotate[j] - attachRotation.get(i);
					float drawW = tr.getRegionWidth();
					float drawH = tr.getRegionHeight();
					g.draw(tr, offx - x - drawW * .5f, offy + y - drawH * .5f, drawW * .5f, drawH * .5f, drawW, drawH, -1, 1, rt);
					break;
				}
			}
		}
	}

	public void setModuleVisible(String name, boolean visible) {

	}

	public void setCenterRotateMode(boolean centerRotate) {
		this.centerRotate = centerRotate;
	}

	private boolean centerRotate = false;

	/**
	 * 判断碰撞
	 * 
	 * @param collisionAreas1
	 *            1的碰撞盒组
	 * @param x1
	 *            1当前的x位置
	 * @param y1
	 *            1当前的y位置
	 * @param collisionAreas2
	 *            2的碰撞盒组
	 * @param x2
	 *            2当前的x位置
	 * @param y2
	 *            2当前的y位置
	 */
	public static boolean isCollision(CollisionArea[] collisionAreas1, int x1, int y1,
			CollisionArea[] collisionAreas2, int x2, int y2) {
		// Each area is shifted by its owner's position, and the result is true as soon as any pair
		// of areas intersects. An empty or null array never collides.
		if (collisionAreas1 == null || collisionAreas2 == null)
			return false;
		for (int i = 0; i < collisionAreas1.length; i++) {
			CollisionArea a1 = collisionAreas1[i];
			for (int j = 0; j < collisionAreas2.length; j++) {
				CollisionArea a2 = collisionAreas2[j];
				if (Tool.intersects(a1.x + x1, a1.y + y1, a1.width, a1.height, a2.x + x2, a2.y + y2, a2.width, a2.height))
					return true;
			}
		}
		return false;
	}

	/**
	 * Same test, but it only compares areas of type1 against areas of type2.
	 */
	public static boolean isCollision(CollisionArea[] collisionAreas1, float x1, float y1, int type1,
			CollisionArea[] collisionAreas2, float x2, float y2, int type2) {
		if (collisionAreas1 == null || collisionAreas2 == null)
			return false;
		for (int i = 0; i < collisionAreas1.length; i++) {
			CollisionArea a1 = collisionAreas1[i];
			if (a1.type != type1)
				continue;
			for (int j = 0; j < collisionAreas2.length; j++) {
				CollisionArea a2 = collisionAreas2[j];
				if (a2.type != type2)
					continue;
				if (Tool.intersects(a1.x + x1, a1.y + y1, a1.width, a1.height, a2.x + x2, a2.y + y2, a2.width, a2.height))
					return true;
			}
		}
		return false;
	}

	public TFrame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public TFrame getLastFrame() {
		// Gives the previous frame of the current action, or frame 0 when already on the first
		// frame.
		int id = currentFrameID - 1;
		if (currentFrameID == 0) {
			id = 0;
		}
		return ag.actions[currActionId].frames[id];
	}

	/**
	 * 当前动画播放完成
	 */
	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * 当前循环动画播放完成
	 */
	public boolean isCurrEnd() {
		return isCurrEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	/**
	 * 该帧是否是本次动画播放的最后一帧
	 */
	public boolean isLastFrame() {
		return isLastFrame;
	}

	public void endAction() {

	}

	public TFrame getFrame(int id) {
		return ag.frames[id];
	}

	public TAction getAction(int id) {
		return ag.actions[id];
	}

	public TAction getCurrAction() {
		return ag.actions[currActionId];
	}

	public synchronized void clear() {
		if (cleared)
			return;
		// Marking the player cleared stops a second call from lowering the count twice.
		if (!autoRelease) {
			cleared = true;
		} else {
			return;
		}
		int index = loadedActionFile.indexOf(this.ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr["
					+ this.ag.path + "]");
		} else {
			int sum = loadedActionFileSum.elementAt(index);
			// Only the last holder removes the entry from all three caches and frees the group's
			// resources. Earlier holders just lower the count.
			if (sum > 1) {
				loadedActionFileSum.setElementAt(new Integer(sum - 1), index);
			} else {
				loadedActionFile.removeElementAt(index);
				loadedActionGroup.removeElementAt(index);
				this.ag.clear();
				loadedActionFileSum.removeElementAt(index);
			}
			this.ag.removePlayer(this);
		}
	}

	public void reload() {

	}

	/**
	 * Works like clear() but ignores autoRelease. finalize() runs it on the render thread.
	 */
	private synchronized void _clear() {
		if (cleared)
			return;
		cleared = true;
		int index = loadedActionFile.indexOf(this.ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr["
					+ this.ag.path + "]");
		} else {
			int sum = loadedActionFileSum.elementAt(index);
			if (sum > 1) {
				loadedActionFileSum.setElementAt(new Integer(sum - 1), index);
			} else {
				loadedActionFile.removeElementAt(index);
				loadedActionGroup.removeElementAt(index);
				this.ag.clear();
				loadedActionFileSum.removeElementAt(index);
			}
			this.ag.removePlayer(this);
		}
	}

	public boolean withCollisionBlock(int aniNo) {
		/**
		 * action[]
		 */
		TAction ac = ag.actions[aniNo];
		/**
		 * frame[]
		 */
		for (int i = 0; i < ac.frames.length; i++) {
			TFrame fm = ac.frames[i];
			/**
			 * collide[]
			 */
			CollisionArea[] coll = fm.collides;
			for (int j = 0; j < coll.length; j++) {
				// True if any frame of the action has an area of type 0. withHurtBlock makes the
				// same check for type 1.
				if (coll[j].type == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean withHurtBlock(int aniNo) {
		boolean b = true;
		/**
		 * action[]
		 */
		TAction ac = ag.actions[aniNo];
		/**
		 * frame[]
		 */
		for (int i = 0; i < ac.frames.length; i++) {
			TFrame fm = ac.frames[i];
			/**
			 * collide[]
			 */
			CollisionArea[] coll = fm.collides;
			for (int j = 0; j < coll.length; j++) {
				if (coll[j].type == 1) {
					return b;
				}
			}
		}
		return false;
	}

	/**
	 * Frees every cached group whatever its count. Players that still hold a group keep a
	 * reference to the freed object.
	 */
	public static void clearAll() {
		for (int i = 0; i < loadedActionGroup.size(); i++) {
			loadedActionGroup.get(i).clear();
		}
		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	public interface ActionChangeListener {
		public void actionChanged(int id);
	}

	public boolean isFirstFrame() {
		return currLast == Sys.FRAME_PER_MM;
	}

	public int getFrameSum() {
		return this.ag.frames.length;
	}

	public int getCurrActionFrameSum() {
		return this.ag.actions[currActionId].frames.length;
	}

	/**
	 * Writes four shorts then two booleans, the order load() reads back. Values outside the short
	 * range are cut down to 16 bits, and the scheme and isCurrEnd are not stored.
	 */
	public void save(DataBase dataBase) {
		dataBase.putShort(currActionId);
		dataBase.putShort(currentFrameID);
		dataBase.putShort(currLast);
		dataBase.putShort(playCount);
		dataBase.putBool(isEnd);
		dataBase.putBool(isLastFrame);
	}

	public void save(DataBasePhone dataBase) {
		dataBase.putShort(currActionId);//2
		dataBase.putShort(currentFrameID);//2
		dataBase.putShort(currLast);//2
		dataBase.putShort(playCount);//2
		dataBase.putBool(isEnd);//1
		dataBase.putBool(isLastFrame);//1
	}
	
	public void load(DataInputStream din) throws IOException {
		currActionId = din.readShort();
		currentFrameID = din.readShort();
		currLast = din.readShort();
		playCount = din.readShort();
		isEnd = din.readBoolean();
		isLastFrame = din.readBoolean();

	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScale(float sx, float sy) {
		this.scaleX = sx;
		this.scaleY = sy;
	}

	public float scaleX = 1f;
	public float scaleY = 1f;
	private Object userData;

	public void setUserData(Object data) {
		userData = data;
	}

	public Object getUserData() {
		return userData;
	}

	private float rotateAngle;

	public void setRotate(float angle) {
		rotateAngle = angle;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	private boolean colorFilter;

	public void setColorFilterDraw(boolean colorfilter) {
		this.colorFilter = colorfilter;
	}

	/**
	 * A no-op default, so the setAction methods can call the listener without a null check.
	 */
	private ActionChangeListener listener = new ActionChangeListener() {
		@Override
		public void actionChanged(int id) {

		}
	};

	/**
	 * Replaces the current listener instead of adding to it.
	 */
	public void addActionChangeListener(ActionChangeListener actionChangeListener) {
		this.listener = actionChangeListener;
	}

	/**
	 * Total ticks of the current action divided by the speed, rounded down. For lastTime {3, 4, 5}
	 * at speed 2 this is 12 / 2 = 6.
	 */
	public int getActionTime() {
		int sum = 0;
		for (int i = 0; i < this.ag.actions[currActionId].lastTime.length; i++) {
			sum += this.ag.actions[currActionId].lastTime[i];
		}
		return sum / playSpeed;
	}

	/**
	 * Number of playback steps run by each playAction call.
	 */
	private int playSpeed = 1;

	public void setPlaySpeed(int i) {
		this.playSpeed = i;
	}
}
