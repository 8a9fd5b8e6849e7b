/*
 * Pooled mine shell that flies in an arc from a turret to a ground point over a fixed number of
 * frames, then becomes a MineOnLand. set precomputes per-step offsets for the shell and its
 * shadow. logic advances one step per frame, and paint draws the shadow and then the shell at the
 * current step. On landing, execute creates the landed mine and registers it with the map manager
 * and with the firing T10_LandmineTurret, which from must therefore be.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.tower.T10_LandmineTurret;

public class Mine extends BaseBullet {
    public static Mine[] nodes = new Mine[16];
    private static int currIndex;
    /**
     * Flight length in steps. The offset arrays hold frames + 1 entries so step can index 0
     * through frames inclusive.
     */
    public static int frames = 16;
    public Playerr ani;
    public float[] xLoc;
    public float[] yLoc;
    public float[] yShadowLoc;
    private int step;
    public float r;
    public float r2;
    public int aniNo;

    public Mine(int aniNo, PMap map, float startX, float startY, float toX, float toY, float r, float power, int angle) {
        this.ani = new Playerr(String.valueOf(Sys.spriteRoot) + "Bullet00", true, true);
        this.xLoc = new float[frames + 1];
        this.yLoc = new float[frames + 1];
        this.yShadowLoc = new float[frames + 1];
        this.map = map;
        set(aniNo, startX, startY, toX, toY, r, power, angle);
    }

    public Mine set(int aniNo, float startX, float startY, float toX, float toY, float r, float power, int angle) {
        this.inUse = true;
        this.dead = false;
        this.step = 0;
        this.ani.setAction(aniNo, -1);
        this.aniNo = aniNo;
        this.x = startX;
        this.y = startY;
        this.tox = toX;
        this.toy = toY;
        this.r = r;
        this.r2 = r * r;
        this.power = power;
        this.angle = angle;
        // Horizontal offsets grow evenly, so xLoc[frames] equals toX - startX and the shell ends
        // above the landing x.
        float vx = (toX - startX) / frames;
        for (int i = 0; i < this.xLoc.length; i++)
            this.xLoc[i] = vx * i;
        float min = 8.0f;
        // The vertical offset is a parabola with gravity 8 and start speed -64. With frames 16 it
        // peaks at step 8 (-512 + 256 = -256) and returns to 0 at step 16 (-1024 + 1024). The
        // tan(angle) term, with angle converted from degrees, tilts the whole arc in proportion to
        // the horizontal offset.
        float vy0 = -min * min;
        for (int j = 0; j < this.yLoc.length; j++)
            this.yLoc[j] = vy0 * j + ((min * j * j) / 2.0f) - (((float) Math.tan((angle * 0.017453292f))) * this.xLoc[j]);

        // The shadow moves in a straight line to toY, giving the ground track under the arc.
        float vy = (toY - startY) / frames;
        for (int j2 = 0; j2 < this.yShadowLoc.length; j2++)
            this.yShadowLoc[j2] = vy * j2;
        return this;
    }

    public void paint(Graphics g, float offx, float offy) {
        // The shadow is drawn first in a dark translucent tint, then the colour is reset to white
        // for the shell itself.
        g.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        this.ani.paint(g, this.x + this.xLoc[this.step] + offx, this.y + this.yShadowLoc[this.step] + offy);
        g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.ani.paint(g, this.x + this.xLoc[this.step] + offx, this.y + this.yLoc[this.step] + offy);
    }

    public void logic() {
        if (!this.dead) {
            // The shell stays one frame at the last step before execute runs; after that, dead
            // stops further updates.
            if (this.step < frames) {
                this.step++;
            } else {
                execute();
            }
            this.ani.playAction();
        }
    }

    public void execute() {
        this.dead = true;
        // The landed mine inherits from so its damage is credited to the same tower. It is also
        // added to that tower's mines list, and MineOnLand.clear removes it again.
        MineOnLand mol = MineOnLand.newObject(this.map, this.aniNo, this.tox, this.toy, this.r, this.power);
        mol.from = this.from;
        LSDefenseMapManager.addMine(mol);
        ((T10_LandmineTurret) this.from).mines.add(mol);
    }

    public void clear() {
        this.inUse = false;
    }

    /**
     * Same pool scheme as the other bullets: take the first null or idle slot, otherwise double
     * the array and retry.
     */
    public static Mine newObject(PMap map, int aniNo, float startX, float startY, float toX, float toY, float r, float power, int angle) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Mine(aniNo, map, startX, startY, toX, toY, r, power, angle);
                return nodes[i];
            }
            if (!nodes[i].inUse) {
                return nodes[i].set(aniNo, startX, startY, toX, toY, r, power, angle);
            }
        }
        Mine[] _pr = new Mine[nodes.length * 2];
        for (int i2 = 0; i2 < nodes.length; i2++)
            _pr[i2] = nodes[i2];
        nodes = _pr;
        return newObject(map, aniNo, startX, startY, toX, toY, r, power, angle);
    }

    private void release() {
        this.ani.clear();
        this.ani = null;
    }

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
