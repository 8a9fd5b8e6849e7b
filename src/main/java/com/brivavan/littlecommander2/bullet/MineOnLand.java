/*
 * Pooled landed mine that arms after a three-second countdown and then waits until an enemy comes
 * within range. logic decrements activeDelay each frame and, once it is negative, calls execute
 * every frame. execute hurts every in-range enemy that fits walk type 0, and only then marks the
 * mine dead and plays an explosion and sound. paint shows the remaining whole seconds above the
 * mine, and clear detaches it from the owning turret.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.tower.T10_LandmineTurret;
import java.util.Iterator;

public class MineOnLand extends BaseBullet {
    public static MineOnLand[] nodes = new MineOnLand[16];
    private static int currIndex;
    /**
     * Frames left before arming; a negative value means the mine is armed.
     */
    private int activeDelay;
    public Playerr ani;
    public float r;
    public float r2;

    public MineOnLand(int aniNo, PMap map, float x, float y, float r, float power) {
        this.ani = new Playerr(String.valueOf(Sys.spriteRoot) + "Bullet00", true, true);
        this.map = map;
        set(aniNo, x, y, r, power);
    }

    public MineOnLand set(int aniNo, float x, float y, float r, float power) {
        this.inUse = true;
        this.dead = false;
        this.ani.setAction(aniNo, 1);
        this.ani.currentFrameID = 0;
        this.ani.currLast = 750;
        this.x = x;
        this.y = y;
        this.r = r;
        this.r2 = r * r;
        this.power = power;
        // Three seconds expressed in frames at the current frame rate, for example 180 at 60 fps.
        this.activeDelay = StageApplicationAdapter.instance.getFps() * 3;
        return this;
    }

    public void paint(Graphics g, float offx, float offy) {
        this.ani.paint(g, this.x + offx, this.y + offy);
        // Integer division shows whole seconds left. At 60 fps, 180 shows 3, 179 down to 120 show
        // 2, and every value from 59 down to -59 shows 0. The label disappears only once
        // activeDelay reaches -60.
        if (this.activeDelay / StageApplicationAdapter.instance.getFps() > -1) {
            LSDefenseGame.instance.font.setSize(20);
            LSDefenseGame.instance.font.drawBorderedString(g, new StringBuilder().append(this.activeDelay / StageApplicationAdapter.instance.getFps()).toString(), this.x + offx, this.y + offy - 3.0f, 3, 0, 16777215);
        }
    }

    public void logic() {
        if (!this.dead) {
            this.activeDelay--;
            if (this.activeDelay < 0) {
                execute();
            }
            this.ani.playAction();
            // When the current action finishes, the mine switches to the action six ids later,
            // started with -1 as the second argument.
            if (this.ani.isEnd()) {
                this.ani.playAction(this.ani.currActionId + 6, -1);
            }
        }
    }

    public void execute() {
        LSDefenseMapManager mm = LSDefenseMapManager.instance;
        Iterator<BaseEnemy> it = mm.enemies.iterator();
        while (it.hasNext()) {
            BaseEnemy e = it.next();
            // Squared distance is compared against r2 to avoid a square root. Every enemy in range
            // is hurt, so one detonation can hit several.
            if ((this.x - e.x) * (this.x - e.x) + (this.y - e.y) * (this.y - e.y) < this.r2 && e.fit(0)) {
                e.hurt(this.power, false, this.from);
                this.dead = true;
            }
        }
        // If nothing was in range, the mine stays live and execute runs again on the next frame.
        if (this.dead) {
            LSDefenseMapManager.addExplo(Animation.newObject(String.valueOf(Sys.spriteRoot) + "Explo_cannon", 0, this.x, this.y));
            SoundPlayer.play(String.valueOf(Sys.soundRoot) + "explo_building0");
        }
    }

    public void clear() {
        // Besides freeing the slot, clear removes this mine from the owning turret's mines list,
        // so from must be a T10_LandmineTurret.
        this.inUse = false;
        ((T10_LandmineTurret) this.from).mines.remove(this);
    }

    /**
     * Reuses the first null or idle slot; otherwise the array doubles and the search repeats.
     */
    public static MineOnLand newObject(PMap map, int aniNo, float x, float y, float r, float power) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new MineOnLand(aniNo, map, x, y, r, power);
                return nodes[i];
            }
            if (!((MineOnLand) nodes[i]).inUse) {
                return nodes[i].set(aniNo, x, y, r, power);
            }
        }
        MineOnLand[] _pr = new MineOnLand[nodes.length * 2];
        for (int i2 = 0; i2 < nodes.length; i2++)
            _pr[i2] = nodes[i2];
        nodes = _pr;
        return newObject(map, aniNo, x, y, r, power);
    }

    private void release() {
        this.ani.clear();
        this.ani = null;
    }

    /**
     * Frees each instance's animation and nulls its slot; the array keeps its current size.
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
