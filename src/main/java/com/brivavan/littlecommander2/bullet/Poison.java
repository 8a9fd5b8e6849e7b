/*
 * A pooled poison cloud that lasts for remainTime logic ticks. Each tick it poisons every enemy
 * within its radius that is not already poisoned and fits walkType, tints that enemy green and
 * spawns an effect. When the time runs out the cloud is marked dead, and paint fades it out over
 * the last quarter of its life. clear frees the pool slot, newObject reuses idle slots or doubles
 * the array, and releasePool drops all instances.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class Poison extends BaseBullet {

    public Playerr ani;

    public int r2;

    /**
     * remainTime counts down once per tick; remainTimeOrg keeps the starting value as a float for
     * the fade ratio.
     */
    private int remainTime;
    private float remainTimeOrg;

    /**
     * The pool starts with 8 slots.
     */
    public static Poison[] nodes = new Poison[8];
    private static int currIndex = 0;

    /**
     * The aniNo argument is passed to set as the duration in ticks.
     */
    public Poison(PMap map, int aniNo, int r, float x, float y, float power) {
        super();
        this.map = map;
        ani = new Playerr(Sys.spriteRoot + "Effects", true, true);
        set(aniNo, r, x, y, power);
    }

    public Poison set(int remainTime, int r, float x, float y, float power) {
        setInUse(true);
        dead = false;
        this.remainTime = remainTime;
        remainTimeOrg = remainTime;
        r2 = r * r;
        this.x = x;
        this.y = y;
        this.power = power;
        // Always shows action 11 of the Effects sprite, whatever the duration.
        ani.setAction(11, -1);
        return this;
    }

    @Override
    public void clear() {
        setInUse(false);
    }

    @Override
    public void execute() {
        LSDefenseMapManager mm = LSDefenseMapManager.instance;
        for (BaseEnemy enemy : mm.enemies) {
            // Only enemies not already poisoned are affected, so standing in the cloud does not
            // refresh a running poison.
            if (enemy.onPoison <= 0) {
                float d2 = (x - enemy.x) * (x - enemy.x) + (y - enemy.y) * (y - enemy.y);
                if (d2 < r2) {
                    if (enemy.fit(walkType)) {
                        // People get double power; every victim is poisoned for 150 ticks.
                        if (enemy.isPeople()) {
                            enemy.setOnPoison(150, power * 2, from);
                        } else {
                            enemy.setOnPoison(150, power, from);
                        }
                        // An opaque green tint for 150 ticks.
                        enemy.setHurtColor(0xFF00FF00, 150, true);
                        /**
                         * 中毒特效
                         */
                        LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Effects", 7, true, x, y));
                    }
                }
            }
        }
    }

    @Override
    public void logic() {
        if (dead) {
            return;
        }
        // Decrements first, then applies poison, so a duration of 3 runs execute on 3 ticks.
        if (remainTime > 0) {
            remainTime--;
            execute();
        } else {
            dead = true;
        }
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {

        // Full opacity until the last quarter: with 100 ticks total, 20 remaining gives 80/100 =
        // 0.8.
        float alpha = remainTime * 4 / remainTimeOrg;
        alpha = alpha > 1 ? 1 : alpha;
        g.setColor(1f, 1f, 1f, alpha);
        // Filtering and the colour tint apply only to this draw and are reset afterwards.
        g.setFilter(true);
        ani.paint(g, x + offx, y + offy);
        g.setFilter(false);
        g.setColor(1f, 1f, 1f, 1f);
    }

    public static Poison newObject(PMap map, int remainTime, int r, float x, float y, float power) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Poison(map, remainTime, r, x, y, power);
                return nodes[i];
            } else {
                if (!nodes[i].isInUse()) {
                    return nodes[i].set(remainTime, r, x, y, power);
                }
            }
        }
        // Every slot is busy: double the array, keep the old entries and retry, which lands on the
        // first new empty slot.
        Poison[] tmp = new Poison[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            tmp[i] = nodes[i];
        }
        nodes = tmp;
        return newObject(map, remainTime, r, x, y, power);
    }

    private void release() {
        ani.clear();
        ani = null;
    }

    /**
     * Clears each cloud's animation and empties every slot.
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
