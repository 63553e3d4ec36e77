package com.quaritix.quaritix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.sts.STSEntity;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

/**
 * Puts files into the object store with Aliyun's OSS SDK. Each action first asks the API server
 * for temporary STS credentials (tool_get_sts_token), then works on the bucket's own domain,
 * ApiConfig.ServerUrls.cdnUrl, so that cdnUrl + objectKey is the public URL of what was put. The
 * SDK sends a signed PUT or DELETE under cdnUrl; when cdnUrl's host is an IP address or localhost
 * its path is cdnUrl + bucket + "/" + objectKey.
 */
public class OssUploader {

    private static final String BUCKET_NAME = "quaritix";

    private final Context context;
    private final UploadCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OssUploader(Context context, UploadCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Uploads the file at localPath as objectKey and reports to the callback: true with objectKey,
     * or false with a message to show. loadingDialog stays the caller's to show and dismiss.
     */
    public void requestTokenAndUpload(final String localPath, final String objectKey, LoadingDialog loadingDialog) {
        requestToken(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                STSEntity.DataBean credentials = isSuccess ? parseCredentials(result) : null;
                if (credentials == null) {
                    report(false, "图片上传失败");
                    return;
                }
                createClient(credentials).asyncPutObject(new PutObjectRequest(BUCKET_NAME, objectKey, localPath),
                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                report(true, objectKey);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                LogUtils.logTaggedMessage("oss", "upload of " + objectKey + " failed: "
                                        + (serviceException != null ? serviceException.getRawMessage() : clientException));
                                report(false, "图片上传失败");
                            }
                        });
            }
        });
    }

    /**
     * Deletes the object at objectKey, which may also be given as its public URL. Nothing is
     * reported; a failure is only logged.
     */
    public void deleteObject(String objectKey) {
        final String key = objectKey.startsWith(ApiConfig.ServerUrls.cdnUrl)
                ? objectKey.substring(ApiConfig.ServerUrls.cdnUrl.length()) : objectKey;
        requestToken(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                STSEntity.DataBean credentials = isSuccess ? parseCredentials(result) : null;
                if (credentials == null) {
                    LogUtils.logTaggedMessage("oss", "no credentials to delete " + key);
                    return;
                }
                createClient(credentials).asyncDeleteObject(new DeleteObjectRequest(BUCKET_NAME, key),
                        new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                            @Override
                            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                            }

                            @Override
                            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                LogUtils.logTaggedMessage("oss", "delete of " + key + " failed: "
                                        + (serviceException != null ? serviceException.getRawMessage() : clientException));
                            }
                        });
            }
        });
    }

    private void requestToken(HttpCallback tokenCallback) {
        HttpParams params = new HttpParams();
        params.put("token", RxSPTool.getString(context, "token"));
        RequestHelper.newInstance().setResultCallback(tokenCallback).postRequest(params, "tool_get_sts_token");
    }

    /**
     * The credentials of a code 8 reply, otherwise null.
     */
    private STSEntity.DataBean parseCredentials(String json) {
        STSEntity entity = AppHelper.parseJson(json, STSEntity.class);
        return entity != null && entity.getCode() == 8 ? entity.getData() : null;
    }

    private OSS createClient(STSEntity.DataBean credentials) {
        ClientConfiguration configuration = new ClientConfiguration();
        // cdnUrl may carry a path; object keys are put below it. The SDK adds the "/" before the
        // key itself, so the one cdnUrl ends with is left off.
        configuration.setCustomPathPrefixEnable(true);
        String endpoint = ApiConfig.ServerUrls.cdnUrl.endsWith("/")
                ? ApiConfig.ServerUrls.cdnUrl.substring(0, ApiConfig.ServerUrls.cdnUrl.length() - 1) : ApiConfig.ServerUrls.cdnUrl;
        return new OSSClient(context, endpoint, new OSSStsTokenCredentialProvider(
                credentials.getAccessKeyId(), credentials.getAccessKeySecret(), credentials.getSecurityToken()), configuration);
    }

    /**
     * The SDK answers on its own threads; the callback hears on the main thread.
     */
    private void report(final boolean isSuccess, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadResult(isSuccess, result);
            }
        });
    }
}
