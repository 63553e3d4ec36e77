/*
 * Renders a store list of goods for a vlayout list, one row per InformationBean, showing cover,
 * name, a spec line, price and a check box that is visible only in edit mode. onBindViewHolder
 * branches on the category path. A path equal to "衍生品" hides the NFC controls and keeps delete
 * enabled. Any other path builds a size and vintage line and uses is_nfc to switch the NFC and
 * delete buttons between linked and unlinked states. Delete and take-off taps reach their
 * listeners as positions, the NFC button opens ScanCodeActivity, and a tap on the goods area opens
 * GoodsDetailActivity.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.callback.OnItemShelveListener;
import com.quaritix.quaritix.entity.request.GoodsStoreEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

public class GoodsStoreAdapter extends
    VLayoutBaseAdapter<GoodsStoreEntity.DataBean.InformationBean> {

  /**
   * 是否为测试用户
   */
  private boolean tester;

  /**
   * 是否为编辑模式
   */
  private boolean editMode = false;

  /**
   * 删除回调
   */
  private OnDeleteListener deleteListener;

  /**
   * 下架回调
   */
  private OnItemShelveListener offListener;

  /**
   * The tester flag is read once here, and it is true only when the stored "is_tester" int equals
   * 1; later changes to that preference are not seen.
   */
  public GoodsStoreAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
    super(context, layoutHelper);
    tester = RxSPTool.getInt(context, "is_tester") == 1;
  }

  public void setDeleteListener(OnDeleteListener listener) {
    this.deleteListener = listener;
  }

  public void setOffListener(OnItemShelveListener listener) {
    this.offListener = listener;
  }

  /**
   * Only stores the flag, so the caller must notify the adapter before visible rows show or hide
   * their check boxes.
   */
  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final GoodsStoreHolder goodsStoreHolder = (GoodsStoreHolder) holder;

    // Both branches set visibility because recycled holders may still carry the other state.
    if (editMode) {
      goodsStoreHolder.checkBox.setVisibility(View.VISIBLE);
    } else {
      goodsStoreHolder.checkBox.setVisibility(View.GONE);
    }

    final GoodsStoreEntity.DataBean.InformationBean bean = items.get(position);
    ImageLoadUtils.loadImage(context, bean.getGoods_cover(), goodsStoreHolder.goodsCover);
    goodsStoreHolder.goodsName.setText(bean.getGoods_name());

    String layoutStr = bean.getCat_name_path();

    // TextUtils.equals tolerates null, so a null category path falls into the else branch.
    if (TextUtils.equals(layoutStr, "衍生品")) {
      goodsStoreHolder.nfcButton.setVisibility(View.GONE);
      goodsStoreHolder.nfcIcon.setVisibility(View.GONE);
      goodsStoreHolder.deleteButton.setText("删除");
      goodsStoreHolder.deleteButton.setEnabled(true);
      goodsStoreHolder.deleteButton
          .setTextColor(context.getResources().getColor(R.color.main_black_text_color));
    } else {
      // Example: width 60 and length 80 give "60x80cm / " followed by the vintage, " / " and the
      // original path.
      layoutStr = bean.getSpec_width() + "x" + bean.getSpec_length() + "cm / "
          + bean.getVintage() + " / " + layoutStr;

      int isNfc = bean.getIs_nfc();

      goodsStoreHolder.nfcButton.setVisibility(View.VISIBLE);

      // Any non-zero is_nfc counts as linked. The NFC button then shows the linked text, is
      // disabled, turns green and hides the relation icon. A zero value gives an enabled red
      // button with the icon shown.
      if (isNfc != 0) {
        goodsStoreHolder.nfcButton.setText("已关联NFC");
        goodsStoreHolder.nfcButton.setEnabled(false);
        goodsStoreHolder.nfcButton
            .setTextColor(context.getResources().getColor(R.color.green_72CEA9));
        goodsStoreHolder.nfcIcon.setVisibility(View.GONE);
      } else {
        goodsStoreHolder.nfcButton.setText("去关联NFC");
        goodsStoreHolder.nfcButton.setEnabled(true);
        goodsStoreHolder.nfcButton.setTextColor(context.getResources().getColor(R.color.red_F27868));
        goodsStoreHolder.nfcIcon.setVisibility(View.VISIBLE);
      }

      // The same test drives the delete button: linked goods get a disabled grey button, and
      // unlinked goods an enabled black one.
      if (isNfc != 0) {
        goodsStoreHolder.deleteButton.setText("NFC不可删除");
        goodsStoreHolder.deleteButton.setEnabled(false);
        goodsStoreHolder.deleteButton.setTextColor(context.getResources().getColor(R.color._9));
      } else {
        goodsStoreHolder.deleteButton.setText("删除");
        goodsStoreHolder.deleteButton.setEnabled(true);
        goodsStoreHolder.deleteButton
            .setTextColor(context.getResources().getColor(R.color.main_black_text_color));
      }
    }

    // In the "衍生品" branch this is the raw category path; in the other branch it is the composed
    // spec line.
    goodsStoreHolder.goodsContent.setText(layoutStr);
    goodsStoreHolder.goodsPrice.setText("￥" + bean.getShop_price());
    // The check image follows bean.isSelect(), so selection lives in the data and survives view
    // recycling.
    goodsStoreHolder.checkBox
        .setImageResource(bean.isSelect() ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
    /*点击事件处理*/
    goodsStoreHolder.clickArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the flag on the bean at the captured position, then rebinds only that row so its
        // check image is redrawn.
        items.get(position).setSelect(!items.get(position).isSelect());
        notifyItemChanged(position);
      }
    });
    // The position is kept on the view and read back on click; the delete listener receives the
    // index, not the bean.
    goodsStoreHolder.deleteButton.setTag(position);
    goodsStoreHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = (int) v.getTag();
        if (deleteListener != null) {
          deleteListener.onDelete(position);
        }
      }
    });
    goodsStoreHolder.offButton.setTag(position);
    goodsStoreHolder.offButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = (int) v.getTag();
        if (!items.get(position).getCat_name_path().contains("衍生品")) {
        }
        if (items.get(position).getIs_nfc() == 0) {
        }
        // The take-off listener receives the tag position whatever the category or NFC state.
        if (offListener != null) {
          offListener.onItemShelve(position);
        }
      }
    });

    // The scan handler is attached only to unlinked goods whose NFC button is showing, that is,
    // rows outside the "衍生品" branch whose is_nfc is 0.
    if (bean.getIs_nfc() == 0 && goodsStoreHolder.nfcButton.getVisibility() == View.VISIBLE) {
      // 关联NFC
      goodsStoreHolder.nfcButton.setTag(bean);
      goodsStoreHolder.nfcButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          GoodsStoreEntity.DataBean.InformationBean goodsEntity =
              (GoodsStoreEntity.DataBean.InformationBean) v.getTag();
          Bundle bundle = new Bundle();
          // FLAG 6002, together with the goods id, name and cover, is passed as-is to
          // ScanCodeActivity.
          bundle.putInt("FLAG", 6002);
          bundle.putInt("GOODS_ID", goodsEntity.getGoods_id());
          bundle.putString("GOODS_NAME", goodsEntity.getGoods_name());
          bundle.putString("GOODS_COVER", goodsEntity.getGoods_cover());
          RxActivityTool.skipActivity(context, ScanCodeActivity.class, bundle);
        }
      });
    }

    goodsStoreHolder.goodsLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Opens the detail screen for this bean's goods id, with RECOMMENT_WAYS set to 3.
        bundle.putInt("GOODS_ID", bean.getGoods_id());
        bundle.putInt("RECOMMENT_WAYS", 3);
        ActivityNavigator.startActivityWithExtras(context, GoodsDetailActivity.class, bundle);
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new GoodsStoreHolder(inflater.inflate(R.layout.items_goods_store_house, parent, false));
  }

  /**
   * Looks up every child view once at creation, so each bind only assigns values and listeners.
   */
  class GoodsStoreHolder extends RecyclerView.ViewHolder {

    ImageView goodsCover, checkBox;
    TextView goodsName, goodsContent, goodsPrice;
    TextView offButton, deleteButton, nfcButton;
    ImageView nfcIcon;

    View clickArea;
    View goodsLayout;

    public GoodsStoreHolder(View itemView) {
      super(itemView);
      checkBox = itemView.findViewById(R.id.checkbox);
      goodsCover = itemView.findViewById(R.id.ivGoodsCover);
      goodsName = itemView.findViewById(R.id.tvGoodsName);
      goodsContent = itemView.findViewById(R.id.tvGoodsContent);
      goodsPrice = itemView.findViewById(R.id.tvGoodsPrice);
      offButton = itemView.findViewById(R.id.tvOff);
      deleteButton = itemView.findViewById(R.id.tvDelete);
      nfcButton = itemView.findViewById(R.id.tvRelationNFC);
      nfcIcon = itemView.findViewById(R.id.ivRelationIcon);
      // clickArea is the tap target for toggling selection, while checkBox only displays the
      // state.
      clickArea = itemView.findViewById(R.id.cb_click);

      goodsLayout = itemView.findViewById(R.id.goods_layout);
    }
  }
}
