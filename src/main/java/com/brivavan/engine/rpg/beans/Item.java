/*
 * Keeps a count for a named item. As a Calcable returned by ScFuncLib.getCalcable, script
 * arithmetic changes the count through setValue, add, sub, mul and div. read loads only the name,
 * and toString prints the name, an x and the count.
 */
package com.brivavan.engine.rpg.beans;

import com.brivavan.engine.script.bean.Calcable;

import java.io.DataInputStream;
import java.io.IOException;

public class Item implements Calcable{
	public int id;
	public String name;
	private int sum;

	public Item(int id){
		this.id = id;
	}
	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public int getValue() {
		return this.sum;
	}
	public void setValue(int number) {
		this.sum = number;
	}
	public void add(int i) {
		this.sum += i;
	}
	public void sub(int i) {
		this.sum -= i;
	}
	public void mul(int i) {
		this.sum *= i; 
	}
	public void div(int i) {
		// A zero divisor throws ArithmeticException, as with any int division.
		this.sum /= i;
	}

	public String toString() {
		return name + "x" + sum;
	}
	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
	}
}
