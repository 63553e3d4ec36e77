/*
 * Split into two methods, so work needed on every response stays in onFinish, apart from the link
 * handling in onShare.
 */
package com.quaritix.quaritix.callback;

/**
 * Set with RequestHelper.setLoadingCallback before shareLink. onFinish comes first on every
 * response, success or not; onShare follows only when the server returned a link.
 */
public interface ShareCallback {
    void onFinish();

    void onShare(String link);
}
