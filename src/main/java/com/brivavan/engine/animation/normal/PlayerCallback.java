package com.brivavan.engine.animation.normal;

/** Called when a Playerr finishes its action. */
public interface PlayerCallback {
	public void callback();
}
