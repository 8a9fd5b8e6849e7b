/*
 * Desktop capture of the back buffer, whole or a region. It packs the pixels into RGB ints and
 * writes them with ImageIO in the format named by suffix, creating missing parent folders and
 * replacing any existing file.
 */
package com.brivavan.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScreenCapture {

	/**
	 * Used both as the file extension and as the ImageIO format name, so it must be a format
	 * ImageIO can write.
	 */
	public static String suffix = "jpg";

	public static File makeCapturePC(String path) throws IOException {
		if (!path.endsWith("." + suffix)) {
			path += "." + suffix;
		}
		// This is the back-buffer size, which can differ from the logical window size on
		// high-density displays.
		int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();

		int rgb[] = new int[w * h];

		byte b[] = ScreenUtils.getFrameBufferPixels(true);
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = byteToInt2(b[(i << 2) + 3], b[(i << 2) + 0],
			        b[(i << 2) + 1], b[(i << 2) + 2]);
		}
		b = null;

		// TYPE_3BYTE_BGR keeps no alpha, so setRGB drops the alpha byte packed above.
		BufferedImage buf = new BufferedImage(w, h,
		        BufferedImage.TYPE_3BYTE_BGR);
		buf.setRGB(0, 0, w, h, rgb, 0, w);
		rgb = null;

		File png = new File(path);
		File parent = png.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (png.exists()) {
			png.delete();
		}
		png.createNewFile();
		ImageIO.write(buf, suffix, png);
		return png;
	}

	public static File makeCapturePC(String path, int x, int y, int width,
	        int height) throws IOException {
		if (!path.endsWith("." + suffix)) {
			path += "." + suffix;
		}
		int w = width, h = height;

		int rgb[] = new int[w * h];

		// x and y are frame-buffer coordinates. The read returns width*height*4 bytes, with rows
		// flipped so the top row comes first.
		byte b[] = ScreenUtils.getFrameBufferPixels(x, y, w, h, true);
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = byteToInt2(b[(i << 2) + 3], b[(i << 2) + 0],
			        b[(i << 2) + 1], b[(i << 2) + 2]);
		}
		b = null;

		BufferedImage buf = new BufferedImage(w, h,
		        BufferedImage.TYPE_3BYTE_BGR);
		buf.setRGB(0, 0, w, h, rgb, 0, w);
		rgb = null;

		File png = new File(path);
		File parent = png.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (png.exists()) {
			png.delete();
		}
		png.createNewFile();
		ImageIO.write(buf, suffix, png);
		return png;
	}

	/**
	 * Same packing as AndroidTools.byteToInt2: b1 goes into the top byte.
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

}
