/*
 * Base libGDX ApplicationListener that owns a pannable, zoomable world stage (root), a HUD stage
 * and any extra stages, with all input routed through one MultiInputProcessor. create() builds
 * both stages as subclasses that convert raw touches and forward them to this class's touch
 * methods or the pHUD hooks. The touch methods flip y, keep per-pointer state in fixed arrays,
 * drive drag panning, and then call the overridable p* hooks. Each render() frame steps the game,
 * eases scale toward targetPinchZoom and the camera toward targetPosition, draws root, HUD and the
 * extra stages, and then sleeps to hold the fps target. Subclasses must implement
 * initGameSettings, which runs before any stage exists, and render(Graphics).
 */
package com.brivavan.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.ActionGroup;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.gdx.scenes.scene2d.Group;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.util.ScreenCapture;

import java.io.IOException;
import java.util.Vector;

public abstract class StageApplicationAdapter implements ApplicationListener {
	/**
	 * Static handle set by the constructor, so it points at the most recently constructed adapter.
	 */
	public static StageApplicationAdapter instance;
	public CatStage root;
	public CatStage HUD;
	private MultiInputProcessor multiInputProcessor = new MultiInputProcessor();
	public OrthographicCamera camera;

	public OrthographicCamera HUDCamera;
	/**
	 * Read only when create() builds the two stages, so it must be set before create() runs.
	 */
	public static boolean keepAspectRatio = false;

	public static boolean LOG_FPS;
	/**
	 * Magnification of the world view; setScreenScale sets camera.zoom to its reciprocal, so scale
	 * 2 gives zoom 0.5.
	 */
	public float scale = 1;
	/**
	 * Device-pixel offsets recomputed whenever the camera moves or the scale changes, and handed
	 * with scale to root's batch.
	 */
	public int screenOffsetX;
	public int screenOffsetY;
	/**
	 * True from moveCamera until render() snaps the camera onto targetPosition.
	 */
	private boolean movingCamera;
	public Vector2 targetPosition = new Vector2();
	private float camLineSpeed;
	/**
	 * World rectangle that the visible area is held inside while limitRect is true; set through
	 * setLimitRect.
	 */
	public int limitX;
	public int limitY;
	public int limitWidth;
	public int limitHeight;

	private boolean limitRect = true;

	public static int renderTimes = 0;

	/**
	 * Extra stages, drawn after the HUD in insertion order each frame and registered for input by
	 * addStage.
	 */
	public Vector<Stage> stages = new Vector<Stage>();

	private int fps = 60;
	/**
	 * Milliseconds per frame from integer division: 60 fps gives 16 ms.
	 */
	private int dur = 1000 / fps;
	private long lastTime;
	private long lastFpsTime;

	/**
	 * Pointer ids at or above this are ignored by every touch handler; the three arrays below take
	 * their length from its initial value of 10.
	 */
	public int maxPointsSum = 10;
	public Vector2[] downPoints = new Vector2[maxPointsSum];
	/**
	 * Last sample of each pointer in camera-shifted coordinates; touchDragged pans by the
	 * difference from this sample.
	 */
	public Vector2[] dragPoints = new Vector2[maxPointsSum];// 拖动位移计算用
	/**
	 * Set to the press position on touchDown and to the camera-shifted position while dragging;
	 * zeroed on release.
	 */
	public Vector2[] pointsStatus = new Vector2[maxPointsSum];
	public Vector2 downPt;
	public Vector2 dragPt;
	public Vector2 upPt;
	/**
	 * Number of pointers currently down; touchUp never lets it drop below zero.
	 */
	public int currPoints;
	private int lastPointer;
	public boolean enablePinchZoom;
	public boolean enableDrag;
	public boolean xDrag = true;
	public boolean yDrag = true;
	/**
	 * Scale captured when a second pointer goes down; the pinch ratio multiplies it.
	 */
	public float startScale;
	public float pinchSpeed = 0.025f;
	public float maxPinchZoom = 5;
	public float minPinchZoom = 1;
	/**
	 * Scale that render() eases toward, a step per frame.
	 */
	public float targetPinchZoom = 1;

