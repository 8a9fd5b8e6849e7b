package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;

/**
 * 提示信息: a message (colour labels allowed) wrapped to the width that Notify.paint centres,
 * blocking unless told otherwise.
 */
public class InfoNotify extends Notify {

	public InfoNotify(String info) {
		// Notify.paint starts wrapped lines at scrWidth/8, so the text gets the middle 3/4.
		splitMsg(info, Global.scrWidth - (Global.scrWidth >> 2));
	}

	public InfoNotify(String info, boolean blocking) {
		this(info);
		this.blocking = blocking;
	}
}
