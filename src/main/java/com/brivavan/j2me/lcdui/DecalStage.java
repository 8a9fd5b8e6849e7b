/*
 * Holds a list of decals drawn through one DecalBatch and a list of updaters run by update. render
 * submits every listed decal again on each call, updates the camera and flushes; clear empties
 * both lists.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.brivavan.engine.animation.normal.Frame;

import java.util.ArrayList;

public class DecalStage {
	
	public Frame frame;
	public ArrayList<Decal> decals = new ArrayList<Decal>();
	public ArrayList<Updater> updaters = new ArrayList<Updater>();

	private Camera cam;
	private int width,height;
	private DecalBatch db;
	
	public DecalStage(int width,int height) {
		this.width = width;
		this.height = height;
		// The camera sits at z 512 looking down -z with far 1000, so decals at z 0 are in view.
		cam = new OrthographicCamera(width, height);
		cam.near = 0.1f;
		cam.far = 1000f;
		cam.position.set(0, 0, 512);
		cam.direction.set(0, 0, -1);
		db = new DecalBatch(new CameraGroupStrategy(cam));
	}
	
	public DecalStage(int width,int height,Camera cam) {
		this.width = width;
		this.height = height;
		this.cam = cam;
		cam.near = 0.1f;
		cam.far = 1000f;
		// Keeps the given camera's x and y and moves only its depth.
		cam.position.set(cam.position.x, cam.position.y, 512);
		cam.direction.set(0, 0, -1);
		db = new DecalBatch(new CameraGroupStrategy(cam));
	}
	
	public void addDecal(Decal d){
		decals.add(d);
	}
	
	/**
	 * Makes one decal per frame module and adds it both to the stage and to the returned list.
	 * Each decal is centred on its module with y negated: location (10, 20) and size 40 by 30 give
	 * centre (30, -35). Additive mode blends source alpha with GL_ONE.
	 */
	public ArrayList<Decal> addFrame(Frame f,boolean addtive){
		this.frame = f;
		ArrayList<Decal> decalAdd = new ArrayList<Decal>();
		for (int j = 0; j < f.modules.length; j++) {
			Decal dec = Decal.newDecal(f.modules[j].width, f.modules[j].height, f.modules[j].textureRegion);
			dec.setPosition(f.locx[j]+f.modules[j].width/2, -f.locy[j]-f.modules[j].height/2, 0);
			dec.rotateZ(f.moduleFreeRotate[j]);
			if(addtive)
				dec.setBlending(GL20.GL_SRC_ALPHA, 1);
			decalAdd.add(dec);
			decals.add(dec);
		}
		return decalAdd;
	}
	
	public void render(){
		for(Decal d:decals){
			db.add(d);
		}
		cam.update();
		db.flush();
	}
	
	public void addUpdater(Updater up){
		updaters.add(up);
	}
	
	public void update(){
		for(Updater up:updaters)
			up.update();
	}
	
	public void clear(){
		decals.clear();
		updaters.clear();
	}
	
}
