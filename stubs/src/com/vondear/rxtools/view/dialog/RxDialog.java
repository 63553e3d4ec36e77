// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// view.dialog.RxDialog, the base of its dialogs. An Android Dialog without a title bar that keeps
// its context (mContext) and window attributes (mLayoutParams, e.g. for gravity), can take the
// full screen width, and shows short messages as a toast. Its subclasses here build their views
// in code with the helpers below.
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RxDialog extends Dialog {

    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;

    public RxDialog(Context context) {
        this(context, 0);
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayoutParams = getWindow().getAttributes();
    }

    public void setFullScreenWidth() {
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(mLayoutParams);
    }

    protected void showText(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    // Views of the dialogs below.

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** A white vertical layout with padding, the root of a dialog. */
    LinearLayout newRoot() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));
        root.setPadding(dp(16), dp(16), dp(16), dp(8));
        return root;
    }

    TextView newTitleView() {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(Color.BLACK);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    TextView newContentView() {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(12), 0, dp(12));
        return view;
    }

    TextView newButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(10), 0, dp(10));
        view.setClickable(true);
        return view;
    }

    /** A row holding the buttons side by side, each of the same width. */
    LinearLayout newButtonRow(View... buttons) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (View button : buttons) {
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /** Dismisses the dialog, the default action of its cancel and sure buttons. */
    View.OnClickListener dismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
