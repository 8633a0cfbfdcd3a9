/*
 * Runs the photo editing screen: a canvas view that holds stickers and text, drawn over a
 * background layout whose image or color can change. Buttons open picker activities for a result,
 * show dialogs for text, frame color and saving, or open an image browser on the saved folder.
 * Picker results come back two ways: onActivityResult reads a stored index from shared preferences
 * and looks it up in the static drawable arrays, while onResume checks preference flags for
 * pending cropped images or a color, then clears each flag so it is applied once. Cropped images
 * are read from the app's bitmap cache by LoadFromCache on a background thread and applied on the
 * UI thread. The static isLoadAd flag decides whether the interstitial ad and its progress dialog
 * are shown.
 */
package com.raldevex.newyearphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raldevex.newyearphotoeditor.app.AppConstants;
import com.raldevex.newyearphotoeditor.app.NewYearPhotoApp;
import com.raldevex.newyearphotoeditor.customview.ExitApplicationDialog;
import com.raldevex.newyearphotoeditor.customview.SaveImageDialog;
import com.raldevex.newyearphotoeditor.customview.TexttureDialog;
import com.raldevex.newyearphotoeditor.utils.NewYearPhotoEditorSharedPref;
import com.raldevex.newyearphotoeditor.utils.NewYearStorageUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements ISelectText so the text dialog can call back onSelectText once a text image is ready
 * in the cache.
 */
public class PhotoSortImageActivity extends Activity implements View.OnClickListener,TexttureDialog.ISelectText {
	
	
	Button btnAdd,btnText,btnRemove,btnSave,btnBG,btnAlbum,btnFrame;
	PhotoSortImageView photoSorter;
	public RelativeLayout root;
	/**
	 * Request codes for startActivityForResult; GO_SELECT_BG works out to 1001.
	 */
	public static final int GO_SELECT_ACCESSORIES = 1000;
	public static final int GO_SELECT_BG = GO_SELECT_ACCESSORIES + 1;
	
