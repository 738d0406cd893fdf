/*
 * Draws the end-of-quiz result screen: a feedback picture chosen by error count, a picture for the
 * operation mode, the score as two digits beside a fixed 2 and 0, the error count, and the number
 * of operations in the level, plus a start button. display stores the values and restarts a 500 ms
 * slide-in, which doDraw renders by translating the canvas. Touches are ignored until the slide-in
 * ends. A hit on the button plays a sound and reports index 0 to the listener, while hide reports
 * onBack.
 */
package com.brarezo.simplemath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.brarezo.library.ScreenSwitcher;
import com.brarezo.library.SimpleScreen;
import com.brarezo.library.SoundManager;
import com.brarezo.library.node.Sprite;

/**
 * Result screen shown at the end of a quiz.
 */
public class ScorePopup extends SimpleScreen {
	
	/**
	 * Start button; placed in init, drawn with the background and hit-tested in onTouchEvent.
	 */
	private final Sprite mStart;
	
	/** Time the slide-in animation started. */
	private long mAnimTime;
	
	/**
	 * One of the QuizzScreen mode constants; picks the mode caption.
	 */
	private int mMode;
	
	/**
	 * Picks the feedback picture and, when nonzero, is also drawn as two digits.
	 */
	private int mErrors;
	
	/** Number of operations in the played level. */
	private int mOperations;
	
	/**
	 * Drawn as a tens digit and a units digit.
	 */
	private int mScore;
	
	/**
	 * Sound id from SoundManager.load, valid between load and unload.
	 */
	private int mButtonSnd;
	
	/**
	 * Instantiates a new score popup.
	 *
	 * @param parent the parent
	 */
	public ScorePopup(ScreenSwitcher parent) {
		super(parent);
		mBackgroundResId = R.drawable.fond_resultats;
		mStart = new Sprite(mParent, R.drawable.bouton_start);
	}

	@Override
	public void init() {
		// Design coordinates such as (280, 800) are multiplied by the parent's scale and shifted
		// by its delta offsets, the same mapping used for every position on this screen.
		float scale = mParent.getScale();
		float dx = mParent.getDeltaX();
		float dy = mParent.getDeltaY();
		mStart.init(280 * scale + dx, 800 * scale + dy, scale);
	}

	@Override
	public void load() {
		super.load();
		// Loaded here and released in unload, so the button sound can only play while the screen
		// is loaded.
		mButtonSnd = SoundManager.load(mParent.getContext(), R.raw.bouton);
	}

	@Override
	public void unload() {
		SoundManager.unload(mButtonSnd);
		super.unload();
	}

