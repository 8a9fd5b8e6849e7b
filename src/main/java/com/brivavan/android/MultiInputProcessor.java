/*
 * Broadcasts each input event to a Vector of processors: every event method takes a fresh array
 * from all(), walks it in order and ORs the returned flags, so one processor's result never keeps
 * the others from seeing the event.
 */
package com.brivavan.android;

import com.badlogic.gdx.InputProcessor;

import java.util.Vector;

/**
 * Passes every event to every registered processor, in the order they were registered, whatever
 * each returns. Returns true if any of them handled it. A processor (un)registered during an event
 * takes part from the next event on.
 */
public class MultiInputProcessor implements InputProcessor {
	/**
	 * Vector is synchronized, so registering from another thread does not corrupt the list;
	 * duplicates are allowed, and a processor added twice gets each event twice.
	 */
	private Vector<InputProcessor> processors = new Vector<InputProcessor>();

	public void registerInputProcessor(InputProcessor processor) {
		processors.add(processor);
	}

	public void unregisterInputProcessor(InputProcessor processor) {
		// Removes only the first occurrence and does nothing if the processor was never
		// registered.
		processors.remove(processor);
	}

	/**
	 * Copies the list so that a register or unregister call made from inside a handler changes the
	 * Vector, not the array being walked, and no ConcurrentModificationException can arise.
	 */
	private InputProcessor[] all() {
		return processors.toArray(new InputProcessor[processors.size()]);
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.keyDown(keycode);
		return handled;
	}

	@Override
	public boolean keyUp(int keycode) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.keyUp(keycode);
		return handled;
	}

	@Override
	public boolean keyTyped(char character) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.keyTyped(character);
		return handled;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.touchDown(x, y, pointer, button);
		return handled;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.touchUp(x, y, pointer, button);
		return handled;
	}

	@Override
	public boolean touchCancelled(int x, int y, int pointer, int button) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.touchCancelled(x, y, pointer, button);
		return handled;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.touchDragged(x, y, pointer);
		return handled;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.mouseMoved(x, y);
		return handled;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		boolean handled = false;
		for (InputProcessor p : all())
			handled |= p.scrolled(amountX, amountY);
		return handled;
	}
}
