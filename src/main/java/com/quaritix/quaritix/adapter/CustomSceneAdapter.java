/*
 * Binds a grid of scene choices. Depending on displayMode, each cell is an image, a color swatch,
 * or a scene bean drawn either as a drawable or as a "选择相册" tile. Every bind sets a root click
 * that reports the holder's layout position, taken at click time, to the listener if one is set.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.entity.others.CustomSceneBean;
import com.quaritix.quaritix.view.StrokeColorText;

import java.util.List;

/**
 * The item type depends on displayMode. Mode 0 items are drawable resource ids, mode 1 items are
 * color ints, and mode 2 items are CustomSceneBean. A mismatch throws ClassCastException in
 * bindItem.
 */
public class CustomSceneAdapter extends LoadMoreAdapter {

	// 0 = image resources, 1 = colors, 2 = scene beans
	private int displayMode = 0;
	private OnItemClickListener listener;

	/**
	 * items is a raw List so it can hold Integers for modes 0 and 1 and CustomSceneBean objects
	 * for mode 2.
	 */
	public CustomSceneAdapter(Context context, int layoutId, List items) {
		super(context, layoutId, items);
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	@Override
	public void bindItem(final ItemViewHolder holder, Object item) {
		ImageView imageView = (ImageView) holder.findView(R.id.item_border_image);
		StrokeColorText text = (StrokeColorText) holder.findView(R.id.color_with_coner);
		// The listener is read at click time, so setOnItemClickListener may be called after items
		// are bound. getLayoutPosition gives the holder's current position rather than the one it
		// had when bound.
		holder.getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(holder.getLayoutPosition(), v);
				}
			}
		});
		if (displayMode == 0) {
			// Casting Object to int unboxes an Integer. Mode 0 leaves the visibility of the image
			// and text views as the layout or an earlier bind left them.
			imageView.setImageResource((int) item);
		} else if (displayMode == 1) {
			imageView.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			holder.findView(R.id.bg_border).setVisibility(View.VISIBLE);
			text.setColor((int) item);
		} else if (displayMode == 2) {
			CustomSceneBean bean = (CustomSceneBean) item;
			// A urlType other than 0 or 3 leaves the views unchanged for this bind.
			switch (bean.getUrlType()) {
				case 0:
					text.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// Here url holds a resource id as text and is parsed with Integer.valueOf; a
					// non-numeric url throws NumberFormatException.
					imageView.setImageResource(Integer.valueOf(bean.getUrl()));
					break;
				case 3:
					imageView.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					text.setColor(Color.BLACK);
					text.setTextColor(Color.WHITE);
					text.setText("选择相册");
					break;
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}
}
