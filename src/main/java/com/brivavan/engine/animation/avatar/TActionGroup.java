/*
 * Loads one avatar data file into images, modules, frames, actions, schemes and scheme groups, in
 * that order, because each later section refers to earlier arrays by index (modules to imgSource,
 * frames to modules, actions to frames). All instances share images through three static parallel
 * vectors of path, image and reference count. getTextureFromBuffer adds a reference for each image
 * path read, and clear releases this instance's references once, recycling an image when its count
 * reaches zero. The class also keeps a growable array of TPlayerr instances.
 */
package com.brivavan.engine.animation.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TActionGroup {
	public String path;

	public Image[] imgSource;
	public String[] imgPath;

	public TFrame[] frames;
	public TSchemeGroup[] groups;
	public TAction[] actions;
	public TScheme[] schemes;
	public TModule[] modules;

	/**
	 * Current capacity of players; addPlayer doubles it when the array is full and has no free
	 * slot.
	 */
	public int PLAYER_BUFF_SIZE = 16;
	public TPlayerr[] players = new TPlayerr[PLAYER_BUFF_SIZE];
	/**
	 * Next slot for appending. removePlayer never lowers it, so freed slots are reused only once
	 * it reaches capacity.
	 */
	public int playerBuffIndex = 0;
	public Vector<Property> properties = new Vector<Property>();

	/**
	 * 已经删除过的标记
	 */
	private boolean cleared;

	public TActionGroup() {
	}

	public TActionGroup(String path) {
		super();
		this.path = path;
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			read(din);
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetModulesVisible() {
		for (int i = 0; i < modules.length; i++) {
			modules[i].setVisible(true);
		}
	}

	/**
	 * Appends while playerBuffIndex is below capacity. At capacity, it fills the first null slot
	 * left by removePlayer without moving the index. If there is none, it doubles the array and
	 * puts the player at the old length: the 17th add with 16 full slots goes to index 16, and the
	 * index becomes 17.
	 */
	public void addPlayer(TPlayerr player) {
		boolean added = false;
		if (playerBuffIndex == PLAYER_BUFF_SIZE) {
			for (int i = 0; i < players.length; i++) {
				if (players[i] == null) {
					players[i] = player;
					return;
				}
			}
			if (!added) {
				PLAYER_BUFF_SIZE = PLAYER_BUFF_SIZE << 1;
				TPlayerr[] temp = new TPlayerr[PLAYER_BUFF_SIZE];
				System.arraycopy(players, 0, temp, 0, players.length);
				players = temp;
				players[PLAYER_BUFF_SIZE >> 1] = player;
			}
			playerBuffIndex++;
		} else {
			players[playerBuffIndex++] = player;
		}
	}

	/**
	 * Nulls only the first slot equal to the player; the array keeps its length and later entries
	 * keep their positions.
	 */
	public void removePlayer(TPlayerr player) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].equals(player)) {
				players[i] = null;
				break;
			}
		}
	}

	/** 纹理资源缓存 key:path **/
	private static Vector<String> textureKeys = new Vector<String>();
	/** 纹理资源缓存 **/
	private static Vector<Image> textureBuffers = new Vector<Image>();
	/** 纹理资源对应的引用数 **/
	private static Vector<Integer> textureSums = new Vector<Integer>();

	/**
	 * Raises the log level to debug to print each cached path with its reference count, then sets
	 * it to LOG_NONE rather than back to the earlier level.
	 */
	public static void printMemoryUse() {
		Gdx.app.setLogLevel(Gdx.app.LOG_DEBUG);
		Gdx.app.debug("cat-engine", "================MEMORY USE(ActionGroup)===================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < textureKeys.size(); i++) {
			Gdx.app.debug("cat-engine", "name: [" + textureKeys.get(i) + "], instance = " + textureSums.get(i));
		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
		Gdx.app.setLogLevel(Gdx.app.LOG_NONE);
	}

	/**
	 * Deduplicates the header properties by data_name, keeping the first of each name; the leading
	 * UTF string is read and discarded. Any exception is printed and stops reading, leaving the
	 * later arrays unset.
	 */
	private void read(DataInputStream din) {
		try {
			properties.clear();
			din.readUTF();
			int headLen = din.readInt();
			for (int i = 0; i < headLen;) {
				Property pp = new Property();
				pp.read(din);
				boolean newp = true;
				for (Property p : properties) {
					if (p.data_name.equals(pp.data_name)) {
						newp = false;
						break;
					}
				}
				if (newp) {
					properties.add(pp);
				}
				i++;
			}

			int i,j;

			int size = din.readInt();
			imgPath = new String[size];
			imgSource = new Image[size];
			for (i = 0; i < size; i++) {
				// Turns each image name into a full path: "hero" with the default roots gives
				// "td/rpg/timothy/hero.png". A repeated path is only logged; it is still loaded
				// and adds another reference, which clear later releases again.
				imgPath[i] = Sys.avatarRoot + din.readUTF() + Sys.imageSuffix;
				for (j = 0; j < i; j++) {
					if (imgPath[i].equals(imgPath[j]))
						Gdx.app.error("cat-engine", "Sprite Image Error " + path);
				}
				Image mTexture = getTextureFromBuffer(imgPath[i]);
				imgSource[i] = mTexture;
			}
			size = din.readInt();
			modules = new TModule[size];
			for (i = 0; i < size; i++) {
				modules[i] = new TModule();
				modules[i].read(i, din, this);
				// Top-level modules get their texture region here, after read, because the region
				// uses the module's own x, y, width, height and imgIndex.
				modules[i].setRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x, modules[i].y, modules[i].width, modules[i].height));
			}
			size = din.readInt();
			frames = new TFrame[size];
			for (i = 0; i < size; i++) {
				frames[i] = new TFrame(this);
				frames[i].read(i, din, this);
			}
			size = din.readInt();
			actions = new TAction[size];
			for (i = 0; i < size; i++) {
				actions[i] = new TAction();
				actions[i].read(i, din, this);
			}
			size = din.readInt();
			schemes = new TScheme[size];
			for (i = 0; i < size; i++) {
				schemes[i] = new TScheme();
				schemes[i].read(din, modules.length);
			}
			size = din.readInt();
			groups = new TSchemeGroup[size];
			for (i = 0; i < size; i++) {
				groups[i] = new TSchemeGroup();
				groups[i].read(this, din);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TSchemeGroup getSchemeGroup(String name) {
		for (int i = 0; i < groups.length; i++) {
			if (groups[i].name.equals(name)) {
				return groups[i];
			}
		}
		return null;
	}

	private int loadedIndex;

	/**
	 * The cleared flag makes a second call do nothing, so references are released only once. For
	 * each image path, the matching cache entry's count drops by one; a count of one goes to zero
	 * and the image is recycled. Example: two groups sharing a path give a count of 2, clearing
	 * the first leaves 1 and keeps the image, and clearing the second recycles it.
	 */
	public void clear() {
		if (cleared) {
			return;
		}
		cleared = true;
		Vector<String> ptextureKeys = new Vector<String>();
		Vector<Image> ptextureBuffers = new Vector<Image>();
		Vector<Integer> ptextureSums = new Vector<Integer>();
		Gdx.app.debug("cat-engine", "clear " + path + " - " + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < imgPath.length; i++) {
			for (int j = 0; j < textureKeys.size(); j++) {
				if (textureKeys.get(j).equals(imgPath[i])) {
					if (textureSums.size() > j) {
						int sum = textureSums.get(j);
						if (sum == 1) {
							ptextureKeys.add(textureKeys.get(j));
							ptextureBuffers.add(textureBuffers.get(j));
							ptextureSums.add(j);
							sum = 0;
							textureSums.set(j, sum);
							imgSource[i].recycle();
						} else if (sum > 1) {
							sum--;
							textureSums.set(j, sum);
						}
					} else {
						Gdx.app.error("cat-engine", "===========================================================Clear Image Error " + path);
					}
					break;
				}
			}
		}
		// Removal waits until after the loop so cache indices stay valid while matching. Zero
		// counts are then removed one by one, which keeps the three vectors aligned. Keys are
		// unique because getTextureFromBuffer adds one only on a miss.
		textureKeys.removeAll(ptextureKeys);
		textureBuffers.removeAll(ptextureBuffers);
		for (int i = 0; i < textureSums.size(); i++) {
			if (textureSums.get(i) == 0) {
				textureSums.removeElementAt(i);
				i--;
			}
		}
		for (int i = 0; i < imgSource.length; i++) {
			imgSource[i] = null;
		}
		imgSource = null;
	}

	/**
	 * Empties the whole cache and recycles every image regardless of reference counts, which
	 * affects all instances at once.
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
	 * Searches the keys linearly. On a hit, the count goes up by one and the cached image is
	 * returned; on a miss, the image is loaded and stored with count 1. loadedIndex records the
	 * hit index, or -1 after a load.
	 */
	public Image getTextureFromBuffer(String key) {
		int targetIndex = -1;
		for (int i = 0; i < textureKeys.size(); i++) {
			if (textureKeys.get(i).equals(key)) {
				targetIndex = i;
				break;
			}
		}
		Image img = null;
		if (targetIndex != -1) {
			int sum = textureSums.get(targetIndex);
			sum++;
			textureSums.set(targetIndex, sum);
			img = textureBuffers.get(targetIndex);
			loadedIndex = targetIndex;
		} else {
			try {
				// If loading throws IOException, the exception is printed and a null image is
				// still cached under the key with count 1.
				img = Image.createImage(key);
			} catch (IOException e) {
				e.printStackTrace();
			}
			textureKeys.add(key);
			textureBuffers.add(img);
			textureSums.add(new Integer(1));
			loadedIndex = -1;
		}
		return img;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("frames=").append(frames == null ? "null" : "" + frames.length).append(" action=").append(actions == null ? "null" : "" + actions.length);
		return sb.toString();
	}

	/**
	 * When no scheme has the name, a message is printed and a new array of zeros, one per module,
	 * is returned instead of null.
	 */
	public int[] getScheme(String name) {
		for (int i = 0; i < schemes.length; i++) {
			if (schemes[i].name.equals(name)) {
				return schemes[i].schemes;
			}
		}
		System.out.println("无法取到人物：" + name);
		int[] result = new int[modules.length];
		return result;
	}

	/**
	 * Has no bounds checks, so an invalid group or id throws ArrayIndexOutOfBoundsException.
	 */
	public int[] getScheme(int group, int id) {
		return groups[group].schemes[id].schemes;
	}

	public TFrame getFrame(int i) {
		return frames[i];
	}
}
