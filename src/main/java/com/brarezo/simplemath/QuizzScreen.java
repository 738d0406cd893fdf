/*
 * Runs one arithmetic quiz round on a canvas, where the player drags digit cards into answer slots
 * to solve a generated equation. setLevel resets the counters and calls nextLevel, which picks the
 * operands and answer, sets up the equation sprites and fades them in. onTouchEvent lets the
 * player pick up a card, move it and drop it. A correct drop fills a slot; a full answer either
 * ends the quiz or fades the equation out and calls nextLevel again. CardSprite scales each card
 * itself in onDraw, using a zoom mode and its start time.
 */
package com.brarezo.simplemath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.brarezo.library.AnimationAdapter;
import com.brarezo.library.ScreenSwitcher;
import com.brarezo.library.SimpleScreen;
import com.brarezo.library.SoundManager;
import com.brarezo.library.node.Sprite;

public class QuizzScreen extends SimpleScreen {

	/**
	 * Indexed by digit value, covering 0 through 10, because operands can reach 10. The draggable
	 * cards only use entries 0 to 9.
	 */
	protected static final int DIGIT_RES[] = 
			{ R.drawable.chiffre_0,
			  R.drawable.chiffre_1,
			  R.drawable.chiffre_2,
			  R.drawable.chiffre_3,
			  R.drawable.chiffre_4,
			  R.drawable.chiffre_5,
			  R.drawable.chiffre_6,
			  R.drawable.chiffre_7,
			  R.drawable.chiffre_8,
			  R.drawable.chiffre_9,
			  R.drawable.chiffre_10 };

	/**
	 * nextLevel picks one entry at random for each question.
	 */
	private static final int OBJECTS_RES[] = {
		R.drawable.objet_01,
		R.drawable.objet_02,
		R.drawable.objet_03,
		R.drawable.objet_04,
		R.drawable.objet_05,
		R.drawable.objet_06,
		R.drawable.objet_07,
		R.drawable.objet_08,
		R.drawable.objet_09,
		R.drawable.objet_10,
		R.drawable.objet_11,
		R.drawable.objet_12,
		R.drawable.objet_13,
		R.drawable.objet_14,
		R.drawable.objet_15,
		R.drawable.objet_16,
		R.drawable.objet_17,
		R.drawable.objet_18,
		R.drawable.objet_19,
		R.drawable.objet_20,
		R.drawable.objet_21,
	};
	
	protected static final int ADDITION_MODE       = 0;
	protected static final int SUBSTRACTION_MODE   = 1;
	protected static final int MULTIPLICATION_MODE = 2;
	protected static final int DIVISION_MODE       = 3;

	/**
	 * Drawing order follows array order, so onTouchEvent swaps the picked card to the last index
	 * to draw it on top.
	 */
	private CardSprite[] mDigitSprites;
	/**
	 * The card's bounds from before the drag started, which the card returns to when dropped.
	 */
	private RectF mMovingDigitBounds;
	/**
	 * Offset of the touch point from the card's top-left corner, kept so the card does not jump
	 * under the finger while moving.
	 */
	private float mMovingDigitPadX, mMovingDigitPadY;
	private CardSprite mMovingDigit;
	/**
	 * Right edge of card 1, the rightmost card of the zigzag column. setLevel slides the column in
	 * from this distance off-screen.
	 */
	private transient float mDigitMaxRight;
	private final Sprite mDigitXSprite;
	private final Sprite mDigitYSprite;
	private final Sprite mSignSprite;
	private final Sprite mEqualSprite;
	private final Sprite mAnswerSprite[];
	/**
	 * Expected digit per answer slot: tens in slot 0 and units in slot 1 for two-digit answers,
	 * otherwise only slot 0.
	 */
	private int mAnswer[];
	/**
	 * A slot counts as complete once filled. For a one-digit answer, slot 1 is marked complete in
	 * advance so only slot 0 has to be filled.
	 */
	private boolean mComplete[];
	private MathObjectSpriteBatch mObjects;
	private int mLeft, mMode;
	private Paint mTextPaint;
	private final Sprite mBackSprite;
	private final Sprite mTableSprite;
	private String mProgressText;
	private float mProgressX, mProgressY;
	private int mProgress;
	private int mErrors;
	private int mHelpUsed;
	/**
	 * 0, 1 or 2. It selects the operand range in nextLevel and the question count in setLevel.
	 */
	private int mDifficulty;
	private int mTarget;

