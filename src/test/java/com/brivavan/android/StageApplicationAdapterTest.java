package com.brivavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Opens the adapter in an Lwjgl3 window (run under Xvfb), with the packs set as LSDefenseMain sets
 * them: the .bin pack is absent (loose files), the image pack holds the sprite's png. A sprite is
 * painted on the world stage (camera moved 100 px right) and on the HUD, text is drawn with
 * FairyFont from font.ttf, and a touch goes to both stages.
 */
public class StageApplicationAdapterTest {
	static final String ROOT = "target/stage-test/";
	static final int RED = 0xff0000, GREEN = 0x00ff00;

	/**
	 * box.png is 32x16, red left half, green right half, packed alone in pack.jpg behind 7 bytes of
	 * other data. sprite/box.bin (free-rotate layout): one module = the green half; frame 0 puts it
	 * at (4, 6); action 0 shows frame 0 for 100 ms.
	 */
	static void writeSprite() throws IOException {
		new File(ROOT + "sprite").mkdirs();
		new File(ROOT + "sprite/box.png").delete();
		BufferedImage img = new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 32; x++)
			for (int y = 0; y < 16; y++)
				img.setRGB(x, y, 0xff000000 | (x < 16 ? RED : GREEN));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		DataOutputStream o = new DataOutputStream(new FileOutputStream(ROOT + "pack.jpg"));
		o.writeInt(4 + 4 + 2 + 7 + 4 + 4);
		o.writeInt(1);
		o.writeUTF("box.png");
		o.writeInt(7);
		o.writeInt(png.size());
		o.write(new byte[7]);
		png.writeTo(o);
		o.close();
		o = new DataOutputStream(new FileOutputStream(ROOT + "sprite/box.bin"));
		o.writeByte(1);
		o.writeUTF("box");
		o.writeShort(1); // modules
		o.writeByte(0);
		o.writeShort(16); o.writeShort(0); o.writeShort(16); o.writeShort(16); o.writeByte(0);
		o.writeShort(1); // frames
		o.writeShort(0); o.writeShort(0); o.writeShort(0);
		o.writeFloat(1); o.writeFloat(1); o.writeFloat(1);
		o.writeShort(0); o.writeShort(0);
		o.writeShort(1); // entries
		o.writeShort(0); o.writeShort(4); o.writeShort(6);
		o.writeShort(0); o.writeShort(0); o.writeShort(0);
		o.writeFloat(1); o.writeFloat(1); o.writeFloat(1);
		o.writeShort(0); o.writeShort(0);
		o.writeByte(0); // collision areas
		o.writeShort(1); // actions
		o.writeUTF("stand");
		o.writeShort(1); o.writeShort(0); o.writeShort(100);
		o.close();
	}

	static class Adapter extends StageApplicationAdapter {
		Playerr box;
		FairyFont font;
		int frames;
		int world, worldUnmoved, hud, textBright, elsewhereBright;
		float[] touch = new float[2], hudTouch = new float[2];

		@Override
		public void initGameSettings() {
			Global.setScreenResolution(800, 480);
			Global.setHUDResolution(800, 480);
			Global.setRootSuffix(ROOT);
			TextureManager.setUseImagePackage(ROOT + "pack.jpg");
			CatFileReader.setUseBinPackage(ROOT + "absent.bin");
			Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}

		@Override
		public void create() {
			super.create();
			setLimitRect(0, 0, 1600, 480);
			_setCameraPos(500, 240); // world x 100 is the window's left edge
			box = new Playerr(Sys.spriteRoot + "box", false, true);
			font = new FairyFont(Gdx.files.internal("assets/ls/rpg/font.ttf"), 24);
		}

		@Override
		public void render(Graphics g) {
			g.begin();
			box.paint(g, 150, 50);
			g.end();
		}

		@Override
		public void renderHUD(Graphics g) {
			g.begin();
			box.paint(g, 300, 200);
			font.drawString(g, "H", 600, 100, Graphics.LEFT_TOP, 0xffffff);
			g.end();
		}

		@Override
		public void render() {
			super.render();
			if (++frames < 3)
				return;
			world = pixel(62, 64);
			worldUnmoved = pixel(162, 64);
			hud = pixel(312, 214);
			for (int x = 580; x < 660; x++)
				for (int y = 70; y < 150; y++)
					if ((pixel(x, y) & 0x808080) == 0x808080) // light grey to white
						textBright++;
			for (int x = 400; x < 500; x += 2)
				for (int y = 300; y < 400; y += 2)
					if ((pixel(x, y) & 0xffffff) != 0)
						elsewhereBright++;
			Gdx.input.getInputProcessor().touchDown(20, 30, 0, 0);
			Gdx.app.exit();
		}

		@Override
		public boolean pTouchDown(float x, float y, int pointer) {
			touch[0] = x;
			touch[1] = y;
			return false;
		}

		@Override
		public void pHUDToucDown(float x, float y, int pointer) {
			hudTouch[0] = x;
			hudTouch[1] = y;
		}

		/** RGB at window pixel (x, y), y downward. */
		int pixel(int x, int y) {
			ByteBuffer b = BufferUtils.newByteBuffer(4);
			Gdx.gl.glReadPixels(x, Gdx.graphics.getHeight() - 1 - y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, b);
			return (b.get(0) & 0xff) << 16 | (b.get(1) & 0xff) << 8 | (b.get(2) & 0xff);
		}
	}

	@Test
	public void drawsBothStagesThroughTheirCamerasAndPassesTouchesToBoth() throws IOException {
		writeSprite();
		Adapter a = new Adapter();
		Lwjgl3ApplicationConfiguration c = new Lwjgl3ApplicationConfiguration();
		c.setWindowedMode(800, 480);
		c.disableAudio(true);
		new Lwjgl3Application(a, c); // returns once the adapter has exited

		assertEquals(GREEN, a.world); // world (154, 56) + 16: moved left by the camera
		assertEquals(0, a.worldUnmoved);
		assertEquals(GREEN, a.hud); // the HUD camera did not move
		assertTrue("glyph pixels: " + a.textBright, a.textBright > 10);
		assertEquals(0, a.elsewhereBright);
		assertEquals(120, a.touch[0], 1);
		assertEquals(30, a.touch[1], 1);
		assertEquals(20, a.hudTouch[0], 1);
		assertEquals(30, a.hudTouch[1], 1);
	}
}
