/*
 * Resolves resource paths to libGDX file handles under one globally chosen location (internal,
 * external or absolute). For external and absolute reads, a configurable string is put in front of
 * the path. getStream opens data streams. In packed mode it looks the file's base name up in the
 * CatPackReader index and returns a stream positioned at that entry inside the pack file. If the
 * name isn't indexed, it reads the loose file instead. All state is static, so the setters and
 * setUseBinPackage affect every later call.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.InputStream;

public class CatFileReader {
	public static final int INTERNAL = 0;
	public static final int EXTERNAL = 1;
	public static final int ABSOLUTE = 2;
	public static final int REC_PACK = 3;
	/**
	 * Location code read by read(String) and exists. It defaults to 0 (INTERNAL), and any value
	 * outside 0 to 2 also reads internally.
	 */
	public static int readLocation;
	public static FileHandle handle;
	public static String handlePath;

	public static String externalSuffix = "/sdcard/";
	public static String absoluteSuffix = "/sdcard/";

	public static boolean usePackage = false;
	public static CatPackReader reader = new CatPackReader();

	public static FileHandle read(String path) {
		FileHandle fileHandle;
		switch (readLocation) {
		case 0:
			fileHandle = Gdx.files.internal(path);
			break;
		case 1:
			fileHandle = Gdx.files.external(externalSuffix + path);
			break;
		case 2:
			fileHandle = Gdx.files.absolute(absoluteSuffix + path);
			break;
		default:
			fileHandle = Gdx.files.internal(path);
		}

		if (!fileHandle.exists()) {
			fileHandle = null;
		}
		return fileHandle;
	}

	public static FileHandle read(String path, int location) {
		FileHandle fileHandle;
		switch (location) {
		case 0:
			fileHandle = Gdx.files.internal(path);
			break;
		case 1:
			fileHandle = Gdx.files.external(externalSuffix + path);
			break;
		case 2:
			fileHandle = Gdx.files.absolute(absoluteSuffix + path);
			break;
		default:
			fileHandle = Gdx.files.internal(path);
		}

		if (!fileHandle.exists()) {
			fileHandle = null;
		}
		return fileHandle;
	}

	public static void setFileReadLocation(int location) {
		readLocation = location;
	}

	public static void setExternalSuffix(String suffix) {
		externalSuffix = suffix;
	}

	public static void setAbsoluteSuffix(String suffix) {
		absoluteSuffix = suffix;
	}

	public static boolean exists(String filePath) {
		if (read(filePath) != null) {
			return true;
		}
		return false;
	}

	public static DataInputStream getStream(String path) {
		// 使用压缩包时，从压缩包中获取数据流
		DataInputStream input;
		if ((usePackage) && (reader.names != null)) {
			// Only the base name is matched: "data/map/a.bin" looks up "a.bin". A path with no
			// slash is used whole, since lastIndexOf gives -1.
			String newName = path.substring(path.lastIndexOf("/") + 1,
					path.length());

			String packPath = null;
			int dataOffset = 0;
			int offset = 0;
			int len = 0;
			for (int i = 0; i < reader.names.length; i++) {
				if (!reader.names[i].equals(newName)) {
					continue;
				}
				packPath = reader.packPath[i];
				dataOffset = reader.dataOffset[i];
				offset = reader.offsets[i];
				len = reader.lens[i];
				break;
			}
			// len stays 0 both when no entry matched and when the matched entry has zero length,
			// so both cases fall back to the loose file.
			if (len == 0) { // 文件在压缩包中不存在，从原始文件中读取数据
				Gdx.app.error("cat-engine", "No Pcaked file as \"" + newName
						+ "\"! load from original file: " + path);
				FileHandle fh = read(path);
				if (fh != null) {
					input = new DataInputStream(fh.read());
				} else {
					return null;
				}
			} else {
				// The pack handle is reopened only when the pack path changes; consecutive lookups
				// in one pack reuse it.
				if ((handle == null) || (!packPath.equals(handlePath))) {
					handle = read(packPath);
					handlePath = packPath;
				}
				InputStream is = handle.read();
				input = new DataInputStream(is);
				// The entry starts at the pack's data offset plus the file's own offset, e.g. 64 +
				// 1000 skips 1064 bytes. The stream is not limited to len bytes.
				long offer = dataOffset + offset;
				try {
					input.skip(offer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// This local shadows the static handle, so plain reads leave the pack cache untouched.
			FileHandle handle = read(path);
			if (handle == null) {
				return null;
			}
			InputStream is = handle.read();
			input = new DataInputStream(is);
		}
		return input;
	}

	public static void setUseBinPackage(String... paths) {
		for (int i = 0; i < paths.length; i++) {
			reader.addPackedData(paths[i]);
		}
		usePackage = true;
	}
}
