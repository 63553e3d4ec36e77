/*
 * Non-cancelable, bottom-anchored payment-password sheet with its own number keyboard. Keyboard
 * callbacks append to the PwdEditText or drop its last character, and the input listener arrives
 * through showWithListener. The listener is kept in a field so a view inflated later still gets
 * it. The content view is inflated once and reused across shows, and dismissing always clears the
 * typed password. The close icon dismisses the sheet and then notifies the OnExitListener; the
 * forget link opens ForgetPayPasswordActivity.
 */
package com.quaritix.quaritix.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ForgetPayPasswordActivity;
import com.quaritix.quaritix.utils.ActivityNavigator;

/**
 * 密码输入框
 */

public class PayPasswordDialog extends DialogFragment {
    private View contentView;
    private PwdEditText pwdInput;

    private PwdEditText.OnTextInputListener inputListener;
    private OnExitListener exitListener;


    public PayPasswordDialog() {

    }

    /**
     * DialogFragment.show commits its transaction asynchronously, so on a first show pwdInput is
     * still null here and onCreateView applies the stored listener. On later shows the reused
     * field is cleared and rewired directly.
     */
    public void showWithListener(FragmentManager fmManager, String tag, PwdEditText.OnTextInputListener listener) {
        super.show(fmManager, tag);
        if (pwdInput != null) {
            pwdInput.setText("");
            pwdInput.setOnTextInputListener(listener);
        }
        inputListener = listener;
    }

    public void setExitListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void dismiss() {
        // Clears the field before closing, so a reopened sheet never shows the previous digits.
        if (pwdInput != null) pwdInput.setText("");
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close the sheet; only the exit icon or a caller's dismiss does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each show creates a new Dialog, so the title feature is requested again. The cached view
        // may still be attached to the previous dialog's container and must be detached before it
        // is returned, or adding it fails because it already has a parent.
        if (contentView != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(false);
            contentView = inflater.inflate(R.layout.layout_pay_dialog, container,
                    false);
            contentView.findViewById(R.id.forget_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null)
                        ActivityNavigator.startActivity(getActivity(), ForgetPayPasswordActivity.class);
                }
            });
            ImageView exitBtn = contentView.findViewById(R.id.iv_exit);
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (exitListener != null) exitListener.onCloseClicked();
                }
            });
            pwdInput = contentView.findViewById(R.id.et_input);
            if (inputListener != null) {
                pwdInput.setOnTextInputListener(inputListener);
            }
            PwdKeyboardView keyboardView = (PwdKeyboardView) contentView.findViewById(R.id.key_board);
            keyboardView.setOnKeyListener(new PwdKeyboardView.OnKeyboardListener() {
                @Override
                public void onDelete() {
                    String pwd = pwdInput.getText().toString();
                    int len = pwd.length();
                    // A delete on an empty field does nothing.
                    if (len > 0) {
                        pwdInput.setText(pwd.substring(0, len - 1));
                    }
                }

                @Override
                public void onInput(String num) {
                    pwdInput.append(num);
                }
            });
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.DialogFragmentAnimation;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            // A colour int with zero alpha makes the window background fully transparent, so only
            // the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0x0000));
        }
    }

    public interface OnExitListener {
        void onCloseClicked();
    }

}
