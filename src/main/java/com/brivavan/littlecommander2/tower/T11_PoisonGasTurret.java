/*
 * A poison tower whose behaviour depends on attMode. In mode 0, inSight() accepts only enemies in
 * the tower's own tile row or column. Each allowed attack then fires four PoisonBullets left,
 * right, up and down to points beyond the map edge. In mode 1 it fires nothing; instead, every
 * tick it poisons each ground enemy inside its sight circle. Meanwhile radiationShot pulses
 * between 0 and 1000 and sets the alpha of the radiation aura drawn by drawBody(). changeAttMode()
 * plays a one-shot switch animation, and move() later replaces it with the idle loop for the
 * current mode.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.PoisonBullet;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class T11_PoisonGasTurret extends BaseTurret {

    private float effectAdd;

    /**
     * radiationShot stays between 0 and 1000, and radiationAdd tells whether it is currently
     * rising.
     */
    private boolean radiationAdd;
    private int radiationShot = 1000;

    private int cannonBulletSpeed = 20;

    /**
     * Effects sprite whose action 11 is painted as the radiation aura; it is released in clear().
     */
    private Playerr radiation;

    public T11_PoisonGasTurret(int id, LSDefenseMap map, boolean demoMode) {
        super(id, map, true);
        setNeedRotate(false);
        setRadarReflect(false);

        initAttr(id);
        radiation = new Playerr(Sys.spriteRoot + "Effects", true, true);

        setLevel(0);
    }

    @Override
    public void initAttr(int id) {
        int level = LSDefenseCover.instance.client.user.towerConfigs[id].level;
        float powerAdd = LSDefenseCover.TOWER_POWER_ADD[id] * LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
        this.powerAdd = (int) powerAdd;

        // 星级加成威力
        powerAdd += getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f;
        powerAdd += getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getPowerAddPercent();
        this.powerAdd = (int) powerAdd;

        float rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[id] * level;
        this.rangeAdd = (int) rangeAdd;

        // 塔配置加成
        this.rangeAdd += getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent();
        this.rangeAdd = (int) this.rangeAdd;

        // delaySub equals delay - delay/(1+p); e.g. delay 20 and p 0.25 give attSpeed 1.875, then
        // 30/1.875 = 16, so delaySub is 4.
        float attSpeed = (30.0f / (float) getDelay(0)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
        this.delaySub = (int) (getDelay(0) - 30.0f / attSpeed);
    }

    @Override
    public void setLevel(int level) {
        // The base setLevel runs first, then delaySub is recomputed because getDelay depends on
        // the new level.
        super.setLevel(level);

        float attSpeed = (30.0f / (float) getDelay(level)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
        this.delaySub = (int) (getDelay(level) - 30.0f / attSpeed);
    }

    @Override
    public void drawArea(Graphics g, float offx, float offy) {
        if (cleared) {
            return;
        }

        if (isNormalMode()) {
            g.setFilter(false);
            anim.getFrame(3).paintFrame(g, -1000, -1000);
            // The reach is shown as a cross: a bar tileWH tall and 2*maxSight wide through the
            // tower, and a bar tileWH wide and 2*maxSight tall. This matches the row and column
            // rule in inSight(). Both bars are filled at half alpha and then outlined.
            g.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            int maxSight = getMaxSight(level);
            g.fillRect(x + offx - maxSight, y + offy - PMap.tileWH / 2, maxSight * 2, PMap.tileWH);
            g.fillRect(x + offx - PMap.tileWH / 2, y + offy - maxSight, PMap.tileWH, maxSight * 2);
            g.setColor(0.5f, 0.5f, 0.5f, 1f);
            g.drawRect(x + offx - maxSight, y + offy - PMap.tileWH / 2, maxSight * 2, PMap.tileWH);
            g.drawRect(x + offx - PMap.tileWH / 2, y + offy - maxSight, PMap.tileWH, maxSight * 2);
            g.setColor(1f, 1f, 1f, 1f);
        } else {
            super.drawArea(g, offx, offy);
        }
    }

    @Override
    public void drawBody(Graphics g, float offx, float offy) {
        if (cleared) {
            return;
        }

        if (!isNormalMode()) {
            // Alpha follows the pulse: radiationShot 1000 gives 1.0, 500 gives 0.65 and 0 gives
            // 0.3.
            g.setColor(1f, 1f, 1f, (float) ((float) radiationShot / 1000.0f) * 0.7f + 0.3f);
            // The scale is maxSight/256; e.g. a sight of 128 gives 0.5.
            float scale = (float) getMaxSight(level) / 256f;
            radiation.getAction(11).getFrame(0).paintFrame(g, x + offx, y + offy, 0, false, scale, scale);
            radiation.getAction(11).getFrame(0).paintFrame(g, x + offx, y + offy, 0, false, scale, scale);
            g.setColor(1f, 1f, 1f, 1f);
        }

        super.drawBody(g, offx, offy);
    }

    @Override
    public void clear() {
        // The radiation sprite is released after the base cleanup, and the null check lets clear()
        // run more than once.
        super.clear();

        if (radiation != null) {
            radiation.clear();
            radiation = null;
        }
    }

    @Override
    public void changeAttMode() {
        super.changeAttMode();

        if (isNormalMode()) {
            anim.setAction(2, 1);
        } else {
            anim.setAction(3, 1);
        }
    }

    @Override
    public void getAngle() {
    }

    @Override
    public int getMaxAtt(int level) {
        // Outside normal mode the per-shot attack is divided by the delay with integer division,
        // because the aura hits every tick; e.g. 300 with delay 30 gives 10.
        return isNormalMode() ? super.getMaxAtt(level) : super.getMaxAtt(level) / getDelay(level);
    }

    @Override
    public float getSlowEff(int level) {
        return super.getSlowEff(level) + effectAdd;
    }

    @Override
    public boolean inSight() {
        // Modes other than 0 use the base targeting.
        if (attMode != 0) {
            return super.inSight();
        }
        // An enemy qualifies only if alive and either in the same tile column within sight
        // vertically or in the same tile row within sight horizontally. A player-aimed enemy wins
        // outright if it qualifies, then an aimed block, which is measured from its centre.
        inSight.clear();
        if (mm.aimedEnemy != null) {
            BaseEnemy enemy = mm.aimedEnemy;
            if (enemy.hp > 0
                    && (enemy.xTile == xTile && Math.abs(enemy.y - y) < getMaxSight(level)
                            || enemy.yTile == yTile && Math.abs(enemy.x - x) < getMaxSight(level))) {
                if (enemy.fit(bean.bulletType)) {
                    inSight.add(enemy);
                    target = enemy;
                    getAngle();
                    return true;
                }
            }
        }
        if (mm.aimedBlock != null) {
            BaseEnemy enemy = mm.aimedBlock;
            if (enemy.hp > 0
                    && (enemy.xTile == xTile && Math.abs(enemy.getCenterY() - y) < getMaxSight(level)
                            || enemy.yTile == yTile && Math.abs(enemy.getCenterX() - x) < getMaxSight(level))) {
                if (enemy.fit(bean.bulletType)) {
                    inSight.add(enemy);
                    target = enemy;
                    getAngle();
                    return true;
                }
            }
        }

        float nearestDistance = 999999f, farestDistance = 0;
        BaseEnemy nearest = null, farest = null;
        float weakestHp = 999999f, strongestHp = 0;
        BaseEnemy strongest = null, weakest = null;
        LSDefenseMapManager mm = LSDefenseMapManager.instance;

        // only enemies in the same row or column are in sight
        for (BaseEnemy enemy : mm.enemies) {
            // tempDistance is refreshed for every enemy, including those out of sight.
            enemy.tempDistance = enemy.getDistance(this);
            if (enemy.hp > 0
                    && (enemy.xTile == xTile && Math.abs(enemy.y - y) < getMaxSight(level)
                            || enemy.yTile == yTile && Math.abs(enemy.x - x) < getMaxSight(level))) {
                if (bulletOK(enemy)) {
                    inSight.add(enemy);

                    // Strict comparisons keep the earlier enemy in list order on ties.
                    if (nearestDistance > enemy.tempDistance) {
                        nearestDistance = enemy.tempDistance;
                        nearest = enemy;
                    }
                    if (farestDistance < enemy.moveDistance) {
                        farestDistance = enemy.moveDistance;
                        farest = enemy;
                    }
                    if (weakestHp > enemy.hp) {
                        weakestHp = enemy.hp;
                        weakest = enemy;
                    }
                    if (strongestHp < enemy.hp) {
                        strongestHp = enemy.hp;
                        strongest = enemy;
                    }
                }
            }
        }

        // aiType 1 picks the nearest enemy, 0 the one with the largest moveDistance, 2 the one
        // with the most hp and 3 the one with the least hp.
        if (aiType == 1) {
            target = nearest;
        } else if (aiType == 0) {
            target = farest;
        } else if (aiType == 2) {
            target = strongest;
        } else if (aiType == 3) {
            target = weakest;
        }

        if (target != null) {
            getAngle();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void hurt(float hp) {

    }

    @Override
    public void move(PMap map) {
        if (cleared) {
            return;
        }

        // A dying tower waits dieLimit ticks, then leaves roleList, frees its tile in pass and
        // drops the selection if it held it.
        if (die) {
            this.dieStep++;
            if (dieStep >= dieLimit) {
                if (equals(LSDefenseMapManager.instance.selectedTurret))
                    LSDefenseMapManager.instance.selectedTurret = null;
                setVisible(false);
                map.roleList.remove(this);
                map.pass[yTile][xTile] = 0;
            }
            return;
        }

        newBuildTower = false;
        anim.playAction();

        // When a one-shot action such as a mode switch finishes, the idle loop for the current
        // mode is restored.
        if (anim.isEnd()) {
            int action = 0;
            this.attking = false;
            action = isNormalMode() ? 0 : 1;

            anim.setAction(action, -1);
            anim.playAction();
        }

        if (attMode == 0) {
            // att() only sets flags; the four bullets are launched in the same tick.
            if (canAtt() && inSight()) {
                att();
                fireMissile();
            }
        } else if (attMode == 1) {
            // radiation pulse: rises fast, fades slowly
            radiationShot += radiationAdd ? 20 : -2;
            // Falling by 2 from 1000 reaches 0 after 500 ticks, and rising by 20 reaches 1000
            // after 50 ticks; each bound flips the direction.
            if (radiationShot <= 0 || radiationShot >= 1000) {
                radiationAdd = !radiationAdd;
            }

            int hurt = getMaxAtt(level);
            LSDefenseMapManager mm = LSDefenseMapManager.instance;
            for (BaseEnemy enemy : mm.enemies) {
                // Mode 1 uses a circle of radius maxSight instead of the row and column rule, and
                // it skips planes.
                if (enemy.hp > 0 && !enemy.isPlane() && getDistance(enemy) < getMaxSight(level)) {
                    if (enemy.fit(bean.bulletType)) {
                        enemy.setAttackFrom(this);

                        enemy.setHurtColor(0xff00ff00, 150, true);
                        // The new poison strength adds hurt/150 to the enemy's current poisonHurt
                        // and is capped at 0.5% of maxHp; e.g. hurt 300 adds 2, and an enemy with
                        // maxHp 1000 is capped at 5.
                        float poinsonDamage = enemy.poisonHurt + hurt / 150f;
                        if (poinsonDamage > enemy.maxHp * 0.005f) {
                            poinsonDamage = enemy.maxHp * 0.005f;
                        }
                        enemy.setOnPoison(150, poinsonDamage, this);
                    }
                }
            }
        }

        // While angry, the tower regains 1 hp per tick up to maxHp.
        if (angerTime > 0) {
            angerTime--;
            if (hp < maxHp) {
                hp += 1;
                hpAlpha = 1.0f;
            }
        }
    }

    @Override
    public void att() {
        // Only the attack flags are set; move() calls fireMissile() right after.
        this.canAtt = false;
        this.attking = true;
    }

    private void fireMissile() {
        float speed = 15;
        // The hurt range is set equal to the bullet speed, 15.
        int hurtRange = (int) speed;
        // Each bullet starts at one collision area of frame 3 and heads in a straight line to a
        // point 100 beyond the map edge. Area 0 fires left, area 2 right, area 1 up and area 3
        // down.
        float lx = x + anim.getFrame(3).getCollisionArea(0).centerX();
        float ly = y + anim.getFrame(3).getCollisionArea(0).centerY();
        float targetx = -100;
        float targety = ly;
        PoisonBullet bullet = PoisonBullet.newObject(map, level + 32, hurtRange, lx, ly, speed, getMaxAtt(level), targetx,
                targety);
        bullet.setFrom(this);
        LSDefenseMapManager.addBullet(bullet);

        lx = x + anim.getFrame(3).getCollisionArea(2).centerX();
        ly = y + anim.getFrame(3).getCollisionArea(2).centerY();
        targetx = LSDefenseMapManager.instance.map.mapRealWidth + 100;
        targety = ly;
        bullet = PoisonBullet.newObject(map, level + 32, hurtRange, lx, ly, speed, getMaxAtt(level), targetx,
                targety);
        bullet.setFrom(this);
        LSDefenseMapManager.addBullet(bullet);

        lx = x + anim.getFrame(3).getCollisionArea(1).centerX();
        ly = y + anim.getFrame(3).getCollisionArea(1).centerY();
        targetx = lx;
        targety = -100;
        bullet = PoisonBullet.newObject(map, level + 32, hurtRange, lx, ly, speed, getMaxAtt(level), targetx,
                targety);
        bullet.setFrom(this);
        LSDefenseMapManager.addBullet(bullet);

        lx = x + anim.getFrame(3).getCollisionArea(3).centerX();
        ly = y + anim.getFrame(3).getCollisionArea(3).centerY();
        targetx = lx;
        targety = LSDefenseMapManager.instance.map.mapRealHeight + 100;
        bullet = PoisonBullet.newObject(map, level + 32, hurtRange, lx, ly, speed, getMaxAtt(level), targetx,
                targety);
        bullet.setFrom(this);
        LSDefenseMapManager.addBullet(bullet);

        SoundPlayer.play(Sys.soundRoot + "t11_poison0");
    }
}
