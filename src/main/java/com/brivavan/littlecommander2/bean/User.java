package com.brivavan.littlecommander2.bean;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.AntiCrackNumL;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.littlecommander2.Statics;
import com.brivavan.littlecommander2.WordFilter;
import com.brivavan.littlecommander2.def.ModuleBeans;
import com.brivavan.littlecommander2.entity.ServerInfo;
import com.brivavan.littlecommander2.entity.StaticKeyValues;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class User {

    public static int[] moduleProb = {100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public int user_id;
    public String user_account = "";
    public String user_password = "";
    public int archive_no = 0;
    public String user_nick = "";
    public String user_email = "";
    public int user_force = 0;
    public int user_rank;
    public int user_honor_rank;
    public AntiCrackNum user_honor = new AntiCrackNum();
    public int user_m_rank;
    public AntiCrackNumL allScore = new AntiCrackNumL(1000000L);// 总分值
    public int allKilled;
    public SpecialWeapon[] weaponConfigs = new SpecialWeapon[3];
    public AntiCrackNumF credits = new AntiCrackNumF(0);
    public AntiCrackNumF crystals = new AntiCrackNumF(0);

    public int moduleSum;
    public int currReward;
    private boolean clockStarted;

    public long leaveTime;
    public Medal[] MedalUnlock = new Medal[32];
    public int[] stars = new int[60];
    public TowerModule[] modules = new TowerModule[140];
    public TowerConfig[] towerConfigs = new TowerConfig[32];
    public AntiCrackNum commanderStar = new AntiCrackNum(0);
    public AntiCrackNum[] commanderUsedStars = new AntiCrackNum[3];
    public LevelMedal[][] levelMedal = new LevelMedal[60][7];
    public boolean[][] availableDiff = new boolean[60][3];
    public AntiCrackNum[] endlessSum = new AntiCrackNum[60];
    public int[] selectedTowers = new int[]{-1, -1, -1, -1, -1, -1};
    public boolean[] extraMissionFinished = new boolean[60];

    public boolean alwaysReleaseWeapon;
    public int lastCheckinTime;
    public int local_life_add = 10;
    public int ladder_life_add = 20;
    public int battle_life_add = 30;
    /**
     * Timers are in milliseconds: 10 minutes = 600000.
     */
    public int activeTimeLocal = local_life_add * 60 * 1000;
    public int activeTimeLadder = ladder_life_add * 60 * 1000;
    public int activeTimeBattle = battle_life_add * 60 * 1000;
    public boolean awakeLocal;
    public boolean awakeLadder;
    public boolean awakeBattle;

    public byte activeSumLocal;
    public byte activeSumLadder;
    public byte activeSumBattle;

    public int ladderWin;
    public int ladderLose;
    public byte[] tutorialNotificationTime = new byte[64];

    public int tileforce_reward_day;
    public int user_sex;
    public String user_imei;
    public boolean gift0Getted;
    public boolean gift1Getted;

    public boolean[] giftsGetted = new boolean[128];
    public StaticKeyValues extraDatas = new StaticKeyValues();

    public static final int US = 0;
    public static final int CN = 1;
    public static final int GA = 2;

    public static final int K_STAR_RANK = 0;
    public static final int K_STAR_MEDAL = 1;
    public static final int K_UPRADEPOINTS_ENEMY = 2;
    public static final int K_CRYSTAL_ENEMY = 3;
    public static final int K_UI_STAR = 4;
    public static final int K_UI_LAB = 5;
    public static final int K_LUCK_MODE = 6;

    public static final int D_MONEY = 8;
    public static final int D_UPRADEPOINTS = 9;
    public static final int D_CRYSTAL = 10;
    public static final int D_MODULE = 11;
    public static final int D_TOWER = 12;
    public static final int D_RADAR = 13;
    public static final int D_TOWER_RANK = 14;
    public static final int T0 = 16;
    public static final int T1 = 17;
    public static final int T2 = 18;
    public static final int T3 = 19;
    public static final int T4 = 20;
    public static final int T5 = 21;
    public static final int T6 = 22;
    public static final int T7 = 23;
    public static final int T8 = 24;
    public static final int T9 = 25;
    public static final int T10 = 26;
    public static final int T11 = 27;
    public static final int T12 = 28;
    public static final int T13 = 29;
    public static final int T14 = 30;
    public static final int T15 = 31;

    public static final int GIFT_RATE = 127;
    public static final int GIFT_NOVICE = 1;
    public static final int GIFT_TOWER_PKG_1 = 2;
    public static final int GIFT_SENIOR_PKG = 3;
    public static final int GIFT_TOWER_PKG_2 = 4;
    public static final int GIFT_CREDITS = 5;
    public static final int GIFT_CRYSTALS = 6;
    public static final int T_RELEASE_WEAPON_1TIME = 32;
    public static final int T_RELEASE_WEAPON_2TIME = 33;
    public static final int T_RELEASE_WEAPON_3TIME = 34;

    public User() {
        initDefault();

    }

    /**
     * Sets up a fresh user. ModuleBeans.datas must hold at least 140 entries, one per module
     * index. Weapon ids here are the slot index alone, the same as for force 0.
     */
    public void initDefault() {

        archive_no = 0;
        user_account = "";
        user_password = "";
        user_nick = "";
        user_email = "";
        user_imei = LSDefenseMain.instance.handler.getIMEI();


        for (int i = 0; i < weaponConfigs.length; i++) {
            weaponConfigs[i] = new SpecialWeapon();
            weaponConfigs[i].id = i;
        }
        for (int i = 0; i < towerConfigs.length; i++) {
            towerConfigs[i] = new TowerConfig();
        }

        commanderStar.setValue(0);
        for (int i = 0; i < modules.length; i++) {
            modules[i] = new TowerModule();
            modules[i].id = i;
            modules[i].sum.setValue(0);
            modules[i].load(ModuleBeans.datas[i]);
        }
        for (int i = 0; i < commanderUsedStars.length; i++) {
            commanderUsedStars[i] = new AntiCrackNum();
        }

        for (int i = 0; i < endlessSum.length; i++) {
            endlessSum[i] = new AntiCrackNum();
        }
        for (int i = 0; i < MedalUnlock.length; i++) {
            MedalUnlock[i] = new Medal();
        }
        for (int i = 0; i < levelMedal.length; i++) {
            for (int j = 0; j < levelMedal[i].length; j++) {
                levelMedal[i][j] = new LevelMedal();
                levelMedal[i][j].medalId = -1;
            }

        }
        // -1 marks an empty module slot; each tower has six.
        for (int i = 0; i < towerConfigs.length; i++) {
            for (int j = 0; j < 6; j++) {
                towerConfigs[i].modules[j] = -1;

            }
        }

        // The first three towers start selected and unlocked, and -1 marks an unused selection
        // slot.
        selectedTowers = new int[]{0, 1, 2, -1, -1, -1};

        availableDiff[0][0] = true;
        towerConfigs[0].available = true;
        towerConfigs[1].available = true;
        towerConfigs[2].available = true;

        activeTimeLocal = local_life_add * 60 * 1000;
        // New users start with 4 lives per mode and full timers.
        activeSumLocal = 4;
        activeTimeLadder = ladder_life_add * 60 * 1000;
        activeSumLadder = 4;
        activeTimeBattle = battle_life_add * 60 * 1000;
        activeSumBattle = 4;
        awakeLadder = false;
        awakeBattle = false;
        awakeLocal = false;
        ladderWin = 0;
        ladderLose = 0;
        for (int i = 0; i < tutorialNotificationTime.length; i++) {
            tutorialNotificationTime[i] = 1;
        }


    }

    /**
     * Clears progress and currencies for a restart but keeps account, password, nick, email and
     * force. Weapon ids follow the current force.
     */
    public void resetData() {
        user_honor.setValue(0);
        user_m_rank = 0;

        allKilled = 0;
        allScore.setValue(0);

        ladderWin = 0;
        ladderLose = 0;
        for (int i = 0; i < weaponConfigs.length; i++) {
            weaponConfigs[i] = new SpecialWeapon();
            weaponConfigs[i].id = user_force * 3 + i;
        }
        credits.setValue(0);
        crystals.setValue(0);

        currReward = 0;
        lastCheckinTime = 0;
        moduleSum = 0;

        for (int i = 0; i < towerConfigs.length; i++) {
            towerConfigs[i] = new TowerConfig();
        }

        commanderStar.setValue(0);
        for (int i = 0; i < MedalUnlock.length; i++) {
            MedalUnlock[i] = new Medal();
        }
        stars = new int[60];
        for (int i = 0; i < modules.length; i++) {
            modules[i] = new TowerModule();
            modules[i].id = i;
            modules[i].sum.setValue(0);
            modules[i].load(ModuleBeans.datas[i]);
        }
        for (int i = 0; i < towerConfigs.length; i++) {
            for (int j = 0; j < 6; j++) {
                towerConfigs[i].modules[j] = -1;
            }
        }

        commanderStar.setValue(0);
        for (int i = 0; i < commanderUsedStars.length; i++) {
            commanderUsedStars[i] = new AntiCrackNum();
        }


        for (int i = 0; i < levelMedal.length; i++) {
            for (int j = 0; j < levelMedal[i].length; j++) {
                levelMedal[i][j] = new LevelMedal();
                levelMedal[i][j].medalId = -1;
            }

        }

        availableDiff = new boolean[60][3];
        for (int i = 0; i < endlessSum.length; i++) {
            endlessSum[i] = new AntiCrackNum();
        }
        selectedTowers = new int[]{0, 1, 2, -1, -1, -1};

        extraMissionFinished = new boolean[60];

        availableDiff[0][0] = true;
        towerConfigs[0].available = true;
        towerConfigs[1].available = true;
        towerConfigs[2].available = true;

        activeTimeLocal = local_life_add * 60 * 1000;
        activeSumLocal = 4;
        activeTimeLadder = ladder_life_add * 60 * 1000;
        activeSumLadder = 4;
        activeTimeBattle = battle_life_add * 60 * 1000;
        activeSumBattle = 4;
        awakeLadder = false;
        awakeBattle = false;
        awakeLocal = false;
        // A leaveTime of 0 makes the next read() treat all time since the epoch as offline, so
        // every life count below 5 is topped up.
        leaveTime = 0;
        for (int i = 0; i < tutorialNotificationTime.length; i++) {
            tutorialNotificationTime[i] = 1;
        }
        tileforce_reward_day = 0;
        gift0Getted = false;
        gift1Getted = false;

        for (int i = 0; i < giftsGetted.length; i++) {
            giftsGetted[i] = false;
        }

    }

    /**
     * Save layout: archive number, reward and check-in, account fields, game progress, global
     * sound and flag settings, and extraDatas last. read() consumes exactly this sequence, so a
     * field may only be added or moved in both methods together.
     */
    public void write(DataBase db) {
        try {
            // The archive number goes up before it is written, so each save carries a number one
            // higher than the one loaded.
            archive_no++;
            Gdx.app.debug("lc2", "当前存档版本号：" + archive_no);
            db.writeInt(archive_no);
            db.writeInt(currReward);
            db.writeInt(lastCheckinTime);

            db.writeInt(user_id);
            db.writeUTF(user_account);
            db.writeUTF(user_password);
            db.writeUTF(user_nick);
            db.writeUTF(user_email);
            db.writeInt(user_force);
            db.writeInt(user_m_rank);
            db.writeInt(user_honor.getValue());
            for (int i = 0; i < weaponConfigs.length; i++) {
                weaponConfigs[i].write(db);
            }
            // Credits and crystals are stored as int, so any fractional part is dropped on save.
            // read() wraps the int back into a float holder.
            db.writeInt((int) credits.getValue());
            db.writeInt((int) crystals.getValue());
            db.writeInt(commanderStar.getValue());

            for (int i = 0; i < commanderUsedStars.length; i++) {
                db.writeInt(commanderUsedStars[i].getValue());
            }

            for (int i = 0; i < modules.length; i++) {
                db.writeInt(modules[i].sum.getValue());
            }

            for (int i = 0; i < towerConfigs.length; i++) {
                towerConfigs[i].save(db);
            }

            for (int i = 0; i < stars.length; i++) {
                db.writeInt(stars[i]);
            }
            for (int i = 0; i < extraMissionFinished.length; i++) {

                db.writeBoolean(extraMissionFinished[i]);

            }
            for (int i = 0; i < MedalUnlock.length; i++) {
                MedalUnlock[i].write(db);
            }
            // Each of the 60 levels writes one block: three difficulty flags, its endless total,
            // then its seven level medals. read() expects the same interleaving.
            for (int i = 0; i < availableDiff.length; i++) {
                db.writeBoolean(availableDiff[i][0]);
                db.writeBoolean(availableDiff[i][1]);
                db.writeBoolean(availableDiff[i][2]);
                db.writeInt(endlessSum[i].getValue());
                for (int j = 0; j < levelMedal[i].length; j++) {
                    levelMedal[i][j].write(db);
                }
            }
            for (int i = 0; i < selectedTowers.length; i++) {
                db.writeInt(selectedTowers[i]);
            }
            db.writeInt(moduleSum);
            db.writeInt(allKilled);
            db.writeLong(allScore.getValue());
            db.writeBoolean(SoundPlayer.enableSound);
            db.writeFloat(SoundPlayer.volume);
            db.writeBoolean(MusicPlayer.enableMusic);
            db.writeFloat(MusicPlayer.volume);
            db.writeBoolean(Statics.showTile);
            db.writeBoolean(Statics.finishTutorial);
            db.writeInt(Statics.lastShowRateDate);
            db.writeBoolean(Statics.adRemoved);
            db.writeInt(activeTimeLocal);
            db.writeByte(activeSumLocal);
            db.writeInt(activeTimeLadder);
            db.writeByte(activeSumLadder);
            db.writeInt(activeTimeBattle);
            db.writeByte(activeSumBattle);
            db.writeBoolean(awakeLadder);
            db.writeBoolean(awakeBattle);
            db.writeBoolean(awakeLocal);
            db.writeInt(ladderWin);
            db.writeInt(ladderLose);
            db.writeLong(leaveTime);
            for (int i = 0; i < tutorialNotificationTime.length; i++) {
                db.writeByte(tutorialNotificationTime[i]);
            }
            db.writeInt(tileforce_reward_day);
            db.writeInt(user_sex);
            db.writeUTF(user_imei);
            db.writeBoolean(gift0Getted);
            db.writeBoolean(gift1Getted);
            for (int i = 0; i < giftsGetted.length; i++) {
                db.writeBoolean(giftsGetted[i]);
            }
            db.writeBoolean(alwaysReleaseWeapon);
        } catch (Exception e) {
            // A half-written block is not stored: the caller's storeRec is never reached, so the
            // last whole save stays.
            throw new IllegalStateException(e);
        }
        // Extra data always ends the save.
        prepareExtraSave();
        extraDatas.save(db);
    }

    /**
     * Makes sure a current server exists, using the built-in default when none is set. It then
     * stores the server's serialized form under "server_info" so a later read can restore it.
     */
    private void prepareExtraSave() {

        try {
            ByteArrayOutputStream bou = new ByteArrayOutputStream();
            DataOutputStream dou = new DataOutputStream(bou);
            if(LSDefenseCover.instance.client.currServer == null){
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.server_name = "Clash of Powers";
                serverInfo.setServer_ip("203.0.113.10");
                serverInfo.server_id = 20001;
                serverInfo.server_location = "USA";
                serverInfo.server_ping = 200;
                serverInfo.server_status = 0;
                LSDefenseCover.instance.client.setCurrServer(serverInfo);
            }
            StreamUtils.write(dou, LSDefenseCover.instance.client.currServer);
            dou.flush();
            extraDatas.put("server_info", "" + new String(bou.toByteArray(), "ISO-8859-1"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the layout written by write() field for field and in the same order, so any change to
     * one method must be made in the other too. An exception part-way through is only printed:
     * fields not yet read keep their previous values, and the offline catch-up, clock start and
     * extra data still run.
     */
    public void read(DataInputStream din, boolean fromServer) throws IOException {
        try {

            archive_no = din.readInt();
            currReward = din.readInt();
            lastCheckinTime = din.readInt();

            user_id = din.readInt();
            user_account = din.readUTF();
            user_password = din.readUTF();
            user_nick = din.readUTF();
            user_email = din.readUTF();
            // user_force must be read before the weapons below, because their ids are derived from
            // it.
            user_force = din.readInt();
            user_m_rank = din.readInt();
            user_honor.setValue(din.readInt());

            // Weapons are recreated before reading so that their ids follow the force just read.
            for (int i = 0; i < weaponConfigs.length; i++) {
                weaponConfigs[i] = new SpecialWeapon();
                weaponConfigs[i].id = user_force * 3 + i;
                weaponConfigs[i].read(din);
            }
            credits = new AntiCrackNumF(din.readInt());
            crystals = new AntiCrackNumF(din.readInt());

            commanderStar = new AntiCrackNum(din.readInt());
            for (int i = 0; i < commanderUsedStars.length; i++) {
                commanderUsedStars[i].setValue(din.readInt());
            }

            for (int i = 0; i < modules.length; i++) {
                modules[i].sum.setValue(din.readInt());
            }

            for (int i = 0; i < towerConfigs.length; i++) {
                towerConfigs[i].read(din);
            }

            for (int i = 0; i < stars.length; i++) {
                stars[i] = din.readInt();
            }
            for (int i = 0; i < extraMissionFinished.length; i++) {

                extraMissionFinished[i] = din.readBoolean();

            }
            for (int i = 0; i < MedalUnlock.length; i++) {
                MedalUnlock[i].read(din);
            }
            for (int i = 0; i < availableDiff.length; i++) {
                availableDiff[i][0] = din.readBoolean();
                availableDiff[i][1] = din.readBoolean();
                availableDiff[i][2] = din.readBoolean();
                endlessSum[i] = new AntiCrackNum(din.readInt());
                for (int j = 0; j < levelMedal[i].length; j++) {
                    levelMedal[i][j].read(din);
                }

            }
            for (int i = 0; i < selectedTowers.length; i++) {
                selectedTowers[i] = din.readInt();
            }
            moduleSum = din.readInt();
            allKilled = din.readInt();

            allScore.setValue(din.readLong());
            SoundPlayer.enableSound = din.readBoolean();
            SoundPlayer.volume = din.readFloat();
            SoundPlayer.setVolume(SoundPlayer.volume);
            MusicPlayer.enableMusic = din.readBoolean();
            MusicPlayer.volume = din.readFloat();
            MusicPlayer.setVolume(MusicPlayer.volume);
            Statics.showTile = din.readBoolean();
            Statics.finishTutorial = din.readBoolean();
            Statics.lastShowRateDate = din.readInt();
            Statics.adRemoved = din.readBoolean();
            activeTimeLocal = din.readInt();
            activeSumLocal = din.readByte();
            activeTimeLadder = din.readInt();
            activeSumLadder = din.readByte();
            activeTimeBattle = din.readInt();
            activeSumBattle = din.readByte();
            awakeLadder = din.readBoolean();
            awakeBattle = din.readBoolean();
            awakeLocal = din.readBoolean();
            ladderWin = din.readInt();
            ladderLose = din.readInt();
            leaveTime = din.readLong();
            for (int i = 0; i < tutorialNotificationTime.length; i++) {
                tutorialNotificationTime[i] = din.readByte();
            }
            tileforce_reward_day = din.readInt();
            user_sex = din.readInt();
            user_imei = din.readUTF();
            gift0Getted = din.readBoolean();
            gift1Getted = din.readBoolean();
            for (int i = 0; i < giftsGetted.length; i++) {
                giftsGetted[i] = din.readBoolean();
            }
            alwaysReleaseWeapon = din.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // catch up on the regeneration time that passed while the game was closed
        long passTime = System.currentTimeMillis() - leaveTime;
        // Each pass stands for one offline minute. A timer counts down in whole minutes, and a
        // life is added only on the pass after the timer reaches zero. For example, a local timer
        // at 600000 ms reaches 0 after ten passes, and the eleventh adds a life and restarts the
        // timer at 600000. Counts stop at 5. A leaveTime in the future gives a negative
        // difference, and nothing is added.
        while (passTime > 0) {
            passTime -= 60 * 1000;
            if (activeSumLocal < 5) {
                if (activeTimeLocal > 0) {
                    activeTimeLocal -= 60 * 1000;
                } else {
                    activeSumLocal++;
                    activeTimeLocal = local_life_add * 60 * 1000;
                }
            }
            if (activeSumBattle < 5) {
                if (activeTimeBattle > 0) {
                    activeTimeBattle -= 60 * 1000;
                } else {
                    activeSumBattle++;
                    activeTimeBattle = battle_life_add * 60 * 1000;
                }
            }
            if (activeSumLadder < 5) {
                if (activeTimeLadder > 0) {
                    activeTimeLadder -= 60 * 1000;
                } else {
                    activeSumLadder++;
                    activeTimeLadder = ladder_life_add * 60 * 1000;
                }
            }
        }
        // Started after the catch-up so that the live clock continues from the adjusted timers.
        clockStart();

        //读取额外数据
        extraDatas.load(din);
        try {
            Gdx.app.debug("lc2", "读入服务器信息：");
            // Server choice: keep the one already set, else the one from the save, else the
            // default. The chosen server is then written back into extraDatas.
            if(LSDefenseCover.instance.client.currServer ==null){
                //如果当前服务器信息不存在，则从存档中获取，如果存档中也不存在服务器信息，则使用默认服务器
                System.out.print("从存档中：");
                String serverInfoStr = extraDatas.getStringValue("server_info");
                if(serverInfoStr!=null && !serverInfoStr.equals("")){
                    // Older saves kept these bytes in the default charset, which gives chars above 0xff.
                    String charset = serverInfoStr.matches("[\\u0000-\\u00ff]*") ? "ISO-8859-1" : Charset.defaultCharset().name();
                    DataInputStream din2 = new DataInputStream(new ByteArrayInputStream(serverInfoStr.getBytes(charset)));
                    ServerInfo serverInfo = (ServerInfo) StreamUtils.read(din2, ServerInfo.class);
                    LSDefenseCover.instance.client.setCurrServer(serverInfo);
                }
            }
            if(LSDefenseCover.instance.client.currServer == null){
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.server_name = "Clash of Powers";
                serverInfo.setServer_ip("203.0.113.10");
                serverInfo.server_id = 20001;
                serverInfo.server_location = "USA";
                serverInfo.server_ping = 200;
                serverInfo.server_status = 0;
                LSDefenseCover.instance.client.setCurrServer(serverInfo);
            }

            ByteArrayOutputStream bou = new ByteArrayOutputStream();
            DataOutputStream dou = new DataOutputStream(bou);
            StreamUtils.write(dou, LSDefenseCover.instance.client.currServer);
            dou.flush();
            extraDatas.put("server_info", "" + new String(bou.toByteArray(), "ISO-8859-1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Gdx.app.debug("lc2", "载入加固信息：");
            String imei = extraDatas.getStringValue("imei", null);
            // The stored device id is filled in only when absent, so the first one saved is kept.
            if (imei == null) {
                extraDatas.put("imei", "" + LSDefenseCover.instance.handler.getIMEI());
            }
            Gdx.app.debug("lc2", "imei=" + extraDatas.getStringValue("imei"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a background thread that ticks every 500 ms. On each tick it records the current time
     * in leaveTime, so a save holds the last moment the game was running, and it counts down the
     * three life timers. clockStarted stops later calls from starting more threads once the thread
     * has begun running.
     */
    public void clockStart() {

        if (clockStarted) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                clockStarted = true;
                while (true) {
                    leaveTime = System.currentTimeMillis();
                    if (activeSumLocal < 5) {
                        if (activeTimeLocal > 0) {
                            // A timer above its full length, for example one loaded from a save,
                            // is first cut back to that length: 10 min = 600000 ms for local.
                            if (activeTimeLocal > local_life_add * 60 * 1000) {
                                activeTimeLocal = local_life_add * 60 * 1000;
                            }
                            activeTimeLocal -= 500;
                        } else {
                            // Lives regenerate up to 5, while new and reset users start with 4.
                            activeSumLocal++;
                            activeTimeLocal = local_life_add * 60 * 1000;
                        }
                    }

                    if (activeSumBattle < 5) {
                        if (activeTimeBattle > 0) {
                            if (activeTimeBattle > battle_life_add * 60 * 1000) {
                                activeTimeBattle = battle_life_add * 60 * 1000;
                            }
                            activeTimeBattle -= 500;
                        } else {
                            activeSumBattle++;
                            activeTimeBattle = battle_life_add * 60 * 1000;
                        }
                    }
                    if (activeSumLadder < 5) {
                        if (activeTimeLadder > 0) {
                            if (activeTimeLadder > ladder_life_add * 60 * 1000) {
                                activeTimeLadder = ladder_life_add * 60 * 1000;
                            }
                            activeTimeLadder -= 500;
                        } else {
                            activeSumLadder++;
                            activeTimeLadder = ladder_life_add * 60 * 1000;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * Three weapon slots per force: force 1, slot 2 gives id 5.
     */
    public int getWeaponID(int pos) {

        return user_force * 3 + pos;

    }

    public void initForce() {
        for (int i = 0; i < weaponConfigs.length; i++) {
            weaponConfigs[i] = new SpecialWeapon();
            weaponConfigs[i].id = user_force * 3 + i;
        }
    }

    public void changeWeapon() {
        for (int i = 0; i < weaponConfigs.length; i++) {
            weaponConfigs[i].id = user_force * 3 + i;
        }
    }

    /**
     * Scans thresholds from the second-to-last entry downward and returns the highest index whose
     * score is reached, or 0 when none is. The last entry of rankScore is never compared. With
     * thresholds {0, 100, 500, 900} and a score of 600 the result is 2.
     */
    public int getRankLevel() {
        int rankLevel = 0;
        for (int i = LSDefenseCover.instance.rankScore.length - 2; i > -1; i--) {
            if (allScore.getValue() >= LSDefenseCover.instance.rankScore[i]) {
                rankLevel = i;
                break;
            }
        }

        return rankLevel;

    }

    public int allStars() {
        int all = 0;
        for (int i = 0; i < stars.length; i++) {
            all += stars[i];
        }

        return all;

    }

    /**
     * Power is 1000 + 100 per rank + 8 per ladder win - 4 per loss, never below 1000. Rank 3 with
     * 10 wins and 30 losses gives 1300 + 80 - 120 = 1260.
     */
    public int getPowerValue() {
        float mRankValue = user_m_rank * 100 + 1000;
        float winValue = ladderWin * 8;
        float loseValue = ladderLose * -4;

        float power = mRankValue + winValue + loseValue;
        if (power < 1000) {
            power = 1000;
        }
        return (int) power;
    }

    public int getCost() {
        return 50 + user_m_rank * 3;
    }

    public int getCrystalsReward() {
        return 100 + user_m_rank * 3;
    }

    /**
     * At least 200, since power is floored at 1000.
     */
    public int getPointsReward() {
        return getPowerValue() / 5;
    }

    /**
     * Depends only on this user's rank; the enemy is not used. Rank 27 gives 2.
     */
    public int getModulesLevelReward(User enemy) {
        return user_m_rank / 10;
    }

    /**
     * Fighting one's own force costs 10 honor. Otherwise the reward is a tenth of the honor
     * difference, clamped to 1..20. For example, 250 against 40 gives 21, which is reduced to 20,
     * and a weaker player still gets 1.
     */
    public int getHonorReward(User enemy) {
        int honor;
        if (user_force == enemy.user_force) {
            honor = -10;
        } else {
            honor = (user_honor.getValue() - enemy.user_honor.getValue()) / 10;
            if (honor < 1) {
                honor = 1;
            }
            if (honor > 20) {
                honor = 20;
            }
        }
        return honor;
    }

    /**
     * matches() requires the whole string to fit the pattern, not just a part of it.
     */
    public boolean isEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        } else {
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher m = p.matcher(email);
            return m.matches();
        }

    }

    public static final String accStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-" + "@#";
    public static final String pwdStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-";

    /**
     * More than 16 characters shows a toast and fails. A filtered word fails without a toast.
     * Otherwise every character must be in accStr, which is the password set plus '@' and '#'. An
     * empty string passes.
     */
    public boolean accLegal(String acc) {
        boolean legal = false;
        if (acc.length() > 16) {
        	LSDefenseMain.instance.handler.showToast(Lan.accErrInfo[0]);
            return false;
        }
        if (!WordFilter.contains(acc)) {

            for (int i = 0; i < acc.length(); i++) {
                char c = acc.charAt(i);

                if (!accStr.contains("" + c)) {
                    return false;
                }
            }
            return true;
        }
        return legal;
    }

    /**
     * Same length rule as for accounts, with characters limited to pwdStr. An empty string passes.
     */
    public boolean pwdLegal(String pwd) {
        boolean legal = false;
        if (pwd.length() > 16) {
        	LSDefenseMain.instance.handler.showToast(Lan.pwdErrInfo[0]);
            return false;
        }
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (!pwdStr.contains("" + c)) {
                return false;
            }
        }
        legal = true;
        return legal;
    }

    /**
     * Same scan as getRankLevel, but it also stores the result in user_m_rank. The returned id is
     * that rank divided by 5 and clamped to 0..18: rank 47 gives 9, and rank 95 gives 18.
     */
    public int getMRankId() {
        int rankLevel = 0;
        for (int i = LSDefenseCover.instance.rankScore.length - 2; i > -1; i--) {
            if (allScore.getValue() >= LSDefenseCover.instance.rankScore[i]) {
                rankLevel = i;
                break;
            }
        }
        user_m_rank = rankLevel;
        int rank = user_m_rank / 5;
        if (rank < 0) {
            rank = 0;
        } else if (rank >= 18) {
            rank = 18;
        }
        return rank;
    }

    /**
     * Stars of the second commander slot are rounded down to an even number first. For example, 5
     * stars count as 4, giving 300 + 4 * 50 = 500.
     */
    public int getMaxWeaponPts() {
        int commStar1 = commanderUsedStars[1].getValue() / 2 * 2;
        return 300 + commStar1 * 50;
    }

    /**
     * Rejects filtered words, '#', '%', '*', and more than 16 characters.
     */
    public boolean nickLegal(String string) {
        return !WordFilter.contains(string) && !string.contains("#") && !string.contains("%") && !string.contains("*") && string.length() <= 16;

    }


}
