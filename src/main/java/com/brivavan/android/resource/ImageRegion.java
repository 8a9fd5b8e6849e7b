package com.brivavan.android.resource;

/**
 * Images whose used part is smaller than the file: an image whose path ends with paths[i] is cut
 * to widths[i] x heights[i] from its top-left corner (Image/FakeImage.createImageRegion). None by
 * default.
 */
public class ImageRegion {
	public static String[] paths = {};
	public static int[] widths = {};
	public static int[] heights = {};
}
