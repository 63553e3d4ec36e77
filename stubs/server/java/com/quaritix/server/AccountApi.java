/*
 * Answers the app's account actions. The constructor registers one handler per action name on
 * ApiServer, and each handler reads the parameters of an ApiCall, changes the user JsonObjects
 * held in the shared ServerState, and returns ApiCall.ok or ApiCall.fail. SMS codes pass through
 * state.smsCodes and work only once: useSmsCode removes a code when it matches, so the same code
 * fails on a second request. Every login path builds its reply with loginData and a token from
 * state.issueToken, and logout removes that token from state.tokens.
 */
package com.quaritix.server;

import com.google.gson.JsonObject;

import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: accounts and the user's own data (login,
 * register, SMS codes, passwords, profile, verification, app version).
 */
class AccountApi {

    private static final long NAME_CHANGE_DAYS = 30;

    private final ServerState state;

    AccountApi(ApiServer server) {
        state = server.state;
        server.on("tool_get_verify_code", this::sendVerifyCode);
        server.on("user_login", this::login);
        server.on("user_auto_login", this::autoLogin);
        server.on("user_register", this::register);
        server.on("user_third_login", this::thirdLogin);
        server.on("user_third_bind_account", this::thirdBindAccount);
        server.on("user_login_out", this::logout);
        server.on("user_forget_pwd", this::forgetPassword);
        server.on("user_modify_pwd", this::modifyPassword);
        server.on("user_set_payword", this::setPayPassword);
        server.on("user_modify_payword", this::modifyPayPassword);
        server.on("user_forget_payword", this::forgetPayPassword);
        server.on("user_self", this::userInfo);
        server.on("user_abstract", this::userAbstract);
        server.on("user_self_updatetwo", this::updateProfile);
        server.on("user_bgimg", this::updateBackground);
        server.on("user_realname_apply", this::realNameApply);
        server.on("user_enterprise_identification", this::enterpriseIdentification);
        server.on("version", this::version);
        server.on("user_suggest", this::suggest);
    }

    /** type 1 register, 2 forgot login password, 3 code login, 4 bind WeChat, 5 forgot pay password. */
    private JsonObject sendVerifyCode(ApiCall call) {
        String phone = call.param("phone");
        int type = call.intParam("type", 0);
        boolean registered = state.userByPhone(phone) != null;
        if (type == 1 && registered) {
            return ApiCall.fail("该手机号已注册");
        }
        if ((type == 2 || type == 3 || type == 5) && !registered) {
            return ApiCall.fail("该手机号未注册");
        }
        String code = state.randomDigits(6);
        state.smsCodes.put(phone, code);
        // Unlike a real SMS service, nothing is sent to the phone here; the code appears only in
        // this log, yet the reply still reports it as sent.
        ApiServer.log("SMS to " + phone + ": verification code " + code);
        return ApiCall.ok("验证码已发送", null);
    }

