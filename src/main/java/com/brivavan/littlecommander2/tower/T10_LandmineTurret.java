/*
 * A landmine tower that throws mines onto enemy path points near itself instead of aiming at
 * enemies. It keeps every path point of the current level that lies within its sight range in
 * availablePts. That list is rebuilt when the level changes, when the tower is newly built and
 * when it is loaded. Each tick, move() starts an attack when the tower may attack and at least one
 * point is cached. It then runs the attack animation and, on its last frame, calls fireMissile().
 * fireMissile() drops a Mine or a PoisonGasMine depending on attMode and keeps mines below
 * maxMine.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.Mine;
import com.brivavan.littlecommander2.bullet.PoisonGasMine;
import com.brivavan.littlecommander2.def.Paths;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class T10_LandmineTurret extends BaseTurret {

    /**
     * Each entry is an array taken from Paths.getExactPaths, with x at index 0 and y at index 1.
     */
    private ArrayList<float[]> availablePts;

    public Vector<BaseBullet> mines = new Vector<BaseBullet>();
    /**
     * fireMissile() removes entry 0 of mines whenever the list already holds maxMine or more.
     */
    public int maxMine = 10;

    private int cannonBulletSpeed = 60;

    public T10_LandmineTurret(int id, LSDefenseMap map) {
        super(id, map, true);
        setNeedRotate(false);
        setRadarReflect(false);

        initAttr(id);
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

        // delaySub equals delay - delay/(1+p), where p is the speed percent; e.g. delay 30 and p
        // 0.5 give attSpeed 1.5, then 30/1.5 = 20, so delaySub is 10.
        float attSpeed = (30.0f / (float) getDelay(0)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
        this.delaySub = (int) (getDelay(0) - 30.0f / attSpeed);
    }

    @Override
    public void setNewBuildTower(boolean newBuildTower) {
        super.setNewBuildTower(newBuildTower);

        setAvailablePts();
    }

    @Override
    public void load(DataInputStream din) throws IOException {
        super.load(din);

        setAvailablePts();
    }

    /**
     * x, y and the level's sight are read here, so the list is cleared and rebuilt on each call. A
     * point counts only if it is strictly closer than getMaxSight(level).
     */
    private void setAvailablePts() {
        if (availablePts == null) {
            availablePts = new ArrayList<float[]>();
        } else {
            availablePts.clear();
        }
        int pathSum = Paths.pathsSum[LSDefenseMapManager.instance.level];
        float[][][] paths = new float[pathSum][][];
        for (int i = 0; i < pathSum; i++) {
            paths[i] = Paths.getExactPaths(LSDefenseMapManager.instance.level, i);
            for (int j = 0; j < paths[i].length; j++) {
                float[] pts = paths[i][j];
                if (Tool.getDistanceF(x, y, pts[0], pts[1]) < getMaxSight(level)) {
                    availablePts.add(pts);
                }
            }
        }
    }

    @Override
    public void setLevel(int level) {
        int lastLevel = this.level;
        this.level = level;
        if (level > lastLevel) {
            if (bean.area == 1) {
                this.hp += 500;
                this.maxHp += 500;
            } else if (bean.area == 2) {
                this.hp += 1000;
                this.maxHp += 1000;
            }
            this.hpAlpha = 1.0f;
        }
        Playerr lastlevel = anim;
        // The new level's animation continues the current action id as a loop.
        anim = lvAnim[level];
        anim.setAction(lastlevel.currActionId, -1);

        if (level == 2) {
            // Counts, per tower type, how many towers have reached level 2.
            mm.maxLvTowerBuild[towerId]++;
        }

        // Sight depends on the level, so the reachable points are recomputed.
        setAvailablePts();

        float attSpeed = (30.0f / (float) getDelay(level)) * (LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent() + 1);
        this.delaySub = (int) (getDelay(level) - 30.0f / attSpeed);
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

        // With no path point in range there is nowhere to throw a mine, so no attack starts.
        if (canAtt() && availablePts.size() > 0) {
            att();
            if (attMode == 0) {
                anim.setAction(1, 1);
            } else if (attMode == 1) {
                anim.setAction(2, 1);
            }
        }

        // While an action is running it advances three frames per tick, one above and two here.
        // The mine is released only when the action ends, and then the idle action 0 loops again.
        if (!anim.isEnd()) {
            anim.playAction();
            anim.playAction();
            if (anim.isEnd()) {
                fireMissile();
                this.attking = false;

                anim.setAction(0, -1);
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
    public int getMaxAtt(int level) {
        // Outside normal mode the attack drops to 60%; e.g. 100 becomes 60.
        return isNormalMode() ? super.getMaxAtt(level) : (int) (super.getMaxAtt(level) * 0.6f);
    }

    private void fireMissile() {
        // drop the oldest mine once the limit is reached
        if (mines.size() >= maxMine) {
            BaseBullet b = mines.get(0);

            b.dead = true;
            b.setInUse(false);
            LSDefenseMapManager.bullets.remove(b);
            mines.remove(b);
        }

        // Mines start from the centre of collision area 0 of animation frame 3.
        float mx = x + anim.getFrame(3).getCollisionArea(0).centerX();
        float my = y + anim.getFrame(3).getCollisionArea(0).centerY();

        // The target is a random cached path point shifted by a random offset on each axis, so
        // mines spread around the path.
        float targetOffx = Tool.getRandom(30) - 15;
        float targetOffy = Tool.getRandom(30) - 15;
        float[] targetLoc = availablePts.get(Tool.getRandom(availablePts.size()));
        float targetx = targetLoc[0] + targetOffx;
        float targety = targetLoc[1] + targetOffy;
        // Converts radians to degrees with screen y flipped, so a target straight above gives 90
        // and one straight to the right gives 0.
        int angle = (int) (Math.atan2(my - targety, targetx - mx) * 57.2957763671875);

        int hurt = getMaxAtt(level);
        // attMode 0 throws a Mine of type level+20 and attMode 1 a PoisonGasMine of type level+23.
        // Both use this level's hurtRange.
        if (attMode == 0) {
            Mine bullet = Mine.newObject(map, level + 20, mx, my, targetx, targety, bean.hurtRange[level], hurt, angle);
            bullet.setFrom(this);
            LSDefenseMapManager.addBullet(bullet);
        } else if (attMode == 1) {
            PoisonGasMine bullet = PoisonGasMine.newObject(map, level + 23, mx, my, targetx, targety, bean.hurtRange[level], hurt, angle);
            bullet.setFrom(this);
            LSDefenseMapManager.addBullet(bullet);
        }

        SoundPlayer.play(Sys.soundRoot + "t10_mine");
    }

}
