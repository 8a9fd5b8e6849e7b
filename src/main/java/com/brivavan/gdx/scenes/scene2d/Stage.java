package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * A w x h world seen by an orthographic camera centred on it, drawn through its own Graphics
 * (the batch the game paints with). Input events are not handled here (all return false).
 */
public class Stage extends InputAdapter {
	protected Group root = new Group();
	protected float height;
	protected OrthographicCamera camera;
	protected Graphics batch;
	private final Vector3 tmp = new Vector3();

	/**
	 * keepAspectRatio widens the shorter side so the world has the window's aspect ratio.
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		if (keepAspectRatio) {
			float aspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
			if (width / height < aspect) {
				width = height * aspect;
			} else {
				height = width / aspect;
			}
		}
		this.height = height;
		camera = new OrthographicCamera(width, height);
		camera.position.set(width / 2, height / 2, 0);
		camera.update();
		batch = new Graphics();
		batch.setScreen((int) width, (int) height);
		batch.setCamera(camera);
	}

	/** Window pixel (x, y), y downward, to world coordinates (y upward) through the camera. */
	public void toStageCoordinates(int x, int y, Vector2 out) {
		camera.unproject(tmp.set(x, y, 0));
		out.x = tmp.x;
		out.y = tmp.y;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public Graphics getSpriteBatch() {
		return batch;
	}

	public float getHeight() {
		return height;
	}

	/** Applies the camera (moved or zoomed since) to the batch and draws the root. */
	public void draw() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public void dispose() {
		batch.dispose();
	}
}
