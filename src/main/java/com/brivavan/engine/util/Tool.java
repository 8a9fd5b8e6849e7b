/*
 * Static helpers shared across the engine. A shared Random feeds the integer, float, boolean and
 * sign draws. String routines split text and wrap it into display lines by font width, by fixed
 * character width or by whole tokens. Image loaders complete paths with Sys.imageSuffix, wrap
 * results in Image and return null on IOException. Geometry routines test rectangle overlap, point
 * containment, triangles and distance to a segment, and formatters turn milliseconds into clock
 * strings. Network image loading reads the HTTP body on the calling thread, then posts texture
 * creation to the libGDX render thread through Gdx.app.postRunnable, where the GL context lives.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Image;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class Tool {
	/**
	 * Equal to 32. M2P below is its reciprocal, so multiplying by one and then the other gives
	 * back the starting value.
	 */
	public static final float P2M = (float)32;
	public static final float M2P = (float)1 / (float)32;
	public static final float GRAVITY_EARTH = 9.8f;


	/**
	 * Shared generator used by getRandom, getRandomFloat, getRandomBoolean and getRandomPosNeg.
	 * getSequence creates its own instance instead.
	 */
	public static Random random = new Random();

	/**
	 * 随机数产生器
	 * 
	 * @return
	 */
	public static int getRandom() {
		// The unsigned shift by one clears the sign bit, so the result lies in
		// 0..Integer.MAX_VALUE. For example, -2 (0xFFFFFFFE) becomes 0x7FFFFFFF.
		return random.nextInt() >>> 1;
	}

	/**
	 * 随机float数产生器
	 * 
	 * @return
	 */
	public static float getRandomFloat() {
		return random.nextFloat();
	}

	/**
	 * 随机数产生器 (0,1,2,3,4,...limit-1)
	 * 
	 * @param limit
	 * @return
	 */
	public static int getRandom(int limit) {
		// A limit of zero returns 0 instead of dividing by zero. A limit of 6 gives 0..5. The
		// dividend is never negative, so a negative limit still gives 0..|limit|-1.
		return limit == 0?0: (random.nextInt() >>> 1) % limit;
	}

	/**
	 * Both ends are inclusive: start 3 and end 5 compute getRandom() % 3 + 3, giving 3, 4 or 5. If
	 * end - start + 1 is zero, the modulus throws ArithmeticException.
	 */
	public static int getRandomIn(int start, int end) {
		return getRandom() % (end - start + 1) + start;
	}

	/**
	 * nextFloat is in [0,1), so the result lies in [min, max). If min is larger than max, the
	 * result lies in (max, min].
	 */
	public static float getRandomIn(float min, float max) {
		float distance = max - min;
		return min + getRandomFloat() * distance;
	}

	/**
	 * 分割字符串
	 * 
	 * @param original
	 *            目标字符串
	 * @param regex
	 *            分隔符
	 * @return 分割后的字符串数组
	 */
	public static String[] split(String original, String regex) {
		String[] strings = null;
		Vector<String> v = new Vector<String>();
		// regex is matched as a plain substring through indexOf, not as a regular expression.
		// Consecutive separators give empty entries: "a,,b" split on "," gives "a", "", "b".
		int startIndex = original.indexOf(regex);
		int index = 0;
		while (startIndex < original.length() && startIndex != -1) {
			String temp = original.substring(index, startIndex);
			v.addElement(temp);
			index = startIndex + regex.length();
			startIndex = original.indexOf(regex, index);
		}
		// The text after the last separator is always added, so the array has one more entry than
		// separators found. Text without a separator comes back whole, and an empty original gives
		// a single empty string.
		v.addElement(original.substring(index));
		strings = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			strings[i] = (String) v.elementAt(i);
		}
		return strings;
	}

	/**
	 * 截取一段视窗长度的文字，不管是否有断字
	 * 
	 * @param font
	 *            字体
	 * @param src
	 *            源字符串
	 * @param length
	 *            视窗长度
	 * @return 截取过后的字符串
	 */
	public static String[] cutString(Font font, String src, float length) {
		Vector<String> lines = new Vector<String>();
		char chr;
		StringBuffer sb = new StringBuffer();
		// Greedy wrap, one character at a time. Each character is measured together with the
		// current line. If the width would exceed length, the line is flushed and the character
		// starts the next line. A character wider than length still gets a line of its own, and
		// the first line is empty if the very first character already overflows.
		for (int i = 0; i < src.length(); i++) {
			chr = src.charAt(i);
			float width = font.stringWidth(sb.toString() + src.charAt(i));
			if (width > length) {
				lines.addElement(sb.toString());
				sb.delete(0, sb.toString().length());
				sb.append(chr);
			} else
				sb.append(chr);
		}
		// The last partial line is always added, so an empty src returns a single empty string.
		lines.addElement(sb.toString());
		String[] helpContext = new String[lines.size()];
		lines.copyInto(helpContext);
		return helpContext;
	}

	/**
	 * 按指定长度截取字符串
	 * 
	 * @param font
	 *            字体
	 * @param src
	 *            源字符串
	 * @param length
	 *            视窗长度
	 * @return 截取过后的字符串
	 */
	public static String[] cutString(Font font, String src, int length[]) {
		Vector<String> lines = new Vector<String>();
		char chr;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {
			chr = src.charAt(i);
			if (font.stringWidth(sb.toString() + src.charAt(i)) > length[lines.size() % length.length]) {
				lines.addElement(sb.toString());
				sb.delete(0, sb.toString().length());
				sb.append(chr);
			} else
				sb.append(chr);
		}
		lines.addElement(sb.toString());
		String[] helpContext = new String[lines.size()];
		lines.copyInto(helpContext);
		return helpContext;
	}

	/**
	 * 截取一段视窗长度的文字
	 * 
	 * @param chrWidth
	 *            所占多少点像程表示的文字
	 * @param src
	 *            源字符串
	 * @param length
	 *            视窗长度
	 * @return 截取过后的字符串
	 */
	public static String[] cutString(int chrWidth, String src, int length) {
		// each is how many characters fit on a line: length 100 with chrWidth 12 gives 8. If
		// chrWidth exceeds length, each is 0 and the next line divides by zero.
		int each = length / chrWidth;
		// Ceiling division: 20 characters at 8 per line give 20/8 + 1 = 3 lines. An empty string
		// still gets one line, so the array is never empty.
		int line = src.length() == 0 ? 1 : src.length() / each + (src.length() % each == 0 ? 0 : 1);

		String[] result = new String[line];
		// Every line but the last takes exactly each characters, and the last takes the rest.
		// "abcdefghij" with each 4 gives "abcd", "efgh", "ij".
		for (int i = 0; i < result.length - 1; i++) {
			result[i] = src.substring(i * each, (i + 1) * each);
		}
		result[result.length - 1] = src.substring((result.length - 1) * each);
		return result;
	}

	/**
	 * 按分隔符截取一段视窗长度的文字
	 * 
	 * @param chrWidth
	 *            所占多少点像程表示的文字
	 * @param src
	 *            源字符串
	 * @param length
	 *            视窗长度
	 * @return 截取过后的字符串
	 */
	public static String[] cutToken(int chrWidth, String src, int length) {

		// Tokens are packed greedily. Each token costs (length + 1) * chrWidth, where the +1 pays
		// for its trailing space.
		String[] temp = Tool.split(src, " ");
		Vector<String> vec = new Vector<String>();
		int len = 0;
		int start = 0;
		for (int i = 0; i < temp.length; i++) {
			len += (temp[i].length() + 1) * chrWidth;
			// On overflow, tokens start..i-1 become a line and token i opens the next line, with
			// its cost as the new running width. With chrWidth 10 and length 100, "aaaa bbbb cccc"
			// costs 50, 100, 150, which yields "aaaa bbbb " and "cccc ". If the first token alone
			// overflows, the first line is empty.
			if (len > length) {
				StringBuffer sb = new StringBuffer();
				for (int j = start; j < i; j++)
					sb.append(temp[j]).append(" ");
				vec.addElement(sb.toString());
				start = i;
				len = (temp[i].length() + 1) * chrWidth;
			}
		}
		// Each token is appended with one space, so every line, the last included, ends in a
		// trailing space.
		StringBuffer sb = new StringBuffer();
		for (int j = start; j < temp.length; j++)
			sb.append(temp[j]).append(" ");
		vec.addElement(sb.toString());

		String[] result = new String[vec.size()];
		vec.copyInto(result);
		return result;
	}

	/**
	 * 将字符串按照给定的切割截取出子字符串
	 * 
	 * @param chrWidth
	 * @param src
	 *            源字符串
	 * @param length
	 *            切割的长度
	 * @param splitter
	 *            切割的符号(如空标符" ")
	 * @return
	 */
	public static String[] cutToken(int chrWidth, String src, int length, String splitter) {

		// Packs tokens like the space-only version but splits on splitter. Lines are still
		// rejoined with single spaces, so a splitter such as "," turns into spaces in the output.
		String[] temp = Tool.split(src, splitter);
		Vector<String> vec = new Vector<String>();
		int len = 0;
		int start = 0;
		for (int i = 0; i < temp.length; i++) {
			len += (temp[i].length() + 1) * chrWidth;
			if (len > length) {
				StringBuffer sb = new StringBuffer();
				for (int j = start; j < i; j++)
					sb.append(temp[j]).append(" ");
				vec.addElement(sb.toString());
				start = i;
				len = (temp[i].length() + 1) * chrWidth;
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int j = start; j < temp.length; j++)
			sb.append(temp[j]).append(" ");
		vec.addElement(sb.toString());

		String[] result = new String[vec.size()];
		vec.copyInto(result);
		return result;
	}

	/**
	 * 按分隔符截取一段视窗长度的文字
	 * 
	 * @param font
	 *            字体
	 * @param src
	 *            源字符串
	 * @param length
	 *            视窗长度
	 * @return 截取过后的字符串
	 */
	public static String[] cutToken(Font font, String src, float length, String splitterForToken) {
		String[] result;
		// An empty splitter falls back to wrapping one character at a time by font width.
		if (!splitterForToken.equals("")) {
			String[] temp = Tool.split(src, splitterForToken);
			Vector<String> vec = new Vector<String>();
			float len = 0;
			int start = 0;
			for (int i = 0; i < temp.length; i++) {
				// A token's cost is its measured width plus the width of one space, whatever the
				// splitter is.
				len += font.stringWidth(temp[i]) + font.charWidth(' ');
				if (len > length) {
					StringBuffer sb = new StringBuffer();
					for (int j = start; j < i; j++)
						sb.append(temp[j]).append(" ");
					vec.addElement(sb.toString());
					start = i;
					len = font.stringWidth(temp[i]) + font.charWidth(' ');
				}
			}
			StringBuffer sb = new StringBuffer();
			for (int j = start; j < temp.length; j++)
				sb.append(temp[j]).append(" ");
			vec.addElement(sb.toString());

			result = new String[vec.size()];
			vec.copyInto(result);
			return result;
		} else {
			result = Tool.cutString(font, src, length);
			return result;
		}
	}

	/**
	 * 替换所有目标字符串
	 * 
	 * @param source
	 *            源字符串
	 * @param original
	 *            被替换的字符串
	 * @param replace
	 *            替换成的字符串
	 * @return 替换过后的字符串
	 */
	public static String replaceAll(String source, String original, String replace) {
		// A null replacement removes every match.
		if (replace == null) {
			replace = "";
		}
		int start = 0;
		int len = original.length();
		int index = source.indexOf(original);
		while (index != -1) {
			// start stays 0, so each pass rebuilds the string from its head. The next search
			// begins after the inserted text, so the replacement is never rescanned. Replacing "a"
			// with "aa" in "aa" gives "aaaa" and then stops.
			source = source.substring(start, index) + replace + source.substring(index + len);
			index = source.indexOf(original, index + replace.length());
		}
		return source;
	}

	/**
	 * 取得指定相对路径中的图片
	 * 
	 * @param path
	 *            图片路径
	 * @return
	 */
	public static Image getImage(String path) {
		// Suffix checking is on here.
		return getImage(path, true);
	}

	/**
	 * With checkSuffix false, the path is used unchanged, for files with other extensions.
	 */
	public static Image getImage(String path, boolean checkSuffix) {
		if (checkSuffix && !path.endsWith(".jpg") && !path.endsWith(Sys.imageSuffix)) {// 如果後缀不是.jpg或Sys.imageSuffix,補上Sys.imageSuffix
			path += Sys.imageSuffix;
		}
		// On IOException the failure is only logged at debug level and null is returned, so
		// callers must check the result.
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[" + Sys.imageSuffix + "] " + path);
		}
		return null;
	}

	/**
	 * 取得指定相对路径中的图片
	 * 
	 * @param path
	 *            图片路径
	 * @param w
	 *            目标图片宽度
	 * @param h
	 *            目标图片高度
	 * @return
	 */
	public static Image getImage(String path, int w, int h) {
		// Completes the suffix with the same rule as above. w and h are passed on to
		// Image.createImage.
		if (!path.endsWith(".jpg") && !path.endsWith(Sys.imageSuffix)) {// 如果後缀不是.jpg或Sys.imageSuffix,補上Sys.imageSuffix
			path += Sys.imageSuffix;
		}
		try {
			return Image.createImage(path, w, h);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[" + Sys.imageSuffix + "] " + path);
		}
		return null;
	}

	/**
	 * 取得指定相对路径中的图片
	 * 
	 * @param path
	 *            图片路径
	 * @return
	 */
	public static Image getImageFromSdCard(String path) {
		// Uses the same suffix completion and the same null-on-IOException handling as getImage,
		// but calls the createImage overload that takes an extra int.
		if (!path.endsWith(".jpg") && !path.endsWith(Sys.imageSuffix)) {// 如果後缀不是.jpg或Sys.imageSuffix,補上Sys.imageSuffix
			path += Sys.imageSuffix;
		}
		try {
			return Image.createImage(path, 1);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[" + Sys.imageSuffix + "] " + path);
		}
		return null;
	}

	/**
	 * 从url获取图片
	 * 
	 * @param urlStr
	 * @param callback
	 *            若获得图片,将转换为image;若失败,返回null
	 */
	public static void getImageFromUrl(final String urlStr, final Callback callback) {
		// A null saveTo skips writing the downloaded bytes to a file.
		getImageFromUrl(urlStr, null, callback);
	}

	/**
	 * 从url获取图片
	 * 
	 * @param urlStr
	 * @param saveTo
	 *            保存路径,传null表示不保存
	 * @param callback
	 *            若获得图片,将转换为image;若失败,返回null
	 */
	public static void getImageFromUrl(final String urlStr, final FileHandle saveTo, final Callback callback) {
		// The HTTP GET and the body read run on the calling thread. Only the Pixmap and Texture
		// work is deferred to the render thread.
		HttpURLConnection conn = null;
		DataInputStream din = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			InputStream in = conn.getInputStream();
			din = new DataInputStream(in);
			int total = 0;
			byte[] bytes;
			{
				int read = 0;
				ByteArrayOutputStream bou = new ByteArrayOutputStream();
				// Reads in 1024-byte chunks until end of stream, so the whole body sits in memory
				// before any decoding.
				while (read != -1) {
					byte[] b = new byte[1024];
					read = din.read(b);
					if (read != -1) {
						bou.write(b, 0, read);
						total += read;
					}
				}
				bytes = bou.toByteArray();
			}

			// The raw bytes are saved before decoding, so a body that later fails to decode is
			// still written. false means overwrite, not append.
			if (saveTo != null) {
				saveTo.writeBytes(bytes, false);
			}

			// Decoding and upload run later on the render thread, so the callback fires there
			// after this method has already returned.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					try {
						// Pixmap decodes the encoded bytes. The texture is created empty at the
						// pixmap's size and format, filled by draw, and the pixmap is then
						// disposed.
						Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
						int width = pixmap.getWidth();
						int height = pixmap.getHeight();
						Texture texture = new Texture(width, height, pixmap.getFormat());
						texture.draw(pixmap, 0, 0);// 将Pixmap渲染到Texture
						pixmap.dispose();
						Image img = Image.createImage(texture);
						callback.callback(img);
					} catch (Exception e) {
						e.printStackTrace();
						callback.callback(null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			callback.callback(null);
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static Image getImage(Texture t) {
		Image image = null;
		try {
			// On IOException the failure is logged and null is returned.
			image = Image.createImage(t);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[" + Sys.imageSuffix + "] " + t);
		}
		return image;
	}

	public static Pixmap getPixmap(String path) {
		// Decodes the file found by CatFileReader.read, keeping its stored pixel format. The
		// caller owns the Pixmap and disposes it.
		return new Pixmap(CatFileReader.read(path));
	}

	public static Pixmap getTransparentPixmap(String path) {
		Pixmap op = new Pixmap(CatFileReader.read(path));
		// The image is redrawn onto a new RGBA8888 pixmap, so the result always has an alpha
		// channel. The decoded original is disposed and the copy is returned.
		Pixmap tp = new Pixmap(op.getWidth(), op.getHeight(), Pixmap.Format.RGBA8888);
		tp.drawPixmap(op, 0, 0);
		op.dispose();
		return tp;
	}

	/**
	 * 从指定路径读文件,并转化成DataInputStream
	 * 
	 * @param path
	 * @return
	 */
	public static DataInputStream getDataInputStream(final String path) {
		return CatFileReader.getStream(path);
	}

	/**
	 * 从指定路径中(可以指定多个存储类型)读文件,并转化成DataInputStream
	 * 
	 * @param path
	 * @return
	 */
	public static DataInputStream getDataInputStream(final String path, int... location) {
		// Locations are tried in the order given, and the first one that CatFileReader resolves to
		// a non-null handle wins. If none match, or none are passed, the result is null.
		for (int i = 0; i < location.length; i++) {
			FileHandle file = CatFileReader.read(path, location[i]);
			if (file != null) {
				return new DataInputStream(file.read());
			}
		}
		return null;
	}

	/**
	 * 加载textureRed通道当作alpha通道
	 * 
	 * @param diffusePath
	 * @param alphaPath
	 * @return
	 */
	public static Image loadDiffuseAndAlpha(String diffusePath, String alphaPath) {
		// Both textures are loaded only to reach their TextureData. The loop sizes come from the
		// diffuse texture and index both pixmaps.
		Texture DIFF = new Texture(Gdx.files.internal(diffusePath));
		Texture ALP = new Texture(Gdx.files.internal(alphaPath));

		int width = DIFF.getWidth();
		int height = DIFF.getHeight();

		Gdx2DPixmap test = new Gdx2DPixmap(width, height, Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
		TextureData td = ALP.getTextureData();
		// prepare must run before consumePixmap on each TextureData.
		td.prepare();
		Pixmap tp = td.consumePixmap();

		TextureData diff_td = DIFF.getTextureData();
		diff_td.prepare();
		Pixmap diff_tp = diff_td.consumePixmap();

		// 每个像素按RGBAR通道逐一取出来
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int oldcolor = tp.getPixel(i, j);
				// The top byte of each alpha-image pixel is the multiplier for all four bytes of
				// the diffuse pixel. A factor of 128 turns a byte of 200 into (int)(200*128/255f)
				// = 100.
				int olda = (oldcolor >> 24) & 0xff;
				int oldb = (oldcolor >> 0) & 0xff;
				int oldg = (oldcolor >> 8) & 0xff;
				int oldr = (oldcolor >> 16) & 0xff;

				int newcolor = diff_tp.getPixel(i, j);
				int newa = (newcolor >> 24) & 0xff;
				int newr = (newcolor >> 0) & 0xff;
				int newg = (newcolor >> 8) & 0xff;
				int newb = (newcolor >> 16) & 0xff;

				newr = (int) (newr * olda / 255.f);
				newg = (int) (newg * olda / 255.f);
				newb = (int) (newb * olda / 255.f);
				newa = (int) (newa * olda / 255.f);

				// toIntBits places its arguments in bytes 0, 8, 16 and 24, the same positions they
				// were read from, so each byte of the diffuse pixel is scaled in place.
				test.setPixel(i, j, Color.toIntBits(newr, newg, newb, newa));
			}
		}

		Pixmap kao = new Pixmap(test);

		Texture tex_temp = new Texture(kao);

		// The intermediate resources are released here. tex_temp stays alive because it backs the
		// returned Image.
		DIFF.dispose();
		ALP.dispose();
		test.dispose();

		td.disposePixmap();
		diff_td.disposePixmap();
		tp.dispose();
		diff_tp.dispose();

		Image image = null;
		try {
			image = Image.createImage(tex_temp);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[" + Sys.imageSuffix + "] " + diffusePath);
		}
		return image;

	}

	/**
	 * 判断是否相撞(无旋转)
	 * 
	 * @param x
	 *            :A的x
	 * @param y
	 *            :A的y
	 * @param w
	 *            :A的w
	 * @param h
	 *            :A的h
	 * @param x2
	 *            :B的x
	 * @param y2
	 *            :B的y
	 * @param w2
	 *            :B的w
	 * @param h2
	 *            :B的h
	 * @return True:相撞
	 */
	public static boolean intersects(final int x, final int y, final int w, final int h, final int x2, final int y2,
			final int w2, final int h2) {

		// Compares the distance between centres with half the summed sizes on each axis, and
		// touching edges count as a hit. Since + binds tighter than >>, (w + w2 >> 1) halves the
		// sum. A at 0,0 and B at 10,0, both 10x10, give hspace |5 - 15| = 10 against 10, so they
		// intersect.
		int hspace = Math.abs((w >> 1) + x - ((w2 >> 1) + x2));
		int vspace = Math.abs((h >> 1) + y - ((h2 >> 1) + y2));

		return hspace <= (w + w2 >> 1) && vspace <= (h + h2 >> 1);
	}

	/**
	 * 判断是否相撞(无旋转)
	 * 
	 * @param x
	 *            :A的x
	 * @param y
	 *            :A的y
	 * @param w
	 *            :A的w
	 * @param h
	 *            :A的h
	 * @param x2
	 *            :B的x
	 * @param y2
	 *            :B的y
	 * @param w2
	 *            :B的w
	 * @param h2
	 *            :B的h
	 * @return True:相撞
	 */
	public static boolean intersects(final float x, final float y, final float w, final float h, final float x2,
			final float y2, final float w2, final float h2) {

		// Same centre test as the int version, with exact halves instead of truncating shifts.
		float hspace = Math.abs(w / 2 + x - (w2 / 2 + x2));
		float vspace = Math.abs(h / 2 + y - (h2 / 2 + y2));

		return hspace <= (w + w2) / 2 && vspace <= (h + h2) / 2;
	}

	public static boolean inside(int X, int Y, int x, int y, int w, int h) {
		// (w | h) >= 0 is false if either size is negative, because OR keeps a sign bit. All edges
		// are inclusive, so a zero-width box still contains points on its line.
		return (w | h) >= 0 && X >= x && Y >= y && X >= x && X <= x + w && Y >= y && Y <= y + h;
	}

	public static boolean inside(float X, float Y, float x, float y, float w, float h) {
		// Note: if either dimension is zero, tests below must return false...
		if (w <= 0 || h <= 0) {
			return false;
		}
		if (X < x || Y < y) {
			return false;
		}
		if (X < x) {
			return false;
		}
		if (X > x + w) {
			return false;
		}
		if (Y < y) {
			return false;
		}
		if (Y > y + h) {
			return false;
		}
		return true;
	}

	public static boolean inside(float x, float y, Rectangle area) {
		// Note: if either dimension is zero, tests below must return false...
		if (area == null) {
			return false;
		}
		float w = area.width;
		float h = area.height;
		float xx = area.x;
		float yy = area.y;
		// Left and top edges are inclusive, and right and bottom edges are exclusive. For area
		// (0,0,10,10), the point (0,0) is inside and (10,5) is not. A zero width or height
		// therefore contains nothing.
		if (w < 0 || h < 0 || x < xx || y < yy) {
			return false;
		}
		w += xx;
		h += yy;
		if (!(w < xx || w > x)) {
			return false;
		}
		if (!(h < yy || h > y)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 判断小矩形是否在大矩形中(矩形皆为无旋转)
	 * 
	 * @param x
	 *            :大矩形x
	 * @param y
	 *            :大矩形y
	 * @param width
	 *            :大矩形w
	 * @param height
	 *            :大矩形h
	 * @param X
	 *            :小矩形x
	 * @param Y
	 *            :小矩形y
	 * @param W
	 *            :小矩形w
	 * @param H
	 *            :小矩形h
	 * @return True:小矩形在大矩形中;False:小矩形不在大矩形中
	 */
	public static boolean contains(int x, int y, int width, int height, int X, int Y, int W, int H) {
		int w = width;
		int h = height;
		// Any negative size rejects. The small rectangle's origin may not lie left of or above the
		// large one's.
		if ((w | h | W | H) < 0) {
			return false;
		}

		if (X < x || Y < y) {
			return false;
		}

		// After the origins are added, w and W are right edges. In the normal case, the small
		// right edge may equal the large one but not exceed it. For big (0,0,10,10) and small
		// (5,5,5,5), both edges are 10, so the test passes. A zero-width small rectangle takes the
		// W <= X branch and is rejected.
		w += x;
		W += X;
		if (W <= X) {
			if (w >= x || W > w) {
				return false;
			}
		} else {
			if (w >= x && W > w) {
				return false;
			}
		}

		h += y;
		H += Y;
		if (H <= Y) {
			if (h >= y || H > h) {
				return false;
			}
		} else {
			if (h >= y && H > h) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 计算点到线段最短距离
	 * 
	 * @param x1
	 *            point1 of line
	 * @param y1
	 * @param x2
	 *            point2 of line
	 * @param y2
	 * @param px
	 *            point of interest
	 * @param py
	 * @return distance
	 */
	public static double pointToLine(double x1, double y1, double x2, double y2, double px, double py) {
		return Math.sqrt(pointToLineSq(x1, y1, x2, y2, px, py));
	}

	/**
	 * 计算点到线段最短距离平方
	 * 
	 * @param x1
	 *            point1 of line
	 * @param y1
	 * @param x2
	 *            point2 of line
	 * @param y2
	 * @param px
	 *            point of interest
	 * @param py
	 * @return distance
	 */
	public static double pointToLineSq(double x1, double y1, double x2, double y2, double px, double py) {
		// a is the squared length of the segment. b and c are the squared distances from the first
		// and second ends to the point.
		double a = lineSpaceSq(x1, y1, x2, y2);
		double b = lineSpaceSq(x1, y1, px, py);
		double c = lineSpaceSq(x2, y2, px, py);
		double lenSq;
		// b > a + c means the angle at the second end is obtuse, so the perpendicular foot falls
		// beyond that end. c > a + b means the same for the first end. In either case the result
		// is Double.MAX_VALUE, not the distance to the nearer end, so pointToLine then returns its
		// square root.
		if (b > a + c || c > a + b) {
			lenSq = Double.MAX_VALUE;
		} else {
			double dx = x2 - x1;
			double dy = y2 - y1;
			double ux = px - x1;
			double uy = py - y1;

			// |u|² minus the squared projection of u onto d. For segment (0,0)-(4,0) and point
			// (2,3), the dot product is 8, the projection² is 64/16 = 4, |u|² is 13, and the
			// result is 9.
			double dotprod = ux * dx + uy * dy;
			double projlenSq = dotprod * dotprod / (dx * dx + dy * dy);
			lenSq = ux * ux + uy * uy - projlenSq;
			// Rounding can make the difference slightly negative, so it is clamped to zero.
			if (lenSq < 0.0) {
				lenSq = 0.0;
			}
		}
		return lenSq;
	}

	/**
	 * 计算两点的距离的平方
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static double lineSpaceSq(double x1, double y1, double x2, double y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * 获得随机机率
	 * 
	 * @param p
	 * @return
	 */
	public static boolean getProb(int p) {
		// Returns true with probability about 1/p: with p = 4, only draws divisible by 4 pass. p =
		// 1 always passes, and p = 0 throws ArithmeticException.
		return getRandom() % p == 0;
	}

	/**
	 * 干涉随机机率
	 * 
	 * @param p
	 *            干涉
	 * @param t
	 * @return
	 */
	public static boolean getProb(int p, int t) {
		// getRandomIn(0, t) spans t + 1 values, so the chance is p / (t + 1). p = 3 with t = 9
		// gives 3 in 10.
		return getRandomIn(0, t) < p;
	}

	/**
	 * 计算两点距离
	 * 
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 * @return
	 */
	public static double getDistance(final float x, final float y, final float tx, final float ty) {
		return Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
	}

	/**
	 * 计算两点距离
	 * 
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 * @return
	 */
	public static double getDistance(final double x, final double y, final double tx, final double ty) {
		if (x == tx && y == ty) {
			return 0;
		}
		return Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
	}

	/**
	 * 计算两点距离(float)
	 * 
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 * @return
	 */
	public static float getDistanceF(final float x, final float y, final float tx, final float ty) {
		return (float) Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
	}

	/**
	 * 计算两点距离(int)
	 * 
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 * @return
	 */
	public static int getDistanceI(final float x, final float y, final float tx, final float ty) {
		// The squared distance is truncated to int before the integer sqrt, which then floors the
		// root. Points 3 and 4 apart give 25, then 5.
		return (int) (sqrt((int) (((x - tx) * (x - tx)) + ((y - ty) * (y - ty)))));
	}

	/**
	 * 计算两点距离的平方(int)
	 * 
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 * @return
	 */
	public static int getDistanceI2(final float x, final float y, final float tx, final float ty) {
		// Truncates toward zero. Under Java's float-to-int cast, values beyond int range saturate
		// at Integer.MAX_VALUE.
		return (int) (((x - tx) * (x - tx)) + ((y - ty) * (y - ty)));
	}

	/**
	 * 计算直线(x1,y1)-(x2,y2)与直线(x3,y3)-(x4,y4)的交点
	 * 
	 * @return 交点坐标{x, y}
	 */
	public static float[] getIntersectPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4,
			float y4) {
		// deita is the 2D cross product of the two direction vectors, and the numerators apply
		// Cramer's rule to the two line equations. (0,0)-(2,2) with (0,2)-(2,0) gives deita 8 and
		// the point (1,1). Parallel lines give deita 0, and float division then yields infinity or
		// NaN instead of throwing.
		float deita = (x2 - x1) * (y3 - y4) - (x4 - x3) * (y1 - y2);
		float x = (y3 * x4 - x3 * y4) * (x2 - x1) - (y1 * x2 - x1 * y2) * (x4 - x3);
		x /= deita;
		float y = (y1 * x2 - x1 * y2) * (y3 - y4) - (y3 * x4 - x3 * y4) * (y1 - y2);
		y /= deita;
		return new float[]{x, y};
	}

	/**
	 * 平方根计算
	 * 
	 * @param x
	 * @return
	 */
	public static final long sqrt(long x) {
		// Binary square root, one digit at a time. b walks down the powers of four from 2^62, and
		// y builds floor(sqrt(x)), so 26 gives 5. A negative x never satisfies x >= y + b, so it
		// returns 0.
		long y = 0;
		for (long b = 1L << 62; b > 0; b >>= 2) {
			if (x >= y + b) {
				x -= y + b;
				y = (y >> 1) + b;
			} else {
				y = y >> 1;
			}
		}
		return y;
	}

	public static boolean getRandomBoolean() {
		// nextInt() % 2 is -1, 0 or 1, so only even draws give true.
		return random.nextInt() % 2 == 0;
	}

	/**
	 * 毫秒转时间fmt = '0:00:00'形式
	 * 
	 * @param mm
	 * @return
	 */
	public static String mmToTimeHHMMSS(long mm) {
		if (mm < 0) {
			return "0:00:00";
		}
		// Hours wrap at 24, so 25 hours prints as 1:00:00. Adding 60 before % 60 leaves
		// non-negative values unchanged. 3,725,000 ms gives 1:02:05.
		long h = (mm / (1000 * 3600)) % 24;
		long m = ((mm / (1000 * 60)) + 60) % 60;
		long sec = ((mm / 1000) + 60) % 60;
		StringBuffer buffer = new StringBuffer();
		buffer.append(h);
		buffer.append(":");
		buffer.append(m < 10 ? "0" + m : m + "");
		buffer.append(":");
		buffer.append(sec < 10 ? "0" + sec : sec + "");
		return buffer.toString();
	}

	/**
	 * 毫秒转时间fmt = '0:00'形式
	 * 
	 * @param mm
	 * @return
	 */
	public static String mmToTimeHHMM(long mm) {
		if (mm < 0) {
			return "00:00";
		}
		// Minutes are zero-padded and hours are not, so 3,660,000 ms gives 1:01.
		long h = (mm / (1000 * 3600)) % 24;
		long m = ((mm / (1000 * 60)) + 60) % 60;
		StringBuffer buffer = new StringBuffer();
		buffer.append(h);
		buffer.append(":");
		buffer.append(m < 10 ? "0" + m : m + "");
		return buffer.toString();
	}

	/**
	 * 毫秒转时间fmt = '00:00'
	 * 
	 * @param mm
	 * @return
	 */
	public static String mmToTimeMMSS(int mm) {
		if (mm < 0) {
			return "00:00";
		}
		// Minutes wrap at 60, so 61 minutes prints as 01:00.
		int m = ((mm / (1000 * 60)) + 60) % 60;
		int sec = ((mm / 1000) + 60) % 60;
		StringBuffer buffer = new StringBuffer();
		buffer.append(m < 10 ? "0" + m : m + "");
		buffer.append(":");
		buffer.append(sec < 10 ? "0" + sec : sec + "");
		return buffer.toString();
	}

	/**
	 * 毫秒转时间fmt = '0h00m00s'形式
	 * 
	 * @param mm
	 * @return
	 */
	public static String mmToTimeHHMMSS_HMS(long mm) {
		if (mm < 0) {
			return "0h00m00s";
		}
		long h = (mm / (1000 * 3600)) % 24;
		long m = ((60 + mm / (1000 * 60))) % 60;
		long sec = ((60 + mm / 1000)) % 60;
		StringBuffer buffer = new StringBuffer();
		// Hours and minutes appear only when non-zero, but zero minutes print as 00m once an hour
		// is shown. 3,605,000 ms gives 1h00m05s, and 65,000 ms gives 01m05s.
		if (h > 0) {
			buffer.append(h);
			buffer.append("h");
		}
		if (m > 0) {
			buffer.append(m < 10 ? "0" + m : m + "");
			buffer.append("m");
		} else {
			if (h > 0) {
				buffer.append("00m");
			}
		}
		buffer.append(sec < 10 ? "0" + sec : sec + "");
		buffer.append("s");
		return buffer.toString();
	}

	/**
	 * 毫秒转时间fmt = '0h00m'形式
	 * 
	 * @param mm
	 * @return
	 */
	public static String mmToTimeHHMM_HM(long mm) {
		if (mm < 0) {
			return "0h00m";
		}
		long h = (mm / (1000 * 3600)) % 24;
		long m = ((mm / (1000 * 60)) + 60) % 60;
		StringBuffer buffer = new StringBuffer();
		// The hour part is dropped when zero. Minutes always print, zero-padded, so 300,000 ms
		// gives 05m.
		if (h > 0) {
			buffer.append(h);
			buffer.append("h");
		}
		buffer.append(m < 10 ? "0" + m : m + "");
		buffer.append("m");
		return buffer.toString();
	}

	/**
	 * 毫秒转时间fmt = '0m00s'
	 * 
	 * @param mm
	 * @return
	 */
	public static String mmToTimeMMSS_MS(int mm) {
		if (mm < 0) {
			return "0m00s";
		}
		int m = ((mm / (1000 * 60)) + 60) % 60;
		int sec = ((mm / 1000) + 60) % 60;
		StringBuffer buffer = new StringBuffer();
		// The minute part is dropped when zero, so 5,000 ms gives 05s.
		if (m > 0) {
			buffer.append(m < 10 ? "0" + m : m + "");
			buffer.append("m");
		}
		buffer.append(sec < 10 ? "0" + sec : sec + "");
		buffer.append("s");
		return buffer.toString();
	}

	/**
	 * 毫秒转时间fmt = 'x天'
	 * 
	 * @param mm
	 * @return
	 */
	public static int mmToDay(long mm) {
		// Counts whole days, truncated toward zero. 1000*3600*24 = 86,400,000 fits in int.
		return (int) (mm / (1000 * 3600 * 24));

	}

	/**
	 * 返回千位分组字符件串
	 * 
	 * @param num
	 * @return
	 */
	public static String getNumStr(int num) {
		String str = num + "";
		Vector<Character> chr = new Vector<Character>();
		for (int i = 0; i < str.length(); i++) {
			chr.addElement(new Character(str.charAt(i)));
		}
		// 负号不参与分组
		for (int i = str.length() - 3; i > (num < 0 ? 1 : 0); i -= 3) {
			// Commas go in from the right every three digits, and inserting at descending indices
			// keeps the earlier positions valid. 1234567 gives 1,234,567, and -123456 gives
			// -123,456.
			chr.insertElementAt(new Character(','), i);
		}

		String dst = "";
		for (int i = 0; i < chr.size(); i++) {
			dst += chr.elementAt(i);
		}
		return dst;
	}

	/**
	 * 返回指定位数的整数或浮点数
	 * 
	 * @param scale
	 *            保留的小数位数
	 * @param num
	 * @return
	 */
	public static float scaleNum(int scale, float num) {
		try {
			// new BigDecimal(float) uses the float's exact binary value, so rounding follows that
			// value. 2.675f is stored just below 2.675 and rounds to 2.67 at scale 2. The (int)
			// fallback is reached only if BigDecimal throws, as it does for NaN or infinity.
			BigDecimal b = new BigDecimal(num);
			float f1 = b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
			return f1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) num;
	}

	/**
	 * 获取随机序列
	 * 
	 * @param no
	 * @return
	 */
	public static int[] getSequence(int no) {
		// Starts from 0..no-1 and swaps each slot with a randomly chosen slot anywhere in the
		// array, so the result is always a permutation. It uses its own Random, not the shared
		// one. no = 0 returns an empty array.
		int[] sequence = new int[no];
		for (int i = 0; i < no; i++) {
			sequence[i] = i;
		}
		Random random = new Random();
		for (int i = 0; i < no; i++) {
			int p = random.nextInt(no);
			int tmp = sequence[i];
			sequence[i] = sequence[p];
			sequence[p] = tmp;
		}
		return sequence;
	}

	/**
	 * 获得较大值
	 * 
	 * @param x
	 * @param x2
	 * @return
	 */
	public static float getBigger(float x, float x2) {
		// Ties and NaN both return x2, since x > x2 is then false.
		return !(x > x2) ? x2 : x;
	}

	/**
	 * 获得较小值
	 * 
	 * @param x
	 * @param x2
	 * @return
	 */
	public static float getSmaller(float x, float x2) {
		// x2 is returned unless it is strictly greater than x, so ties and NaN give x2.
		return !(x2 > x) ? x2 : x;
	}

	public static int getRandomPosNeg() {
		// Only even draws give 1. The remainder can be -1, which maps to -1 like 1 does.
		return random.nextInt() % 2 == 0 ? 1 : -1;
	}

	public static float getAngle(float x1, float y1, float x2, float y2) {
		// atan2 gives -180..180 degrees with 0 along +x, and adding 270 before % 360 maps the
		// result into 0..360. A target along +y from the source gives 360, which becomes 0. A
		// target along +x gives 270.
		float c = (float) (270 + Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI) % 360;
		return c;
	}

	public static int getAngleI(float x1, float y1, float x2, float y2) {
		// The cast to int happens before % 360, truncating fractional degrees.
		int c = (int) (270 + Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI) % 360;
		return c;
	}

	public static float getAngle(float x1, float y1, float x2, float y2, float offset) {
		// If offset pushes the sum below zero, Java's % keeps the negative sign.
		float c = (float) (270 + Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + offset) % 360;
		return c;
	}

	public static int getAngleI(float x1, float y1, float x2, float y2, int offset) {
		int c = (int) (270 + Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + offset) % 360;
		return c;
	}

	public static float[] calcSpeed(float x, float y, float tox, float toy, float linerSpeed) {
		float[] speed = new float[2];

		float xdis = tox - x;
		float ydis = toy - y;

		// Splits linerSpeed by Manhattan distance, so |vx| + |vy| equals linerSpeed. From (0,0) to
		// (3,1) at speed 8 the result is (6, 2). A target equal to the start gives 0/0, so both
		// parts are NaN.
		float tdis = Math.abs(xdis) + Math.abs(ydis);
		speed[0] = (float) (xdis / tdis * linerSpeed);
		speed[1] = (float) (ydis / tdis * linerSpeed);

		return speed;
	}
	
	/**
	 * 获得最大值
	 * 
	 * @param power0
	 * @param power1
	 * @param power2
	 * @return
	 */
	public static float getMax(float power0, float power1, float power2) {
		// Ties go to the earliest argument. The final else is reached only when a NaN makes every
		// comparison false, and it then returns power0.
		if (power0 >= power1 && power0 >= power2) {
			return power0;
		} else if (power1 >= power0 && power1 >= power2) {
			return power1;
		} else if (power2 >= power0 && power2 >= power1) {
			return power2;
		} else {
			return power0;
		}
	}

	/**
	 * 获得最小值
	 * 
	 * @param power0
	 * @param power1
	 * @param power2
	 * @return
	 */
	public static float getMin(float power0, float power1, float power2) {
		// Ties go to the earliest argument, and a NaN anywhere falls through to power0.
		if (power0 <= power1 && power0 <= power2) {
			return power0;
		} else if (power1 <= power0 && power1 <= power2) {
			return power1;
		} else if (power2 <= power0 && power2 <= power1) {
			return power2;
		} else {
			return power0;
		}
	}

	/**
	 * 获得最大值id
	 * 
	 * @param power0
	 * @param power1
	 * @param power2
	 * @return
	 */
	public static int getMaxId(float power0, float power1, float power2) {
		// Same choice as getMax, returning the position 0, 1 or 2. Ties give the lowest index.
		if (power0 >= power1 && power0 >= power2) {
			return 0;
		} else if (power1 >= power0 && power1 >= power2) {
			return 1;
		} else if (power2 >= power0 && power2 >= power1) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * 获得最小值id
	 * 
	 * @param power0
	 * @param power1
	 * @param power2
	 * @return
	 */
	public static int getMinId(float power0, float power1, float power2) {
		// Same choice as getMin, returning the position. Ties give the lowest index.
		if (power0 <= power1 && power0 <= power2) {
			return 0;
		} else if (power1 <= power0 && power1 <= power2) {
			return 1;
		} else if (power2 <= power0 && power2 <= power1) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * 判断pos点是否位于一个三角形中
	 * 
	 * @param pos
	 *            待判断的点
	 * @param posA
	 *            三角形的点A
	 * @param posB
	 *            三角形的点B
	 * @param posC
	 *            三角形的点C
	 * @return true 在三角形中
	 */
	public static boolean inTriangle(Point pos, Point posA, Point posB, Point posC) {
		// The three sub-triangles the point forms with the edges sum to the whole area only when
		// the point is inside or on an edge. The 0.0001 tolerance is absolute and does not scale
		// with triangle size.
		double triangleArea = Tool.triangleArea(posA, posB, posC);
		double area = Tool.triangleArea(pos, posA, posB);
		area += Tool.triangleArea(pos, posA, posC);
		area += Tool.triangleArea(pos, posB, posC);

		double epsilon = 0.0001;

		return (Math.abs(triangleArea - area) < epsilon);
	}

	/**
	 * 求三角形的面积
	 * 
	 * @param pos1
	 *            三角形的点1
	 * @param pos2
	 *            三角形的点2
	 * @param pos3
	 *            三角形的点3
	 * @return
	 */
	private static double triangleArea(Point pos1, Point pos2, Point pos3) {
		// Shoelace formula. The absolute value makes vertex order irrelevant, so (0,0), (4,0),
		// (0,3) gives 6.
		double result = Math.abs((pos1.x * pos2.y + pos2.x * pos3.y + pos3.x * pos1.y - pos2.x * pos1.y
				- pos3.x * pos2.y - pos1.x * pos3.y) / 2.0);
		return result;
	}

	/**
	 * 计算抛物线的ABC系数
	 * 
	 * @param bulletX
	 * @param bulletY
	 * @param shotWidth
	 * @param shotHeight
	 * @return
	 */
	public static float[] parseCurve(int bulletX, int bulletY, int shotWidth, int shotHeight) {
		// Fits y = A x² + B x + C through the launch point, an apex half a width ahead and
		// shotHeight up (a smaller y), and a landing point one width ahead at the launch y. The
		// result is {A, B, C}.
		float[] curve = new float[3];
		int x1 = bulletX;
		int y1 = bulletY;
		int x2 = bulletX + shotWidth / 2;// 顶点的X坐标
		int y2 = bulletY - shotHeight;
		int x3 = bulletX + shotWidth;
		int y3 = bulletY;
		// B comes from eliminating C between the three point equations, then A from the first two
		// points, then C from the first point. bulletX 0, bulletY 0, width 4, height 2 give B = 32
		// / -16 = -2, A = 0.5 and C = 0. shotWidth 0 or 1 puts x2 on x1, and the divisions yield
		// NaN or infinity.
		curve[1] = (float) ((y1 - y3) * (x1 * x1 - x2 * x2) - (y1 - y2) * (x1 * x1 - x3 * x3))
				/ ((x1 - x3) * (x1 * x1 - x2 * x2) - (x1 - x2) * (x1 * x1 - x3 * x3)); // B
		curve[0] = (y1 - y2 - curve[1] * (x1 - x2)) / (x1 * x1 - x2 * x2);// A
		curve[2] = y1 - curve[0] * x1 * x1 - curve[1] * x1;// C
		return curve;
	}

	/**
	 * 判断集合是否包含目标
	 * 
	 * @param list
	 *            在源列表中查找
	 * @param target
	 *            查找目标
	 * @return true包含,否则false
	 */
	public static boolean contains(ArrayList list, Object target) {
		// A null list or target gives false. Matching uses each element's equals method.
		if (list == null || target == null) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(target)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 不足位数用0填充
	 * 
	 * @param num
	 *            不足位数的数
	 * @param len
	 *            位数
	 * @return 返回填充完后的字符串
	 */
	public static String trimNum(int num, int len) {
		String orgStr = num + "";
		int strLen = orgStr.length();
		// Left-pads with zeros up to len, so 7 with len 3 gives 007. Values already that long come
		// back unchanged.
		if (strLen < len) {
			for (int i = 0; i < len - strLen; i++) {
				orgStr = "0" + orgStr;
			}
			return orgStr;
		} else {
			return orgStr;
		}
	}

	/**
	 * 连接URL返回byte[]类型网络资源
	 * 
	 * @param url
	 *            网络资源地址
	 * @return byte[] 网络资源数据
	 * @throws IOException
	 */
	public static byte[] getNetResource(String url) throws IOException {
		DataInputStream din = null;
		ByteArrayOutputStream bou;
		int read, total;
		InputStream in;
		HttpURLConnection conn;
		// A failure in connect propagates before the try, when no stream is open yet.
		conn = Tool.connect(url);
		try {
			in = conn.getInputStream();
			din = new DataInputStream(in);
			total = 0;
			read = 0;
			bou = new ByteArrayOutputStream();
			// The whole body is buffered in 1024-byte reads.
			while (read != -1) {
				byte[] b = new byte[1024];
				read = din.read(b);
				if (read != -1) {
					bou.write(b, 0, read);
					total += read;
				}
			}
			return bou.toByteArray();
		} finally {
			// The connection is disconnected and then the stream closed, on success and on failure
			// alike.
			conn.disconnect();
			if (din != null) {
				din.close();
			}
		}

	}

	public static HttpURLConnection connect(String urlStr) throws IOException {
		URL url;
		url = new URL(urlStr);
		HttpURLConnection httpUrlConnection;
		httpUrlConnection = (HttpURLConnection) url.openConnection();
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setDoInput(true);
		// Connects immediately. The caller reads from the connection and disconnects it, as
		// getNetResource does.
		httpUrlConnection.connect();
		return httpUrlConnection;
	}

	public static long getTimeMM(long time, int gmt) {
		// Shifts an epoch millisecond value by gmt whole hours. gmt * 3600 is computed in int,
		// then widened by 1000L. gmt 8 adds 28,800,000 ms.
		return gmt * 3600 * 1000L + time;
	}

	public static int getCharUnicodeLength(String nick) {
		int length = 0;
		for (int i = 0; i < nick.length(); i++) {
			char c = nick.charAt(i);
			String s = "";
			s += c;
			// Counts 1 for each char that encodes to a single byte in the platform default charset
			// and 2 otherwise. Under UTF-8, ASCII letters count 1 and CJK characters 2, so the
			// result depends on that default charset.
			if (s.getBytes().length == 1) {
				length += 1;
			} else {
				length += 2;
			}
		}
		return length;
	}

}