	/**
	 * Result codes from the accessory picker, 100 to 104, that choose which sticker array in
	 * onActivityResult is indexed; for example 102 (EMOTION) selects emoticon.
	 */
	static final int ANIMAL = 100;
	static final int DECORATION = ANIMAL + 1;
	static final int EMOTION = DECORATION + 1;
	static final int FOOD = EMOTION + 1;
	static final int ITEMS = FOOD + 1;	
	/**
	 * Public, with 14 entries, the same count as bg below.
	 */
	public static int[] thumb_bg = {R.drawable.thumb_bg_01,R.drawable.thumb_bg_02,R.drawable.thumb_bg_03,R.drawable.thumb_bg_04,
		R.drawable.thumb_bg_05,R.drawable.thumb_bg_06,R.drawable.thumb_bg_07,R.drawable.thumb_bg_08,R.drawable.thumb_bg_09,R.drawable.thumb_bg_10,
		R.drawable.thumb_bg_11,R.drawable.thumb_bg_12,R.drawable.thumb_bg_13,R.drawable.thumb_bg_14};
	private static int[] bg = {R.drawable.bg_01,R.drawable.bg_02,R.drawable.bg_03,R.drawable.bg_04,R.drawable.bg_05,R.drawable.bg_06,
		R.drawable.bg_07,R.drawable.bg_08,R.drawable.bg_09,R.drawable.bg_10,R.drawable.bg_11,R.drawable.bg_12,R.drawable.bg_13,R.drawable.bg_14};
	/**
	 * Each sticker array is indexed by the stored ACCESSORIES_IMAGE_INDEX, so that index must be
	 * below the chosen array's length or getDrawable gets an out-of-bounds access.
	 */
	public static int[] animal = {R.drawable.animal_01, R.drawable.animal_02, R.drawable.animal_03, R.drawable.animal_04
			, R.drawable.animal_05, R.drawable.animal_06, R.drawable.animal_07, R.drawable.animal_08, R.drawable.animal_09
			, R.drawable.animal_10, R.drawable.animal_11, R.drawable.animal_12, R.drawable.animal_13, R.drawable.animal_14
			, R.drawable.animal_15, R.drawable.animal_16, R.drawable.animal_17, R.drawable.animal_18, R.drawable.animal_19
			, R.drawable.animal_20, R.drawable.animal_21, R.drawable.animal_22, R.drawable.animal_23, R.drawable.animal_24
			, R.drawable.animal_25, R.drawable.animal_26, R.drawable.animal_27, R.drawable.animal_28, R.drawable.animal_29
			, R.drawable.animal_30, R.drawable.animal_31};		
	public static int[] decoration = {R.drawable.decoration_01, R.drawable.decoration_02, R.drawable.decoration_03, R.drawable.decoration_04
			, R.drawable.decoration_05, R.drawable.decoration_06, R.drawable.decoration_08, R.drawable.decoration_09
			, R.drawable.decoration_10, R.drawable.decoration_11, R.drawable.decoration_12, R.drawable.decoration_13
			, R.drawable.decoration_14, R.drawable.decoration_15, R.drawable.decoration_16, R.drawable.decoration_17
			, R.drawable.decoration_18, R.drawable.decoration_19, R.drawable.decoration_20, R.drawable.decoration_21
			, R.drawable.decoration_22, R.drawable.decoration_23, R.drawable.decoration_24, R.drawable.decoration_25
			, R.drawable.decoration_26, R.drawable.decoration_27, R.drawable.decoration_28, R.drawable.decoration_29
			, R.drawable.decoration_30, R.drawable.decoration_31, R.drawable.decoration_32, R.drawable.decoration_33
			, R.drawable.decoration_34, R.drawable.decoration_35, R.drawable.decoration_36, R.drawable.decoration_37
			, R.drawable.decoration_38, R.drawable.decoration_39, R.drawable.decoration_40, R.drawable.decoration_41
			, R.drawable.decoration_42, R.drawable.decoration_43, R.drawable.decoration_44, R.drawable.decoration_45
			, R.drawable.decoration_46, R.drawable.decoration_47, R.drawable.decoration_48, R.drawable.decoration_49
			, R.drawable.decoration_50, R.drawable.decoration_51, R.drawable.decoration_52, R.drawable.decoration_53
			, R.drawable.decoration_54, R.drawable.decoration_55, R.drawable.decoration_56, R.drawable.decoration_57
			, R.drawable.decoration_58, R.drawable.decoration_59, R.drawable.decoration_60, R.drawable.decoration_61
			, R.drawable.decoration_62, R.drawable.decoration_63, R.drawable.decoration_64, R.drawable.decoration_65
			, R.drawable.decoration_66, R.drawable.decoration_67};	
	public static int[] emoticon = {R.drawable.emoticon_01, R.drawable.emoticon_02, R.drawable.emoticon_03
			, R.drawable.emoticon_04, R.drawable.emoticon_05, R.drawable.emoticon_06, R.drawable.emoticon_07
			, R.drawable.emoticon_08, R.drawable.emoticon_09, R.drawable.emoticon_10, R.drawable.emoticon_11
			, R.drawable.emoticon_12, R.drawable.emoticon_13, R.drawable.emoticon_14, R.drawable.emoticon_15
			, R.drawable.emoticon_16, R.drawable.emoticon_17, R.drawable.emoticon_18, R.drawable.emoticon_19
			, R.drawable.emoticon_20, R.drawable.emoticon_21, R.drawable.emoticon_22, R.drawable.emoticon_23
			, R.drawable.emoticon_24, R.drawable.emoticon_25, R.drawable.emoticon_26};	
	public static int[] food = {R.drawable.food_01, R.drawable.food_02, R.drawable.food_03, R.drawable.food_04
			, R.drawable.food_05, R.drawable.food_06, R.drawable.food_07, R.drawable.food_08, R.drawable.food_09
			, R.drawable.food_10, R.drawable.food_11, R.drawable.food_12, R.drawable.food_13, R.drawable.food_14
			, R.drawable.food_15, R.drawable.food_16, R.drawable.food_17, R.drawable.food_18, R.drawable.food_19
			, R.drawable.food_20, R.drawable.food_21, R.drawable.food_22, R.drawable.food_23};	
	public static int[] items = {R.drawable.items_01, R.drawable.items_02, R.drawable.items_03, R.drawable.items_04
			, R.drawable.items_05, R.drawable.items_06, R.drawable.items_07, R.drawable.items_08, R.drawable.items_09
			, R.drawable.items_10, R.drawable.items_11, R.drawable.items_12, R.drawable.items_13, R.drawable.items_14
			, R.drawable.items_15, R.drawable.items_16, R.drawable.items_17, R.drawable.items_18, R.drawable.items_19
			, R.drawable.items_20};
	
