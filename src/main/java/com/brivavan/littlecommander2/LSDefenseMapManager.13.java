package com.brivavan.littlecommander2;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.BulletLine;
import com.brivavan.littlecommander2.bullet.Coins;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.bullet.FilterImagelaser;
import com.brivavan.littlecommander2.bullet.ImageLaser0;
import com.brivavan.littlecommander2.bullet.Pickable;
import com.brivavan.littlecommander2.bullet.Poison;
import com.brivavan.littlecommander2.bullet.SW_Bomb;
import com.brivavan.particle.CatParticleSystem;

import java.io.IOException;
import java.util.Vector;

/*
 * Defense map manager. Among other things it sorts explosions, bullets,
 * mines and overhead objects into their lists, ends a game with its
 * rewards and achievements, and sets up the star particles shown at the end.
 */
public class LSDefenseMapManager extends MapManager {

    public LSDefenseCover cover;
    public LSDefenseGame game;

    public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();
    public static Vector<BaseBullet> mines = new Vector<BaseBullet>();

    public static Vector<BaseBullet> explo_filter = new Vector<BaseBullet>();
    public static Vector<BaseBullet> explo_normal = new Vector<BaseBullet>();
    public static Vector<BaseBullet> explo_coins = new Vector<BaseBullet>();
    public static Vector<BaseBullet> explo_single = new Vector<BaseBullet>();

    public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();
    public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();
    public static Vector<Pickable> pickable = new Vector<Pickable>();

    public int startLife;
    public AntiCrackNum life = new AntiCrackNum();
    public int gameStepMM;
    public int allKills;

    public int gameType;
    public int missionType;
    public int level, diff;
    public EnemyHandler handler;

    public MissionChecker checker;

    public boolean win;

    public int[] towerBuild;

    public static ParticleSystemDef def;

    /**
     * Explo and Animation whose path ends with "Explo_v3" or "Explo_emp" always go to
     * explo_single, even when filterDraw is set, because the path test comes first. A bullet of
     * any other type is dropped without being stored.
     */
    public static void addExplo(BaseBullet b) {
        if (b instanceof Explo) {
            if (((Explo) b).ani.ag.path.endsWith("Explo_v3") || ((Explo) b).ani.ag.path.endsWith("Explo_emp")) {
                explo_single.add(b);
            } else if (b.filterDraw) {
                explo_filter.add(b);
            } else {
                explo_normal.add(b);
            }
        } else if (b instanceof Animation) {
            if (((Animation) b).ani.ag.path.endsWith("Explo_v3") || ((Animation) b).ani.ag.path.endsWith("Explo_emp")) {
                explo_single.add(b);
            } else if (b.filterDraw) {
                explo_filter.add(b);
            } else {
                explo_normal.add(b);
            }
        } else if (b instanceof Coins) {
            explo_coins.add(b);
        } else if (b instanceof BulletLine || b instanceof Poison || b instanceof ImageLaser0 || b instanceof FilterImagelaser) {
            explo_filter.add(b);
        } else if (b instanceof SW_Bomb) {
            explo_normal.add(b);
        }
    }

    public static void addBullet(BaseBullet bullet) {
        bullets.add(bullet);
    }

    public static void addMine(BaseBullet mine) {
        mines.add(mine);
    }

    public static void addOverSkyObject(BaseBullet o) {
        overSky.add(o);
    }

    public void subLife(byte d) {
        // One life is lost per call, whatever d holds.
        life.subValue(1);
        if (life.getValue() <= 0) {
            finishGame(false, false);
        }
        // Only an exact match starts the danger theme, so it plays once, as life steps down
        // through 5.
        if (life.getValue() == 5) {
            playBGMThemeDanger();
        }
    }

    public boolean finished;

