/*
 * Loads a binary sprite animation description from a path and holds its images, modules, frames
 * and actions, sharing loaded images across all groups through a static reference-counted cache.
 * The constructors call read, which reads the image count and paths, takes each image from the
 * cache, then reads modules, frames and actions in that fixed stream order. Each module is cut
 * from one image as a texture region. clear gives back this group's cache references and drops its
 * data; reload runs clear and then read again. Players are tracked separately in a growable array
 * through addPlayer and removePlayer.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class ActionGroup {
	public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
	public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";
	public static final String DEF_ENABLE_AVATAR = "enableAvatar";
	public static final String DEF_ENABLE_LONG_IMAGE_ARRAY = "long-image-array";
	/**
	 * Current capacity of players; addPlayer doubles it when sequential filling has reached it and
	 * no slot is free.
	 */
	public int PLAYER_BUFF_SIZE = 16;
	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
	/**
	 * Next slot addPlayer fills in order; removePlayer never lowers it, so freed slots are reused
	 * only once this reaches the capacity.
	 */
	public int playerBuffIndex = 0;
	public String path;
	public String[] imgPath;
	public Image[] imgSource;
	public Action[] actions;
	public Module[] modules;
	public Frame[] frames;
	/**
	 * 是否支持Action具有偏移值
	 */
	public boolean enableActionOffset;
	/**
	 * 是否启用独立旋转
	 */
	public boolean enableFreeRotate;
	/**
	 * 是否启用头像
	 */
	public boolean enableAvatar;

	/**
	 * 是否支持超过256张的图片
	 */
	public boolean longImageArray;
	/**
	 * 是否为连接文件
	 */
	public boolean isLinkFile;

	@Deprecated
	public boolean smooth;

	/**
	 * Three vectors shared by every group and kept parallel by index: image path key, loaded
	 * Image, and how many image slots across all groups refer to it.
	 */
	private static Vector<String> textureKeys = new Vector<String>();
	private static Vector<Image> textureBuffers = new Vector<Image>();
	private static Vector<Integer> textureSums = new Vector<Integer>();

	/**
	 * Set by clear so that a second call does not decrement the shared counts again; reload resets
	 * it.
	 */
	private boolean cleared;

	private int loadedIndex;

	public ActionGroup() {
		super();
	}

	/**
	 * Leaves longImageArray false, so the image count and module image indices are read as single
	 * unsigned bytes.
	 */
	public ActionGroup(String path, boolean enableFreeRotate) {
		super();
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			read(din, enableFreeRotate);
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ActionGroup(String path, boolean enableFreeRotate, boolean longImageArray) {
		super();
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;
		this.longImageArray = longImageArray;
		try {
			if (Global.ENABLE_LOG)
				System.out.println("Load ActionGroup " + path);
			DataInputStream din = Tool.getDataInputStream(path);
			read(din, enableFreeRotate);
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	public void resetModulesVisible() {
		for (int i = 0; i < modules.length; i++) {
			modules[i].setVisible(true);
		}
	}

	public void addPlayer(Playerr player) {
		boolean added = false;
		// Once sequential filling reaches capacity, a slot nulled by removePlayer is reused first,
		// and only if none exists is the array doubled. Example: 16 slots full and none free, so
		// capacity becomes 32, the player goes to index 16 and playerBuffIndex becomes 17.
		if (playerBuffIndex == PLAYER_BUFF_SIZE) {
			for (int i = 0; i < players.length; i++) {
				if (players[i] == null) {
					players[i] = player;
					return;
				}
			}
			if (!added) {
				PLAYER_BUFF_SIZE <<= 1;
				Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
				System.arraycopy(this.players, 0, players, 0, this.players.length);
				this.players = players;
				this.players[PLAYER_BUFF_SIZE >> 1] = player;
			}
			playerBuffIndex++;
		} else {
			players[playerBuffIndex] = player;
			playerBuffIndex++;
		}
	}

	/**
	 * Players are compared with equals, and only the first matching slot is nulled.
	 */
	public void removePlayer(Playerr player) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] == null) {
				continue;
			}
			if (players[i].equals(player)) {
				players[i] = null;
				break;
			}
		}
	}

	/**
	 * Logs each cached key with its reference count, then switches logging to none rather than
	 * back to its earlier level.
	 */
	public static void printMemoryUse() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		Gdx.app.debug("cat-engine", "================MEMORY USE(ActionGroup)===================");
		Gdx.app.debug("cat-engine",
				"Auth datas with:" + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < textureKeys.size(); i++) {
			Gdx.app.debug("cat-engine",
					"name: [" + textureKeys.get(i) + "], instance = " + String.valueOf(textureSums.get(i)));
		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
		Gdx.app.setLogLevel(Application.LOG_NONE);
	}

	private void read(DataInputStream din, boolean enableFreeRotate) {
		try {
			int size = 0;
			// The count is stored as an int or as a signed byte; adding 256 reads the byte as
			// unsigned, e.g. a stored -56 becomes 200, giving 0 to 255 images.
			if (longImageArray) {
				size = din.readInt();
			} else {
				size = din.readByte();
				if (size < 0)
					size += 256;
			}
			imgPath = new String[size];
			imgSource = new Image[size];
			for (int i = 0; i < size; i++) {
				imgPath[i] = Sys.spriteRoot + din.readUTF() + Sys.imageSuffix;
				// Duplicate paths are only logged; each copy still takes its own cache reference,
				// and clear releases one per copy.
				for (int j = 0; j < i; j++) {
					if (imgPath[i].equals(imgPath[j])) {
						Gdx.app.error("cat-engine", "Sprite Image Duplicate " + imgPath[i]);
					}
				}
				Image mTexture = getTextureFromBuffer(imgPath[i]);
				imgSource[i] = mTexture;
			}
			// Images are loaded first because each module builds its texture region from the
			// imgSource entry at its imgIndex.
			int sum = din.readShort();
			modules = new Module[sum];
			for (int i = 0; i < sum; i++) {
				modules[i] = new Module();
				modules[i].read(i, din, this, longImageArray);
				modules[i].setTextureRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x,
						modules[i].y, modules[i].width, modules[i].height));
				modules[i].image = imgSource[modules[i].imgIndex];
			}
			sum = din.readShort();
			frames = new Frame[sum];
			for (int i = 0; i < sum; i++) {
				frames[i] = new Frame(this);
				frames[i].read(i, din, this);
			}
			sum = din.readShort();
			actions = new Action[sum];
			for (int i = 0; i < sum; i++) {
				actions[i] = new Action();
				actions[i].read(i, din, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		if (cleared)
			return;
		cleared = true;
		Vector<String> ptextureKeys = new Vector<String>();
		Vector<Image> ptextureBuffers = new Vector<Image>();
		Vector<Integer> ptextureSums = new Vector<Integer>();
		Gdx.app.debug("cat-engine", "clear " + path + " - " + textureKeys.size() + " " + textureBuffers.size() + " "
				+ textureSums.size());
		for (int i = 0; i < imgPath.length; i++) {
			for (int j = 0; j < textureKeys.size(); j++) {
				// Only the first matching key is handled; keys are unique because
				// getTextureFromBuffer adds one only on a miss.
				if (textureKeys.get(j).equals(imgPath[i])) {
					// check size
					if (textureSums.size() > j) {
						int sum = textureSums.get(j);
						// The last reference recycles the image and marks the entry with a count
						// of zero for removal; otherwise the count just drops by one.
						if (sum == 1) {
							// clear
							ptextureKeys.add(textureKeys.get(j));
							ptextureBuffers.add(textureBuffers.get(j));
							ptextureSums.add(j);
							textureSums.set(j, 0);
							imgSource[i].recycle();
						} else if (sum > 1) {
							textureSums.set(j, sum - 1);
						}
					} else {
						// there has been an error
						Gdx.app.error("cat-engine",
								"===========================================================Clear Image Error "
										+ path);
					}
					break;
				}
			}
		}
		textureKeys.removeAll(ptextureKeys);
		textureBuffers.removeAll(ptextureBuffers);
		// clear the textureSums related data
		for (int i = 0; i < textureSums.size(); i++) {
			// Zero counts are exactly the entries whose keys were removed above, so dropping them
			// keeps the vectors aligned by index; i is decremented because the next element shifts
			// into position i.
			if (textureSums.get(i) == 0) {
				textureSums.removeElementAt(i);
				i--;
			}
		}
		// Drops this group's data; modules, frames and actions each clear their own references
		// first.
		for (int i = 0; i < imgSource.length; i++) {
			imgSource[i] = null;
		}
		imgSource = null;
		for (int i = 0; i < modules.length; i++) {
			modules[i].clear();
			modules[i] = null;
		}
		modules = null;
		for (int i = 0; i < frames.length; i++) {
			frames[i].clear();
			frames[i] = null;
		}
		frames = null;
		for (int i = 0; i < actions.length; i++) {
			actions[i].clear();
			actions[i] = null;
		}
		actions = null;
		for (int i = 0; i < imgPath.length; i++) {
			imgPath[i] = null;
		}
		imgPath = null;
	}

	/**
	 * Recycles every cached image and empties all three vectors whatever the reference counts, so
	 * it affects every group at once.
	 */
	public static void clearAll() {
		textureKeys.clear();
		for (int i = 0; i < textureBuffers.size(); i++) {
			textureBuffers.get(i).recycle();
		}
		textureBuffers.clear();
		textureSums.clear();
	}

	/**
	 * Linear search by key: a hit adds one to that entry's count and returns the shared Image, and
	 * a miss loads the image and caches it with a count of 1. loadedIndex records the hit index,
	 * or -1 after a fresh load.
	 */
	public Image getTextureFromBuffer(String key) {
		int targetIndex = -1;
		for (int i = 0; i < textureKeys.size(); i++) {
			if (textureKeys.get(i).equals(key)) {
				targetIndex = i;
				break;
			}
		}
		if (targetIndex != -1) {
			textureSums.set(targetIndex, textureSums.get(targetIndex) + 1);
			loadedIndex = targetIndex;
			return textureBuffers.get(targetIndex);
		} else {
			Image img = null;
			try {
				img = Image.createImage(key);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// add a new index
			textureKeys.add(key);
			textureBuffers.add(img);
			textureSums.add(new Integer(1));
			loadedIndex = -1;
			return img;
		}
	}

	public String toString() {
		return "frames=" + (frames == null ? "null" : frames.length + "") + " action="
				+ (actions == null ? "null" : actions.length + "");
	}

	/**
	 * Clearing first releases this group's cache references before read takes new ones, keeping
	 * the counts balanced; cleared is reset so the reloaded data can be cleared later.
	 */
	public void reload() {
		String path = this.path;
		clear();
		cleared = false;
		try {
			System.out.println("Reload ActionGroup " + path);
			DataInputStream din = Tool.getDataInputStream(path);
			read(din, enableFreeRotate);
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
