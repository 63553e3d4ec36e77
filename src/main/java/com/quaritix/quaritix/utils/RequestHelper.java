/*
 * Sends the app's API calls through EasyHttp and turns the replies into callbacks, view updates
 * and EventBus events. Static helpers first dispose the caller's previous subscription, then
 * request the path named by a JsonCallback tag or function name, and return the new Disposable for
 * the caller to keep. Instance methods store an HttpCallback and an optional ShareCallback and
 * send through postRequest. postRequest withholds the callback and logs the user out when a reply
 * reports an expired token. Reply codes 104 and 105 mean a praise was added or removed, and 8
 * means a follow or share succeeded.
 */
package com.quaritix.quaritix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritix.quaritix.MyApplication;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.GoodsPraiseEvent;
import com.quaritix.quaritix.entity.event.NotePraiseEvent;
import com.quaritix.quaritix.entity.event.UserFollowEvent;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.FollowEntity;
import com.quaritix.quaritix.entity.request.NoteCommentEntity;
import com.quaritix.quaritix.entity.request.ShareLinkEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.http.StringHttpCallback;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * 结果回调
     */
    private HttpCallback resultCallback;

    /**
     * 正在加载的回调
     */
    private ShareCallback loadingCallback;


    public RequestHelper() {
    }

    /**
     * Sets the callback that postRequest reports to. A helper built with the no-argument
     * constructor needs setResultCallback before any reply arrives.
     */
    public RequestHelper(HttpCallback httpCallback) {
        resultCallback = httpCallback;
    }

    public static RequestHelper newInstance() {
        return new RequestHelper();
    }

    /**
     * 发起Post请求,拼接parameter的post
     *
     * @param params
     * @param callback
     * @return
     */
    public static Disposable executePost(HttpParams params, JsonCallback callback) {
        Disposable disposable;
        // The callback's tag doubles as the request path given to EasyHttp.post, so each
        // JsonCallback is bound to one endpoint.
        String tag = callback.getTag();
        appendParams(params, tag);
        disposable =
                com.zhouyou.http.EasyHttp.post(tag)
                        .params(params).execute(new StringHttpCallback(callback));
        return disposable;
    }

    public static Disposable praiseNote(Disposable disposable, final int noteId, final String token,
                                        final int count, final HttpCallback callback) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("noteid", String.valueOf(noteId));
        // Any earlier praise request held in disposable is cancelled before the new one starts, so
        // after rapid taps only the last reply is handled.
        disposeRequest(disposable);
        return RequestHelper.newInstance().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                if (isSuccess) {
                    BaseEntity entity = AppHelper.parseJson(json, BaseEntity.class);
                    if (entity != null) {
                        // Code 105 means the praise was removed. It posts state 2 with count minus
                        // 1 and calls back, but only when count is above 0; at 0 nothing happens.
                        // Code 104 means the praise was added and posts state 1 with count plus 1.
                        // Any other code, or a transport failure, only shows a toast, so callback
                        // is never told of a failure.
                        if (entity.getCode() == 105) {
                            //取消点赞
                            if (count > 0) {
                                postEvent(new NotePraiseEvent(noteId, 2, count - 1));
                                callback.onResult(entity.getClientMessage(), true);
                            }
                        } else if (entity.getCode() == 104) {
                            //点赞
                            postEvent(new NotePraiseEvent(noteId, 1, count + 1));
                            callback.onResult(entity.getClientMessage(), true);
                        } else {
                            UiUtils.showToast(MyApplication.getInstance(), entity.getClientMessage());
                        }
                    }
                } else {
                    UiUtils.showToast(MyApplication.getInstance(), json);
                }
            }
        }).postRequest(params, "discover_note_praise");
    }

    /**
     * 发起Get请求
     *
     * @param callback
     * @return
     */
    public static Disposable executeRequest(Disposable disposable, final JsonCallback callback) {
        //先消除之前网络请求订阅
        disposeRequest(disposable);
        // Issues a GET with no parameters to the path named by the callback's tag.
        return com.zhouyou.http.EasyHttp.get(callback.getTag())
                .execute(new StringHttpCallback(callback));
    }

    /**
     * 发起Post请求
     *
     * @param params   参数
     * @param callback
     * @return
     */
    public static Disposable executeWithParams(Disposable disposable, final JsonCallback callback, HttpParams params) {
        //先消除之前网络请求订阅
        disposeRequest(disposable);
        appendParams(params, callback.getTag());
        return com.zhouyou.http.EasyHttp.post(callback.getTag())
                .params(params).execute(new StringHttpCallback(callback));
    }

    public static void disposeRequest(Disposable disposable) {
        // Accepts null and already disposed subscriptions, so callers can pass their last
        // Disposable without checking it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void postEvent(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public static void appendParams(HttpParams params, String function) {
    }

    /**
     * 检查登录是否过期
     *
     * @param json
     * @return 如果没有过期会返回false，如果过期会返回true
     */
    public static boolean checkTokenExpired(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns "" when internalMessage is absent, so only an internalMessage
            // containing "token失效" counts as expired. Text that is not JSON is caught and treated
            // as not expired.
            String message = jsonObject.optString("internalMessage");
            if (!TextUtils.isEmpty(message) && message.contains("token失效")) {
                // The whole reply is logged and AppHelper.logout runs here, so any postRequest
                // reply that reports expiry logs the user out as a side effect.
                LogUtils.logTaggedMessage("data", json);
                //登录过期的话会清空之前的信息
                AppHelper.logout();
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 融云连接操作
     */
    public static void connectRongIM(String rongToken) {
        // The three outcomes are only logged, and nothing tells the caller whether the connection
        // succeeded.
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String s) {
                LogUtils.logTaggedMessage("data", "onSuccess: 融云验证成功： " + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logTaggedMessage("data", "onError: 融云验证失败");
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.logTaggedMessage("data", "onTokenIncorrect:token错误 ");
            }
        });
    }

    private void showToastMessage(Context context, String message) {
        UiUtils.showToast(context, message);
    }

    public RequestHelper setLoadingCallback(ShareCallback shareCallback) {
        this.loadingCallback = shareCallback;
        return this;
    }

    public RequestHelper setResultCallback(HttpCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    /**
     * 点赞笔记点评
     * @param context
     * @param commentDataBean
     * @param ivPraiseNoteComment
     * @param tvPraiseNoteComment
     * @return
     */
    public Disposable praiseNoteComment(final Context context, final NoteCommentEntity.DataBean commentDataBean, final ImageView ivPraiseNoteComment, final TextView tvPraiseNoteComment) {
        HttpParams paramsMap = new HttpParams();
        // The token is read from stored values at call time rather than passed in.
        paramsMap.put("token", RxSPTool.getString(context, "token"));
        paramsMap.put("contentid", String.valueOf(commentDataBean.getNote_comment_id()));
        return setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                if (isSuccess) {
                    BaseEntity baseEntity = AppHelper.parseJson(json, BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.getCode() == 104) {
                            String clientMessage = baseEntity.getClientMessage();
                            // Within code 104 the client message decides the direction: "点赞成功"
                            // marks the praise as added, and any other message marks it removed.
                            // The shown count is parsed from the TextView and stepped by one, so
                            // "12" becomes "13" or "11". is_praise is updated to match, which
                            // keeps the view and the bean in step.
                            if (TextUtils.equals(clientMessage, "点赞成功")) {
                                ivPraiseNoteComment.setImageResource(R.mipmap.ic_fabulous_completed);
                                //当前点赞数量加1
                                String text = ViewHelper.getTextOf(tvPraiseNoteComment);
                                int count = Integer.parseInt(text) + 1;
                                tvPraiseNoteComment.setText(String.valueOf(count));
                                commentDataBean.setIs_praise(1);
                            } else {
                                ivPraiseNoteComment.setImageResource(R.mipmap.ic_fabulous);
                                //当前点赞数量减去1
                                String text = ViewHelper.getTextOf(tvPraiseNoteComment);
                                int count = Integer.parseInt(text) - 1;
                                tvPraiseNoteComment.setText(String.valueOf(count));
                                commentDataBean.setIs_praise(0);
                            }
                        } else {
                            // Any other code, or a failed request, re-enables the praise icon so
                            // the user can tap again.
                            ivPraiseNoteComment.setEnabled(true);
                        }
                    }
                } else {
                    ivPraiseNoteComment.setEnabled(true);
                    showToastMessage(context, json);
                }
            }
        }).postRequest(paramsMap, "discover_content_praise");
    }

    public static Disposable deleteContent(Disposable disposable, String token, final JsonCallback callback, String id,
                                           int contentType, int delType) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("token", token);
        // delType is sent as del_user and contentType as type. The reply reaches callback through
        // executeWithParams, which first cancels disposable.
        params.put("del_user", String.valueOf(delType));
        params.put("type", String.valueOf(contentType));
        return executeWithParams(disposable, callback, params);
    }

    public static void clearLoginInfo(Context context) {
        // Each login-related value is removed by its own key, and any stored key not listed here
        // is left in place.
        RxSPTool.remove(context, "token");
        RxSPTool.remove(context, "uid");
        RxSPTool.remove(context, "rong_token");
        RxSPTool.remove(context, "set_payment_pwd");
        RxSPTool.remove(context, "IS_RECOMMEND_PERSON");
        RxSPTool.remove(context, "IS_VIP");
        RxSPTool.remove(context, "verify");
        RxSPTool.remove(context, "user_type");
        RxSPTool.remove(context, "nick_name");
        RxSPTool.remove(context, "dev_nfc");
    }


    /**
     * 商品点赞
     *
     * @param disposable
     * @param token
     * @param goodsId
     * @param goodsPraiseCount
     * @return
     */
    public static Disposable praiseGoods(Disposable disposable, final String token, final int goodsId, final int goodsPraiseCount, final HttpCallback callback) {
        // Cancels the previous request through EasyHttp.cancelSubscription instead of
        // disposeRequest.
        com.zhouyou.http.EasyHttp.cancelSubscription(disposable);
        HttpParams paramsMap = new HttpParams();
        paramsMap.put("token", token);
        paramsMap.put("goods_id", String.valueOf(goodsId));
        return newInstance().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                if (isSuccess) {
                    BaseEntity baseEntity = AppHelper.parseJson(json, BaseEntity.class);
                    if (baseEntity != null) {
                        // Here the callback runs before the event is posted, and a removal posts
                        // state 0. The count is decremented with no floor at zero. An unknown code
                        // reports false to the callback as well as showing a toast.
                        if (baseEntity.getCode() == 104) {
                            //点赞成功
                            callback.onResult(baseEntity.getClientMessage(), true);
                            postEvent(new GoodsPraiseEvent(goodsId, 1, goodsPraiseCount + 1));
                        } else if (baseEntity.getCode() == 105) {
                            //取消点赞成功
                            callback.onResult(baseEntity.getClientMessage(), true);
                            postEvent(new GoodsPraiseEvent(goodsId, 0, goodsPraiseCount - 1));
                        } else {
                            UiUtils.showToast(MyApplication.getInstance(), baseEntity.getClientMessage());
                            callback.onResult(baseEntity.getClientMessage(), false);
                        }
                    }
                } else {
                    UiUtils.showToast(MyApplication.getInstance(), json);
                }
            }
        }).postRequest(paramsMap, "store_goods_praise");

    }

    /**
     * 关注用户
     *
     * @param disposable
     * @param token
     * @param userId
     * @param followCallback
     * @return
     */
    public static Disposable followUser(Disposable disposable, final String token, final int userId, final FollowCallback followCallback) {
        HttpParams paramsMap = new HttpParams();
        paramsMap.put("token", token);
        paramsMap.put("personid", String.valueOf(userId));
        disposeRequest(disposable);
        return RequestHelper.newInstance().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                if (isSuccess) {
                    FollowEntity followEntity = AppHelper.parseJson(json, FollowEntity.class);
                    if (followEntity != null) {
                        // Only code 8 with one of the two exact internal messages gives a result:
                        // state 1 means now following and 0 means unfollowed. Any other successful
                        // reply is ignored without calling followCallback. A transport failure
                        // reports state 0 with success false.
                        if (followEntity.getCode() == 8) {
                            String internalMessage = followEntity.getInternalMessage();
                            if (TextUtils.equals(internalMessage, "关注该用户成功")) {
                                followCallback.onResult(followEntity.getClientMessage(), 1, true);
                                postEvent(new UserFollowEvent(userId, 1));
                            } else if (TextUtils.equals(internalMessage, "成功取消关注该用户")) {
                                followCallback.onResult(followEntity.getClientMessage(), 0, true);
                                postEvent(new UserFollowEvent(userId, 0));
                            }
                        }
                    }

                } else {
                    followCallback.onResult(json, 0, false);
                }
            }
        }).postRequest(paramsMap, "discover_attention_person");
    }

    /**
     * 分享链接
     *
     * @param context
     * @param params
     * @return
     */
    public Disposable shareLink(final Context context, UpShareLinkEntity params) {
        HttpParams paramsMap = new HttpParams();
        paramsMap.put("token", RxSPTool.getString(context, "token"));
        paramsMap.put("id", String.valueOf(params.getId()));
        // type is unboxed for these comparisons. Type 1 adds the note type. Type 2 adds the rebate
        // and recommender only when a rebate amount is present. Type 3 adds the user type, and any
        // other value sends just token, id and seetype.
        Integer type = params.getType();
        paramsMap.put("seetype", String.valueOf(type));
        if (type == 1) {//笔记
            paramsMap.put("notetype", String.valueOf(params.getNotetype()));
        } else if (type == 2) {//商品
            if (!TextUtils.isEmpty(params.getRebate_amount())) {
                paramsMap.put("rebate_amount", params.getRebate_amount() + "");
                paramsMap.put("recommend_id", String.valueOf(params.getRecommend_id()));
            }
        } else if (type == 3) {//用户
            paramsMap.put("usertype", String.valueOf(params.getUsertype()));

        }

        // The callback is attached to a new helper, but loadingCallback is read from the instance
        // that shareLink was called on. setLoadingCallback must therefore be called on that
        // instance beforehand. onFinish runs before the reply is examined, and code 8 calls
        // onShare on the loading callback directly, so it must be set for a share to succeed.
        return new RequestHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                if (loadingCallback != null) {
                    loadingCallback.onFinish();
                }
                if (isSuccess) {
                    ShareLinkEntity shareLinkEntity = AppHelper.parseJson(json, ShareLinkEntity.class);
                    if (shareLinkEntity != null) {
                        if (shareLinkEntity.getCode() == 8) {//分享
                            loadingCallback.onShare(shareLinkEntity.getData().getLink());
                        } else {
                            showToastMessage(context, shareLinkEntity.getClientMessage());
                        }
                    }
                } else {
                    showToastMessage(context, json);
                }
            }
        }).postRequest(paramsMap, "discover_joint_link");
    }

    /**
     * 发起Post请求，登录过期时不回调结果
     *
     * @param params
     * @param function
     * @return
     */
    public Disposable postRequest(HttpParams params, final String function) {
        // resultCallback must already be set, because both branches call it. An error passes the
        // exception message with success false.
        appendParams(params, function);
        return com.zhouyou.http.EasyHttp.post(function)
                .params(params).execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        resultCallback.onResult(e.getMessage(), false);
                    }


                    @Override
                    public void onSuccess(String result) {
                        LogUtils.logTaggedMessage("data:" + function, result);
                        // When the reply reports an expired token the callback is never called, so
                        // the caller receives no result for that request.
                        if (!checkTokenExpired(result)) {
                            resultCallback.onResult(result, true);
                        }
                    }
                });
    }

    public Disposable postRequestPlain(HttpParams params, final String function) {
        // Same as postRequest without the token check: every successful reply reaches
        // resultCallback, including one that reports an expired token.
        appendParams(params, function);
        return com.zhouyou.http.EasyHttp.post(function)
                .params(params).execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        resultCallback.onResult(e.getMessage(), false);
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.logTaggedMessage("data:" + function, result);
                        resultCallback.onResult(result, true);
                    }
                });
    }


}
