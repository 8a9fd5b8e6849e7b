/*
 * Shows the daily login reward card. The card slides in from above, ticks the days already passed,
 * highlights today, and pays out today's reward when the claim button is pressed and released.
 * Each paint call both draws the card and advances the slide by one step. Once a claim sets menuIn
 * to false, the card slides back out, and paint then marks it finished and frees its sprites. The
 * pointer handlers return true wherever the touch lands.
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

public class DailyRewardNotification extends Notification{

	// slide-in offsets: drops from above, overshoots and settles
	private int[] menuOffset={-600,-550,-500,-450,-400,-350,-300,-250,-200,-150,-100,-50,0,10,20,30,40,50,40,30,20,10,0};
	/**
	 * Steps by 2 through the 23 offsets, so it only takes even values. Sliding in it goes 0, 2, …
	 * 22 and stops at 22, whose offset is 0; sliding out it counts back down to 0.
	 */
	private int menuOffsetIndex;
	private boolean menuIn;
	public Playerr anim,moduleAnim;
	public CollisionArea[] area,area2;
	/**
	 * Set when a press starts on the claim button (area[3]). It shrinks the button and its label
	 * to 90%, and the release needs it before it will claim.
	 */
	private boolean getPressed;
	/**
	 * Zero-based index of today's reward: 0 to 5 are the six numbered cells and 6 is the seventh
	 * cell.
	 */
	private int day;
	
	public DailyRewardNotification(int day,int multi) {
		super(1000000);
		this.day=day;
		menuIn=true;
		menuOffsetIndex=0;
		
		anim=new Playerr(Sys.spriteRoot+"UI_DailyReward",true,true);
		// area is the card layout from frame 0 and area2 is the grid of day cells and labels from
		// frame 1. paint reads area2 entries 0 to 13.
		area=anim.getFrame(0).getReformedCollisionAreas();
		area2=anim.getFrame(1).getReformedCollisionAreas();
		moduleAnim = new Playerr(Sys.spriteRoot + "UI_Module", true, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if(this.finished)return;
		
		// The dimming grows with the slide and reaches 0.5*22/23, about 0.48, once the card has
		// settled.
		g.setColor(0f,0f,0f,(0.5f*menuOffsetIndex/menuOffset.length));
		g.fillRect(0, 0, Global.scrWidth,Global.scrHeight);
		g.setColor(1f,1f,1f,1f);
		
		if(menuIn&&menuOffsetIndex<menuOffset.length-1)menuOffsetIndex+=2;
		else if(!menuIn&&menuOffsetIndex>0)menuOffsetIndex-=2;
		// Reached only after the slide-out. Because finished is set first, the check at the top
		// keeps any later paint away from the nulled players.
		if(!menuIn&&menuOffsetIndex==0){
			finished=true;
			clear();
			return;
		}
		
		anim.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH+menuOffset[menuOffsetIndex]);
		anim.getFrame(2).paintNinePatch(g, area[0].centerX(), area[0].centerY()+menuOffset[menuOffsetIndex], area[0].width, area[0].height, 10);
		anim.getFrame(3).paintFrame(g, area[3].centerX(), area[3].centerY()+menuOffset[menuOffsetIndex], 0, false, getPressed?0.9f:1f, getPressed?0.9f:1f);
		anim.getFrame(1).paintFrame(g, Global.halfScrW, Global.halfScrH+menuOffset[menuOffsetIndex]);
		
		LSDefenseGame.instance.font.setSize(24);
		LSDefenseGame.instance.font.drawString(g, Lan.dailyReward[0], area[2].centerX(), area[2].centerY()+menuOffset[menuOffsetIndex], 3, 0xFFFF00);
		
		LSDefenseGame.instance.font.setScale(getPressed?0.9f:1f);
		LSDefenseGame.instance.font.drawString(g, Lan.dailyReward[3], area[3].centerX(), area[3].centerY()+menuOffset[menuOffsetIndex], 3, 0xFFFF00);
		LSDefenseGame.instance.font.setScale(1f);
		LSDefenseGame.instance.font.setSize(16);
		// Amounts shown in the six cells; these must match the table in getReward.
		int[] sum=new int[]{500,2000,100,200,300,500};
		
		for(int i=0;i<6;i++){
			// Each passed day gets a tick in its cell's bottom-right corner, and today's cell gets
			// an 80% alpha highlight.
			if(i<day)anim.getFrame(7).paintFrame(g, area2[i].right()-8, area2[i].bottom()-8+menuOffset[menuOffsetIndex]);
			if(i==day){
				g.setAlpha(0.8f);
				anim.getFrame(8).paintFrame(g, area2[i].centerX(), area2[i].y+menuOffset[menuOffsetIndex]);
				g.setAlpha(1f);
			}
			LSDefenseGame.instance.font.drawBorderedStringRGBA(g, ""+sum[i], area2[i].centerX(), area2[i].centerY()+menuOffset[menuOffsetIndex], 3, 0x44000000, 0xFFFFFF);
		}
		// Labels in area2[7..13] read day 1 to day 7 via i-6. Today's label, at index day+7, is
		// green and the rest are yellow; for example, day 2 colours area2[9], the "day 3" label.
		for(int i=7;i<14;i++){
			if(i==day+7)LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.dailyReward[1]+(i-6)+Lan.dailyReward[2], area2[i].centerX(), area2[i].centerY()+menuOffset[menuOffsetIndex], 3, 0x44000000, 0x00FF00);
			else LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.dailyReward[1]+(i-6)+Lan.dailyReward[2], area2[i].centerX(), area2[i].centerY()+menuOffset[menuOffsetIndex], 3, 0x44000000, 0xFFFF00);
		}
		
		// The seventh cell shows a text line instead of an amount.
		LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.getReward[5],area2[6].centerX(), area2[6].centerY()+menuOffset[menuOffsetIndex], 3, 0x44000000,0xFFFFFF);
	}

	@Override
	public void logic() {
		if(this.finished)return;
	
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		
		if (moduleAnim != null) {
			moduleAnim.clear();
			moduleAnim = null;
		}

	}
	
	@Override
	public boolean HUDPointerPressed(float x, float y,int pointer) {
		if(area[3].contains(x, y)){
			getPressed=true;
		}
		
		return true;
	}
	
	@Override
	public boolean HUDPointerReleased(float x, float y,int pointer) {
		// The press must have started on the button, and the menuIn check blocks a second payout
		// while the card is sliding out.
		if(area[3].contains(x, y)&&getPressed&&menuIn){
			getPressed=false;
			menuIn=false;
			getReward();
			if(day==29)LSDefenseCover.instance.getAchieve(1);
		}
		getPressed=false;
		return true;
	}
	private void getReward(){
		int credits = 0;
		int t_crystal=0;
		int[] sum = new int[] { 500, 2000, 100, 200, 300, 500 };
		// first two days give credits, the next four give crystals
		if(day<2)credits=sum[day];
		else if(day<6)t_crystal=sum[day];
		
		if(credits!=0){
			LSDefenseCover.instance.client.user.credits.addValue(credits);
			LSDefenseCover.instance.handler.showToast(Lan.getReward[0].replace("#", ""+credits));
		}
		if (t_crystal != 0) {
			LSDefenseCover.instance.client.user.crystals.addValue(t_crystal);
			LSDefenseCover.instance.handler.showToast(Lan.getReward[1].replace("#", ""+t_crystal));
		}
		// Day 6 falls outside both ranges above, so it pays one commander star instead of credits
		// or crystals.
		if(day==6){
			LSDefenseCover.instance.client.user.commanderStar.addValue(1);
			LSDefenseCover.instance.handler.showToast(Lan.getReward[2]);
		}
		// Saves the new balances straight after the payout.
		LSDefenseCover.instance.saveUserRMS(true);
	}
	@Override
	public boolean HUDPointerDragged(float x, float y,int pointer) {
		return true;
	}
	

}
