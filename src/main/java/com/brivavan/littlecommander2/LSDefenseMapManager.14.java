package com.brivavan.littlecommander2;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.net.LSClient;
import com.brivavan.littlecommander2.notify.AnimScaleNotification;
import com.brivavan.littlecommander2.notify.KnowledgeNotification;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.particle.CatParticleSystem;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {

private void drawFinishGameHUD(Graphics g){
    // Fill the whole screen with black whose top byte (0x88) is alpha, so the finish panel sits
    // over a dimmed game view.
    g.setRenderColor(0x88<<24);
    g.fillRect(0f,0f,Global.scrWidth,Global.scrHeight);
    g.setColor(1f,1f,1f,1f);

    // gameFinishStep goes up by one per frame until it reaches the last index of menuOffset, which
    // drives the slide-in of every panel element.
    if(gameFinishStep<menuOffset.length-1){
        gameFinishStep++;
        //菜单滑入结束时计算成绩
        if(gameFinishStep==menuOffset.length-1){
            scores[0] = score.getValue();
            scores[1] = 10000L * destroy;
            // Each unit of sellMoney costs 400 points, so this row is zero or negative.
            scores[2] = -400L * sellMoney;
            // money is cut to int before scaling, e.g. 12.7 becomes 12 * 200 = 2400.
            scores[3] = (int)money.getValue() * 200L;
            scores[4] = 10000L*life.getValue();
            scores[5] = 0;
            // In endless mode only the gain since the stored snapshot counts. Only the first five
            // rows are adjusted; index 5 is the total.
            if(isEndless){
                for(int i=0;i<5;i++){
                    scores[i] -= scoresEndlessOrg[i];
                }
            }
            for(int i=0;i<5;i++){
                scores[5] += scores[i];
                scoresOrg[i] = scores[i];
                // A non-endless finish stores its rows as the baseline for a later endless finish.
                if(!isEndless)scoresEndlessOrg[i] = scores[i];
            }
            // The total is summed before the loss halving below, so scores[5] and scoresOrg[5]
            // keep the unhalved sum.
            scoresOrg[5] = scores[5];
            if(!win){
                for(int i=0;i<5;i++){
                    // Long division truncates, e.g. 10001 / 2 = 5000.
                    scores[i] /= 2;
                    scoresOrg[i] /= 2;
                }
            }
            // Each row waits 60 units, counted down by 3 per frame, so 20 frames per row.
            scoreDelay = new int[]{60,60,60,60,60,60};
        }
    }

    if(gameType==0){
        finish.getFrame(win?0:1).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);
        if(!win){
            // The two defaults hold when no tower is available (0) or when every tower is
            // available (15).
            int maxTower = 0;//最后一个已解锁的塔
            int minTower = 15;//第一个未解锁的塔
            for(int i=0;i<cover.client.user.towerConfigs.length;i++){
                if(cover.client.user.towerConfigs[i].available){
                    maxTower = i;
                }else if(minTower==15){
                    minTower = i;
                }
            }
            // Both indices are capped at 15 because they select frames of action 2 in control.
            if(maxTower>15)maxTower=15;
            if(minTower>15)minTower=15;
            control.getAction(2).frames[maxTower].paintFrame(g, loseArea[12].centerX(),loseArea[12].centerY()+menuOffset[gameFinishStep]);
            control.getAction(2).frames[minTower].paintFrame(g, loseArea[13].centerX(),loseArea[13].centerY()+menuOffset[gameFinishStep]);
            finish.getFrame(51).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);

            LSDefenseGame.instance.font.setSize(18);
            LSDefenseGame.instance.font.drawBorderedString(g, Lan.winTips,
                    loseArea[16].centerX(),loseArea[16].centerY()+menuOffset[gameFinishStep],
                    3,0x222222,0xff0000);
        }
    }else if(gameType==1){
        finish.getFrame(win?39:40).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);
        LSDefenseGame.instance.font.setSize(20);
        if(win){
            LSDefenseGame.instance.font.drawString(g, "x "+cover.ladderCreditReward.getIntValue(),winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.ladderCrystalReward.getIntValue(),winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.ladderHonorReward,winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, Lan.moduleName[cover.ladderModuleId],winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }else{
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "Not found.",winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }
    }else if(gameType==2){
        finish.getFrame(win?34:35).paintFrame(g, Global.halfScrW,Global.halfScrH+menuOffset[gameFinishStep]);

        finish.getFrame(36+cover.client.user.user_force).paintFrame(g, winArea[12].centerX(),winArea[12].centerY()+menuOffset[gameFinishStep]);
        LSDefenseGame.instance.font.setSize(20);
        if(win){
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battleCreditReward.getIntValue(),winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battleCrystalReward.getIntValue(),winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battleHonorReward,winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x "+cover.battlePowerReward.getIntValue(),winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }else{
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[13].centerX(),winArea[13].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[14].centerX(),winArea[14].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[15].centerX(),winArea[15].centerY()+menuOffset[gameFinishStep],3,0xffffff);
            LSDefenseGame.instance.font.drawString(g, "x 0",winArea[16].centerX(),winArea[16].centerY()+menuOffset[gameFinishStep],3,0xffffff);
        }
    }

    if(win){
        if(gameType==0){
            finish.getFrame(9).paintFrame(g, winArea[8].centerX(),winArea[8].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
            finish.getFrame(10).paintFrame(g, winArea[7].centerX(),winArea[7].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishContinuePressed?0.9f:1f,finishContinuePressed?0.9f:1f);
            finish.getFrame(11).paintFrame(g, winArea[9].centerX(),winArea[9].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishNextPressed?0.9f:1f,finishNextPressed?0.9f:1f);
        }else{
            finish.getFrame(9).paintFrame(g, winArea[8].centerX(),winArea[8].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
        }
        //星星底图
        g.setColor(0f,0f,0f,1f);
        for(int i=0;i<3;i++){
            finish.getFrame(2).paintFrame(g, winArea[i].centerX(),winArea[i].centerY()+menuOffset[gameFinishStep]);
        }
        g.setColor(1f,1f,1f,1f);
    }else{
        if(gameType==0){
            finish.getFrame(9).paintFrame(g, loseArea[7].centerX(),loseArea[7].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
            finish.getFrame(11).paintFrame(g, loseArea[8].centerX(),loseArea[8].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishAgainPressed?0.9f:1f,finishAgainPressed?0.9f:1f);

            //新手礼包
            LSClient client = LSDefenseCover.instance.client;
            // The gift badge uses -menuOffset, so it slides in from the opposite side to the rest
            // of the panel.
            if(!isEndless && client.user!=null && !client.user.gift0Getted){
                flashCycle.step();
                g.setAlpha(flashCycle.value);
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],0f,false,1f,1f);
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],0f,false,1f,1f);
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],0f,false,1f,1f);
                g.setAlpha(1f);
                flashRotate++;
                finish.getFrame(41).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep],flashRotate,false,1f,1f);
                finish.getFrame(46).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()-menuOffset[gameFinishStep]);
            }
        }else{
            finish.getFrame(9).paintFrame(g, loseArea[9].centerX(),loseArea[9].centerY()+menuOffset[gameFinishStep],0f,false,
                    finishBackPressed?0.9f:1f,finishBackPressed?0.9f:1f);
        }
    }

    finish.getFrame(diff+5).paintFrame(g, winArea[6].centerX(),winArea[6].centerY()+menuOffset[gameFinishStep]);
    // Stars, the score tally and the rank bar are drawn only once the slide-in has finished.
    if(gameFinishStep!=menuOffset.length-1){
        return;
    }
    if(win){
        //星星
        for(int i=0;i<diff+1;i++){
            float starDrawScale;
            // The drawn scale never goes below 1, while starScale itself keeps falling to 0 or
            // below as a timer.
            if(starScale[i]>1)starDrawScale = starScale[i];
            else starDrawScale = 1;
            //效果
            if(starScale[i]<=1){
                // Particles run once the star is at 1 or less. Stars already at 0 or below fall
                // through, so their particles keep updating on every frame.
                particle[i].onUpdate();
                particle[i].paint(g, 0f, 0f);
            }
            // As the scale falls to 1, the star moves by starOffset*(scale-1) toward its final
            // spot.
            finish.getFrame(2).paintFrame(g, winArea[i].centerX()+starOffset[i]*(starDrawScale-1),winArea[i].centerY(),0f,false,starDrawScale,starDrawScale);
            //一次只缩放一颗星
            if(starScale[i]>1){
                // Above 1 the scale shrinks fast (0.4 per frame). From 1 down to 0 it shrinks by
                // 0.1, which takes about ten frames.
                starScale[i] -= 0.4f;
                break;
            }else if(starScale[i]>0){
                starScale[i] -= 0.1f;
                break;
            }
        }
    }
    //成绩单
    if(starScale[diff]>0){
        return;
    }
    // Rises by 3 per frame to 60, 20 frames in all.
    if(firstDelay<60)firstDelay+=3;
    //成绩逐项累加动画
    if(win || gameType!=0){
        boolean bEnd = true;
        // Row 5 is the total and is shown only when bEnd holds. The breaks below let only one row
        // count down per frame.
        for(int i=0;i<scores.length-1;i++){
            if(scores[i]>0||scoreDelay[i]>0){
                bEnd = false;
                //边框
                g.setClipF(0,winArea[3].y,Global.scrWidth,winArea[3].height);
                //名字和数字
                LSDefenseGame.instance.font.setSize(20);
                LSDefenseGame.instance.font.drawString(g, Lan.scoreListName[i],
                        winArea[3].x,winArea[3].centerY()+firstDelay-scoreDelay[i],6,0xffffff);
                LSDefenseGame.instance.font.drawString(g, scores[i]+"",
                        winArea[4].x+50,winArea[4].centerY()+firstDelay-scoreDelay[i],6,0xffffff);
                if(i<4){
                    LSDefenseGame.instance.font.setSize(20);
                    LSDefenseGame.instance.font.drawString(g, Lan.scoreListName[i+1],
                            winArea[3].x,winArea[3].centerY()-scoreDelay[i],6,0xffffff);
                    LSDefenseGame.instance.font.drawString(g, scores[i+1]+"",
                            winArea[4].x+50,winArea[4].centerY()-scoreDelay[i],6,0xffffff);
                }
                //边条
                float scaleBar = 1f*(scoresOrg[i]-scores[i])/(1f*scoresOrg[i]);
                g.setClipF(winArea[10].x,winArea[10].y,winArea[10].width*scaleBar,winArea[10].height);
                g.setColor(1f,1f,1f,scoreDelay[i]*1f/60f);
                finish.getFrame(3).paintFrame(g, winArea[10]);
                g.setColor(1f,1f,1f,1f);
                g.resetClip();
            }
            if(scores[i]>0){
                if(!notificationOnShow){
                    // Each frame moves 1/50 of the original row into allScore, e.g. 10000 moves
                    // 200 per frame for 50 frames. This pauses while a notification is shown. Rows
                    // at zero or below are never added here.
                    scores[i] -= scoresOrg[i]/50;
                    game.cover.client.user.allScore.addValue(scoresOrg[i]/50);
                    if(scores[i]<0)scores[i]=0;
                }
                break;
            }
            if(scoreDelay[i]>0){
                scoreDelay[i] -= 3;
                break;
            }
        }
        if(bEnd){
            LSDefenseGame.instance.font.setSize(20);
            LSDefenseGame.instance.font.drawString(g, Lan.scoreListName[5],
                    winArea[3].x,winArea[3].centerY(),6,0xffffff);
            LSDefenseGame.instance.font.drawString(g, scores[5]+"",
                    winArea[4].x+50,winArea[4].centerY(),6,0xffffff);
        }
    }
    finish.getFrame(8).paintFrame(g, winArea[6].centerX(),winArea[6].centerY()+menuOffset[gameFinishStep]);
    //星和等级
    int levelNew=0;
    // Search from the second-to-last threshold downward. The first one reached gives the level.
    // Each group of 5 levels forms one rank.
    for(int i=cover.rankScore.length-2;i>-1;i--){
        if(cover.client.user.allScore.getValue()<cover.rankScore[i]){
            continue;
        }
        levelNew = i;
        // Crossing into another rank (e.g. lastRank 4, levelNew 5, so 5/5 - 4/5 = 1) grants one
        // commander star. lastRank is updated at once, so the star is given only once.
        if(levelNew/5-lastRank/5!=0){
            if(cover.client.user.tutorialNotificationTime[0]>0){
                KnowledgeNotification notif = new KnowledgeNotification(0,levelNew);
                LSDefenseMapManager.notifications.add(notif);
                cover.client.user.tutorialNotificationTime[0]--;
            }
            cover.client.user.commanderStar.addValue(1);
        }else if(levelNew-lastRank!=0){
            AnimScaleNotification notif = new AnimScaleNotification(
                    new Playerr(Sys.spriteRoot+"UI_Finish",true,true),
                    15+levelNew/5,0.1f, 10, winArea[6].centerX(), winArea[6].centerY(), true);
            LSDefenseMapManager.notifications.add(notif);
        }
        lastRank = levelNew;
        break;
    }
    finish.getFrame(15+levelNew/5).paintFrame(g, winArea[6]);
    //点
    CollisionArea []dotArea = finish.getFrame(13).collides;
    finish.getFrame(13).paintFrame(g, winArea[6]);
    // Shows levelNew%5+1 dots, so frame 13 needs at least five collision areas.
    for(int i=0;i<levelNew%5+1;i++){
        finish.getFrame(14).paintFrame(g, winArea[6],dotArea[i].centerX(),dotArea[i].centerY());
    }

    //当前等级的经验百分比
    float percent = 100f;
    // Progress within the current level, e.g. thresholds 1000 and 3000 with allScore 2000 give 50.
    // It stays 100 when allScore has passed every threshold.
    for(int i=0;i<cover.rankScore.length;i++){
        if(cover.rankScore[i]>cover.client.user.allScore.getValue()){
            percent = (int)(
                    100L * (game.cover.client.user.allScore.getValue() - game.cover.rankScore[i - 1])
                    /
                    (game.cover.rankScore[i] - game.cover.rankScore[i - 1])
            );
            break;
        }
    }

    g.setClipF(winArea[11].x,winArea[11].y,winArea[11].width*percent/100,winArea[11].height);
    finish.getFrame(4).paintFrame(g, winArea[11]);
    g.resetClip();

    // English uses a smaller font, 16 instead of 20.
    if(Lan.TYPE==Lan.TYPE_EN)
        LSDefenseGame.instance.font.setSize(16);
    else
        LSDefenseGame.instance.font.setSize(20);
    LSDefenseGame.instance.font.drawString(g,
            Lan.rankName[levelNew/5]+" - "+Lan.lv+(levelNew%5+1)+"   "+Lan.exp+Tool.scaleNum(2,percent)+"%",
            winArea[5].x,winArea[5].centerY(),6,0xffffff);
}

