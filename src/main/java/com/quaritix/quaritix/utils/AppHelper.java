package com.quaritix.quaritix.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.JsonSyntaxException;
import com.quaritix.quaritix.MyApplication;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LoginActivity;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.tab.TabEntity;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHelper {

    /**
     * Decodes the resource at full size with default options; BitmapFactory returns null when the
     * resource cannot be decoded as an image.
     */
    public static Bitmap loadBitmapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn onto a new bitmap at
     * its intrinsic size. A ColorDrawable, for example, reports -1 for both sizes, so it becomes a
     * 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            //取得 Drawable 的长宽，无效时按1像素处理
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int w = intrinsicWidth <= 0 ? 1 : intrinsicWidth;
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int h = intrinsicHeight > 0 ? intrinsicHeight : 1;
            //建立一个空的bitmap
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw; a drawable's default bounds are empty, so without
            // this nothing would be painted.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Returns null on malformed JSON instead of throwing, so callers must null-check. Only
     * JsonSyntaxException is caught; any other exception still propagates. A Toast needs a Looper,
     * so off the main thread the raw payload is logged instead.
     */
    public static <V> V parseJson(String jsonStr, Class<V> valueType) {
        V v = null;
        try {
            v = GsonUtils.fromJson(jsonStr, valueType);
        } catch (JsonSyntaxException e) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Toast.makeText(MyApplication.getInstance(), "网络错误（-2）", Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.logTaggedMessage("json解析错误", jsonStr);
            }

        }
        return v;
    }

    /**
     * Same error handling as parseJson, but takes a reflective Type so generic targets such as a
     * typed list can be parsed.
     */
    public static  <V> V parseJsonWithType(String json, Type type) {
        V data = null;
        try {
            data = GsonUtils.fromJsonType(json, type);
        } catch (JsonSyntaxException e) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Toast.makeText(MyApplication.getInstance(), "网络错误（-2）", Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.logTaggedMessage("json解析错误", json);
            }
        }
        return data;
    }

    /**
     * Codes 1 to 4 and 11 have text; any other code, e.g. 5, yields "error(5)" so an unknown state
     * shows up on screen instead of a blank.
     */
    public static String getOrderStatusText(int data) {
        String tip;
        switch (data) {
            case 1:
                tip = "等待买家付款";
                break;
            case 2:
                tip = "等待卖家发货";
                break;
            case 3:
                tip = "等待买家收货";
                break;
            case 4:
                tip = "交易成功";
                break;
            case 11:
                tip = "交易关闭";
                break;
            default:
                tip = "error(" + data + ")";
        }

        return tip;
    }

    /**
     * Only shipping == 1 counts as free; 0 or any other value reads as paid on delivery. isOwner
     * only chooses between two wordings of these same two cases.
     */
    public static String getShippingText(int shipping, boolean isOwner) {
        String text;
        if (isOwner) {
            text = shipping == 1 ? "包邮" : "到付";
        } else {
            text = shipping == 1 ? "快递免邮" : "运费到付";
        }
        return text;
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect; NO_WRAP keeps the Base64 text on one
     * line with no newlines.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Has three outcomes: the URI path itself when it already lies under the external storage
     * root, the MediaStore DATA column otherwise, null when the query finds no row, and "" when
     * the query throws (for example on a null cursor or a missing column). Callers must handle
     * both null and "".
     */
    public static String getRealPathFromUri(Uri uri, Context context) {
        String path = uri.getPath();
        String realPath;
        if (!path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {//非公用文件夹下的文件获取真实路径
            try {
                String[] array = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, array, null, null, null);
                if (cursor.moveToFirst()) {
                    realPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                } else {
                    realPath = null;
                }
                cursor.close();
            } catch (Exception e) {
                realPath = "";
            }
        } else {
            realPath = path;
        }
        return realPath;
    }

    /**
     * 从double 或是BigDecimal 等对象格式化成一个字符串
     *
     * @param num
     * @return
     */
    public static String formatNumber(Object num, int MaximumFractionDigits) {
        // Uses the default locale, so the decimal mark can differ by device. With 2 digits,
        // 12.3456 gives "12.35", and 1234567.0 gives "1234567" with no grouping. num must be a
        // Number, or NumberFormat throws IllegalArgumentException.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);//不显示分隔符
        nf.setMaximumFractionDigits(MaximumFractionDigits);

        return nf.format(num);
    }

    /**
     * 创建底部tab
     * @param numbers
     * @return
     */
    public static ArrayList<CustomTabEntity> createTabEntities(String[] numbers) {
        // Builds one tab per title in array order; every tab gets the same two launcher icons.
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            list.add(new TabEntity(numbers[i], R.mipmap.ic_launcher_round, R.mipmap.ic_launcher));
        }
        return list;
    }

    /**
     * 解析url路径中的参数列表
     * @param url url路径
     * @return HashMap<参数名：参数值>
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        // Returns null, never an empty map, on every failure. "a?x=1&y=2" gives {x=1, y=2};
        // "a?x=1&flag" gives null because "flag" has no '='; "a?x=" gives null because split drops
        // the trailing empty value. Values are not URL-decoded, a repeated name keeps its last
        // value, and a '#fragment' stays attached to the last value.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int index = url.indexOf("?");
        if (index == -1) {
            return null;
        }

        String str = url.substring(index + 1);
        String[] params = str.split("&");
        HashMap<String, String> infos = new HashMap<>();

        for (String param : params) {
            String[] split = param.split("=");

            if (split.length == 2) {
                infos.put(split[0], split[1]);
            } else {
                return null;
            }
        }

        // Reached for input such as "a?&", where splitting on '&' yields no parameters at all.
        if (infos.isEmpty()) {
            return null;
        }
        return infos;
    }

    /**
     * Activities are finished before the login screen starts so the user cannot navigate back into
     * the expired session. The intent is launched from the application context, which requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void logout() {
        UiUtils.showErrorToast("登录信息过期，请重新登录");
        RxActivityTool.finishAllActivity();
        AppHelper.clearLoginInfo(MyApplication.getInstance());
        Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    public static void dialPhone(Context context, String phone) {
        //设置默认客服电话
        if (TextUtils.isEmpty(phone)) {
            phone = "4000000000";
        }
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call, so the
        // CALL_PHONE permission is not needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void openChatConversation(Context context, String targetId, String title) {
        // Returns silently when there is no target or the RongIM context has not been initialised.
        if (TextUtils.isEmpty(targetId) || RongContext.getInstance() == null) {
            return;
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            UiUtils.showErrorToast("加载失败");
        }
    }

    /**
     * 清除登录信息
     * @param context
     */
    public static void clearLoginInfo(Context context) {
        // Removes only the session keys; profile keys written by saveUserInfo (account, portrait,
        // nick_name, qiye, is_tester, is_set_password) stay, so isPersonalAccount still reads the
        // last user's qiye after logout.
        RxSPTool.remove(context, "token");
        RxSPTool.remove(context, "uid");
        RxSPTool.remove(context, "rong_token");
        RxSPTool.remove(context, "set_payment_pwd");
        RxSPTool.remove(context, "IS_RECOMMEND_PERSON");
        RxSPTool.remove(context, "IS_VIP");
        RxSPTool.remove(context, "verify");
        RxSPTool.remove(context, "user_type");
    }

    /**
     * Int flags are stored as booleans by two different rules: IS_VIP is true only when is_vip ==
     * 1, while set_payment_pwd and IS_RECOMMEND_PERSON are true for any nonzero value. The IM
     * connection is opened last, after every key has been written.
     */
    public static void saveUserInfo(BaseEntity.DataBean data, Context context) {
        RxSPTool.putString(context, "token", data.getToken());
        RxSPTool.putInt(context, "verify", data.getVerify());
        RxSPTool.putString(context, "account", data.getAccount());
        RxSPTool.putInt(context, "uid", data.getClient_user_id());
        RxSPTool.putInt(context, "user_type", data.getUser_type());
        RxSPTool.putString(context, "portrait", data.getPortrait());
        RxSPTool.putString(context, "nick_name", data.getNickname());
        RxSPTool.putInt(context, "qiye", data.getQiye());
        RxSPTool.putInt(context, "is_tester", data.getIs_tester());
        RxSPTool.putInt(context, "is_set_password", data.getIs_set_password());
        if (data.getIs_vip() == 1) {
            RxSPTool.putBoolean(context, "IS_VIP", true);
        } else {
            RxSPTool.putBoolean(context, "IS_VIP", false);
        }
        RxSPTool.putString(context, "rong_token", data.getRongyunToken());
        if (data.getSet_payword() == 0) {
            RxSPTool.putBoolean(context, "set_payment_pwd", false);
        } else {
            RxSPTool.putBoolean(context, "set_payment_pwd", true);
        }
        if (data.getIs_recommend() == 0) {
            RxSPTool.putBoolean(context, "IS_RECOMMEND_PERSON", false);
        } else {
            RxSPTool.putBoolean(context, "IS_RECOMMEND_PERSON", true);
        }
        RequestHelper.connectRongIM(data.getRongyunToken());
    }

    /**
     * Appends eight fixed colours in this order; calling it twice on the same list adds them all
     * again.
     */
    public static void addPresetColors(List<Integer> customColors) {
        customColors.add(Color.parseColor("#f8b62d"));
        customColors.add(Color.parseColor("#89CFF0"));
        customColors.add(Color.parseColor("#CCCCCC"));
        customColors.add(Color.parseColor("#eac1ac"));
        customColors.add(Color.parseColor("#738ffe"));
        customColors.add(Color.parseColor("#e84e40"));
        customColors.add(Color.parseColor("#ffffff"));
        customColors.add(Color.parseColor("#000000"));
    }

    /**
     * 上报百度统计事件
     */
    public static void trackEvent(Map<String, String> map, Context context, String eventId, String eventLabel, int eventValue) {
        // map carries extra event attributes and is passed straight through along with the id,
        // label and value.
        StatService.onEvent(context, eventId, eventLabel, eventValue, map);
    }
    
    /**
     * True, with a toast, when content is null or empty; a string of only spaces is not empty.
     * Callers can write "if (isEmptyAndToast(...)) return;".
     */
    public static boolean isEmptyAndToast(String content, String toast) {
        return toastIfTrue(TextUtils.isEmpty(content), toast);
    }

    /**
     * Returns condition unchanged, so it can guard an early return while showing the message only
     * in the failing case.
     */
    public static boolean toastIfTrue(boolean condition, String toast) {
        if (condition) {
            UiUtils.showToast(MyApplication.getInstance(), toast);
        }
        return condition;
    }


    /**
     * Each call registers a new observer; the caller must keep the returned one to unregister it
     * later. The count covers chatroom, system, private and discussion conversations together, and
     * each change sends a CHAT_TYPE report carrying that count.
     */
    public static IUnReadMessageObserver registerUnReadObserver() {
        RongIM rongIM = RongIM.getInstance();
        IUnReadMessageObserver observer = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int i) {
                new ActionReporter(ActionReporter.ReportType.CHAT_TYPE).setCount(i).report();
            }
        };
        rongIM.addUnReadMessageCountChangedObserver(observer, Conversation.ConversationType.CHATROOM,
                Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.DISCUSSION);
        return observer;
    }


    /**
     * Codes 1 to 9 have text; 0 and any unknown code both produce "error(n)".
     */
    public static String getRefundStatusText(int data) {
        String text;
        switch (data) {
            case 1:
                text = "买家发起申请";
                break;
            case 2:
                text = "卖家已同意退货";
                break;
            case 3:
                text = "退货商品已寄出";
                break;
            case 4:
                text = "退款完成";
                break;
            case 5:
                text = "卖家同意退款";
                break;
            case 6:
                text = "卖家拒绝申请";
                break;
            case 7:
                text = "客服介入中";
                break;
            case 8:
                text = "退款取消";
                break;
            case 9:
                text = "卖家拒绝收货";
                break;
            case 0:
                text = "error(0)";
                break;
            default:
                text = "error(" + data + ")";
        }
        return text;
    }

    /**
     * Personal when user_type is 2 or qiye is 0. For example, user_type 1 with qiye 1 gives false,
     * while user_type 2 with qiye 1 gives true.
     */
    public static boolean isPersonalAccount(Context mContext) {
        int qiye = RxSPTool.getInt(mContext, "qiye");
        int userType = RxSPTool.getInt(mContext, "user_type");
        if (userType == 2 || qiye == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes 1 to 4 have their own names; 5 and any unknown code share the same "other" label.
     */
    public static String getArtCategoryName(int artCategory) {
        String artCategoryName;
        switch (artCategory) {
            case 1:
                artCategoryName = "油画";
                break;
            case 2:
                artCategoryName = "国画";
                break;
            case 3:
                artCategoryName = "书法";
                break;
            case 4:
                artCategoryName = "衍生品";
                break;
            case 5:
                artCategoryName = "其他";
                break;
            default:
                artCategoryName = "其他";
                break;
        }
        return artCategoryName;
    }

    /**
     * Reads the token saved by saveUserInfo and removed by clearLoginInfo.
     */
    public static String getToken(Context context) {
        return RxSPTool.getString(context, "token");
    }

    /**
     * Levels 1 to 3 are named; any other level falls back to level 1's name.
     */
    public static String getRecommenderLevelName(int qualifications_level) {
        String experience;
        switch (qualifications_level) {
            case 1:
                experience = "专业推荐师";
                break;
            case 2:
                experience = "高级推荐师";
                break;
            case 3:
                experience = "资深推荐师";
                break;
            default:
                experience = "专业推荐师";
        }
        return experience;
    }

}
