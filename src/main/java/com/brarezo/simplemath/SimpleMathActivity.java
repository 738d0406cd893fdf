/*
 * Sets up the app's screens and wires their listeners into the navigation between them. The intro
 * leads to the menu, the menu's chosen mode leads to the difficulty screen, and from there the
 * user goes either to a quiz or to a times table. Quiz results are unpacked and shown on the score
 * popup, whose button leads back to the difficulty screen. The fields mMode, mDifficulty and
 * mPrevious carry choices made in one listener to the later ones.
 */
package com.brarezo.simplemath;

import android.os.Bundle;

import com.brarezo.library.MyFirstActivity;
import com.brarezo.library.NavigationListener;
import com.brarezo.library.ScreenAbstract;
import com.brarezo.library.ScreenSwitcherCurtain;

public class SimpleMathActivity extends MyFirstActivity {

	/**
	 * Indices into the screens array; they must match the order in which onCreate adds the
	 * screens. The score popup, added last at index 5, has no constant and is reached through the
	 * quiz screen instead.
	 */
	private static final int INTRO_SCREEN = 0;
	private static final int MENU_SCREEN = 1;
	private static final int DIFF_SCREEN = 2;
	private static final int GAME_SCREEN = 3;
	private static final int TABLE_SCREEN = 4;
	
	private MenuScreen mMenu;
	private DifficultyScreen mDiff;
	private QuizzScreen mGame;
	private ScorePopup mPopup;
	private TableScreen mTable;
	private int mMode;
	private int mDifficulty;
	/**
	 * Screen to return to when leaving the table; set before each switch to TABLE_SCREEN.
	 */
	private int mPrevious;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mMarket = Market.Android;
		mMoreGamesUrl = BuildConfig.MORE_GAMES_URL;
		super.onCreate(savedInstanceState, FlavorConstants.isInAppModel());
		((ScreenSwitcherCurtain)mSwitcher).setTransitionImages(R.drawable.transition_gauche, R.drawable.transition_droite);
		mSwitcher.mIntroMusicRes = R.raw.intro;
		mSwitcher.mIntroMusic = true;
		
		// Six slots, one for each screen added below.
		ScreenAbstract[] screens = new ScreenAbstract[6];
		int i = 0;
		screens[i++] = new IntroScreen(mSwitcher);
		screens[i++] = mMenu = new MenuScreen(mSwitcher);
		screens[i++] = mDiff = new DifficultyScreen(mSwitcher);
		screens[i++] = mGame = new QuizzScreen(mSwitcher);
		screens[i++] = mTable = new TableScreen(mSwitcher);
		screens[i++] = mPopup = new ScorePopup(mSwitcher);
		mSwitcher.mScreens = screens;

		// Lets the quiz screen show and hide the popup itself.
		mGame.setPopup(mPopup);
		
		screens[INTRO_SCREEN].setListener(new NavigationListener() {
			@Override
			public void onButtonPressed(int index) {
				// Any intro button leads to the menu.
				mSwitcher.switchScreen(MENU_SCREEN);
			}
			@Override
			public boolean onBack() {
				return true;
			}
		});
		
		mMenu.setListener(new NavigationListener() {
			@Override
			public void onButtonPressed(int index) {
				// -2: unlock request, -1: more games, otherwise the chosen mode
				if (index == -2) {
					unlock();
				} else if (index == -1) {
					showMoreGames();
				} else {
					mMode = index;
					mDiff.setMode(index);
					mSwitcher.switchScreen(DIFF_SCREEN);
				}
			}
			@Override
			public boolean onBack() {
				return true;
			}
		});
		
		mDiff.setListener(new NavigationListener() {
			@Override
			public void onButtonPressed(int index) {
				// A negative index asks for a table, so -7 opens table 7 of the current mode.
				// mPrevious makes back on the table return here.
				if (index < 0) {
					mTable.setTable(mMode, -index);
					mPrevious = DIFF_SCREEN;
					mSwitcher.switchScreen(TABLE_SCREEN);
				}  else {
					// A non-negative index is the difficulty. Any popup left from the last game is
					// hidden before the new level is set.
					mDifficulty = index;
					mGame.hidePopup();
					mGame.setLevel(mMode, mDifficulty);
					mSwitcher.switchScreen(GAME_SCREEN);
				}
			}
			@Override
			public boolean onBack() {
				mSwitcher.switchScreen(MENU_SCREEN);
				return false;
			}
		});
		
		mGame.setListener(new NavigationListener() {
			@Override
			public void onButtonPressed(int index) {
				if (index < 0) {
					mTable.setTable(mMode, -index);
					mPrevious = GAME_SCREEN;
					mSwitcher.switchScreen(TABLE_SCREEN);
				} else {
					// score in the low byte, errors in the second byte
					mPopup.display(index & 0xFF, (index & 0xFF00) >>> 8, mMode, mDifficulty);
					mGame.showPopup();
				}
			}
			@Override
			public boolean onBack() {
				mSwitcher.switchScreen(DIFF_SCREEN);
				return false;
			}
		});
		
		mPopup.setListener(new NavigationListener() {
			@Override
			public void onButtonPressed(int index) {
				// hide calls this popup's own onBack below, so pressing start ends at the
				// difficulty screen.
				mPopup.hide();
			}
			@Override
			public boolean onBack() {
				mSwitcher.switchScreen(DIFF_SCREEN);
				return false;
			}
		});
		
		mTable.setListener(new NavigationListener() {
			@Override
			public void onButtonPressed(int index) {
			}
			@Override
			public boolean onBack() {
				// Returns to whichever screen opened the table.
				mSwitcher.switchScreen(mPrevious);
				return false;
			}
		});
	}
	
	@Override
	protected void onContentUnlocked(boolean success) {
		// Forwards the unlock result to the menu.
		mMenu.setUnlocked(success);
	}
}
