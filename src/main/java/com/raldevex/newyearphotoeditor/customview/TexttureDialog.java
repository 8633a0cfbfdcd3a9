/*
 * Collects a line of text, its colour and its bold or italic style, and turns the styled text box
 * into a bitmap for the app. The colour comes from an AmbilWarna picker and is applied to the box
 * at once. The two checkboxes together choose one of four typefaces. On OK with non-empty text,
 * SaveTextTask captures the box on the UI thread and stores the bitmap in the application's bitmap
 * cache under a fixed key. It then calls observer and dismisses the dialog.
 */
package com.raldevex.newyearphotoeditor.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.raldevex.newyearphotoeditor.R;
import com.raldevex.newyearphotoeditor.app.NewYearPhotoApp;
import com.raldevex.newyearphotoeditor.utils.NewYearViewUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TexttureDialog extends Dialog implements android.view.View.OnClickListener,
		DialogInterface.OnDismissListener
{
	private Activity ctx;
	private EditText edtMessage;
	private Button btnCancel;
	private Button buttonOK;
	private Button btnColor;
	private CheckBox cbItalic;
	private CheckBox cbBold;
	NewYearPhotoApp photo;
	/**
	 * Callback fired after the text bitmap has been put into the cache.
	 */
	public interface ISelectText
	{
		void onSelectText();
	}
	/**
	 * No null check is made before use, so it must be assigned before OK is pressed on non-empty
	 * text.
	 */
	public ISelectText observer;
	/**
	 * Starting colour offered to the picker. It is replaced by each colour confirmed there and
	 * applied to the text box.
	 */
	private int textColor = 0xFF00A2D3;
	
	public TexttureDialog(Context context)
	{
		super(context);
		ctx = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The application object must be a NewYearPhotoApp, or this cast throws.
		photo = (NewYearPhotoApp) ctx.getApplication();
		setContentView(R.layout.dialog_text);
		btnCancel = (Button) findViewById(R.id.buttonCancel);
		buttonOK = (Button) findViewById(R.id.btnOK);
		btnColor = (Button) findViewById(R.id.btnColor);
		edtMessage = (EditText) findViewById(R.id.output_autofit);

		buttonOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnColor.setOnClickListener(this);

		cbItalic = (CheckBox) findViewById(R.id.checkItalic);
		cbBold = (CheckBox) findViewById(R.id.checkBold);

		// Each listener reads the other box, so both orders of clicking give the same typeface.
		// For example, checking italic while bold is checked gives BOLD_ITALIC, and then
		// unchecking bold gives ITALIC.
		cbItalic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					if (cbBold.isChecked())
						edtMessage.setTypeface(null, Typeface.BOLD_ITALIC);
					else
						edtMessage.setTypeface(null, Typeface.ITALIC);
				}
				else
				{
					if (cbBold.isChecked())
						edtMessage.setTypeface(null, Typeface.BOLD);
					else
						edtMessage.setTypeface(null, Typeface.NORMAL);
				}
			}
		});
		// Mirrors the italic listener with the roles of the two boxes swapped.
		cbBold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					if (cbItalic.isChecked())
						edtMessage.setTypeface(null, Typeface.BOLD_ITALIC);
					else
						edtMessage.setTypeface(null, Typeface.BOLD);
				}
				else
				{
					if (cbItalic.isChecked())
						edtMessage.setTypeface(null, Typeface.ITALIC);
					else
						edtMessage.setTypeface(null, Typeface.NORMAL);
				}
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		dismiss();
	}

	@Override
	public void dismiss()
	{
		if (buttonOK != null)
			buttonOK = null;
		if (btnCancel != null)
			btnCancel = null;
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.buttonCancel:
			this.dismiss();
			break;
		case R.id.btnColor:
			// Only onOk changes anything: it stores the colour and recolours the text. Cancel
			// leaves the previous colour in place.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(ctx, textColor,
					new AmbilWarnaDialog.OnAmbilWarnaListener()
					{
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color)
						{
							textColor = color;
							edtMessage.setTextColor(textColor);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog)
						{
							// cancel was selected by the user
						}

						@Override
						public void onNoBorder(AmbilWarnaDialog dialog)
						{

						}
					}, false);
			dialog.show();
			break;
		case R.id.btnOK:
			// Empty text does nothing and leaves the dialog open. Whitespace-only text still
			// counts as non-empty.
			if(edtMessage.getText().toString().length() > 0)
			{
				new SaveTextTask().execute();
				
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		NewYearViewUtils.cleanupViewDialog(this, R.id.root);
	}

	class SaveTextTask extends AsyncTask<Void,Void,Void>
	{
		/**
		 * Stays null if the view has no drawing cache. Then nothing is stored, but observer is
		 * still notified.
		 */
		Bitmap tmp = null;

		@Override
		protected void onPreExecute()
		{
			// The capture is made on the UI thread and shows the box as drawn, with its current
			// typeface and colour.
			edtMessage.buildDrawingCache();
			 if (edtMessage.getDrawingCache() != null)
		     {
				// A new bitmap is built from the cache rather than handing the cache bitmap itself
				// to the app cache.
				tmp = Bitmap.createBitmap(edtMessage.getDrawingCache());
		     }
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			if (tmp != null)
			{
				// The key is the same on every save, so each OK files its bitmap under one entry.
				photo.getBitmapCache().put("http://www.raldevex.com.vn", tmp);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			observer.onSelectText();
			// The dialog is dismissed only after the observer returns, on the UI thread.
			TexttureDialog.this.dismiss();
			super.onPostExecute(result);
		}
	}

}
