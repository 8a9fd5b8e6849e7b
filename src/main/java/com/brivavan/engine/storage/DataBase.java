/*
 * Put and write calls only append to an in-memory buffer, and storeRec is the sole point that
 * writes the file. getRec and getCrackedRec reread the file on every call, so nothing read is
 * cached. With antiCrack set, the file holds the content followed by its digest, and the checked
 * read splits the last 16 bytes off again.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.CatMD5;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 一条持久记录（类似J2ME的RMS），存在本地存储的 folder + recordName 文件里。
 * put*和write*按DataOutputStream的格式往记录里追加，storeRec()写盘，getRec()读回，读取方用DataInputStream。
 * setAntiCrack(true)：storeRec()在内容后附上它的16字节MD5；文件在外面被改过，isLegal()就为false，
 * getCrackedRec()只返回校验通过的内容。
 */
public class DataBase {
	public String folder;
	public String recordName;
	public boolean antiCrack;
	/**
	 * Never reset, so each storeRec writes every value appended since the object was created.
	 */
	private ByteArrayOutputStream bou = new ByteArrayOutputStream();
	private DataOutputStream dou = new DataOutputStream(bou);

	public DataBase(String folder, String recordName) {
		this.folder = folder;
		this.recordName = recordName;
	}

	public void setAntiCrack(boolean antiCrack) {
		this.antiCrack = antiCrack;
	}

	private FileHandle file() {
		return Gdx.files.local(folder + recordName);
	}

	public boolean exists() {
		return file().exists();
	}

	/** 存盘的原样字节，没有记录时为null。 */
	public byte[] getRec() {
		return exists() ? file().readBytes() : null;
	}

	/** 防修改记录的内容（去掉摘要），没有记录或校验不过时为null。 */
	public byte[] getCrackedRec() {
		byte[] rec = getRec();
		// A file shorter than a digest cannot carry one. A file of exactly 16 bytes yields empty
		// content if those bytes match the MD5 of nothing.
		if (rec == null || rec.length < 16)
			return null;
		byte[] data = Arrays.copyOf(rec, rec.length - 16);
		// This check runs whether or not antiCrack is set. A record stored without a digest passes
		// only if its last 16 bytes happen to equal the MD5 of the rest.
		if (!Arrays.equals(CatMD5.getMD5(data), Arrays.copyOfRange(rec, rec.length - 16, rec.length)))
			return null;
		return data;
	}

	public boolean isLegal() {
		return getCrackedRec() != null;
	}

	public void storeRec() {
		byte[] data = bou.toByteArray();
		if (antiCrack) {
			byte[] md5 = CatMD5.getMD5(data);
			// Example: 10 bytes of data become 26, with the digest at indexes 10 to 25.
			data = Arrays.copyOf(data, data.length + 16);
			System.arraycopy(md5, 0, data, data.length - 16, 16);
		}
		// Passing false overwrites the file instead of appending to it.
		file().writeBytes(data, false);
	}

	public void writeBoolean(boolean v) {
		try {
			// Writes into a ByteArrayOutputStream do not throw, so the empty catch here and in the
			// other plain writers only satisfies the checked signature.
			dou.writeBoolean(v);
		} catch (IOException e) {
		}
	}

	public void writeByte(int v) {
		try {
			dou.writeByte(v);
		} catch (IOException e) {
		}
	}

	public void writeInt(int v) {
		try {
			dou.writeInt(v);
		} catch (IOException e) {
		}
	}

	public void writeLong(long v) {
		try {
			dou.writeLong(v);
		} catch (IOException e) {
		}
	}

	public void writeFloat(float v) {
		try {
			dou.writeFloat(v);
		} catch (IOException e) {
		}
	}

	public void writeUTF(String v) {
		try {
			dou.writeUTF(v);
		} catch (IOException e) {
			// DataOutputStream rejects strings whose modified UTF-8 form exceeds 65535 bytes; that
			// failure surfaces here as IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	public void putBool(boolean v) {
		writeBoolean(v);
	}

	/**
	 * The put methods produce the same stream format as the write methods; putShort writes two
	 * bytes.
	 */
	public void putByte(byte v) {
		writeByte(v);
	}

	public void putShort(int v) {
		try {
			dou.writeShort(v);
		} catch (IOException e) {
		}
	}

	public void putInt(int v) {
		writeInt(v);
	}

	public void putFloat(float v) {
		writeFloat(v);
	}

	public void putUTF(String v) {
		writeUTF(v);
	}
}
