/*
 * Talks to the game server over HTTP using binary DataOutput/DataInput streams. Each request opens
 * a connection from getServerUrl with a numeric endpoint, writes fields in a fixed order, then
 * reads an int status and a payload that depends on that status. Every call runs on a new thread,
 * first polls the inherited serverReturned flag, reports through a Callback, and posts UI work
 * with Gdx.app.postRunnable. Startup goes loadUserData → getBaseInfo → login, and the returned
 * settings steer intervals, auto-registration and announcements. The local save lives in DataBase
 * and is pushed by the loop that init starts.
 */
package com.brivavan.littlecommander2.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.littlecommander2.Statics;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.entity.CountryInfo;
import com.brivavan.littlecommander2.entity.ServerInfo;
import com.brivavan.littlecommander2.entity.StaticKeyValues;
import com.brivavan.littlecommander2.entity.TileForces;
import com.brivavan.littlecommander2.entity.UserInfo;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.CountryRewardNotification;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Gifts2_Commander1;
import com.brivavan.littlecommander2.util.StreamUtils;
import com.brivavan.passport.PPClient;
import com.brivavan.passport.lan.PP_Lan;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;

/**
 * NetClient subclass: connect, getServerUrl, the stream getters, sleep, serverIP and
 * serverReturned are inherited from it and used by every request method here.
 */
public class LSClient extends NetClient {
    /**
     * Seconds between statistics uploads. presetValues loads it from the archive_update_secs key
     * and never lets it drop below 600.
     */
    public static int statistcsIntevalSecs = 600;
    /**
     * Number of one-second ticks the uploadArchive loop waits per round. presetValues loads it
     * from userdata_update_secs, with a floor of 600.
     */
    public static int archiveIntevalSecs = 600;

    /**
     * Field names passed to StreamUtils.write for the register request at endpoint 4, in this
     * order. Both _registerGame and registerDirectGameServer use it, so the server must read the
     * same order.
     */
    public static String[] registerInfos = new String[] { "user_id", "user_account", "user_password", "user_email",// 3
            "user_nick", "user_sex", "user_imei", "user_force", "user_power", "user_honor",
            "user_m_rank", "win_sum", "lose_sum", "kill_total", "score_total",// 14
            "medal_unlock", "credits", "crystals", "curr_reward", "last_checkin_time", "arvhive_no", "tileforce_reward_day" };

    /**
     * Field names written by updateUserInfo. Only these four userInfo fields go to endpoint 6.
     */
    public static String[] updateInfos = new String[] { "user_id", "user_password", "user_email", "user_nick" };
    /**
     * Field names for the statistics upload at endpoint 7 in the uploadArchive loop. They are
     * written right after userInfo is reloaded from user.
     */
    public static final String[] updateDatas = new String[] { "user_id", "user_force", "user_power", "user_honor", "user_m_rank",
            "win_sum", "lose_sum", "kill_total", "score_total", "medal_unlock", "credits", "crystals", "curr_reward",
            "last_checkin_time", "tileforce_reward_day" };
    /**
     * Field names read for each ranking entry by getLadderData, getRankData and getRankHonorData.
     * In the last two, the user_global_rank read here is then overwritten by the tie-ranking
     * loops.
     */
    public static final String[] ladderInfos = new String[] { "user_nick", "user_force", "user_m_rank", "user_honor", "win_sum",
            "lose_sum", "kill_total", "user_power", "medal_unlock" ,"user_global_rank"};
    /**
     * Field names read for each tile by getTilesForce.
     */
    public static final String[] sendForceVar = new String[] { "force", "id", "power0", "power1", "power2" };
    /**
     * Field names read for each tile by getTilesForce_V2: sendForceVar plus the owner's avatar, id
     * and nick.
     */
    public static final String[] sendForceVar2 = new String[] { "force", "id", "power0", "power1", "power2", "user_avatar",
            "user_id", "user_nick" };

    /**
     * Set when an automatic login starts from presetValues or when a stored account exists, so
     * presetValues starts execAtuoLogin at most once per client.
     */
    private boolean autoRegisterExeccuted;
    public ServerInfo currServer;
    /**
     * Consecutive failed archive uploads in the background loop. Any successful upload resets it
     * to 0.
     */
    private int failureSum;
    /**
     * Set through saveUserData(true). The upload loop polls it every second and uploads early when
     * it is set; the upload paths also read it to decide whether to save again.
     */
    public boolean keyDataArrival;
    /**
     * Per-country rows from the last base-info or login response. They are summed into info for
     * the country reward.
     */
    public CountryInfo[] lastDayInfo;
    /**
     * Times of the last successful ranking fetches. While less than 10 000 ms have passed, each
     * getter answers 800 without a request.
     */
    private long lastLadderDataTime;
    private long lastRankDataTime;
    private long lastRankHonorDataTime;
    /**
     * Server used by the last successful getTilesForce_V2 read. The 10-second throttle there
     * applies only while currServer still equals it.
     */
    private ServerInfo lastRequestServer;
    /**
     * Throttle timestamp shared by both tile getters; set only after a complete 500 response.
     */
    private long lastTileForceDataTime;
    /**
     * False while getTilesForce_V2 is running or after it failed. True only after every tile of a
     * 500 response has been read.
     */
    public boolean lastTileRequestSuccess;
    /**
     * Set by register when passport registration returns 200. execAutoReg uses it to tell passport
     * status codes from game-server codes.
     */
    public boolean passportRegistered;
    /**
     * Local player record. It stays null until loadUserData reads a save or login creates one, and
     * many methods here dereference it without a check.
     */
    public User user;
    /**
     * Scratch record for the wire. login replaces it with the server's copy; registration, update
     * and statistics requests fill it before writing.
     */
    public UserInfo userInfo = new UserInfo();
    /**
     * Totals summed from lastDayInfo and handed to CountryRewardNotification.
     */
    public CountryInfo info = new CountryInfo();
    /**
     * Filled by getRankHonorData, in reverse of the received order, with equal honor sharing a
     * rank.
     */
    public ArrayList<UserInfo> honorBean = new ArrayList<UserInfo>();
    /**
     * Filled by getLadderData, minus the entry whose nick matches the player's, ignoring case.
     */
    public ArrayList<UserInfo> ladderBean = new ArrayList<UserInfo>();
    /**
     * Filled by getRankData, in reverse of the received order, with equal power sharing a rank.
     */
    public ArrayList<UserInfo> leaderboardBean = new ArrayList<UserInfo>();
    /**
     * Server key/value settings. They are replaced by a new object on each successful base-info or
     * login response, then applied by presetValues.
     */
    public StaticKeyValues values = new StaticKeyValues();
    /**
     * True after login status 100 or registration status 200. Login status 101 or 102 sets it back
     * to false.
     */
    public boolean userLogined = false;
    /**
     * Counts getBaseInfo attempts; the retry callbacks stop once it reaches 3. Shown code only
     * ever increments it.
     */
    private int serverInfoUpdateRetryTime = 0;
    /**
     * False until setServerList runs. Until then, setCurrServer leaves serverIP untouched.
     */
    private boolean serverListUpdated = false;
    /**
     * Tile snapshot with room for 60 entries. A response that announces more tiles is rejected
     * with an IOException.
     */
    public TileForces[] tilesForce = new TileForces[60];
    /**
     * Last constructed client, set at the end of the constructor.
     */
    public static LSClient instance;
    public LSDefenseCover cover;
    /**
     * Known servers. The constructor seeds two entries, and setServerList replaces them with the
     * sorted list from the server. Channel selection indexes 1 for the China channel and 0
     * otherwise.
     */
    public ServerInfo[] serverList;

