/*
 * Paints two faded copies of frame 8 of the given animation that sway horizontally and drift by
 * decreasing y offsets. Each call to paint advances the motion one step, so its speed follows the
 * paint rate.
 */
package com.brivavan.littlecommander2;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.util.CycleFloat;

public class SeaWave {
	private CycleFloat waveMoveX = new CycleFloat(20,-20, 0.5f,true,true);
	private CycleFloat waveMoveX2 = new CycleFloat(20,-20, 0.5f,true,false);
	private CycleFloat waveAlpha = new CycleFloat(0.98f,0f,0.02f);
	private CycleFloat waveAlpha2 = new CycleFloat(0.98f,0f,0.01f);
	
	public float x;
	public float y;
	private float waveMoveY;
	private float waveMoveY2;
	
	private Playerr anim;
	
	public SeaWave(float x, float y,Playerr anim){
		this.x = x;
		this.y = y;
		this.anim=anim;
		
		// Random start offsets keep separate waves from swaying in step.
		waveMoveX.value = Tool.getRandomIn(-20, 20);
		waveMoveX2.value = Tool.getRandomIn(-20, 20);
	}
	
	public void paint(Graphics g){
		g.setFilter(true);
		waveMoveX.step();
		waveMoveX2.step();
		
		waveAlpha.step();
		waveAlpha2.step();
		waveMoveY-=0.3f;
		waveMoveY2-=0.3f;
		
		// When a copy fades to zero, its alpha is clamped and its y offset restarts at 0.
		if(waveAlpha.value<=0){
			waveMoveY=0;
			waveAlpha.value=0;
		}
		if(waveAlpha2.value<=0){
			waveMoveY2=0;
			waveAlpha2.value=0;
		}
		
		g.setColor(1.0f,1.0f,1.0f,waveAlpha2.value);
		anim.getFrame(8).paintFrame(g, x+waveMoveX2.value, y+waveMoveY2);
		g.setColor(1.0f,1.0f,1.0f,waveAlpha.value);
		anim.getFrame(8).paintFrame(g, x+waveMoveX.value, y+waveMoveY);
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		g.setFilter(false);
	}
}
