/*
 * Base callback that carries an optional userData object; both callback overloads do nothing until
 * a subclass overrides them.
 */
package com.brivavan.engine.util;

public class CallBackLater {
	public Object userData;
	public CallBackLater() {}
	public CallBackLater(Object userData) {
		this.userData=userData;
	}
	public void callback(int code){}
	public void callback(Object obj){}
}
