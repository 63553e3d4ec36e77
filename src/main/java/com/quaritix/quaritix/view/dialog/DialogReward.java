/*
 * A reward dialog built from the dialog_reward layout; the only control wired here is the close
 * icon, which dismisses it.
 */
package com.quaritix.quaritix.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quaritix.quaritix.R;
import com.vondear.rxtools.view.dialog.RxDialog;

/**
 * 打赏（赏）弹窗，右上角的关闭按钮关掉它。
 */
public class DialogReward extends RxDialog {

    public DialogReward(Context context) {
        super(context);
        // The layout is inflated without a parent and then set as the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reward, null);
        view.findViewById(R.id.dialog_reward_ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
