/*
 * A debug helper that prints each public field value of an object to standard output, one per
 * line, with String[] fields expanded to one line per element. It also sets the libGDX log level
 * to debug.
 */
package com.brivavan.littlecommander2.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Field;

public class ObjectPrinter {
	
	public static void printObj(Object obj) {
		try {
			Gdx.app.setLogLevel(Application.LOG_DEBUG);
			Class objClass = obj.getClass();
			Field[] fs = objClass.getFields();
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].get(obj) instanceof String[]) {
					String[] strings = (String[]) fs[i].get(obj);
					for (int j = 0; j < strings.length; j++) {
						System.out.println(strings[j] + "");
					}
				} else
					System.out.println(fs[i].get(obj) + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
