/*
 * Downloads an APK with the system DownloadManager and opens the package installer when that
 * download finishes. onStartCommand reads the "appurl" and "filename" extras and calls
 * startDownload. startDownload enqueues a Wi-Fi-only request, saves the returned download id in
 * the DOWNLOAD_APP preferences and registers a receiver for ACTION_DOWNLOAD_COMPLETE. On a
 * completion broadcast, onDownloadComplete looks up the saved id and, if the download succeeded,
 * resolves the local file path and passes it to installApk. onDestroy unregisters the receiver
 * only when startDownload has registered it.
 */
package com.quaritix.quaritix.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.quaritix.quaritix.utils.AppHelper;

import java.io.File;

/**
 * 下载apk的服务
 */

public class AppUpDateService extends Service{
    private String appUrl = "";
    private BroadcastReceiver downloadReceiver;
    /**
     * Set only after registerReceiver has run. onDestroy checks it so that it never unregisters a
     * receiver that was not registered, which would throw IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    public DownloadManager downloadManager;
    private String fileName = "";
    private SharedPreferences preferences;
    private final String prefsName = "DOWNLOAD_APP";
    /**
     * Key that holds the id of the current download. onDownloadComplete reads it back, with 0 as
     * the default when nothing is stored.
     */
    private final String downloadTagKey = "DOWNLOAD_TAG";

    public AppUpDateService() {
        // Created in the constructor but registered only in startDownload. Every completion
        // broadcast it receives goes to onDownloadComplete.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onDownloadComplete(context);
            }
        };
    }

    private void onDownloadComplete(Context context) {
        DownloadManager.Query query = new DownloadManager.Query();
        // Queries the id saved by startDownload, not the id carried in the broadcast, so the
        // status checked is always that of the last enqueued download.
        query.setFilterById(preferences.getLong(downloadTagKey, 0));
        Cursor cursor = downloadManager.query(query);

        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    // Only STATUS_SUCCESSFUL is handled. A failed or unfinished download just
                    // closes the cursor and does nothing else.
                    switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            cursor.moveToFirst();
                            // COLUMN_LOCAL_URI holds a URI string, so it is parsed and turned into
                            // a filesystem path through AppHelper before the File is built.
                            String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Uri uri= Uri.parse(path);
                            String realUrlpath = AppHelper.getRealPathFromUri(uri,this.getApplicationContext());
                            installApk(new File(realUrlpath));
                            break;

                    }
                }
            } finally {
                // Runs even if path resolution or starting the installer throws, so the cursor is
                // always released.
                cursor.close();
            }
        }
    }

    /**
     * 下载到本地后执行安装
     *
     * @param file
     */
    private void installApk(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.quaritix.quaritix.fileprovider", file); //獲取path下載好apk文件的Uri

            Intent intent = new Intent(Intent.ACTION_VIEW);

            //下面兩个flag是指开启一个新的task，還有文件是有權限的
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Gives the installer temporary read access to the content URI. Without this grant it
            // cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            //执行安装，并指定安装apk文件的类型（Intent.Action_VIEW，“application/vnd.android.package-archive”）
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from a Service context rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 开启下载
     * @param context
     * @param fileName 文件名
     */
    @SuppressLint("NewApi")
    public void startDownload(Context context, String fileName) {
        // The preferences and the DownloadManager are first assigned here. The receiver is
        // registered only at the end of this method, so onDownloadComplete never finds them unset.
        preferences = context.getSharedPreferences("DOWNLOAD_APP", 0);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(appUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is taken from the URL's extension. An extension that MimeTypeMap does not
        // know yields null.
        String type = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(appUrl));
        request.setMimeType(type);
        request.setAllowedOverRoaming(false);
        // Limits the download to Wi-Fi with no roaming, so on mobile data the request waits in the
        // queue.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        } else {
            request.setShowRunningNotification(true);
        }
        request.setVisibleInDownloadsUi(true);
        // Saves into the public /download/ directory under the fileName the caller passed in.
        request.setDestinationInExternalPublicDir("/download/", fileName);
        request.setTitle("download");
        long downloadId = downloadManager.enqueue(request);
        // commit writes synchronously, so the id is stored before the receiver is registered and
        // before any completion can be handled.
        preferences.edit().putLong(downloadTagKey, downloadId).commit();
        // Registered on the application context, and it stays registered until onDestroy.
        getApplicationContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service, not a bound one, so returning null lets no client bind.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null && receiverRegistered) {
            getApplicationContext().unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(null != intent){
            appUrl = intent.getExtras().getString("appurl");
        }

        // A null intent stops the service without downloading. The earlier check reads appurl only
        // when an intent exists.
        if(null == intent){
            System.out.println("检查更新失败");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }else{
            fileName = intent.getExtras().getString("filename");
            //开始下载
            startDownload(this,fileName);
            return super.onStartCommand(intent, flags, startId);
        }

    }

}
