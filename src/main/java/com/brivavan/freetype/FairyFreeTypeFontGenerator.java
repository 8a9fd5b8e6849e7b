package com.brivavan.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeType;
import com.badlogic.gdx.utils.Disposable;

/**
 * Opens a font file as a FreeType face; FairyFreeType renders its glyphs from face.
 */
public class FairyFreeTypeFontGenerator implements Disposable {
	public FreeType.Library library;
	public FreeType.Face face;

	public FairyFreeTypeFontGenerator(FileHandle font) {
		library = FreeType.initFreeType();
		face = library.newFace(font, 0);
	}

	public void dispose() {
		face.dispose();
		library.dispose();
	}
}
