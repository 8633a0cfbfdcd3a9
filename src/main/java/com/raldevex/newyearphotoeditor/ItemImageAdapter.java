/*
 * Wraps an array of drawable resource ids as a grid adapter: the constructor makes one ItemImage
 * per id in the same order, and getView shows each one as a square ImageView. When the grid passes
 * back a recycled view, getView only swaps its image. getItemId returns the drawable id, not the
 * position.
 */
package com.raldevex.newyearphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldevex.newyearphotoeditor.bean.ItemImage;

import java.util.ArrayList;

/**
 * The picker grids' images, one ItemImage a drawable id. A position is the index that the editor
 * reads back.
 */
public class ItemImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ItemImage> images = new ArrayList<ItemImage>();

	public ItemImageAdapter(Context context, int[] ids) {
		this.context = context;
		for (int id : ids) {
			images.add(new ItemImage(id));
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return images.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// This is 80 dp in pixels, truncated by the cast; at density 2.0 each cell is 160 ×
			// 160 px.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		image.setImageResource(images.get(position).getId());
		return image;
	}
}
