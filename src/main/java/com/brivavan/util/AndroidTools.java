/*
 * Android helpers for a libGDX game: a per-device user id built from telephony values or a saved
 * random UUID, frame-buffer capture to an image file, conversion between Android Bitmaps and
 * libGDX pixmaps, bitmap loading from assets or files, file copy and download, random numbers,
 * vibration, and sorting the SIM by its IMSI prefix. Every member is static. The only shared state
 * is the decode options and the Random instance. Capture reads the current frame buffer through
 * GL, so it must run on the rendering thread.
 */
package com.brivavan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.UUID;

public class AndroidTools {
	/**
	 * Operator codes returned by getSP. YI_DONG is also the result when the IMSI is null or
	 * matches none of the listed prefixes.
	 */
	public static final int YI_DONG = 0;
	public static final int LIAN_TONG = 1;
	public static final int DIAN_XIN = 2;

	public AndroidTools() {
	}

	/**
	 * Closes a stream that may be null and logs failures instead of rethrowing them, so finally
	 * blocks can release streams even after an earlier step threw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prepended to resource paths in createImageFromAssets, so "/img/a.png" becomes
	 * "/assets/img/a.png".
	 */
	private static final String suffix = "/assets";
	private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

	static {
		// Shared by both decode methods. RGB_565 stores 16 bits per pixel and keeps no alpha,
		// which halves memory compared with ARGB_8888.
		sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	/**
	 * Returns an MD5 hash, Base64-encoded with "#auto" appended, of a UUID. The UUID comes from
	 * the device id, SIM serial and phone number when any of them is available. Otherwise it is a
	 * random UUID kept in external storage, so later calls give the same id.
	 */
	public static String getAutoUser(Activity a) {
		TelephonyManager tm = (TelephonyManager) a.getBaseContext()
		        .getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, phoneNumber, uuid;
		boolean flag = true;
		try {
			// Concatenating "" with null gives the text "null", so a missing value still adds a
			// fixed string to the hash. The flag is cleared only when a real value comes back.
			tmDevice = "" + tm.getDeviceId();
			if (tm.getDeviceId() != null)
				flag = false;
		} catch (Exception e) {
			e.printStackTrace();
			tmDevice = "00000000";
		}
		try {
			tmSerial = "" + tm.getSimSerialNumber();
			if (tm.getSimSerialNumber() != null)
				flag = false;
		} catch (Exception e) {
			e.printStackTrace();
			tmSerial = "00000000";
		}
		try {
			phoneNumber = "" + tm.getLine1Number();
			if (tm.getLine1Number() != null)
				flag = false;
		} catch (Exception e) {
			e.printStackTrace();
			phoneNumber = "00000000";
		}
		if (flag) {
			// no telephony ids available: use a random UUID persisted on external storage
			FileHandle file = Gdx.files
			        .external("/Android/data/com.brivavan.passport/uuid");
			// Reading back the saved UUID keeps the id stable across runs. If reading fails, the
			// default string is hashed instead.
			if (file.exists()) {
				DataInputStream din = new DataInputStream(file.read());
				String _uuid = "0000000000000000";
				try {
					_uuid = din.readUTF();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(din);
				}
				uuid = CatBase64.encode(CatMD5.getMD5(_uuid)) + "#auto";
			} else {
				UUID deviceUuid = UUID.randomUUID();
				String _uuid = deviceUuid.toString();
				// write(false) overwrites the file. The UUID is written with writeUTF so that
				// readUTF in the branch above can read it back.
				DataOutputStream dou = new DataOutputStream(file.write(false));
				try {
					dou.writeUTF(_uuid);
					dou.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(dou);
				}
				uuid = CatBase64.encode(CatMD5.getMD5(_uuid)) + "#auto";
			}
		} else {
			String channel = "0";
			phoneNumber += channel;
			// Puts the device id hash in the high 32 bits and the serial hash in the low bits. The
			// phone number hash becomes the UUID's most significant half.
			long longValue = (long) tmDevice.hashCode() << 32
			        | tmSerial.hashCode();
			UUID deviceUuid = new UUID(phoneNumber.hashCode(), longValue);
			String _uuid = deviceUuid.toString();
			uuid = CatBase64.encode(CatMD5.getMD5(_uuid)) + "#auto";
		}
		return uuid;
	}

	public static File makeCapture(String path) throws IOException {
		return makeCapture(path, 1);
	}

	/**
	 * Captures the whole window and scales it by scale, so 0.5 on 800x480 gives 400x240. Writes
	 * the image to path, replacing any existing file.
	 */
	public static File makeCapture(String path, float scale) throws IOException {
		if (!path.endsWith(".png")) {
			path += ".png";
		}
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();

		int rgb[] = new int[w * h];

		// With flipped rows the top row comes first, matching Bitmap's row order. Each pixel is
		// four bytes in the order R, G, B, A.
		byte b[] = ScreenUtils.getFrameBufferPixels(true);
		for (int i = 0; i < rgb.length; i++) {
			// Passing the bytes as A, R, G, B makes byteToInt2 produce the packed ARGB int that
			// Bitmap expects.
			rgb[i] = byteToInt2(b[(i << 2) + 3], b[(i << 2) + 0],
			        b[(i << 2) + 1], b[(i << 2) + 2]);
		}
		b = null;
		// Drops the large arrays and hints a collection before the next big allocation, to lower
		// peak memory.
		System.gc();
		Bitmap bitmap = Bitmap.createBitmap(rgb, w, h, Bitmap.Config.ARGB_8888);
		rgb = null;
		System.gc();
		if (scale != 1) {
			Bitmap b2 = Bitmap.createBitmap((int) (w * scale),
			        (int) (h * scale), Bitmap.Config.ARGB_8888);
			Canvas can = new Canvas(b2);
			Paint p = new Paint();
			can.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0,
			        (int) (w * scale), (int) (h * scale)), p);
			bitmap.recycle();
			bitmap = b2;
		}
		File png = new File(path);
		if (png.exists()) {
			png.delete();
		}
		png.createNewFile();

