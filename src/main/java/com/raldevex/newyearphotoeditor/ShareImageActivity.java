/*
 * Shows the saved image whose file path a caller stores in the static path field before starting
 * this screen, and offers ways to view or send it. onCreate builds fileURI from path, then puts up
 * a progress dialog while an interstitial ad loads; the ad listener shows the interstitial or, on
 * failure or close, loads the banner instead. Each button in onClick wraps fileURI in an intent: a
 * chooser to view or share, a direct send to one named app package, or a store page when that
 * package is missing. Going back clears path and fileURI, resets PhotoSortImageActivity.isLoadAd
 * and reopens PhotoSortImageActivity.
 */
package com.raldevex.newyearphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldevex.newyearphotoeditor.app.NewYearPhotoApp;
import com.raldevex.newyearphotoeditor.utils.NewYearViewUtils;

import java.io.File;

public class ShareImageActivity extends Activity implements
		View.OnClickListener {
	private Button btnInsta, btnAvia, btnShare, btnOpenGallery, btnAbout,
			btnOtherApp, btnLicense;
	/**
	 * Must be set before this activity starts, because onCreate reads it once; when it is null,
	 * new File(null) throws NullPointerException, the catch swallows it, and fileURI stays null.
	 */
	public static String path;
	/**
	 * Shared by every share, view and send branch in onClick; it stays null when onCreate could
	 * not build it from path.
	 */
	private Uri fileURI = null;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharelayout);
		ImageView img = (ImageView) findViewById(R.id.mainImg);
		// Any failure leaves the image view empty and fileURI null instead of stopping the screen.
		try {
			fileURI = Uri.fromFile(new File(path));
			img.setImageURI(fileURI);
		} catch (Exception e) {

		}
		// Advertise
		mAdView = (AdView) findViewById(R.id.adView);

		final InterstitialAd interstitialAd = new InterstitialAd(
				this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.ad_uni_interstitial));
		// Stays up until onAdLoaded or onAdFailedToLoad dismisses it; outside touches cannot
		// cancel it.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.loading));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(
				NewYearPhotoApp.TEST_DEVICE).build());
		// The banner is requested only from these callbacks, after the interstitial has failed or
		// been closed, so the two ads are not loading at the same time.
		interstitialAd.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				loadBanner();
				dialog.dismiss();
				super.onAdFailedToLoad(errorCode);
			}

			public void onAdClosed() {
				loadBanner();
				super.onAdClosed();
			}

			@Override
			public void onAdLoaded() {
				dialog.dismiss();
				// isLoaded guards against calling show on an ad that is not ready.
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				super.onAdLoaded();
			}

		});

		// End Advertise
		btnInsta = (Button) findViewById(R.id.buttonInstagram);
		btnAvia = (Button) findViewById(R.id.buttonAviary);
		btnShare = (Button) findViewById(R.id.buttonShare);
		btnOpenGallery = (Button) findViewById(R.id.btnOpen);
		btnAbout = (Button) findViewById(R.id.buttonAbout);
		btnOtherApp = (Button) findViewById(R.id.buttonOther);
		btnLicense = (Button) findViewById(R.id.buttonLicense);
		btnLicense.setVisibility(View.GONE);
		btnInsta.setOnClickListener(this);
		btnAvia.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnOpenGallery.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		btnOtherApp.setOnClickListener(this);
		btnLicense.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Clears the flag that NewYearPhotoApp.onCreate sets to true, before
		// PhotoSortImageActivity is started again.
		PhotoSortImageActivity.isLoadAd = false;
		fileURI = null;
		path = null;
		NewYearViewUtils.cleanupView(this, R.id.root);
		Intent intent = new Intent();
		intent.setClass(this, PhotoSortImageActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOpen:
			Intent intentFile = new Intent(Intent.ACTION_VIEW);
			// The chooser's title is the raw file path.
			intentFile.setDataAndType(fileURI, "image/*");
			startActivity(Intent.createChooser(intentFile, path));
			break;
		case R.id.buttonShare:
			try {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
				// If fileURI is null, getPath throws here and the catch below drops the share
				// without feedback.
				Log.e("XXXXXX", fileURI.getPath() + "");
				shareIntent.setType("image/*");
				startActivity(Intent.createChooser(shareIntent, path));
			} catch (Exception e) {

			}
			break;
		case R.id.buttonInstagram:
			PackageManager pm = getPackageManager();
			// The launch intent is only used to test whether the package is installed; the image
			// is sent with a separate ACTION_SEND intent limited to that package.
			Intent launchIntent = pm
					.getLaunchIntentForPackage("com.instagram.android");

			if (launchIntent != null) {
				Intent openInsta = new Intent(Intent.ACTION_SEND);
				openInsta.setType("image/*");
				openInsta.setPackage("com.instagram.android");
				openInsta.putExtra(Intent.EXTRA_STREAM, fileURI);

				startActivity(openInsta);
			} else {
				Toast.makeText(getApplicationContext(),
						"Instagram must be installed", Toast.LENGTH_LONG)
						.show();

				// When the package is missing, this opens its store listing instead.
				Intent instaAppIntent = new Intent(Intent.ACTION_VIEW);
				instaAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				instaAppIntent
						.setData(Uri
								.parse("market://details?id=com.instagram.android"));
				startActivity(instaAppIntent);
			}
			break;
		case R.id.buttonAviary:
			// Reuses the launchIntent variable declared in the previous case, which is legal
			// because all cases share one switch scope.
			launchIntent = getPackageManager()
					.getLaunchIntentForPackage("com.aviary.android.feather");

			if (launchIntent != null) {
				Intent openAviary = new Intent(Intent.ACTION_SEND);
				openAviary.setType("image/*");
				openAviary.setPackage("com.aviary.android.feather");
				openAviary.putExtra(Intent.EXTRA_STREAM, fileURI);

				startActivity(openAviary);
			} else {
				Toast.makeText(getApplicationContext(),
						"Aviary must be installed", Toast.LENGTH_LONG).show();

				Intent aviaryAppIntent = new Intent(Intent.ACTION_VIEW);
				aviaryAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				aviaryAppIntent
						.setData(Uri
								.parse("market://details?id=com.aviary.android.feather"));
				startActivity(aviaryAppIntent);
			}
			break;
		case R.id.buttonOther:
			Intent intentPlay = new Intent(Intent.ACTION_VIEW);

			intentPlay
					.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
			startActivity(intentPlay);
			break;
		case R.id.buttonAbout:
			// Opens the store listing for this app's own package name.
			Intent browserIntent = new Intent(
					"android.intent.action.VIEW",
					Uri.parse("market://details?id="
							+ getPackageName()));
			startActivity(browserIntent);
			break;
		}
	}

	/**
	 * Called only from the interstitial listener, so the banner waits until the interstitial is
	 * finished.
	 */
	private void loadBanner() {
		mAdView.loadAd(new AdRequest.Builder().addTestDevice(
				NewYearPhotoApp.TEST_DEVICE).build());
	}
}
