/*
 * Checks the parental question and purchase flow that unlocks the menu's modes, with setBought
 * deciding what the store answers. While locked, the menu shows the in-app purchase background,
 * and a mode tap raises a dialog and stays on screen 1.
 */
package com.brarezo.simplemath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import play.billing.PlayBilling;

public class UnlockTest extends GameTestBase {

	/**
	 * PlayBilling keeps bought products in a static set, so each test resets it to stop the next
	 * one from starting unlocked.
	 */
	@After
	public void unpaid() {
		PlayBilling.setBought("full_content", false);
	}

	private void assertLocked() {
		frames(20);
		assertTrue(background(switcher.mScreens[1]).contains("drawable/inapppurchase"));
		// Clearing earlier dialogs makes the latest-dialog check see only the one raised by this
		// tap.
		ShadowDialog.reset();
		tap(511, 450);
		frames(1100);
		assertEquals(1, current());
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLockedModeAsksTheParentalQuestionAndAWrongAnswerStops() {
		toMenu();
		tap(511, 450);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.parental_control), dialog.getTitle());
		assertEquals(activity.getString(R.string.parental_control_question), dialog.getMessage());
		answerParent("12");
		assertEquals(activity.getString(R.string.parental_control_wrong), ShadowToast.getTextOfLatestToast());
		assertLocked();
	}

	@Test
	public void theRightAnswerBuysTheFullContentFromTheStore() {
		toMenu();
		tap(511, 450);
		answerParent(activity.getString(R.string.parental_control_answer));
		// The store answers unpaid: the modes stay locked.
		assertNull(ShadowToast.getLatestToast());
		assertLocked();
		PlayBilling.setBought("full_content", true);
		answerParent(activity.getString(R.string.parental_control_answer));
		// PlayBilling posts its answer to the main looper after the call returns, so frames pass
		// before the unlock is checked.
		frames(20);
		assertFalse(background(switcher.mScreens[1]).contains("drawable/inapppurchase"));
		tap(511, 450);
		frames(1100);
		assertEquals(2, current());
	}

	@Test
	public void contentBoughtBeforeTheStartOpensEveryMode() {
		PlayBilling.setBought("full_content", true);
		launch();
		toMenu();
		frames(20);
		assertFalse(background(switcher.mScreens[1]).contains("drawable/inapppurchase"));
		for (int mode = 1; mode < 4; mode++) {
			// Mode 1 is at (511, 450), mode 2 at (511, 715) and mode 3 at (209, 715).
			tap(mode == 3 ? 209 : 511, mode < 2 ? 450 : 715);
			frames(1100);
			assertEquals(2, current());
			assertEquals(mode, get(switcher.mScreens[2], "mMode"));
			// Subtraction and division have no table: its place answers nothing.
			tap(360, 870);
			frames(1100);
			// Only mode 2 reaches screen 4, and the tap at (700, 30) takes it back to screen 2, so
			// it needs a second tap to reach the menu.
			assertEquals(mode == 2 ? 4 : 2, current());
			tap(700, 30);
			frames(1100);
			assertEquals(mode == 2 ? 2 : 1, current());
			if (mode == 2) {
				tap(700, 30);
				frames(1100);
			}
		}
	}
}
