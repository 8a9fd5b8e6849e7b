/*
 * A pooled one-shot effect plays action 61 of the Bullet00 sprite at a position and marks itself
 * dead when that animation ends. When round is above 1, it also draws an "x" plus the round number
 * at a fixed screen spot. That counter appears from animation frame 5 and scales through
 * fontScale, popping in, holding and shrinking out. newObject reuses idle slots or doubles the
 * pool, and releasePool frees the sprites.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AniFont;
import com.brivavan.j2me.lcdui.Graphics;

public class PerfectRound extends BaseBullet {

    public Playerr ani;
    public int round;

    /**
     * Per-tick scale of the counter: 21 entries rising to 1.2, settling at 1, then shrinking to 0.
     */
    public float[] fontScale = new float[]{0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.2f, 1.1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0.1f, 0, 0};
    /**
     * -1 keeps the counter hidden until the animation reaches frame 5.
     */
    private int fontScaleIndex = -1;

    /**
     * The pool starts with 2 slots.
     */
    public static PerfectRound[] nodes = new PerfectRound[2];
    private static int currIndex = 0;

    public AniFont aniFont;

    public PerfectRound(int round, float x, float y) {
        ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
        // The font maps 'x' and the digits to glyphs taken from the Bullet00 sprite.
        aniFont = new AniFont(new Playerr(Sys.spriteRoot + "Bullet00", true, true), 134, new char[]{'x', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'}, 18, 24);
        set(round, x, y);
    }

    public PerfectRound set(int round, float x, float y) {
        setInUse(true);
        dead = false;
        this.round = round;
        this.x = x;
        this.y = y;
        ani.setAction(61, 1);
        // Resets the counter so a reused instance pops in again from the first scale.
        fontScaleIndex = -1;
        return this;
    }

    @Override
    public void clear() {

    }

    @Override
    public void execute() {
        dead = true;
    }

    @Override
    public void logic() {
        if (dead) {
            return;
        }
        ani.playAction();
        if (ani.isEnd()) {
            execute();
        }

        // Advances one scale entry per tick from frame 5 and stops on the last entry, 0, so the
        // counter stays invisible until the animation ends.
        if (ani.currentFrameID >= 5) {
            if (fontScaleIndex < fontScale.length - 1) {
                fontScaleIndex++;
            }
        }
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        if (dead) {
            return;
        }

        ani.paint(g, x + offx, y + offy);
        if (round > 1) {
            if (fontScaleIndex >= 0) {
                // Drawn at fixed screen coordinates, ignoring the map offset.
                aniFont.drawString(g, "x" + round, Global.halfScrW + 145, 102f, 3, fontScale[fontScaleIndex]);
            }
        }
    }

    public static PerfectRound newObject(int round, float x, float y) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new PerfectRound(round, x, y);
                return nodes[i];
            } else {
                if (!nodes[i].isInUse()) {
                    return nodes[i].set(round, x, y);
                }
            }
        }
        PerfectRound[] tmp = new PerfectRound[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            tmp[i] = nodes[i];
        }
        nodes = tmp;
        return newObject(round, x, y);
    }

    private void release() {
        ani.clear();
        ani = null;

        aniFont.clear();
        aniFont = null;
    }

    /**
     * Frees the sprite and font of each pooled instance and empties the slots.
     */
    public static void releasePool() {
        currIndex = 0;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                nodes[i].release();
                nodes[i] = null;
            }
        }
    }

}
