/*
 * Holds one map tile's owner data, with a downloaded avatar cached as a file in external storage.
 * It also tracks a running power total for each of three forces. The higher of these decides the
 * leading force and is decayed by resetPower.
 */
package com.brivavan.littlecommander2.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataOutputStream;
import java.io.Serializable;

public class TileForces implements Serializable{
	
	public byte[] user_avatar = new byte[1];
	public Image avatar;
	public int user_id;
	public int id;
	public String user_nick = "";
	public int force;
	public float power0;
	public float power1;
	public float power2;
	public TileForces() {
		avatar=new Image();
		
	}
	public void initImage(){
		// libGDX creates a Texture only on the render thread, so loading is posted there. avatar
		// stays null when the nick is empty or the file fails to load.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				avatar=null;
				if(!user_nick.equals("")){
					try {
						avatar=Image.createImage(new Texture(Gdx.files.external("brivavan/littlecommander2/force/tile"+id)));
						avatar.setLinear();
					} catch (Exception e) {
						avatar=null;
					}
				}
				
			}
		});
	}
	public void saveAvatars(){
		try {
			FileHandle dir=Gdx.files.external("brivavan/littlecommander2/force/");
			if(!dir.exists()){
				dir.mkdirs();
			}
			Gdx.files.external("brivavan/littlecommander2/force/tile"+id);
			// write(false) replaces any earlier avatar file for this tile id.
			DataOutputStream dou=new DataOutputStream(Gdx.files.external("brivavan/littlecommander2/force/tile"+id).write(false));
			dou.write(user_avatar);
			dou.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void addPower(int force,float power){
		// A force id other than 0, 1 or 2 is ignored.
		if(force==0){
			power0+=power;
		}else if(force==1){
			power1+=power;
		}else if(force==2){
			power2+=power;
		}
	}
	public int getMaxPowerId(){
		// Ties go to the lower id, e.g. powers 5, 5, 3 give 0.
		int id=0;
		if(power0>=power1&&power0>=power2){
			id=0;
		}else if(power1>=power0&&power1>=power2){
			id=1;
		}else if(power2>=power0&&power2>=power1){
			id=2;
		}
		return id;
	}
	public void resetPower(){
		// Keeps 70% of the leader and zeroes the other two. With 10, 4, 4 the result is 7, 0, 0,
		// and the later checks then fail. With a tie of 5, 5, 0 the first branch wins, giving 3.5,
		// 0, 0.
		if(power0>=power1&&power0>=power2){
			power0*=0.7f;
			power1=0;
			power2=0;
		}
		if(power1>=power0&&power1>=power2){
			power1*=0.7f;
			power0=0;
			power2=0;
		}
		if(power2>=power0&&power2>=power1){
			power2*=0.7f;
			power0=0;
			power1=0;
		}
	}
}
