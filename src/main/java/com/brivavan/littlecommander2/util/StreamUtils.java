/*
 * Serializes objects by reflecting over their public fields and writing them to a
 * DataOutputStream, and rebuilds them from a DataInputStream. Each field's wire type is chosen
 * from the runtime class of its current value: boxed numbers as themselves, String as modified
 * UTF-8, and byte[] as an int length followed by the bytes. Any other value, including null,
 * writes and reads nothing. The two-argument pair orders fields by name, while the String[] pair
 * uses exactly the names and order given in the array, so a stream must be read with the same
 * variant, class and name list it was written with.
 */
package com.brivavan.littlecommander2.util;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;

public class StreamUtils {

	/**
	 * Turns on per-field debug logging under the tag lc2.
	 */
	public static boolean LOG_ON = false;

	public static void write(DataOutputStream out, Object obj) {
		try {
			Class objClass = obj.getClass();
			Field[] fs = objClass.getFields();
			// Class.getFields returns fields in no set order, so sorting them by name gives the
			// writer and the reader the same sequence.
			fs = sort(fs);
			for (int i = 0; i < fs.length; i++) {
				// Primitive fields come back boxed, so an int field matches Integer here.
				Object property = fs[i].get(obj);
				if(LOG_ON) Gdx.app.debug("lc2", "write " + fs[i].getName() + " = " + property);
				if (property instanceof Long) {
					out.writeLong((Long) property);
				} else if (property instanceof Double) {
					out.writeDouble((Double) property);
				} else if (property instanceof Integer) {
					out.writeInt((Integer) property);
				} else if (property instanceof Float) {
					out.writeFloat((Float) property);
				} else if (property instanceof Short) {
					out.writeShort((Short) property);
				} else if (property instanceof Byte) {
					out.writeByte((Byte) property);
				} else if (property instanceof String) {
					out.writeUTF((String) property);
				} else if (property instanceof byte[]) {
					byte[] bo = (byte[]) property;
					out.writeInt(bo.length);
					out.write(bo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object read(DataInputStream in, Class clazz) {
		Object obj = null;
		try {
			// The class needs an accessible no-argument constructor. The new instance's default
			// values decide each field's type, so a String or byte[] field left null by the
			// constructor is skipped even if the writer sent it.
			obj = clazz.newInstance();

			Field[] fs = clazz.getFields();
			fs = sort(fs);
			for (int i = 0; i < fs.length; i++) {
				Object property = fs[i].get(obj);
				if(LOG_ON) Gdx.app.debug("lc2", "read " + fs[i].getName());
				if (property instanceof Long) {
					long v = in.readLong();
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
					fs[i].set(obj, v);
				} else if (property instanceof Double) {
					double v = in.readDouble();
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
					fs[i].set(obj, v);
				} else if (property instanceof Integer) {
					int v = in.readInt();
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
					fs[i].set(obj, v);
				} else if (property instanceof Float) {
					float v = in.readFloat();
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
					fs[i].set(obj, v);
				} else if (property instanceof Short) {
					short v = in.readShort();
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
					fs[i].set(obj, v);
				} else if (property instanceof Byte) {
					byte v = in.readByte();
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
					fs[i].set(obj, v);
				} else if (property instanceof String) {
					String v = in.readUTF();
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
					fs[i].set(obj, v);
				} else if (property instanceof byte[]) {
					byte[] v = readBytes(in, in.readInt());
					if(LOG_ON) Gdx.app.debug("lc2", " = " + v.length);
					fs[i].set(obj, v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static void write(DataOutputStream out, Object obj, String[] args) {
		try {
			Class objClass = obj.getClass();
			Field[] fs = objClass.getFields();
			// Fields are written in the order of args. A name that matches no public field writes
			// nothing and is logged only when LOG_ON is set.
			for (int i = 0; i < args.length; i++) {
				boolean sended = false;
				for (int k = 0; k < fs.length; k++) {
					if (fs[k].getName().equals(args[i])) {
						Object property = fs[k].get(obj);
						if(LOG_ON) Gdx.app.debug("lc2", "write " + fs[k].getName() + " = " + property);
						if (property instanceof Long) {
							out.writeLong((Long)property);
						} else if (property instanceof Double) {
							out.writeDouble((Double) property);
						} else if (property instanceof Integer) {
							out.writeInt((Integer) property);
						} else if (property instanceof Float) {
							out.writeFloat((Float) property);
						} else if (property instanceof Short) {
							out.writeShort((Short) property);
						} else if (property instanceof Byte) {
							out.writeByte((Byte) property);
						} else if (property instanceof String) {
							out.writeUTF((String) property);
						} else if (property instanceof byte[]) {
							byte[] bo = (byte[]) property;
							out.writeInt(bo.length);
							out.write(bo);
						}
						sended = true;
						break;
					}
				}
				if (!sended && LOG_ON)
					Gdx.app.debug("lc2", "未知变量：" + args[i] + "，发送失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object read(DataInputStream in, Class clazz, String[] args) {
		try {
			Object obj = clazz.newInstance();
			Field[] fs = clazz.getFields();

			// This call must receive the same names in the same order as the matching write call,
			// or later values are read into the wrong fields.
			for (int i = 0; i < args.length; i++) {
				boolean read = false;
				for (int k = 0; k < fs.length; k++) {
					if (fs[k].getName().equals(args[i])) {
						Object property = fs[k].get(obj);
						if(LOG_ON) Gdx.app.debug("lc2", "read " + fs[k].getName());
						if (property instanceof Long) {
							long v = in.readLong();
							if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
							fs[k].set(obj, v);
						} else if (property instanceof Double) {
							double v = in.readDouble();
							if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
							fs[k].set(obj, v);
						} else if (property instanceof Integer) {
							int v = in.readInt();
							if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
							fs[k].set(obj, v);
						} else if (property instanceof Float) {
							float v = in.readFloat();
							if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
							fs[k].set(obj, v);
						} else if (property instanceof Short) {
							short v = in.readShort();
							if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
							fs[k].set(obj, v);
						} else if (property instanceof Byte) {
							byte v = in.readByte();
							if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
							fs[k].set(obj, v);
						} else if (property instanceof String) {
							String v = in.readUTF();
							if(LOG_ON) Gdx.app.debug("lc2", " = " + v);
							fs[k].set(obj, v);
						} else if (property instanceof byte[]) {
							byte[] v = readBytes(in, in.readInt());
							if(LOG_ON) Gdx.app.debug("lc2", " ========================== " + v.length);
							fs[k].set(obj, v);
						}
						read = true;
						break;
					}
				}
				if (!read && LOG_ON)
					Gdx.app.debug("lc2", "未知变量：" + args[i] + "，读取失败！");
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * An exchange sort, done in place, that orders fields by ascending name. The returned array is
	 * the same one that was passed in.
	 */
	private static Field[] sort(Field[] fse) {
		Field[] fs = fse;
		for (int i = 0; i < fs.length; i++) {
			for (int j = i; j < fs.length; j++) {
				Field f1 = fs[i];
				Field f2 = fs[j];
				if (f1.getName().compareTo(f2.getName()) > 0) {
					fs[i] = f2;
					fs[j] = f1;
				}
			}
		}
		return fse;
	}

	/**
	 * Reads exactly length bytes, looping because read may return fewer bytes than asked for. A
	 * negative length throws IOException, and a stream that ends early throws EOFException.
	 */
	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		if (length < 0)
			throw new IOException("Invalid length: " + length);
		// Memory grows with the bytes actually received rather than being allocated from the
		// length prefix up front, with at most 8192 bytes read per call.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0)
				throw new EOFException();
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	private static boolean contains(String[] array, String str) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(str))
				return true;
		}
		return false;
	}
}
