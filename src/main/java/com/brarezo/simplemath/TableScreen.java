/*
 * Shows a ten-row addition or multiplication table for one operand from 1 to 10, and lets the user
 * step between operands with previous and next buttons. setTable picks the mode and operand and
 * flags a redraw. onDrawBackground then paints the fixed parts (signs, the 1–10 column, title,
 * buttons) and refreshes the operand bitmap and result sprites. doDraw paints the operand and
 * result columns every frame, and applies a slide transform while a step animation is running.
 * init must run before drawing, because updateDigit sizes its bitmap from the rectangles that init
 * lays out.
 */
package com.brarezo.simplemath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.brarezo.library.AnimationAdapter;
import com.brarezo.library.ScreenSwitcher;
import com.brarezo.library.SimpleScreen;
import com.brarezo.library.SoundManager;
import com.brarezo.library.node.Sprite;

public class TableScreen extends SimpleScreen {

	/**
	 * Drawables indexed by the value they show, 0 to 100. Results index straight into this array,
	 * so the largest result (10 × 10 = 100) and the largest sum (10 + 10 = 20) both stay in range.
	 */
	private static final int[] NUMBERS_RES = new int[] {
			R.drawable.new_chiffre_0,
			R.drawable.new_chiffre_1,
			R.drawable.new_chiffre_2,
			R.drawable.new_chiffre_3,
			R.drawable.new_chiffre_4,
			R.drawable.new_chiffre_5,
			R.drawable.new_chiffre_6,
			R.drawable.new_chiffre_7,
			R.drawable.new_chiffre_8,
			R.drawable.new_chiffre_9,
			R.drawable.new_chiffre_10,
			R.drawable.new_chiffre_11,
			R.drawable.new_chiffre_12,
			R.drawable.new_chiffre_13,
			R.drawable.new_chiffre_14,
			R.drawable.new_chiffre_15,
			R.drawable.new_chiffre_16,
			R.drawable.new_chiffre_17,
			R.drawable.new_chiffre_18,
			R.drawable.new_chiffre_19,
			R.drawable.new_chiffre_20,
			R.drawable.new_chiffre_21,
			R.drawable.new_chiffre_22,
			R.drawable.new_chiffre_23,
			R.drawable.new_chiffre_24,
			R.drawable.new_chiffre_25,
			R.drawable.new_chiffre_26,
			R.drawable.new_chiffre_27,
			R.drawable.new_chiffre_28,
			R.drawable.new_chiffre_29,
			R.drawable.new_chiffre_30,
			R.drawable.new_chiffre_31,
			R.drawable.new_chiffre_32,
			R.drawable.new_chiffre_33,
			R.drawable.new_chiffre_34,
			R.drawable.new_chiffre_35,
			R.drawable.new_chiffre_36,
			R.drawable.new_chiffre_37,
			R.drawable.new_chiffre_38,
			R.drawable.new_chiffre_39,
			R.drawable.new_chiffre_40,
			R.drawable.new_chiffre_41,
			R.drawable.new_chiffre_42,
			R.drawable.new_chiffre_43,
			R.drawable.new_chiffre_44,
			R.drawable.new_chiffre_45,
			R.drawable.new_chiffre_46,
			R.drawable.new_chiffre_47,
			R.drawable.new_chiffre_48,
			R.drawable.new_chiffre_49,
			R.drawable.new_chiffre_50,
			R.drawable.new_chiffre_51,
			R.drawable.new_chiffre_52,
			R.drawable.new_chiffre_53,
			R.drawable.new_chiffre_54,
			R.drawable.new_chiffre_55,
			R.drawable.new_chiffre_56,
			R.drawable.new_chiffre_57,
			R.drawable.new_chiffre_58,
			R.drawable.new_chiffre_59,
			R.drawable.new_chiffre_60,
			R.drawable.new_chiffre_61,
			R.drawable.new_chiffre_62,
			R.drawable.new_chiffre_63,
			R.drawable.new_chiffre_64,
			R.drawable.new_chiffre_65,
			R.drawable.new_chiffre_66,
			R.drawable.new_chiffre_67,
			R.drawable.new_chiffre_68,
			R.drawable.new_chiffre_69,
			R.drawable.new_chiffre_70,
			R.drawable.new_chiffre_71,
			R.drawable.new_chiffre_72,
			R.drawable.new_chiffre_73,
			R.drawable.new_chiffre_74,
			R.drawable.new_chiffre_75,
			R.drawable.new_chiffre_76,
			R.drawable.new_chiffre_77,
			R.drawable.new_chiffre_78,
			R.drawable.new_chiffre_79,
			R.drawable.new_chiffre_80,
			R.drawable.new_chiffre_81,
			R.drawable.new_chiffre_82,
			R.drawable.new_chiffre_83,
			R.drawable.new_chiffre_84,
			R.drawable.new_chiffre_85,
			R.drawable.new_chiffre_86,
			R.drawable.new_chiffre_87,
			R.drawable.new_chiffre_88,
			R.drawable.new_chiffre_89,
			R.drawable.new_chiffre_90,
			R.drawable.new_chiffre_91,
			R.drawable.new_chiffre_92,
			R.drawable.new_chiffre_93,
			R.drawable.new_chiffre_94,
			R.drawable.new_chiffre_95,
			R.drawable.new_chiffre_96,
			R.drawable.new_chiffre_97,
			R.drawable.new_chiffre_98,
			R.drawable.new_chiffre_99,
			R.drawable.new_chiffre_100
	};
	
