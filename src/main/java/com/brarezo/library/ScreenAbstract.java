package com.brarezo.library;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * One screen of the game, drawn and touched through the ScreenSwitcher that holds it.
 */
public abstract class ScreenAbstract {

	protected final ScreenSwitcher mParent;
	protected NavigationListener mListener;

	public ScreenAbstract(ScreenSwitcher parent) {
		mParent = parent;
	}

	public void setListener(NavigationListener listener) {
		mListener = listener;
	}

	/**
	 * Places the sprites for the view's size; called once the view is sized.
	 */
	public abstract void init();

	/**
	 * Takes the resources the screen needs while it is the current one.
	 */
	public void load() {
	}

	/**
	 * Frees what load took.
	 */
	public void unload() {
	}

	public abstract void doDraw(Canvas cv);

	public abstract boolean onTouchEvent(MotionEvent ev);
}
