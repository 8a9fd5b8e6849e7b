/*
 * Shows a modal gift-package panel that slides down from above the screen, offers four towers and
 * three buttons, and applies the package to the saved user through addPkg. paint both animates and
 * draws: each frame it steps menuOffsetIndex through menuOffset, and once a slide-out brings the
 * index back to 0 it sets finished and frees both sprite players. Pointer presses only mark which
 * button is held so it draws at 0.9 scale. Releases clear those marks and act on the button under
 * the release point, and every action starts the slide-out by clearing menuIn. The static addPkg
 * grants the towers and modules itself and is not called from the panel's buttons.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.littlecommander2.Statics;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;

public class Gifts4_TowerPackage2 extends Notification {
    /**
     * Layout and hit rectangles read from frame 77 of the cover sprite: 0 holds the heading, 1
     * buy, 3 the description, 4 to 7 the tower slots, 13 back and 14 the never button, each drawn
     * shifted vertically by the current slide offset.
     */
    public CollisionArea[] giftArea;
    public Playerr anim, towerAni;
    /**
     * Vertical panel offsets per slide step: rising from -600 to 0 at index 12, overshooting to 50
     * at index 17 and settling to 0 at index 22, the resting position; since the index moves by
     * two, only even entries show, ending 0, 20, 40, 40, 20, 0.
     */
    private int menuOffset[] = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
    /**
     * Starts at 0 and only changes by 2 in paint, so it stays even and lands exactly on 22 when
     * fully in and on 0 when fully out.
     */
    private int menuOffsetIndex;
    /**
     * True while the panel slides toward rest; doClose and every button release clear it to start
     * the slide-out.
     */
    private boolean menuIn;
    private boolean backBtnPressed;
    private boolean okPressed;
    private boolean neverPressed;

    public Gifts4_TowerPackage2() {
        super(1000000);
        menuIn = true;
        menuOffsetIndex = 0;
        // Chinese language types load the CN cover sprite; all later frames are looked up by the
        // same indices in either sprite.
        if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
            anim = new Playerr(Sys.spriteRoot + "UI_Cover_CN", true, true);
        } else {
            anim = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
        }

        // Read once here, so giftArea still answers hit tests after clear has released anim.
        giftArea = anim.getFrame(77).getReformedCollisionAreas();

        towerAni = new Playerr(Sys.spriteRoot + "UI_SelectTower", true, true);

    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        if (finished)
            return;
        // Backdrop darkness follows the slide as 0.5 * index / 23, e.g. index 22 gives about 0.48
        // and index 0 none; it uses the index from before this frame's step.
        g.setColor(0, 0, 0, 0.5f * menuOffsetIndex / menuOffset.length);
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
        g.setColor(1, 1, 1, 1);

        // slide the panel in or out two steps per frame
        if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
            // From 20 the two increments reach 22 exactly and stop there with menuIn still true,
            // so the index never passes the last entry of menuOffset.
            menuOffsetIndex++;
            menuOffsetIndex++;
        } else if (!menuIn && menuOffsetIndex > 0) {
            menuOffsetIndex--;
            menuOffsetIndex--;
        }
        // Reached only on slide-out; the panel finishes and frees its players before drawing, and
        // every later paint returns at the finished check because anim is null afterwards.
        if (!menuIn && menuOffsetIndex == 0) {
            finished = true;
            clear();
            return;
        }
        // Every element adds menuOffset[menuOffsetIndex] to its y so the whole panel moves as one;
        // the panel nine-patch itself is centred on the screen.
        anim.getFrame(72).paintNinePatch(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex], 60, 80);
        anim.getFrame(73).paintFrame(g, giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex]);

        // The font is shared with the game, so each block below sets its own size and scale before
        // drawing.
        LSDefenseGame.instance.font.setSize(16);
        // Buy (area 1) and back (area 13) share frame 19 and draw at 0.9 while their pressed flag
        // is set; each label's scale follows the same flag.
        anim.getFrame(19).paintFrame(g, giftArea[1].centerX(), giftArea[1].centerY() + menuOffset[menuOffsetIndex], okPressed ? 0.9f : 1f);
        anim.getFrame(19).paintFrame(g, giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex], backBtnPressed ? 0.9f : 1f);
        LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1f);
        LSDefenseGame.instance.font.drawString(g, Lan.packages[1][1], giftArea[1].centerX(), giftArea[1].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);
        LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1f);
        LSDefenseGame.instance.font.drawString(g, Lan.packages[1][2], giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);

        if (Lan.TYPE == Lan.TYPE_JP) {
            LSDefenseGame.instance.font.setSize(16);
        } else {
            LSDefenseGame.instance.font.setSize(20);
        }
        LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.packages[1][0], giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x44000000, 0xffffff);
        LSDefenseGame.instance.font.setSize(16);
        // English uses drawTokenMultiWithColor and other languages drawStringMultiWithColor, both
        // wrapped to the width of area 3 from its top edge; the eight leading spaces indent the
        // first line.
        if (Lan.TYPE == Lan.TYPE_EN) {
            LSDefenseGame.instance.font.drawTokenMultiWithColor(g, "        " + Lan.packages[1][3],
                    giftArea[3].centerX(), giftArea[3].y + menuOffset[menuOffsetIndex], 3,
                    giftArea[3].width);
        } else {
            LSDefenseGame.instance.font.drawStringMultiWithColor(g, "        " + Lan.packages[1][3],
                    giftArea[3].centerX(), giftArea[3].y + menuOffset[menuOffsetIndex], 3,
                    giftArea[3].width);
        }
        // All four slots take the width of area 4, so areas 5 to 7 only supply positions.
        anim.getFrame(40).paintNinePatch(g, giftArea[4].centerX(), giftArea[4].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50, 10, 10);
        anim.getFrame(40).paintNinePatch(g, giftArea[5].centerX(), giftArea[5].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50, 10, 10);
        anim.getFrame(40).paintNinePatch(g, giftArea[6].centerX(), giftArea[6].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50, 10, 10);
        anim.getFrame(40).paintNinePatch(g, giftArea[7].centerX(), giftArea[7].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50, 10, 10);

        // Tower icons 28 to 31 pair with slots 4 to 7 in order, drawn at 0.7 scale 20 pixels in
        // from each slot's left edge.
        towerAni.getFrame(28).paintFrame(g, giftArea[4].x + 20, giftArea[4].centerY() + menuOffset[menuOffsetIndex], false, 0.7f);
        towerAni.getFrame(29).paintFrame(g, giftArea[5].x + 20, giftArea[5].centerY() + menuOffset[menuOffsetIndex], false, 0.7f);
        towerAni.getFrame(30).paintFrame(g, giftArea[6].x + 20, giftArea[6].centerY() + menuOffset[menuOffsetIndex], false, 0.7f);
        towerAni.getFrame(31).paintFrame(g, giftArea[7].x + 20, giftArea[7].centerY() + menuOffset[menuOffsetIndex], false, 0.7f);
        LSDefenseGame.instance.font.setSize(18);
        LSDefenseGame.instance.font.drawBorderedString(g, "Level 5", 25 + giftArea[4].centerX(), 5 + giftArea[4].centerY() + menuOffset[menuOffsetIndex], 3, 0x00000000, 0x00ff00);
        LSDefenseGame.instance.font.drawBorderedString(g, "Level 5", 25 + giftArea[5].centerX(), 5 + giftArea[5].centerY() + menuOffset[menuOffsetIndex], 3, 0x00000000, 0x00ff00);
        LSDefenseGame.instance.font.drawBorderedString(g, "Level 5", 25 + giftArea[6].centerX(), 5 + giftArea[6].centerY() + menuOffset[menuOffsetIndex], 3, 0x00000000, 0x00ff00);
        LSDefenseGame.instance.font.drawBorderedString(g, "Level 5", 25 + giftArea[7].centerX(), 5 + giftArea[7].centerY() + menuOffset[menuOffsetIndex], 3, 0x00000000, 0x00ff00);

        LSDefenseGame.instance.font.setSize(10);
        // Prices come from tower definitions 12 to 15, the same tower indices that addPkg unlocks.
        LSDefenseGame.instance.font.drawString(g, "" + TowerDef.datas[12].buildMoney, giftArea[4].x + 38, giftArea[4].centerY() + 20 + menuOffset[menuOffsetIndex], 3, 0xffff00);
        LSDefenseGame.instance.font.drawString(g, "" + TowerDef.datas[13].buildMoney, giftArea[5].x + 38, giftArea[5].centerY() + 20 + menuOffset[menuOffsetIndex], 3, 0xffff00);
        LSDefenseGame.instance.font.drawString(g, "" + TowerDef.datas[14].buildMoney, giftArea[6].x + 38, giftArea[6].centerY() + 20 + menuOffset[menuOffsetIndex], 3, 0xffff00);
        LSDefenseGame.instance.font.drawString(g, "" + TowerDef.datas[15].buildMoney, giftArea[7].x + 38, giftArea[7].centerY() + 20 + menuOffset[menuOffsetIndex], 3, 0xffff00);

        // The never button is a 180 by 38 nine-patch of frame 19, shrunk to 0.9 while held like
        // the other buttons.
        anim.getFrame(19).paintNinePatch(g, giftArea[14].centerX(), giftArea[14].centerY() + menuOffset[menuOffsetIndex], 180, 38, neverPressed ? 0.9f : 1f, 15, 15);
        LSDefenseGame.instance.font.setSize(13);
        LSDefenseGame.instance.font.setScale(neverPressed ? 0.9f : 1f);
        LSDefenseGame.instance.font.drawString(g, Lan.packages[1][4], giftArea[14].centerX(), giftArea[14].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);

    }

    @Override
    public void logic() {
        // All animation advances in paint, so there is no per-frame work here.
        if (finished)
            return;
    }

    @Override
    public void clear() {
        // Null checks let clear run more than once without error; paint calls it when the
        // slide-out ends.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (towerAni != null) {
            towerAni.clear();
            towerAni = null;
        }
    }

    /**
     * Starts the slide-out; the panel finishes on the paint that returns the index to 0, which
     * from rest at 22 takes eleven paints.
     */
    public void doClose() {
        menuIn = false;
    }

    @Override
    public boolean HUDPointerPressed(float x, float y, int pointer) {
        // Only the first matching area is marked, checked as buy, back, never; the press is
        // consumed even when it lands outside every button.
        if (giftArea[1].contains(x, y)) {
            okPressed = true;
        } else if (giftArea[13].contains(x, y)) {
            backBtnPressed = true;
        } else if (giftArea[14].contains(x, y)) {
            neverPressed = true;
        }
        return true;
    }

    @Override
    public boolean HUDPointerReleased(float x, float y, int pointer) {
        // Flags reset first, so a press that slides off its button ends without acting; the action
        // depends only on where the pointer is released.
        okPressed = false;
        backBtnPressed = false;
        neverPressed = false;
        if (giftArea[1].contains(x, y)) {
            menuIn = false;
            // The purchase goes to the cover's handler with 15; this panel does not call addPkg
            // itself.
            LSDefenseCover.instance.handler.buy(15);
        } else if (giftArea[13].contains(x, y)) {
            menuIn = false;
        } else if (giftArea[14].contains(x, y)) {
            menuIn = false;
            // Records gift 4 as taken and saves at once without granting anything, the same flag
            // addPkg sets.
            LSDefenseCover.instance.client.user.giftsGetted[4] = true;
            LSDefenseCover.instance.saveUserRMS();
        }
        return true;
    }

    @Override
    public boolean HUDPointerDragged(float x, float y, int pointer) {
        // Drags are consumed and change nothing; button state only changes on press and release.
        return true;
    }

    /**
     * Grants the package straight to the current user: towers 12 to 15 become available with level
     * raised to at least 4, their module slots are upgraded, gift 4 is marked taken, adRemoved is
     * set and the user is saved with true.
     */
    public static void addPkg() {
        User user = LSDefenseCover.instance.client.user;
        for (int i = 12; i < 16; i++) {
            user.towerConfigs[i].available = true;
            // Level only rises; a tower already above 4 keeps its level.
            if (user.towerConfigs[i].level < 4) {
                user.towerConfigs[i].level = 4;
            }
            // Each slot j targets module id j * 20 + 2; a slot holding a lower id gets the target,
            // while a slot already at or above it keeps its module and one target module is added
            // to the inventory instead.
            for (int j = 0; j < user.towerConfigs[i].modules.length; j++) {
                // Slot 7 uses (7 - 1) * 20 + 2 = 122, the same target as slot 6.
                if (j == 7) {
                    if (user.towerConfigs[i].modules[j] < ((j - 1) * 20 + 2)) {
                        // -1 marks an empty slot, which has nothing to return to the inventory.
                        if (user.towerConfigs[i].modules[j] > -1) {
                            user.modules[user.towerConfigs[i].modules[j]].sum.addValue(1);
                        }
                        user.towerConfigs[i].modules[j] = (j - 1) * 20 + 2;
                    } else {
                        user.modules[(j - 1) * 20 + 2].sum.addValue(1);
                    }
                } else {
                    // For j = 3 the target is 62: a slot holding 45 returns module 45 and equips
                    // 62, a slot holding 70 keeps 70 and module 62's count rises by one, and an
                    // empty slot just equips 62.
                    if (user.towerConfigs[i].modules[j] < (j * 20 + 2)) {
                        if (user.towerConfigs[i].modules[j] > -1) {
                            user.modules[user.towerConfigs[i].modules[j]].sum.addValue(1);
                        }
                        user.towerConfigs[i].modules[j] = j * 20 + 2;
                    } else {
                        user.modules[j * 20 + 2].sum.addValue(1);
                    }
                }
            }
        }

        // Marks the same gift flag as the never button, so the panel is treated as used once the
        // package is granted.
        user.giftsGetted[4] = true;
        Statics.adRemoved = true;
        LSDefenseMain.instance.game.cover.saveUserRMS(true);
    }

}
