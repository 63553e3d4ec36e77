/*
 * Adapts the HTTP library's string callback to a JsonCallback: errors pass through with their code
 * and message. Successful bodies are logged under the callback's tag and handed on only when
 * RequestHelper.checkTokenExpired returns false.
 */
package com.quaritix.quaritix.http;

import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.callback.SimpleCallBack;

/**
 * 字符串请求返回的回调
 */

public class StringHttpCallback extends SimpleCallBack<String> {
  private JsonCallback callback;

  public StringHttpCallback(JsonCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(com.zhouyou.http.exception.ApiException exception) {
    callback.onError(exception.getCode(),exception.getMessage());
  }

  @Override
  public void onSuccess(String data) {
    LogUtils.logTaggedMessage("data:" + callback.getTag(),data);
    if(!RequestHelper.checkTokenExpired(data)) callback.handleResponse(data);
  }
}
