package com.brarezo.library.node;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.brarezo.library.ScreenSwitcher;

/**
 * One image of a screen, drawn into its bounds, with an optional animation.
 */
public class Sprite {

	protected final ScreenSwitcher mParent;
	protected RectF mBounds = new RectF();
	protected Bitmap mSpriteBmp;
	/** Applied on every draw; kept once finished, so that its last state stays. */
	protected Animation mAnimation;
	private final Transformation mTransformation = new Transformation();
	private int mResId;
	private boolean mVisible = true;

	public Sprite(ScreenSwitcher parent, int resId) {
		mParent = parent;
		mResId = resId;
	}

	/**
	 * Sizes the bounds from the image at the given scale, with the top-left corner at (x, y).
	 */
	public void init(float x, float y, float scale) {
		mParent.decodeBounds(mResId, mBounds, scale);
		mBounds.offset(x, y);
	}

	public void draw(Canvas cv) {
		if (!mVisible) {
			return;
		}
		// Listeners of the animation are called from here, as the frames are drawn, and may
		// change the image before it is drawn.
		final Animation animation = mAnimation;
		if (animation != null) {
			mTransformation.clear();
			animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
		}
		if (mSpriteBmp == null) {
			mSpriteBmp = mParent.loadBitmap(mResId);
		}
		if (animation == null) {
			onDraw(cv);
			return;
		}
		final int sc = cv.save();
		cv.concat(mTransformation.getMatrix());
		final int alpha = mParent.mPaint.getAlpha();
		mParent.mPaint.setAlpha((int) (255 * mTransformation.getAlpha()));
		onDraw(cv);
		mParent.mPaint.setAlpha(alpha);
		cv.restoreToCount(sc);
	}

	protected void onDraw(Canvas cv) {
		cv.drawBitmap(mSpriteBmp, null, mBounds, mParent.mPaint);
	}

	public boolean hit(float x, float y) {
		return mVisible && mBounds.contains(x, y);
	}

	public RectF getBounds() {
		return mBounds;
	}

	/**
	 * Changes the image and keeps the bounds.
	 */
	public void setResId(int resId) {
		if (resId != mResId) {
			mResId = resId;
			unload();
		}
	}

	public int getResId() {
		return mResId;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void setAnimation(Animation animation) {
		mAnimation = animation;
	}

	public void unload() {
		if (mSpriteBmp != null) {
			mSpriteBmp.recycle();
			mSpriteBmp = null;
		}
	}
}
