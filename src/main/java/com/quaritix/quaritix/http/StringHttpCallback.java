package com.quaritix.quaritix.http;

import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.c.d_2;

/**
 * 字符串请求返回的回调
 */

public class StringHttpCallback extends d_2<String> {
  private JsonCallback callback;

  public StringHttpCallback(JsonCallback callback) {
    this.callback = callback;
  }

  @Override
  public void a(com.zhouyou.http.e.a_2 exception) {
    // Forwards code and message to onError, which shows a toast unless the callback was built with
    // showErrors false.
    callback.onError(exception.a(),exception.getMessage());
  }

  @Override
  public void a(String data) {
    LogUtils.logTaggedMessage("data:" + callback.getTag(),data);
    // When checkTokenExpired returns true, the body is dropped, and neither onSuccess nor onError
    // runs.
    if(!RequestHelper.checkTokenExpired(data)) callback.handleResponse(data);
  }
}
