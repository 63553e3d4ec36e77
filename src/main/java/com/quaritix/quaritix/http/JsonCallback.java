/*
 * A response callback that reads its own type argument from the concrete subclass. It then passes
 * the raw string through or parses JSON into that type before calling onSuccess, and errors show a
 * toast unless showErrors is off.
 */
package com.quaritix.quaritix.http;

import com.google.gson.internal.$Gson$Types;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.UiUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> {
  private Type dataType;
  private String tag;
  private boolean showErrors = true;

  public abstract void onSuccess(T data);

  public JsonCallback(String tag) {
    dataType = getTypeArgument(getClass());
    this.tag = tag;
  }

  public JsonCallback(String tag,boolean showErrors) {
    dataType = getTypeArgument(getClass());
    this.showErrors = showErrors;
    this.tag = tag;
  }

  private static Type getTypeArgument(Class<?> cls) {
    Type superclass = cls.getGenericSuperclass();
    // A subclass that gives no type argument has a plain Class as its superclass, leaving nothing
    // to read. Callbacks must therefore be subclasses that supply T.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
  }

  public String getTag() {
    return tag;
  }

  public void onError(int code, String message) {
    if(showErrors) UiUtils.showErrorToast(message);
  }

  public void handleResponse(String data) {
    if (dataType == String.class) {
      onSuccess((T)data);
    } else {
      Object object = AppHelper.parseJsonWithType(data,dataType);
      // A null parse result calls neither onSuccess nor onError.
      if(object != null) onSuccess((T)object);
    }
  }
}