    /**
     * Seeds the two built-in servers so both channels can pick an entry before any list arrives.
     * It also creates the passport client with the system language and id 20001, then publishes
     * this as instance. No network work starts here; init and loadUserData start it.
     */
    public LSClient(LSDefenseCover cover) {
        this.cover = cover;
        this.serverList = new ServerInfo[2];

        serverList[0] = new ServerInfo();
        serverList[0].server_name = "Clash of Powers";
        serverList[0].setServer_ip("203.0.113.10");
        serverList[0].server_id = 20001;
        serverList[0].server_location = "USA";
        // Initial ping for the seeds. getBaseInfo measures ping only on the servers it receives,
        // not on these objects.
        serverList[0].server_ping = 200;
        serverList[0].server_status = 0;

        serverList[1] = new ServerInfo();
        serverList[1].server_name = "世界爭霸";
        serverList[1].setServer_ip("203.0.113.11");
        serverList[1].server_id = 20002;
        serverList[1].server_location = "CN";
        serverList[1].server_ping = 200;
        serverList[1].server_status = 0;

        // The passport client starts with game id 20001; setCurrServer switches it to the chosen
        // server's id.
        passportClient = new PPClient(cover.handler.getSystemLanguage(), 20001);
        instance = this;
    }

    public PPClient passportClient;

    /**
     * Starts the endless archive/statistics upload loop. Each call starts another such thread.
     */
    @Override
    public void init() {
        uploadArchive();
    }

    /**
     * Also points the passport client at this server's id. serverIP is copied only after
     * setServerList has run, so before base info arrives the seed entries never change serverIP.
     */
    public void setCurrServer(ServerInfo server) {
        this.currServer = server;

        passportClient.setGameId(currServer.server_id);

        if (serverListUpdated) {
            serverIP = currServer.getServer_ip();
            Gdx.app.debug("lc2", "设置当前服务器【包括IP】：" + server);
        } else {
            Gdx.app.debug("lc2", "设置当前服务器：" + server);
        }
    }

    /**
     * Fetches endpoint 8 on a new thread, sending the device IMEI. On status 1000 it reads country
     * rows, key/value settings and the server list, in that order, then applies them. The status
     * goes to the callback, and any exception becomes 1001. With execAutoLogin, presetValues may
     * start automatic login.
     */
    private void getBaseInfo(final boolean execAutoLogin, final Callback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocks this worker thread, not the caller, until the inherited serverReturned
                // flag is set.
                while (!serverReturned) {
                    sleep(100);
                }

                // Counted before the request, so a failing first call leaves it at 1. With the
                // retry callbacks' "< 3" test, failures retry at 1 and 2 and stop at 3: three
                // attempts in all.
                serverInfoUpdateRetryTime++;
                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(8));
                    dou = getDataOutputStream(conn);
                    dou.writeUTF(LSDefenseCover.instance.handler.getIMEI());
                    dou.flush();
                    din = getDataInputStream(conn);
                    // Only 1000 carries a payload; any other status goes straight to the callback.
                    int status = din.readInt();
                    if (status == 1000) {
                        ArrayList<CountryInfo> countryInfos = readList(din, CountryInfo.class);
                        lastDayInfo = countryInfos.toArray(new CountryInfo[countryInfos.size()]);
                        // Settings arrive as a count followed by that many UTF key/value pairs.
                        int len = din.readInt();
                        // Replaced before filling, so keys missing from this response do not
                        // survive from an earlier one.
                        values = new StaticKeyValues();
                        values.maps.clear();
                        for (int i = 0; i < len; i++) {
                            String key = din.readUTF();
                            String value = din.readUTF();
                            values.maps.put(key, value);
                        }

                        checkSign();
                        // Read after the settings, matching the order in which the response is
                        // laid out.
                        ArrayList<ServerInfo> servers = readList(din, ServerInfo.class);
                        ServerInfo[] server_Info = servers.toArray(new ServerInfo[servers.size()]);

                        // sort the servers by id
                        for (int i = 0; i < server_Info.length; i++) {
                            for (int j = i + 1; j < server_Info.length; j++) {
                                ServerInfo info1 = server_Info[i];
                                ServerInfo info2 = server_Info[j];
                                if (info1.server_id > info2.server_id) {
                                    server_Info[i] = info2;
                                    server_Info[j] = info1;
                                }
                            }
                        }
                        // Rebinds currServer to the entry with the same id, or picks one by
                        // channel, and updates serverIP.
                        setServerList(server_Info);

                        // Runs before the ping threads start, so settings and any automatic login
                        // take effect without waiting for ping results.
                        presetValues(execAutoLogin);
                        System.out.print("取得基本信息：");
                        int campSum = server_Info.length;
                        for (int i = 0; i < campSum; i++) {
                            final ServerInfo _info = server_Info[i];
                            // Holds 99999 until its probe finishes; a probe that throws leaves
                            // this value in place.
                            _info.server_ping = 99999;

                            // measure the server's ping in the background
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        long startMM = System.currentTimeMillis();
                                        boolean status_OK = InetAddress.getByName(_info.getServer_ip()).isReachable(10000);
                                        if (status_OK) {
                                            // Elapsed milliseconds divided by 6 in integer
                                            // arithmetic, so 600 ms becomes 100. A host not
                                            // reachable within 10 000 ms gets 999999.
                                            _info.server_ping = (int) (System.currentTimeMillis() - startMM) / 6;
                                        } else {
                                            _info.server_ping = 999999;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        // Sums every country row into a new CountryInfo, which is also published
                        // as info.
                        final CountryInfo _info = new CountryInfo();
                        LSClient.this.info = _info;
                        for (int i = 0; i < lastDayInfo.length; i++) {
                            _info.people0 += lastDayInfo[i].people0;
                            _info.people1 += lastDayInfo[i].people1;
                            _info.people2 += lastDayInfo[i].people2;
                            _info.tile_sum0 += lastDayInfo[i].tile_sum0;
                            _info.tile_sum1 += lastDayInfo[i].tile_sum1;
                            _info.tile_sum2 += lastDayInfo[i].tile_sum2;
                        }
                        // Only tile_sum0 and people0 are lifted from 0 to 1; the other totals may
                        // stay 0. An empty country list therefore yields 1 and 1 for these two.
                        if (_info.tile_sum0 == 0) {
                            _info.tile_sum0 = 1;
                        }
                        if (_info.people0 == 0) {
                            _info.people0 = 1;
                        }
                        // The reward notice is offered here only when no local user exists; login
                        // has its own once-per-day check. The notice is built on the render thread
                        // and queued only if it reports legal().
                        if (user == null) {
                            Gdx.app.postRunnable(new Runnable() {

                                @Override
                                public void run() {
                                    CountryRewardNotification n = new CountryRewardNotification(_info);
                                    if (n.legal()) {
                                        LSDefenseCover.notifications.add(n);
                                    }
                                }
                            });
                        }
                    }
                    // Reached for every status, including non-1000 values; no retry happens here.
                    callback.callback(status);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a stream that ends early, reports 1001. The callers'
                    // retry logic keys on that code.
                    callback.callback(1001);
                } finally {
                    // Each close helper accepts null, so a failure before a stream was assigned
                    // still cleans up.
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    /**
     * Installs a server list and marks it received, so setCurrServer updates serverIP from now on.
     * An existing choice is rebound to the entry with the same server_id; if that id is absent,
     * currServer stays the old object and serverIP is not refreshed. With no choice yet, index 1
     * or 0 is taken by channel, so the list then needs at least two entries.
     */
    public void setServerList(ServerInfo[] _server_Info) {
        this.serverList = _server_Info;
        serverListUpdated = true;

        if (currServer != null) {
            for (int i = 0; i < serverList.length; i++) {
                if (currServer.server_id == serverList[i].server_id) {
                    setCurrServer(serverList[i]);
                    break;
                }
            }
        } else {
            /**
             * 如果当前服务器没有设置，优先选择中国渠道
             */
            if (LSDefenseMain.instance.isChinaChannel()) {
                setCurrServer(serverList[1]);
            } else {
                setCurrServer(serverList[0]);
            }
        }
    }

    public void checkSign() {
    }

    /**
     * Applies freshly read settings: the announcement, base difficulty, upload intervals, the
     * user's life bonuses and the auto-register flag, and may then start automatic login. It is
     * called from network threads, so only the dialog work is deferred to the render thread.
     */
    protected void presetValues(boolean execAutoLogin) {
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                // Turns literal backslash-n pairs from the settings into real line breaks before
                // display.
                String login_msg = values.getStringValue("login_msg").replace("\\n", "\n");
                // The announcement appears only off the China channel, and only when the message
                // is not empty, "null" or "empty".
                if (!LSDefenseMain.instance.isChinaChannel() && !login_msg.equals("") && !login_msg.equals("null")
                        && !login_msg.equals("empty")) {
                    LSDefenseCover.instance.dialog = Dialog.createDialog(null, null, "Announcement", login_msg, "YES");
                }
            }
        });
        // Each getter receives a fallback value as its second argument: 1.0 here, 600 for the
        // intervals, 15/20/30 for the life bonuses and 0 for the auto-register chance.
        LevelData.baseDiffOrg = values.getDoubleValue("diff_base_value", 1.0);
        statistcsIntevalSecs = values.getIntValue("archive_update_secs", 600);
        archiveIntevalSecs = values.getIntValue("userdata_update_secs", 600);
        // Intervals below 600 seconds are raised to 600: a setting of 120 yields 600, while 900
        // stays 900.
        if (statistcsIntevalSecs < 600) {
            statistcsIntevalSecs = 600;
        }
        if (archiveIntevalSecs < 600) {
            archiveIntevalSecs = 600;
        }
        // Life bonuses are applied only when a local user exists. Otherwise they are applied on a
        // later presetValues call, such as the one inside login.
        if (user != null) {
            user.local_life_add = values.getIntValue("local_life_add", 15);
            user.ladder_life_add = values.getIntValue("ladder_life_add", 20);
            user.battle_life_add = values.getIntValue("battle_life_add", 30);
        }

