/*
 * A pooled homing missile for a single target. It heads for a point up to about 30 pixels from the
 * target's x,y, speeds up each tick, and on arrival hurts only that target for 50 to 100 percent
 * of its power, with an explosion and sound. paint fakes height by drawing a narrowed shadow whose
 * offset depends on how far the missile has travelled. Pooling and smoke follow the same pattern
 * as the ground missile: the instance stays in use until its smoke's die handler clears the flag.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.particle.CatParticleSystem;

import java.io.IOException;

public class Missile4Air extends BaseBullet {

    public Playerr ani;
    public BaseEnemy target;
    public float targetOffx;
    public float targetOffy;
    public int r;
    public static Missile4Air[] nodes = new Missile4Air[16];
    private static int currIndex = 0;
    public CatParticleSystem particle;

    private int hurtId;

    /**
     * currDistance is refreshed in logic and distance is fixed at launch; paint compares them to
     * place the shadow.
     */
    public float currDistance;
    public float distance;

    /**
     * Smoke definition shared by all instances, loaded on the first construction only.
     */
    public static ParticleSystemDef def;

    public Missile4Air(PMap map, int level, int r, float x, float y, float speed, float power, BaseEnemy target) {
        super();
        this.map = map;
        ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);

        //加个烟的粒子
        if (def == null) {
            def = new ParticleSystemDef();
            try {
                def.read(Tool.getDataInputStream(Sys.particleRoot + "PSmoke.par"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        particle = def.createParticleSystem(false);
        particle.setDefaultSecondsElapsed(0.05f);
        set(level, r, x, y, speed, power, target);
    }

    public Missile4Air set(int level, int r, float x, float y, float speed, float power, BaseEnemy target) {
        setInUse(true);
        dead = false;
        this.r = r;
        this.x = x;
        this.y = y;
        this.power = power;
        lineSpeed = speed;
        this.target = target;

        hurtId = Tool.getRandom(10);

        // Random offset on each axis of about -30 to +30 around the target's x,y (not its centre).
        targetOffx = Tool.getRandom(60) - 30;
        targetOffy = Tool.getRandom(60) - 30;

        this.tox = target.x + targetOffx;
        this.toy = target.y + targetOffy;
        ani.setAction(level, -1);

        // Distance from the launch point to the aim point, the reference for paint's shadow
        // height.
        distance = Tool.getDistanceF(x, y, target.x + targetOffx, target.y + targetOffy);

        // The smoke keeps emitting until execute drops its life cycle to zero; the die handler
        // then removes it and frees the slot.
        particle.setLifeCycle(Integer.MAX_VALUE);
        particle.setPosition(x, y);
        particle.onUpdate(0.1f);
        LSDefenseMapManager.addParticle(particle);
        particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
            @Override
            public void handle() {
                LSDefenseMapManager.removeParticle(particle);
                setInUse(false);
            }
        });

        return this;
    }

    @Override
    public void clear() {
    }

    @Override
    public void execute() {
        dead = true;
        particle.setLifeCycle(0);
        // Damage is scaled by a random percentage, e.g. power 100 and a roll of 70 deal 70.
        target.hurt(power * Tool.getRandomIn(50, 100) * 0.01f, false, from);

        LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
        SoundPlayer.play(Sys.soundRoot + "explo_common");
    }

    @Override
    public void logic() {
        if (dead) {
            return;
        }
        // Same acceleration as the ground missile: 10% per tick, capped at 16.
        lineSpeed *= 1.1f;
        if (lineSpeed > 16) {
            lineSpeed = 16;
        }

        // Aims at the target's live position plus the fixed offset, and explodes once the gap is
        // below one step.
        currDistance = Tool.getDistanceF(x, y, target.x + targetOffx, target.y + targetOffy);
        if (currDistance < lineSpeed) {
            execute();
        } else {
            float[] speed = calcSpeed(x, y, target.x + targetOffx, target.y + targetOffy, lineSpeed);
            x += speed[0];
            y += speed[1];
            getAngle();
            ani.setRotate(-angle);
            ani.playAction();
        }
        // The smoke follows the missile every tick.
        particle.setPosition(x,y);
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        //计算高度
        float sX = distance - currDistance;
        // h grows with the fraction travelled: distance 200 and currDistance 50 give sX 150, h 60
        // and a horizontal shadow scale of 0.625.
        float h = 80 * (sX / distance);
        g.setColor(0f, 0f, 0f, 0.8f);
        ani.setScale(0.5f + (1 - sX / distance) * 0.5f, 1f);
        ani.paint(g, x + offx, y + h + offy);
        // Restores full scale so the real missile draws unsquashed over its shadow.
        ani.setScale(1f, 1f);
        g.setColor(1f, 1f, 1f, 1f);
        ani.paint(g, x + offx, y + offy);
    }

    /**
     * Same pool logic as the ground missile: reuse the first empty or idle slot, otherwise double
     * the array and retry.
     */
    public static Missile4Air newObject(PMap map, int level, int r, float x, float y, float speed, float power, BaseEnemy target) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Missile4Air(map, level, r, x, y, speed, power, target);
                return nodes[i];
            } else {
                if (!nodes[i].isInUse()) {
                    return nodes[i].set(level, r, x, y, speed, power, target);
                }
            }
        }
        Missile4Air[] tmp = new Missile4Air[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            tmp[i] = nodes[i];
        }
        nodes = tmp;
        return newObject(map, level, r, x, y, speed, power, target);
    }

    private void release() {
        ani.clear();
        ani = null;
    }

    /**
     * Clears every animation and empties the pool; the smoke definition is kept.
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
