/*
 * Shows an update prompt only when the server's version code is higher than the installed one, and
 * on confirm starts AppUpDateService with the download URL and a derived file name. showUpdate
 * stores the entity that both button handlers read, so it must run before any tap, and show()
 * refuses to display until it has. Cancel stores the current day under "APP_UPDATE" in shared
 * preferences and closes. For a forced update the dialog cannot be cancelled, the cancel button is
 * hidden, and after the download starts the confirm button sends the user to the home screen.
 */
package com.quaritix.quaritix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaritix.quaritix.MyApplication;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.entity.request.UpdateEntity;
import com.quaritix.quaritix.service.AppUpDateService;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.RxSPTool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUpdateDialog extends Dialog {
    private TextView sureButton;
    private TextView cancelButton;
    private TextView contentText;

    private UpdateEntity.DataBean updateInfo;

    public AppUpdateDialog(Context context, int themeResId) {
        super(context,themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_app_update);
        cancelButton = findViewById(R.id.tv_cancel);
        sureButton = findViewById(R.id.tv_sure);
        contentText = findViewById(R.id.contentTv);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the day the prompt was declined as a yyyy-MM-dd string under the
                // "APP_UPDATE" preference key.
                String currentTime=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                RxSPTool.putString(MyApplication.getInstance(),"APP_UPDATE",currentTime);
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AppUpDateService.class);
                Bundle bundle = new Bundle();
                bundle.putString("appurl", updateInfo.getFilename());
                String path=updateInfo.getFilename();
                // The file name keeps the slash, because substring starts at the slash's own
                // index: "a/b/app.apk" gives "/app.apk". A path with no "/" makes lastIndexOf
                // return -1, and substring(-1) throws StringIndexOutOfBoundsException.
                bundle.putString("filename",updateInfo.getFilename().substring(path.lastIndexOf("/")));
                intent.putExtras(bundle);
                getContext().startService(intent);
                // Only force_update 1 keeps the dialog open. Any other value dismisses it once the
                // download service has started.
                if (updateInfo.getForce_update()==1) {
                    contentText.setText("正在下载最新版本，请等待下载完成。");
                    sureButton.setText("返回桌面");
                    // Replacing the listener means a second tap opens the home screen instead of
                    // starting another download, while the dialog stays up.
                    sureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            getContext().startActivity(intent);
                        }
                    });
                }else {
                    dismiss();
                }
            }
        });

    }

    public void showUpdate(UpdateEntity.DataBean data) {
        updateInfo = data;
        // If the installed code is 5 and the server reports 6, the dialog shows; at 6 against 6
        // nothing is shown, though updateInfo is still kept.
        if (RxAppTool.getAppVersionCode(getContext()) < data.getVersion_code()) {
            sureButton.setText("更新(" + data.getFile_size() + ")");
            // Any value other than 0 makes the dialog non-cancelable, but the cancel button is
            // hidden only for exactly 1.
            setCancelable(data.getForce_update() == 0);
            if (data.getForce_update()==1) {
                cancelButton.setVisibility(View.GONE);
            }
            contentText.setText("更新内容:  " + data.getContent() + "\n"
                    + "版本:  " + data.getVersion() + "\n"
                    + "发布时间:  " + data.getTime());
            show();
        }
    }

    @Override
    public void show() {
        // This blocks any show() call made before showUpdate has supplied data.
        if (updateInfo != null) {
            super.show();
        }
    }
}