    public void finishGame(boolean win, boolean firstWin) {
        // Win or loss can end a game only once; later calls do nothing, so rewards and records are
        // never granted twice.
        if (finished) {
            return;
        }
        stopBGM();
        if (win) {
            if (checker != null) {
                checker.finishCheck();
            }
            MusicPlayer.play(Sys.soundRoot + "ui_win");
            ((UMGameHandler) LSDefenseMain.instance.handler).finishLevel(level + "");
            if (gameType == 2) {
                rewardBattle();
            } else if (gameType == 1) {
                rewardLadder();
            }
        } else {
            MusicPlayer.play(Sys.soundRoot + "ui_lost");
            ((UMGameHandler) LSDefenseMain.instance.handler).failLevel(level + "");
        }

        // The handler is cast to the Amazon GameCircle type only on channel 5.
        if (cover.handler.getChannel() == 5) {
            ((IAmazonGameCircleHandler) cover.handler).submitHiScore(cover.client.user.allScore.getValue());
        }

        LSDefenseMain.instance.handler.notifyEvents(
                "finish_game", win ? "win" : "lose");
        finished = true;
        this.win = win;
        // Pending pickables are collected at their HUD position and HUD animations run once, so
        // nothing left on the field is lost when the game ends.
        executePickable();
        initFinishState();
        // Endless mode keeps the best result per level and never lowers it: missionType 0 stores
        // handler.wave + 1, 1 stores gameStepMM, 2 stores allKills.
        if (gameType == 0) {
            if (missionType == 0) {
                if (cover.client.user.endlessSum[level].getValue() < handler.wave + 1) {
                    cover.client.user.endlessSum[level].setValue(handler.wave + 1);
                }
            } else if (missionType == 1) {
                if (cover.client.user.endlessSum[level].getValue() < gameStepMM) {
                    cover.client.user.endlessSum[level].setValue(gameStepMM);
                }
            } else if (missionType == 2) {
                if (cover.client.user.endlessSum[level].getValue() < allKills) {
                    cover.client.user.endlessSum[level].setValue(allKills);
                }
            }
        }
        setState(5);
        StageApplicationAdapter.instance.setEnablePinchZoom(false);
        if (win) {
            if (life.getValue() == 1) {
                getAchieve(9);
            }
            if (startLife == life.getValue()) {
                getAchieve(2);
            }
            boolean b = false;
            // Towers at indices 0 and 8 do not count, so achievement 0 still holds if only those
            // were built.
            for (int i = 0; i < towerBuild.length; i++) {
                if (i != 0 && i != 8 && towerBuild[i] > 0) {
                    b = true;
                    break;
                }
            }
            if (!b) {
                getAchieve(0);
            }
        }

        if (gameType == 1) {
            if (win) {
                game.cover.client.user.ladderWin++;
            } else {
                game.cover.client.user.ladderLose++;
            }
        }

        if (firstWin) {
            int d = this.diff;
            // diff must be 0 to 2, or the lookup throws. For diff 1 the player gets 400 credits
            // and 75 crystals, and both coin effects get (1 + 1) * 30 = 60.
            int v = new int[]{300, 400, 500}[d];
            LSDefenseCover.instance.client.user.credits.addValue(v);
            addUIObj(Coins.newObject(Sys.spriteRoot + "Bullet00", 2, Global.halfScrW - 80, Global.halfScrH, false, v, (this.diff + 1) * 30));
            v = new int[]{50, 75, 100}[d];
            LSDefenseCover.instance.client.user.crystals.addValue(v);
            addUIObj(Coins.newObject(Sys.spriteRoot + "Bullet00", 3, Global.halfScrW + 80, Global.halfScrH, false, v, (this.diff + 1) * 30));
        }

        // This save comes after every change to the user above, so records, ladder counts and
        // first-win rewards are stored together.
        game.cover.saveUserRMS(true);
        if (win) {
            boolean showRate = LSDefenseGame.values.getBoolean("finish_game_show_rate", false);
            int __lev = LSDefenseGame.values.getIntValue("show_rate_level", 1);
            // The rate prompt shows only on a win when the remote flag is on and the level is at
            // least show_rate_level (default 1).
            if (showRate && level >= __lev) {
                rateOnshow = cover.showRate();
            }
        }
    }

    private void executePickable() {
        for (int i = 0; i < pickable.size(); i++) {
            Pickable e = pickable.elementAt(i);
            Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(e.x, e.y);
            e.autoPick(v.x, v.y);
            e.clear();
        }
        pickable.clear();

        for (int i = 0; i < animHUD.size(); i++) {
            BaseBullet e = animHUD.elementAt(i);
            e.execute();
            e.clear();
        }
        animHUD.clear();
    }

    public CatParticleSystem[] particle;

    private void initParticle(int i, float x, float y) {
        // The star definition is read once and shared by every instance. A failed read is only
        // printed, and the definition is used anyway.
        if (def == null) {
            def = new ParticleSystemDef();
            try {
                def.read(Tool.getDataInputStream(Sys.particleRoot + "Star.par"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        particle[i] = def.createParticleSystem(false);
        particle[i].setDefaultSecondsElapsed(0.05f);
        particle[i].setLifeCycle(Integer.MAX_VALUE);
        particle[i].setLifeCycle(1);
        particle[i].setPosition(x, y);
        particle[i].onUpdate(0.1f);
    }

    private int lastRank;
    private int gameFinishStep;
    private int firstDelay;

    private void initFinishState() {
        // The last entry of rankScore is never tested. The highest rank whose score is reached is
        // kept; if none is reached, lastRank keeps its earlier value.
        for (int i = cover.rankScore.length - 2; i > -1; i--) {
            if (cover.client.user.allScore.getValue() >= cover.rankScore[i]) {
                lastRank = i;
                break;
            }
        }
        gameFinishStep = 0;
        firstDelay = 0;
        // winArea and particle need at least as many entries as starScale. A loss leaves each star
        // at scale 0 with no particle.
        for (int i = 0; i < starScale.length; i++) {
            if (win) {
                starScale[i] = 5;
                initParticle(i, winArea[i].centerX(), winArea[i].centerY());
            } else {
                starScale[i] = 0;
            }
        }
    }

    private float[] starScale;

    private boolean rateOnshow;
    public CollisionArea[] winArea;

}
