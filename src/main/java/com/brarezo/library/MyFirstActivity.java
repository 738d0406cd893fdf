package com.brarezo.library;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game's activity: shows the screens in the curtain layout's ScreenSwitcher and
 * hands Back to the current screen.
 */
public abstract class MyFirstActivity extends Activity {

	public enum Market {
		Android
	}

	protected Market mMarket;
	protected ScreenSwitcher mSwitcher;

	/**
	 * @param inApp true when the full content is bought in the application
	 */
	protected void onCreate(Bundle savedInstanceState, boolean inApp) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_curtain);
		mSwitcher = (ScreenSwitcher) findViewById(R.id.switcher);
	}

	/**
	 * Back goes to the current screen's listener, and leaves only when it answers true.
	 */
	@Override
	public void onBackPressed() {
		int current = mSwitcher.mCurrent;
		NavigationListener listener = current < 0 ? null : mSwitcher.mScreens[current].mListener;
		if (listener == null || listener.onBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * Called with true once the full content is known to be bought.
	 */
	protected void onContentUnlocked(boolean success) {
	}

	protected void unlock() {
	}

	protected void showMoreGames() {
	}
}
