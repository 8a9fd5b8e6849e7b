/*
 * Holds one libGDX Music per configured track, in arrays indexed like the track-name list and
 * loaded through CatFileReader. Tracks are addressed by index or by name. A name lookup adds the
 * suffix if it is missing, optionally maps an alias through replace to the track at the same
 * index, then picks the first track whose path ends with the result. Of the play methods, only
 * play(String) and play(int, float, boolean) check enableMusic.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicPlayer {

	public static String suffix = ".ogg";

	public static String[] musicResStr;
	public static String[] replace;
	public static Music[] musics;

	public static boolean enableMusic = true;
	public static float volume = 1.0f;

	public static void setSuffix(String suffix) {
		MusicPlayer.suffix = suffix;
	}

	/**
	 * Paths are used as given, with no suffix added, and every track is set to loop.
	 */
	public static void init(String[] resurce) {
		musicResStr = resurce;

		musics = new Music[musicResStr.length];
		for (int i = 0; i < musics.length; i++) {
			musics[i] = Gdx.audio.newMusic(CatFileReader
					.read(musicResStr[i]));
			musics[i].setLooping(true);
		}
	}

	/**
	 * An empty list keeps the current tracks. Otherwise the caller's array is edited in place to
	 * add the suffix, earlier tracks are disposed, and looping needs at least as many entries as
	 * resurce.
	 */
	public static void init(String[] resurce, boolean[] looping) {
		if (resurce.length == 0) {
			return;
		}
		for (int i = 0; i < resurce.length; i++) {
			if (!resurce[i].endsWith(suffix))
				resurce[i] += suffix;
		}
		musicResStr = resurce;
		if (musics != null) {
			for (Music music : musics) {
				if (music != null)
					music.dispose();
			}
		}
		musics = new Music[musicResStr.length];
		for (int i = 0; i < musics.length; i++) {
			musics[i] = Gdx.audio.newMusic(CatFileReader
					.read(musicResStr[i]));
			musics[i].setLooping(looping[i]);
		}
	}

	/**
	 * Plays even when enableMusic is false; forcePlay relies on this to bypass the flag.
	 */
	public static void play(int index) {
		musics[index].play();
	}

	public static void play(int index, float volume, boolean loop) {
		if (enableMusic) {
			musics[index].setVolume(volume);
			musics[index].setLooping(loop);
			musics[index].play();
		}
	}

	public static void setLooping(String fileName, boolean loop) {
		if (!fileName.endsWith(suffix))
			fileName = fileName + suffix;

		// replace runs parallel to musicResStr: an alias equal to replace[i] becomes
		// musicResStr[i], so any matching index must also exist in the track list.
		if (replace != null) {
			for (int i = 0; i < replace.length; ++i) {
				if (replace[i].equals(fileName)) {
					fileName = musicResStr[i];
					break;
				}
			}
		}
		// Matching is by path ending and the first hit wins: "a.ogg" matches "bgm/a.ogg", but an
		// earlier "bgm/ba.ogg" would match first.
		for (int i = 0; i < musicResStr.length; ++i) {
			if (musicResStr[i].endsWith(fileName)) {
				musics[i].setLooping(loop);
				break;
			}
		}
	}

	public static void pause(int index) {
		musics[index].pause();
	}

	public static void stop(int index) {
		musics[index].stop();
	}

	public static void setReplace(String[] replace) {
		MusicPlayer.replace = replace;
	}

	public static void play(String fileName) {
		if (enableMusic) {
			if (!fileName.endsWith(suffix))
				fileName = fileName + suffix;

			if (replace != null) {
				for (int i = 0; i < replace.length; ++i) {
					if (replace[i].equals(fileName)) {
						fileName = musicResStr[i];
						break;
					}
				}
			}
			for (int i = 0; i < musicResStr.length; ++i) {
				if (musicResStr[i].endsWith(fileName)) {
					play(i);
					break;
				}
			}
		}
	}

	public static void forcePlay(String fileName) {
		if (!fileName.endsWith(suffix))
			fileName = fileName + suffix;

		if (replace != null) {
			for (int i = 0; i < replace.length; ++i) {
				if (replace[i].equals(fileName)) {
					fileName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; ++i) {
			if (musicResStr[i].endsWith(fileName)) {
				play(i);
				break;
			}
		}
	}

	/**
	 * Unlike the other name lookups, this one does not resolve aliases in replace.
	 */
	public static void pause(String fileName) {
		if (!fileName.endsWith(suffix))
			fileName = fileName + suffix;
		for (int i = 0; i < musicResStr.length; ++i) {
			if (musicResStr[i].endsWith(fileName)) {
				pause(i);
				break;
			}
		}
	}

	public static void stop(String fileName) {
		if (!fileName.endsWith(suffix))
			fileName = fileName + suffix;
		if (replace != null) {
			for (int i = 0; i < replace.length; ++i) {
				if (replace[i].equals(fileName)) {
					fileName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; ++i) {
			if (musicResStr[i].endsWith(fileName)) {
				stop(i);
				break;
			}
		}
	}

	/**
	 * Applies at once to every loaded track. A later play(int, float, boolean) still sets its own
	 * volume.
	 */
	public static void setVolume(float volume) {
		MusicPlayer.volume = volume;
		for (int i = 0; i < musics.length; ++i) {
			musics[i].setVolume(volume);
		}
	}

}
