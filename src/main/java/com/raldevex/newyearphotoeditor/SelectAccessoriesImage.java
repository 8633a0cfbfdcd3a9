/*
 * Shows one sticker category at a time in a grid and records the result code that belongs to it.
 * Picking a cell writes its position under ACCESSORIES_IMAGE_INDEX and finishes with the category
 * constant as the result code, so the caller learns both the category and the index. The gallery
 * button sets the crop flags for the sticker path and opens the crop screen. When that screen
 * returns RESULT_OK, this picker closes as well.
 */
package com.raldevex.newyearphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.raldevex.newyearphotoeditor.app.AppConstants;
import com.raldevex.newyearphotoeditor.crop.CropImageActivity;
import com.raldevex.newyearphotoeditor.utils.NewYearPhotoEditorSharedPref;
import com.raldevex.newyearphotoeditor.utils.NewYearViewUtils;

/**
 * Sticker picker. An item click saves its index and finishes with its category's result code; the
 * gallery crops an own photo, which the editor loads from the cache on resume.
 */
public class SelectAccessoriesImage extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * This is the only request this screen makes, so onActivityResult does not check it.
	 */
	private static final int GO_CROP = 1;
	private GridView grid;
	private NewYearPhotoEditorSharedPref shared;
	/**
	 * This is the result code reported on a pick. It is set together with the grid's adapter so
	 * the two always match.
	 */
	private int category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_accessories);
		shared = new NewYearPhotoEditorSharedPref(getApplicationContext());
		grid = (GridView) findViewById(R.id.gridView);
		grid.setOnItemClickListener(this);
		int[] buttons = {R.id.btnAnimal, R.id.btnDecoration, R.id.btnEmoticon, R.id.btnFood,
				R.id.btnItems, R.id.btnGallery};
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		// The picker opens on the animal set.
		showCategory(PhotoSortImageActivity.ANIMAL, PhotoSortImageActivity.animal);
	}

	private void showCategory(int resultCode, int[] ids) {
		category = resultCode;
		grid.setAdapter(new ItemImageAdapter(this, ids));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAnimal:
			showCategory(PhotoSortImageActivity.ANIMAL, PhotoSortImageActivity.animal);
			break;
		case R.id.btnDecoration:
			showCategory(PhotoSortImageActivity.DECORATION, PhotoSortImageActivity.decoration);
			break;
		case R.id.btnEmoticon:
			showCategory(PhotoSortImageActivity.EMOTION, PhotoSortImageActivity.emoticon);
			break;
		case R.id.btnFood:
			showCategory(PhotoSortImageActivity.FOOD, PhotoSortImageActivity.food);
			break;
		case R.id.btnItems:
			showCategory(PhotoSortImageActivity.ITEMS, PhotoSortImageActivity.items);
			break;
		case R.id.btnGallery:
			// Both flags are written, so a flag left over from a background crop never stays set
			// alongside the sticker one.
			shared.writeBooleanValueIntoPreference(AppConstants.GOTO_CROP_ACCESSORIES, true);
			shared.writeBooleanValueIntoPreference(AppConstants.GOTO_CROP_BACKGROUND, false);
			startActivityForResult(new Intent(this, CropImageActivity.class), GO_CROP);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the array currently shown, so it only has meaning together with the
		// result code set next.
		shared.writeIntValueIntoPreference(AppConstants.ACCESSORIES_IMAGE_INDEX, position);
		setResult(category);
		finish();
		// This runs after finish(), which only schedules the close, so the views still exist to be
		// released.
		NewYearViewUtils.cleanupView(this, R.id.root);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the crop screen returns another code, which leaves the picker open for
		// another choice.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
