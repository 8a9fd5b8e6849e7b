/*
 * Keeps a tower's level, availability and eight module slots, where -1 marks an empty slot. The
 * three getters each sum one stat of every fitted module from ModuleBeans.datas and turn that
 * percent total into a fraction. save and read move the same fields in the same order.
 */
package com.brivavan.littlecommander2.bean;

import com.brivavan.engine.storage.DataBase;
import com.brivavan.littlecommander2.def.ModuleBeans;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TowerConfig {
	public int		level;
	public boolean	available;
	public int[] modules;
	
	public TowerConfig(){
		// Every slot starts empty at -1; read and save both walk exactly these eight slots.
		modules = new int[8];
		for(int i = 0; i < modules.length;i++){
			modules[i] = -1;
		}
	}
	
	/**
	 * Example: two fitted modules with att 10 and 15 give 25, returned as 0.25. Any slot value
	 * other than -1 must be a valid index into ModuleBeans.datas.
	 */
	public float getPowerAddPercent(){
		float ret = 0;
		for(int i = 0; i < modules.length;i++){
			// Empty slots are skipped because -1 is not a usable index.
			if(modules[i] == -1)continue;
			ret += ModuleBeans.datas[modules[i]].att;
		}
		return ret * 0.01f;
	}
	
	public float getSpeedAddPercent(){
		float ret = 0;
		for(int i = 0; i < modules.length;i++){
			if(modules[i] == -1)continue;
			ret += ModuleBeans.datas[modules[i]].speed;
		}
		return ret * 0.01f;
	}
	
	public float getRangeAddPercent(){
		float ret = 0;
		for(int i = 0; i < modules.length;i++){
			if(modules[i] == -1)continue;
			ret += ModuleBeans.datas[modules[i]].range;
		}
		return ret * 0.01f;
	}
	
	public void save(DataOutputStream dou) throws IOException{
		dou.writeBoolean(available);
		dou.writeInt(level);
		for(int i = 0;i < modules.length;i++){
			// Each id is written as a short, so ids must fit in 16 bits; -1 survives the round
			// trip because readShort sign-extends it.
			dou.writeShort(modules[i]);
		}
	}
	
	public void save(DataBase dataBase){
		dataBase.putBool(available);
		dataBase.putInt(level);
		for(int i = 0;i < modules.length;i++){
			dataBase.putShort(modules[i]);
		}
	}

	public void read(DataInputStream din) throws IOException{
		available = din.readBoolean();
		level = din.readInt();
		for(int i = 0;i < modules.length;i++){
			modules[i] = din.readShort();
		}
	}
}
