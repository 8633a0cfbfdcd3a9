/*
 * Offers three kinds of background: the built-in thumbnails, a gallery photo through the crop
 * screen, or a plain colour. A thumbnail writes its position under BG_IMAGE_INDEX and returns
 * RESULT_OK. A colour chosen in the dialog is written under COLOR_CODE, and the screen closes
 * without setting a result. A crop that returns RESULT_OK closes this screen too.
 */
package com.raldevex.newyearphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.raldevex.newyearphotoeditor.app.AppConstants;
import com.raldevex.newyearphotoeditor.crop.CropImageActivity;
import com.raldevex.newyearphotoeditor.utils.NewYearPhotoEditorSharedPref;
import com.raldevex.newyearphotoeditor.utils.NewYearViewUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Background picker. A thumbnail click saves its index and finishes with RESULT_OK; a cropped own
 * photo and a colour are applied by the editor's onResume.
 */
public class SelectBackgroundImage extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * This is the only request this screen makes, so onActivityResult does not check it.
	 */
	private static final int GO_CROP = 1;
	private NewYearPhotoEditorSharedPref shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_background);
		shared = new NewYearPhotoEditorSharedPref(getApplicationContext());
		GridView grid = (GridView) findViewById(R.id.gridView);
		// The grid shows thumb_bg, so a clicked position is an index into that array.
		grid.setAdapter(new ItemImageAdapter(this, PhotoSortImageActivity.thumb_bg));
		grid.setOnItemClickListener(this);
		findViewById(R.id.btnGallery).setOnClickListener(this);
		findViewById(R.id.btnColor).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGallery:
			// This is the reverse of the sticker picker: the background flag is set and the
			// sticker flag cleared.
			shared.writeBooleanValueIntoPreference(AppConstants.GOTO_CROP_BACKGROUND, true);
			shared.writeBooleanValueIntoPreference(AppConstants.GOTO_CROP_ACCESSORIES, false);
			startActivityForResult(new Intent(this, CropImageActivity.class), GO_CROP);
			break;
		case R.id.btnColor:
			// The dialog starts at white, so pressing OK without moving the picker stores white.
			new AmbilWarnaDialog(this, Color.WHITE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					shared.writeIntValueIntoPreference(AppConstants.COLOR_CODE, color);
					finish();
				}

				// Cancel and the no-border choice do nothing here, leaving the picker open.
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
				}

				@Override
				public void onNoBorder(AmbilWarnaDialog dialog) {
				}
			}, false).show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		shared.writeIntValueIntoPreference(AppConstants.BG_IMAGE_INDEX, position);
		setResult(RESULT_OK);
		finish();
		// This runs after finish(), while the views are still attached, so their drawables can be
		// let go.
		NewYearViewUtils.cleanupView(this, R.id.root);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A crop that was backed out of leaves this screen open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