	public QuizzScreen(ScreenSwitcher parent) {
		super(parent);
		mBackgroundResId = R.drawable.fond_resultats;
		mDigitSprites = new CardSprite[10];
		for(int i = 0; i < mDigitSprites.length; ++i){
			mDigitSprites[i] = new CardSprite(mParent, i);
		}
		mMovingDigitBounds = new RectF();
		mDigitXSprite = new Sprite(mParent, DIGIT_RES[0]);
		mDigitYSprite = new Sprite(mParent, DIGIT_RES[0]);
		mSignSprite = new Sprite(mParent, R.drawable.signe_plus);
		mEqualSprite = new Sprite(mParent, R.drawable.signe_egale);
		mAnswerSprite = new Sprite[] { 
			new Sprite(mParent, R.drawable.zone_solution),
			new Sprite(mParent, R.drawable.zone_solution),
		};
		mAnswer = new int[mAnswerSprite.length];
		mComplete = new boolean[mAnswerSprite.length];
		mObjects = new MathObjectSpriteBatch(mParent, R.drawable.objet_01);
		mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTextPaint.setColor(Color.rgb(78, 70, 46));
		mTableSprite = new Sprite(mParent, R.drawable.bouton_table_ingame);
		mBackSprite = new Sprite(mParent, R.drawable.bouton_retour);
	}

	@Override
	public void init() {
		final float scale = mParent.getScale();
		final float dx = mParent.getDeltaX();
		final float dy = mParent.getDeltaY();
		for(int i = 0; i < mDigitSprites.length; ++i){
			// Cards stack vertically 80 units apart, and odd values shift 25 units right. For
			// example, card 3 sits at x=75, y=300 before scaling. Unlike the equation sprites, no
			// dx is added.
			mDigitSprites[i].init(50*scale+i%2*25*scale, i*80*scale+60*scale+dy, scale*0.4f);
		}
		mDigitMaxRight = mDigitSprites[1].getBounds().right;
		mDigitXSprite.init(200*scale+dx, 380*scale+dy, scale);
		mDigitYSprite.init(460*scale+dx, 380*scale+dy, scale);
		mSignSprite.init(380*scale+dx, 440*scale+dy, scale);
		mEqualSprite.init(380*scale+dx, 560*scale+dy, scale);
		mObjects.init(dx, dy, scale*0.9f);
		mTextPaint.setTextSize(35*scale);
		mProgressX = 535*scale+dx;
		// Places the text baseline just under the top edge, so it lines up with the banner drawn
		// in onDrawBackground.
		mProgressY = mTextPaint.getTextSize()-5*scale;
		mBackSprite.init(mParent.getActualWidth()-102*scale, 0, scale);
		mTableSprite.init(mParent.getActualWidth()-102*scale, 60*scale, scale);
	}
	
	private int mResetSnd;
	private int mBadSnd;
	private int mApplaudSnd;
	private int mGoodSnd;
	private int mButtonSnd;
	
	@Override
	public void load() {
		super.load();
		mResetSnd = SoundManager.load(mParent.getContext(), R.raw.daplacement);
		mBadSnd = SoundManager.load(mParent.getContext(), R.raw.mauvais);
		mApplaudSnd = SoundManager.load(mParent.getContext(), R.raw.applaudissement);
		mGoodSnd = SoundManager.load(mParent.getContext(), R.raw.reussi);
		mButtonSnd = SoundManager.load(mParent.getContext(), R.raw.bouton);
	}

	/**
	 * The last answer generated. nextLevel never gives the same answer twice in a row.
	 */
	private int mPreviousAnswer;

