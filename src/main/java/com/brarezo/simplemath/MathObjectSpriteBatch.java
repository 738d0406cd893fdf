/*
 * Draws one bitmap many times as scattered counters grouped into two clusters. setObjects sizes a
 * rect array to the two counts and copies the sprite's own bounds into every rect. placeObjects
 * then shifts each copy into a dot pattern for its cluster, with a small random nudge. onDraw
 * paints the bitmap once per rect instead of once for the sprite. The sprite's current bounds are
 * the origin of every copy, so they should be in place before setObjects runs. The jitter is drawn
 * anew on each setObjects call, so calling it again reshuffles the layout.
 */
package com.brarezo.simplemath;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.brarezo.library.ScreenSwitcher;
import com.brarezo.library.node.Sprite;

public class MathObjectSpriteBatch extends Sprite {
  /**
   * One rect per drawn object. This field hides Sprite's own mBounds, which is reached as
   * super.mBounds and serves only as the reference rect that every copy starts from.
   */
  private RectF[] mBounds;

  public MathObjectSpriteBatch(ScreenSwitcher parent, int resId) {
    super(parent, resId);
    // Empty at first, so onDraw draws nothing until setObjects is called.
    mBounds = new RectF[0];
  }

  /**
   * Group A fills indexes 0 to sequenceA-1 and group B follows it. For example, setObjects(3, 4,
   * id) makes 7 rects: indexes 0 to 2 in the left cluster and 3 to 6 in the right one.
   */
  public void setObjects(int sequenceA, int sequenceB, int resId) {
    // The resource is switched before the copies are taken, so each copy is made from the bounds
    // the sprite holds after the switch.
    setResId(resId);
    mBounds = new RectF[sequenceA + sequenceB];

    // init refs
    for (int i = 0; i < mBounds.length; i++) {
      // Each rect is a separate copy, so the offsets applied later move only that object and leave
      // the reference bounds unchanged.
      mBounds[i] = new RectF(super.mBounds);
    }

    // update positions
    placeObjects(0, sequenceA);
    // The second group is told apart only by a non-zero base. When sequenceA is 0, group B gets
    // base 0 and lands in the first column: QuizzScreen's setObjects(0, left, ...) rests on this to
    // show the left operand under the left digit.
    placeObjects(sequenceA, sequenceB);
  }

  // Places up to 10 objects around a reference point, each with a small random jitter
  private void placeObjects(int base, int length) {
    // All spacing is 90% of the screen scale. With a parent scale of 1.0, group A centres 216
    // units right of the reference and group B 441, both 198 down, and neighbouring objects sit d
    // = 63 apart.
    float scale = 0.9f * mParent.getScale();
    // Group A (base 0) takes the left anchor and group B the right. The anchors are 250 base units
    // apart, or 225 at scale 1.0, while a full 3x3 grid spans only 2d = 126 between its outer
    // offsets.
    float flowDeltaX = (base == 0 ? 240 : 490) * scale;
    float flowDeltaY = 220 * scale;
    float d = 70 * scale;
    
    // The jitter is in raw pixels and is not scaled. It falls in [-5, 5) on each axis, since
    // Math.random returns values in [0, 1). The first object uses this draw; every later object
    // gets a fresh one.
    float deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
    float deltaY = -5 + 10 * (float)Math.random();
    
    // Each case lays its objects on a grid of step d around (flowDeltaX, flowDeltaY), with y
    // growing downward. Length 0 places nothing. Lengths above 10 match no case, so their rects
    // keep the unshifted reference copy.
    switch(length) {
    case 1:
      // One object, at the centre. At scale 1.0 with zero jitter it moves 216 right and 198 down
      // from the reference, or 441 right for group B.
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY + deltaY);
      break;
    // Two objects stacked vertically: base+0 one step below the centre and base+1 one step above.
    // At scale 1.0, group A offsets are about (216, 261) and (216, 135).
    case 2:
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY + d + deltaY);
      // The second object gets its own jitter; the first one reused the values drawn before the
      // switch.
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX,
                               flowDeltaY - d + deltaY);
      break;
    // Three on a diagonal: centre, lower-right and upper-left.
    case 3:
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      break;
    // Four at the corners of the square: lower-left, upper-left, upper-right and lower-right.
    case 4:
      mBounds[base + 0].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX + d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 3].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      break;
    // Five as on a die face: the centre plus the four corners.
    case 5:
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX + d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 3].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 4].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      break;
    // Six in two rows of three, top row first (centre, left, right), then the bottom row in the
    // same order.
    case 6:
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX + d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 3].offset(flowDeltaX + deltaX,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 4].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 5].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      break;
    // Seven: the two rows of three plus a centre object, which is the 3x3 grid without its
    // middle-left and middle-right cells.
    case 7:
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX + d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 3].offset(flowDeltaX + deltaX,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 4].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 5].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 6].offset(flowDeltaX + deltaX,
                               flowDeltaY - d + deltaY);
      break;
    // Eight: the full 3x3 grid without its centre cell, starting at the upper-right corner.
    case 8:
      mBounds[base + 0].offset(flowDeltaX + deltaX + d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 3].offset(flowDeltaX + deltaX,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 4].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 5].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 6].offset(flowDeltaX + deltaX,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 7].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      break;
    // Nine: the full 3x3 grid, listed middle row first, then the bottom row, then the top row.
    case 9:
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 3].offset(flowDeltaX + deltaX,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 4].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 5].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 6].offset(flowDeltaX + deltaX,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 7].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 8].offset(flowDeltaX + deltaX + d,
                               flowDeltaY - d + deltaY);
      break;
    // Ten: the nine cells of the 3x3 grid plus one object two steps above the centre, at
    // flowDeltaY - 2d. This makes the cluster taller than any other pattern: at scale 1.0 that
    // object sits 198 - 126 = 72 units below the reference, before jitter.
    case 10:
      mBounds[base + 0].offset(flowDeltaX + deltaX,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 1].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 2].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 3].offset(flowDeltaX + deltaX,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 4].offset(flowDeltaX + deltaX - d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 5].offset(flowDeltaX + deltaX + d,
                               flowDeltaY + d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 6].offset(flowDeltaX + deltaX,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 7].offset(flowDeltaX + deltaX - d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      mBounds[base + 8].offset(flowDeltaX + deltaX + d,
                               flowDeltaY - d + deltaY);
      deltaX = -5 + 10 * (float)Math.random(); // -5 : 5
      deltaY = -5 + 10 * (float)Math.random();
      // The only offset of 2d in any pattern; every other object stays within one step of the
      // centre.
      mBounds[base + 9].offset(flowDeltaX + deltaX,
                               flowDeltaY - 2 * d + deltaY);
      break;
    }
  }

  /**
   * Replaces Sprite's drawing, so the reference bounds are never drawn themselves; only the copies
   * appear.
   */
  @Override
  protected synchronized void onDraw(Canvas cv) {
    for (RectF r : mBounds) {
      // A null source rect stretches the whole bitmap into r, so every object takes the size of
      // the reference copy it came from.
      cv.drawBitmap(mSpriteBmp, null, r, mParent.mPaint);
    }
  }
}
