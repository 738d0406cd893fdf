/*
 * Stand-in for Google Play's in-app billing, which cannot be had here. It is no store: it answers
 * every ownership query and every purchase as unpaid, on the main thread after the call has
 * returned, as the store would. Only a test's own call to setBought marks a product bought.
 */
package play.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PlayBilling {

	/** Receives the store's answer. */
	public interface Listener {
		void onAnswer(boolean bought);
	}

	private static final Set<String> sBought = Collections.synchronizedSet(new HashSet<String>());

	private PlayBilling() {
	}

	/** Asks whether the product is bought. */
	public static void queryBought(String product, Listener listener) {
		answer(product, listener);
	}

	/** Asks to buy the product; the answer tells whether it is bought. */
	public static void purchase(String product, Listener listener) {
		answer(product, listener);
	}

	/** For tests only: what the store answers for the product from now on. */
	public static void setBought(String product, boolean bought) {
		if (bought) {
			sBought.add(product);
		} else {
			sBought.remove(product);
		}
	}

	private static void answer(String product, final Listener listener) {
		final boolean bought = sBought.contains(product);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAnswer(bought);
			}
		});
	}
}
