/*
 * Caches textures by path with a reference count, so repeated loads share one Texture and it is
 * disposed only when the last reference is unloaded. Four parallel lists hold name, texture, count
 * and read location at the same index. Every add and removal touches all four together, which
 * keeps the indices aligned. On a cache miss, getTexture reads either from packed data registered
 * through setUseImagePackage, matched by file name, or from the file itself through CatFileReader.
 * The reload methods rebuild textures in place from each entry's stored name and location.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Tool;

import java.util.ArrayList;

public class TextureManager {
	// 是否使用Linear对纹理采样
	private final static boolean linear = false;
	private final static boolean buffTexture = true;

	/**
	 * Index i in this list and in the three below describes one cached texture, so an entry must
	 * never be added to or removed from one list alone.
	 */
	private static ArrayList<String> texturesName = new ArrayList<String>();
	private static ArrayList<Texture> textures = new ArrayList<Texture>();
	private static ArrayList<Integer> texturesSum = new ArrayList<Integer>();
	private static ArrayList<Integer> textureLocation = new ArrayList<Integer>();

	/**
	 * Estimates memory at 4 bytes per pixel whatever the format; for example, a 1024x1024 texture
	 * counts as 4 MB. Logging is left at LOG_NONE afterward, whatever level was set before.
	 */
	public static void printMemoryUse() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		Gdx.app.debug("cat-engine", "===============MEMORY USE(TextureManager)=================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + texturesName.size() + " " + textures.size() + " " + texturesSum.size());
		for (int i = 0; i < texturesName.size(); i++) {
			Gdx.app.debug("cat-engine", "name: [" + texturesName.get(i) + "], instance = " + texturesSum.get(i));
		}
		long size = 0;
		for (Texture t : textures) {
			size += t.getWidth() * t.getHeight() * 4;
		}
		System.out.println("Total texture memory = " + Tool.scaleNum(2, size / 1024 / 1024.0f) + "MB");
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
		Gdx.app.setLogLevel(Application.LOG_NONE);
	}

	public static boolean useImagePackage = false;

	public static boolean useRGBA4444 = false;

	public static ArrayList<String> nearestTextureName = new ArrayList<String>();

	public static void addNearestTexture(String texture) {
		nearestTextureName.add(texture);
	}

	/**
	 * Matches by substring rather than equality: "ui/font.png" matches a registered entry "font".
	 * It returns true on the first match.
	 */
	public static boolean cantAntiAlias(String texture) {
		for (int i = 0; i < nearestTextureName.size(); i++) {
			if (texture.contains(nearestTextureName.get(i))) {
				System.out.println("无法设置抗锯齿【" + texture + "】");
				return true;
			}
		}
		return false;
	}

	public static Texture loadTexture(String name) {
		return loadTexture(name, 0);
	}

	public static Texture loadTexture(String name, int readLocation) {
		// The format is chosen from useRGBA4444 at call time, so textures loaded before and after
		// a change to the flag can differ.
		return loadTexture(name, readLocation, useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888);
	}

	public static Texture loadTexture(String name, int readLocation, Format format) {
		Texture t = null;

		// Lookup is by exact name. A hit bumps the count and returns the shared instance, so each
		// successful load needs a matching unloadTexture call.
		for (int i = 0; i < texturesName.size(); i++) {
			String texName = texturesName.get(i);
			if (name.equals(texName)) {
				texturesSum.set(i, texturesSum.get(i) + 1);
				t = textures.get(i);
				return t;
			} else {
				if (name.equals(texName)) {
					texturesSum.set(i, texturesSum.get(i) + 1);
					t = textures.get(i);
					return t;
				}
			}
		}
		String processed = name;
		// 获取已处理的文件
		t = getTexture(processed, format, readLocation);
		if (t == null) {

			Gdx.app.debug("cat-engine", "loadTexture(" + name + ")");

			t = getTexture(name, format, readLocation);
			// If the read fails, null is returned and nothing is cached, so a later call will try
			// the read again.
			if (t == null)
				return null;

			// A new entry starts at count 1 and keeps its readLocation, so reloads read from the
			// same source.
			textures.add(t);
			texturesName.add(name);
			texturesSum.add(1);
			textureLocation.add(readLocation);
		} else {

			Gdx.app.debug("cat-engine", "loadTexture(" + processed + ")");

			textures.add(t);
			texturesName.add(processed);
			texturesSum.add(1);
			textureLocation.add(readLocation);
		}

		return t;
	}

	public static void reloadAllTexture() {
		for (int i = 0; i < textures.size(); i++) {
			Texture t = textures.get(i);
			String path = texturesName.get(i);
			int location = textureLocation.get(i);
			// The format is recomputed from the current flag, so calling this after toggling
			// useRGBA4444 converts every cached texture. Callers still holding the old Texture get
			// a disposed object.
			Format format = useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888;
			t.dispose();
			Texture t2 = getTexture(path, format, location);
			textures.set(i, t2);
			System.out.println("reload " + path);
		}
	}

	public static CatPackReader reader = new CatPackReader();

	/**
	 * Package lookup is used by getTexture only once the reader's names array is non-null.
	 */
	public static void setUseImagePackage(String... packagePath) {
		useImagePackage = true;
		for (int i = 0; i < packagePath.length; i++) {
			reader.addPackedData(packagePath[i]);
		}
	}

	/*****
	 * 忽略打包，直接读图片
	 */
	public static String[] imgNames = null;

	/**
	 * These names are compared against the full path given to getTexture, not the stripped file
	 * name.
	 */
	public static void setExcept(String... imgNames) {
		TextureManager.imgNames = imgNames;
	}

	/**
	 * Holds the last package file opened, reused while later packed images come from the same
	 * packagePath.
	 */
	public static FileHandle handle;
	public static String handlePath;

	public static Texture getTexture(String name, Format format, int readLocation) {
		if (useImagePackage && reader.names != null) {
			Texture t = null;

			// Directories are dropped before the package lookup: "img/ui/btn.png" becomes
			// "btn.png".
			String newName = (name.substring(name.lastIndexOf("/") + 1, name.length()));
			String packagePath = null;
			int dataOffset = 0;
			int offset = 0;
			int len = 0;

			boolean directRead = false;
			if (imgNames != null) {
				for (int i = 0; i < imgNames.length; i++) {
					if (imgNames[i].equals(name)) {
						directRead = true;
						break;
					}
				}
			}
			if (!directRead) {
				for (int i = 0; i < reader.names.length; i++) {
					if (reader.names[i].equals(newName)) {
						packagePath = reader.packPath[i];
						dataOffset = reader.dataOffset[i];
						offset = reader.offsets[i];
						len = reader.lens[i];
						break;
					}
				}
			}

			// len stays 0 when the name is listed in imgNames or is not found in any package, so
			// both cases read the file directly.
			if (len == 0) {
				Gdx.app.error("cat-engine", "No Pcaked Image as \"" + newName + "\"! load image from original file: " + name);
				FileHandle handle = CatFileReader.read(name, readLocation);
				if (Global.ENABLE_LOG)
					System.out.println("load img " + name);
				if (handle == null) {
					t = null;
				} else {
					t = new Texture(handle, format, false);
				}
			} else {
				if (handle == null || !packagePath.equals(handlePath)) {
					handle = CatFileReader.read(packagePath, readLocation);
					handlePath = packagePath;
				}
				// The image bytes start at dataOffset + offset within the package; with 100 and
				// 20, reading begins at byte 120 and spans len bytes.
				CatPackedTextureData data = new CatPackedTextureData(handle, dataOffset + offset, len, false, format);
				t = new Texture(data);
			}
			return t;
		} else {
			// Without packages, or before any package names are loaded, the path is read straight
			// from disk.
			FileHandle handle = CatFileReader.read(name, readLocation);
			if (handle == null) {
				return null;
			} else {
				Texture t = new Texture(handle, format, false);
				if (Global.ENABLE_LOG)
					System.out.println("load img " + name);
				return t;
			}
		}
	}

	static final String[] noCompressExt = { ".jpg", ".jpeg", ".png", ".gif", ".wav", ".mp2", ".mp3", ".ogg", ".aac", ".mpg", ".mpeg", ".mid", ".midi", ".smf", ".jet", ".rtttl", ".imy", ".xmf", ".mp4", ".m4a", ".m4v", ".3gp", ".3gpp", ".3g2", ".3gpp2", ".amr", ".awb", ".wma",
			".wmv" };

	public static void reloadTexture() {
		Gdx.app.debug("cat-engine", "TextureManager.reloadTexture()");
		for (int i = 0; i < texturesName.size(); i++) {
			String name = texturesName.get(i);
			int sum = texturesSum.get(i);
			int readLocation = textureLocation.get(i);
			Texture t = textures.get(i);
			// Only entries whose GL handle reads 0 are rebuilt; counts and names are kept.
			if (t.getTextureObjectHandle() == 0) {
				t.dispose();
				Texture newTexture = getTexture(name, useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888, readLocation);
				textures.set(i, newTexture);
			}
		}

	}

	/**
	 * With count above 1 the count is decremented. With count 1 the entry is removed from all four
	 * lists, then its texture is disposed. A null or unknown name logs an error.
	 */
	public static void unloadTexture(String name) {
		Gdx.app.debug("cat-engine", "TextureManager.unloadTexture(" + name + ")");
		boolean have = false;
		if (name != null) {
			for (int i = 0; i < texturesName.size(); i++) {
				if (name.equals(texturesName.get(i))) {
					have = true;
					int sum = texturesSum.get(i);
					if (sum == 1) {
						Texture t = textures.get(i);
						textures.remove(i);
						texturesName.remove(i);
						texturesSum.remove(i);
						textureLocation.remove(i);
						t.dispose();
					} else if (sum > 1) {
						texturesSum.set(i, texturesSum.get(i) - 1);
					}
				}
			}
		}
		if (!have) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + name + "]!");
		}
	}

	/**
	 * Finds the entry with indexOf, which uses Texture's equals, then applies the same count rules
	 * as unloading by name.
	 */
	public static void unloadTexture(Texture texture) {
		int toRemove = textures.indexOf(texture);
		if (toRemove == -1) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + texture + "]!");
			return;
		}
		int sum = texturesSum.get(toRemove);
		if (sum == 1) {
			Texture t = textures.get(toRemove);
			textures.remove(toRemove);
			texturesName.remove(toRemove);
			texturesSum.remove(toRemove);
			textureLocation.remove(toRemove);
			t.dispose();
		} else if (sum > 1) {
			texturesSum.set(toRemove, texturesSum.get(toRemove) - 1);
		}
	}

	/**
	 * Disposes every cached texture regardless of its count, so any reference still held elsewhere
	 * becomes unusable.
	 */
	public static void clear() {
		for (int i = 0; i < textures.size(); i++) {
			textures.get(i).dispose();
		}
		texturesName.clear();
		textures.clear();
		texturesSum.clear();
		textureLocation.clear();
	}

	/**
	 * Only the first entry with this exact path is changed; an unknown path does nothing.
	 */
	public static void setTextureFilter(String path, TextureFilter filter0, TextureFilter filter1) {
		for (int i = 0; i < texturesName.size(); i++) {
			if (texturesName.get(i).equals(path)) {
				textures.get(i).setFilter(filter0, filter1);
				break;
			}
		}
	}

	/**
	 * Bypasses the cache: the texture is not counted or tracked, so clear and unloadTexture never
	 * dispose it and the caller must.
	 */
	public static Texture loadTexture(FileHandle file) {
		Texture t = new Texture(file, useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888, false);
		return t;
	}
}
