/*
 * Shows one fixed web page chosen by the integer FLAG extra. onCreate binds the views,
 * initUrlAndTitle maps the flag to a toolbar title and URL, and initWebView configures the WebView
 * and loads that URL. Loading progress drives the progress bar, which is shown when a page starts
 * and hidden when it finishes. Links that are not web URLs, and downloads, are handed to other
 * apps through ACTION_VIEW intents. For the contact page the HTML is first fetched through
 * ApiClient so some text can be replaced before display, and the toolbar back button walks back
 * through web history before closing the activity.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Request;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.utils.ApiClient;
import com.vondear.rxtools.RxActivityTool;

public class WebActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.pb_web_base)
    ProgressBar pbWebBase;
    @BindView(R.id.web_base)
    WebView webBase;

    /**
     * Holds the FLAG extra; it is -1 only until initUrlAndTitle runs.
     */
    private int pageFlag = -1;
    /**
     * Stays empty when no branch matches the flag, which makes initWebView load nothing.
     */
    private String pageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must come before initUrlAndTitle and initWebView, since both use the bound
        // views.
        ButterKnife.bind(this);
        initUrlAndTitle();
        initWebView();
    }

    private void initUrlAndTitle() {
        // A missing extra defaults to 7001, the first branch, while a flag matching no branch
        // leaves pageUrl empty.
        pageFlag = getIntent().getIntExtra("FLAG", 7001);
        if (pageFlag == 7001) {
            mTvTitle.setText("注册协议");
            pageUrl = "https://www.site.example/index.php/home/index/register?from=app";
        } else if (pageFlag == 7002) {
            mTvTitle.setText("联系我们");
            pageUrl = "https://www.site.example/index.php/home/index/number?from=app";
        } else if (pageFlag == 7003) {
            mTvTitle.setText("实名认证协议");
            pageUrl = "https://www.site.example/index.php/home/index/realname?from=app";
        } else if (pageFlag == 7005) {
            mTvTitle.setText("关于顽艺儿");
            pageUrl = "https://www.site.example/index.php/home/index/about?from=app";
        } else if (pageFlag == 7004) {
            mTvTitle.setText("服务协议");
            pageUrl = "https://www.site.example/index.php/home/index/agree?from=app";
        } else if (pageFlag == 7006) {
            mTvTitle.setText("艺企签约协议");
            pageUrl = " https://www.site.example/index.php/home/index/sign?from=app";
        } else if (pageFlag == 7007) {
            mTvTitle.setText("用户协议");
            pageUrl = "https://www.site.example/index.php/home/login/protocol";
        }
    }

    private void initWebView() {
        pbWebBase.setMax(100);
        // With no URL only the progress maximum is set and the WebView stays blank.
        if (!TextUtils.isEmpty(pageUrl)) {
            String url = pageUrl;
            WebSettings webSettings = webBase.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            // Below API 19 images start off and are switched on in onPageFinished, so text can
            // appear before images load.
            webSettings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= 19);
            webBase.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSettings.setJavaScriptEnabled(true); // 支持js
            webSettings.setSupportZoom(true); //支持缩放
            webSettings.setBuiltInZoomControls(true); //启用内置缩放装置
            webSettings.setDisplayZoomControls(false); //禁用放大缩小按钮
            webSettings.setUseWideViewPort(true); //将图片调整到适合webView大小
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
            webSettings.setLoadWithOverviewMode(true); //缩放至屏幕大小
            webSettings.setDatabaseEnabled(true);   //开启数据库
            webSettings.setSavePassword(true); //保持密码
            webSettings.setDomStorageEnabled(true); //开启DOM
            webBase.setSaveEnabled(true);  //保存视图
            webBase.setKeepScreenOn(true);
            webBase.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress arrives as 0 to 100, matching the maximum set above.
                    pbWebBase.setProgress(newProgress); //根据加载进度更新进度条 0-100
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title); //获取webView的网站名称 title
                }
            });
            webBase.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Re-enables the images that the setup left off on devices below API 19; on
                    // newer devices the setting is already true.
                    if (!webBase.getSettings().getLoadsImagesAutomatically()) {
                        webBase.getSettings().setLoadsImagesAutomatically(true);
                    }
                    pbWebBase.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    pbWebBase.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load the URL itself, while true means the
                    // link was dealt with here.
                    boolean isHandle = false;
                    // Web URLs stay in this view; any other scheme, for example tel: or mailto:,
                    // is offered to another app.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            // If no app can open the URL the exception is only printed, and the
                            // link is still reported as handled.
                            e.printStackTrace();
                        }
                        isHandle = true;
                    }
                    return isHandle;
                }
            });

            // Downloads are not saved here; the file URL is opened by whichever app handles
            // ACTION_VIEW for it.
            webBase.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(downloadUrl));
                    startActivity(intent);
                }
            });

            // Only the contact page takes this path; every other page is loaded directly.
            if (pageUrl.equals("https://www.site.example/index.php/home/index/number?from=app")) {
                ApiClient.getInstance().get("https://www.site.example/index.php/home/index/number?from=app", new ApiClient.JsonCallback<String>() {
                    @Override
                    public void onError(Request httpCall, Exception e, int code) {
                        super.onError(httpCall, e, code);
                        // The toast shows just the numeric error code.
                        showToast("" + code);
                    }

                    @Override
                    public void onSuccess(String html) {
                        // 替换页面中的地址和电话后再显示
                        if (html.contains("<p>地址：示例省示例市示例区示例路1号")) {
                            html = html.replace("<p>地址：示例省示例市示例区示例路1号", "<p>地址:示例省示例市示例区示例园2号")
                                    .replaceAll("<abbr>电话:</abbr> 000 00000000", "<abbr>电话:</abbr> 000-000-0000");
                            // Using pageUrl as both base and history URL lets relative links and
                            // resources resolve as if the page had been loaded from its own
                            // address.
                            webBase.loadDataWithBaseURL(pageUrl, html, "text/html", "utf-8", pageUrl);
                        } else {
                            // When the expected text is absent the fetched HTML is discarded and
                            // the page is loaded from the network as usual.
                            webBase.loadUrl(pageUrl);
                        }
                    }
                });
            } else {
                webBase.loadUrl(url);
            }
        }
    }

    @OnClick({
            R.id.toolbar_ivBack
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                // Back steps through pages visited inside the WebView before finishing the
                // activity.
                if (webBase.canGoBack()) {
                    webBase.goBack();
                } else {
                    RxActivityTool.finishActivity(activityInstance);
                }
                break;
        }
    }
}
