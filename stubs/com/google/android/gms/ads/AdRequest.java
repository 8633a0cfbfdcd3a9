// Stand-in for the Google Mobile Ads SDK ad request: it carries nothing, as there are no ads.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * The id is ignored here, while the Mobile Ads SDK builder records it so that device
		 * receives test ads.
		 */
		public Builder addTestDevice(String id) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
