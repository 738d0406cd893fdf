package com.brarezo.library;

import android.view.animation.Animation;

/**
 * An animation listener whose methods do nothing, so that only the needed ones are overridden.
 */
public class AnimationAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
