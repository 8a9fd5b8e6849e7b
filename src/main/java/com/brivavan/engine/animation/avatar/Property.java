/*
 * Reads one name/value pair as two UTF strings, name first; both stay null until read is called.
 */
package com.brivavan.engine.animation.avatar;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 动画文件头中的一项属性：名字和值（如 ActionGroup.DEF_ENABLE_FREE_ROTATE）。
 */
public class Property {
	public String data_name;
	public String data_value;

	public void read(DataInputStream din) throws IOException {
		data_name = din.readUTF();
		data_value = din.readUTF();
	}
}
