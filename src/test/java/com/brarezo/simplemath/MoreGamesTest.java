package com.brarezo.simplemath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreGamesTest extends GameTestBase {

	private void askForMoreGames() {
		toMenu();
		tap(360, 1250);
	}

	@Test
	public void theRightAnswerShowsThePageUntilBack() {
		askForMoreGames();
		answerParent(activity.getString(R.string.parental_control_answer));
		WebView web = activity.findViewById(R.id.web);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.more).getVisibility());
		assertEquals(BuildConfig.MORE_GAMES_URL, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, BuildConfig.MORE_GAMES_URL);
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.more).getVisibility());
		tap(209, 450);
		frames(1100);
		assertEquals(2, current());
	}

	@Test
	public void aWrongAnswerShowsTheMessageAndNoPage() {
		askForMoreGames();
		answerParent("");
		assertEquals(activity.getString(R.string.parental_control_wrong), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.more).getVisibility());
	}

	@Test
	public void aMarketLinkGoesToTheStoreAppOrTellsThereIsNone() {
		WebView web = activity.findViewById(R.id.web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String link = "market://details?id=" + BuildConfig.APPLICATION_ID;
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals(activity.getString(R.string.marketNotFound), ShadowToast.getTextOfLatestToast());
		assertFalse(client.shouldOverrideUrlLoading(web, BuildConfig.MORE_GAMES_URL));
	}
}
