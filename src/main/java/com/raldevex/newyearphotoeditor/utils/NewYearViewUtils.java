/*
 * Walks a view tree from the view with the given id, clearing each view's background and each
 * ImageView's image and detaching their callbacks. Afterwards the drawables no longer hold the
 * views of the closing screen.
 */
package com.raldevex.newyearphotoeditor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets go of the drawables under a view when its screen or dialog closes. Bitmaps are not
 * recycled: resource bitmaps are shared with the next screen.
 */
public class NewYearViewUtils {

	public static void cleanupView(Activity activity, int id) {
		unbind(activity.findViewById(id));
	}

	public static void cleanupViewDialog(Dialog dialog, int id) {
		unbind(dialog.findViewById(id));
	}

	@SuppressWarnings("deprecation")
	private static void unbind(View view) {
		// An id that is not in the layout gives null, and then the call does nothing.
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// The callback is cleared before the drawable is unset, so the drawable keeps no
			// reference back to the view.
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof ImageView) {
			Drawable image = ((ImageView) view).getDrawable();
			if (image != null) {
				image.setCallback(null);
			}
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// This recurses into every child, depth first.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbind(group.getChildAt(i));
			}
		}
	}
}
