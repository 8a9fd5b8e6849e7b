/*
 * Base callback whose overloads only set free to true, so an override that skips super leaves free
 * unchanged. The int constants form code groups 0–1, 10–12 and 20–22.
 */
package com.brivavan.engine.util;

public class Callback {
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	public static final int BUTTON0 = 10;
	public static final int BUTTON1 = 11;
	public static final int BUTTON2 = 12;
	public static final int SHOW = 20;
	public static final int HIDE = 21;
	public static final int DISMISS = 22;

	public boolean free;

	public void callback(int code) {
		free = true;
	}

	public void callback(Object obj) {
		free = true;
	}

	public void callback(int code, Object obj) {
		free = true;
	}

}