	public StageApplicationAdapter() {
		// Object arrays start filled with null, and the touch handlers call set() on elements
		// directly, so every slot needs a vector up front.
		for (int i = 0; i < downPoints.length; i++) {
			downPoints[i] = new Vector2();
		}
		for (int i = 0; i < dragPoints.length; i++) {
			dragPoints[i] = new Vector2();
		}
		for (int i = 0; i < pointsStatus.length; i++) {
			pointsStatus[i] = new Vector2();
		}

		downPt = new Vector2();
		dragPt = new Vector2();
		upPt = new Vector2();

		instance = this;
	}

	@Override
	public void create() {
		// Runs before the stages are built, because their construction reads keepAspectRatio and
		// the Global sizes.
		initGameSettings();
		root = new CatStage(Global.scrWidth, Global.scrHeight, keepAspectRatio) {
			// Scratch vectors reused for every event of this stage, so a touch allocates nothing.
			final Vector2 point = new Vector2();
			final Vector2 coords = new Vector2();

			@Override
			public boolean keyDown(int keycode) {
				// The adapter sees the key first; the stage's own handling decides the return
				// value.
				StageApplicationAdapter.this.keyDown(keycode);
				return super.keyDown(keycode);
			}

			@Override
			public boolean keyTyped(char character) {
				StageApplicationAdapter.this.keyTyped(character);
				return super.keyTyped(character);
			}

			@Override
			public boolean keyUp(int keycode) {
				StageApplicationAdapter.this.keyUp(keycode);
				return super.keyUp(keycode);
			}

			@Override
			public final boolean touchDown(int x, int y, int pointer, int button) {
				if (pointer >= maxPointsSum) {
					return false;
				}
				// Refreshes the camera matrices before converting, since drag panning or zooming
				// may have moved the camera since its last update.
				StageApplicationAdapter.this.camera.update();
				this.toStageCoordinates(x, y, coords);
				// Screen point goes to stage coordinates and then into root's child space;
				// touchDown then flips y.
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.touchDown(point.x, point.y, pointer);
				return false;
			}

			@Override
			public final boolean touchDragged(int x, int y, int pointer) {
				if (pointer >= maxPointsSum) {
					return false;
				}
				StageApplicationAdapter.this.camera.update();
				this.toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.touchDragged(point.x, point.y, pointer);
				return false;
			}

			@Override
			public final boolean touchUp(int x, int y, int pointer, int button) {
				if (pointer >= maxPointsSum) {
					return false;
				}
				StageApplicationAdapter.this.camera.update();
				this.toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.touchUp(point.x, point.y, pointer);
				return false;
			}
		};
		this.camera = root.getCamera();
		this.targetPosition.set(camera.position.x, camera.position.y);

		// HUD stage; its handlers convert with the world camera and root, as the root handlers do,
		// then flip y against Global.HUDHeight and call the pHUD hooks.
		HUD = new CatStage(Global.HUDWidth, Global.HUDHeight, keepAspectRatio) {
			final Vector2 point = new Vector2();
			final Vector2 coords = new Vector2();

			@Override
			public final boolean touchDown(int x, int y, int pointer, int button) {
				if (pointer >= maxPointsSum) {
					return false;
				}
				StageApplicationAdapter.this.camera.update();
				this.toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				pHUDToucDown(point.x, Global.HUDHeight - point.y,
						pointer);
				return false;
			}

			@Override
			public final boolean touchDragged(int x, int y, int pointer) {
				if (pointer >= maxPointsSum) {
					return false;
				}
				StageApplicationAdapter.this.camera.update();
				this.toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				pHUDTouchDragged(point.x, Global.HUDHeight - point.y,
						pointer);
				return false;
			}

			@Override
			public final boolean touchUp(int x, int y, int pointer, int button) {
				if (pointer >= maxPointsSum) {
					return false;
				}
				StageApplicationAdapter.this.camera.update();
				this.toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				pHUDTouchUp(point.x, Global.HUDHeight - point.y, pointer);
				return false;
			}
		};
		HUDCamera = HUD.getCamera();
		// Centres the HUD camera so its view spans x from 0 and reaches up to Global.scrHeight at
		// the top edge.
		HUDCamera.position.x = Global.halfHUDW;
		HUDCamera.position.y = Global.scrHeight - Global.halfHUDH;

		Gdx.input.setInputProcessor(multiInputProcessor);

		// Registration order is HUD, root, then the gesture detector.
		registerInputProcessor(HUD);
		registerInputProcessor(root);

		registerInputProcessor(new GestureDetector(
				new GestureDetector.GestureAdapter() {
					@Override
					public boolean zoom(float initialDistance, float distance) {
						if (enablePinchZoom) {
							// Ratio of finger spread to its starting spread, applied to the scale
							// at the second press: startScale 1, spread 200 to 300 gives 1.5; a
							// spread of 1200 gives 6, clamped to maxPinchZoom 5.
							targetPinchZoom = startScale * distance
									/ initialDistance;
							if (targetPinchZoom > maxPinchZoom) {
								targetPinchZoom = maxPinchZoom;
							} else if (targetPinchZoom < minPinchZoom) {
								targetPinchZoom = minPinchZoom;
							}
						}
						return false;
					}

				}));

		// The default limit is exactly one screen, which also makes minPinchZoom 1 and computes
		// the first offsets.
		setLimitRect(0, 0, Global.scrWidth, Global.scrHeight);
	}