	private int mMode;
	/**
	 * Operand currently shown. The touch handler keeps it between 1 and 10.
	 */
	private int mDigit = 1;
	/**
	 * Operand image pre-scaled to the size of one row rectangle, so each frame can draw it into
	 * mDigitBounds without resampling.
	 */
	private Bitmap mDigitBmp;
	
	private final Sprite mPrevious;
	private final Sprite mNext;
	private final Sprite[] mResults;
	/**
	 * One destination rectangle per table row for the operand column. They are filled in init
	 * because they depend on the screen scale.
	 */
	private final RectF[] mDigitBounds;
	private final Sprite mBack;
	
	private int mButtonSnd;
	
	private Animation mLeftAnimation;
	private Animation mRightAnimation;
	/**
	 * Reused by both animations in doDraw. Each use reads it right after getTransformation writes
	 * it.
	 */
	private Transformation mTransformation = new Transformation();
		
	public TableScreen(ScreenSwitcher parent) {
		super(parent);
		mBackgroundResId = R.drawable.fond_resultats;
		
		mPrevious = new Sprite(mParent, R.drawable.bouton_gauche_table);
		mNext = new Sprite(mParent, R.drawable.bouton_droit_table);
		
		mResults = new Sprite[10];
		for( int i = 0; i < mResults.length; i++ ) {
			// Value 0 is only a placeholder image. updateResults sets the real value before the
			// sprites are drawn.
			mResults[i] = new Sprite(mParent, NUMBERS_RES[0]);
		}
		
		mDigitBounds = new RectF[10];
		for( int i = 0; i < mDigitBounds.length; i++ ) {
			mDigitBounds[i] = new RectF();
		}
		mBack = new Sprite(mParent, R.drawable.bouton_retour);
	}

	@Override
	public void init() {
		final float scale = mParent.getScale();
		final float deltaX = mParent.getDeltaX();
		final float deltaY = mParent.getDeltaY();
		
		mPrevious.init(82*scale, 451*scale+deltaY, scale);
		// Shifted by twice the horizontal offset, whereas the previous button gets none.
		mNext.init(570*scale+2*deltaX, 451*scale+deltaY, scale);
		
		// Right-aligned: the button starts 102 scaled units from the right edge of the actual
		// width.
		mBack.init(mParent.getActualWidth()-102 * scale, 0, scale);

		final float deltaDigit = 65 * scale;
		final float digitScale = scale*0.625f;
		float y = 194 * scale + deltaY;
		float x = 230 * scale + deltaX;
		
		// Sizes row 0 from the value-0 image. Every later row is a copy moved down 65 scaled
		// units, so with scale 1 and deltaY 0 the rows start at y 194, 259, 324 and so on.
		mParent.decodeBounds(NUMBERS_RES[0], mDigitBounds[0], digitScale);
		mDigitBounds[0].offset(x, y);
		for( int i = 1; i < mDigitBounds.length; i++ ) {
			mDigitBounds[i].set(mDigitBounds[i-1]);
			mDigitBounds[i].offset(0, deltaDigit);
		}
		// Result column sits 220 scaled units right of the operand column, on the same row
		// heights.
		x += 220*scale;
		for( Sprite s : mResults ) {
			s.init(x, y, digitScale);
			y += deltaDigit;
		}
	}
	
