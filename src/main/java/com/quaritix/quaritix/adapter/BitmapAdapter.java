/*
 * Shows picked images as thumbnails, each with a delete icon, in a vlayout section. When pickMode
 * is false, the last item in items acts as an add cell: its delete icon is hidden, and tapping it
 * configures PictureConfig for multi-selection bounded by maxCount and opens the picker from the
 * hosting Activity. Delete taps go to deleteListener with the holder's current adapter position,
 * and long presses vibrate briefly. Each new holder stores its ButterKnife Unbinder in the shared
 * unbinder field, which onReset releases.
 */
package com.quaritix.quaritix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ReleaseWorksActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnItemClickListener2;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.utils.PictureConfig;

public class BitmapAdapter extends VLayoutBaseAdapter<UpImageEntity> {
    private Unbinder unbinder;
    private boolean pickMode = false;
    private OnItemClickListener2 deleteListener;
    /**
     * Sent to the picker as its request code and, when the context is ReleaseWorksActivity, copied
     * into its requestCode; stays -1 until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private int maxCount = 5;//最大选择数
    /**
     * Vibrator pattern: wait 40 ms, then vibrate 10 ms; the long-press handler passes repeat index
     * -1, so the pattern plays once.
     */
    private long[] vibratePattern = {40, 10};
    private Vibrator vibrator;
    private PictureConfig picker = new PictureConfig();

    public BitmapAdapter(Context context, LayoutHelper layoutHelper, PictureConfig picker) {
        super(context, layoutHelper);
        // The vibrator is fetched once here and reused by every long-press handler.
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDeleteListener(OnItemClickListener2 deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    @Override
    public void onReset() {
        // The field is null until the first holder has been created, so the check avoids a call
        // before any binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BitmapViewViewHolder bHolder = (BitmapViewViewHolder) holder;

        UpImageEntity entity = items.get(position);
        Bitmap bitmap = entity.getBitmap();
        if (bitmap != null) {
            bHolder.mIvBitmap.setImageBitmap(bitmap);
        }
        // Visibility and click state are reset on every bind because holders are recycled;
        // otherwise a former add cell would keep its hidden delete icon and picker listener.
        bHolder.mIvDelete.setVisibility(View.VISIBLE);
        bHolder.mIvBitmap.setOnClickListener(null);
        bHolder.mIvBitmap.setClickable(false);
        if (!pickMode) {
            bHolder.mIvBitmap.setTag(position);
            // The last position is treated as the add cell only outside pick mode.
            if (position == items.size() - 1) {
                bHolder.mIvDelete.setVisibility(View.GONE);
                bHolder.mIvBitmap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Integer) v.getTag()).intValue();
                        if (context instanceof ReleaseWorksActivity) {
                            ((ReleaseWorksActivity) context).requestCode = selectedPosition;
                        }
                        picker.setRequestCode(selectedPosition);
                        picker.setCompress(true);
                        picker.setSelectionMode(2);
                        // The limit counts the add cell as an item. With maxCount 5 and 3 items (2
                        // images plus the add cell), the picker allows 5 - 3 + 1 = 3 more.
                        picker.setMaxSelectNum(maxCount - items.size() + 1);
                        picker.setEnableCrop(false);
                        // The cast requires the adapter to have been built with an Activity
                        // context.
                        picker.openPicker((Activity) context);
                    }
                });
            }
        }
        bHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != deleteListener) {
                    // getAdapterPosition is read at click time, so the reported index follows
                    // insertions and removals made after binding; it can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    deleteListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        bHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibratePattern, -1);
                // Returning false leaves the long press unconsumed, so it still propagates after
                // the vibration.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BitmapViewViewHolder(inflater.inflate(R.layout.items_bitmap, parent, false));
    }

    class BitmapViewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBitmap)
        ImageView mIvBitmap;
        @BindView(R.id.ivDelete)
        ImageView mIvDelete;

        public BitmapViewViewHolder(View itemView) {
            super(itemView);
            // Each new holder overwrites the adapter-wide unbinder, so onReset unbinds the most
            // recently created holder.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