	/**
	 * Holds the sticker resolved in onActivityResult; reset to null before each lookup.
	 */
	private Drawable draw;
	NewYearPhotoEditorSharedPref shared;
	public NewYearPhotoApp photo;
	String fileName;
	boolean load = true;
	int i = 0;
	private InterstitialAd interstitialAd;
	/**
	 * Static, so it keeps its value if the activity is recreated in the same process; once a
	 * picker is opened it stays false and later onCreate calls show neither the dialog nor the ad.
	 */
	public static boolean isLoadAd = true;	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mainlayout);
		photo = ((NewYearPhotoApp)this.getApplication());
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_uni_interstitial));
        // Final so the ad listener can dismiss it; touches outside do not cancel it, so it stays
        // until the ad loads or fails.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        if (isLoadAd) {
			dialog.show();
		}
        interstitialAd.loadAd(new AdRequest.Builder()
		.addTestDevice(NewYearPhotoApp.TEST_DEVICE)
		.build());
        interstitialAd.setAdListener(new AdListener()
        {
        	// On failure only the dialog is dismissed, which leaves the editor usable with no ad.
        	@Override
        		public void onAdFailedToLoad(int errorCode) {
        			 dialog.dismiss();				       
        			super.onAdFailedToLoad(errorCode);
        	}
        
        	@Override
        		public void onAdLoaded() {
        			dialog.dismiss();
        			// isLoadAd is checked again when the ad arrives, so an ad that finishes
        			// loading after a picker was opened is not shown.
        			if (isLoadAd) {
        				if (interstitialAd.isLoaded()) {
    						interstitialAd.show();
    					}
					}				
        			super.onAdLoaded();
        	}
        });
		shared = new NewYearPhotoEditorSharedPref(this.getApplicationContext());	
		photoSorter=(PhotoSortImageView) this.findViewById(R.id.textView1);
		btnAdd=(Button) this.findViewById(R.id.btnAdd);
		btnText = (Button) this.findViewById(R.id.buttonAddText);
		btnRemove = (Button) this.findViewById(R.id.buttonRemove);
		btnSave = (Button) this.findViewById(R.id.buttonSave);
		btnBG = (Button) this.findViewById(R.id.buttonBG);
		btnFrame = (Button) this.findViewById(R.id.buttonFrame);		
		btnAlbum = (Button) this.findViewById(R.id.buttonMyAlbum);
		root= (RelativeLayout) this.findViewById(R.id.root1);

		
		
		btnAdd.setOnClickListener(this);
		btnText.setOnClickListener(this);
		btnRemove.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnBG.setOnClickListener(this);
		btnAlbum.setOnClickListener(this);
		btnFrame.setOnClickListener(this);
		
		
		
		}
	
	/**
	 * Applies pending results that were left in shared preferences; each block clears its flag and
	 * stored value so the same result is not applied again on a later resume.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		if (shared.getBoolValueFromPreference(
				AppConstants.GOTO_CROP_BACKGROUND, false)) {
			String pathBG = shared.get(AppConstants.BG_IMAGE_URL, null);
			if (pathBG != null) {
				// Passing root makes LoadFromCache set the layout background; passing photoSorter
				// makes it add a sticker.
				new LoadFromCache(root ,pathBG).execute();
			}

			// Clearing the stored URL right away does not affect the task started above, since it
			// already holds the path in its own field.
			shared.writeBooleanValueIntoPreference(
					AppConstants.GOTO_CROP_BACKGROUND, false);
			shared.save(AppConstants.BG_IMAGE_URL, null);
		}

		if (shared.getBoolValueFromPreference(
				AppConstants.GOTO_CROP_ACCESSORIES, false)) {
			String pathAccessories = shared.get(
					AppConstants.ACCESSORIES_IMAGE_URL, null);
			if (pathAccessories != null) {
				new LoadFromCache( photoSorter, pathAccessories).execute();
			}

			shared.writeBooleanValueIntoPreference(
					AppConstants.GOTO_CROP_ACCESSORIES, false);
			shared.save(AppConstants.ACCESSORIES_IMAGE_URL, null);
		}
		// Integer.MAX_VALUE means no pending color, so that exact ARGB value can never be applied
		// through this path; it is written back after use.
		int color = shared.getIntValueFromPreference(AppConstants.COLOR_CODE, Integer.MAX_VALUE);
		if (color != Integer.MAX_VALUE) {
			// setBackground only exists from API 16, so older versions use setBackgroundDrawable
			// to drop any image background before the color is set.
			if(Build.VERSION.SDK_INT<16) {
				root.setBackgroundDrawable(null); // just in case ...
			} else {
				root.setBackground(null); // just in case ...
			}
	        // Also clears any background set by resource id, such as one from the bg array.
	        root.setBackgroundResource(0);
			root.setBackgroundColor(color);
			shared.writeIntValueIntoPreference(AppConstants.COLOR_CODE, Integer.MAX_VALUE);

		}
		super.onResume();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The D-pad center press goes to the canvas, and returning true keeps the activity from
		// also handling it.
		if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER)
		{
    		
			photoSorter.trackballClicked();
			return(true);
    		
		}
	
		return(super.onKeyDown(keyCode, event));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnAdd:
			// Turned off before leaving so the return to this screen does not show the
			// interstitial.
			isLoadAd = false;
			Intent i = new Intent();
			i.setClass(this, SelectAccessoriesImage.class);
			startActivityForResult(i, GO_SELECT_ACCESSORIES);
			break;
			
		case R.id.buttonBG:
			isLoadAd = false;
			Intent i1 = new Intent();
			i1.setClass(this, SelectBackgroundImage.class);
			startActivityForResult(i1, GO_SELECT_BG);
			break;
			
		case R.id.buttonAddText:
			// The dialog is its own dismiss listener; setting observer to this makes it call
			// onSelectText.
			TexttureDialog textDialog = new TexttureDialog(this);
			textDialog.setOnDismissListener(textDialog);
			textDialog.observer = this;
			textDialog.show();
			break;
			
		case R.id.buttonRemove:
			// Takes one item off the canvas; invalidate is needed for the canvas to redraw without
			// it.
			photoSorter.unloadOne();
			photoSorter.invalidate();			
			break;
			
		case R.id.buttonFrame: 
			// Opens with -1, which as an ARGB int is opaque white. frameColor is static, so the
			// chosen value applies to every PhotoSortImageView for as long as the process lives.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(PhotoSortImageActivity.this, -1, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					
					PhotoSortImageView.frameColor = color;
					photoSorter.invalidate();
					
				}
				
				// Cancel leaves the current frame color as it is.
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					
				}
				
				@Override
				public void onNoBorder(AmbilWarnaDialog dialog) {
					PhotoSortImageView.frameColor = 0;
					photoSorter.invalidate();
					
				}
			}, true);
			
			dialog.show();
			
			break;
			
		case R.id.buttonSave:
			// Saving needs external storage; without it only a toast is shown.
			if (NewYearStorageUtils.checkSDCard()) {
				SaveImageDialog dia = new SaveImageDialog(this);
				dia.setOnDismissListener(dia);
				dia.show();
				
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.sdcarNotFound), Toast.LENGTH_LONG).show();
			}
		
			break;	
		
		case R.id.buttonMyAlbum:
			if (NewYearStorageUtils.checkSDCard()) { 
				Intent intent = new Intent();
		     intent.setAction(Intent.ACTION_GET_CONTENT); 
		       Uri myUri = Uri.parse("file://" + NewYearStorageUtils.getImageFolder(getApplicationContext()));
		       intent.setDataAndType(myUri, "image/*");
		       startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.sdcarNotFound), Toast.LENGTH_LONG).show();
			}
			
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		switch (requestCode) {
		case GO_SELECT_ACCESSORIES:
			// Index defaults to 0 when none is stored. Example: a result code of 101 with a stored
			// index of 5 loads decoration[5].
			int index = shared.getIntValueFromPreference(AppConstants.ACCESSORIES_IMAGE_INDEX, 0);
			draw = null;
			switch (resultCode) {
			case ANIMAL:
				draw = getResources().getDrawable(animal[index]);
				break;
				
			case DECORATION:
				draw = getResources().getDrawable(decoration[index]);
				break;
				
			case EMOTION:
				draw = getResources().getDrawable(emoticon[index]);
				break;
				
			case FOOD:
				draw = getResources().getDrawable(food[index]);
				break;
				
			case ITEMS:
				draw = getResources().getDrawable(items[index]);
				break;

			// Any other result code leaves draw null.
			default:
				break;
			} 
			photoSorter.loadOne(draw, this, false);
			break;
			
		case GO_SELECT_BG:
			// The background changes only on RESULT_OK; with no stored index it falls back to 0,
			// which gives bg_01.
			if (resultCode == RESULT_OK) {
				int index1 = shared.getIntValueFromPreference(AppConstants.BG_IMAGE_INDEX, 0);
				root.setBackgroundResource(bg[index1]);
			}
			break;

		default:
			break;
		}
		
		
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly; the exit dialog is shown instead.
		ExitApplicationDialog dialog = new ExitApplicationDialog(this);
		dialog.setOnDismissListener(dialog);
		dialog.show();
	}
	
	/**
	 * Reads one image from the app's bitmap cache off the UI thread and applies it on the UI
	 * thread in onPostExecute.
	 */
	class LoadFromCache extends AsyncTask< Void, Void, Void> {
		View view;
		String url;
		Drawable draw;
		
		public LoadFromCache( View view, String url)
		{
			this.view=view;
			this.url=url;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Looks up the image by the stored path used as the cache key; the result may be
			// whatever the cache returns for a missing key.
			draw=photo.getBitmapCache().get(url);
			return null;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			// The passed view only decides the target: a RelativeLayout sets the background on the
			// root field, and any other view adds the image to photoSorter.
			if (view instanceof RelativeLayout) {
				if(Build.VERSION.SDK_INT<16) {
					root.setBackgroundDrawable(draw);
				} else {
					root.setBackground(draw);
				}
			} else {
				photoSorter.loadOne(draw, PhotoSortImageActivity.this, true);
			}
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Loads the text image that the text dialog cached under a fixed key and adds it to the
	 * canvas.
	 */
	@Override
	public void onSelectText() {
		// The cached text image is loaded on the UI thread, before invalidate runs.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				photoSorter.loadOne(photo.getBitmapCache().get("http://www.raldevex.com.vn"), PhotoSortImageActivity.this,false);
				
			}
		});
		photoSorter.invalidate();
		
	}
}