	public abstract void initGameSettings();

	public void registerInputProcessor(InputProcessor processor) {
		multiInputProcessor.registerInputProcessor(processor);
	}

	public void unregisterInputProcessor(InputProcessor processor) {
		multiInputProcessor.unregisterInputProcessor(processor);
	}

	public void setScreenScale(float scale) {
		this.scale = scale;
		// The camera zooms opposite to scale; the clamp and offsets are then redone for the new
		// view size.
		camera.zoom = 1 / scale;
		this.setScreenOffset();
	}

	public void setScreenOffset() {
		if (limitRect) {
			// Camera centre bounds that keep the view inside the limit rectangle. Example with
			// scrWidth 800, scale 1, limitX 0, limitWidth 1600: X1 = 400, leftSpace = 400, X2 =
			// 1200. With scrHeight 480, limitY 0, limitHeight 960: Y1 = 240, Y2 = -240, so limitY
			// runs downward from the top of the screen.
			float camLimitX1 = Global.scrWidth / 2 / scale + limitX;
			float leftSpace = limitX + limitWidth / 2 - camLimitX1;
			float camLimitX2 = limitX + leftSpace + limitWidth / 2;
			float camLimitY1 = Global.scrHeight - Global.scrHeight / 2 / scale
					- limitY;
			float camLimitY2 = camLimitY1
					- (limitHeight - Global.scrHeight / scale);

			if (camera.position.x < camLimitX1) {
				camera.position.x = camLimitX1;
			} else if (camera.position.x > camLimitX2) {
				camera.position.x = camLimitX2;
			}

			if (camera.position.y > camLimitY1) {
				camera.position.y = camLimitY1;
			} else if (camera.position.y < camLimitY2) {
				camera.position.y = camLimitY2;
			}
		}

		// Camera displacement from the screen centre is turned from world units into device pixels
		// (DEV_WIDTH / scrWidth) and then scaled; at scale 1 with the camera centred the offset is
		// 0, at scale 2 it is -DEV_WIDTH/2. The int cast truncates toward zero.
		screenOffsetX = Global.DEV_WIDTH
				/ 2
				- (int) (Global.DEV_WIDTH / 2 * scale + (camera.position.x - Global.scrWidth / 2)
						* Global.DEV_WIDTH / Global.scrWidth * scale);
		screenOffsetY = Global.DEV_HEIGHT
				/ 2
				- (int) (Global.DEV_HEIGHT / 2 * scale + (camera.position.y - Global.scrHeight / 2)
						* Global.DEV_HEIGHT / Global.scrHeight
						* scale);
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale,
				scale);
	}

	@Deprecated
	public Rectangle getScreenRectangle() {
		// Bounds are built from the root height and the limit size only; limitX and limitY are not
		// used.
		float zoom = camera.zoom;
		float stageHt = root.getHeight();
		float oneScreen = Global.scrHeight * zoom;
		float left = Global.halfScrW * zoom;
		float right = limitWidth - Global.halfScrW * zoom;
		float top = stageHt - oneScreen / 2;
		float bottom = stageHt - limitHeight + oneScreen / 2;
		return new Rectangle(left, top, right - left, bottom - top);
	}

	public float getBottom() {
		float zoom = camera.zoom;
		float stageHt = root.getHeight();
		float oneScreen = Global.scrHeight * zoom;
		// Lowest camera centre y for the limit: stage height 480, limitHeight 960, scrHeight 480
		// and zoom 1 give 480 - 960 + 240 = -240.
		float bottom = stageHt - limitHeight + oneScreen / 2;
		return bottom;
	}

	public float getTop() {
		float zoom = camera.zoom;
		float stageHt = root.getHeight();
		// Stage height 480 at zoom 1 gives 240.
		float top = stageHt - Global.scrHeight * zoom / 2;
		return top;
	}

	public void setZoomCenterY(int game, int hud) {
		float x = camera.position.x;
		float zoom = camera.zoom;

		float bottom = getBottom();
		// Keeps camera x and picks the y formula by zoom. Example with zoom 0.5, game 300, hud
		// 100, bottom -240: 300 - 100·0.25 - 240 = 35. The result still goes through the clamp in
		// _setCameraPos.
		if (zoom <= 1) {
			_setCameraPos(x, game - hud * zoom * zoom + bottom);
		} else {
			_setCameraPos(x, game / zoom - hud + bottom);
		}
	}

	public Vector2 convertPt2HUD(float x, float y) {
		// Returns a fresh vector each call, measured from the visible area's left edge and divided
		// by zoom: halfScrW 400, zoom 0.5, camera x 600 put the left edge at 400, so x 500 maps to
		// 200.
		Vector2 hud = new Vector2();
		float camLeftX = Global.halfScrW * camera.zoom;
		float canLeftY = Global.scrHeight - Global.halfScrH * camera.zoom;

		hud.x = (x - (camera.position.x - camLeftX)) / camera.zoom;
		hud.y = (camera.position.y - canLeftY + y) / camera.zoom;

		return hud;
	}

	public Vector2 convertHUD2Pt(float hudx, float hudy) {
		Vector2 pt = new Vector2();
		float camLeftX = Global.halfScrW * camera.zoom;
		float canLeftY = Global.scrHeight - Global.halfScrH * camera.zoom;

		// Exact inverse of convertPt2HUD on both axes for the same camera state.
		pt.x = hudx * camera.zoom + (camera.position.x - camLeftX);
		pt.y = hudy * camera.zoom - (camera.position.y - canLeftY);
		return pt;
	}

	public void moveCamera(float x, float y, float lineSpeed) {
		targetPosition.x = x;
		// Takes y in HUD orientation and flips it into camera y; the target is clamped here, and
		// render() then moves the camera camLineSpeed toward it each frame.
		targetPosition.y = Global.HUDHeight - y;
		movingCamera = true;
		camLineSpeed = lineSpeed;

		if (limitRect) {
			float camLimitX1 = Global.scrWidth / 2 / scale + limitX;
			float leftSpace = limitX + limitWidth / 2 - camLimitX1;
			float camLimitX2 = limitX + leftSpace + limitWidth / 2;
			float camLimitY1 = Global.scrHeight - Global.scrHeight / 2 / scale
					- limitY;
			float camLimitY2 = camLimitY1
					- (limitHeight - Global.scrHeight / scale);

			if (targetPosition.x < camLimitX1) {
				targetPosition.x = camLimitX1;
			} else if (targetPosition.x > camLimitX2) {
				targetPosition.x = camLimitX2;
			}

			if (targetPosition.y > camLimitY1) {
				targetPosition.y = camLimitY1;
			} else if (targetPosition.y < camLimitY2) {
				targetPosition.y = camLimitY2;
			}
		}
	}

	public void setCameraPos(float x, float y) {
		// Immediate jump; y is flipped against Global.HUDHeight, and the clamp and offsets follow
		// in _setCameraPos.
		_setCameraPos(x, Global.HUDHeight - y);
	}

	/**
	 * Takes camera coordinates directly, so callers that already work in camera y, such as
	 * render() and setZoomCenterY, use it without the flip.
	 */
	public void _setCameraPos(float x, float y) {
		if (!movingCamera) {
			targetPosition.set(camera.position.x, camera.position.y);
		}
		camera.position.x = x;
		camera.position.y = y;
		if (limitRect) {
			float camLimitX1 = Global.scrWidth / 2 / scale + limitX;
			float leftSpace = limitX + limitWidth / 2 - camLimitX1;
			float camLimitX2 = limitX + leftSpace + limitWidth / 2;
			float camLimitY1 = Global.scrHeight - Global.scrHeight / 2 / scale
					- limitY;
			float camLimitY2 = camLimitY1
					- (limitHeight - Global.scrHeight / scale);

			if (camera.position.x < camLimitX1) {
				camera.position.x = camLimitX1;
			} else if (camera.position.x > camLimitX2) {
				camera.position.x = camLimitX2;
			}

			if (camera.position.y > camLimitY1) {
				camera.position.y = camLimitY1;
			} else if (camera.position.y < camLimitY2) {
				camera.position.y = camLimitY2;
			}
		}
		screenOffsetX = Global.DEV_WIDTH
				/ 2
				- (int) (Global.DEV_WIDTH / 2 * scale + (camera.position.x - Global.scrWidth / 2)
						* Global.DEV_WIDTH / Global.scrWidth * scale);
		screenOffsetY = Global.DEV_HEIGHT
				/ 2
				- (int) (Global.DEV_HEIGHT / 2 * scale + (camera.position.y - Global.scrHeight / 2)
						* Global.DEV_HEIGHT / Global.scrHeight
						* scale);

		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale,
				scale);
	}

	public Vector3 getCameraPos() {
		// Returns the camera's own vector, so writing to it moves the camera without any clamp or
		// offset update.
		return camera.position;
	}

	public boolean keyDown(int keycode) {

		pKeyDown(convertKeyCode(keycode));

		return false;
	}

	public boolean keyTyped(char character) {

		pKeyTyped(character);

		return false;
	}

	public boolean keyUp(int keycode) {

		int convertKeyCode = convertKeyCode(keycode);

		pKeyUp(convertKeyCode);

		// Debug keys on desktop only: M prints animation and texture memory use, and C writes a
		// screenshot named by the current time in milliseconds; a failed write is only printed.
		if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
			if (convertKeyCode == Keys.M) {
				ActionGroup.printMemoryUse();
				TextureManager.printMemoryUse();
			} else if (convertKeyCode == Keys.C) {
				try {
					ScreenCapture.makeCapturePC("C:/libgdx/"
							+ System.currentTimeMillis() + ".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	public int convertKeyCode(int keycode) {

		// DEL becomes BACK, three raw codes become MENU, HOME and SEARCH, and every other code
		// passes through unchanged.
		if (keycode == Keys.DEL) {
			keycode = Keys.BACK;
		} else if (keycode == 244) {
			keycode = Keys.MENU;
		} else if (keycode == 245) {
			keycode = Keys.HOME;
		} else if (keycode == 246) {
			keycode = Keys.SEARCH;
		}

		return keycode;
	}

	/**
	 * Empty hooks for subclasses; they receive the converted key codes.
	 */
	public void pKeyDown(int keyCode) {
	}

	public void pKeyTyped(char character) {
	}

	public void pKeyUp(int keyCode) {
	}

	public void setEnableLimitRect(boolean limitRect) {
		this.limitRect = limitRect;
	}

	public void setLimitRect(int x, int y, int width, int height) {
		this.limitX = x;
		this.limitY = y;
		this.limitWidth = width;
		this.limitHeight = height;

		// Float division: scrWidth 800 with limitWidth 1600 gives 0.5, so zooming fully out shows
		// the whole limit width. A later setLimitRect replaces any minimum set by
		// setPinchZoomSettings.
		minPinchZoom = (float) Global.scrWidth / limitWidth;

		setScreenOffset();
	}

	public void addStage(Stage stage) {
		// The stage is drawn each frame after the HUD and also receives input.
		stages.add(stage);
		registerInputProcessor(stage);
	}

	public void removeStage(Stage stage) {
		stages.remove(stage);
		unregisterInputProcessor(stage);
	}

	@Override
	public void dispose() {
		// Only root and HUD are disposed here before the application is asked to exit.
		root.dispose();
		HUD.dispose();
		Gdx.app.exit();
	}

	/**
	 * Called right after root.draw() with root's batch; renderHUD is the HUD counterpart.
	 */
	public abstract void render(Graphics g);

	public void afterRender() {
	}
	
	public void afterRenderHUD() {

	}

	/**
	 * Returning true skips all easing and drawing for the frame.
	 */
	public boolean preRender() {
		return false;
	}

	public void step() {

	}

	@Override
	public void render() {

		this.step();

		// preRender() returning true skips drawing; frame pacing still runs
		if (!this.preRender()) {
			GL20 gl = Gdx.graphics.getGL20();
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

			gl.glEnable(GL20.GL_BLEND);

			// Step size grows with scale and never uses a scale below 0.5: at scale 2 it is 0.05
			// per frame. Once the gap is within one step, the scale snaps onto the target.
			float pinchSpeed = this.pinchSpeed * (scale < 0.5f ? 0.5f : scale);
			if (Math.abs(targetPinchZoom - scale) > pinchSpeed) {

				scale += targetPinchZoom > scale ? pinchSpeed : -pinchSpeed;

				setScreenScale(scale);
			} else {
				if (targetPinchZoom != scale) {
					setScreenScale(targetPinchZoom);
				}
			}

			if (targetPosition.x != camera.position.x
					|| targetPosition.y != camera.position.y) {
				// Each frame moves one speed step toward the target; once within camLineSpeed, the
				// camera snaps onto it and movingCamera clears.
				float[] speed = Tool.calcSpeed(camera.position.x, camera.position.y,
						targetPosition.x, targetPosition.y, camLineSpeed);
				this._setCameraPos(camera.position.x + speed[0], camera.position.y
						+ speed[1]);
				if (Tool.getDistance(camera.position.x, camera.position.y,
						targetPosition.x, targetPosition.y) <= camLineSpeed) {
					this._setCameraPos(targetPosition.x, targetPosition.y);
					movingCamera = false;
				}
			}

			renderTimes = 0;

			root.draw();
			render(root.getSpriteBatch());
			afterRender();

			renderTimes = 0;

			HUD.draw();
			renderHUD(HUD.getSpriteBatch());
			afterRenderHUD();
			
			for (int i = 0; i < stages.size(); i++) {
				stages.get(i).draw();
			}
		}

		// Elapsed time runs from the end of the previous frame, so only the remainder of the
		// budget is slept: with 16 ms and a 10 ms frame it sleeps 6 ms, and an overrun sleeps 1
		// ns. lastTime starts at 0, so the first frame never waits. A zero or negative fps skips
		// pacing.
		long dur = System.currentTimeMillis() - lastTime;
		if (this.fps > 0) {
			if (dur < this.dur) {
				try {
					Thread.sleep(this.dur - dur);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Thread.sleep(0, 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		lastTime = System.currentTimeMillis();

		// lastFpsTime starts at 0, so with LOG_FPS set the first log comes on the first frame and
		// later ones about every 10 seconds.
		if (LOG_FPS && System.currentTimeMillis() - lastFpsTime > 10 * 1000) {

			Gdx.app.debug("cat-engine",
					"fps=" + Gdx.graphics.getFramesPerSecond());

			lastFpsTime = System.currentTimeMillis();
		}

	}

	public void renderHUD(Graphics g) {

	}

	public int getFps() {
		return fps;
	}

	public int getDuration() {
		return dur;
	}

	public void setFps(int fps) {
		this.fps = fps;
		// fps 0 gives a 0 ms duration instead of a division by zero.
		dur = (fps == 0) ? 0 : 1000 / fps;
	}

	@Override
	public void resize(final int width, final int height) {

		Global.setDevSize(width, height);

		// Reapplying the current scale redoes zoom, clamp and offsets against the new device size.
		this.setScreenScale(scale);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	public final boolean touchDown(float x, float y, int pointer) {
		if (pointer >= maxPointsSum) {
			return false;
		}

		// The second simultaneous pointer records startScale, the base for the gesture zoom ratio.
		currPoints++;
		if (currPoints >= 2) {
			startScale = scale;
		}

		// Flips y so the stored points and hooks use y-up screen coordinates.
		y = Global.scrHeight - y;

		downPt.set(x, y);
		downPoints[pointer].set(x, y);
		// Stores the point shifted by the camera's distance from the screen centre, the same space
		// touchDragged samples in.
		dragPoints[pointer].set(x - (camera.position.x - Global.scrWidth / 2),
				(camera.position.y - Global.scrHeight / 2) + y);
		pointsStatus[pointer].set(x, y);
		return pTouchDown(x, y, pointer);
	}

	public void pHUDToucDown(float x, float y, int pointer) {

	}

	public final boolean touchDragged(float x, float y, int pointer) {
		if (pointer >= maxPointsSum) {
			return false;
		}

		lastPointer = pointer;

		y = Global.scrHeight - y;

		// The hook gets y-up screen coordinates before the camera shift is applied; its result is
		// ignored.
		pTouchDragged(x, y, pointer);

		x -= (camera.position.x - Global.scrWidth / 2);
		y += (camera.position.y - Global.scrHeight / 2);

		dragPt.set(x, y);
		if (enableDrag) {
			Vector2 last = dragPoints[pointer];
			// Pans by the change from the previous sample against the finger: a drag from x 300 to
			// 320 moves camera x by -20. setScreenOffset then clamps the camera and updates the
			// offsets.
			camera.position.add(
					xDrag ? last.x - x : 0,
					yDrag ? y - last.y : 0,
					0);

			setScreenOffset();
		}

		dragPoints[pointer].set(x, y);
		pointsStatus[pointer].set(x, y);
		return false;
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
	}

	public final boolean touchUp(float x, float y, int pointer) {
		if (pointer >= maxPointsSum) {
			return false;
		}
		y = Global.scrHeight - y;
		upPt.set(x, y);
		downPoints[pointer].set(0, 0);
		pointsStatus[pointer].set(0, 0);
		// When pinch is on and one finger remains, freezing the target at the current scale stops
		// any further easing.
		currPoints = currPoints - 1 < 0 ? 0 : currPoints - 1;
		if (enablePinchZoom && currPoints == 1) {
			targetPinchZoom = scale;
		}

		// 用以拖拽的时候，放到窗口外面失去触摸点后，但currPoints无法当减为0的状况
		if (Gdx.input.isTouched() == false) {
			currPoints = 0;
		}

		return pTouchUp(x, y, pointer);
	}

	public void pHUDTouchUp(float x, float y, int pointer) {

	}

	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchMoved(float x, float y) {
		return false;
	}

	public void setEnablePinchZoom(boolean enable) {
		enablePinchZoom = enable;
		// Drag follows the same flag; call setEnableDrag afterwards for a different setting.
		setEnableDrag(enable);
	}

	public void setEnableDrag(boolean enable) {
		enableDrag = enable;
	}

	public void setEnableXDrag(boolean enable) {
		xDrag = enable;
	}

	public void setEnableYDrag(boolean enable) {
		yDrag = enable;
	}

	public void setPinchZoomSettings(float minPinchZoom, float maxPinchZoom,
			float pinchSpeed) {
		// targetPinchZoom is not re-clamped to the new range here.
		this.minPinchZoom = minPinchZoom;
		this.maxPinchZoom = maxPinchZoom;
		this.pinchSpeed = pinchSpeed;
	}
}
