/*
 * Shows a modal panel that slides in from above the screen and compares three forces by tile share
 * and by population in two bar graphs. From these figures and the player's force, rank and honour
 * it works out a credit reward and a crystal reward, then shows them next to the projected reward
 * for the leading force. paint does all the drawing, runs the slide animation and, once the panel
 * has slid back out, credits the rewards and saves. Pointer releases on the OK area and doClose
 * both start the slide-out. Any exception in paint ends the notification and releases its
 * animation.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.entity.CountryInfo;
import com.brivavan.littlecommander2.entity.StaticKeyValues;
import com.brivavan.littlecommander2.lan.Lan;

public class CountryRewardNotification extends Notification {

    /**
     * Vertical offsets for the slide animation. The index starts at 0 and moves by 2 per frame, so
     * only even entries are used: -600, -500 … 0, then 20, 40, 40, 20 and back to 0 at index 22,
     * giving a small overshoot before the panel settles.
     */
    private int[] menuOffset = new int[] {
            -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100,
            -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0,
    };

    /**
     * Set while a touch is down on the OK area, so the OK label draws at 0.9 scale.
     */
    private boolean okPressed;

    public int width = 450, height = 270;

    /**
     * Supplies the per-force tile sums and populations that paint turns into percentages and
     * rewards.
     */
    private CountryInfo info;

    /**
     * True while the panel slides in or rests. False makes paint walk menuOffsetIndex back to 0
     * and then finish.
     */
    private boolean menuIn;
    /**
     * Current position in menuOffset. It also sets the opacity of the backdrop.
     */
    private int menuOffsetIndex;

    public Playerr anim;
    /**
     * Hit and layout rectangles taken from frame 32 of anim and used by index. Indices 0 to 3 and
     * 12 place the title and boxes, 4 the reward text, 5 the OK button, 6, 8 and 10 the tile bars,
     * and 7, 9 and 11 the population bars.
     */
    public CollisionArea[] area;

    /**
     * Recomputed on every painted frame and read once more when the slide-out ends. reward1 is
     * credits and reward2 is crystals.
     */
    AntiCrackNum reward1 = new AntiCrackNum();
    AntiCrackNum reward2 = new AntiCrackNum();

    /**
     * The animation and its areas are loaded here, so paint and the pointer handlers can index
     * area straight away.
     */
    public CountryRewardNotification(CountryInfo info) {
        super(1000000);
        this.info = info;
        menuIn = true;
        menuOffsetIndex = 0;

        anim = new Playerr(Sys.spriteRoot + "UI_Ladder", true, true);
        area = anim.getFrame(32).getReformedCollisionAreas();
    }

    /**
     * Each call draws one frame and advances the slide by one step. Reward values are also
     * recomputed each call, so the amounts granted at close are those of the last full frame.
     */
    public void paint(Graphics g, float offx, float offy) {
        try {
            // After a finish, anim has been cleared and set to null, so painting must stop here.
            if (finished) {
                return;
            }

            User user = LSDefenseCover.instance.client.user;

            // A missing user or an empty account name counts as no user. In that case the rewards
            // become zero and a notice is shown instead of amounts.
            boolean hasUser = true;
            if (user == null || user.user_account.equals("")) {
                hasUser = false;
            }

                StaticKeyValues value = LSDefenseCover.instance.client.values;

            // Backdrop opacity follows the slide index: 0.5 × 22 / 23 ≈ 0.48 when fully in, and 0
            // at index 0.
            g.setColor(
                    0, 0, 0,
                    0.5f * menuOffsetIndex / menuOffset.length
                    );

            g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

            g.setColor(1, 1, 1, 1);

            // Steps by 2 each way. Entering stops at index 22, the last entry, because 22 < 22
            // fails. Leaving stops at 0.
            if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
                menuOffsetIndex++;

                menuOffsetIndex++;

            } else if (!menuIn && menuOffsetIndex > 0) {
                menuOffsetIndex--;

                menuOffsetIndex--;
            }

            // Checked after this frame's step, so the frame that reaches 0 while leaving draws no
            // panel. It only finishes and pays out.
            if (!menuIn && menuOffsetIndex == 0) {
                finished = true;
                clear();
                // Rewards are added only for a real user and only when positive, and each one gets
                // its own toast. The user record is saved once after both.
                if (hasUser) {
                    if (reward1.getValue() > 0) {
                        LSDefenseCover.instance.client.user.credits.addValue(reward1.getValue());
                        LSDefenseCover.instance.handler.showToast(Lan.getReward[0].replace(
                                "#", "" + reward1.getValue()));
                    }

                    if (reward2.getValue() > 0) {
                        LSDefenseCover.instance.client.user.crystals.addValue(reward2.getValue());
                        LSDefenseCover.instance.handler.showToast(Lan.getReward[1].replace(
                                "#", "" + reward2.getValue()));
                    }
                    LSDefenseCover.instance.saveUserRMS();
                }
            } else {

                // Shifts the whole panel by the current slide offset. The shift is undone at the
                // end of this branch, so later painting sees the original origin.
                g.translate(0, menuOffset[menuOffsetIndex]);

                anim.getFrame(15).paintNinePatch(g, Global.halfScrW,
                        Global.halfScrH + menuOffset[menuOffsetIndex], 560, 380, 60, 80);

                anim.getFrame(1).paintNinePatch(g,
                        Global.halfScrW - 2,
                        Global.halfScrH + menuOffset[menuOffsetIndex], 514, 250, 10, 10);
                anim.getFrame(2).paintNinePatch(g,
                        Global.halfScrW - 2,
                        Global.halfScrH + 75 + menuOffset[menuOffsetIndex], 514, 100, 10, 10);
                anim.getFrame(23).paintFrame(g, Global.halfScrW, Global.halfScrH);

                anim.getFrame(10).paintFrame(g, area[1].centerX(), area[1].centerY()); // boxes
                anim.getFrame(11).paintFrame(g, area[2].centerX(), area[2].centerY());
                anim.getFrame(12).paintFrame(g, area[3].centerX(), area[3].centerY());
                anim.getFrame(33).paintFrame(g, area[12].centerX(), area[12].centerY());

                anim.getFrame(24).paintFrame(g, area[0].centerX(), area[0].centerY()); // title

                // graph
                int tile_percent1 = (info.tile_sum0) * 100 / (info.tile_sum0 + info.tile_sum1
                        + info.tile_sum2);
                int tile_percent2 = (info.tile_sum1) * 100 / (info.tile_sum0 + info.tile_sum1
                        + info.tile_sum2);
                int tile_percent3 = (info.tile_sum2) * 100 / (info.tile_sum0 + info.tile_sum1
                        + info.tile_sum2);

                int tile_total = info.tile_sum0 + info.tile_sum1 + info.tile_sum2;

                // Scales the bars so the largest share fills its full area. With shares 30/50/20,
                // rate = 2 and the bars are 0.6, 1.0 and 0.4 of the height. Integer percentages
                // can add up to less than 100, for example 33 three times.
                float rate = 100f /
                        Tool.getMax(tile_percent1, tile_percent2, tile_percent3);

                LSDefenseGame.instance.font.setSize(20);

                g.setColor(0x5BC1);
                // A bar's height is max(pct, 20) × height / 100 × rate, grown upward from the
                // area's bottom. The floor of 20 keeps small shares visible: 5% draws like 20%
                // while its label still reads 5%.
                g.fillRect(area[6].x, area[6].y + area[6].height
                        - (tile_percent1 < 20 ? 20 : tile_percent1) *
                                area[6].height / 100 * rate,
                        area[6].width,
                        (tile_percent1 < 20 ? 20 : tile_percent1) *
                                area[6].height / 100 * rate);
                g.setColor(0x3996FF);

                g.drawRect(area[6].x, area[6].y + area[6].height
                        - (tile_percent1 < 20 ? 20 : tile_percent1) *
                                area[6].height / 100 * rate,
                        area[6].width,
                        (tile_percent1 < 20 ? 20 : tile_percent1) *
                                area[6].height / 100 * rate);

                // The percentage label sits 5 pixels above the top of its bar.
                LSDefenseGame.instance.font.drawString(g, tile_percent1 + "%", area[6]
                        .centerX(), area[6].bottom() -
                        (tile_percent1 < 20 ? 20 : tile_percent1) *
                                area[6].height / 100 * rate
                        -
                        5
                        , Graphics.HCENTER | Graphics.BOTTOM, 0xFF00);

                LSDefenseGame.instance.font.drawString(g, Lan.countryInfo[0], area[6]
                        .centerX(), area[6].bottom() - 5, Graphics.HCENTER | Graphics.BOTTOM,
                        0xFFFFFF);

                g.setColor(0x045C00);
                g.fillRect(area[8].x, area[8].y + area[8].height
                        - (tile_percent2 < 20 ? 20 : tile_percent2) *
                                area[8].height / 100 * rate,
                        area[8].width,
                        (tile_percent2 < 20 ? 20 : tile_percent2) *
                                area[8].height / 100 * rate);
                g.setColor(0x38CA31);
                g.drawRect(area[8].x, area[8].y + area[8].height
                        - (tile_percent2 < 20 ? 20 : tile_percent2) *
                                area[8].height / 100 * rate,
                        area[8].width,
                        (tile_percent2 < 20 ? 20 : tile_percent2) *
                                area[8].height / 100 * rate);

                LSDefenseGame.instance.font.drawString(g, tile_percent2 + "%", area[8]
                        .centerX(), area[8].bottom() -
                        (tile_percent2 < 20 ? 20 : tile_percent2) *
                                area[8].height / 100 * rate
                        -
                        5
                        , Graphics.HCENTER | Graphics.BOTTOM, 0xFF00);

                LSDefenseGame.instance.font.drawString(g, Lan.countryInfo[0], area[8]
                        .centerX(), area[8].bottom() - 5, Graphics.HCENTER | Graphics.BOTTOM,
                        0xFFFFFF);

                g.setColor(0xF20000);
                g.fillRect(area[10].x, area[10].y + area[10].height
                        - (tile_percent3 < 20 ? 20 : tile_percent3) *
                                area[10].height / 100 * rate,
                        area[10].width,
                        (tile_percent3 < 20 ? 20 : tile_percent3) *
                                area[10].height / 100 * rate);

                g.setColor(0xFF6E6E);
                g.drawRect(area[10].x, area[10].y + area[10].height
                        - (tile_percent3 < 20 ? 20 : tile_percent3) *
                                area[10].height / 100 * rate,
                        area[10].width,
                        (tile_percent3 < 20 ? 20 : tile_percent3) *
                                area[10].height / 100 * rate);

                LSDefenseGame.instance.font.drawString(g, tile_percent3 + "%", area[10]
                        .centerX(), area[10].bottom() -
                        (tile_percent3 < 20 ? 20 : tile_percent3) *
                                area[10].height / 100 * rate
                        -
                        5
                        , Graphics.HCENTER | Graphics.BOTTOM, 0xFF00);

                LSDefenseGame.instance.font.drawString(g, Lan.countryInfo[0], area[10]
                        .centerX(), area[10].bottom() - 5, Graphics.HCENTER | Graphics.BOTTOM,
                        0xFFFFFF);

                // graph
                float people_percent1 = (info.people0) * 100 / (info.people0 + info.people1
                        + info.people2);
                // The division is done in ints before widening to float, so the value is a whole
                // number. The labels therefore print like "33.0%". A zero population total throws
                // here, and the catch ends the notification.
                float people_percent2 = (info.people1) * 100 / (info.people0 + info.people1
                        + info.people2);
                float people_percent3 = (info.people2) * 100 / (info.people0 + info.people1
                        + info.people2);

                int people_total = info.people0 + info.people1 + info.people2;

                // Same scaling as for the tile bars, now over the population percentages.
                rate = 100 /
                        Tool.getMax(people_percent1, people_percent2, people_percent3);

                g.setColor(0xFFCC00);
                g.fillRect(area[7].x, area[7].y + area[7].height
                        - (people_percent1 < 20 ? 20 : people_percent1) *
                                area[7].height / 100 * rate,
                        area[7].width,
                        (people_percent1 < 20 ? 20 : people_percent1) *
                                area[7].height / 100 * rate);

                g.setColor(0xFFE57C);
                g.drawRect(area[7].x, area[7].y + area[7].height
                        - (people_percent1 < 20 ? 20 : people_percent1) *
                                area[7].height / 100 * rate,
                        area[7].width,
                        (people_percent1 < 20 ? 20 : people_percent1) *
                                area[7].height / 100 * rate);

                LSDefenseGame.instance.font.drawString(g, people_percent1 + "%", area[7]
                        .centerX(), area[7].bottom() -
                        (people_percent1 < 20 ? 20 : people_percent1) *
                                area[7].height / 100 * rate
                        -
                        5
                        , Graphics.HCENTER | Graphics.BOTTOM, 0xFF0000);

                LSDefenseGame.instance.font.drawString(g, Lan.countryInfo[1], area[7]
                        .centerX(), area[7].bottom() - 5, Graphics.HCENTER | Graphics.BOTTOM,
                        0x444444);

                g.setColor(0xFFCC00);
                g.fillRect(area[9].x, area[9].y + area[9].height
                        - (people_percent2 < 20 ? 20 : people_percent2) *
                                area[9].height / 100 * rate,
                        area[9].width,
                        (people_percent2 < 20 ? 20 : people_percent2) *
                                area[9].height / 100 * rate);
                g.setColor(0xFFE57C);
                g.drawRect(area[9].x, area[9].y + area[9].height
                        - (people_percent2 < 20 ? 20 : people_percent2) *
                                area[9].height / 100 * rate,
                        area[9].width,
                        (people_percent2 < 20 ? 20 : people_percent2) *
                                area[9].height / 100 * rate);

                LSDefenseGame.instance.font.drawString(g, people_percent2 + "%", area[9]
                        .centerX(), area[9].bottom() -
                        (people_percent2 < 20 ? 20 : people_percent2) *
                                area[9].height / 100 * rate
                        -
                        5
                        , Graphics.HCENTER | Graphics.BOTTOM, 0xFF0000);

                LSDefenseGame.instance.font.drawString(g, Lan.countryInfo[1], area[9]
                        .centerX(), area[9].bottom() - 5, Graphics.HCENTER | Graphics.BOTTOM,
                        0x444444);

                g.setColor(0xFFCC00);
                g.fillRect(area[11].x, area[11].y + area[11].height
                        - (people_percent3 < 20 ? 20 : people_percent3) *
                                area[11].height / 100 * rate,
                        area[11].width,
                        (people_percent3 < 20 ? 20 : people_percent3) *
                                area[11].height / 100 * rate);
                g.setColor(0xFFE57C);
                g.drawRect(area[11].x, area[11].y + area[11].height
                        - (people_percent3 < 20 ? 20 : people_percent3) *
                                area[11].height / 100 * rate,
                        area[11].width,
                        (people_percent3 < 20 ? 20 : people_percent3) *
                                area[11].height / 100 * rate);

                LSDefenseGame.instance.font.drawString(g, people_percent3 + "%", area[11]
                        .centerX(), area[11].bottom() -
                        (people_percent3 < 20 ? 20 : people_percent3) *
                                area[11].height / 100 * rate
                        -
                        5
                        , Graphics.HCENTER | Graphics.BOTTOM, 0xFF0000);

                LSDefenseGame.instance.font.drawString(g, Lan.countryInfo[1], area[11]
                        .centerX(), area[11].bottom() - 5, Graphics.HCENTER | Graphics.BOTTOM,
                        0x444444);

                LSDefenseGame.instance.font
                        .setSize(22);
                LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.countryInfo[2],
                        area[0].centerX(), area[0].centerY(), Graphics.HCENTER | Graphics.VCENTER,
                        0x44000000, 0xFFFFFF);

                // force must be 0, 1 or 2. It picks the force icon frame (10 + force) and indexes
                // sum and people. Any other value throws and closes the panel through the catch.
                int force = 0;
                if (hasUser) {
                    force = user.user_force;
                }
                anim.getFrame(10 + force).paintFrame(g,
                        area[4].x + 30, area[1].y + 55);

                // level is 10 plus the rank level. It picks a rank badge frame in steps of 5: rank
                // level 7 gives level 17 and frame 11 + 7 / 5 = 12. It also scales both rewards
                // and their caps.
                int level = 10;
                if (hasUser) {
                    level += LSDefenseCover.instance.getRankLevel();
                }

                LSDefenseCover.instance.selectMap.getFrame(11 + (level - 10) /
                        5)
                        .paintFrame(g,
                                area[4].x + 70, area[1].y + 58,
                                0, false, 0.4f, 0.4f);

                int[] sum = new int[3];
                sum[0] = info.tile_sum0;
                sum[1] = info.tile_sum1;
                sum[2] = info.tile_sum2;

                int[] people = new int[3];
                people[0] = info.people0;
                people[1] = info.people1;
                people[2] = info.people2;

                // Total population divided by the player's force population, clamped to 2..10.
                // With 400 people in total and 100 in the player's force the factor is 4. Zero own
                // people gives Infinity, which clamps to 10.
                float peoplePersonTile = ((float) people_total / (float) people[force]);
                if (peoplePersonTile > 10) {
                    peoplePersonTile = 10f;
                } else if (peoplePersonTile < 2) {
                    peoplePersonTile = 2;
                }

                // One plus honour/1000, clamped to 1..10. An honour of 2000 gives 3, and 9000 or
                // more gives the maximum of 10.
                float honorPercent = 1f + (hasUser ? ((float) user.user_honor.getValue() *
                        0.001f) : 0);

                if (honorPercent < 1)
                    honorPercent = 1;
                else if (honorPercent > 10)
                    honorPercent = 10;

                // reward = key value × own tiles × population factor × level × honour factor,
                // truncated to int. With 0.1 × 30 × 4 × 15 × 3 the result is 540 credits.
                reward1.setValue((int) (value.getDoubleValue("tile_credit_value") * sum[force] * peoplePersonTile
                        *
                        level * honorPercent));
                reward2.setValue((int) (value.getDoubleValue("tile_crystal_value") * sum[force]
                        * peoplePersonTile
                        * level * honorPercent));

                // Caps grow with level. At level 15 credits are capped at 1075 and crystals at
                // 115.
                int max1 = 1000 + level * 5;
                if (reward1.getValue() > max1)
                    reward1.setValue(max1);
                int max2 = 100 + level * 1;
                if (reward2.getValue() > max2)
                    reward2.setValue(max2);

                // Without a user the amounts are still computed first. They are then forced to
                // zero, so nothing can be granted at close.
                if (!hasUser) {
                    reward1.setValue(0);
                    reward2.setValue(0);
                }

                // Projected rewards for each force, uncapped and without honour. Each uses that
                // force's tiles × total population × (level + 10). Only the entry for the leading
                // force is shown.
                int treward1 = (int) (value.getDoubleValue("tile_credit_value") *
                        sum[0] * people_total * (level
                        + 10));
                int treward2 = (int) (value.getDoubleValue("tile_credit_value") *
                        sum[1] * people_total * (level
                        + 10));
                int treward3 = (int) (value.getDoubleValue("tile_credit_value") *
                        sum[2] * people_total * (level
                        + 10));
                int[] tReward0 = new int[] {
                        treward1, treward2, treward3 };

                int treward4 = (int) (value.getDoubleValue("tile_crystal_value") *
                        sum[0] * people_total * (level
                        + 10));
                int treward5 = (int) (value.getDoubleValue("tile_crystal_value") *
                        sum[1] * people_total * (level
                        + 10));
                int treward6 = (int) (value.getDoubleValue("tile_crystal_value") *
                        sum[2] * people_total * (level
                        + 10));
                int[] tReward1 = new int[] {
                        treward4, treward5, treward6 };

                // Japanese and English use a slightly smaller font for the reward text.
                if (Lan.TYPE == Lan.TYPE_JP) // jp
                    LSDefenseGame.instance.font.setSize(15);
                else if (Lan.TYPE == Lan.TYPE_EN) // en
                    LSDefenseGame.instance.font.setSize(15);
                else
                    LSDefenseGame.instance.font.setSize(16);

                // Without a user a notice is shown in place of the amounts. Otherwise the * and %
                // placeholders of the message are filled from reward1 and reward2.
                if (!hasUser) {
                    LSDefenseGame.instance.font.drawBorderedString(g,
                            Lan.countryInfo[3],
                            area[4].x + 100, area[4].y + 5, Graphics.LEFT | Graphics.VCENTER,
                            0xFFFFFF, 0xFF0000);
                } else {
                    LSDefenseGame.instance.font.drawStringMultiWithColor(
                            g, Lan.countryInfo[4]
                                    .replace("*", "" + reward1)
                                    .replace("%", "" + reward2), area[4].x
                                    + 100, area[4].y + 12, Graphics.LEFT | Graphics.VCENTER,
                            area[4].width, 25);
                }

                // The index from Tool.getMaxId over the three tile sums picks the force name and
                // its projected credit and crystal amounts.
                int id = Tool.getMaxId(info.tile_sum0, info.tile_sum1, info.tile_sum2);
                LSDefenseGame.instance.font.drawStringMultiWithColor(
                        g, Lan.forceNameWithColor[id] +
                                Lan.countryInfo[5]
                                        .replace("*", "" + tReward0[id])
                                        .replace("%", "" + tReward1[id]),
                        area[4].x + 5, area[4].y + 30, Graphics.TOP |
                                Graphics.LEFT,
                        area[4].width, 25);

                anim.getFrame(6).paintFrame(g, area[5].centerX(), area[5].centerY()); // ok
                                                                                      // btn
                LSDefenseGame.instance.font.setSize(16);

                // Shrinks the OK label while it is pressed, as feedback.
                LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1);
                LSDefenseGame.instance.font.drawString(g, Lan.ok, area[5].centerX(), area[5]
                        .centerY()
                        , Graphics.HCENTER | Graphics.VCENTER, 0xFFFF00);

                // Undoes the shift made above. An exception thrown before this line leaves the
                // shift in place, but the catch ends the notification anyway.
                g.translate(0, -menuOffset[menuOffsetIndex]);

            }

        } catch (Exception e) {
            // Any failure while painting, such as a zero total or a bad area or force index,
            // closes the notification without paying out.
            finished = true;
            clear();
            return;
        }
    }

    public void logic() {
        if (finished) {
            return;
        }
    }

    /**
     * Releases the animation once. The null check lets it be called again without harm.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }

    }

    /**
     * Starts the same slide-out as the OK button, including the payout when it completes. It works
     * from whatever index the panel has reached.
     */
    public void doClose() {
        menuIn = false;
    }

    /**
     * Only marks the press. The action itself waits for release. Returning true consumes every
     * touch while the panel is shown.
     */
    public boolean HUDPointerPressed(float x, float y, int pointer) {
        if (area[5].contains(x, y)) {
            okPressed = true;
        }
        return true;
    }

    /**
     * The pressed state is cleared on every release, even one outside OK, so the label never stays
     * shrunk.
     */
    public boolean HUDPointerReleased(float x, float y, int pointer) {
        okPressed = false;
        if (area[5].contains(x, y)) {
            menuIn = false;
        } else if (area[12].contains(x, y)) {
            // Releasing on area 12 queues another notification on top and leaves this panel open.
            TextNotification n = new TextNotification(0);
            LSDefenseCover.notifications.add(n);
        }
        return true;
    }

    /**
     * Drags are not consumed.
     */
    public boolean HUDPointerDragged(float x, float y, int pointer) {
        return false;
    }

    /**
     * Returns true in every case, since the test on the sums has an empty body. A zero total is
     * therefore only caught by the exception handler in paint.
     */
    public boolean legal() {
        if (info.tile_sum0 + info.tile_sum1 + info.tile_sum2 > 0 && info.people0 + info.people1
                + info.people2 > 0) {
        }
        return true;
    }

}