/**
 * Skips the animation and adds every remaining row to allScore in one go.
 */
public void finishCalcImmediately(){
    lastRank = cover.getRankLevel();
    for(int i=0;i<scores.length-1;i++){
        game.cover.client.user.allScore.addValue(scores[i]);
    }
    int levelNew=0;
    for(int i=cover.rankScore.length-2;i>-1;i--){
        if(cover.client.user.allScore.getValue()>=cover.rankScore[i]){
            levelNew = i;
            break;
        }
    }
    // Several rank boundaries can be crossed at once, e.g. lastRank 3 and levelNew 11 gives 11/5 -
    // 3/5 = 2 stars.
    int addStar = levelNew/5-lastRank/5;
    if(addStar>0){
        cover.client.user.commanderStar.addValue(addStar);
    }
}

/**
 * All three thresholds are checked on every call, so one large addition can reach more than one
 * achievement.
 */
public void addMoney(int money){
    this.money.addValue(money);
    if(this.money.getValue()>=10000f){
        getAchieve(6);
    }
    if(this.money.getValue()>=50000f){
        getAchieve(7);
    }
    if(this.money.getValue()>=100000f){
        getAchieve(8);
    }
}

public boolean isEndless;//是否是无尽.
private int lastRank;
public LSDefenseCover cover;
public int gameType;

public int destroy;
public int diff;
private int sellMoney;
public int addMoney;
public boolean win;
public AntiCrackNum score = new AntiCrackNum();
public AntiCrackNum life = new AntiCrackNum();
public AntiCrackNumF money = new AntiCrackNumF();
public LSDefenseGame game;
private boolean finishNextPressed;
private boolean finishAgainPressed;
private boolean finishContinuePressed;
private boolean finishBackPressed;
private int gameFinishStep;
private int []menuOffset;
private int []scoreDelay;
private int firstDelay;
private int flashRotate;
private CycleNumF flashCycle;
private float []starScale;
private float []starOffset;
private long[]scores;
private long[]scoresOrg;
private long[]scoresEndlessOrg;
/**
 * Static, so the queue is shared across all map manager instances.
 */
public static Vector<Notification> notifications = new Vector<Notification>();
private boolean notificationOnShow;
public CatParticleSystem []particle;
public Playerr finish;
public Playerr control;
public CollisionArea []loseArea;
public CollisionArea []winArea;
public Image s2;
public Image s3;
}