        // auto_register_prob and 100 go to Tool.getProb. Desktop builds then force the flag to
        // true regardless.
        Statics.AUTO_REGISTER = Tool.getProb(values.getIntValue("auto_register_prob", 0), 100);
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Statics.AUTO_REGISTER = true;
        }

        // The flag is set before the call, so a second settings load cannot start a second
        // automatic login.
        if (execAutoLogin && Statics.AUTO_REGISTER && !autoRegisterExeccuted) {
            autoRegisterExeccuted = true;
            execAtuoLogin();
        }
    }

    /**
     * Chooses the server by channel. Then, when there is no user or its account is empty, it logs
     * in with the device's automatic account name and a fixed password. Any status other than 100
     * falls through to execAutoReg.
     */
    public void execAtuoLogin() {
        if (LSDefenseMain.instance.isChinaChannel()) {
            setCurrServer(serverList[1]);
        } else {
            setCurrServer(serverList[0]);
        }
        if (user == null || user.user_account.equals("")) {
            // Archive number 0 and an empty avatar checksum are sent, and showMsg false keeps
            // login from showing toasts.
            login(cover.handler.getAutoUser(), "123456", 0, "", false, new Callback() {

                @Override
                public void callback(int code) {
                    if (code == 100) {
                        System.out.println("自动账号登录成功！");
                    } else {
                        System.out.println("自动账号登录失败！");
                        // execAutoReg prompts only when a user exists with an empty account. If
                        // user is still null, it tries a plain login once more.
                        execAutoReg();
                    }
                }
            });
        }
    }

    /**
     * Registers an automatic account. It asks for a nickname, fills the user's credentials from
     * the device account and fixed values, then calls register with silence and auto-registration
     * on. On 200 the data is saved as key data; on any other code the four credential fields are
     * wiped. Which message table is used depends on whether the passport step succeeded.
     */
    public void execAutoReg() {
        if (LSDefenseMain.instance.isChinaChannel()) {
            setCurrServer(serverList[1]);
        } else {
            setCurrServer(serverList[0]);
        }
        if (user != null && user.user_account.equals("")) {
            // input delivers the entered text to callback(Object) and a cancel to callback(int) as
            // -1.
            input(Lan.pleaseinputnick, "", new Callback() {
                @Override
                public void callback(Object obj) {
                    final String account = cover.handler.getAutoUser();
                    final String nick = obj.toString();
                    // An illegal nick only produces a toast and the error sound. The user's fields
                    // stay unchanged and no new prompt opens.
                    if (!user.nickLegal(nick)) {
                        cover.handler.showToast(Lan.illegalInput);
                        LSDefenseCover.playError();
                    } else {
                        user.user_account = account;
                        user.user_password = "123456";
                        user.user_email = "auto@mail.example";
                        user.user_nick = nick;
                        // The avatar is a fixed 8-byte array. silence true keeps the game step
                        // quiet, so this callback shows the messages.
                        register(new byte[8], new Callback() {
                            @Override
                            public void callback(int status) {
                                // For auto-registration, _registerGame clears user_account after
                                // copying it into userInfo. The values are therefore written back
                                // here on success, before saving.
                                if (status == 200) {
                                    user.user_account = account;
                                    user.user_password = "123456";
                                    user.user_email = "auto@mail.example";
                                    user.user_nick = nick;
                                    // keyData true sets keyDataArrival, so the upload loop can end
                                    // its wait early and upload.
                                    saveUserData(true);
                                    cover.checkCheckInReward();
                                } else {
                                    user.user_account = "";
                                    user.user_password = "";
                                    user.user_email = "";
                                    user.user_nick = "";
                                }
                                // passportRegistered false means the code came from passport
                                // registration; true means it came from the game server.
                                if (!passportRegistered) {
                                    if (status == 201) {
                                        LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[4]);
                                    } else if (status == 202) {
                                        LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[3]);
                                        // A passport 202 clears the account and calls execAutoReg
                                        // again, which prompts for another nickname. Each further
                                        // 202 repeats this.
                                        user.user_account = "";
                                        execAutoReg();
                                    } else if (status == 203) {
                                        LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[2]);
                                    } else if (status == 205) {
                                        LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[2]);
                                    }
                                } else {
                                    if (status == 201) {
                                        LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[4]);
                                    } else if (status == 202) {
                                        LSDefenseMain.instance.handler.showToast(Lan.registerInfo[2]);
                                    } else if (status == 203) {
                                        LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[4]);
                                    }
                                }
                            }
                        }, true, true);
                    }
                }

                @Override
                public void callback(int code) {
                    // Cancelling the prompt clears all four credential fields.
                    if (code == -1) {
                        user.user_account = "";
                        user.user_password = "";
                        user.user_email = "";
                        user.user_nick = "";
                    }
                }
            });
        } else if (user == null) {
            login(cover.handler.getAutoUser(), "123456", 0, "", false, new Callback() {

                @Override
                public void callback(int code) {
                    if (code == 100) {
                        System.out.println("自动账号登录成功！");
                    }
                }
            });
        }
    }

    /**
     * Opens the libGDX text prompt with the given title and an empty initial text. The platform
     * calls the listener once, with either the entered text or a cancel.
     */
    public void input(final String title, final String orgTxt, final Callback callback) {

        Gdx.input.getTextInput(new Input.TextInputListener() {

            @Override
            public void input(String text) {
                callback.callback(text);
            }

            @Override
            public void canceled() {
                callback.callback(-1);
            }
        }, title, "", "");
    }

    /**
     * Logs in at endpoint 2 on a new thread. On status 100 it reads, in order: user info, an
     * optional archive, an optional avatar, country rows and settings. It then merges identity
     * fields into user, may queue the daily country reward and marks the client logged in. Other
     * statuses show toasts when showMsg is set, and 103 opens a dialog that exits the app. The
     * callback receives the status, or 102 on exception.
     */
    public void login(final String account, final String password, final int archiveNo, final String avatarCRC, final boolean showMsg,
                      final Callback callback) {
        Gdx.app.debug("lc2", "登录账号: " + account + ", 于服务器：" + currServer + ", 本地存档号: " + archiveNo + " Avatar:" + avatarCRC);
        System.out.println("服务器IP=" + serverIP);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // An empty account fails fast with 101 before any network wait, and its toast is
                // shown regardless of showMsg.
                if (account.equals("")) {
                    LSDefenseMain.instance.handler.showToast(Lan.loginInfo[3]);
                    callback.callback(101);
                    return;
                }
                while (!serverReturned) {
                    sleep(100);
                }

                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(2));
                    dou = getDataOutputStream(conn);
                    // Request fields, in order: account, password, local archive number and avatar
                    // checksum.
                    dou.writeUTF(account);
                    dou.writeUTF(password);
                    dou.writeInt(archiveNo);
                    dou.writeUTF(avatarCRC);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 100) {
                        userInfo = (UserInfo) StreamUtils.read(din, UserInfo.class);
                        int archiveLen = din.readInt();
                        // An archive is taken only when its length is positive and no larger than
                        // din.available(). Otherwise no archive bytes are read and the current
                        // user stays.
                        if (archiveLen > 0 && archiveLen <= din.available()) {
                            Gdx.app.debug("lc2", "本地存档版本太低（" + (user != null ? user.archive_no : null) + "），需要加载新存档！");
                            byte[] b = new byte[archiveLen];
                            din.readFully(b);
                            User newUser = new User();
                            DataInputStream adin = new DataInputStream(new ByteArrayInputStream(b));
                            try {
                                // Parsed into a separate User, so a failed parse keeps the current
                                // user and only a complete read replaces it.
                                newUser.read(adin, true);

                                Gdx.app.debug("lc2", "存档加载完毕！");
                                user = newUser;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Gdx.app.debug("lc2", "存档加载异常！");
                            }
                        } else {
                            Gdx.app.debug("lc2", "服务端没有存档记录或者版本过低！");
                        }
                        // A new User is created when neither the local save nor a server archive
                        // supplied one.
                        if (user == null) {
                            user = new User();
                        }

                        // Server values override these fields, whether user came from the local
                        // save, the archive or was just created.
                        user.user_id = userInfo.user_id;
                        user.user_account = userInfo.user_account;
                        user.user_password = userInfo.user_password;
                        user.user_email = userInfo.user_email;
                        user.user_nick = userInfo.user_nick;
                        user.user_force = userInfo.user_force;
                        user.archive_no = userInfo.arvhive_no;

                        user.ladderWin = userInfo.win_sum;
                        user.ladderLose = userInfo.lose_sum;

                        user.tileforce_reward_day = userInfo.tileforce_reward_day;
                        /**
                         * 每日奖励通知
                         */
                        cover.checkCheckInReward();

                        // The avatar follows as a length and its bytes; a length of 0 or less
                        // means there is none.
                        int avatarLen = din.readInt();
                        if (avatarLen > 0) {
                            Gdx.app.debug("lc2", "有头像！");
                            // readBytes reads in chunks, so memory grows only with bytes that
                            // actually arrive.
                            byte[] b = readBytes(din, avatarLen);
                            // Directory and file are created first so file.write can open them.
                            // false means overwrite, not append.
                            final FileHandle dir = Gdx.files.external("brivavan/littlecommander2/");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            final FileHandle file = Gdx.files.external("brivavan/littlecommander2/avatar.jpg");
                            if (!file.exists()) {
                                file.file().createNewFile();
                            }
                            OutputStream fou = file.write(false);
                            try {
                                fou.write(b);
                            } finally {
                                fou.close();
                            }
                            // A libGDX Texture must be created on the render thread, so the avatar
                            // image is built there from the saved file. If that fails, the
                            // exception is swallowed and the previous avatar stays.
                            Gdx.app.postRunnable(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        LSDefenseCover.instance.avatar = Image.createImage(new Texture(Gdx.files.external("brivavan/littlecommander2/avatar.jpg")));
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        // Same country and settings layout as the base-info response, read in the
                        // same order.
                        ArrayList<CountryInfo> countryInfos = readList(din, CountryInfo.class);
                        lastDayInfo = countryInfos.toArray(new CountryInfo[countryInfos.size()]);
                        int len = din.readInt();
                        values = new StaticKeyValues();
                        values.maps.clear();
                        for (int i = 0; i < len; i++) {
                            String key = din.readUTF();
                            String value = din.readUTF();
                            values.maps.put(key, value);
                        }
                        checkSign();
                        // false keeps presetValues from starting automatic login from inside a
                        // login.
                        presetValues(false);

                        // country reward, at most once per day
                        Date date = new Date();
                        // Whole days since the epoch in UTC: 1 000 000 000 000 ms / 86 400 000 =
                        // 11574. The reward fires when the stored day is earlier than today and at
                        // least one country row exists; storing today blocks a second reward that
                        // day.
                        int today = (int) (date.getTime() / (1000L * 60 * 60 * 24));
                        if (user.tileforce_reward_day < today && lastDayInfo.length > 0) {
                            // Stored before the notice is built. saveUserData below persists it
                            // with the rest of user.
                            user.tileforce_reward_day = today;
                            final CountryInfo _info = new CountryInfo();
                            LSClient.this.info = _info;
                            for (int i = 0; i < lastDayInfo.length; i++) {
                                _info.people0 += lastDayInfo[i].people0;
                                _info.people1 += lastDayInfo[i].people1;
                                _info.people2 += lastDayInfo[i].people2;
                                _info.tile_sum0 += lastDayInfo[i].tile_sum0;
                                _info.tile_sum1 += lastDayInfo[i].tile_sum1;
                                _info.tile_sum2 += lastDayInfo[i].tile_sum2;
                            }
                            if (_info.tile_sum0 == 0) {
                                _info.tile_sum0 = 1;
                            }
                            if (_info.people0 == 0) {
                                _info.people0 = 1;
                            }
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    CountryRewardNotification n = new CountryRewardNotification(_info);
                                    if (n.legal()) {
                                        LSDefenseCover.notifications.add(n);
                                    }
                                }
                            });
                        }

                        if (showMsg) {
                            LSDefenseMain.instance.handler.showToast(Lan.loginInfo[0]);
                        }
                        userLogined = true;
                    } else if (status == 101) {
                        if (showMsg) {
                            LSDefenseMain.instance.handler.showToast(Lan.loginInfo[1]);
                        }
                        userLogined = false;
                    } else if (status == 102) {
                        if (showMsg) {
                            LSDefenseMain.instance.handler.showToast(Lan.loginInfo[2]);
                        }
                        userLogined = false;
                    }else if (status == 103) {
                        // Status 103 shows a dialog on the render thread. Its button opens another
                        // app's details through the handler, cast to IPromoSystemDeviceHandler,
                        // and then exits the app.
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                cover.dialog = Dialog.createDialog(null, new Dialog.DialogCallBack() {

                                    @Override
                                    public void callback(int option) {
                                        ((IPromoSystemDeviceHandler) LSDefenseCover.instance.handler).showDetails("com.brivavan.littlesoldiers2");
                                        Gdx.app.exit();
                                    }
                                }, Lan.dialogTitle[0], "Please don't try to crack this game!", Lan.ok);
                            }
                        });
                    }
                    // Runs for every status, including 101–103, so the local save reflects
                    // whatever user holds now. With no user, nothing is written.
                    saveUserData(false);
                    callback.callback(status);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as an early end of stream, reports 102.
                    callback.callback(102);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    /**
     * 注册Passport，并同时注册到游戏服务器。
     */
    public void register(final byte[] avatar, final Callback callback, final boolean silence, final boolean isAutoReg) {
        // Cleared before the thread starts, so a caller reading it inside the callback knows which
        // step produced the code.
        passportRegistered = false;
        new Thread(new Runnable() {


            @Override
            public void run() {
                // 先注册Passport，再注册游戏服务器
                passportClient.register(user.user_account, user.user_password, user.user_email, user.user_nick, user.user_sex,
                        user.user_imei, new Callback() {

                            @Override
                            public void callback(int code) {
                                if (code == 200) {
                                    passportRegistered = true;
                                    // Only a passport 200 continues to the game server.
                                    // showMessage is the inverse of silence.
                                    _registerGame(avatar, silence ? false : true, isAutoReg, callback);
                                }else{
                                    // Passport failure codes reach the caller directly, and the
                                    // game server is not contacted.
                                    callback.callback(code);
                                }
                            }
                        }, silence);
            }
        }).start();
    }

    /**
     * 注册游戏服务器
     */
    public void _registerGame(final byte[] avatar, final boolean showMessage, final boolean isAutoReg, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }

                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(4));
                    dou = getDataOutputStream(conn);
                    // userInfo is rebuilt from user. For auto-registration, user_account is
                    // cleared only afterwards, so the request still carries the account while the
                    // local user shows none until someone restores it.
                    userInfo = new UserInfo();
                    userInfo.loadInfoFrom(user);

                    if (isAutoReg) {
                        user.user_account = "";
                    }
                    StreamUtils.write(dou, userInfo, registerInfos);
                    dou.writeInt(avatar.length);
                    dou.write(avatar);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    // The user id is read and stored for every status, not only 200.
                    int user_id = din.readInt();
                    userInfo.user_id = user_id;
                    user.user_id = user_id;
                    if (status == 200) {
                        userLogined = true;
                    }
                    if (showMessage) {
                        if (status == 200) {
                            LSDefenseMain.instance.handler.showToast(Lan.registerInfo[0]);
                            // The account is copied back from userInfo, which undoes the
                            // auto-registration clear when messages are on.
                            user.user_account = userInfo.user_account;
                            cover.checkCheckInReward();
                        } else if (status == 201) {
                            LSDefenseMain.instance.handler.showToast(Lan.registerInfo[1]);
                        } else if (status == 202) {
                            LSDefenseMain.instance.handler.showToast(Lan.registerInfo[2]);
                        } else if (status == 203) {
                            LSDefenseMain.instance.handler.showToast(Lan.registerInfo[3]);
                        }
                    }
                    callback.callback(status);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions report 102 and, with messages on, show the same toast as status
                    // 202.
                    callback.callback(102);
                    if (showMessage) {
                        LSDefenseMain.instance.handler.showToast(Lan.registerInfo[2]);
                    }
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    /**
     * 直接注册游戏服务器(不注册Passport)
     */
    public void registerDirectGameServer(final byte[] avatar, final Callback callback) {
        // Same request as _registerGame at endpoint 4, but without passport. It always shows
        // toasts and reads only the status, so user_id is not updated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }

                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(4));
                    dou = getDataOutputStream(conn);
                    userInfo = new UserInfo();
                    userInfo.loadInfoFrom(user);
                    StreamUtils.write(dou, userInfo, registerInfos);
                    dou.writeInt(avatar.length);
                    dou.write(avatar);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 200) {
                        LSDefenseMain.instance.handler.showToast(Lan.registerInfo[0]);
                        userLogined = true;
                    } else if (status == 201) {
                        LSDefenseMain.instance.handler.showToast(Lan.registerInfo[1]);
                    } else if (status == 202) {
                        LSDefenseMain.instance.handler.showToast(Lan.registerInfo[2]);
                    } else if (status == 203) {
                        LSDefenseMain.instance.handler.showToast(Lan.registerInfo[3]);
                    }
                    callback.callback(status);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(102);
                    LSDefenseMain.instance.handler.showToast(Lan.registerInfo[2]);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    /**
     * Sends a new password, email and nick plus the avatar to endpoint 6. The values are stored
     * into the shared userInfo before writing and stay there whatever the status. Statuses 300–302
     * and 304 each show a toast; an exception reports 302 with the 302 toast.
     */
    public void updateUserInfo(final int user_id, final String user_password, final String user_email,
                               final String user_nick, final byte[] avatar, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }

                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(6));
                    dou = getDataOutputStream(conn);
                    userInfo.user_id = user_id;
                    userInfo.user_password = user_password;
                    userInfo.user_email = user_email;
                    userInfo.user_nick = user_nick;
                    StreamUtils.write(dou, userInfo, updateInfos);
                    dou.writeInt(avatar.length);
                    dou.write(avatar);
                    dou.flush();

                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 300) {
                        LSDefenseMain.instance.handler.showToast(Lan.changeInfo[0]);
                    } else if (status == 301) {
                        LSDefenseMain.instance.handler.showToast(Lan.changeInfo[1]);
                    } else if (status == 302) {
                        LSDefenseMain.instance.handler.showToast(Lan.changeInfo[2]);
                    } else if (status == 304) {
                        LSDefenseMain.instance.handler.showToast(Lan.changeInfo[3]);
                    }
                    callback.callback(status);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(302);
                    LSDefenseMain.instance.handler.showToast(Lan.changeInfo[2]);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    /**
     * Fetches the tile snapshot from endpoint 1 with the player's force, or 0 with no user. Within
     * 10 000 ms of the last success it returns 500 at once without fetching. Up to 60 tiles are
     * read into tilesForce, and slots past the received count keep their old entries. A larger
     * count or any error reports 501.
     */
    @Deprecated
    private void getTilesForce(final Callback callback) {
        if (System.currentTimeMillis() - lastTileForceDataTime < 1000 * 10) {
            callback.callback(500);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }

                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(1));
                    dou = getDataOutputStream(conn);
                    dou.writeInt(user == null ? 0 : user.user_force);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 500) {
                        int len = din.readInt();
                        if (len > tilesForce.length) {
                            throw new IOException("tile count out of range: " + len);
                        }
                        for (int i = 0; i < len; i++) {
                            tilesForce[i] = (TileForces) StreamUtils.read(din, TileForces.class, sendForceVar);
                        }
                        lastTileForceDataTime = System.currentTimeMillis();
                    }
                    callback.callback(status);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(501);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();

    }

    /**
     * @param resetTileForce 当接收失败的时候，是否需要重置tile数组内容
     * @param retryTime 如果接收不成功，需要重试的次数
     */
    public void getTilesForce_V2(final Callback callback, final boolean resetTileForce, final int retryTime) {

        // A repeat within 10 000 ms on the same server returns 500 without a request; switching
        // servers forces a fetch. currServer must be set, because equals is called on it.
        if (System.currentTimeMillis() - lastTileForceDataTime < 1000 * 10 && currServer.equals(lastRequestServer)) {
            callback.callback(500);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }

                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    // Cleared first so readers can tell an in-progress or failed fetch from a
                    // complete one.
                    lastTileRequestSuccess = false;
                    // With resetTileForce, an empty 60-slot array replaces the old one before the
                    // request and again on failure, so no old tiles remain after a failed fetch.
                    if (resetTileForce) {
                        tilesForce = new TileForces[60];
                    }
                    conn = connect(getServerUrl(10));
                    dou = getDataOutputStream(conn);
                    dou.writeInt(user != null ? user.user_force : 0);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 500) {
                        int len = din.readInt();
                        if (len > tilesForce.length) {
                            throw new IOException("tile count out of range: " + len);
                        }
                        // A null tile aborts the whole read; that counts as a failure and may be
                        // retried.
                        for (int i = 0; i < len; i++) {
                            TileForces tf = (TileForces) StreamUtils.read(din, TileForces.class, sendForceVar2);
                            tilesForce[i] = tf;
                            if(tilesForce[i] == null){
                                throw new Exception("contains null tile");
                            }
                            tilesForce[i].saveAvatars();
                            tilesForce[i].initImage();
                        }
                        // Throttle time and server are recorded only after every tile was read.
                        lastTileForceDataTime = System.currentTimeMillis();
                        lastRequestServer = currServer;

                        lastTileRequestSuccess = true;
                    }
                    // A non-500 status from the server is passed on without retry; only exceptions
                    // retry.
                    callback.callback(status);
                } catch (Exception e) {
                    e.printStackTrace();
                    int status = 501;
                    if (resetTileForce) {
                        tilesForce = new TileForces[60];
                    }
                    // Each retry is a complete new call on a new thread, throttle check included.
                    // retryTime 2 gives up to three attempts, and the callback gets 501 only after
                    // the last one fails.
                    if (retryTime > 0) {
                        getTilesForce_V2(callback, resetTileForce, retryTime - 1);
                    } else {
                        callback.callback(status);
                    }
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    /**
     * Sends user id, tile id, force and the float power to endpoint 0 on a new thread. The status
     * is only printed and there is no callback. If user is null, the dereference throws and the
     * exception is printed.
     */
    public void uploadForce(final int tile_id, final float power) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }

                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(0));
                    dou = getDataOutputStream(conn);
                    dou.writeInt(user.user_id);
                    dou.writeInt(tile_id);
                    dou.writeInt(user.user_force);
                    dou.writeFloat(power);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    System.out.println("status=" + status);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    public void setKeyDataArrival(boolean keyDataArrival) {
        this.keyDataArrival = keyDataArrival;
    }

    /**
     * Endless loop on its own thread. Each round waits archiveIntevalSecs one-second ticks while
     * the cover is the current sub-system, leaving early when keyDataArrival is set. Then, if a
     * real account exists and cover.state is neither 17 nor 18, it uploads the local save to
     * endpoint 5 and the statistics to endpoint 7.
     */
    public void uploadArchive() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                outer:
                while (true) {
                    for (int i = 0; i < archiveIntevalSecs; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The flag is consumed here and the upload starts right away.
                        if (keyDataArrival) {
                            keyDataArrival = false;
                            Gdx.app.debug("lc2", "发现关键数据");
                            break;
                        }
                        // away from the cover screen: start the wait over
                        if (!cover.game.currSubSys.equals(cover)) {
                            // Key data is tested before this check on each tick, so it still
                            // triggers an upload while another screen is shown. A timed upload, by
                            // contrast, needs the full interval on the cover without a break: 600
                            // uninterrupted seconds at the default.
                            continue outer;
                        }
                    }

                    // Skipped rounds clear the flag, so key data saved while no account exists, or
                    // while cover.state is 17 or 18, does not carry over.
                    if (user == null || user.user_account.equals("") || cover.state == 18
                            || cover.state == 17) {
                        keyDataArrival = false;
                        continue;
                    }
                    while (!serverReturned) {
                        sleep(100);
                    }
                    Gdx.app.debug("lc2", "准备上传存档！");
                    // The flag was cleared when the wait ended, so this save normally runs. It is
                    // skipped only when new key data arrived since, in which case that save is
                    // already on disk.
                    if (!keyDataArrival) {
                        saveUserData(false);
                    }
                    HttpURLConnection conn = null;
                    DataOutputStream dou = null;
                    DataInputStream din = null;
                    try {
                        // Reads the record saveUserData writes. A missing record skips the whole
                        // round, statistics included, since continue runs after finally.
                        DataBase dataBase = new DataBase("brivavan/littlecommander2/", Statics.levelRecUserInfo);
                        dataBase.setAntiCrack(true);

                        byte[] b = dataBase.getCrackedRec();
                        if (b == null) {
                            keyDataArrival = false;
                            continue;
                        }
                        conn = connect(getServerUrl(5));
                        dou = getDataOutputStream(conn);
                        // Request fields, in order: user id, archive number, byte length and the
                        // raw record.
                        dou.writeInt(user.user_id);
                        dou.writeInt(user.archive_no);
                        dou.writeInt(b.length);
                        dou.write(b);
                        dou.flush();
                        din = getDataInputStream(conn);
                        int status = din.readInt();
                        // Any status other than 300 is a failure. The local archive number is
                        // stepped back by one and, unless new key data arrived, saved again.
                        if (status != 300) {
                            failureSum++;

                            user.archive_no--;
                            if (!keyDataArrival) {
                                saveUserData(false);
                            }
                            Gdx.app.debug("lc2", "========上传存档失败！！！！" + status);
                        } else {
                            failureSum = 0;
                            Gdx.app.debug("lc2", "========上传存档成功！！！！========最新版本号：" + user.archive_no);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        close(conn);
                        close(dou);
                        close(din);
                        // Cleared after every archive attempt, success or not, including key data
                        // flagged while the attempt ran.
                        keyDataArrival = false;
                    }

                    // Statistics go out after the archive attempt whatever its result, reusing the
                    // same local variables.
                    Gdx.app.debug("lc2", "准备上传统计数据。");
                    try {
                        conn = connect(getServerUrl(7));
                        dou = getDataOutputStream(conn);
                        // userInfo is refreshed from user so the updateDatas fields reflect
                        // current progress.
                        userInfo.loadInfoFrom(user);
                        StreamUtils.write(dou, userInfo, updateDatas);
                        dou.flush();
                        din = getDataInputStream(conn);
                        int status = din.readInt();
                        if (status == 300) {
                            Gdx.app.debug("lc2", "上传统计数据成功。");
                        } else {
                            Gdx.app.debug("lc2", "上传统计数据失败。" + status);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        close(conn);
                        close(dou);
                        close(din);
                    }
                }
            }
        }).start();
    }

    /**
     * One-off form of the loop's archive upload that reports to a caller. With no real account, or
     * with cover.state 17 or 18, it returns 300 at once without uploading, the same code as
     * success. A missing record or an exception gives 302. A failed upload steps archive_no back
     * as the loop does and passes on the server status.
     */
    public void uploadArchiveImmediately(final Callback callback) {
        Gdx.app.debug("lc2", "准备上传存档：于" + currServer);
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (user == null || user.user_account.equals("") || cover.state == 18
                        || cover.state == 17) {
                    callback.callback(300);
                    return;
                }
                while (!serverReturned) {
                    sleep(100);
                }

                // Unlike the loop, this method never clears the flag, so pending key data stays
                // for the background loop.
                if (!keyDataArrival) {
                    saveUserData(false);
                }
                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    DataBase dataBase = new DataBase("brivavan/littlecommander2/", Statics.levelRecUserInfo);
                    dataBase.setAntiCrack(true);

                    byte[] b = dataBase.getCrackedRec();
                    if (b == null) {
                        callback.callback(302);
                        return;
                    }
                    conn = connect(getServerUrl(5));
                    dou = getDataOutputStream(conn);
                    dou.writeInt(user.user_id);
                    dou.writeInt(user.archive_no);
                    dou.writeInt(b.length);
                    dou.write(b);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status != 300) {
                        user.archive_no--;
                        if (!keyDataArrival) {
                            saveUserData(false);
                        }
                        Gdx.app.debug("lc2", "========上传存档失败！！！！" + status);
                        callback.callback(status);
                    } else {
                        failureSum = 0;
                        Gdx.app.debug("lc2", "========上传存档成功！！！！========最新版本号：" + user.archive_no);
                        callback.callback(status);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(302);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }
            }
        }).start();
    }

    /**
     * Null-safe close that only prints an IOException, so cleanup in finally blocks never throws
     * from here.
     */
    protected void close(DataInputStream din) {
        if (din != null) {
            try {
                din.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same null-safe pattern for the output stream.
     */
    protected void close(DataOutputStream dou) {
        if (dou != null) {
            try {
                dou.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * null means connect never returned, so there is nothing to disconnect.
     */
    protected void close(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Reads an int count, then that many objects of type via StreamUtils.read. A count of 0 gives
     * an empty list, and a negative count throws IOException, which callers turn into their
     * failure code. The cast throws if StreamUtils returns a different type.
     */
    private static <T> ArrayList<T> readList(DataInputStream din, Class<T> type) throws Exception {
        int count = din.readInt();
        if (count < 0) {
            throw new IOException("negative count: " + count);
        }
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < count; i++) {
            list.add(type.cast(StreamUtils.read(din, type)));
        }
        return list;
    }

    /**
     * Reads exactly length bytes in chunks of up to 8192, so memory grows only with data that
     * arrives: 20000 bytes come as 8192, 8192 and 3616. readFully throws EOFException if the
     * stream ends early. Callers pass a positive length; 0 gives an empty array.
     */
    private static byte[] readBytes(DataInputStream din, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            din.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Writes user into the local DataBase record with setAntiCrack(true); this is the same record
     * both upload paths read back. keyData true also sets keyDataArrival to wake the upload loop,
     * while false never clears it. With user null, nothing is written.
     */
    public void saveUserData(boolean keyData) {
        Gdx.app.debug("lc2", "============玩家数据已经保存，位置：本地存储============");
        if (user != null) {
            DataBase dataBase = new DataBase("brivavan/littlecommander2/", Statics.levelRecUserInfo);
            dataBase.setAntiCrack(true);

            user.write(dataBase);

            dataBase.storeRec();
        }
        if (keyData) {
            setKeyDataArrival(keyData);
        }

    }

    /**
     * Startup entry point. With no local record it fetches base info only. A record passing
     * isLegal is read, its music started, and then base info is fetched followed either by a login
     * with stored credentials or, with no account, by the daily check-in. A record failing isLegal
     * yields a fresh user and a warning toast. Finally a gift notice may be queued.
     */
    public void loadUserData() {
        try {
            DataBase dataBase = new DataBase("brivavan/littlecommander2/", Statics.levelRecUserInfo);
            dataBase.setAntiCrack(true);
            if (!dataBase.exists()) {
                onlyGetServerBaseInfo();
            } else if (dataBase.isLegal()) {
                byte[] rec = dataBase.getCrackedRec();
                DataInputStream din = new DataInputStream(new ByteArrayInputStream(rec));
                user = new User();
                user.read(din, false);
                // Music is chosen from the stored force before any network call.
                cover.playBGM(user.user_force);

                if (!user.user_account.equals("")) {
                    // presetValues will therefore never start automatic login for a player who
                    // already has an account.
                    autoRegisterExeccuted = true; // 已有账号就不进行自动注册了。
                    getBaseInfo(false, new Callback() {
                        @Override
                        public void callback(int code) {
                            if (code == 1000) {
                                byte[] b = cover.getAvatarByte();
                                // The MD5 text of the current avatar bytes goes to login as
                                // avatarCRC.
                                final String avatarCRC = CatMD5.getMD5ofStr(b);
                                login(user.user_account, user.user_password, user.archive_no, avatarCRC, false, new Callback() {

                                    @Override
                                    public void callback(int status) {
                                        Gdx.app.debug("lc2", "login status=" + status);
                                        if (status == 100) {
                                            LSDefenseMain.instance.handler.showToast(Lan.loginInfo[0]);
                                        }
                                    }
                                });
                            } else if (code == 1001) {
                                // Passing this same callback retries base info; the shared counter
                                // stops it after three attempts in all.
                                if (serverInfoUpdateRetryTime < 3) {
                                    getBaseInfo(false, this);
                                }
                            }
                        }
                    });
                } else {
                    onlyGetServerBaseInfo();
                    cover.checkCheckInReward();
                }
            } else {
                // The record failing isLegal is left on disk here. The fresh User lives in memory
                // until the next saveUserData overwrites the record.
                user = new User();
                LSDefenseCover.instance.handler.showToast(Lan.dontModifyArchive);
            }
        } catch (Exception e) {
            // An exception while reading leaves user as it was set before the failure, which may
            // be null or a partly read User.
            e.printStackTrace();
        }

        if (user != null) {
            FileHandle file = Gdx.files.external("brivavan/littlecommander2/lc1_user_gift2");
            // Queued only with a user present, a marker file on external storage, gift1Getted
            // false and channel 0.
            if (file.exists() && !file.isDirectory() && !user.gift1Getted && LSDefenseCover.instance.handler.getChannel() == 0) {
                Gifts2_Commander1 n = new Gifts2_Commander1();
                LSDefenseCover.notifications.add(n);
            }

        }
    }

    /**
     * Loads server settings without logging in. On 1001 it retries while fewer than three attempts
     * have run.
     */
    private void onlyGetServerBaseInfo() {
        getBaseInfo(false, new Callback() {
            @Override
            public void callback(int code) {
                if (code == 1000) {
                    System.out.println("取得服务器参数成功！");
                } else if (code == 1001) {
                    if (serverInfoUpdateRetryTime < 3) {
                        getBaseInfo(false, this);
                    }
                }
            }
        });
    }

    /**
     * Requests the ladder at endpoint 9 with the given user id and power. Within 10 000 ms of the
     * last success it returns 800 at once and leaves ladderBean unchanged. On 800 it stores the
     * player's ranking and the ladder without the player's own entry; 801 shows a toast.
     */
    public void getLadderData(final int user_id, final int power, final Callback callback) {
        if (System.currentTimeMillis() - lastLadderDataTime < 1000 * 10) {
            callback.callback(800);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }
                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(9));
                    dou = getDataOutputStream(conn);
                    dou.writeInt(user_id);
                    // The second int differs per method: 0 here, 1 in getRankData and 2 in
                    // getRankHonorData.
                    dou.writeInt(0);
                    dou.writeInt(power);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 800) {
                        int myRankings = din.readInt();
                        int ladderSize = din.readInt();
                        ladderBean.clear();
                        UserInfo info;
                        for (int i = 0; i < ladderSize; i++) {
                            info = (UserInfo) StreamUtils.read(din, UserInfo.class, ladderInfos);
                            // Matching is by nick, ignoring case; user must not be null here.
                            if (!info.user_nick.equalsIgnoreCase(user.user_nick)) {
                                ladderBean.add(info);
                            }
                        }
                        user.user_rank = myRankings;
                        lastLadderDataTime = System.currentTimeMillis();
                        callback.callback(status);
                    } else if (status == 801) {
                        LSDefenseMain.instance.handler.showToast(Lan.ladderInfo[0]);
                        callback.callback(status);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(801);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }

            }
        }).start();
    }

    /**
     * Fetches the power leaderboard from endpoint 9, sending -1, 1 and 0. The response's
     * own-ranking int is skipped; instead the player's rank is taken from the rebuilt list by
     * nick. Entries are inserted at index 0, which reverses the received order, and are then
     * ranked with ties.
     */
    public void getRankData(final Callback callback) {
        if (System.currentTimeMillis() - lastRankDataTime < 1000 * 10) {
            callback.callback(800);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }
                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(9));
                    dou = getDataOutputStream(conn);
                    dou.writeInt(-1);
                    dou.writeInt(1);
                    dou.writeInt(0);
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 800) {
                        din.readInt();
                        int ladderSize = din.readInt();
                        leaderboardBean.clear();

                        UserInfo lastInfo = null;
                        Gdx.app.debug("lc2", "LSClient.getRankData()" + ladderSize);
                        UserInfo info;
                        for (int i = 0; i < ladderSize; i++) {
                            info = (UserInfo) StreamUtils.read(din, UserInfo.class, ladderInfos);
                            leaderboardBean.add(0, info);
                        }
                        // equal power shares a rank
                        int rankOffset = 0;
                        // Ranks start as position i+1, and each run of equal power is pulled back
                        // to its first rank. Powers 90, 80, 80, 80, 70 give 1, 2, 2, 2, 5:
                        // rankOffset falls to -1 and -2 inside the run and resets to 0 after it.
                        for (int i = 0; i < leaderboardBean.size(); i++) {
                            info = leaderboardBean.get(i);
                            info.user_global_rank = i + 1;
                            if (lastInfo == null) {
                                lastInfo = info;
                            } else {
                                if (info.user_power == lastInfo.user_power) {
                                    rankOffset--;
                                    info.user_global_rank += rankOffset;
                                } else {
                                    rankOffset = 0;
                                }
                                lastInfo = info;
                            }
                            // If several entries share the player's nick, the last one in list
                            // order sets user_rank.
                            if (info.user_nick.equalsIgnoreCase(user.user_nick)) {
                                user.user_rank = info.user_global_rank;
                            }
                        }
                        lastRankDataTime = System.currentTimeMillis();
                        callback.callback(status);
                    } else if (status == 801) {
                        LSDefenseMain.instance.handler.showToast(Lan.ladderInfo[0]);
                        callback.callback(status);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(801);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }

            }
        }).start();
    }

    /**
     * Same flow as getRankData, but with list selector 2 and the player's honor value. Here the
     * server's own ranking is stored first and replaced only if the player's nick appears in the
     * list.
     */
    public void getRankHonorData(final Callback callback) {
        if (System.currentTimeMillis() - lastRankHonorDataTime < 1000 * 10) {
            callback.callback(800);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverReturned) {
                    sleep(100);
                }
                HttpURLConnection conn = null;
                DataOutputStream dou = null;
                DataInputStream din = null;
                try {
                    conn = connect(getServerUrl(9));
                    dou = getDataOutputStream(conn);
                    dou.writeInt(-1);
                    dou.writeInt(2);
                    dou.writeInt(user.user_honor.getValue());
                    dou.flush();
                    din = getDataInputStream(conn);
                    int status = din.readInt();
                    if (status == 800) {
                        int myRankings = din.readInt();
                        user.user_honor_rank = myRankings;
                        int ladderSize = din.readInt();
                        honorBean.clear();
                        UserInfo info;
                        for (int i = 0; i < ladderSize; i++) {
                            info = (UserInfo) StreamUtils.read(din, UserInfo.class, ladderInfos);
                            honorBean.add(0, info);
                        }
                        // equal honor shares a rank
                        UserInfo lastInfo = null;
                        int rankOffset = 0;
                        // Same shared-rank rule as the power list, comparing each entry's
                        // user_honor with the previous entry's.
                        for (int i = 0; i < honorBean.size(); i++) {
                            info = honorBean.get(i);
                            info.user_global_rank = i + 1;
                            if (lastInfo == null) {
                                lastInfo = info;
                            } else {
                                if (info.user_honor == lastInfo.user_honor) {
                                    rankOffset--;
                                    info.user_global_rank += rankOffset;
                                } else {
                                    rankOffset = 0;
                                }
                                lastInfo = info;
                            }
                            if (info.user_nick.equalsIgnoreCase(user.user_nick)) {
                                user.user_honor_rank = info.user_global_rank;
                            }
                        }
                        lastRankHonorDataTime = System.currentTimeMillis();
                        callback.callback(status);
                    } else if (status == 801) {
                        LSDefenseMain.instance.handler.showToast(Lan.ladderInfo[0]);
                        callback.callback(status);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(801);
                } finally {
                    close(conn);
                    close(dou);
                    close(din);
                }

            }
        }).start();
    }

    /**
     * Returns the address of the server with server_id, or default_ip when there is no list or no
     * match. A match also sets the inherited serverIP, so this lookup switches the active address
     * as a side effect.
     */
    public String getServer(String default_ip, int server_id) {
        String _serverIP = default_ip;

        if (serverList != null) {
            for (int i = 0; i < serverList.length; i++) {
                if (serverList[i].server_id == server_id) {
                    serverIP = serverList[i].getServer_ip();
                    _serverIP = serverList[i].getServer_ip();
                    break;
                }
            }
        }

        return _serverIP;
    }

}