	@Override
	public void load() {
		super.load();
		
		// Handle kept for play and unload. It is released in unload before the superclass tears
		// down.
		mButtonSnd = SoundManager.load(mParent.getContext(), R.raw.bouton);
	}
	
	@Override
	public void unload() {
		SoundManager.unload(mButtonSnd);
		super.unload();
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
				
		
		// While a step animation runs, the translation is applied to this column only. The canvas
		// is then restored so that nothing drawn later is shifted.
		if( mLeftAnimation != null ) {
			final int count = canvas.save();
			mLeftAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
			canvas.concat(mTransformation.getMatrix());
			for( RectF r : mDigitBounds ) {
				canvas.drawBitmap(mDigitBmp, null, r, mParent.mPaint);
			}
			canvas.restoreToCount(count);
		} else {
			for( RectF r : mDigitBounds ) {
				canvas.drawBitmap(mDigitBmp, null, r, mParent.mPaint);
			}
		}
		
		if( mRightAnimation != null ) {
			final int count = canvas.save();
			mRightAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
			canvas.concat(mTransformation.getMatrix());
			for( Sprite s : mResults ) {
				s.draw(canvas);
			}
			canvas.restoreToCount(count);
		} else {
			for( Sprite s : mResults ) {
				s.draw(canvas);
			}
		}
		
	}
	
