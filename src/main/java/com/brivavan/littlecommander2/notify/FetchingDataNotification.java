/*
 * Shows a full-screen loading overlay that appears only once 500 ms have passed since
 * construction. It then dims the screen to 75% black, draws a frame rotated by angle and a loading
 * message beneath it. logic adds one to step and angle on each call. After step passes 151, the
 * second loading message is shown and a pointer release sets finished. All touch events are
 * consumed.
 */
package com.brivavan.littlecommander2.notify;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.lan.Lan;

public class FetchingDataNotification  extends Notification{
	
	public FetchingDataNotification() {
		super(1000000);
		// Linear filtering smooths the frame as it rotates.
		anim.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		startTime = System.currentTimeMillis();
	}
	
	public Playerr anim = new Playerr(Sys.spriteRoot+"UI_FetchingInfo", true, true);
	private int step,angle;
	public long startTime;

	public void paint(Graphics g, float offx, float offy) {
		// For the first 500 ms nothing is drawn, so short fetches never flash the overlay.
		if(System.currentTimeMillis()-this.startTime<500) return;
		
		g.setRenderColor(0,0,0,0.75f);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		
		anim.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH, angle, false, 1, 1);
		
		LSDefenseGame.instance.font.setSize(20);
		// Because step counts logic calls, the message switches on the 152nd call.
		if(step > 151){
			LSDefenseGame.instance.font.drawString(g, Lan.loadingInfo[1], Global.halfHUDW, Global.halfScrH+100, 
					Graphics.HCENTER|Graphics.VCENTER, 0xffffff);
		}else{
			LSDefenseGame.instance.font.drawString(g, Lan.loadingInfo[0], Global.halfHUDW, Global.halfScrH+100, 
				Graphics.HCENTER|Graphics.VCENTER, 0xffffff);
		}
	}
	
	
	public void logic() {
		step ++;
		angle ++;
	}
	/**
	 * Frees the animation only once by nulling it.
	 */
	public void clear() {
		if(anim != null){
			anim.clear();
			anim = null;
		}
	}

	public boolean HUDPointerPressed(float x,float y,int pointer) {
		
		return true;
	}

	public boolean HUDPointerReleased(float x,float y,int pointer) {
		
		// A release before the threshold does nothing, so the overlay can only be dismissed once
		// loadingInfo[1] is showing.
		if(step > 151){
			finished = true;
		}
		return true;
	}

	public boolean HUDPointerDragged(float x,float y,int pointer) {
		return true;
	}
}
