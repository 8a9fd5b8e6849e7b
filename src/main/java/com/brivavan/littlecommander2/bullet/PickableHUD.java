/*
 * Flies a pickup icon from its start position to a HUD point at a fixed 48 pixels per tick. On
 * arrival it credits goldSum through the map manager and marks itself dead. It is not pooled.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;

public class PickableHUD extends BaseBullet {

    public float x;
    public float y;
    public Playerr ani;

    public int aniNo;
    public int goldSum;

    public PickableHUD(String path, int aniNo, float x, float y, float tox, float toy, int goldSum) {
        super();
        ani = new Playerr(path, true, true);
        set(aniNo, x, y, tox, toy, goldSum);
    }

    public PickableHUD set(int aniNo, float x, float y, float tox, float toy, int goldSum) {
        this.aniNo = aniNo;
        this.x = x;
        this.y = y;
        this.tox = tox;
        this.toy = toy;
        this.goldSum = goldSum;
        // Fixed speed with no acceleration, unlike the missiles.
        this.lineSpeed = 48;
        ani.setAction(aniNo, -1);
        return this;
    }

    @Override
    public void clear() {

    }

    @Override
    public void execute() {
        // Records the amount, and a limit of 30, on the manager before calling addMoney with the
        // same sum.
        LSDefenseMapManager.instance.addMoney = goldSum;
        LSDefenseMapManager.instance.addMoneyLimit = 30;
        LSDefenseMapManager.instance.addMoney(goldSum);
        dead = true;
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        ani.paint(g, x + offx, y + offy);
    }

    @Override
    public void logic() {
        ani.playAction();
        // Within one step (e.g. 40 pixels left, which is below 48) it snaps exactly onto the HUD
        // point and pays out.
        if (Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy))) < lineSpeed) {
            x = tox;
            y = toy;
            execute();
        } else {
            float[] speed = calcSpeed(x, y, tox, toy, lineSpeed);
            x += speed[0];
            y += speed[1];
        }
    }

}
