/*
 * Menu screen that draws four mode buttons and a "more games" button over a background and reports
 * taps to a listener as button codes. init places the sprites using the parent's scale and
 * offsets, while load and unload pair the click sound. While locked, modes 1 to 3 get a purchase
 * badge and taps on them report -2 instead of their index.
 */
package com.brarezo.simplemath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.brarezo.library.ScreenSwitcher;
import com.brarezo.library.SimpleScreen;
import com.brarezo.library.SoundManager;
import com.brarezo.library.node.Sprite;

public class MenuScreen extends SimpleScreen {
	private final Sprite[] mModes;
	private final Sprite mMore;
	private int mButtonSnd;
	private boolean mUnlocked;
	public MenuScreen(ScreenSwitcher parent) {
		super(parent);
		this.mBackgroundResId = R.drawable.fond_menu;
		this.mModes = new Sprite[] {
				new Sprite(mParent, R.drawable.bouton_01),
				new Sprite(mParent, R.drawable.bouton_02),
				new Sprite(mParent, R.drawable.bouton_03),
				new Sprite(mParent, R.drawable.bouton_04)
		};
		this.mMore = new Sprite(mParent, R.drawable.bouton_plusdejeux);
	}
	public void setUnlocked(boolean unlocked) {
		this.mUnlocked = unlocked;
		// The badge is painted in the background pass, so changing the lock state has to request a
		// redraw to show or hide it.
		this.mRedrawNeeded = true;
	}
	@Override
	public void init() {
		float scale = this.mParent.getScale();
		float dx = this.mParent.getDeltaX();
		float dy = this.mParent.getDeltaY();
		// Design coordinates are scaled and then shifted by the parent offsets; at scale 0.5 with
		// dx 10, x becomes 104 × 0.5 + 10 = 62.
		this.mModes[0].init(104.0f * scale + dx, 335.0f * scale + dy, scale);
		this.mModes[1].init(406.0f * scale + dx, 335.0f * scale + dy, scale);
		this.mModes[2].init(406.0f * scale + dx, 600.0f * scale + dy, scale);
		this.mModes[3].init(104.0f * scale + dx, 600.0f * scale + dy, scale);
		// The y position is measured 57 scaled units up from the actual screen height, so it
		// ignores dy.
		this.mMore.init(274.0f * scale + dx, this.mParent.getActualHeight() - 57.0f * scale, scale);
	}
	@Override
	public void load() {
		super.load();
		this.mButtonSnd = SoundManager.load(this.mParent.getContext(), R.raw.bouton);
	}
	@Override
	public void unload() {
		SoundManager.unload(this.mButtonSnd);
		super.unload();
	}
	@Override
	protected void onDrawBackground(Canvas cv) {
		super.onDrawBackground(cv);
		for(Sprite s : this.mModes) {
			s.draw(cv);
		}
		if(!this.mUnlocked) {
			// Overlay the purchase badge on every mode except the first
			float scale = this.mParent.getScale();
			RectF bounds = new RectF();
			Bitmap bmp = this.mParent.loadBitmap(R.drawable.inapppurchase);
			this.mParent.decodeBounds(R.drawable.inapppurchase, bounds);
			// Badge position relative to each button's top-left corner, in scaled design units.
			float x = 147.0f * scale;
			float y = 110.0f * scale;
			for(int i = 1; i < this.mModes.length; i++) {
				RectF r = this.mModes[i].getBounds();
				bounds.offsetTo(r.left + x, r.top + y);
				cv.drawBitmap(bmp, null, bounds, this.mParent.mPaint);
			}
		}
		this.mMore.draw(cv);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			// The "more games" button is tested before the modes, so it takes the tap if the two
			// overlap.
			if(this.mMore.hit(x, y)) {
				SoundManager.play(this.mButtonSnd);
				if(this.mListener != null) {
					// -1: "more games" button
					this.mListener.onButtonPressed(-1);
				}
				return true;
			}
			for(int i = 0; i < this.mModes.length; i++) {
				if(this.mModes[i].hit(x, y)) {
					SoundManager.play(this.mButtonSnd);
					if(this.mListener != null) {
						// Mode 0 always passes. The locked check runs only when a listener is set.
						if(!this.mUnlocked && i > 0) {
							// -2: locked mode selected
							this.mListener.onButtonPressed(-2);
							return true;
						}
						this.mListener.onButtonPressed(i);
					}
					return true;
				}
			}
		}
		// Events other than ACTION_DOWN, and taps that hit no button, are left unconsumed.
		return false;
	}
}
