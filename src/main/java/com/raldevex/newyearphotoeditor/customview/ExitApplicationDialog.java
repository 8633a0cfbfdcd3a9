/*
 * Shows the app's exit prompt over its host activity, which must be a PhotoSortImageActivity
 * because the exit path casts to it. Its three buttons lead to three outcomes. The rate button
 * opens the app's own store listing, and the OK button simply leaves. Both of these set the static
 * ad flag, reset the static frame colour, dismiss the prompt and finish the host. Cancel only
 * dismisses the prompt.
 */
package com.raldevex.newyearphotoeditor.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldevex.newyearphotoeditor.PhotoSortImageActivity;
import com.raldevex.newyearphotoeditor.PhotoSortImageView;
import com.raldevex.newyearphotoeditor.R;
import com.raldevex.newyearphotoeditor.utils.NewYearViewUtils;

public class ExitApplicationDialog extends Dialog implements android.view.View.OnClickListener,
		DialogInterface.OnDismissListener
{
	private Activity ctx;
	private Button btnCancel;
	private Button buttonOK;
	private Button btnVote;

	public ExitApplicationDialog(Context context)
	{
		super(context);
		// The cast fails with a ClassCastException unless the dialog is built with an Activity
		// context.
		ctx = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A colour of 0 is fully transparent, so only the inflated layout is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_exit);
		btnCancel = (Button) findViewById(R.id.buttonCancel);
		buttonOK = (Button) findViewById(R.id.buttonOK);

		btnVote = (Button) findViewById(R.id.btnVote);
		btnVote.setOnClickListener(this);

		buttonOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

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
		btnVote = null;
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnVote:
			// The link is a market URI built from the application package name, so it opens this
			// app's own listing.
			PhotoSortImageActivity.isLoadAd = true;
			PhotoSortImageView.frameColor = 0;
			this.dismiss();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + ctx.getApplicationContext().getPackageName()));
			ctx.startActivity(i);
			// The store view is started before the host finishes, and the root view cleanup runs
			// after finish() on the same activity.
			ctx.finish();
			NewYearViewUtils.cleanupView(ctx, R.id.root);

			break;
		case R.id.buttonOK:
			PhotoSortImageActivity.isLoadAd = true;
			PhotoSortImageView.frameColor = 0;
			this.dismiss();
			ctx.finish();
			NewYearViewUtils.cleanupView(ctx, R.id.root);
			((PhotoSortImageActivity) ctx).photo.getBitmapCache().trimMemory();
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
}
