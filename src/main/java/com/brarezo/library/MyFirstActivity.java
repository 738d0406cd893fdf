package com.brarezo.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import play.billing.PlayBilling;

/**
 * Base of the game's activity: shows the screens in the curtain layout's ScreenSwitcher and
 * hands Back to the current screen.
 */
public abstract class MyFirstActivity extends Activity {

	public enum Market {
		Android
	}

	/** The product that unlocks the full content. */
	private static final String FULL_CONTENT = "full_content";

	protected Market mMarket;
	/** The page that showMoreGames shows. */
	protected String mMoreGamesUrl;
	protected ScreenSwitcher mSwitcher;
	private View mMore;
	private View mLoading;
	private WebView mWeb;
	private final PlayBilling.Listener mUnlockListener = new PlayBilling.Listener() {
		@Override
		public void onAnswer(boolean bought) {
			onContentUnlocked(bought);
		}
	};

	/**
	 * @param inApp true when the full content is bought in the application (the store is asked
	 *            whether it is), false when it comes with a paid application
	 */
	protected void onCreate(Bundle savedInstanceState, boolean inApp) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_curtain);
		mSwitcher = findViewById(R.id.switcher);
		mMore = findViewById(R.id.more);
		mLoading = findViewById(R.id.loading);
		mWeb = findViewById(R.id.web);
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith("market:")) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MyFirstActivity.this, R.string.marketNotFound, Toast.LENGTH_LONG).show();
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoading.setVisibility(View.GONE);
			}
		});
		// Either answer comes once the subclass's onCreate has ended.
		if (inApp) {
			PlayBilling.queryBought(FULL_CONTENT, mUnlockListener);
		} else {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onContentUnlocked(true);
				}
			});
		}
	}

	/**
	 * Back closes the more-games page; otherwise it goes to the current screen's listener, and
	 * leaves only when it answers true.
	 */
	@Override
	public void onBackPressed() {
		if (mMore.getVisibility() == View.VISIBLE) {
			mMore.setVisibility(View.GONE);
			return;
		}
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

	/**
	 * Buys the full content, once a parent has answered the parental question.
	 */
	protected void unlock() {
		askParent(new Runnable() {
			@Override
			public void run() {
				PlayBilling.purchase(FULL_CONTENT, mUnlockListener);
			}
		});
	}

	/**
	 * Asks the parental question and goes on only when its answer is right.
	 */
	private void askParent(final Runnable then) {
		final EditText answer = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(R.string.parental_control)
				.setMessage(R.string.parental_control_question)
				.setView(answer)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getString(R.string.parental_control_answer).equals(answer.getText().toString())) {
							then.run();
						} else {
							Toast.makeText(MyFirstActivity.this, R.string.parental_control_wrong, Toast.LENGTH_LONG).show();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Shows the more-games page over the screens, once a parent has answered the parental
	 * question.
	 */
	protected void showMoreGames() {
		askParent(new Runnable() {
			@Override
			public void run() {
				mLoading.setVisibility(View.VISIBLE);
				mMore.setVisibility(View.VISIBLE);
				mWeb.loadUrl(mMoreGamesUrl);
			}
		});
	}
}
