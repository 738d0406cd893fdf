package com.brarezo.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

/**
 * A ScreenSwitcher whose screen changes close two curtains over the old screen, swap the screens
 * behind them and open them on the new one. Touches wait until the curtains are open.
 */
public class ScreenSwitcherCurtain extends ScreenSwitcher {

	private static final int HALF_DURATION = 500;

	private int mLeftResId;
	private int mRightResId;
	private Bitmap mLeft;
	private Bitmap mRight;
	private final RectF mRect = new RectF();
	private int mNext;
	/** Start of the running transition, -1 when none runs. */
	private long mStart = -1;

	public ScreenSwitcherCurtain(Context context) {
		super(context);
	}

	public ScreenSwitcherCurtain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionImages(int left, int right) {
		mLeftResId = left;
		mRightResId = right;
	}

	@Override
	public void switchScreen(int i) {
		if (mLeft == null) {
			mLeft = loadBitmap(mLeftResId);
			mRight = loadBitmap(mRightResId);
		}
		mNext = i;
		mStart = AnimationUtils.currentAnimationTimeMillis();
		invalidate();
	}

	@Override
	public int getTransitionDuration() {
		return 2 * HALF_DURATION;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mStart < 0) {
			super.onDraw(canvas);
			return;
		}
		long time = AnimationUtils.currentAnimationTimeMillis() - mStart;
		if (time >= HALF_DURATION && mNext >= 0) {
			show(mNext);
			mNext = -1;
		}
		super.onDraw(canvas);
		if (time >= 2 * HALF_DURATION) {
			mStart = -1;
			mLeft.recycle();
			mRight.recycle();
			mLeft = mRight = null;
			return;
		}
		// Share of each half of the view that a curtain covers: 0 to 1 closing, 1 to 0 opening.
		float closed = time < HALF_DURATION ? time / (float) HALF_DURATION
				: (2 * HALF_DURATION - time) / (float) HALF_DURATION;
		float half = getWidth() / 2f;
		float shift = half * (1 - closed);
		mRect.set(-shift, 0, half - shift, getHeight());
		canvas.drawBitmap(mLeft, null, mRect, mPaint);
		mRect.offset(half + 2 * shift, 0);
		canvas.drawBitmap(mRight, null, mRect, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mStart >= 0) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
