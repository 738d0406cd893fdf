/*
 * Shows the difficulty picker for one arithmetic operation: three difficulty buttons, an optional
 * times-table button, a back button and a character picture for the chosen operation. setMode
 * swaps the button images and the character for addition, subtraction, multiplication or division,
 * using the mode constants of QuizzScreen, and raises the redraw flag. All of these elements are
 * painted in onDrawBackground. onTouchEvent turns taps into listener calls: onBack for the back
 * button, -1 for the table button and 0 to 2 for the difficulty buttons. load fetches the button
 * sound that taps play, and unload releases it.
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

public class DifficultyScreen extends SimpleScreen {
  private final Sprite mTable;
  private final Sprite[] mDiff;
  private final Sprite mBack;
  private int mButtonSnd;
  /**
   * Last mode passed to setMode; onDrawBackground reads it to pick the character bitmap.
   */
  private int mMode;

  public DifficultyScreen(ScreenSwitcher parent) {
    super(parent);
    mBackgroundResId = R.drawable.fond_menu;
    // Built with the addition images, the same ones setMode assigns for ADDITION_MODE.
    mDiff = new Sprite[] { new Sprite(mParent, R.drawable.difficulte_01),
    					   new Sprite(mParent, R.drawable.difficulte_02),
    					   new Sprite(mParent, R.drawable.difficulte_03) };
    mTable = new Sprite(mParent, R.drawable.bouton_table_01);
    mBack = new Sprite(mParent, R.drawable.bouton_retour);
  }

  @Override
  public void init() {
    // Positions are in a base space multiplied by getScale and shifted by the delta offsets. At
    // scale 1.0 with zero deltas, the difficulty buttons sit at x 115, 300 and 485 on y 500, and
    // the table button sits at (305, 815). The back button ignores the deltas: it sits at y 0, 102
    // scaled units in from the right screen edge.
    float scale = mParent.getScale();
    float x = mParent.getDeltaX();
    float y = mParent.getDeltaY();

    // init sprites
    mBack.init(mParent.getActualWidth() - 102*scale, 0, scale);
    y += 500 * scale;
    mDiff[0].init(x + 115 * scale, y, scale);
    mDiff[1].init(x + 300 * scale, y, scale);
    mDiff[2].init(x + 485 * scale, y, scale);
    mTable.init(x + 305 * scale, y + 315 * scale, scale);
  }

  public void load() {
    super.load();
    mButtonSnd = SoundManager.load(mParent.getContext(), R.raw.bouton);
  }

  public void unload() {
    SoundManager.unload(mButtonSnd);
    super.unload();
  }
  
  /**
   * Apart from images, only the table button changes: it is shown for addition and multiplication
   * and hidden for subtraction and division. A mode outside the four cases changes no image but is
   * still stored in mMode.
   */
  public void setMode(int mode) {
    mMode = mode;
      
    switch (mode) {
    case QuizzScreen.ADDITION_MODE:
      mDiff[0].setResId(R.drawable.difficulte_01);
      mDiff[1].setResId(R.drawable.difficulte_02);
      mDiff[2].setResId(R.drawable.difficulte_03);
      mTable.setResId(R.drawable.bouton_table_01);
      mTable.setVisible(true);
      break;
    case QuizzScreen.SUBSTRACTION_MODE:
      mDiff[0].setResId(R.drawable.difficulte_04);
      mDiff[1].setResId(R.drawable.difficulte_05);
      mDiff[2].setResId(R.drawable.difficulte_06);
      mTable.setVisible(false);
      break;
    case QuizzScreen.MULTIPLICATION_MODE:
      mDiff[0].setResId(R.drawable.difficulte_07);
      mDiff[1].setResId(R.drawable.difficulte_08);
      mDiff[2].setResId(R.drawable.difficulte_09);
      mTable.setResId(R.drawable.bouton_table_03);
      mTable.setVisible(true);
      break;
    case QuizzScreen.DIVISION_MODE:
      mDiff[0].setResId(R.drawable.difficulte_10);
      mDiff[1].setResId(R.drawable.difficulte_11);
      mDiff[2].setResId(R.drawable.difficulte_12);
      mTable.setVisible(false);
      break;
    }
    
    // The buttons and character are painted from onDrawBackground, so the redraw flag is raised
    // for the new images to appear.
    mRedrawNeeded = true;
  }

  @Override
  protected void onDrawBackground(Canvas cv) {
    super.onDrawBackground(cv);

    RectF r = new RectF();
    Bitmap bmp = null;
    
    // Center the character horizontally
    mParent.decodeBounds(R.drawable.perso_addition, r);
    // The addition picture's bounds size and place every character, so all four modes share one
    // rect. The x offset is (width - r.right)/2, which centres the picture when its decoded rect
    // starts at 0: a screen 800 wide and a picture 300 wide give 250. Vertically the picture sits
    // 270 scaled units below deltaY.
    r.offset((mParent.getActualWidth() - r.right)/2, mParent.getDeltaY() + 270 * mParent.getScale());
    
    // Perso
    switch (mMode) {
    case QuizzScreen.ADDITION_MODE:
      bmp = mParent.loadBitmap(R.drawable.perso_addition);
      break;
    case QuizzScreen.SUBSTRACTION_MODE:
      bmp = mParent.loadBitmap(R.drawable.perso_soustraction);
      break;
    case QuizzScreen.MULTIPLICATION_MODE:
      bmp = mParent.loadBitmap(R.drawable.perso_multiplication);
      break;
    case QuizzScreen.DIVISION_MODE:
      bmp = mParent.loadBitmap(R.drawable.perso_division);
      break;
    }
    cv.drawBitmap(bmp, null, r, mParent.mPaint);
    // The bitmap is loaded for this one draw and recycled right after, so it is not held between
    // redraws.
    bmp.recycle();
    
    // Difficulties
    for (Sprite s : mDiff) {
      s.draw(cv);
    }
    mTable.draw(cv);
    
    // Back button
    mBack.draw(cv);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Only the initial press is handled; moves and releases fall through to false. Buttons are
    // tested in this order: back, table, then the difficulties left to right. The first hit wins
    // and consumes the event.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      final float x = ev.getX();
      final float y = ev.getY();

      if (mBack.hit(x, y)) {
        SoundManager.play(mButtonSnd);
        if (mListener != null) {
          mListener.onBack();
        }
        return true;
      }
      
      if (mTable.hit(x, y)) {
        SoundManager.play(mButtonSnd);
        if (mListener != null) {
          // -1 marks the table button, kept apart from the difficulty indexes 0 to 2.
          mListener.onButtonPressed(-1);
        }
        return true;
      }
        
      for (int i = 0; i < mDiff.length; i++) {
        if (mDiff[i].hit(x, y)) {
          SoundManager.play(mButtonSnd);
          if (mListener != null) {
            mListener.onButtonPressed(i);
          }
          return true;
        }
      }
    }

    return false;
  }
}
