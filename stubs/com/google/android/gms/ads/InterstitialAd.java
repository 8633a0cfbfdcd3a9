// Stand-in for the Google Mobile Ads SDK interstitial: there are no ads here; every request fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing is requested, unlike the SDK: a failure with code 3 is posted to the main looper, so
	 * isLoaded stays false.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(3);
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
