/*
 * Collects a star rating and a text review in a bottom dialog and posts them with the
 * "store_made_goods_content" request. Calls run in order: create inflates the views and stores the
 * listener, show (repeatable) sets the per-order ids and wires the submit button, and destroy
 * closes everything. submitComment sends those ids with the token. On success it notifies the
 * listener, posts an OrderRefreshBuyerEvent, toasts the server message and closes. On error it
 * only hides the loading dialog and closes. After destroy, the dialog field is null, so create
 * must run again before show.
 */
package com.quaritix.quaritix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.UiUtils;
import com.zhouyou.http.model.HttpParams;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class CommentDialog {
    private Context context;
    private LoadingDialog loadingHelper;
    private Dialog dialog;
    private String token;
    private FlexibleRatingBar ratingBar;
    private EditText commentInput;
    private TextView titleText;
    private View submitButton;
    private OnSubmitListener submitListener;
    private int goodsId, supplyId, recId, collectorType;
    /**
     * Holds the last request. It is passed back into RequestHelper.executeWithParams on each
     * submit and disposed in destroy.
     */
    private Disposable subscription;

    public CommentDialog(Context context, LoadingDialog loadingHelper,
                         String token) {
        this.context = context;
        this.token = token;
        this.loadingHelper = loadingHelper;
    }

    private void submitComment(String content, float rating) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("star", String.valueOf(rating));
        params.put("comment_desc", content);
        params.put("supply_id", String.valueOf(supplyId));
        params.put("goods_id", String.valueOf(goodsId));
        params.put("rec_id", String.valueOf(recId));
        // collectorType 4 sends is_collector "2"; every other value sends "1".
        params.put("is_collector", String.valueOf(collectorType == 4 ? 2 : 1));
        // With a null loadingHelper the request runs without any progress dialog.
        if (loadingHelper != null) loadingHelper.showDialog("正在提交");
        subscription = RequestHelper.executeWithParams(subscription,
                new JsonCallback<BaseEntity>("store_made_goods_content") {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        if (loadingHelper != null)
                            loadingHelper.dismiss();
                        if (submitListener != null)
                            submitListener.onCommentSubmitted();
                        EventBus.getDefault().post(new OrderRefreshBuyerEvent(4, 6));
                        UiUtils.showToast(context, data.getClientMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The callback's own error handling runs first, then this dialog cleans
                        // up.
                        super.onError(code, msg);
                        if (loadingHelper != null)
                            loadingHelper.dismiss();
                        dialog.dismiss();
                    }
                }, params);
    }

    public CommentDialog create(OnSubmitListener submitListener) {
        View root = LayoutInflater.from(context).inflate(
                R.layout.dialog_eval, null);
        // The context must be an Activity, or this cast throws ClassCastException.
        dialog = UiUtils.createBottomDialog((Activity) context, root);
        commentInput = dialog.findViewById(R.id.edit_content);
        // Typed content is capped at 100 characters by the project's length filter.
        InputFilter inputFilter = new TextInputFilters.MaxLengthFilter(100);
        commentInput.setFilters(new InputFilter[]{inputFilter});
        ratingBar = root.findViewById(R.id.raiting_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
                // Clamps any rating below one star up to 1, so zero stars can never be submitted.
                if (value < 1) ratingBar.setRating(1);
            }
        });
        titleText = dialog.findViewById(R.id.dialog_title_text);
        dialog.findViewById(R.id.close_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submitButton = dialog.findViewById(R.id.commit_btn);
        this.submitListener = submitListener;
        return this;
    }

    public void destroy() {
        dialog.dismiss();
        dialog = null;
        context = null;
        // Cancels any request still running, so its callbacks do not touch the nulled dialog and
        // context.
        RequestHelper.disposeRequest(subscription);
    }

    public void show(String title, int goodsId, int supplyId, int recId, int collectorType) {
        titleText.setText(title);
        this.goodsId = goodsId;
        this.supplyId = supplyId;
        this.recId = recId;
        this.collectorType = collectorType;
        // Each show resets the form to 4 stars and empty text, so an earlier order's input does
        // not carry over.
        ratingBar.setRating(4.0f);
        commentInput.setText("");
        // The listener reads the rating bar and fields at click time, so it always submits the
        // values set by the latest show.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star count is doubled and truncated: 3.5 stars gives 7, 4 gives 8. It is
                // then widened back to float, so "star" is sent as "7.0".
                int rating = (int) (ratingBar.getRating() * 2);
                String content = commentInput.getText().toString().trim();
                // Submits only when the trimmed content is not empty; whitespace-only input counts
                // as empty and gets a toast.
                if (!AppHelper.isEmptyAndToast(content, "内容不能为空"))
                    submitComment(content, rating);
            }
        });
        dialog.show();
    }

    public interface OnSubmitListener {
        void onCommentSubmitted();
    }
}