	@Override
	protected void onDrawBackground(Canvas cv) {
		super.onDrawBackground(cv);
		
		float scale = mParent.getScale();
		float dx = mParent.getDeltaX();
		float dy = mParent.getDeltaY();
		
		RectF bounds = new RectF();
		// Each bitmap is loaded, drawn into bounds and recycled at once, so only one is held at a
		// time; bounds is reused and moved between them.
		mParent.decodeBounds(R.drawable.trait_page_resultat, bounds, scale);
		bounds.offset(331 * scale + dx, 600 * scale + dy);
		Bitmap bmp = mParent.loadBitmap(R.drawable.trait_page_resultat);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		
		mParent.decodeBounds(R.drawable.texte1_fin_01, bounds, scale);
		bounds.offset(114 * scale + dx, 20 * scale + dy);
		// Buckets the error count: 0, 1 and 2 each have their own picture, 3–4 share one, 5–6
		// share one, and 7 or more, or a negative count, falls to the last.
		switch (mErrors) {
		case 0:
			bmp = mParent.loadBitmap(R.drawable.texte1_fin_01);
			break;
		case 1:
			bmp = mParent.loadBitmap(R.drawable.texte1_fin_02);
			break;
		case 2:
			bmp = mParent.loadBitmap(R.drawable.texte1_fin_03);
			break;
		case 3:
		case 4:
			bmp = mParent.loadBitmap(R.drawable.texte1_fin_04);
			break;
		case 5:
		case 6:
			bmp = mParent.loadBitmap(R.drawable.texte1_fin_05);
			break;
		default:
			bmp = mParent.loadBitmap(R.drawable.texte1_fin_06);
			break;
		}
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();

		
		mParent.decodeBounds(R.drawable.texte2_fin_01, bounds, scale);
		bounds.offset(229 * scale + dx, 352 * scale + dy);
		// Chooses the caption for the played operation; bounds come from the first caption, so all
		// four are drawn at its size.
		switch (mMode) {
		case QuizzScreen.ADDITION_MODE:
			bmp = mParent.loadBitmap(R.drawable.texte2_fin_01);
			break;
		case QuizzScreen.SUBSTRACTION_MODE:
			bmp = mParent.loadBitmap(R.drawable.texte2_fin_02);
			break;
		case QuizzScreen.MULTIPLICATION_MODE:
			bmp = mParent.loadBitmap(R.drawable.texte2_fin_03);
			break;
		case QuizzScreen.DIVISION_MODE:
			bmp = mParent.loadBitmap(R.drawable.texte2_fin_04);
			break;
		}
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();

		// Digit bounds are sized from digit 0 at 60% scale and reused for every digit. A score of
		// 17 draws DIGIT_RES[1], then DIGIT_RES[7] 90 units to the right.
		mParent.decodeBounds(QuizzScreen.DIGIT_RES[0], bounds, .6f * scale);
		bounds.offset(160 * scale + dx, 570 * scale + dy);
		bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[mScore / 10]);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		
		bounds.offset(90 * scale, 0);
		bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[mScore % 10]);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		
		// Moves right and down from the units digit to draw a constant 2 and 0, whatever mScore
		// is.
		bounds.offset(170 * scale, 70 * scale);
		bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[2]);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		
		bounds.offset(90 * scale, 0);
		bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[0]);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		
		// Error and operation counts use smaller digits at 40% scale.
		mParent.decodeBounds(QuizzScreen.DIGIT_RES[0], bounds, .4f * scale);
		String lang = mParent.getContext().getResources().getConfiguration().locale.getLanguage();
		// Error digits are drawn only for a nonzero count and when the device language is not
		// Spanish, Italian or German.
		if ((mErrors != 0) && !lang.equals("es") && !lang.equals("it") && !lang.equals("de")) {
			bounds.offset(150 * scale + dx, 180 * scale + dy);
			bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[mErrors / 10]);
			cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
			bmp.recycle();
			
			bounds.offset(60 * scale, 0);
			bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[mErrors % 10]);
			cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
			bmp.recycle();
		}
		
		// offsetTo places the operation count absolutely, because bounds may or may not have been
		// moved by the error branch. Difficulty 1 gives 10, so digits 1 and 0 are drawn.
		bounds.offsetTo(150 * scale + dx, 380 * scale + dy);
		bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[mOperations / 10]);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		
		bounds.offset(60 * scale, 0);
		bmp = mParent.loadBitmap(QuizzScreen.DIGIT_RES[mOperations % 10]);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		
		mStart.draw(cv);
		// Restarting the timer here makes the slide-in begin once the background has been painted.
		mAnimTime = AnimationUtils.currentAnimationTimeMillis();
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		long time = AnimationUtils.currentAnimationTimeMillis() - mAnimTime;
		if (time < 500) {
			// slide in from the right during the first 500 ms
			int sc = canvas.save();
			float w = mParent.getActualWidth();
			// The offset shrinks linearly from the full width to zero. With a width of 1000 and
			// 250 ms elapsed, the content is shifted 500 to the right; restoreToCount then undoes
			// the translation.
			canvas.translate(w - time * w / 500, 0);
			super.doDraw(canvas);
			canvas.restoreToCount(sc);
		} else {
			super.doDraw(canvas);
		}
	}
	
	/**
	 * Sets the values to show and restarts the slide-in animation.
	 *
	 * @param score the score
	 * @param errors the errors
	 * @param mode the mode
	 * @param difficulty the difficulty
	 */
	public void display(int score, int errors, int mode, int difficulty) {
		mScore = score;
		mErrors = errors;
		mMode = mode;
		// Maps difficulty to the operation count shown: 0 gives 5, 1 gives 10, and 2 or any other
		// value gives 20.
		switch (difficulty) {
		case 0:
			mOperations = 5;
			break;
		case 1:
			mOperations = 10;
			break;
		case 2:
		default:
			mOperations = 20;
			break;
		}
		// Restarts the slide-in and raises the inherited mRedrawNeeded flag for the new values.
		mAnimTime = AnimationUtils.currentAnimationTimeMillis();
		mRedrawNeeded = true;
	}
	
	/**
	 * Reports onBack to the listener and ignores its return value. In SimpleMathActivity that
	 * switches to the difficulty screen.
	 */
	public void hide() {
		if (mListener != null) {
			mListener.onBack();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rslt = false;
		// Touches are ignored during the first 500 ms, while the screen is still sliding in.
		long time = AnimationUtils.currentAnimationTimeMillis() - mAnimTime;
		if (time > 500) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// Only an ACTION_DOWN on the start button counts. It plays the button sound and
				// reports index 0, and only then does the method return true.
				if ((mStart.hit(event.getX(), event.getY()))) {
					SoundManager.play(mButtonSnd);
					if (mListener != null) {
						mListener.onButtonPressed(0);
					}
					rslt = true;
				}
			}
		}
		return rslt;
	}
}