    /** True when the code is the one last sent to the phone; it is used up then. */
    private boolean useSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(state.smsCodes.get(phone))) {
            return false;
        }
        state.smsCodes.remove(phone);
        return true;
    }

    private JsonObject login(ApiCall call) {
        JsonObject user = state.userByPhone(call.param("account"));
        if (user == null) {
            return ApiCall.fail("该手机号未注册");
        }
        if (call.intParam("login_type", 2) == 1) {
            if (!useSmsCode(call.param("account"), call.param("code"))) {
                return ApiCall.fail("验证码不正确");
            }
        } else if (str(user, "password").isEmpty() || !str(user, "password").equals(call.param("password"))) {
            return ApiCall.fail("账号或密码错误");
        }
        return ApiCall.ok("登录成功", loginData(user, state.issueToken(user)));
    }

    private JsonObject autoLogin(ApiCall call) {
        return ApiCall.ok("登录成功", loginData(call.user(), call.param("token")));
    }

    private JsonObject register(ApiCall call) {
        String phone = call.param("account");
        if (state.userByPhone(phone) != null) {
            return ApiCall.fail("该手机号已注册");
        }
        if (!useSmsCode(phone, call.param("code"))) {
            return ApiCall.fail("验证码不正确");
        }
        JsonObject user = newUser(phone, call.intParam("user_type", 1));
        user.addProperty("password", call.param("password"));
        user.addProperty("province", call.param("province"));
        user.addProperty("city", call.param("city"));
        user.addProperty("district", call.param("district"));
        user.addProperty("phone_model", call.param("phone_model"));
        return ApiCall.ok("注册成功", loginData(user, state.issueToken(user)));
    }

    private JsonObject newUser(String phone, int userType) {
        JsonObject user = new JsonObject();
        user.addProperty("account", phone);
        user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("user_type", userType);
        user.addProperty("create_time", System.currentTimeMillis() / 1000);
        return state.insert("users", "client_user_id", user);
    }

    private JsonObject thirdLogin(ApiCall call) {
        String openid = call.param("openid");
        for (JsonObject user : state.table("users")) {
            if (!openid.isEmpty() && str(user, "openid").equals(openid)) {
                return ApiCall.ok("登录成功", loginData(user, state.issueToken(user)));
            }
        }
        return ApiCall.fail(102, "请绑定手机号", "openid未绑定");
    }

    private JsonObject thirdBindAccount(ApiCall call) {
        String phone = call.param("account");
        if (!useSmsCode(phone, call.param("code"))) {
            return ApiCall.fail("验证码不正确");
        }
        JsonObject user = state.userByPhone(phone);
        if (user == null) {
            user = newUser(phone, 1);
        }
        user.addProperty("openid", call.param("openid"));
        JsonObject data = new JsonObject();
        data.add("user_info", loginData(user, state.issueToken(user)));
        return ApiCall.ok("绑定成功", data);
    }

    private JsonObject logout(ApiCall call) {
        call.user();
        state.tokens.remove(call.param("token"));
        return ApiCall.ok("退出成功", null);
    }

    /** Also sets the first password of an account made by SMS or WeChat (ForgetPasswordActivity type 1). */
    private JsonObject forgetPassword(ApiCall call) {
        JsonObject user = state.userByPhone(call.param("phone"));
        if (user == null) {
            return ApiCall.fail("该手机号未注册");
        }
        if (!useSmsCode(call.param("phone"), call.param("code"))) {
            return ApiCall.fail("验证码不正确");
        }
        user.addProperty("password", call.param("new_pwd"));
        return ApiCall.ok("密码设置成功", null);
    }

    private JsonObject modifyPassword(ApiCall call) {
        JsonObject user = call.user();
        if (!str(user, "password").equals(call.param("old_password"))) {
            return ApiCall.fail("原密码不正确");
        }
        user.addProperty("password", call.param("new_pwd"));
        return ApiCall.ok("密码修改成功", null);
    }

    private JsonObject setPayPassword(ApiCall call) {
        JsonObject user = call.user();
        if (!str(user, "pay_password").isEmpty()) {
            return ApiCall.fail("已设置支付密码");
        }
        user.addProperty("pay_password", call.param("pwd"));
        return ApiCall.ok("支付密码设置成功", null);
    }

    private JsonObject modifyPayPassword(ApiCall call) {
        JsonObject user = call.user();
        if (str(user, "pay_password").isEmpty() || !str(user, "pay_password").equals(call.param("old_password"))) {
            return ApiCall.fail("原支付密码不正确");
        }
        user.addProperty("pay_password", call.param("new_pwd"));
        return ApiCall.ok("支付密码修改成功", null);
    }

    private JsonObject forgetPayPassword(ApiCall call) {
        JsonObject user = state.userByPhone(call.param("phone"));
        if (user == null) {
            return ApiCall.fail("该手机号未注册");
        }
        if (!useSmsCode(call.param("phone"), call.param("code"))) {
            return ApiCall.fail("验证码不正确");
        }
        user.addProperty("pay_password", call.param("new_pwd"));
        return ApiCall.ok("支付密码设置成功", null);
    }

    /** The caller's own data (MyFragment), or person_id's as the caller sees it (PersonInfoFragment). */
    private JsonObject userInfo(ApiCall call) {
        JsonObject viewer = call.param("person_id").isEmpty() ? call.user() : call.viewer();
        JsonObject user = call.param("person_id").isEmpty() ? viewer
                : state.find("users", "client_user_id", call.intParam("person_id", 0));
        if (user == null) {
            return ApiCall.fail("用户不存在");
        }
        int uid = intOf(user, "client_user_id");
        int fans = 0;
        int signers = 0;
        for (JsonObject other : state.table("users")) {
            if (ServerState.contains(ids(other, "follows"), uid)) {
                fans++;
            }
            if (intOf(other, "sign_company") == uid) {
                signers++;
            }
        }
        int praises = 0;
        for (JsonObject note : state.table("notes")) {
            if (intOf(note, "client_user_id") == uid) {
                praises += ids(note, "praised_by").size();
            }
        }
        for (JsonObject goods : state.table("goods")) {
            if (intOf(goods, "suppliers_id") == uid) {
                praises += ids(goods, "praised_by").size();
            }
        }
        JsonObject company = state.find("users", "client_user_id", intOf(user, "sign_company"));
        JsonObject data = new JsonObject();
        data.addProperty("client_user_id", uid);
        data.addProperty("account", str(user, "account"));
        data.addProperty("nickname", str(user, "nickname"));
        data.addProperty("portrait", state.url(str(user, "portrait")));
        data.addProperty("bgimg", state.url(str(user, "bgimg")));
        data.addProperty("user_type", intOf(user, "user_type"));
        data.addProperty("verify", intOf(user, "verify"));
        data.addProperty("is_vip", intOf(user, "is_vip"));
        data.addProperty("is_sign", company == null ? 0 : 1);
        data.addProperty("company", company == null ? "" : str(company, "nickname"));
        data.addProperty("signer", signers);
        data.addProperty("attention_fans", fans);
        data.addProperty("my_attention_count", ids(user, "follows").size());
        data.addProperty("my_praise_count", praises);
        data.addProperty("is_attention", viewer != null && ServerState.contains(ids(viewer, "follows"), uid) ? 1 : 0);
        return ApiCall.ok("获取成功", data);
    }

    private JsonObject userAbstract(ApiCall call) {
        JsonObject viewer = call.user();
        JsonObject user = call.param("person_id").isEmpty() ? viewer
                : state.find("users", "client_user_id", call.intParam("person_id", 0));
        if (user == null) {
            return ApiCall.fail("用户不存在");
        }
        long sinceNameChange = System.currentTimeMillis() / 1000 - intOf(user, "name_changed_at");
        long daysLeft = NAME_CHANGE_DAYS - sinceNameChange / 86400;
        boolean nameLocked = intOf(user, "user_type") == 2 && intOf(user, "name_changed_at") != 0 && daysLeft > 0;
        JsonObject data = new JsonObject();
        data.addProperty("nickname", str(user, "nickname"));
        data.addProperty("portrait", state.url(str(user, "portrait")));
        data.addProperty("poster_img", state.url(str(user, "poster_img")));
        data.addProperty("user_type", intOf(user, "user_type"));
        data.addProperty("verify", intOf(user, "verify"));
        data.addProperty("qiye_name", str(user, "company"));
        data.addProperty("sex", intOf(user, "sex"));
        data.addProperty("age", intOf(user, "age"));
        data.addProperty("province", str(user, "province"));
        data.addProperty("city", str(user, "city"));
        data.addProperty("info", str(user, "info"));
        data.addProperty("save_qiye", nameLocked ? 1 : 0);
        data.addProperty("end_time", nameLocked ? String.valueOf(daysLeft) : "0");
        data.addProperty("url", "https://www.site.example/index.php/home/index/user?id=" + intOf(user, "client_user_id"));
        return ApiCall.ok("获取成功", data);
    }

    private JsonObject updateProfile(ApiCall call) {
        JsonObject user = call.user();
        String nickname = call.param("nickname");
        if (!nickname.isEmpty() && !nickname.equals(str(user, "nickname"))) {
            if (intOf(user, "user_type") == 2) {
                long since = System.currentTimeMillis() / 1000 - intOf(user, "name_changed_at");
                if (intOf(user, "name_changed_at") != 0 && since < NAME_CHANGE_DAYS * 86400) {
                    return ApiCall.fail("名字30天只能修改一次");
                }
                user.addProperty("name_changed_at", System.currentTimeMillis() / 1000);
            }
            user.addProperty("nickname", nickname);
        }
        if (!call.param("portrait").isEmpty()) {
            user.addProperty("portrait", call.param("portrait"));
        }
        for (String field : new String[]{"sex", "province", "city", "age", "info"}) {
            if (call.has(field)) {
                user.addProperty(field, call.param(field));
            }
        }
        return ApiCall.ok("保存成功", null);
    }

    /** type 1 is the poster's background (PersonPosterActivity), else the profile's (MyFragment). */
    private JsonObject updateBackground(ApiCall call) {
        call.user().addProperty(call.intParam("type", 0) == 1 ? "poster_img" : "bgimg", call.param("bgimg"));
        return ApiCall.ok("背景设置成功", null);
    }

    /** Personal verification: under review (verify 2) until someone decides. */
    private JsonObject realNameApply(ApiCall call) {
        JsonObject user = call.user();
        user.addProperty("real_name", call.param("name"));
        user.addProperty("identification", call.param("identification"));
        user.addProperty("identification_photo", call.param("identification_photo"));
        user.addProperty("verify_back_img", call.param("verify_back_img"));
        user.addProperty("verify", 2);
        return ApiCall.ok("提交成功，请等待审核", null);
    }

    /** Enterprise verification in three steps; the last one puts it under review (verify 2). */
    private JsonObject enterpriseIdentification(ApiCall call) {
        JsonObject user = call.user();
        int step = call.intParam("step", 0);
        String[] fields;
        if (step == 1) {
            fields = new String[]{"company", "email"};
        } else if (step == 2) {
            fields = new String[]{"name", "identification", "sex", "birthday", "address", "identification_photo", "verify_back_img"};
        } else if (step == 3) {
            fields = new String[]{"business_license_photo"};
        } else {
            return ApiCall.fail("参数错误");
        }
        for (String field : fields) {
            user.addProperty(field.equals("name") ? "real_name" : field, call.param(field));
        }
        if (step == 3) {
            user.addProperty("verify", 2);
        }
        return ApiCall.ok("提交成功", null);
    }

    /** Feedback is kept with the user who sent it. */
    private JsonObject suggest(ApiCall call) {
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("title", call.param("title"));
        suggestion.addProperty("content", call.param("content"));
        suggestion.addProperty("devinfo", call.param("devinfo"));
        suggestion.addProperty("create_time", System.currentTimeMillis() / 1000);
        ids(call.user(), "suggestions").add(suggestion);
        return ApiCall.ok("感谢您的反馈", null);
    }

    private JsonObject version(ApiCall call) {
        JsonObject data = state.version.deepCopy();
        data.addProperty("filename", state.url(str(data, "filename")));
        return ApiCall.ok("获取成功", data);
    }

    /** The account data the app saves on login (AppHelper.saveUserInfo). */
    private JsonObject loginData(JsonObject user, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("client_user_id", intOf(user, "client_user_id"));
        data.addProperty("account", str(user, "account"));
        data.addProperty("nickname", str(user, "nickname"));
        data.addProperty("portrait", state.url(str(user, "portrait")));
        data.addProperty("user_type", intOf(user, "user_type"));
        data.addProperty("verify", intOf(user, "verify"));
        data.addProperty("qiye", intOf(user, "qiye"));
        data.addProperty("is_tester", intOf(user, "is_tester"));
        data.addProperty("is_vip", intOf(user, "is_vip"));
        data.addProperty("is_recommend", intOf(user, "is_recommend"));
        data.addProperty("is_set_password", str(user, "password").isEmpty() ? 0 : 1);
        data.addProperty("set_payword", str(user, "pay_password").isEmpty() ? 0 : 1);
        data.addProperty("rongyunToken", "rc-" + intOf(user, "client_user_id"));
        return data;
    }
}
