/*
 * Shows a gift offer panel that slides down from above the screen, bounces slightly, then slides
 * back out and releases its sprites. paint both advances the slide and draws the panel, so the
 * animation only moves as often as paint is called, and logic does no work. Every position comes
 * from the collision areas of frame 72: area 1 is the OK button, 13 the back button, 0 the title,
 * 3 the description, 4 and 5 the reward rows, and 6 to 12 the module slots. Releasing over a
 * button or calling doClose sets menuIn false, and paint then runs the slide backwards until it
 * finishes and calls clear.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.lan.Lan;

public class Gifts1_Novice extends Notification {

    public static final int creditsSum = 10000;
    public static final int crystalsSum = 1000;

    // slide-in offsets, stepped two entries per frame
    private int[] menuOffset = {
            -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50,
            0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0
    };
    /**
     * True while the panel is sliding in or shown. Once it is false, paint steps menuOffsetIndex
     * back down.
     */
    private boolean menuIn;
    /**
     * Always even, because paint moves it by two. It visits entries 0, 2, ... 22, which gives
     * offsets -600, -500 ... 0, 20, 40, 40, 20, 0, so the panel overshoots 40 pixels and then
     * settles. Opening takes 11 paints.
     */
    private int menuOffsetIndex;

    public Playerr anim;
    /**
     * Every draw position and hit test below is derived from these rectangles. clear does not null
     * them, so the pointer handlers can still test them after the sprites are released.
     */
    public CollisionArea[] giftArea;

    public Playerr modules;

    public Gifts1_Novice() {
        super(1000000);

        menuIn = true;
        menuOffsetIndex = 0;

        // Chinese language types load the _CN sheet. The rest of the class uses the same frame
        // numbers for either sheet.
        if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
            anim = new Playerr(Sys.spriteRoot + "UI_Cover_CN", true, true);
        } else {
            anim = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
        }
        // Must run after anim is loaded. The code below indexes this array up to 13 without bounds
        // checks, so it needs at least 14 areas.
        giftArea = anim.getFrame(72).getReformedCollisionAreas();

        modules = new Playerr(Sys.spriteRoot + "UI_Module", true, true);
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        // After finishing, clear has nulled anim and modules, and this return keeps paint from
        // touching them.
        if (finished) return;

        // The backdrop darkens with the slide: alpha = 0.5 * index / 23. That is 0 at index 0,
        // about 0.26 at index 12 and about 0.48 at the fully open index 22.
        g.setColor(0f, 0f, 0f, .5f * menuOffsetIndex / menuOffset.length);
        g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
        g.setColor(1f, 1f, 1f, 1f);

        // The index steps before drawing, so the first paint already shows index 2 (offset -500).
        // The length - 1 bound stops it at 22, because 22 < 22 fails.
        if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
            menuOffsetIndex++;
            menuOffsetIndex++;
        } else if (!menuIn && menuOffsetIndex > 0) {
            menuOffsetIndex--;
            menuOffsetIndex--;
        }

        // The close completes on the paint that brings the index back to 0, and nothing is drawn
        // on that call.
        if (!menuIn && menuOffsetIndex == 0) {
            finished = true;
            clear();
            return;
        }

        // The panel background is a nine-patch centred on the screen. It is shifted by the slide
        // offset, like every element below.
        anim.getFrame(72).paintNinePatch(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex], 60, 80);
        anim.getFrame(73).paintFrame(g, giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex]);

        LSDefenseGame.instance.font.setSize(16);
        //ok and back buttons
        if (Lan.TYPE == Lan.TYPE_JP) {
            // The Japanese layout draws both buttons as 180x38 nine-patches, moved 30 pixels
            // outward (OK left, back right), and the labels follow the same shift.
            anim.getFrame(19).paintNinePatch(g, giftArea[1].centerX() - 30, giftArea[1].centerY() + menuOffset[menuOffsetIndex], 180f, 38f, okPressed ? 0.9f : 1f, 15, 15);
            anim.getFrame(19).paintNinePatch(g, 30 + giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex], 180f, 38f, backBtnPressed ? 0.9f : 1f, 15, 15);
            // A pressed button and its label are drawn at 0.9 scale; the flags are set by the
            // pointer handlers.
            LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1f);
            LSDefenseGame.instance.font.drawString(g, Lan.sales[2], giftArea[1].centerX() - 30, giftArea[1].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);
            LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1f);
            LSDefenseGame.instance.font.drawString(g, Lan.sales[3], 30 + giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);
        } else {
            // Other languages draw frame 19 at its natural size, centred on each button area.
            anim.getFrame(19).paintFrame(g, giftArea[1].centerX(), giftArea[1].centerY() + menuOffset[menuOffsetIndex], okPressed ? 0.9f : 1f);
            anim.getFrame(19).paintFrame(g, giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex], backBtnPressed ? 0.9f : 1f);
            LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1f);
            LSDefenseGame.instance.font.drawString(g, Lan.sales[2], giftArea[1].centerX(), giftArea[1].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);
            LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1f);
            LSDefenseGame.instance.font.drawString(g, Lan.sales[3], giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);
        }

        LSDefenseGame.instance.font.setSize(22);
        LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.sales[0], giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x44000000, 0xffffff);

        LSDefenseGame.instance.font.setSize(16);
        if (Lan.TYPE == Lan.TYPE_JP) {
            // The Japanese description starts 16 pixels higher, and the text wraps within area 3's
            // width.
            LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.sales[1], giftArea[3].centerX(), giftArea[3].y - 16 + menuOffset[menuOffsetIndex], 3, giftArea[3].width);
        } else {
            LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.sales[1], giftArea[3].centerX(), giftArea[3].y + menuOffset[menuOffsetIndex], 3, giftArea[3].width);
        }

        // Both reward rows use area 4's width, so the second row matches the first whatever area
        // 5's width is.
        anim.getFrame(40).paintNinePatch(g, giftArea[4].centerX(), giftArea[4].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50f, 10, 10);
        anim.getFrame(40).paintNinePatch(g, giftArea[5].centerX(), giftArea[5].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50f, 10, 10);

        // Reward icons sit 50 pixels in from each row's left edge. The amounts are centred 30
        // pixels right of and 5 pixels below the row centre.
        anim.getFrame(53).paintFrame(g, giftArea[4].x + 50, giftArea[4].centerY() + menuOffset[menuOffsetIndex]);
        anim.getFrame(54).paintFrame(g, giftArea[5].x + 50, giftArea[5].centerY() + menuOffset[menuOffsetIndex]);
        LSDefenseGame.instance.font.setSize(22);
        LSDefenseGame.instance.font.drawBorderedString(g, " x " + creditsSum, 30 + giftArea[4].centerX(), 5 + giftArea[4].centerY() + menuOffset[menuOffsetIndex], 3, 0, 0x00ff00);
        LSDefenseGame.instance.font.drawBorderedString(g, " x " + crystalsSum, 30 + giftArea[5].centerX(), 5 + giftArea[5].centerY() + menuOffset[menuOffsetIndex], 3, 0xbb0000, 0xffff00);

        // Areas 6 to 12 are seven module slots. Slot i shows modules frames (i-6)*20 and
        // (i-6)*20+1 at half scale, 15 pixels above and 30 below its centre, each with frame 74
        // drawn over it; for example area 8 uses frames 40 and 41.
        for (int i = 6; i < 13; i++) {
            modules.getFrame((i - 6) * 20).paintFrame(g, giftArea[i].centerX(), -15 + giftArea[i].centerY() + menuOffset[menuOffsetIndex], .5f);
            anim.getFrame(74).paintFrame(g, giftArea[i].centerX(), -15 + giftArea[i].centerY() + menuOffset[menuOffsetIndex], .5f);
            modules.getFrame((i - 6) * 20 + 1).paintFrame(g, giftArea[i].centerX(), 30 + giftArea[i].centerY() + menuOffset[menuOffsetIndex], .5f);
            anim.getFrame(74).paintFrame(g, giftArea[i].centerX(), 30 + giftArea[i].centerY() + menuOffset[menuOffsetIndex], .5f);
        }
    }

    @Override
    public void logic() {
        // All per-frame state advances in paint, so this only returns.
        if (finished) return;
    }

    @Override
    public void clear() {
        // The null checks let clear run more than once; a second call leaves the already nulled
        // sprites alone.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (modules != null) {
            modules.clear();
            modules = null;
        }
    }

    /**
     * Starts the slide-out. The notification finishes once paint has stepped the index back to 0.
     */
    public void doClose() {
        menuIn = false;
    }

    /**
     * Set on a press inside a button and cleared on any release. paint reads them to shrink the
     * pressed button.
     */
    private boolean okPressed;
    private boolean backBtnPressed;

    @Override
    public boolean HUDPointerPressed(float x, float y, int pointer) {
        // Area 1 is tested first, so if areas 1 and 13 overlap, the press counts as OK.
        if (giftArea[1].contains(x, y)) {
            okPressed = true;
        } else if (giftArea[13].contains(x, y)) {
            backBtnPressed = true;
        }
        return true;
    }

    @Override
    public boolean HUDPointerReleased(float x, float y, int pointer) {
        // The flags are cleared before hit testing. A release outside both buttons therefore just
        // cancels the press, and a release on a button acts even if the press began elsewhere.
        okPressed = false;
        backBtnPressed = false;

        // Releasing over OK starts the slide-out and passes 12 to buy on the cover screen's
        // handler. Releasing over back only starts the slide-out.
        if (giftArea[1].contains(x, y)) {
            this.menuIn = false;
            LSDefenseCover.instance.handler.buy(12);
        } else if (giftArea[13].contains(x, y)) {
            this.menuIn = false;
        }
        return true;
    }

    @Override
    public boolean HUDPointerDragged(float x, float y, int pointer) {
        return true;
    }

}
