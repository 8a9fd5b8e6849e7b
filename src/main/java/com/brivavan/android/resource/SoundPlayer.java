/*
 * Plays short libGDX Sound effects from an indexed list loaded through CatFileReader, throttled
 * through parallel per-sound arrays. Each play records its start time in lastPlayTime, and for
 * multi-channel sounds also in a multiSum slot. Later calls compare these times with sndLength and
 * minDivide to decide whether a sound may start again and how many sounds still count as playing
 * against maxSndSum. init must run before setMultiSum, setSndLength(int, long) or any play call,
 * because it allocates those arrays. The name overloads resolve names as MusicPlayer does, except
 * play(String, boolean, float), which only matches the raw name against path endings.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundPlayer {

	public static String suffix = ".ogg";

	public static String[] sndResStr;
	public static String[] replace;
	public static Sound[] snds;

	/**
	 * Per-sound duration in milliseconds, supplied by the caller. At the post-init default of 0, a
	 * sound is never counted as playing.
	 */
	public static long[] sndLength;

	/**
	 * Time in milliseconds of each sound's latest start; it stays 0 until the sound is first
	 * played.
	 */
	private static long[] lastPlayTime;

	/**
	 * Minimum milliseconds between two starts of the same sound; the elapsed time must be strictly
	 * greater.
	 */
	public static long[] minDivide;

	/**
	 * Per-sound channel start times used for multiple playback; a null row means no channel limit.
	 */
	public static long[][] multiSum;

	public static boolean enableSound = true;
	public static float volume = 1.0f;

	private static boolean enableCenterSnd;
	private static float minSnd;

	private static float effectRadius;
	private static float effectRadius2;

	/**
	 * Once this many sounds count as playing, non-master plays are dropped. The default leaves it
	 * effectively unbounded.
	 */
	public static int maxSndSum = Integer.MAX_VALUE;

	private static float centerX;
	private static float centerY;

	public static void setSuffix(String suffix) {
		SoundPlayer.suffix = suffix;
	}

	public static void setMaxSndSum(int sum) {
		maxSndSum = sum;
	}

	public static void setSoundCenter(boolean enableCenterSnd, float centerX,
			float centerY, float effectRadius, float minSnd) {
		SoundPlayer.enableCenterSnd = enableCenterSnd;
		SoundPlayer.centerX = centerX;
		SoundPlayer.centerY = centerY;
		SoundPlayer.effectRadius = effectRadius;
		// Squared once here because getVolume compares against the squared radius.
		effectRadius2 = effectRadius * effectRadius;
		SoundPlayer.minSnd = minSnd;
	}

	/**
	 * distance is compared with the squared radius, so callers pass a squared distance. Volume
	 * falls linearly from 1 at the centre, with minSnd as the floor: radius 10 gives 100, distance
	 * 36 gives 0.64, and anything past 100 gives minSnd.
	 */
	public static float getVolume(float distance) {
		float v;
		if (enableCenterSnd) {
			if (distance > effectRadius2) {
				v = minSnd;
			} else {
				v = (effectRadius2 - distance) / effectRadius2;
				if (v < minSnd)
					v = minSnd;
			}
		} else {
			v = 1.0f;
		}
		return v;
	}

	public static void init(String[] resurce) {
		// An empty list returns early and keeps earlier state. Otherwise the suffix is appended in
		// the caller's own array.
		if (resurce.length == 0) {
			return;
		}
		for (int i = 0; i < resurce.length; i++) {
			if (!resurce[i].endsWith(suffix))
				resurce[i] += suffix;
		}
		sndResStr = resurce;
		// Every tracking array starts zeroed, so all sounds begin idle and unthrottled.
		snds = new Sound[sndResStr.length];
		lastPlayTime = new long[sndResStr.length];
		sndLength = new long[sndResStr.length];
		minDivide = new long[sndResStr.length];
		multiSum = new long[sndResStr.length][];

		for (int i = 0; i < snds.length; i++) {
			try {
				snds[i] = Gdx.audio.newSound(CatFileReader
						.read(sndResStr[i]));
				Gdx.app.debug("cat-engine", "new sound " + sndResStr[i]);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Slots start at 0, so every channel is free at first; calling again discards earlier start
	 * times.
	 */
	public static void setMultiSum(final int index, final int sum) {
		multiSum[index] = new long[sum];
	}

	public static void setSndLength(final int index, final long length) {
		sndLength[index] = length;
	}

	/**
	 * Replaces the whole array, which must cover every index of lastPlayTime because the playing
	 * count reads both together.
	 */
	public static void setSndLength(final long[] length) {
		sndLength = length;
	}

	public static void play(final int index, final boolean multiple,
			final float volume) {
		if (!enableSound || volume <= 0)
			return;
		play(index, multiple, volume, false);
	}

	public static void play(final String fileName, final boolean multiple,
			final float volume) {
		if (!enableSound || volume <= 0)
			return;
		for (int i = 0; i < sndResStr.length; ++i) {
			if (sndResStr[i].endsWith(fileName)) {
				play(i, multiple, volume, false);
				break;
			}
		}
	}

	/**
	 * master skips only the global playing count. minDivide and the channel checks still apply.
	 */
	public static void play(final int index, final boolean multiple,
			float volume, boolean master) {
		if (!enableSound || volume <= 0)
			return;
		// 控制同时发声的声音数量
		if (!master) {
			// A sound counts as playing while less than its length has passed since its last
			// start, e.g. length 800 started 500 ms ago.
			int playingSum = 0;
			long currMM = System.currentTimeMillis();
			for (int i = 0; i < lastPlayTime.length; ++i) {
				if ((currMM - lastPlayTime[i]) < sndLength[i]) {
					++playingSum;
				}
			}
			if (playingSum >= maxSndSum)
				return;
		}

		if ((snds[index] != null)
				&& (System.currentTimeMillis() - lastPlayTime[index] > minDivide[index])) {
			// A single-instance sound waits until its previous play has fully elapsed. Until then
			// neither branch runs and the call is dropped.
			if ((!multiple)
					&& (System.currentTimeMillis() - lastPlayTime[index] > sndLength[index])) {
				snds[index].play(volume);
				lastPlayTime[index] = System.currentTimeMillis();
			} else if (multiple) {
				if (multiSum[index] != null) {
					// 找出最早开始播放的通道
					long minus = Long.MAX_VALUE;
					int num = 0;
					for (int i = 0; i < multiSum[index].length; i++) {
						if (multiSum[index][i] < minus) {
							minus = multiSum[index][i];
							num = i;
						}
					}

					if (sndLength[index] + minus < System
							.currentTimeMillis()) {
						snds[index].play(volume);
						multiSum[index][num] = System.currentTimeMillis();
						lastPlayTime[index] = System.currentTimeMillis();
					}
				} else {
					// Without slots, multiple plays overlap, limited only by minDivide and the
					// global count.
					snds[index].play(volume);
					lastPlayTime[index] = System.currentTimeMillis();
				}
			}
		}
	}

	public static void play(final int index, final boolean multiple) {
		play(index, multiple, false);
	}

	/**
	 * Same throttling as the volume overload, but plays at the static volume set by setVolume.
	 */
	public static void play(final int index, final boolean multiple,
			boolean master) {
		if (!enableSound)
			return;
		// 控制同时发声的声音数量
		if (!master) {
			int playingSum = 0;
			long currMM = System.currentTimeMillis();
			for (int i = 0; i < lastPlayTime.length; ++i) {
				if ((currMM - lastPlayTime[i]) < sndLength[i]) {
					++playingSum;
				}
			}
			if (playingSum >= maxSndSum)
				return;
		}

		if ((snds[index] != null)
				&& (System.currentTimeMillis() - lastPlayTime[index] > minDivide[index])) {
			if ((!multiple)
					&& (System.currentTimeMillis() - lastPlayTime[index] > sndLength[index])) {
				snds[index].play(volume);
				lastPlayTime[index] = System.currentTimeMillis();
			} else if (multiple) {
				if (multiSum[index] != null) {
					// 找出最早开始播放的通道
					long minus = Long.MAX_VALUE;
					int num = 0;
					for (int i = 0; i < multiSum[index].length; ++i) {
						if (multiSum[index][i] < minus) {
							minus = multiSum[index][i];
							num = i;
						}
					}

					if (sndLength[index] + minus < System
							.currentTimeMillis()) {
						snds[index].play(volume);
						multiSum[index][num] = System.currentTimeMillis();
						lastPlayTime[index] = System.currentTimeMillis();
					}
				} else {
					snds[index].play(volume);
					lastPlayTime[index] = System.currentTimeMillis();
				}
			}
		}
	}

	public static void setReplace(String[] replace) {
		SoundPlayer.replace = replace;
	}

	public static void play(String fileName, boolean multiple) {
		if (!enableSound)
			return;
		if (!fileName.endsWith(suffix))
			fileName += suffix;

		if (replace != null) {
			for (int i = 0; i < replace.length; ++i) {
				if (replace[i].equals(fileName)) {
					fileName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; ++i) {
			if (sndResStr[i].endsWith(fileName)) {
				play(i, multiple);
				break;
			}
		}
	}

	public static void play(String fileName, boolean multiple, boolean master) {
		if (!enableSound)
			return;
		if (!fileName.endsWith(suffix))
			fileName += suffix;

		if (replace != null) {
			for (int i = 0; i < replace.length; ++i) {
				if (replace[i].equals(fileName)) {
					fileName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; ++i) {
			if (sndResStr[i].endsWith(fileName)) {
				play(i, multiple, master);
				break;
			}
		}
	}

	/**
	 * Always plays as multiple and non-master, at the given volume.
	 */
	public static void play(String fileName, float volume) {
		if (!enableSound || volume <= 0)
			return;
		if (!fileName.endsWith(suffix))
			fileName += suffix;

		if (replace != null) {
			for (int i = 0; i < replace.length; ++i) {
				if (replace[i].equals(fileName)) {
					fileName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; ++i) {
			if (sndResStr[i].endsWith(fileName)) {
				play(i, true, volume);
				break;
			}
		}
	}

	/**
	 * Always plays as multiple and non-master, at the static volume.
	 */
	public static void play(String fileName) {
		if (!enableSound)
			return;
		if (!fileName.endsWith(suffix))
			fileName += suffix;

		if (replace != null) {
			for (int i = 0; i < replace.length; ++i) {
				if (replace[i].equals(fileName)) {
					fileName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; ++i) {
			if (sndResStr[i].endsWith(fileName)) {
				play(i, true);
				break;
			}
		}
	}

	/**
	 * Only the overloads without a volume argument use this value.
	 */
	public static void setVolume(float v) {
		volume = v;
	}

}
