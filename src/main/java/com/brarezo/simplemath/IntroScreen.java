/*
 * Title screen: draws the intro background and a start button that slides up from the bottom edge,
 * and reports a tap on the button to the listener as button 0.
 */
package com.brarezo.simplemath;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.brarezo.library.ScreenSwitcher;
import com.brarezo.library.SimpleScreen;
import com.brarezo.library.SoundManager;
import com.brarezo.library.node.Sprite;

public class IntroScreen extends SimpleScreen {
  private final Sprite mStart;
  private int mButtonSnd;

  public IntroScreen(ScreenSwitcher parent) {
    super(parent);
    mBackgroundResId = R.drawable.intro;
    mStart = new Sprite(mParent, R.drawable.bouton_start);
  }

  @Override
  public void init() {
    float scale = mParent.getScale();
    float dx = mParent.getDeltaX() + 280 * scale;
    float dy = mParent.getDeltaY() + 800 * scale;

    mStart.init(dx, dy, scale);
    // intro reads the button's bounds, so it has to run after the button is placed.
    intro();
  }

  public void load() {
    super.load();
    mButtonSnd = SoundManager.load(mParent.getContext(), R.raw.bouton);
  }

  public void unload() {
    SoundManager.unload(mButtonSnd);
    super.unload();
  }

  public void intro() {
    // The button starts shifted down by the gap between its top and the screen bottom, which puts
    // it just below view, then slides to rest. For example, a height of 1280 with a top of 800
    // starts it 480 px lower.
    Animation anim = new TranslateAnimation(0, 0, mParent.getActualHeight() - mStart.getBounds().top, 0);
    anim.setDuration(500);
    // A TranslateAnimation built from absolute values ignores the sizes given to initialize, so
    // zeros suffice.
    anim.initialize(0, 0, 0, 0);
    mStart.setAnimation(anim);
  }

  @Override
  public void doDraw(Canvas cv) {
    super.doDraw(cv);
    // The button is painted on each doDraw call, on top of what super draws.
    mStart.draw(cv);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean intercepted = false;

    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      final float x = ev.getX();
      final float y = ev.getY();

      if (mStart.hit(x, y)) {
        SoundManager.play(mButtonSnd);
        if (mListener != null) {
          mListener.onButtonPressed(0);
        }
        intercepted = true;
      }
    }

    return intercepted;
  }
}
