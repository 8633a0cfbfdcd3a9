/*
 * Asks for a file name, checks it, then saves the host activity's root view as an image and hands
 * the result to the share screen. A click on OK moves the work through three places in order: the
 * click handler, a 500 ms Handler delay, and TaskSaveImage. The task shows a progress dialog,
 * writes the file off the UI thread, and then either reports failure or opens ShareImageActivity
 * and finishes the host. The fileName field is shared by these steps, and null in it always means
 * there is nothing to save.
 */
package com.raldevex.newyearphotoeditor.customview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldevex.newyearphotoeditor.PhotoSortImageActivity;
import com.raldevex.newyearphotoeditor.PhotoSortImageView;
import com.raldevex.newyearphotoeditor.R;
import com.raldevex.newyearphotoeditor.ShareImageActivity;
import com.raldevex.newyearphotoeditor.utils.NewYearImageUtils;
import com.raldevex.newyearphotoeditor.utils.NewYearViewUtils;

public class SaveImageDialog extends Dialog implements android.view.View.OnClickListener,
		DialogInterface.OnDismissListener
{
	private Activity ctx;
	private EditText etFileName;
	private Button btnCancel;
	private Button buttonOK;
	/**
	 * Holds the typed name, then the full file name, then the saved path from the task. It is
	 * reset to null on each rejection or failure.
	 */
	private String fileName;
	private InputMethodManager imm;

	public SaveImageDialog(Context context)
	{
		super(context);
		ctx = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_file_name);
		btnCancel = (Button) findViewById(R.id.buttonCancel);
		buttonOK = (Button) findViewById(R.id.buttonOK);
		buttonOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		etFileName = (EditText) findViewById(R.id.edit_file_name);
		etFileName.requestFocus();
		// A generated name with ".png" removed is filled in only when no name is held yet. The
		// whole name is selected, so typing replaces it.
		if (fileName == null)
			fileName = NewYearImageUtils.createFileName().replace(".png", "");
		etFileName.setText(fileName);
		etFileName.setSelection(0, fileName.length());

		imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is forced open for the focused field. The toggle in onClick closes it
		// again.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onBackPressed()
	{
		dismiss();
	}

	@Override
	public void dismiss()
	{
		buttonOK = null;
		btnCancel = null;
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

		switch (v.getId())
		{
		case R.id.buttonOK:
			PhotoSortImageActivity.isLoadAd = true;
			// The dialog is dismissed before the text is read. This still works because dismiss()
			// clears only the button references, not etFileName.
			this.dismiss();
			fileName = etFileName.getText().toString();
			fileName = fileName.trim();
			// Spaces are removed, so "  my pic " becomes "mypic". A name with nothing left shows a
			// toast and saves nothing, and the dialog is already closed.
			fileName = fileName.replace(" ", "");

			if (fileName.length() <= 0)
			{
				Toast.makeText(ctx, ctx.getString(R.string.please_enter_filename), Toast.LENGTH_LONG)
						.show();
				fileName = null;
				break;
			}

			// The cleaned name goes through createFileName with 0. An existing file of the
			// resulting name stops the save with a toast.
			fileName = NewYearImageUtils.createFileName(fileName, 0);
			if (NewYearImageUtils.isExistFile(fileName))
			{
				Toast.makeText(ctx, ctx.getString(R.string.name_exist), Toast.LENGTH_LONG).show();
				fileName = null;
				break;
			}

			// The task starts 500 ms later on this thread's looper, not at once.
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					new TaskSaveImage().execute();
				}
			}, 500);
			break;

		case R.id.buttonCancel:
			this.dismiss();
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

	class TaskSaveImage extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created in onPreExecute and cleared in onPostExecute. Each task execution has its own
		 * progress dialog.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute()
		{
			if (dialog == null)
			{
				dialog = new ProgressDialog(SaveImageDialog.this.ctx);
				dialog.setMessage(SaveImageDialog.this.ctx.getString(R.string.saving));
				// Only touches outside the progress dialog are disabled, so it cannot be closed
				// that way while the save runs.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// On success the name becomes the returned path. On an exception it is cleared, and
				// onPostExecute tells the user instead of opening the share screen.
				fileName = NewYearImageUtils.saveImageToLocalfile(fileName,
						((PhotoSortImageActivity) ctx).root);
			}
			catch (Exception e)
			{
				Log.e("Save file", "Save file failed:" + e.getMessage());
				fileName = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			((PhotoSortImageActivity) ctx).photo.getBitmapCache().trimMemory();

			dialog.dismiss();
			dialog = null;
			if (fileName == null)
			{
				Toast.makeText(ctx, ctx.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
				return;
			}

			Intent in = new Intent();
			in.setClass(ctx, ShareImageActivity.class);
			// The path reaches the share screen through a static field. It is set before
			// startActivity so it is in place when that screen starts.
			ShareImageActivity.path = fileName;
			ctx.startActivity(in);
			ctx.finish();
			PhotoSortImageView.frameColor = 0;
			super.onPostExecute(result);
		}
	}
}
