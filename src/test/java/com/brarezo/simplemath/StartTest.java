/*
 * Drives the intro, menu and screen changes through taps and frame counts. It checks which screen
 * is current, where drawables sit and what state the music players are in. Screen 0 is the intro,
 * 1 the menu and 2 the screen behind the menu's addition button.
 */
package com.brarezo.simplemath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StartTest extends GameTestBase {

	@Test
	public void introShowsItsStartButtonSlidingUpWithTheMusic() {
		frames(20);
		assertEquals(0, current());
		assertEquals(switcher.getHeight(), frame.place(R.drawable.bouton_start).top, 0.5f);
		frames(600);
		// The button's top starts at the switcher's height and settles at 800 × 0.5 = 400.
		assertEquals(800 * 0.5f, frame.place(R.drawable.bouton_start).top, 0.5f);
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		assertTrue(players.get(0).isLooping());
	}

	@Test
	public void startButtonLeadsToTheMenuAndBackThereLeaves() {
		frames(600);
		tap(360, 850);
		assertTrue(played(R.raw.bouton));
		frames(1100);
		assertEquals(1, current());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		// Back on the menu finishes the activity instead of returning to the intro.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheIntroLeaves() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void curtainsCloseOverTheOldScreenAndOpenOnTheNewOne() {
		frames(600);
		tap(360, 850);
		frames(300);
		assertEquals(0, current());
		float closing = frame.place(R.drawable.transition_gauche).right;
		assertTrue(closing > 0 && closing < 200);
		// The curtains mirror each other: a left right edge at 120 puts the right left edge at 400
		// − 120 = 280.
		assertEquals(400 - closing, frame.place(R.drawable.transition_droite).left, 0.5f);
		// Touches wait until the curtains are open: the menu's addition button does nothing yet.
		tap(209, 450);
		frames(300);
		assertEquals(1, current());
		assertNotNull(frame.place(R.drawable.transition_gauche));
		tap(209, 450);
		frames(500);
		// Once the curtains are open the curtain drawable is no longer placed, and only now does
		// the tap reach the addition button.
		assertNull(frame.place(R.drawable.transition_gauche));
		assertEquals(1, current());
		tap(209, 450);
		frames(1100);
		assertEquals(2, current());
		assertFalse(activity.isFinishing());
	}
}
