/*
 * Shows an information card about a destroyed target, chosen by id, and pauses the map while the
 * card is up. It slides in and out the same way as the daily reward card, advancing one slide step
 * per paint call. Releasing on the close button starts the slide-out. When the slide-out ends,
 * paint unpauses the map and frees the sprite, and for id 5 it also queues a radar support popup.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.lan.Lan;

public class DestroyNotification extends Notification{

	// slide-in offsets: drops from above, overshoots and settles
	private int[] menuOffset={-600,-550,-500,-450,-400,-350,-300,-250,-200,-150,-100,-50,0,10,20,30,40,50,40,30,20,10,0};
	private int menuOffsetIndex;
	private boolean menuIn;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean closePressed;
	private int id;
	private int rankLevel;
	
	public DestroyNotification(int id,int rankLevel) {
		super(1000000);

		this.id = id;
		this.rankLevel=rankLevel;
		menuIn=true;
		menuOffsetIndex=0;
		
		String lanSuffix = "";
		// Language values 1 and 2 both load the _CN card art, and any other value uses the art
		// with no suffix.
		if (Sys.lan != 0) {
			if (Sys.lan == 1) {
				lanSuffix = "_CN";
			} else if (Sys.lan == 2) {
				lanSuffix = "_CN";
			}
		}
		
		anim=new Playerr(Sys.spriteRoot+"UI_InfoCard_Destroy"+lanSuffix,true,true);
		area=anim.getFrame(0).getReformedCollisionAreas();
		
		// The map stays paused until paint finishes the slide-out.
		LSDefenseMapManager.instance.isPaused=true;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if(this.finished)return;
		
		g.setColor(0f,0f,0f,(0.5f*menuOffsetIndex/menuOffset.length));
		g.fillRect(0, 0, Global.scrWidth,Global.scrHeight);
		g.setColor(1f,1f,1f,1f);
		
		if(menuIn&&menuOffsetIndex<menuOffset.length-1)menuOffsetIndex+=2;
		else if(!menuIn&&menuOffsetIndex>0)menuOffsetIndex-=2;
		if(!menuIn&&menuOffsetIndex==0){
			finished=true;
			LSDefenseMapManager.instance.isPaused=false;
			clear();
			// Runs once, because finished is set above and paint returns at its first line from
			// then on.
			if(id==5){
				PopupNotification n=new PopupNotification(Lan.radarsupport);
				LSDefenseMapManager.toasts.add(n);
			}
			return;
		}
		
		anim.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH+menuOffset[menuOffsetIndex]);
		anim.getFrame(1).paintFrame(g, area[4].centerX(), area[4].centerY()+menuOffset[menuOffsetIndex], 0, false, closePressed?0.9f:1f, closePressed?0.9f:1f);
		// Card content is indexed by id: frame id+2 holds the picture and Lan.knowledge[id+8] its
		// text, so id 5 uses frame 7 and knowledge entry 13.
		anim.getFrame(id+2).paintFrame(g, Global.halfScrW, Global.halfScrH+menuOffset[menuOffsetIndex]);
		
		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.drawString(g, Lan.information, area[0].centerX(), area[0].centerY()+menuOffset[menuOffsetIndex], 3, 0x3D1700);
		
		// Chinese text is drawn 12 pixels lower than Japanese. English uses a smaller size and
		// token-based wrapping. Any other language type draws no body text.
		if(Lan.TYPE==Lan.TYPE_CN_ZH||Lan.TYPE==Lan.TYPE_CN_TW){
			LSDefenseGame.instance.font.setSize(18);
			LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.knowledge[id+8],area[3].centerX(),area[3].y+menuOffset[menuOffsetIndex]+12, 17, area[3].width, 39f);
		}else if(Lan.TYPE==Lan.TYPE_JP){
			LSDefenseGame.instance.font.setSize(18);
			LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.knowledge[id+8],area[3].centerX(),area[3].y+menuOffset[menuOffsetIndex], 17, area[3].width, 39f);
		}else if(Lan.TYPE==Lan.TYPE_EN){
			LSDefenseGame.instance.font.setSize(16);
			LSDefenseGame.instance.font.drawTokenMultiWithColor(g, Lan.knowledge[id+8],area[3].centerX(),area[3].y+menuOffset[menuOffsetIndex], 17, area[3].width, 39f);
		}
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

	}
	
	@Override
	public boolean HUDPointerPressed(float x, float y,int pointer) {
		if(area[4].contains(x, y))closePressed=true;
		
		return true;
	}
	
	@Override
	public boolean HUDPointerReleased(float x, float y,int pointer) {
		// The card closes whenever the release lands on the button, even if the press began
		// elsewhere; closePressed only affects how the button is drawn.
		if(area[4].contains(x, y)){
			menuIn=false;
			
		}
		closePressed=false;
		
		return true;
	}
	
	@Override
	public boolean HUDPointerDragged(float x, float y,int pointer) {
		return true;
	}
	

}
