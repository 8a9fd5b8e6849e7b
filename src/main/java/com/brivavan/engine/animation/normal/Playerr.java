/*
 * Plays frame-timed animations loaded from ".bin" action files, sharing one ActionGroup among
 * every Playerr that opens the same path through three parallel static vectors holding paths,
 * groups and reference counts. A caller selects an action, then calls playAction once per tick.
 * Each call adds frame_per_mm to currLast and steps to the next frame once the frame's lastTime is
 * reached; at the end of the action it lowers playCount and fires the finish callback when the
 * count reaches zero. The paint methods draw the current frame with this instance's rotation,
 * scale, flip and blend settings. clear, or the finalizer in autoRelease mode, lowers the shared
 * count and releases the group when its last user leaves.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Playerr extends Actor {

	/**
	 * The default listener does nothing, so the setAction methods can call it without a null
	 * check; addActionChangeListener replaces it, so only one listener is held at a time.
	 */
	private ActionChangeListener listener = new ActionChangeListener() {
		@Override
		public void actionChanged(int actionId) {
		}
	};

	/**
	 * When true, clear() returns at once and the release happens only through finalize, which
	 * posts _clear to the render thread.
	 */
	public static boolean autoRelease = false;
	/**
	 * The three vectors stay index-aligned: entry i of each belongs to the same file. init appends
	 * to all three together, and clear removes from all three at the same index.
	 */
	public static Vector<String> loadedActionFile = new Vector<String>();
	public static Vector<ActionGroup> loadedActionGroup = new Vector<ActionGroup>();
	public static Vector<Integer> loadedActionFileSum = new Vector<Integer>();
	/**
	 * currActionId indexes ag.actions; currentFrameID indexes that action's frames array.
	 */
	public int currActionId;
	public int currentFrameID;

	/**
	 * These start true, so a new player reports itself finished until an action is set.
	 */
	public boolean isEnd = true;
	public boolean isCurrEnd = true;
	public boolean isLastFrame = true;
	public boolean cleared;

	public ActionGroup ag;

	/**
	 * Remaining loops. playAction lowers it each time the action wraps and ends playback when it
	 * reaches exactly zero, so a negative count, e.g. -1 going to -2, -3, never ends.
	 */
	public int playCount = 0;
	private float rotateAngle;
	/**
	 * Milliseconds added to currLast per playAction call; setFps(30) makes it 1000 / 30 = 33.
	 */
	private int frame_per_mm = Sys.FRAME_PER_MM;
	private PlayerCallback call;
	/** 是否中心旋转 */
	private boolean centerRotate = false;
	/** x轴缩放 */
	public float scaleX = 1.0F;
	/** y轴缩放 */
	public float scaleY = 1.0F;

	/**
	 * Snapshot taken at the start of every playAction and restored by playBack, which undoes that
	 * one step.
	 */
	private int ls_playCnt;
	private int ls_lst_currFrameId;
	private int ls_lastAniNo;
	private boolean ls_isCurrEnd;
	private boolean ls_isEnd;
	private boolean ls_isLastFrame;
	private int ls_lst_time;

	private Object userData;
	private boolean colorFilter;
	private boolean flip;

	@Override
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

	/**
	 * Free rotation is off, anti-aliasing follows Global.spriteAntiAlias, and the texture format
	 * follows the current TextureManager.useRGBA4444 setting.
	 */
	public Playerr(String playerPath) {
		init(playerPath, false, false, Global.spriteAntiAlias,
				TextureManager.useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888);
	}

	@Deprecated
	public Playerr(String playerPath, boolean rotate) {

		init(playerPath, false, false, Global.spriteAntiAlias,
				TextureManager.useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888);
		setCenterRotateMode(rotate);

	}

	public Playerr(String playerPath, boolean centerRotate,
			boolean enableFreeRotate) {
		init(playerPath, enableFreeRotate, false, Global.spriteAntiAlias,
				TextureManager.useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888);
		// Centre rotation is kept only when free rotation is also enabled.
		setCenterRotateMode(enableFreeRotate && centerRotate);
	}

	public Playerr(String playerPath, boolean centerRotate,
			boolean enableFreeRotate, boolean linear) {
		init(playerPath, enableFreeRotate, false,
				linear, TextureManager.useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888);
		setCenterRotateMode(enableFreeRotate && centerRotate);
	}

	public Playerr(String playerPath, boolean centerRotate,
			boolean enableFreeRotate, boolean linear, Format format) {
		init(playerPath, enableFreeRotate, false, linear, format);
		setCenterRotateMode(enableFreeRotate && centerRotate);

	}

	public int getActionSum() {
		return ag.actions.length;
	}

	/**
	 * @param min
	 *            TextureFilter.Linear, Nearest
	 * @param max
	 *            TextureFilter.Linear, Nearest
	 */
	public void setFilter(TextureFilter min, TextureFilter max) {
		// Textures change only when both filters are Linear and the path allows anti-aliasing; any
		// other pair leaves them as they are. The textures belong to the shared group, so the
		// change reaches every player of that file.
		for (int k = 0; k < ag.imgSource.length; k++) {
			if (min.equals(TextureFilter.Linear)
					&& max.equals(TextureFilter.Linear)
					&& !TextureManager
							.cantAntiAlias(ag.imgSource[k].path))
				ag.imgSource[k].texture.setFilter(min, max);
		}
	}

	/**
	 * 确保图片被抗锯齿处理
	 */
	public Playerr setLinear() {
		// Unlike setLinear(boolean), this skips images that TextureManager reports cannot be
		// anti-aliased.
		for (int k = 0; k < ag.imgSource.length; k++) {
			if (TextureManager.cantAntiAlias(ag.imgSource[k].path)) {
				continue;
			}
			ag.imgSource[k].texture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
		}
		return this;
	}

	public Playerr setLinear(boolean linear) {
		for (int k = 0; k < ag.imgSource.length; k++) {
			if (linear) {
				ag.imgSource[k].texture.setFilter(TextureFilter.Linear,
						TextureFilter.Linear);
			} else {
				ag.imgSource[k].texture.setFilter(TextureFilter.Nearest,
						TextureFilter.Nearest);
			}
		}
		return this;
	}

	/**
	 * Appends ".bin" when missing. A path already loaded reuses its group and raises the count;
	 * otherwise a new group is built and registered with a count of 1. The linear filter is set on
	 * the shared group, so it also reaches other players of the same file.
	 */
	private void init(String playerPath, boolean enableFreeRotate,
			boolean longImageArray, boolean linear, Format format) {
		int index = -1;
		if (!playerPath.endsWith(".bin")) {
			playerPath += ".bin";
		}

		index = loadedActionFile.indexOf(playerPath);
		ActionGroup tmpAniGroup;
		if (index != -1) {

			tmpAniGroup = loadedActionGroup.elementAt(index);
			int sum = ((Integer) loadedActionFileSum.elementAt(index))
					.intValue();
			loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
			ag = tmpAniGroup;
		} else {
			// The global flag is switched to the requested format only around the ActionGroup
			// construction and restored afterwards, so later code sees the caller's previous
			// setting.
			boolean isRgba4444 = TextureManager.useRGBA4444;
			if(format == Format.RGBA4444){
				TextureManager.useRGBA4444 = true;
			}else{
				TextureManager.useRGBA4444 = false;
			}
			tmpAniGroup = new ActionGroup(playerPath, enableFreeRotate,
					longImageArray);
			TextureManager.useRGBA4444 = isRgba4444;
			ag = tmpAniGroup;
			loadedActionFile.addElement(playerPath);
			loadedActionGroup.addElement(ag);

			loadedActionFileSum.addElement(new Integer(1));

		}
		if (linear) {
			setLinear();
		}

		ag.addPlayer(this);

	}

	/**
	 * Leaves the player in the finished state: all three end flags are true, and the loop count is
	 * 0.
	 */
	public void reset() {
		currentFrameID = 0;
		currLast = 0;
		currActionId = 0;
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
	}

	public void setLoopCount(int playCount) {
		this.playCount = playCount;
	}

	/**
	 * Restarts the action from frame 0 but keeps isLastFrame and playCount as they were.
	 */
	public void setAction(int actId) {
		currActionId = actId;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;

		listener.actionChanged(actId);
	}

	/**
	 * With reset false, only the action id changes; the frame index, timer and end flags carry
	 * over.
	 */
	public void setAction(int actId, boolean reset) {
		currActionId = actId;
		if (reset) {
			currentFrameID = 0;
			currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}

		listener.actionChanged(actId);
	}

	public void setAction(int actionId, int playCount) {
		currActionId = actionId;
		this.playCount = playCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;

		listener.actionChanged(actionId);
	}

	public void setAction(int actionId, int playCount, boolean reset) {
		currActionId = actionId;
		this.playCount = playCount;
		if (reset) {
			currentFrameID = 0;
			currLast = 0;
			isEnd = false;
			isCurrEnd = false;
		}
		listener.actionChanged(actionId);
	}
	
	public void setFlip(boolean f){
		flip = f;
	}

	/**
	 * Same as setAction(int, int), but also clears isLastFrame.
	 */
	public void setAction1(int actionId, int playCount) {
		currActionId = actionId;
		this.playCount = playCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;

		listener.actionChanged(actionId);
	}

	public void notifyFinish() {
		if (call != null) {
			call.callback();
		}
	}

	public void setFinishCallback(PlayerCallback call) {
		this.call = call;
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	public void playAction(int playCount) {
		playAction(currActionId, playCount);
	}

	/**
	 * Restores the snapshot saved by the last playAction; calling it twice restores the same
	 * snapshot again.
	 */
	public void playBack() {
		this.isEnd = ls_isEnd;
		this.isCurrEnd = ls_isCurrEnd;
		this.isLastFrame = ls_isLastFrame;
		this.currActionId = ls_lastAniNo;
		this.currentFrameID = ls_lst_currFrameId;
		this.currLast = ls_lst_time;
		this.playCount = ls_playCnt;
	}

	/**
	 * 播放actionId指定的动画;playCount为动画播放的次数 . <br>
	 * 
	 * @param actionId
	 * @param playCount
	 */
	public void playAction(int actionId, int playCount) {
		// The snapshot is taken before any early return, so playBack works even after a call that
		// only flagged the end.
		ls_isEnd = this.isEnd;
		ls_isCurrEnd = this.isCurrEnd;
		ls_isLastFrame = this.isLastFrame;
		ls_lastAniNo = this.currActionId;
		ls_lst_currFrameId = this.currentFrameID;
		ls_lst_time = this.currLast;
		ls_playCnt = this.playCount;

		this.isEnd = false;
		this.isCurrEnd = false;
		// An action id past the table marks the player ended and changes nothing else.
		if (actionId >= ag.actions.length) {
			this.isEnd = true;
			this.isCurrEnd = true;
			return;
		}
		if (currActionId == actionId
				&& ag.actions[currActionId].frames.length <= currentFrameID) {
			this.isEnd = true;
			this.isCurrEnd = true;
			return;
		}
		// Switching actions restarts the frame, the timer and the loop count; calling again with
		// the same action keeps the progress.
		if (currActionId != actionId) {
			currActionId = actionId;
			currentFrameID = 0;
			currLast = 0;
			this.playCount = playCount;
		}
		// A count used up to zero is refilled from the argument, so calling again after the end
		// starts a new round.
		if (this.playCount == 0) {
			this.playCount = playCount;
		}
		boolean needNotify = false;
		// Example with frame_per_mm 33 and lastTime 100: calls leave currLast at 33, 66, 99 and
		// 132, and the fifth call sees 132 >= 100, resets the timer, moves to the next frame and
		// adds 33.
		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
				currentFrameID++;
				isLastFrame = false;
			} else {
				// Wrapping returns to frame 0 and sets isCurrEnd on every pass, but isEnd only
				// when the last loop is used up.
				isLastFrame = true;
				currentFrameID = 0;
				this.playCount--;
				if (this.playCount == 0) {
					isEnd = true;
					needNotify = true;
				}
				isCurrEnd = true;

			}
		}

		// The timer advances after the frame check, so right after a frame change currLast equals
		// one step, which isFirstFrame relies on.
		currLast += frame_per_mm;
		// The callback runs after all state is updated, so it sees isEnd already true.
		if (needNotify)
			notifyFinish();
	}

	/**
	 * Integer division: 60 fps gives 16 ms, fps above 1000 gives 0 and stops the timer, and fps 0
	 * throws ArithmeticException.
	 */
	public void setFps(int fps) {
		frame_per_mm = 1000 / fps;
	}

	public void paint(Graphics g) {

		// Draws at the centre of the HUD.
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);

	}

	public void paint(Graphics g, CollisionArea collision) {
		paint(g, collision.centerX(), collision.centerY());
	}

	public void paint(Graphics g, float offX, float offY) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		// The colour filter switches to additive blending for this frame only, and the call below
		// restores normal alpha blending.
		if(colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		// The flipped path ignores rotateAngle and centerRotate.
		if(flip){
			frame.paintFrameFlipX(g, offX, offY, scaleX, scaleY);
		}else
			frame.paintFrame(g, offX, offY, rotateAngle, centerRotate, scaleX,
					scaleY);
		if(colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void paintFlipX(Graphics g, float offX, float offY) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		if(colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		frame.paintFrameFlipX(g, offX, offY, scaleX, scaleY);
		if(colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Scene2d drawing does nothing here; drawing goes through paint or paintActor.
	 */
	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {

	}

	public void paintActor(Graphics g, float offX, float offY) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		if(colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

		// The actor tint, position, rotation and scale are combined with this player's own values,
		// and the colour is set back to opaque white afterwards.
		g.setColor(color.r, color.g, color.b, color.a);

		frame.paintFrame(g, x + offX, y + offY, rotateAngle + rotation,
				centerRotate, super.scaleX * this.scaleX, super.scaleY * this.scaleY);
		g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		if(colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setCenterRotateMode(boolean centerRotate) {
		this.centerRotate = centerRotate;
	}

	/**
	 * 判断两个块是否发生碰撞
	 * 
	 * @param collision1
	 *            : 动画中的第一组CollisionArea
	 * @param collide1PosX
	 *            : 第一组CollisionArea的X坐标
	 * @param collide1PosY
	 *            : 第一组CollisionArea的Y坐标
	 * @param collision2
	 *            : 动画中的第二组CollisionArea
	 * @param collide2PosX
	 *            : 第二组CollisionArea的X坐标
	 * @param collide2PosY
	 *            : 第二组CollisionArea的Y坐标
	 */
	public static boolean isCollision(CollisionArea[] collision1,
			int collide1PosX, int collide1PosY, CollisionArea[] collision2,
			int collide2PosX, int collide2PosY) {
		// Returns true as soon as any pair of areas intersects after each set is shifted by its
		// position; null or empty arrays give false.
		if (collision1 == null | collision2 == null) {
			return false;
		}
		for (int i = 0; i < collision1.length; i++) {
			CollisionArea r1 = (CollisionArea) collision1[i];
			for (int j = 0; j < collision2.length; j++) {
				CollisionArea r2 = (CollisionArea) collision2[j];
				if (Tool.intersects(r1.x + collide1PosX, r1.y + collide1PosY,
						r1.width, r1.height, r2.x + collide2PosX, r2.y
								+ collide2PosY, r2.width, r2.height)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断两个块是否发生碰撞，只比较指定类型的块
	 * 
	 * @param collision1
	 *            : 动画中的第一组CollisionArea
	 * @param collide1PosX
	 *            : 第一组CollisionArea的X坐标
	 * @param collide1PosY
	 *            : 第一组CollisionArea的Y坐标
	 * @param type1
	 *            : 第一组中参与比较的块类型
	 * @param collision2
	 *            : 动画中的第二组CollisionArea
	 * @param collide2PosX
	 *            : 第二组CollisionArea的X坐标
	 * @param collide2PosY
	 *            : 第二组CollisionArea的Y坐标
	 * @param type2
	 *            : 第二组中参与比较的块类型
	 */
	public static boolean isCollision(CollisionArea[] collision1,
			float collide1PosX, float collide1PosY, int type1,
			CollisionArea[] collision2, float collide2PosX, float collide2PosY,
			int type2) {
		if (collision1 == null | collision2 == null) {
			return false;
		}
		for (int i = 0; i < collision1.length; i++) {
			CollisionArea r1 = (CollisionArea) collision1[i];
			// Only areas whose type matches are compared; other areas in either array are skipped.
			if (r1.type != type1)
				continue;
			for (int j = 0; j < collision2.length; j++) {
				CollisionArea r2 = (CollisionArea) collision2[j];
				if (r2.type != type2)
					continue;
				if (Tool.intersects(r1.x + collide1PosX, r1.y + collide1PosY,
						r1.width, r1.height, r2.x + collide2PosX, r2.y
								+ collide2PosY, r2.width, r2.height)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取当前的 Farme.
	 * 
	 * @return currentFrame.
	 */
	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	/**
	 * get lastFrame.
	 * 
	 * @return lastFrame .
	 */
	public Frame getLastFrame() {
		// At frame 0 this returns frame 0 instead of wrapping to the last frame.
		int lastFrameId = currentFrameID - 1;
		if (currentFrameID == 0) {
			lastFrameId = 0;
		}
		return ag.actions[currActionId].frames[lastFrameId];
	}

	public Rectangle getRectangle(int farmeId) {
		// The frame id is read from the current action, not from the group-wide frame table.
		return ag.actions[currActionId].frames[farmeId].getRectangle();
	}

	/*
	 * 动画运行到结尾时返回 true
	 */
	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * action 每次动画播放结束后都会返回true.
	 */
	public boolean isCurrEnd() {
		return isCurrEnd;
	}

	public void setEnd(boolean bool) {
		isEnd = bool;
	}

	/*
	 * 动画运行到结尾时返回 true
	 */
	public boolean isLastFrame() {
		return isLastFrame;
	}

	/**
	 * 结束当前Action.
	 */
	public void endAction() {
		// Jumps to the last frame with the loop count at 0; a later playAction refills the count
		// from its argument.
		playCount = 0;
		isLastFrame = true;
		currentFrameID = ag.actions[currActionId].frames.length - 1;
		isEnd = true;
		isCurrEnd = true;
	}

	public Frame getFrame(int frameID) {
		// Indexes the group-wide frame table, not the current action's frames.
		return ag.frames[frameID];
	}

	public Action getAction(int actionID) {
		return ag.actions[actionID];

	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	public boolean cleared() {
		return cleared;
	}

	public void clear() {
		// Repeated calls do nothing, and in autoRelease mode the release is left to finalize.
		if (cleared) {
			return;
		}

		if (autoRelease) {
			return;
		}
		// Set before the lookup, so a missing entry is logged once and later calls return early.
		cleared = true;
		int index = loadedActionFile.indexOf(ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr[" + ag.path
					+ "]");
			return;
		}
		int sum = ((Integer) loadedActionFileSum.elementAt(index)).intValue();
		// Other players still use the group, so only the count drops; the last user removes all
		// three entries at the same index and clears the group.
		if (sum > 1) {
			loadedActionFileSum.setElementAt(new Integer(sum - 1), index);
		} else {
			loadedActionFile.removeElementAt(index);
			loadedActionGroup.removeElementAt(index);
			ag.clear();
			loadedActionFileSum.removeElementAt(index);
		}
		ag.removePlayer(this);
	}

	public void reload() {
		ag.reload();
	}

	/**
	 * Same release as clear without the autoRelease check; it runs from the runnable posted by
	 * finalize.
	 */
	synchronized private void _clear() {
		if (cleared) {
			return;
		}

		cleared = true;
		int index = loadedActionFile.indexOf(ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr[" + ag.path
					+ "]");
			return;
		}
		int sum = ((Integer) loadedActionFileSum.elementAt(index)).intValue();
		if (sum > 1) {
			loadedActionFileSum.setElementAt(new Integer(sum - 1), index);
		} else {
			loadedActionFile.removeElementAt(index);
			loadedActionGroup.removeElementAt(index);
			ag.clear();
			loadedActionFileSum.removeElementAt(index);
		}
		ag.removePlayer(this);
	}

	/**
	 * 动画指定动作中是否包含碰撞信息.
	 * 
	 * @param actionId
	 */
	public boolean withCollisionBlock(int actionId) {
		Action ac = ag.actions[actionId];
		for (int i = 0; i < ac.frames.length; i++) {
			Frame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				// Type 0 marks a collision block and type 1, below, a hurt block, as the doc
				// comments state; it returns true at the first match in any frame.
				if (fm.collides[j].type == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 动画指定动作中是否包含受击信息.
	 * 
	 * @param actionId
	 */
	public boolean withHurtBlock(int actionId) {
		Action ac = ag.actions[actionId];
		for (int i = 0; i < ac.frames.length; i++) {
			Frame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Clears every group and empties the registry whatever the counts are; a player still holding
	 * a group afterwards finds no entry when cleared and only logs.
	 */
	public static void clearAll() {

		for (int i = 0; i < loadedActionGroup.size(); i++) {
			loadedActionGroup.get(i).clear();
		}

		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	/*
	 * 当前帧刚开始播放时返回 true
	 */
	public boolean isFirstFrame() {
		// Right after a frame change currLast equals one step, because it is reset to 0 and then
		// advanced once by frame_per_mm.
		return currLast == frame_per_mm;
	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	public int getCurrActionFrameSum() {
		return ag.actions[currActionId].frames.length;
	}

	/**
	 * Milliseconds spent in the current frame, compared against the frame's lastTime.
	 */
	public int currLast;

	/**
	 * The order of the six values must match load; the ints are written as shorts.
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
		dataBase.putShort(currActionId);
		dataBase.putShort(currentFrameID);
		dataBase.putShort(currLast);
		dataBase.putShort(playCount);
		dataBase.putBool(isEnd);
		dataBase.putBool(isLastFrame);
	}

	/**
	 * Reads the fields in the order save writes them; isCurrEnd and the loop snapshot are not
	 * restored.
	 */
	public void load(DataInputStream dis) throws IOException {
		currActionId = dis.readShort();
		currentFrameID = dis.readShort();
		currLast = dis.readShort();
		playCount = dis.readShort();
		isEnd = dis.readBoolean();
		isLastFrame = dis.readBoolean();
	}

	public void setScale(float scale) {
		this.scaleX = scale;
		this.scaleY = scale;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public interface ActionChangeListener {
		public void actionChanged(int actionId);
	}

	public void setUserData(Object obj) {
		this.userData = obj;
	}

	public Object getUserData() {
		return userData;
	}

	public void setRotate(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setColorFilterDraw(boolean f) {
		colorFilter = f;
	}

	public void addActionChangeListener(ActionChangeListener a) {
		listener = a;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
