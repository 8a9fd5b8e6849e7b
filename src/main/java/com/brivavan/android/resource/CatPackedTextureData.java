/*
 * Supplies a Texture with a Pixmap decoded from a byte range of a pack file. prepare() opens the
 * pack, skips to offset, reads length bytes, decodes them and, if a format was asked for, redraws
 * the image in that format. consumePixmap() hands the Pixmap over and clears prepared, so the next
 * upload, after a context loss for example, runs prepare() again.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Texture data decoded from length bytes (a png/jpg file) at offset in a pack file. Managed: the
 * texture is read again from the pack after a context loss.
 */
public class CatPackedTextureData implements TextureData {
	private FileHandle pack;
	private int offset, length;
	private boolean useMipMaps;
	/**
	 * The requested format, or null to keep the decoded one; prepare() replaces it with the actual
	 * format.
	 */
	private Format format;
	private Pixmap pixmap;
	private int width, height;
	private boolean prepared;

	public CatPackedTextureData(FileHandle pack, int offset, int length, boolean useMipMaps, Format format) {
		this.pack = pack;
		this.offset = offset;
		this.length = length;
		this.useMipMaps = useMipMaps;
		this.format = format;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void prepare() {
		byte[] bytes = new byte[length];
		DataInputStream din = new DataInputStream(pack.read());
		try {
			// skipNBytes throws EOFException if the pack ends before offset, and the catch below
			// turns that into a GdxRuntimeException.
			din.skipNBytes(offset);
			din.readFully(bytes);
		} catch (IOException e) {
			throw new GdxRuntimeException("Cannot read " + length + " bytes at " + offset + " of " + pack, e);
		} finally {
			try {
				din.close();
			} catch (IOException e) {
			}
		}
		pixmap = new Pixmap(bytes, 0, length);
		if (format != null && pixmap.getFormat() != format) {
			Pixmap p = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), format);
			// With blending off, pixels, alpha included, are copied rather than blended onto the
			// new pixmap.
			p.setBlending(Pixmap.Blending.None);
			p.drawPixmap(pixmap, 0, 0);
			pixmap.dispose();
			pixmap = p;
		}
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		format = pixmap.getFormat();
		prepared = true;
	}

	@Override
	public Pixmap consumePixmap() {
		Pixmap p = pixmap;
		pixmap = null;
		// Cleared so that the texture calls prepare() again before its next upload.
		prepared = false;
		return p;
	}

	@Override
	public boolean disposePixmap() {
		// True tells the texture to dispose the returned Pixmap after upload.
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		throw new GdxRuntimeException("Pixmap texture data has no custom data");
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
