package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The engine's scene2d actor: position, origin, rotation (degrees), scale and colour as public
 * fields, in the coordinates of its parent.
 */
public class Actor {
	public float x, y;
	public float originX, originY;
	public float rotation;
	public float scaleX = 1, scaleY = 1;
	public Color color = new Color(1, 1, 1, 1);

	/** Draws nothing; subclasses draw themselves. */
	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	/** The actor at (x, y) in this actor's coordinates; a plain actor has no area, so null. */
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}
}
