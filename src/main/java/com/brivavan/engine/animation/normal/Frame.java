/*
 * Holds one animation frame as parallel per-module arrays (placement, rotation, transparency,
 * scale) plus a list of typed collision rectangles, and draws it through Graphics. read fills the
 * arrays from a binary stream, and the group's enableFreeRotate flag and the owner's smooth flag
 * decide which layout is read. The paint and paintFrame overloads collapse into a few loops that
 * draw each visible module: a switch on a per-module rotate code when free rotation is off,
 * otherwise a free-rotation path that can also spin module centres about the frame origin. The
 * nine-patch painters stretch modules through a nine-patch cached on each shared Module, and the
 * collision helpers return stored areas or shifted clones.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.gdx.graphics.g2d.CatNinePatch;
import com.brivavan.gdx.graphics.g2d.CatNinePatchDrawable;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Frame {
	/**
	 * Static switch shared by every Frame; default false.
	 */
	public static boolean debugRenderCalls = false;

	/**
	 * Frame-level alpha, read only in the free-rotation header; otherwise it keeps its default of
	 * 1.
	 */
	public float transparency = 1.0f;

	/**
	 * Index of this frame, assigned by read from its first argument.
	 */
	public int id;
	public int buffOffx, buffOffy;
	/**
	 * rotateAngle is in degrees and is added to every module's drawn angle by the painters. All
	 * three values come from the free-rotation header and stay 0 without it.
	 */
	public int rotateAngle, rotateRefX, rotateRefY;
	public int frameScaleRefX, frameScaleRefY;
	/**
	 * Whole-frame scale that the painters multiply with the caller's scale. It stays 1 unless the
	 * free-rotation header supplies it.
	 */
	public float frameScaleX = 1.0f, frameScaleY = 1.0f;

	/**
	 * Module offsets from the frame origin; index i in every per-module array describes
	 * modules[i], and read gives all of them the same length.
	 */
	public float[] locx;
	public float[] locy;
	/**
	 * Per-module placement code from 0 to 7. The fixed-rotation switch is the only reader, and
	 * getRectangle checks whether it is below 4. A value outside 0..7 matches no case, so that
	 * module is drawn by no switch.
	 */
	public byte[] rotate;
	/**
	 * Extra per-module angle in degrees, added to the frame angle on the free-rotation path; 0
	 * when free rotation is off.
	 */
	public float[] moduleFreeRotate;
	public float[] moduleFreeRotateRefX, moduleFreeRotateRefY;
	/**
	 * Per-module alpha factor that multiplies the current Graphics alpha while that module is
	 * drawn. read sets it to 1 when free rotation is off, so those modules leave the colour
	 * untouched.
	 */
	public float[] moduleTransparency;
	/**
	 * Per-module scale, multiplied with the frame and caller scales on the free-rotation path and
	 * in the nine-patch sizing; 1 when free rotation is off.
	 */
	public float[] moduleScaleX;
	public float[] moduleScaleY;
	/**
	 * Read only in free-rotation mode and 0 otherwise.
	 */
	public float[] modulePosX;
	public float[] modulePosY;
	/**
	 * Entries are the group's own Module objects, looked up by id, so several frames (or several
	 * slots here) can share one Module. Writes such as m.ninePatch are seen by all of them.
	 */
	public Module[] modules;
	public CollisionArea[] collides;
	/**
	 * Owning group set by the one-argument constructor. read checks ag.smooth whenever free
	 * rotation is on, so it has to be set before read in that mode.
	 */
	public ActionGroup ag;

	/**
	 * Lazily built bounding box from getRectangle; once built it is returned unchanged on every
	 * later call.
	 */
	private Rectangle rectangle;
	/**
	 * Group passed to read. Every painter checks datas.enableFreeRotate, so read must run before
	 * any painting.
	 */
	private ActionGroup datas;

	/**
	 * Leaves ag null; suitable only where read will not reach the free-rotation branch.
	 */
	public Frame() {
	}

	/**
	 * Keeps the owning group so read can check its smooth flag.
	 */
	public Frame(ActionGroup ag) {
		this.ag = ag;
	}

	/**
	 * Reads one frame from din. Field order and widths must match the writer exactly: an optional
	 * free-rotation header, a module count, one entry per module, then the collision areas. Any
	 * exception is printed and swallowed, and the frame is then left with no modules and no
	 * collision areas.
	 */
	protected void read(int id, DataInputStream din, ActionGroup datas) {

		// The id and group are stored before the try block, so they survive even if parsing fails.
		this.id = id;
		this.datas = datas;
		try {
			// The header is 3 shorts, 3 floats and 2 shorts (24 bytes) and is present only when
			// the group enables free rotation.
			if (datas.enableFreeRotate) {
				rotateAngle = din.readShort();
				rotateRefX = din.readShort();
				rotateRefY = din.readShort();

				transparency = din.readFloat();
				frameScaleX = din.readFloat();
				frameScaleY = din.readFloat();

				frameScaleRefX = din.readShort();
				frameScaleRefY = din.readShort();
			}
			// A signed short; a negative count makes the array allocations throw, and the catch
			// then leaves the frame empty.
			int sum = din.readShort();
			locx = new float[sum];
			locy = new float[sum];
			rotate = new byte[sum];
			moduleFreeRotate = new float[sum];
			moduleFreeRotateRefX = new float[sum];
			moduleFreeRotateRefY = new float[sum];
			moduleTransparency = new float[sum];
			moduleScaleX = new float[sum];
			moduleScaleY = new float[sum];
			modulePosX = new float[sum];
			modulePosY = new float[sum];
			// Every per-module array is allocated with the same count, so one index addresses one
			// module across all of them.
			modules = new Module[sum];

			for (int i = 0; i < sum; i++) {
				// mid indexes the group's module table; an out-of-range id throws and falls into
				// the catch.
				int mid = din.readShort();
				Module m = datas.modules[mid];
				if (datas.enableFreeRotate) {
					// Smooth data stores positions, angles and reference points as floats, while
					// the other form stores them as shorts widened to float; transparency and
					// scale are floats in both. Per module that is 2 + 10×4 = 42 bytes when smooth
					// and 2 + 7×2 + 3×4 = 28 bytes otherwise.
					if (ag.smooth) {
						locx[i] = din.readFloat();
						locy[i] = din.readFloat();
						moduleFreeRotate[i] = din.readFloat();
						moduleFreeRotateRefX[i] = din.readFloat();
						moduleFreeRotateRefY[i] = din.readFloat();
						moduleTransparency[i] = din.readFloat();
						moduleScaleX[i] = din.readFloat();
						moduleScaleY[i] = din.readFloat();
						modulePosX[i] = din.readFloat();
						modulePosY[i] = din.readFloat();
					} else {
						locx[i] = din.readShort();
						locy[i] = din.readShort();
						moduleFreeRotate[i] = din.readShort();
						moduleFreeRotateRefX[i] = din.readShort();
						moduleFreeRotateRefY[i] = din.readShort();
						moduleTransparency[i] = din.readFloat();
						moduleScaleX[i] = din.readFloat();
						moduleScaleY[i] = din.readFloat();
						modulePosX[i] = din.readShort();
						modulePosY[i] = din.readShort();
					}
				} else {
					// Without free rotation each entry is 2 + 2 + 2 + 1 = 7 bytes: id, two offsets
					// and the rotate code. Alpha and scales are forced to 1 so the shared painters
					// treat the module as opaque and unscaled.
					locx[i] = din.readShort();
					locy[i] = din.readShort();
					rotate[i] = din.readByte();
					moduleTransparency[i] = 1;
					moduleScaleX[i] = 1;
					moduleScaleY[i] = 1;
				}
				modules[i] = m;
			}

			// A signed byte, so at most 127 areas; each area then takes five shorts (10 bytes):
			// type, x, y, width, height.
			int colliSum = din.readByte();
			collides = new CollisionArea[colliSum];
			for (int i = 0; i < colliSum; i++) {
				CollisionArea colli = new CollisionArea();

				colli.type = din.readShort();
				colli.x = din.readShort();
				colli.y = din.readShort();
				colli.width = din.readShort();
				colli.height = din.readShort();
				collides[i] = colli;
			}

		} catch (Exception e) {
			// On any failure modules and collides become empty arrays, so the painters and
			// collision loops run zero times instead of hitting null.
			e.printStackTrace();
			modules = new Module[0];
			collides = new CollisionArea[0];
		}
	}

	public void paint(Graphics g) {
		// Draws at the midpoint of the HUD size with no rotation and unit scale.
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2);

	}

	public void paint(Graphics g, boolean filter) {

		// With filter the blend is switched to source-alpha/one for this draw, then set back to
		// source-alpha/one-minus-source-alpha. The reset uses those fixed constants, not whatever
		// blend was active before the call.
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
		}

	}

	/**
	 * 翻转绘制.
	 * 
	 * @param g
	 * @param offx
	 * @param offy
	 */
	public void paintFrameFlipX(Graphics g, float offx, float offy) {
		// Unit action scale; only the flip and the stored frame values shape the result.
		paintFrameFlipX(g, offx, offy, 1, 1);
	}

	/**
	 * 翻转绘制.
	 * 
	 * @param g
	 * @param offx
	 * @param offy
	 */
	public void paintFrameFlipX(Graphics g, float offx, float offy, float actionScaleX, float actionScaleY) {
		int rotateAngle = this.rotateAngle;
		// Unlike the fixed-rotation switch in paintFrame, every module here goes through one
		// free-angle draw; the rotate codes are not consulted.
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			// Modules with zero or negative alpha are skipped, so their draw calls are never
			// issued.
			if (moduleTransparency[i] <= 0)
				continue;
			rotateAngle = this.rotateAngle;
			// The x scale is negated, which is what turns this variant into the flipped one; the y
			// scale keeps its sign.
			float scaleX = moduleScaleX[i] * frameScaleX * actionScaleX * -1;
			float scaleY = moduleScaleY[i] * frameScaleY * actionScaleY;
			// The x position is mirrored about offx after shifting by twice the module's reference
			// x. For locx 10, refX 5 and offx 100 the module is drawn at 100 − (10 + 10) = 80.
			float offX = 2 * moduleFreeRotateRefX[i];
			// Saves the incoming alpha so the module's transparency can multiply it and be undone
			// afterwards.
			float a = g.a;
			if (moduleTransparency[i] != 1.0f) {
				g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
			}

			g.draw(m.textureRegion, -(locx[i] + offX) + offx, locy[i] + offy, m.halfW, m.halfH, m.width, m.height,
					scaleX, scaleY, rotateAngle + moduleFreeRotate[i]);

			if (moduleTransparency[i] != 1.0f) {

				// Restores the saved alpha but with white RGB, so any tint set before the call is
				// replaced by white.
				g.setColor(1, 1, 1, a);
			}
		}
	}

	/**
	 * 
	 * 此处可以统一绘制
	 * 
	 * @param g
	 */
	public void paintFrame(Graphics g) {
		// Centred on the HUD midpoint, without centre rotation.
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	public void paintFrame(Graphics g, boolean centerRotate) {
		// Centred on the HUD midpoint; the flag selects rotation of module centres about that
		// point.
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, centerRotate);
	}

	public void paintFrame(Graphics g, float offx, float offy) {
		// Draws at an explicit origin, without centre rotation.
		paintFrame(g, offx, offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea center) {
		// Uses the centre of the given area as the frame origin.
		paintFrame(g, center.centerX(), center.centerY(), false);
	}

	public void paintFrame(Graphics g, CollisionArea center, float scale) {
		// Area centre as origin, with one scale applied to both axes.
		paintFrame(g, center.centerX(), center.centerY(), false, scale);
	}

	public void paintFrame(Graphics g, CollisionArea center, boolean centerRotate, float scale) {
		// Area centre as origin; centre rotation and a uniform scale are passed through.
		paintFrame(g, center.centerX(), center.centerY(), centerRotate, scale);
	}

	public void paintFrame(Graphics g, CollisionArea center, boolean filter) {
		// Goes through paint so the filter flag can switch blending around the draw.
		paint(g, center.centerX(), center.centerY(), filter);
	}

	public void paintFrame(Graphics g, CollisionArea center, float offx, float offy) {
		// The offsets are added to the area centre before drawing.
		paintFrame(g, center.centerX() + offx, center.centerY() + offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea center, float offx, float offy, float scale) {
		// The area centre plus the offsets gives the origin, and the scale is applied to both
		// axes.
		paintFrame(g, center.centerX() + offx, center.centerY() + offy, false, scale);
	}

	public void paint(Graphics g, float offx, float offy, boolean filter) {
		// Same additive-blend wrapping as the centred paint(g, filter), but at a caller-chosen
		// origin.
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, offx, offy);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, offx, offy);
		}
	}

	public void paintFrame(Graphics g, float offx, float offy, boolean centerRotate) {
		// No player rotation and unit scale.
		paintFrame(g, offx, offy, 0, centerRotate, 1, 1);
	}

	public void paintFrame(Graphics g, float offx, float offy, boolean centerRotate, float scale) {
		// One scale value applies to both axes.
		paintFrame(g, offx, offy, 0, centerRotate, scale, scale);
	}

	/**
	 * 调整大小绘制
	 * 
	 * @param g
	 * @param offx
	 * @param offy
	 * @param width
	 * @param height
	 */
	public void paintFrame(Graphics g, float offx, float offy, float width, float height) {
		// Scales the frame so its bounding box fills the requested size: a box 40 wide drawn with
		// width 80 gives an x scale of 2. A box with zero width or height yields an infinite or
		// NaN scale.
		Rectangle rect = getRectangle();
		paintFrame(g, offx, offy, 0, false, width / rect.width, height / rect.height);
	}

	/**
	 * 播放动画并设置Graphics滤镜特效
	 * 
	 * @param g
	 * @param offx
	 * @param offy
	 * @param playerRotate
	 * @param centerRotate 是否使用中心旋转
	 * @param filter       设置Graphics混合:GL20.GL_SRC_ALPHA,
	 *                     GL20.GL_ONE。
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, float scaleX,
			float scaleY, boolean filter) {
		// The blend is switched only around this one draw and then set to standard alpha blending
		// again; forceRotate is always passed as false.
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
		}
	}

	/**
	 * 
	 * @param g
	 * @param offx
	 * @param offy
	 * @param scale
	 */
	public void paintFrame(Graphics g, float offx, float offy, float scale) {

		// Uniform scale, no player rotation, no centre rotation, no forced rotation.
		paintFrame(g, offx, offy, 0, false, false, scale, scale);

	}

	/**
	 * 播放动画
	 * 
	 * @param g
	 * @param offx
	 * @param offy
	 * @param playerRotate
	 * @param centerRotate
	 * @param scaleX
	 * @param scaleY
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, float scaleX,
			float scaleY) {

		// Same as the filter variant without touching the blend function.
		paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);

	}

	/**
	 * 
	 * @param g
	 * @param offx
	 * @param offy
	 * @param playerRotate
	 * @param centerRotate
	 * @param forceRotate
	 * @param scaleX：整体的scaleX,模块的scale在模块中使用.
	 * @param scaleY：整体的scaleY,模块的scale在模块中使用.
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate,
			boolean forceRotate, float scaleX, float scaleY) {

		// Modules are drawn in array order. The local frameScaleX and frameScaleY shadow the
		// fields and fold in the caller's scale.
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			int rotateAngle = this.rotateAngle;

			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;

			// The fixed-rotation switch runs only when the group lacks free rotation and the
			// caller did not force the free path. On this path playerRotate, centerRotate, module
			// transparency and module scale are all ignored.
			if (datas.enableFreeRotate == false && forceRotate == false) {
				// Each code picks an origin offset, the sign of the x scale and an added angle of
				// 0, 90, 180 or 270 degrees. Every case except 0 draws with origin (0,0) and
				// compensates by shifting the position by the module's width or height.
				switch (rotate[i]) {
				case 0:
					g.draw(m.textureRegion, locx[i] + offx, locy[i] + offy, m.halfW, m.halfH, m.width, m.height,
							frameScaleX, frameScaleY, this.rotateAngle);
					break;
				// Example: locx 10, locy 20, height 16 and origin (100, 100) draw at (110, 104)
				// with the x scale negated and 180 added to the angle.
				case 1:
					g.draw(m.textureRegion, offx + locx[i], locy[i] + offy - m.height, 0, 0, m.width, m.height,
							-frameScaleX, frameScaleY, this.rotateAngle + 180);
					break;
				case 2:
					g.draw(m.textureRegion, locx[i] + offx + m.width, offy + locy[i], 0, 0, m.width, m.height,
							-frameScaleX, frameScaleY, this.rotateAngle);
					break;
				case 3:
					g.draw(m.textureRegion, locx[i] + offx + m.width, locy[i] + offy - m.height, 0, 0, m.width,
							m.height, frameScaleX, frameScaleY, this.rotateAngle + 180);
					break;
				// Cases 4 to 7 add a quarter or three-quarter turn, so the x shift uses the
				// module's height where cases 1 to 3 use its width.
				case 4:
					g.draw(m.textureRegion, locx[i] + offx + m.height, locy[i] + offy - m.height, 0, 0, m.width,
							m.height, -frameScaleX, frameScaleY, this.rotateAngle + 90);
					break;
				case 5:
					g.draw(m.textureRegion, offx + locx[i], locy[i] + offy - m.height, 0, 0, m.width, m.height,
							frameScaleX, frameScaleY, this.rotateAngle + 270);
					break;
				case 6:
					g.draw(m.textureRegion, locx[i] + offx + m.height, locy[i] + offy + m.width - m.height, 0, 0,
							m.width, m.height, frameScaleX, frameScaleY, this.rotateAngle + 90);
					break;
				case 7:
					g.draw(m.textureRegion, offx + locx[i], locy[i] + offy + m.width - m.height, 0, 0, m.width, m.height,
							-frameScaleX, frameScaleY, this.rotateAngle + 270);
					break;
				}
			} else {
				// Free-rotation path: the alpha is multiplied by the module's transparency for
				// this draw only.
				float a = g.a;
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
				}
				// Rotates the module's centre about the frame origin. len is its distance from the
				// origin, scaled only by frameScaleX; beta is its angle minus the total rotation
				// converted to radians (0.017453292 ≈ π/180). Example: a centre at (10, 0) with a
				// total of 90 degrees gives beta = −π/2, so the centre moves to (0, −10) before
				// the half size is subtracted back out.
				if (centerRotate) {
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
							* frameScaleX;
					float alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
					float beta = alpha - (rotateAngle + playerRotate) * 0.017453292f;
					float newX = (float) (len * MathUtils.cos(beta)) - m.halfW;
					float newY = (float) (len * MathUtils.sin(beta)) - m.halfH;
					g.draw(m.textureRegion, offx + newX, offy + newY, m.halfW, m.halfH, m.width, m.height,
							frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i],
							-(-playerRotate + rotateAngle + moduleFreeRotate[i]));
				} else {
					// Without centre rotation the module stays at its stored offset and turns
					// about its own centre (halfW, halfH). The angle passed to draw is the negated
					// sum of frame, player and module angles.
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], m.halfW, m.halfH, m.width, m.height,
							frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i],
							-(rotateAngle + playerRotate + moduleFreeRotate[i]));
				}
				// Colour is reset to white with the saved alpha only when it was changed.
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, a);
				}
			}

		}
	}

	/**
	 * Same as the eight-argument paintFrame, but scaleRefX and scaleRefY replace each module's
	 * half size as the draw origin on the free path, and fully transparent modules are skipped
	 * first. The centre-rotation trigonometry uses double-precision Math.cos and Math.sin.
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate,
			boolean forceRotate, float scaleX, float scaleY, float scaleRefX, float scaleRefY) {

		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (moduleTransparency[i] <= 0)
				continue;
			int rotateAngle = this.rotateAngle;

			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;

			// Fixed-rotation switch identical to the other paintFrame; the extra reference point
			// has no effect here.
			if (datas.enableFreeRotate == false && forceRotate == false) {
				switch (rotate[i]) {
				case 0:
					g.draw(m.textureRegion, locx[i] + offx, locy[i] + offy, m.halfW, m.halfH, m.width, m.height,
							frameScaleX, frameScaleY, this.rotateAngle);
					break;
				case 1:
					g.draw(m.textureRegion, offx + locx[i], locy[i] + offy - m.height, 0, 0, m.width, m.height,
							-frameScaleX, frameScaleY, this.rotateAngle + 180);
					break;
				case 2:
					g.draw(m.textureRegion, locx[i] + offx + m.width, offy + locy[i], 0, 0, m.width, m.height,
							-frameScaleX, frameScaleY, this.rotateAngle);
					break;
				case 3:
					g.draw(m.textureRegion, locx[i] + offx + m.width, locy[i] + offy - m.height, 0, 0, m.width,
							m.height, frameScaleX, frameScaleY, this.rotateAngle + 180);
					break;
				case 4:
					g.draw(m.textureRegion, locx[i] + offx + m.height, locy[i] + offy - m.height, 0, 0, m.width,
							m.height, -frameScaleX, frameScaleY, this.rotateAngle + 90);
					break;
				case 5:
					g.draw(m.textureRegion, offx + locx[i], locy[i] + offy - m.height, 0, 0, m.width, m.height,
							frameScaleX, frameScaleY, this.rotateAngle + 270);
					break;
				case 6:
					g.draw(m.textureRegion, locx[i] + offx + m.height, locy[i] + offy + m.width - m.height, 0, 0,
							m.width, m.height, frameScaleX, frameScaleY, this.rotateAngle + 90);
					break;
				case 7:
					g.draw(m.textureRegion, offx + locx[i], locy[i] + offy + m.width - m.height, 0, 0, m.width, m.height,
							-frameScaleX, frameScaleY, this.rotateAngle + 270);
					break;
				}
			} else {
				float a = g.a;
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
				}
				if (centerRotate) {
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
							* frameScaleX;
					double alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
					double beta = alpha - (rotateAngle + playerRotate) * 0.017453292f;
					float newX = (float) (len * Math.cos(beta)) - m.halfW;
					float newY = (float) (len * Math.sin(beta)) - m.halfH;
					g.draw(m.textureRegion, offx + newX, offy + newY, scaleRefX, scaleRefY, m.width, m.height,
							frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i],
							-(-playerRotate + rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], scaleRefX, scaleRefY, m.width, m.height,
							frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i],
							-(rotateAngle + playerRotate + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1.0f) {
					// Afterwards the colour is set to opaque white, not back to the alpha saved
					// before the draw.
					g.setColor(1, 1, 1, 1);
				}
			}

		}
	}

	/**
	 * Draws one module chosen by its slot index in this frame, not by its id in the group. There
	 * is no visibility or transparency check, and only the group flag (no forceRotate) picks the
	 * path.
	 */
	public void paintModuleInFrame(Graphics g, int moduleId, float offx, float offy, float playerRotate,
			boolean centerRotate, float scaleX, float scaleY) {
		// The slot index must be below modules.length, or the array access throws.
		Module m = modules[moduleId];
		float frameScaleX = this.frameScaleX * scaleX;
		float frameScaleY = this.frameScaleY * scaleY;
		if (datas.enableFreeRotate == false) {
			int rotateAngle = this.rotateAngle;
			switch (rotate[moduleId]) {
			case 0:
				g.draw(m.textureRegion, locx[moduleId] + offx, locy[moduleId] + offy, m.halfW, m.halfH, m.width,
						m.height, frameScaleX, frameScaleY, this.rotateAngle);
				break;
			case 1:
				g.draw(m.textureRegion, offx + locx[moduleId], locy[moduleId] + offy - m.height, 0, 0, m.width,
						m.height, -frameScaleX, frameScaleY, this.rotateAngle + 180);
				break;
			case 2:
				g.draw(m.textureRegion, locx[moduleId] + offx + m.width, offy + locy[moduleId], 0, 0, m.width, m.height,
						-frameScaleX, frameScaleY, this.rotateAngle);
				break;
			case 3:
				g.draw(m.textureRegion, locx[moduleId] + offx + m.width, locy[moduleId] + offy - m.height, 0, 0,
						m.width, m.height, frameScaleX, frameScaleY, this.rotateAngle + 180);
				break;
			case 4:
				g.draw(m.textureRegion, locx[moduleId] + offx + m.height, locy[moduleId] + offy - m.height, 0, 0,
						m.width, m.height, -frameScaleX, frameScaleY, this.rotateAngle + 90);
				break;
			case 5:
				g.draw(m.textureRegion, offx + locx[moduleId], locy[moduleId] + offy - m.height, 0, 0, m.width,
						m.height, frameScaleX, frameScaleY, this.rotateAngle + 270);
				break;
			case 6:
				g.draw(m.textureRegion, locx[moduleId] + offx + m.height, locy[moduleId] + offy + m.width - m.height, 0,
						0, m.width, m.height, frameScaleX, frameScaleY, this.rotateAngle + 90);
				break;
			case 7:
				g.draw(m.textureRegion, offx + locx[moduleId], locy[moduleId] + offy + m.width - m.height, 0, 0, m.width,
						m.height, -frameScaleX, frameScaleY, this.rotateAngle + 270);
				break;
			}
		} else {
			float a = g.a;
			// Alpha is scaled for this one module and restored as white with the saved alpha
			// below.
			if (moduleTransparency[moduleId] != 1.0f) {
				g.setColor(g.r, g.g, g.b, moduleTransparency[moduleId] * a);
			}
			// Same centre rotation about the origin as in paintFrame: the module centre is turned
			// by the frame angle plus playerRotate, with distance scaled by frameScaleX.
			if (centerRotate) {
				float moduleCenterX = locx[moduleId] + m.halfW;
				float moduleCenterY = locy[moduleId] + m.halfH;
				double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
						* frameScaleX;
				float alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
				float beta = alpha - (rotateAngle + playerRotate) * 0.017453292f;
				float newX = (float) (len * MathUtils.cos(beta)) - m.halfW;
				float newY = (float) (len * MathUtils.sin(beta)) - m.halfH;
				g.draw(m.textureRegion, offx + newX, offy + newY, m.halfW, m.halfH, m.width, m.height,
						frameScaleX * moduleScaleX[moduleId], frameScaleY * moduleScaleY[moduleId],
						-(-playerRotate + rotateAngle + moduleFreeRotate[moduleId]));
			} else {
				g.draw(m.textureRegion, offx + locx[moduleId], offy + locy[moduleId], m.halfW, m.halfH, m.width,
						m.height, frameScaleX * moduleScaleX[moduleId], frameScaleY * moduleScaleY[moduleId],
						-(rotateAngle + playerRotate + moduleFreeRotate[moduleId]));
			}
			if (moduleTransparency[moduleId] != 1.0f) {
				g.setColor(1, 1, 1, a);
			}
		}
	}

	/**
	 * Unions each module's rectangle in frame-local coordinates, ignoring scale and frame
	 * rotation, and caches the result in rectangle. Later changes to the offsets are not
	 * reflected. With no modules the bounds keep their start values.
	 */
	public Rectangle getRectangle() {
		if (rectangle == null) {
			int minx = Integer.MAX_VALUE;
			int miny = Integer.MAX_VALUE;
			int maxx = Integer.MIN_VALUE;
			int maxy = Integer.MIN_VALUE;
			for (int i = 0; i < modules.length; i++) {
				Module m = modules[i];
				// Codes 4 and above swap width and height, matching the quarter-turn cases in the
				// draw switch.
				byte r = rotate[i];
				// Float offsets are truncated to int by the casts. Example: modules at (0,0) 10×20
				// with code 0 and at (5,−4) 8×6 with code 4 give min (0,−4) and max (11,20), so
				// the rectangle is (0, −4, 11, 24).
				minx = (int) Math.min(locx[i], minx);
				miny = (int) Math.min(locy[i], miny);
				maxx = (int) Math.max((locx[i] + (r < 4 ? m.width : m.height)), maxx);
				maxy = (int) Math.max((locy[i] + (r < 4 ? m.height : m.width)), maxy);
			}
			rectangle = new Rectangle(minx, miny, maxx - minx, maxy - miny);
			return rectangle;
		} else {
			return rectangle;
		}
	}

	public CollisionArea getCollisionArea(int id) {
		// Returns the stored object itself, so changes made by the caller alter this frame's area.
		return collides[id];
	}

	public Vector2 getCollisionAreaCenter(int id, float angle) {

		// Rotates the area's centre about the frame origin by the given angle in degrees and
		// returns a new Vector2. Example: a centre at (0, 10) with angle 90 has alpha π/2 and beta
		// 0, giving (10, 0).
		CollisionArea c = collides[id].clone();

		float moduleCenterX = c.centerX();
		float moduleCenterY = c.centerY();
		double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY));
		double alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
		double beta = alpha - (0.0f + angle) * 0.017453292f;
		float newX = (float) (len * Math.cos(beta));
		float newY = (float) (len * Math.sin(beta));
		Vector2 tempCenter = new Vector2();
		tempCenter.set(newX, newY);
		return tempCenter;
	}

	public CollisionArea getRandomCollisionArea() {
		// The index comes from Tool.getRandom with the area count as its argument.
		return collides[Tool.getRandom(collides.length)];
	}

	public CollisionArea[] getCollisionAreas() {
		// The frame's own array, not a copy.
		return collides;
	}

	public CollisionArea[] getCollisionAreas(int start, int end) {
		// Both ends are inclusive: start 2 and end 4 return the three areas at indexes 2, 3 and 4,
		// as shared references.
		CollisionArea[] area = new CollisionArea[end - start + 1];
		for (int i = start; i < area.length + start; i++) {
			area[i - start] = collides[i];
		}
		return area;
	}

	public CollisionArea[] getCollisionAreas(int type) {
		// The first pass counts matches so the result array has exactly that size; the second
		// fills it in stored order.
		int sum = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				sum++;
			}
		}
		CollisionArea[] area = new CollisionArea[sum];
		sum = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				area[sum] = collides[i];
				sum++;
			}
		}
		return area;
	}

	/**
	 * Each area is cloned and the clone's x and y are shifted, so the input array and its elements
	 * are not modified here.
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] area, int offx, int offy) {
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	public static CollisionArea reformCollisionArea(CollisionArea area, int offx, int offy) {
		// Single-area form of the shift: clone, then add offx and offy to the clone.
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}

	public CollisionArea[] getReformedCollisionAreas(int offx, int offy) {
		// Same as the static reformCollisionAreas applied to this frame's areas.
		CollisionArea[] area = getCollisionAreas();
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	public CollisionArea[] getReformedCollisionAreas() {
		// Shifts by half the HUD size, matching the origin used by the no-offset paint calls.
		CollisionArea[] area = getCollisionAreas();
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += Global.halfHUDW;
			newArea[i].y += Global.halfHUDH;
		}
		return newArea;
	}

	public CollisionArea[] getReformedCollisionAreas(CollisionArea staffContentArea) {
		// Shifts by the centre of the given area, matching paintFrame(g, area) placement.
		CollisionArea[] area = getCollisionAreas();
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += staffContentArea.centerX();
			newArea[i].y += staffContentArea.centerY();
		}
		return newArea;
	}

	public CollisionArea[] getReformedCollisionAreas(int start, int end, int offx, int offy) {
		// Takes the inclusive start..end range, then shifts clones of it.
		CollisionArea[] area = getCollisionAreas(start, end);
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	public CollisionArea getReformedCollisionArea(int id, int offx, int offy) {
		// Clones one area by index and shifts the clone.
		CollisionArea area = getCollisionArea(id);
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}

	public void paintNinePatch(Graphics g, float x, float y, float width, float height) {
		// Stretches each module to the given size with corner insets of one third of the module
		// size.
		paintNinePatchP(g, x, y, width, height, 0.33333f);
	}

	public void paintNinePatchP(Graphics g, float x, float y, float width, float height, float cornerPercent) {

		int rotateAngle = 0;
		boolean centerRotate = false;

		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (moduleTransparency[i] <= 0)
				continue;
			// Scale per module is target size over natural size: a module 30 wide drawn at width
			// 90 gets an x scale of 3.
			float scaleX = width / m.width;
			float scaleY = height / m.height;

			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;

			if (datas.enableFreeRotate) {
				float a = g.a;
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
				}
				if (centerRotate) {
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
							* frameScaleX;
					float alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
					float beta = alpha - (rotateAngle) * 0.017453292f;
					float newX = (float) (len * MathUtils.cos(beta)) - m.halfW;
					float newY = (float) (len * MathUtils.sin(beta)) - m.halfH;
					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;

					// Half the gap between natural and drawn size, so the stretched patch stays
					// centred on the module's natural rectangle. For 30 wide drawn at 90 the
					// offset is (30 − 90) × 0.5 = −30.
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;

					// Insets are truncated fractions of the module size: 30 × 0.33333 gives
					// 9.9999, truncated to 9.
					int w = (int) (m.width * cornerPercent);
					int h = (int) (m.height * cornerPercent);
					// The patch is cached on the shared Module and re-inset on every call, so the
					// insets from the latest call stay on that module for every frame using it. If
					// resetting throws, a fresh patch replaces the cached one.
					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(w, w, h, h);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}

					m.ninePatch.draw(g, x + newX + drawOffx, y + newY + drawOffy, drawW, drawH);
				} else {
					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;

					int w = (int) (m.width * cornerPercent);
					int h = (int) (m.height * cornerPercent);

					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(w, w, h, h);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}

					m.ninePatch.draw(g, locx[i] + x + drawOffx, locy[i] + y + drawOffy, drawW, drawH);
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, a);
				}
			} else {

				// Without free rotation the module is drawn at its natural size, so the requested
				// width and height have no effect on this path.
				int w = (int) (m.width * cornerPercent);
				int h = (int) (m.height * cornerPercent);

				if (m.ninePatch == null) {
					CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
					CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
					m.ninePatch = nine;
				} else {
					try {
						m.ninePatch.getPatch().resetPatch(w, w, h, h);
					} catch (Exception e) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					}
				}

				m.ninePatch.draw(g, x + locx[i], y + locy[i], m.width, m.height);
			}
		}
	}

	public void paintNinePatch(Graphics g, CollisionArea area) {
		// Draws at the area's centre and size with corner insets taken from the first module's
		// size times 0.333, so the frame must have at least one module.
		paintNinePatch(g, area.centerX(), area.centerY(), area.width, area.height, 1.0f,
				(int) (modules[0].width * 0.333f), (int) (modules[0].height * 0.333f));
	}

	public void paintNinePatch(Graphics g, CollisionArea area, float cornerPrecent) {
		// Same as above but with a caller-chosen corner fraction of the first module's size.
		paintNinePatch(g, area.centerX(), area.centerY(), area.width, area.height, 1.0f,
				(int) (modules[0].width * cornerPrecent), (int) (modules[0].height * cornerPrecent));
	}

	public void paintNinePatch(Graphics g, float offx, float offy) {
		// Natural size, with corner insets of one third of each module's size.
		paintNinePatchP(g, offx, offy, 1.0f, 0.33333f);
	}

	public void paintNinePatch(Graphics g, float offx, float offy, float scale) {
		// Uniform scale with corner insets of one third.
		paintNinePatchP(g, offx, offy, scale, 0.33333f);
	}

	/**
	 * Scales every module uniformly rather than to a target size. With scale 2, a module 30 wide
	 * with unit module and frame scales is drawn 60 wide at an offset of (30 − 60) × 0.5 = −15.
	 */
	public void paintNinePatchP(Graphics g, float offx, float offy, float scale, float cornerPercent) {
		int rotateAngle = 0;
		boolean centerRotate = false;
		float scaleX = scale;
		float scaleY = scale;
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (moduleTransparency[i] <= 0)
				continue;
			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;

			if (datas.enableFreeRotate) {
				float a = g.a;
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
				}
				if (centerRotate) {
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
							* frameScaleX;
					float alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
					float beta = alpha - (rotateAngle) * 0.017453292f;
					float newX = (float) (len * MathUtils.cos(beta)) - m.halfW;
					float newY = (float) (len * MathUtils.sin(beta)) - m.halfH;

					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;

					// Insets are recomputed from each module's own size, so modules of different
					// sizes get different corners.
					int w = (int) (m.width * cornerPercent);
					int h = (int) (m.height * cornerPercent);

					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(w, w, h, h);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}

					m.ninePatch.draw(g, offx + newX + drawOffx, offy + newY + drawOffy, drawW, drawH);

				} else {

					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;

					int w = (int) (m.width * cornerPercent);
					int h = (int) (m.height * cornerPercent);
					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(w, w, h, h);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}
					m.ninePatch.draw(g, locx[i] + offx + drawOffx, locy[i] + offy + drawOffy, drawW, drawH);
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, a);
				}
			} else {
				// Without free rotation the module is drawn at natural size and the scale argument
				// is not applied.
				int w = (int) (m.width * cornerPercent);
				int h = (int) (m.height * cornerPercent);
				if (m.ninePatch == null) {
					CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
					CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
					m.ninePatch = nine;
				} else {
					try {
						m.ninePatch.getPatch().resetPatch(w, w, h, h);
					} catch (Exception e) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, w, w, h, h);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					}
				}
				m.ninePatch.draw(g, offx + locx[i], offy + locy[i], m.width, m.height);
			}
		}
	}

	/**
	 * Uses one fixed corner size in pixels for all four insets instead of a fraction of each
	 * module.
	 */
	public void paintNinePatch(Graphics g, float offx, float offy, float scale, int cornerSize) {
		int rotateAngle = 0;
		boolean centerRotate = false;
		float scaleX = scale;
		float scaleY = scale;
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (moduleTransparency[i] <= 0)
				continue;
			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;

			if (datas.enableFreeRotate) {
				float a = g.a;
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
				}
				if (centerRotate) {
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
							* frameScaleX;
					float alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
					float beta = alpha - (rotateAngle) * 0.017453292f;
					float newX = (float) (len * MathUtils.cos(beta)) - m.halfW;
					float newY = (float) (len * MathUtils.sin(beta)) - m.halfH;

					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;

					// The cached patch on the shared Module is created or re-inset here, with the
					// same fallback to a new patch if resetting throws.
					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerSize, cornerSize, cornerSize,
								cornerSize);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(cornerSize, cornerSize, cornerSize, cornerSize);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, cornerSize, cornerSize, cornerSize,
									cornerSize);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}
					m.ninePatch.draw(g, offx + newX + drawOffx, offy + newY + drawOffy, drawW, drawH);

				} else {

					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;
					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerSize, cornerSize, cornerSize,
								cornerSize);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(cornerSize, cornerSize, cornerSize, cornerSize);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, cornerSize, cornerSize, cornerSize,
									cornerSize);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}
					m.ninePatch.draw(g, locx[i] + offx + drawOffx, locy[i] + offy + drawOffy, drawW, drawH);
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, a);
				}
			} else {
				// Without free rotation the module is drawn at natural size with the fixed corner
				// size.
				if (m.ninePatch == null) {
					CatNinePatch np = new CatNinePatch(m.textureRegion, cornerSize, cornerSize, cornerSize, cornerSize);
					CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
					m.ninePatch = nine;
				} else {
					try {
						m.ninePatch.getPatch().resetPatch(cornerSize, cornerSize, cornerSize, cornerSize);
					} catch (Exception e) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerSize, cornerSize, cornerSize,
								cornerSize);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					}
				}
				m.ninePatch.draw(g, offx + locx[i], offy + locy[i], m.width, m.height);
			}
		}
	}

	public void paintNinePatch(Graphics g, float x, float y, float width, float height, int cornerSize) {
		// Equal left/right and top/bottom insets, scale 1.
		paintNinePatch(g, x, y, width, height, 1, cornerSize, cornerSize);
	}

	public void paintNinePatch(Graphics g, float x, float y, float width, float height, int cornerLR, int cornerTB) {
		// Separate horizontal and vertical insets, scale 1.
		paintNinePatch(g, x, y, width, height, 1, cornerLR, cornerTB);
	}

	public void paintNinePatch(Graphics g, float x, float y, float width, float height, float scale, int cornerLR,
			int cornerTB) {
		int rotateAngle = 0;
		boolean centerRotate = false;
		float scaleX;
		float scaleY;
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (moduleTransparency[i] <= 0)
				continue;

			// Target size over natural size, times the extra scale: width 90 for a module 30 wide
			// with scale 0.5 gives 1.5.
			scaleX = width / m.width * scale;
			scaleY = height / m.height * scale;
			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;

			if (datas.enableFreeRotate) {
				float a = g.a;
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
				}
				if (centerRotate) {
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
							* frameScaleX;
					float alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
					float beta = alpha - (rotateAngle) * 0.017453292f;
					float newX = (float) (len * MathUtils.cos(beta)) - m.halfW;
					float newY = (float) (len * MathUtils.sin(beta)) - m.halfH;
					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;
					if (m.ninePatch == null) {
						// Left and right insets both use cornerLR, top and bottom both use
						// cornerTB.
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(cornerLR, cornerLR, cornerTB, cornerTB);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}
					m.ninePatch.draw(g, x + newX + drawOffx, y + newY + drawOffy, drawW, drawH);

				} else {

					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;

					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(cornerLR, cornerLR, cornerTB, cornerTB);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}
					m.ninePatch.draw(g, locx[i] + x + drawOffx, locy[i] + y + drawOffy, drawW, drawH);
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, a);
				}
			} else {
				// Without free rotation the requested size is not applied and the module is drawn
				// at natural size.
				if (m.ninePatch == null) {
					CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
					CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
					m.ninePatch = nine;
				} else {
					try {
						m.ninePatch.getPatch().resetPatch(cornerLR, cornerLR, cornerTB, cornerTB);
					} catch (Exception e) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					}
				}
				m.ninePatch.draw(g, x + locx[i], y + locy[i], m.width, m.height);
			}
		}
	}

	/**
	 * Natural size with explicit insets; scale is fixed at 1, so only module and frame scales
	 * change the drawn size.
	 */
	public void paintNinePatch(Graphics g, float offx, float offy, int cornerLR, int cornerTB) {
		int rotateAngle = 0;
		boolean centerRotate = false;
		float scaleX, scaleY;
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (moduleTransparency[i] <= 0)
				continue;

			scaleX = 1;
			scaleY = 1;
			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;

			if (datas.enableFreeRotate) {
				float a = g.a;
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i] * a);
				}
				if (centerRotate) {
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt((moduleCenterX * moduleCenterX) + (moduleCenterY * moduleCenterY))
							* frameScaleX;
					float alpha = MathUtils.atan2(moduleCenterY, moduleCenterX);
					float beta = alpha - (rotateAngle) * 0.017453292f;
					float newX = (float) (len * MathUtils.cos(beta)) - m.halfW;
					float newY = (float) (len * MathUtils.sin(beta)) - m.halfH;
					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;
					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(cornerLR, cornerLR, cornerTB, cornerTB);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}
					m.ninePatch.draw(g, offx + newX + drawOffx, offy + newY + drawOffy, drawW, drawH);

				} else {

					float drawW = m.width * moduleScaleX[i] * frameScaleX;
					float drawH = m.height * moduleScaleY[i] * frameScaleY;
					float drawOffx = (m.width - m.width * moduleScaleX[i] * frameScaleX) * 0.5f;
					float drawOffy = (m.height - m.height * moduleScaleY[i] * frameScaleY) * 0.5f;

					if (m.ninePatch == null) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					} else {
						try {
							m.ninePatch.getPatch().resetPatch(cornerLR, cornerLR, cornerTB, cornerTB);
						} catch (Exception e) {
							CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
							CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
							m.ninePatch = nine;
						}
					}
					m.ninePatch.draw(g, locx[i] + offx + drawOffx, locy[i] + offy + drawOffy, drawW, drawH);
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, a);
				}
			} else {
				// Same create-or-reset handling of the module's cached patch as the free-rotation
				// branch.
				if (m.ninePatch == null) {
					CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
					CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
					m.ninePatch = nine;
				} else {
					try {
						m.ninePatch.getPatch().resetPatch(cornerLR, cornerLR, cornerTB, cornerTB);
					} catch (Exception e) {
						CatNinePatch np = new CatNinePatch(m.textureRegion, cornerLR, cornerLR, cornerTB, cornerTB);
						CatNinePatchDrawable nine = new CatNinePatchDrawable(np);
						m.ninePatch = nine;
					}
				}
				m.ninePatch.draw(g, offx + locx[i], offy + locy[i], m.width, m.height);
			}
		}
	}

	public void clear() {

		// Drops every per-module array, so any paint or getRectangle call after this throws. The
		// cached rectangle is kept.
		modules = null;
		locx = null;
		locy = null;
		rotate = null;
		moduleFreeRotate = null;
		moduleFreeRotateRefX = null;
		moduleFreeRotateRefY = null;
		moduleTransparency = null;
		moduleScaleX = null;
		moduleScaleY = null;
		modulePosX = null;
		modulePosY = null;
		// Requires collides to be non-null, which read guarantees even when it fails.
		for (int i = 0; i < collides.length; i++) {
			collides[i] = null;
		}
		collides = null;
	}

	public static Frame create(Module m, Vector2 pt) {
		// The arguments are not read; the returned frame has no arrays and no group.
		Frame frame = new Frame();

		return frame;
	}
}
