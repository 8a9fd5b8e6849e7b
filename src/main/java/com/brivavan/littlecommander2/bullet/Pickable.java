/*
 * A dropped pickup (animation 1, or 0 for any other value) sits on the map and animates. pick
 * collects it when the given point is within 90 pixels, and autoPick collects it without a
 * distance check. Both mark it picked and queue a PickableHUD that flies from a screen position to
 * a HUD slot. After 3000 logic ticks the pickup marks itself picked with no HUD flight. It is not
 * pooled.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;

public class Pickable extends BaseBullet {

    public float x, y;
    public Playerr ani;
    public boolean picked;
    public int goldSum;
    public int aniNo;

    /**
     * Lifetime counted in logic ticks.
     */
    public int pickRemain = 3000;

    public Pickable(String path, int aniNo, float x, float y, int goldSum) {
        super();
        ani = new Playerr(path);
        set(aniNo == 1 ? 1 : 0, x, y, goldSum);
    }

    public Pickable set(int aniNo, float x, float y, int goldSum) {
        this.aniNo = aniNo;
        this.x = x;
        this.y = y;
        this.goldSum = goldSum;
        ani.setAction(aniNo, -1);
        return this;
    }

    @Override
    public void clear() {

    }

    public void pick(float px, float py, float hudPX, float hudPY) {
        if (picked) {
            return;
        }
        // Flight target by animation: 0 flies to (24,12) and 1 flies to (740,215).
        if (Tool.getDistance(px, py, x, y) < 90) {
            float hudx = 0;
            float hudy = 0;
            if (aniNo == 0) {
                hudx = 24;
                hudy = 12;
            } else if (aniNo == 1) {
                hudx = 740;
                hudy = 215;
            }
            picked = true;
            LSDefenseMapManager.animHUD.add(new PickableHUD(ani.ag.path, aniNo, hudPX, hudPY, hudx, hudy, goldSum));
        }
    }

    /**
     * Always flies to the (24,12) slot, whatever the animation number.
     */
    public void autoPick(float hudPX, float hudPY) {

        float hudx = 24;
        float hudy = 12;
        picked = true;
        LSDefenseMapManager.animHUD.add(new PickableHUD(ani.ag.path, aniNo, hudPX, hudPY, hudx, hudy, goldSum));

    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        ani.paint(g, x + offx, y + offy);
    }

    @Override
    public void logic() {
        ani.playAction();
        // When the countdown ends it is flagged picked without queuing a PickableHUD, so nothing
        // is credited.
        if (pickRemain > 0) {
            pickRemain--;
        } else {
            picked = true;
        }
    }

}