	/**
	 * Increments the progress count first, so the first question of a level is numbered 1 and
	 * mProgress equals the number of questions shown.
	 */
	private void nextLevel(long startOffset){
		mProgressText = Integer.toString(++mProgress);
		double max;
		if(mDifficulty == 0){
			max = 3;
		}
		else if(mDifficulty == 1){
			max = 6;
		}
		else{
			max = 10;
		}
		int answer = -1;
		int left=0;
		int right=0;
		// Draws operands in 1..max until the answer is non-negative and differs from the previous
		// one. Division only assigns answer when the division is exact, so a failed draw keeps the
		// last value, which is already negative or repeated and forces another try.
		while(answer < 0 || answer == mPreviousAnswer) {
			left = (int)(Math.random()*max)+1;
			right = (int)(Math.random()*max)+1;
			switch(mMode){
			case ADDITION_MODE:
				answer = left+right;
				break;
			case SUBSTRACTION_MODE:
				answer = left-right;
				break;
			case MULTIPLICATION_MODE:
				answer = left*right;
				// A 10×10 draw gives 100 and is rejected, so every product fits the two answer
				// slots.
				if(answer > 99){
					answer = -1;
				}
				// At difficulty 1 both factors must be 3..6, and at difficulty 2 both must be
				// 5..10.
				if(mDifficulty == 1 && (left < 3 || right < 3)){
					answer = -1;
				}
				if(mDifficulty == 2 && (left < 5 || right < 5)){
					answer = -1;
				}
				break;
			case DIVISION_MODE:
				if(left%right == 0){
					answer = left/right;
				}
				break;
			}
		}
		mPreviousAnswer = answer;
		mLeft = left;
		mDigitXSprite.setResId(DIGIT_RES[left]);
		mDigitYSprite.setResId(DIGIT_RES[right]);
		final int objType = OBJECTS_RES[(int)(Math.random()*OBJECTS_RES.length)];
		// Every mode calls setObjects with 0 and left. Addition and subtraction then call it a
		// second time with left and right.
		mObjects.setObjects(0, left, objType);
		switch(mMode){
		case ADDITION_MODE:
			mSignSprite.setResId(R.drawable.signe_plus);
			mObjects.setObjects(left, right, objType);
			break;
		case SUBSTRACTION_MODE:
			mSignSprite.setResId(R.drawable.signe_moins);
			mObjects.setObjects(left, right, objType);
			break;
		case MULTIPLICATION_MODE:
			mSignSprite.setResId(R.drawable.signe_multiplier);
			break;
		case DIVISION_MODE:
			mSignSprite.setResId(R.drawable.signe_divise);
			break;
		}
		final float scale = mParent.getScale();
		final float dx = mParent.getDeltaX();
		final float dy = mParent.getDeltaY();
		mComplete[0] = false;
		// Splits two-digit answers across two slots. For example, 14 becomes slot 0 = 1 and slot 1
		// = 4, with the slots centred at x=240 and x=420. One-digit answers use a single slot at
		// x=330.
		if(answer > 9){
			mAnswer[0] = answer/10;
			mAnswer[1] = answer%10;
			mComplete[1] = false;
			mAnswerSprite[0].init(240*scale+dx, 630*scale+dy, scale);
			mAnswerSprite[0].setResId(R.drawable.zone_solution);
			mAnswerSprite[1].init(420*scale+dx, 630*scale+dy, scale);
			mAnswerSprite[1].setResId(R.drawable.zone_solution);
			mAnswerSprite[1].setVisible(true);
		}
		else{
			mAnswer[0] = answer;
			mComplete[1] = true;
			mAnswerSprite[0].init(330*scale+dx, 630*scale+dy, scale);
			mAnswerSprite[0].setResId(R.drawable.zone_solution);
			mAnswerSprite[1].setVisible(false);
		}
		// A single animation instance shared by all equation sprites, so they fade in together
		// after startOffset.
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(1000);
		alpha.setStartOffset(startOffset);
		mObjects.setAnimation(alpha);
		mDigitXSprite.setAnimation(alpha);
		mSignSprite.setAnimation(alpha);
		mDigitYSprite.setAnimation(alpha);
		mEqualSprite.setAnimation(alpha);
		for(Sprite s : mAnswerSprite){
			s.setAnimation(alpha);
		}
	}

