/*
 * Shows a modal dialog with a title, a message and one to three option buttons that fades in and
 * out across paint calls. createDialog fills the fields and measures the message to choose a
 * single centered line or wrapped text. paint advances the fade and draws the nine-patch box, the
 * text and the buttons. A press flags the button whose center lies within 60 units of the touch,
 * and a release on that same button calls the callback with its index and starts the fade-out.
 * When the fade-out reaches zero, paint marks the dialog finished, frees the animation and clears
 * the dialog references held by the cover and the map manager.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.lan.Lan;

public class Dialog
extends Notification{
	/**
	 * CENTER draws the message as one line at screen center, while MULTI wraps it at a width of
	 * 520.
	 */
	public static final int CENTER = 0;
	public static final int MULTI = 1;
	
	public int textType = MULTI;
	
	/**
	 * The box height stays 250 unless more than four lines are estimated, in which case paint sets
	 * it to lineSum * 60.
	 */
	private int                 width   = 600;
	private int height = 250;
	/**
	 * Estimated line count, set by createDialog as measured width / 520 + 1.
	 */
	public int lineSum = 1;

	/**
	 * The default callback does nothing, so a release always has a target even when createDialog
	 * is given null.
	 */
	public DialogCallBack callback = new DialogCallBack() {
		@Override
		public void callback(int option) {
		}
	};

	/* 装饰动画图像容器 */
	private float alpha = 0.0F;
	/**
	 * Stays true while the dialog fades in or is showing; a confirmed release sets it false, which
	 * starts the fade-out and makes later releases do nothing.
	 */
	private boolean alphaAdd = true;
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

	public interface DialogCallBack {
		public void callback(int option);
	}

	public Object               userData; // 保存与该对话框相关的信息用

	public Dialog(Object userData) {
		// 给最大ID值为对话框预留
		super(1000000);
		this.userData = userData;
	}
	
	/**
	 * Frees the animation only once; after that, paint returns at once because anim is null.
	 */
	public void clear(){
		if(anim != null){
			anim.clear();
			anim = null;
		}
	}

	public void setCallback(DialogCallBack callback) {
		this.callback = callback;
	}

	public String title;
	public String message;
	public String[] options;
	public boolean[] pressed;
	/* 新建对话框 */
	public static Dialog createDialog(Object userData, DialogCallBack callback, String title, String message
			, String ... options) {
		Dialog dialog = new Dialog(userData);
		if (callback != null) {
			dialog.callback = callback;
		}
		dialog.title = title;
		dialog.message = message;
		
		// Measures at size 18, the size paint uses for the message, so the wrap estimate matches
		// what is drawn. For example, a width of 1100 gives 1100 / 520 = 2 and a lineSum of 3
		// (MULTI), while a width of 500 stays CENTER.
		LSDefenseGame.instance.font.setSize(18);
		float len = LSDefenseGame.instance.font.getWidth(message);
		if(len > 520.0f){
			dialog.textType = MULTI;
			dialog.lineSum = ((int)len / 520) + 1;
		}else{
			dialog.textType = CENTER;
			dialog.lineSum = 1;
		}
		
		
		dialog.options = options;
		// Holds one pressed flag per option; paint and the pointer handlers deal only with lengths
		// 1 to 3.
		dialog.pressed = new boolean[options.length];
		return dialog;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (anim == null) {
			return;
		}
		// Alpha changes by 0.15 per paint call, so it reaches 1 on the seventh call (1.05,
		// clamped) and drops to zero or below seven calls into the fade-out.
		if(alphaAdd){
			if(alpha < 1.0f){
				alpha += 0.15f;
				if(alpha > 1.0f){
					alpha = 1.0f;
				}
			}
		}else{
			if(alpha > 0.0f){
				alpha -= 0.15f;
				// Returns before drawing anything, so the last faded frame is never painted after
				// the dialog has been cleared.
				if(alpha <= 0.0f){
					finished = true;
					clear();
					LSDefenseCover.instance.dialog = null;
					LSDefenseMapManager.instance.dialog = null;
					return;
				}
			}
		}
		g.setAlpha(alpha);
		
		// With six estimated lines, for example, the height becomes 360.
		if(lineSum > 4){
			height = lineSum * 60;
		}
		
		anim.getFrame(0).paintNinePatch(g, Global.halfScrW, Global.halfScrH, width, height, 60, 80);
		LSDefenseGame.instance.font.setSize(26);
		LSDefenseGame.instance.font.drawBorderedString(g, title, Global.halfScrW, Global.halfScrH-height/2+15+26,
	    Graphics.HCENTER|Graphics.VCENTER, 0x44000000,0xffffff);
		LSDefenseGame.instance.font.setSize(18);
		if(textType == MULTI){
			// yUp lifts wrapped text so that it stays inside the box. For more than four lines it
			// is (width / 520 - 1), truncated, times 20; a width of 2700 gives 4 * 20 = 80.
			float yUp = 15;
			if(lineSum > 4){
				yUp = ((int)(LSDefenseGame.instance.font.getWidth(message)/520.0f - 1) * 20);
			}
			if(Lan.TYPE == Lan.TYPE_EN){
				LSDefenseGame.instance.font.drawTokenMultiWithColor(g, "#ffffff" + message, Global.halfScrW - (width-80)/2, Global.halfScrH - 15 - yUp, 20, 520.0f);
			}else{
					// Outside English, the shift is always recomputed whatever the line count; a
					// width of 1100 gives (int) 1.11 = 1, so the shift is 20.
					yUp = (int)(LSDefenseGame.instance.font.getWidth(message) / 520.0f - 1);
					yUp *= 20;
					LSDefenseGame.instance.font.drawStringMultiWithColor(g, "#ffffff" + message, Global.halfScrW - (width-80)/2, Global.halfScrH - 15 - yUp, 20, 520.0f);
			}
		}else if(textType == CENTER){
			LSDefenseGame.instance.font.drawString(g, message, Global.halfScrW, Global.halfScrH,
					    Graphics.HCENTER|Graphics.VCENTER, 0xffffff);
		}
		
		// Buttons sit 43 above the bottom of the box. One button is centered, two sit at ±width/4
		// (±150) and three at center and ±width/3 (±200). A pressed button and its label are drawn
		// at 0.9 scale.
		if(options.length==1){
			anim.getFrame(1).paintFrame(g, Global.halfScrW, Global.halfScrH + height/2 - 43, 0, false, pressed[0]?0.9f:1.0f, pressed[0]?0.9f:1.0f);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.setScale(pressed[0]?0.9f:1.0f);
		    LSDefenseGame.instance.font.drawString(g, options[0], Global.halfScrW, 
		    		Global.halfScrH+height/2-43, Graphics.HCENTER|Graphics.VCENTER, 0xffff00);
		}else if(options.length==2){
			anim.getFrame(1).paintFrame(g, Global.halfScrW - width/4, Global.halfScrH + height/2 - 43, 0, false, pressed[0]?0.9f:1.0f, pressed[0]?0.9f:1.0f);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.setScale(pressed[0]?0.9f:1.0f);
		    LSDefenseGame.instance.font.drawString(g, options[0], Global.halfScrW-width/4, 
		    		Global.halfScrH+height/2-43, Graphics.HCENTER|Graphics.VCENTER, 0xffff00);
			anim.getFrame(1).paintFrame(g, Global.halfScrW + width/4, Global.halfScrH + height/2 - 43, 0, false, pressed[1]?0.9f:1.0f, pressed[1]?0.9f:1.0f);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.setScale(pressed[1]?0.9f:1.0f);
		    LSDefenseGame.instance.font.drawString(g, options[1], Global.halfScrW+width/4, 
		    		Global.halfScrH+height/2-43, Graphics.HCENTER|Graphics.VCENTER, 0xffff00);
		}else if(options.length==3){
			anim.getFrame(1).paintFrame(g, Global.halfScrW - width/3, Global.halfScrH + height/2 - 43, 0, false, pressed[0]?0.9f:1.0f, pressed[0]?0.9f:1.0f);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.setScale(pressed[0]?0.9f:1.0f);
		    LSDefenseGame.instance.font.drawString(g, options[0], Global.halfScrW-width/3, 
		    		Global.halfScrH+height/2-43, Graphics.HCENTER|Graphics.VCENTER, 0xffff00);
		    anim.getFrame(1).paintFrame(g, Global.halfScrW, Global.halfScrH + height/2 - 43, 0, false, pressed[1]?0.9f:1.0f, pressed[1]?0.9f:1.0f);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.setScale(pressed[1]?0.9f:1.0f);
		    LSDefenseGame.instance.font.drawString(g, options[1], Global.halfScrW, 
		    		Global.halfScrH+height/2-43, Graphics.HCENTER|Graphics.VCENTER, 0xffff00);
			anim.getFrame(1).paintFrame(g, Global.halfScrW + width/3, Global.halfScrH + height/2 - 43, 0, false, pressed[2]?0.9f:1.0f, pressed[2]?0.9f:1.0f);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.setScale(pressed[2]?0.9f:1.0f);
		    LSDefenseGame.instance.font.drawString(g, options[2], Global.halfScrW+width/3, 
		    		Global.halfScrH+height/2-43, Graphics.HCENTER|Graphics.VCENTER, 0xffff00);
		}
		// Resets the shared font scale and the graphics alpha so that later drawing is not
		// affected.
		LSDefenseGame.instance.font.setScale(1.0f);
		g.setAlpha(1.0f);
	}

	/**
	 * For three options, the left, right and middle buttons are checked in that order, and at most
	 * one flag is set. The method always returns true.
	 */
	public boolean HUDPointerPressed(float x,float y,int pointer) {
		if(options.length == 1){
			if(Tool.getDistanceF(Global.halfScrW, Global.halfScrH + height/2 - 43, x, y) < 60){
				pressed[0] = true;
			}
		}else if(options.length == 2){
			if(Tool.getDistanceF(Global.halfScrW - width/4, Global.halfScrH + height/2 - 43, x, y) < 60){
				pressed[0] = true;
			}else if(Tool.getDistanceF(Global.halfScrW + width/4, Global.halfScrH + height/2 - 43, x, y) < 60){
				pressed[1] = true;
			}
		}else if(options.length == 3){
			if(Tool.getDistanceF(Global.halfScrW - width/3, Global.halfScrH + height/2 - 43, x, y) < 60){
				pressed[0] = true;
			}else if(Tool.getDistanceF(Global.halfScrW + width/3, Global.halfScrH + height/2 - 43, x, y) < 60){
				pressed[2] = true;
			}else if(Tool.getDistanceF(Global.halfScrW , Global.halfScrH + height/2 - 43, x, y) < 60){
				pressed[1] = true;
			}
		}
		return true;
	}

	public boolean HUDPointerReleased(float x,float y,int pointer) {
		// Once the fade-out has begun, the callback cannot fire a second time.
		if(!alphaAdd){
			return true;
		}
		if(options.length == 1){
			// Both the press and the release must fall on the same button for the callback to
			// fire.
			if(pressed[0] && Tool.getDistanceF(Global.halfScrW, Global.halfScrH + height/2 - 43, x, y) < 60){
				callback.callback(0);
				pressed[0] = false;
				alphaAdd = false;
			}
		}else if(options.length == 2){
			if(pressed[0] && Tool.getDistanceF(Global.halfScrW - width/4, Global.halfScrH + height/2 - 43, x, y) < 60){
				callback.callback(0);
				pressed[0] = false;
				alphaAdd = false;
			}else if(pressed[1] && Tool.getDistanceF(Global.halfScrW + width/4, Global.halfScrH + height/2 - 43, x, y) < 60){
				callback.callback(1);
				pressed[1] = false;
				alphaAdd = false;
			}
		}else if(options.length == 3){
			if(pressed[0] && Tool.getDistanceF(Global.halfScrW - width/3, Global.halfScrH + height/2 - 43, x, y) < 60){
				callback.callback(0);
				pressed[0] = false;
				alphaAdd = false;
			}else if(pressed[2] && Tool.getDistanceF(Global.halfScrW + width/3, Global.halfScrH + height/2 - 43, x, y) < 60){
				callback.callback(2);
				pressed[2] = false;
				alphaAdd = false;
			}else if(pressed[1] && Tool.getDistanceF(Global.halfScrW, Global.halfScrH + height/2 - 43, x, y) < 60){
				callback.callback(1);
				pressed[1] = false;
				alphaAdd = false;
			}
		}
		// Clears every flag, so a press that ends off its button does not stay highlighted.
		for(int i = 0; i < pressed.length; i++){
			pressed[i] = false;
		}
		return true;
	}

	/**
	 * Drags are consumed and do nothing.
	 */
	public boolean HUDPointerDragged(float x,float y,int pointer) {
		return true;
	}
}
