/*
 * Shows a translucent, dialog-style screen where the user picks a refund method from a two-entry
 * wheel picker, then confirms or cancels. Picking an entry stores a refund type (the option index
 * plus one) and shows that entry's label. Confirming returns the type to the caller as the
 * "refund_type" extra with RESULT_OK. Cancelling returns result code 0 with no data. Views are
 * bound in onCreate and unbound in onDestroy.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.TranslucentActivity;

import java.util.Arrays;

public class DialogOrderReturn extends TranslucentActivity {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.editShortText)
    TextView editShortText;
    @BindView(R.id.tvShortText)
    ImageView tvShortText;
    @BindView(R.id.llShortTextRoot)
    LinearLayout llShortTextRoot;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.llLongTextRoot)
    LinearLayout llLongTextRoot;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private Unbinder unbinder;
    private OptionsPickerView picker;
    /**
     * Order matters: picker position 0 becomes refund type 1 and position 1 becomes type 2, so
     * reordering this array changes the value sent back to the caller.
     */
    private String[] refundOptions = new String[]{"退货并退款", "仅退款"};//退款方式
    //退款方式 1.退货并退款.2.仅退款
    private int refundType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_order_return);
        // Must run after setContentView so the bound ids exist in the inflated layout; the
        // returned unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes onCreate has bound the views, because unbinder is used here without a null
        // check.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected void onPause() {
        // Called before super.onPause so that no transition animation plays as this screen is
        // left.
        overridePendingTransition(0, 0);
        super.onPause();
    }


    @OnClick({R.id.llShortTextRoot, R.id.tv_cancle, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llShortTextRoot:
                //退货方式
                picker = new OptionsPickerView.Builder(activityInstance, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int position, int options2, int options3, View v) {

                        refundType = position + 1;
                        editShortText.setText(refundOptions[position]);
                    }
                })
                        .setSubmitColor(activityInstance.getResources().getColor(R.color.black_121213))
                        .setCancelColor(activityInstance.getResources().getColor(R.color._9))
                        .build();


                picker.setPicker(Arrays.asList(refundOptions));
                picker.show();
                break;
            case R.id.tv_cancle:
                // 0 is Activity.RESULT_CANCELED, so the caller sees a cancellation with no intent
                // data.
                this.setResult(0);
                this.finish();
                break;
            case R.id.tv_sure:
                // Blocks confirmation until the picker has set a type; the screen stays open after
                // the toast.
                if (refundType == 0) {
                    showToast("请选择退款方式");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("refund_type", refundType);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }
}