	public void setLevel(int mode, int difficulty) {
		mMode = mode;
		mDifficulty = difficulty;
		// Number of questions per level: 5, 10 or 20 by difficulty.
		mTarget = difficulty == 0? 5 : difficulty == 1? 10 : 20;
		mProgress = 0;
		mErrors = 0;
		mHelpUsed = 0;
		mProgressText = "";
		// The table help button appears only for addition and multiplication.
		mTableSprite.setVisible(mMode == ADDITION_MODE || mMode == MULTIPLICATION_MODE);
		TranslateAnimation anim = new TranslateAnimation(-mDigitMaxRight, 0, 0, 0);
		anim.setDuration(1000);
		anim.setStartOffset(mParent.getTransitionDuration());
		anim.initialize(0, 0, 0, 0);
		for(Sprite s : mDigitSprites){
			s.setAnimation(anim);
		}
		// Starts the first question's fade only after the screen transition, matching the delay of
		// the card slide.
		nextLevel(mParent.getTransitionDuration());
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		canvas.drawText(mProgressText, mProgressX, mProgressY, mTextPaint);
		mObjects.draw(canvas);
		mDigitXSprite.draw(canvas);
		mSignSprite.draw(canvas);
		mDigitYSprite.draw(canvas);
		mEqualSprite.draw(canvas);
		for(Sprite s : mAnswerSprite){
			s.draw(canvas);
		}
		for(Sprite s : mDigitSprites){
			s.draw(canvas);
		}
		// The popup draws last so it covers the game; onTouchEvent also routes every touch to it
		// while it is shown.
		if(mShowPopup){
			mPopup.doDraw(canvas);
		}
	}

	@Override
	public void unload() {
		// If a card is still held, puts it back at its original bounds. Moving the zoom start time
		// 2000 ms back makes mode 0 compute a scale of 1 at once.
		if(mMovingDigit != null){
			mMovingDigit.getBounds().set(mMovingDigitBounds);
			mMovingDigit.mZoomMode = 0;
			mMovingDigit.mZoomAnimTime = AnimationUtils.currentAnimationTimeMillis()-2000;
			mMovingDigit = null;
		}
		SoundManager.unload(mButtonSnd);
		SoundManager.unload(mResetSnd);
		SoundManager.unload(mBadSnd);
		SoundManager.unload(mGoodSnd);
		SoundManager.unload(mApplaudSnd);
		super.unload();
		for(Sprite s : mDigitSprites){
			s.unload();
		}
		mAnswerSprite[0].unload();
		mAnswerSprite[1].unload();
		mDigitXSprite.unload();
		mDigitYSprite.unload();
		mSignSprite.unload();
		mEqualSprite.unload();
		mTableSprite.unload();
		mBackSprite.unload();
		mObjects.unload();
	}

	public class CardSprite extends Sprite {
		
		/**
		 * 0 shrinks to normal size, 1 grows to the picked-up size, and 2 pops on a correct drop.
		 * Each is timed from mZoomAnimTime.
		 */
		private int mZoomMode;
		private long mZoomAnimTime;
		private final int mValue;
		/**
		 * Pending bounds applied after the next draw. See onDraw.
		 */
		private RectF mResetBounds;

		public CardSprite(ScreenSwitcher parent, int value) {
			super(parent, DIGIT_RES[value]);
			mValue = value;
		}

		public int getValue(){
			return mValue;
		}

		public void zoom(){
			mZoomMode = 1;
			mZoomAnimTime = AnimationUtils.currentAnimationTimeMillis();
		}

		public void unzoom(){
			SoundManager.play(mResetSnd);
			mZoomMode = 0;
			mZoomAnimTime = AnimationUtils.currentAnimationTimeMillis();
		}

		public void zoomunzoom(){
			mZoomMode = 2;
			mZoomAnimTime = AnimationUtils.currentAnimationTimeMillis();
		}
		
		public void reset(RectF bounds){
			mResetBounds = bounds;
		}

		@Override
		protected void onDraw(Canvas cv) {
			final int sc = cv.save();
			final float scale;
			final float time = AnimationUtils.currentAnimationTimeMillis()-mZoomAnimTime;
			switch(mZoomMode){
			case 0:
				// Shrinks linearly from 2.5 to 1 over 200 ms. At 100 ms the scale is 2.5 − 0.75 =
				// 1.75.
				scale = Math.max(1, 2.5f-time*1.5f/200);
				break;
			case 1:
				scale = Math.min(2.5f, 1+time*1.5f/200);
				break;
			case 2:
				if(time < 200){
					// Grows from 2.5 to 5 during the first 200 ms, then shrinks by 1.5 per 200 ms.
					// It reaches 1 at about 733 ms, since (5 − 1) / 1.5 × 200 ≈ 533 ms after the
					// peak.
					scale = 1+1.5f + time*1.5f/200 + time*1f/200;
				}
				else{
					scale = Math.max(1, 2.5f+2.5f- (time-200)*1.5f/200);
				}
				break;
			default:
				scale = 1;
			}
			
			cv.scale(scale, scale, mBounds.centerX(), mBounds.centerY());
			super.onDraw(cv);
			cv.restoreToCount(sc);
			// Applied after the draw, so the card's last animated frame is shown before it snaps
			// back to its home bounds and its animation is cleared.
			if(mResetBounds != null){
				mBounds.set(mResetBounds);
				mAnimation = null;
				mResetBounds = null;
			}
		}
	}

