// Stand-in for the AmbilWarna colour picker: a dialog with a swatch and hue, saturation and value bars.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {
	public static interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);

		void onNoBorder(AmbilWarnaDialog dialog);
	}

	private final float[] hsv = new float[3];
	private final AlertDialog dialog;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener, boolean showNoBorder) {
		Color.colorToHSV(color, hsv);
		final View swatch = new View(context);
		swatch.setBackgroundColor(Color.HSVToColor(hsv));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(swatch, ViewGroup.LayoutParams.MATCH_PARENT, pad * 3);
		SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				int i = (Integer) bar.getTag();
				hsv[i] = i == 0 ? progress : progress / 100f;
				swatch.setBackgroundColor(Color.HSVToColor(hsv));
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		};
		// Three seek bars replace the library's hue bar and saturation-value square. Hue runs 0 to
		// 360 and saturation and value run in hundredths, so a value bar at 50 sets hsv[2] to 0.5.
		for (int i = 0; i < 3; i++) {
			SeekBar bar = new SeekBar(context);
			bar.setMax(i == 0 ? 360 : 100);
			bar.setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
			bar.setTag(i);
			bar.setOnSeekBarChangeListener(change);
			layout.addView(bar);
		}
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
				else if (which == DialogInterface.BUTTON_NEUTRAL)
					listener.onNoBorder(AmbilWarnaDialog.this);
				else
					listener.onCancel(AmbilWarnaDialog.this);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton("OK", click).setNegativeButton("Cancel", click)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				});
		if (showNoBorder)
			builder.setNeutralButton("No border", click);
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}
}
