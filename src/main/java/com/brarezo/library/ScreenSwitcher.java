package com.brarezo.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view that shows the current screen, keeps redrawing it and hands it the touches. Screens
 * are laid out for a 720x1280 portrait design, fitted into the view and centred.
 */
public class ScreenSwitcher extends View {

	private static final float DESIGN_WIDTH = 720;
	private static final float DESIGN_HEIGHT = 1280;

	public ScreenAbstract[] mScreens;
	public final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/** Raw resource played in a loop while screen 0 is shown, when mIntroMusic is set. */
	public int mIntroMusicRes;
	public boolean mIntroMusic;
	/** Index of the current screen, -1 until the view is sized. */
	int mCurrent = -1;
	private MediaPlayer mPlayer;
	private float mScale = 1;
	private float mDeltaX;
	private float mDeltaY;

	public ScreenSwitcher(Context context) {
		super(context);
	}

	public ScreenSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mScale = Math.min(w / DESIGN_WIDTH, h / DESIGN_HEIGHT);
		mDeltaX = (w - DESIGN_WIDTH * mScale) / 2;
		mDeltaY = (h - DESIGN_HEIGHT * mScale) / 2;
		if (mScreens == null) {
			return;
		}
		for (ScreenAbstract s : mScreens) {
			s.init();
		}
		show(mCurrent < 0 ? 0 : mCurrent);
	}

	/**
	 * Unloads the current screen and loads screen i.
	 */
	public void switchScreen(int i) {
		show(i);
	}

	final void show(int i) {
		if (mCurrent >= 0) {
			mScreens[mCurrent].unload();
		}
		mCurrent = i;
		mScreens[i].load();
		if (i == 0 && mIntroMusic && mPlayer == null) {
			mPlayer = MediaPlayer.create(getContext(), mIntroMusicRes);
			if (mPlayer != null) {
				mPlayer.setLooping(true);
				mPlayer.start();
			}
		} else if (i != 0) {
			stopMusic();
		}
		invalidate();
	}

	private void stopMusic() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (mPlayer != null) {
			if (visibility == VISIBLE) {
				mPlayer.start();
			} else {
				mPlayer.pause();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopMusic();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCurrent >= 0) {
			mScreens[mCurrent].doDraw(canvas);
		}
		postInvalidateOnAnimation();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCurrent >= 0) {
			mScreens[mCurrent].onTouchEvent(event);
		}
		return true;
	}

	public float getScale() {
		return mScale;
	}

	public float getDeltaX() {
		return mDeltaX;
	}

	public float getDeltaY() {
		return mDeltaY;
	}

	public int getActualWidth() {
		return getWidth();
	}

	public int getActualHeight() {
		return getHeight();
	}

	/**
	 * @return the transition's whole time in milliseconds; none here
	 */
	public int getTransitionDuration() {
		return 0;
	}

	/**
	 * @return a new bitmap of the image, which the caller recycles
	 */
	public Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(getResources(), resId, options());
	}

	public void decodeBounds(int resId, RectF rect) {
		decodeBounds(resId, rect, mScale);
	}

	/**
	 * Sets rect to the image's size at the given scale, at (0, 0), without decoding its pixels.
	 */
	public void decodeBounds(int resId, RectF rect, float scale) {
		BitmapFactory.Options opts = options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resId, opts);
		rect.set(0, 0, opts.outWidth * scale, opts.outHeight * scale);
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		return opts;
	}
}