	/**
	 * Repainted when a redraw is flagged, for example by setTable. Ends by refreshing the operand
	 * bitmap and result images so they match the current mode and operand.
	 */
	@Override
	protected void onDrawBackground(Canvas cv) {
		super.onDrawBackground(cv);
		final float scale = mParent.getScale();
		
		final float dx = mParent.getDeltaX();
		final float dy = mParent.getDeltaY();
		
		Bitmap bmp;
		RectF dst = new RectF();
		mBack.draw(cv);
		
		// Equals signs are drawn at half scale, one per row, on the same 65-unit row spacing as
		// the other columns.
		mParent.decodeBounds(R.drawable.signe_egale, dst, scale*0.5f);
		dst.offset(403*scale+dx, 215*scale+dy);
		
		bmp = mParent.loadBitmap(R.drawable.signe_egale);
		final float delta = 65 * scale;
		for( int i = 0; i < 10; i++) {
			cv.drawBitmap(bmp, null, dst, mParent.mPaint);
			dst.offset(0, delta);
		}
		bmp.recycle();
		
		mParent.decodeBounds(R.drawable.signe_plus, dst, scale*0.5f);
		dst.offset(293*scale+dx, 215*scale+dy);
		// Operator sign follows the mode: plus for addition, times for multiplication.
		switch( mMode ) {
		case QuizzScreen.ADDITION_MODE: bmp = mParent.loadBitmap(R.drawable.signe_plus); break;
		case QuizzScreen.MULTIPLICATION_MODE: bmp = mParent.loadBitmap(R.drawable.signe_multiplier); break;
		}
		
		for( int i = 0; i < 10; i++) {
			cv.drawBitmap(bmp, null, dst, mParent.mPaint);
			dst.offset(0, delta);
		}
		bmp.recycle();
		
		// Second-operand column shows 1 to 10, hence the index i+1, and uses the same scaled size
		// as the operand column.
		mParent.decodeBounds(NUMBERS_RES[0], dst, scale*0.625f);
		dst.offset(340*scale+dx, 194*scale+dy);
		for( int i = 0; i < 10; i++ ) {
			bmp = mParent.loadBitmap(NUMBERS_RES[i+1]);
			cv.drawBitmap(bmp, null, dst, mParent.mPaint);
			bmp.recycle();
			dst.offset(0, delta);
		}
		
		// Title is sized at full scale and offset only horizontally. Its image depends on the
		// mode.
		mParent.decodeBounds(R.drawable.titre_additions, dst, scale);
		dst.offset(dx, 0);
		switch( mMode ) {
		case QuizzScreen.ADDITION_MODE: 
			bmp = mParent.loadBitmap(R.drawable.titre_additions);
			break;
		case QuizzScreen.MULTIPLICATION_MODE: 
			bmp = mParent.loadBitmap(R.drawable.titre_multiplications);
			break;
		}
		
		cv.drawBitmap(bmp, null, dst, mParent.mPaint);
		bmp.recycle();
		
		mPrevious.draw(cv);
		mNext.draw(cv);
		
		updateDigit();
		updateResults();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			final float x = event.getX();
			final float y = event.getY();
			
			if( mPrevious.hit(x, y) ) {
				// At the lower limit the tap is still consumed (returns true), but it plays no
				// sound and starts no animation.
				if( mDigit > 1 ) {
					SoundManager.play(mButtonSnd);
				
					--mDigit;
					updateTable();
				}
				return true;
			}
			
			if( mNext.hit(x, y)) {
				// Upper limit of 10 keeps a multiplication result at 100 or below, which is the
				// last index of NUMBERS_RES.
				if( mDigit < 10 ) {
					SoundManager.play(mButtonSnd);

					++mDigit;
					updateTable();
				}
				return true;
			}
			
			if( mBack.hit(x, y) ) {
				SoundManager.play(mButtonSnd);

				if( mListener != null ) 
					mListener.onBack();
				
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts two 500 ms slides that play once forward and once in reverse. The operand column
	 * moves left by its right edge and the result column moves right to the screen's width. At the
	 * reversal point both columns are off-screen, so the repeat callbacks swap in the new images
	 * unseen. The end callbacks clear the fields, and doDraw then draws without a transform.
	 */
	private void updateTable() {
		mLeftAnimation = new TranslateAnimation(0,-mDigitBounds[0].right,0,0);
		mLeftAnimation.setDuration(500);
		mLeftAnimation.setRepeatCount(1);
		mLeftAnimation.setRepeatMode(Animation.REVERSE);
		mLeftAnimation.setAnimationListener(new AnimationAdapter() {

			@Override
			public void onAnimationRepeat(Animation animation) {
				TableScreen.this.updateDigit();
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				TableScreen.this.mLeftAnimation = null;
			}
		});
		// TranslateAnimation resolves its deltas in initialize, so this call must come before
		// doDraw asks for a transformation. The values here are absolute, so the zero sizes do not
		// affect them.
		mLeftAnimation.initialize(0, 0, 0, 0);
		
		mRightAnimation = new TranslateAnimation(0,mParent.getActualWidth()-mResults[0].getBounds().left,0,0);
		mRightAnimation.setDuration(500);
		mRightAnimation.setRepeatCount(1);
		mRightAnimation.setRepeatMode(Animation.REVERSE);
		mRightAnimation.setAnimationListener(new AnimationAdapter() {

			@Override
			public void onAnimationRepeat(Animation animation) {
				TableScreen.this.updateResults();
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				TableScreen.this.mRightAnimation = null;
			}
		});
		mRightAnimation.initialize(0, 0, 0, 0);
	}
	
	/**
	 * Frees the previous bitmap before replacing it. The new one is scaled to row 0's size,
	 * truncated to whole pixels.
	 */
	private void updateDigit() {
		if( mDigitBmp != null ) 
			mDigitBmp.recycle();
		Bitmap tmp = mParent.loadBitmap(NUMBERS_RES[mDigit]);
		mDigitBmp = Bitmap.createScaledBitmap(tmp, (int)mDigitBounds[0].width(), (int)mDigitBounds[0].height(), true);
		tmp.recycle();
	}
	
	private void updateResults() {
		switch( mMode ) {
		case QuizzScreen.ADDITION_MODE:
			// Row i shows mDigit + (i+1). For example, operand 3 gives values 4 to 13.
			for( int i = 0; i < 10; i++ ) {
				mResults[i].setResId(NUMBERS_RES[mDigit+i+1]);
			}
			break;
			
		case QuizzScreen.MULTIPLICATION_MODE:
			for( int i = 0; i < 10; i++ ) {
				// Row i shows mDigit × (i+1). For example, operand 7 gives 7, 14, … 70.
				mResults[i].setResId(NUMBERS_RES[mDigit*(i+1)]);
			}
			break;
		}
	}
	
	/**
	 * Caller must pass an operand from 1 to 10 and one of the two modes. The new values appear on
	 * the next background repaint, which refreshes the bitmap and sprites.
	 */
	public void setTable(int mode, int digit) {
		mMode = mode;
		mDigit = digit;
		mRedrawNeeded = true;
	}
}