	@Override
	protected void onDrawBackground(Canvas cv) {
		super.onDrawBackground(cv);
		RectF bounds = new RectF();
		final float scale = mParent.getScale();
		final float dx = mParent.getDeltaX();
		// Positions the progress banner 480 units right, then writes the target count into it.
		mParent.decodeBounds(R.drawable.info_avance, bounds);
		bounds.offset(480*scale+dx, 0);
		Bitmap bmp = mParent.loadBitmap(R.drawable.info_avance);
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		cv.drawText(Integer.toString(mTarget), 565*mParent.getScale() + dx, mProgressY, mTextPaint);
		// The shared paint keeps right alignment for later drawText calls, such as the progress
		// count in doDraw at mProgressX.
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		// Every mode's title reuses the bounds of the addition title image.
		mParent.decodeBounds(R.drawable.titre_additions, bounds);
		bounds.offset(dx, 0);
		switch(mMode){
		case ADDITION_MODE:
			bmp = mParent.loadBitmap(R.drawable.titre_additions);
			break;
		case SUBSTRACTION_MODE:
			bmp = mParent.loadBitmap(R.drawable.titre_soustractions);
			break;
		case MULTIPLICATION_MODE:
			bmp = mParent.loadBitmap(R.drawable.titre_multiplications);
			break;
		case DIVISION_MODE:
			bmp = mParent.loadBitmap(R.drawable.titre_divisions);
			break;
		}
		cv.drawBitmap(bmp, null, bounds, mParent.mPaint);
		bmp.recycle();
		// The back and table buttons are drawn into the background here rather than in doDraw, and
		// are unloaded right after drawing.
		mBackSprite.draw(cv);
		mBackSprite.unload();
		mTableSprite.draw(cv);
		mTableSprite.unload();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mShowPopup){
			return mPopup.onTouchEvent(event);
		}
		final Sprite movingDigit = mMovingDigit;
		final float x = event.getX();
		final float y = event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(movingDigit == null){
				if(mBackSprite.hit(x, y)){
					SoundManager.play(mButtonSnd);
					if(mListener != null){
						mListener.onBack();
					}
					return true;
				}
				if(mTableSprite.hit(x, y)){
					SoundManager.play(mButtonSnd);
					mHelpUsed++;
					if(mListener != null){
						// Passes the left operand negated, which keeps it apart from the score
						// sent at the end of the quiz. Each use of help lowers that score by one.
						mListener.onButtonPressed(-mLeft);
					}
					return true;
				}
				// Only checked when no card is held, so one drag happens at a time.
				for(int i = 0; i < mDigitSprites.length; ++i){
					final CardSprite s = mDigitSprites[i];
					if(s.hit(x, y)){
						final RectF bounds = s.getBounds();
						mMovingDigitBounds.set(bounds);
						mMovingDigitPadX = x-bounds.left;
						mMovingDigitPadY = y-bounds.top;
						mMovingDigit = s; 
						mMovingDigit.setAnimation(null);
						mMovingDigit.zoom();
						final int lastIdx = mDigitSprites.length-1;
						if(i != lastIdx){
							// Swaps the picked card into the last slot so doDraw paints it above
							// the other cards.
							mDigitSprites[i] = mDigitSprites[lastIdx];
							mDigitSprites[lastIdx] = s;
						}
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(movingDigit != null){
				final RectF bounds = movingDigit.getBounds();
				// Moves the card to the release point, then builds an animation that carries it
				// back to its original bounds. When that animation ends, reset snaps the bounds
				// home.
				bounds.offsetTo(x-mMovingDigitPadX, y-mMovingDigitPadY);
				Animation anim = new TranslateAnimation(0, mMovingDigitBounds.left-bounds.left, 
						0, mMovingDigitBounds.top-bounds.top);
				anim.setDuration(300);
				anim.setAnimationListener(new AnimationAdapter(){
					@Override
					public void onAnimationEnd(Animation animation) {
						mMovingDigit.reset(mMovingDigitBounds);
						mMovingDigit = null;
					}
				});
				boolean match = false;
				// The card's centre decides which slot it was dropped on.
				for(int i=0; i < mAnswerSprite.length; ++i){
					if(mAnswerSprite[i].hit(bounds.centerX(), bounds.centerY())){
						if(!mComplete[i] && mMovingDigit.getValue() == mAnswer[i]){
							SoundManager.play(mGoodSnd);
							final RectF slotBounds = mAnswerSprite[i].getBounds();
							// Centres the card on the slot, then holds it there for 400 ms while
							// the pop zoom plays before it returns. The slot takes the card's
							// image.
							bounds.offsetTo(slotBounds.centerX()-bounds.width()/2,
									slotBounds.centerY()-bounds.height()/2);
							mMovingDigit.zoomunzoom();
							anim.setStartOffset(400);
							mAnswerSprite[i].setResId(movingDigit.getResId());
							mComplete[i] = true;
							match = true;
							for(boolean b : mComplete){
								if(!b){
									match = false;
									break;
								}
							}
							if(match){
								// Because nextLevel increments mProgress before each question,
								// this is true only when the last of mTarget questions is solved.
								// The score is 20 minus errors and help uses, floored at 0. For
								// example, 3 errors and 1 help give 16 | (3 << 8) = 784.
								if(mProgress == mTarget){
									SoundManager.play(mApplaudSnd);				
									if(mListener != null){
										// score in the low byte, error count above it
										mListener.onButtonPressed(Math.max(0, 20-mErrors-mHelpUsed) | (mErrors << 8));
									}
								}
								else{
									AlphaAnimation alpha = new AlphaAnimation(1, 0);
									alpha.setDuration(1000);
									mDigitXSprite.setAnimation(alpha);
									mSignSprite.setAnimation(alpha);
									mDigitYSprite.setAnimation(alpha);
									mEqualSprite.setAnimation(alpha);
									for(Sprite s : mAnswerSprite){
										s.setAnimation(alpha);
									}
									// Gets its own instance because only this fade carries the
									// listener that starts the next question. It ends together
									// with the equation fade.
									alpha = new AlphaAnimation(1, 0);
									alpha.setDuration(1000);
									alpha.setAnimationListener(new AnimationAdapter(){
										@Override
										public void onAnimationEnd(Animation animation) {
											nextLevel(0);
										}
									});
									mObjects.setAnimation(alpha);
								}
							}
						}
						else{
							SoundManager.play(mBadSnd);
							mErrors++;
							final Animation returnAnim = anim;
							// A wrong digit shakes 6 pixels back and forth for seven 100 ms
							// passes. Only after the shake does the card shrink and start the
							// return animation saved in returnAnim.
							anim = new TranslateAnimation(0, 6, 0, 0);
							anim.setDuration(100);
							anim.setRepeatCount(6);
							anim.setRepeatMode(Animation.REVERSE);
							anim.setAnimationListener(new AnimationAdapter(){
								@Override
								public void onAnimationEnd(Animation animation) {
									mMovingDigit.unzoom();
									returnAnim.initialize(0, 0, 0, 0);
									movingDigit.setAnimation(returnAnim);
								}
							});
						}
						// Set for any slot hit, correct or wrong, so the unconditional unzoom
						// below is skipped. The wrong case unzooms after the shake instead.
						match = true;
						break;
					}
				}
				// The card was dropped outside every slot, so it shrinks while it travels back.
				if(!match){
					mMovingDigit.unzoom();				
				}
				anim.initialize(0, 0, 0, 0);
				movingDigit.setAnimation(anim);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(movingDigit != null){
				final RectF bounds = movingDigit.getBounds();
				// Moves the card so the finger stays at the same offset it grabbed.
				bounds.offsetTo(x-mMovingDigitPadX, y-mMovingDigitPadY);
				return true;
			}
			break;
		}
		return false;
	}

}