		DataOutputStream out = new DataOutputStream(new FileOutputStream(png));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		bitmap.recycle();
		System.gc();
		return png;
	}

	/**
	 * Packs four bytes big-endian with b1 highest, so (0xFF, 0x10, 0x20, 0x30) gives 0xFF102030.
	 * Masking with 0xFF stops a negative byte from sign-extending over the higher bytes.
	 */
	public static int byteToInt2(byte b1, byte b2, byte b3, byte b4) {
		int value = 0;
		value <<= 8;
		value |= b1 & 0xFF;
		value <<= 8;
		value |= b2 & 0xFF;
		value <<= 8;
		value |= b3 & 0xFF;
		value <<= 8;
		value |= b4 & 0xFF;
		return value;
	}

	public static Pixmap convertBitmapToPixmap(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		// Each Pixmap side is rounded up to a power of two, so 100x60 becomes 128x64. Only the
		// top-left width by height area is written.
		Pixmap pmp = new Pixmap(MathUtils.nextPowerOfTwo(width),
		        MathUtils.nextPowerOfTwo(height), Pixmap.Format.RGBA8888);
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++) {
				// Bitmap pixels are ARGB ints. Each channel is scaled to 0..1 for setColor.
				int color = pixels[y * width + x];
				int a = (color >> 24) & 0xFF;
				int r = (color >> 16) & 0xFF;
				int g = (color >> 8) & 0xFF;
				int b = color & 0xFF;
				pmp.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
				pmp.drawPixel(x, y);
			}
		return pmp;
	}

	public static Gdx2DPixmap convertBitmapToGdx2DPixmap(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Goes through PNG bytes so that libGDX's decoder builds the pixmap, at the cost of one
		// encode and one decode per call.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Gdx2DPixmap.newPixmap(new ByteArrayInputStream(
		        baos.toByteArray()), 4);
	}

	/**
	 * Returns null if the resource is missing or decoding fails. The error is only logged.
	 */
	public static Bitmap createImageFromAssets(String path) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			if (!(path.startsWith(suffix))) {
				path = suffix + path;
			}
			in = AndroidTools.class.getResourceAsStream(path);
			bitmap = BitmapFactory.decodeStream(in, null, sBitmapOptions);
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return bitmap;
	}

	/**
	 * Returns null when the file cannot be opened or decoded. The error is only logged.
	 */
	public static Bitmap createImage(File file) {
		Bitmap bitmap = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in, null, sBitmapOptions);
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return bitmap;
	}

	/**
	 * Unlike the decoders, this keeps alpha by using ARGB_8888.
	 */
	public static Bitmap createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
		        Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	public static boolean vibrate(Activity ac, int milliseconds) {
		Vibrator vibrator = (Vibrator) ac
		        .getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern is off for 10 ms, then on for milliseconds. Repeat index -1 plays it once.
		// The method always returns true.
		long[] pattern = { 10, milliseconds };
		vibrator.vibrate(pattern, -1);
		return true;
	}

	public static DataInputStream getDataInputStream(Activity activity,
	        String path) {
		// AssetManager paths are relative, so a leading slash is removed. Returns null when the
		// asset cannot be opened.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		DataInputStream din = null;
		try {
			din = new DataInputStream(activity.getAssets().open(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return din;
	}

	/**
	 * Copies fis into toFile in 4 KB blocks and closes both streams whether or not it succeeds.
	 * False means an exception was logged.
	 */
	public static boolean copyFile(DataInputStream fis, File toFile) {
		FileOutputStream fos = null;
		try {
			toFile.createNewFile();
			fos = new FileOutputStream(toFile);
			byte[] buf = new byte[4096];
			int i = 0;
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
			fos.flush();
			fos.close();
			fis.close();
			return true;
		} catch (Exception e) {
            e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
			closeQuietly(fis);
		}
	}

	public static boolean copyFile(String from, String to) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			File fromFile = new File(from);
			File toFile = new File(to);
			// Refuses to copy a file onto itself, because opening the output would truncate the
			// source first.
			if (fromFile.equals(toFile)) {
				return false;
			}
			toFile.createNewFile();
			fis = new FileInputStream(fromFile);
			fos = new FileOutputStream(toFile);
			byte[] buf = new byte[4096];
			int i = 0;
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
			fos.flush();
			fos.close();
			fis.close();
			return true;
		} catch (Exception e) {
            e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
			closeQuietly(fis);
		}
	}

	/**
	 * Streams into dstPath + "_temp" and renames only after the whole body is written, so dstPath
	 * never holds a partial download. Exceptions propagate and leave the temp file in place.
	 */
	public static void downloadFile(String url, String dstPath)
	        throws IOException {
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		OutputStream os = null;
		try {
			os = new FileOutputStream(dstPath + "_temp");

			byte buf[] = new byte[1024];
			do {
				int numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				os.write(buf, 0, numread);
			} while (true);
			is.close();
			os.close();
		} finally {
			closeQuietly(is);
			closeQuietly(os);
		}
		File file = new File(dstPath + "_temp");
		file.renameTo(new File(dstPath));
	}

	public static Random random = new Random();;

	public static int getRandom(int limit) {
		// The unsigned shift clears the sign bit, giving 0..2^31-1. The remainder is therefore in
		// 0..limit-1 for a positive limit, and a limit of 0 throws ArithmeticException.
		return (random.nextInt() >>> 1) % limit;
	}

	/**
	 * 按参数区间获得随机值 包括最大与最小额的随机取值
	 * 
	 * @param min
	 * @param max
	 * @return 返回一个整型的随机比
	 */

	public static int getRandomIn(int min, int max) {
		// Both ends are inclusive. getRandomIn(3, 5) takes getRandom() % 3, which is 0..2, then
		// adds 3 to give 3..5.
		return getRandom() % (max - min + 1) + min;
	}

	/**
	 * 获得随机值
	 * 
	 * @return 返回一个整型的随机比
	 */

	public static int getRandom() {
		return random.nextInt() >>> 1;
	}

	public static int getSP(Activity a) {
		TelephonyManager telManager = (TelephonyManager) a
		        .getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId may return null, for example with no SIM. In that case YI_DONG is
		// returned.
		String imsi = telManager.getSubscriberId();
		int result = YI_DONG;
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
			        || imsi.startsWith("46007")) {
				// China Mobile prefixes: result stays YI_DONG
			} else if (imsi.startsWith("46001")) {
				result = LIAN_TONG;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				result = DIAN_XIN;
			}
		}
		return result;
	}

	public static boolean getSPInChina(Activity a) {
		TelephonyManager telManager = (TelephonyManager) a
		        .getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			// Only the first two digits are checked, so any IMSI starting with "46" counts.
			if (imsi.startsWith("46")) {
				return true;
			}
		}
		return false;
	}

}
