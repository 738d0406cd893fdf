package com.brarezo.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A screen whose background is painted once into a cached bitmap, and that may show a popup
 * screen over itself.
 */
public abstract class SimpleScreen extends ScreenAbstract {

	protected int mBackgroundResId;
	/** Repaints the cached background on the next frame. */
	protected boolean mRedrawNeeded = true;
	protected ScreenAbstract mPopup;
	protected boolean mShowPopup;
	private Bitmap mBackground;

	public SimpleScreen(ScreenSwitcher parent) {
		super(parent);
	}

	@Override
	public void load() {
		mRedrawNeeded = true;
	}

	@Override
	public void unload() {
		if (mBackground != null) {
			mBackground.recycle();
			mBackground = null;
		}
	}

	@Override
	public void doDraw(Canvas cv) {
		if (mBackground == null) {
			mBackground = Bitmap.createBitmap(mParent.getActualWidth(), mParent.getActualHeight(),
					Bitmap.Config.ARGB_8888);
			mRedrawNeeded = true;
		}
		if (mRedrawNeeded) {
			mRedrawNeeded = false;
			mBackground.eraseColor(0);
			onDrawBackground(new Canvas(mBackground));
		}
		cv.drawBitmap(mBackground, 0, 0, mParent.mPaint);
	}

	/**
	 * Draws mBackgroundResId over the whole view.
	 */
	protected void onDrawBackground(Canvas cv) {
		Bitmap bmp = mParent.loadBitmap(mBackgroundResId);
		cv.drawBitmap(bmp, null, new RectF(0, 0, mParent.getActualWidth(), mParent.getActualHeight()),
				mParent.mPaint);
		bmp.recycle();
	}

	public void setPopup(ScreenAbstract popup) {
		mPopup = popup;
	}

	/**
	 * Loads the popup and shows it over this screen.
	 */
	public void showPopup() {
		mPopup.load();
		mShowPopup = true;
	}

	public void hidePopup() {
		if (mShowPopup) {
			mShowPopup = false;
			mPopup.unload();
		}
	}
}
