/*
 * A pooled homing missile flies toward a randomly offset point on its target and speeds up each
 * tick. On arrival it damages every enemy and visible crackable block within its blast radius,
 * then spawns an explosion and plays a sound. newObject reuses an idle pool slot through set, or
 * builds a new instance, and doubles the pool array when every slot is busy. set registers a smoke
 * particle system with the map manager. execute sets that system's life cycle to zero, and the
 * missile only becomes reusable when the die handler runs, removing the smoke and clearing the
 * in-use flag.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.particle.CatParticleSystem;

import java.io.IOException;

public class Missile extends BaseBullet {

    public Playerr ani;
    /**
     * Pixel offset below the missile at which paint draws its dark shadow copy.
     */
    public int missileHeight = 20;
    public BaseEnemy target;
    public float targetOffx;
    public float targetOffy;
    /**
     * Squared blast radius, compared with squared distances in execute so no square root is
     * needed.
     */
    public int r2;

    /**
     * Shared pool of missiles; it starts with 16 slots and newObject doubles it when all are in
     * use.
     */
    public static Missile[] nodes = new Missile[16];
    private static int currIndex = 0;

    public CatParticleSystem particle;

    /**
     * Smoke definition shared by every missile, loaded on the first construction only.
     */
    public static ParticleSystemDef def;

    public Missile(PMap map, int level, int r, float x, float y, float speed, float power, BaseEnemy target) {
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

    /**
     * Re-arms this missile for a new flight; target must be non-null because its fields are read
     * straight away.
     */
    public Missile set(int level, int r, float x, float y, float speed, float power, BaseEnemy target) {
        setInUse(true);
        dead = false;
        r2 = r * r;
        this.x = x;
        this.y = y;
        this.power = power;
        lineSpeed = speed;
        this.target = target;

        // Blocks and targets without an animation are aimed at their exact centre. Other targets
        // get an offset inside the middle half of their current frame: a 40-pixel-wide frame gives
        // getRandom(20) minus 10, roughly -10 to +10.
        if (target instanceof CrackableBlock || target.anim == null) {
            targetOffx = 0;
            targetOffy = 0;
        } else {
            Rectangle rect = target.anim.getCurrFrame().getRectangle();
            targetOffx = Tool.getRandom((int) (rect.width / 2f)) - rect.width / 4f;
            targetOffy = Tool.getRandom((int) (rect.height / 2f)) - rect.height / 4f;
            // Planes are aimed 80 pixels higher on screen (smaller y).
            if (target.isPlane()) {
                targetOffy -= 80;
            }
        }

        // Records the initial aim point; logic recomputes it from the target's current centre each
        // tick, so the missile follows a moving target.
        this.tox = target.getCenterX() + targetOffx;
        this.toy = target.getCenterY() + targetOffy;
        ani.setAction(level, -1);

        // A maximal life cycle keeps the smoke emitting until execute sets it to zero; the short
        // update primes it at the launch point.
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
        // Marks the missile dead first so logic stops steering it, and lets the smoke run out.
        dead = true;
        particle.setLifeCycle(0);
        LSDefenseMapManager mm = LSDefenseMapManager.instance;
        // Enemy distance is measured from the enemy's x,y, not its centre, and only enemies that
        // fit this bullet's walkType are hurt.
        for (BaseEnemy enemy : mm.enemies) {
            float d2 = (x - enemy.x) * (x - enemy.x) + (y - enemy.y) * (y - enemy.y);
            if (d2 < r2) {
                if (enemy.fit(walkType)) {
                    enemy.hurt(power, false, from);
                }
            }
        }
        // Blocks are measured from their centre, and hidden blocks are skipped.
        for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
            CrackableBlock block = LSDefenseMapManager.instance.map.crackSprList.get(i);
            if (block.isVisible()) {
                float d2 = (x - block.getCenterX()) * (x - block.getCenterX()) + (y - block.getCenterY()) * (y - block.getCenterY());
                if (d2 < r2) {
                    block.hurt(power, false, from);
                }
            }
        }

        LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
        SoundPlayer.play(Sys.soundRoot + "explo_common");
    }

    @Override
    public void logic() {
        if (dead) {
            return;
        }
        // Speed grows 10% per tick up to 16; starting at 4 it reaches the cap on about the 15th
        // tick.
        lineSpeed *= 1.1f;
        if (lineSpeed > 16) {
            lineSpeed = 16;
        }
        // Detonates once the remaining distance (truncated to int before the root) is less than
        // this tick's step, so the missile never steps past the aim point.
        if (Tool.sqrt((int) ((x - (target.getCenterX() + targetOffx)) * (x - (target.getCenterX() + targetOffx)) + (y - (target.getCenterY() + targetOffy)) * (y - (target.getCenterY() + targetOffy)))) < lineSpeed) {
            execute();
        } else {
            // Otherwise it moves one step of lineSpeed toward the current aim point and turns the
            // sprite to match the heading.
            float[] speed = calcSpeed(x, y, target.getCenterX() + targetOffx, target.getCenterY() + targetOffy, lineSpeed);
            x += speed[0];
            y += speed[1];
            getAngle();
            ani.setRotate(-angle);
            ani.playAction();
        }

        // The smoke follows the missile every tick, including the tick it explodes.
        particle.setPosition(x, y);
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        // The shadow is drawn first, at 80% black and missileHeight lower, so the white-tinted
        // missile draws over it.
        g.setColor(0f, 0f, 0f, 0.8f);
        ani.paint(g, x + offx, y + missileHeight + offy);
        g.setColor(1f, 1f, 1f, 1f);
        ani.paint(g, x + offx, y + offy);
    }

    /**
     * Scans in order: the first empty slot gets a new missile, and the first idle one is re-armed.
     */
    public static Missile newObject(PMap map, int level, int r, float x, float y, float speed, float power, BaseEnemy target) {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Missile(map, level, r, x, y, speed, power, target);
                return nodes[i];
            } else {
                if (!nodes[i].isInUse()) {
                    return nodes[i].set(level, r, x, y, speed, power, target);
                }
            }
        }
        // Every slot is busy: copy into an array twice as long and retry. The retry finds an empty
        // slot at the old length, e.g. index 16.
        Missile[] tmp = new Missile[nodes.length * 2];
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
     * Clears each missile's animation and empties every slot, so the next newObject constructs
     * fresh missiles; the shared smoke definition is kept.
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
