/*
 * Keeps a list of drawables, each with its own position, scale and rotation, and paints them in
 * list order so later entries cover earlier ones. loadOne and unloadOne may be called from another
 * thread, so every access to the list locks on it, including drawing and touch handling. A new
 * item keeps scale 0 until onDraw first places it at the view centre, and touch skips items in
 * that state. A gesture starts at ACTION_DOWN, which finds the topmost item under the finger,
 * raises it and keeps it in touched. Later moves act on that item until ACTION_UP or ACTION_CANCEL
 * clears it.
 */
package com.raldevex.newyearphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The editor's layer of stickers, text and photos, laid over the background and saved with it.
 * Items are kept bottom to top; the last one added or touched is on top.
 */
public class PhotoSortImageView extends View {
	/**
	 * The border colour of the user's own photos. 0 means no border.
	 */
	public static int frameColor = 0;

	/**
	 * Every read and write synchronizes on this list, because loadOne may run off the UI thread
	 * while onDraw or onTouchEvent iterates it.
	 */
	private final ArrayList<Item> items = new ArrayList<Item>();
	private final Paint framePaint = new Paint();
	/**
	 * This is the item the current gesture acts on, or null when the down landed on nothing. Only
	 * ACTION_DOWN sets it.
	 */
	private Item touched;
	private float lastX, lastY;
	/**
	 * These are captured when the second finger lands, so scale and rotation are measured from
	 * that moment rather than added up move by move.
	 */
	private float startDistance, startAngle, startScale, startRotation;

	static class Item {
		Drawable drawable;
		boolean isPhoto;
		/**
		 * x and y are the centre in view pixels, and angle is in degrees as Canvas.rotate takes
		 * it. A scale of 0 means the item has not been placed yet.
		 */
		float x, y, scale, angle;

		/**
		 * Maps a point into the item's own unrotated, unscaled frame and tells whether it falls on it.
		 */
		boolean contains(float px, float py) {
			// This applies the inverse rotation. For angle 90 and a point 10 px right of the
			// centre (dx 10, dy 0), rad is -π/2, which gives lx ≈ 0 and ly ≈ -10. Dividing by
			// scale needs scale > 0, and onTouchEvent checks that before calling.
			double rad = Math.toRadians(-angle);
			float dx = px - x, dy = py - y;
			double lx = (dx * Math.cos(rad) - dy * Math.sin(rad)) / scale;
			double ly = (dx * Math.sin(rad) + dy * Math.cos(rad)) / scale;
			// These are the same bounds onDraw gives the drawable: its intrinsic size, centred on
			// the origin.
			return Math.abs(lx) <= drawable.getIntrinsicWidth() / 2f
					&& Math.abs(ly) <= drawable.getIntrinsicHeight() / 2f;
		}
	}

	public PhotoSortImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke only, so the frame outlines a photo without filling over it.
		framePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Adds the drawable on top. It is centred and fitted to the view when it is first drawn. Safe
	 * off the UI thread.
	 */
	public void loadOne(Drawable drawable, Context context, boolean isPhoto) {
		if (drawable == null) {
			return;
		}
		Item item = new Item();
		item.drawable = drawable;
		item.isPhoto = isPhoto;
		// This is locked because the caller may be a worker thread while onDraw is iterating.
		synchronized (items) {
			items.add(item);
		}
		// postInvalidate can be called from any thread. The redraw it triggers also performs the
		// item's first placement.
		postInvalidate();
	}

	public void unloadOne() {
		synchronized (items) {
			if (!items.isEmpty()) {
				// This removes the top item, which is the last one added or touched.
				items.remove(items.size() - 1);
			}
		}
	}

	/**
	 * Brings the bottom item to the top, so that every item can be reached in turn.
	 */
	public void trackballClicked() {
		synchronized (items) {
			if (items.size() > 1) {
				// With one item or none, the order cannot change. With A, B, C from bottom to top,
				// the result is B, C, A.
				items.add(items.remove(0));
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (items) {
			for (Item item : items) {
				int w = item.drawable.getIntrinsicWidth(), h = item.drawable.getIntrinsicHeight();
				// On the first draw the item is centred and fitted, never enlarged. A 2000×1000
				// drawable in a 1000×800 view gets min(1, 0.5, 0.8) = 0.5.
				if (item.scale == 0) {
					item.x = getWidth() / 2f;
					item.y = getHeight() / 2f;
					item.scale = Math.min(1f, Math.min(getWidth() / (float) w, getHeight() / (float) h));
				}
				// The order matters: translate first, so rotation and scaling happen about the
				// item's centre, which the bounds put at the origin.
				canvas.save();
				canvas.translate(item.x, item.y);
				canvas.rotate(item.angle);
				canvas.scale(item.scale, item.scale);
				// Using w - w/2 keeps the full width for odd sizes; w = 101 gives -50 to 51.
				item.drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
				item.drawable.draw(canvas);
				if (item.isPhoto && frameColor != 0) {
					framePaint.setColor(frameColor);
					// The stroke is divided by scale so it stays 8 px on screen. At scale 0.5 it
					// is drawn 16 units wide, and the canvas scale halves that back to 8 px.
					framePaint.setStrokeWidth(8 / item.scale);
					canvas.drawRect(-w / 2, -h / 2, w - w / 2, h - h / 2, framePaint);
				}
				canvas.restore();
			}
		}
	}

	/**
	 * One finger drags the item under it, which comes to the top; a second finger scales and
	 * rotates it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (items) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touched = null;
				// The search runs from top to bottom, so the first hit is the item the user
				// actually sees.
				for (int i = items.size() - 1; i >= 0; i--) {
					if (items.get(i).scale != 0 && items.get(i).contains(event.getX(), event.getY())) {
						// Moving the item to the end of the list raises it above all the others.
						touched = items.remove(i);
						items.add(touched);
						break;
					}
				}
				// These are recorded even on a miss, but MOVE does nothing while touched is null.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the second finger starts a pinch; the start values are not taken again for
				// a third finger.
				if (touched != null && event.getPointerCount() == 2) {
					startDistance = distance(event);
					startAngle = angle(event);
					startScale = touched.scale;
					startRotation = touched.angle;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touched == null) {
					break;
				}
				if (event.getPointerCount() >= 2) {
					// A zero start distance would divide by zero, so the scale is left alone in
					// that case. For example, fingers 20 px apart that move to 40 px apart double
					// startScale.
					if (startDistance > 0) {
						touched.scale = startScale * distance(event) / startDistance;
					}
					// The rotation follows the turn of the line between the two fingers. Going
					// from 0° to 45° adds 45° to the angle held at pointer down.
					touched.angle = startRotation + angle(event) - startAngle;
				} else {
					// With one finger, the item moves by the change since the last event, and then
					// the current position is stored for the next one.
					touched.x += event.getX() - lastX;
					touched.y += event.getY() - lastY;
					lastX = event.getX();
					lastY = event.getY();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays goes on dragging from where it is.
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				// When index 0 lifts, pointer 1 stays; otherwise pointer 0 stays. Without this
				// reset, the next one-finger MOVE would add the whole gap from the lifted finger's
				// old position.
				lastX = event.getX(stays);
				lastY = event.getY(stays);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touched = null;
				break;
			}
		}
		// The view redraws after every event. Returning true keeps the rest of the gesture coming
		// to this view even when the down hit nothing.
		invalidate();
		return true;
	}

	private static float distance(MotionEvent event) {
		// This reads pointers 0 and 1 only, so the event must carry at least two pointers.
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		// The result is in degrees, from -180 to 180, for the vector from finger 0 to finger 1.
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
