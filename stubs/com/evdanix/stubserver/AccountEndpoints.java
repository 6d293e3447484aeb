package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The login module's account endpoints: SMS-code login, new-device login, one-tap token login,
 * nickname and avatar, account deletion (by SMS code or face check), WeChat binding and the WeChat study reminder. Codes are
 * the ones LoginEndpoints sends (phone/sendCode, phone/sendVerifyCode).
 */
public class AccountEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // LoginService.loginByFaceV2 (SMS-code login): form phone, code, appType, loginType, appVersion,
        // signtoken, type. A number not yet registered becomes a new user (resultType 2). An account
        // that keeps a list of its devices takes the login only from one of them: another device gets
        // state -4 (the code stays valid for the device check, users/changeLogin). The answer's mobile
        // is Base64-sealed, as the app decodes it.
        routes.post("users/face/v2/login", r -> {
            String phone = r.param("phone");
            if (!LoginEndpoints.codeMatches(store, phone, r.param("code"), false)) {
                return Reply.fail(-1, "验证码错误或已失效");
            }
            int resultType = 1;
            JsonObject user = store.find("users", "mobile", phone);
            if (user != null && !knownDevice(user, r.param("signtoken"))) {
                JsonObject sealed = new JsonObject();
                sealed.addProperty("mobile", sealMobile(phone));
                JsonObject info = new JsonObject();
                info.add("users", sealed);
                return Reply.wrapper(-4, "当前设备未登录过该账号，请验证身份", info);
            }
            LoginEndpoints.codeMatches(store, phone, r.param("code"), true);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("username", "学员" + phone.substring(7));
                user.addProperty("mobile", phone);
                user.addProperty("password", "");
                user.addProperty("picUrl", "");
                user.addProperty("type", 1);
                user.addProperty("vip", 0);
                store.add("users", user);
                resultType = 2;
            }
            JsonObject out = new JsonObject();
            out.addProperty("resultType", resultType);
            JsonObject users = store.publicUser(loginWithoutPassword(store, user));
            users.addProperty("mobile", sealMobile(phone));
            out.add("users", users);
            return Reply.ok(out);
        });

        // LoginService.changeLogin (login on a new device with the code sent to the account's phone):
        // form phone, encryption, code, appType, token (the device's unique id, which joins the
        // account's devices).
        routes.post("users/changeLogin", r -> {
            String phone = r.param("phone");
            JsonObject user = store.find("users", "mobile", phone);
            if (user == null) {
                return Reply.fail(-1, "该手机号未注册");
            }
            if (!LoginEndpoints.codeMatches(store, phone, r.param("code"), true)) {
                return Reply.fail(-1, "验证码错误或已失效");
            }
            String device = r.param("token");
            if (device != null && !device.isEmpty() && !knownDevice(user, device)) {
                user.getAsJsonArray("devices").add(device);
            }
            return Reply.ok(store.publicUser(loginWithoutPassword(store, user)));
        });

        // LoginService.checkApp (muc host): form _v191217 (ticket and device, SM2-sealed: not readable
        // here), _t. The ticket is taken as the session open on this server: its token answers; with no
        // open session, state 205 (the app then asks app/lg).
        routes.post("app/check", r -> {
            if (r.param("_v191217", "").isEmpty()) {
                return Reply.fail(-1, "参数错误");
            }
            JsonObject user = IntegralEndpoints.sessionUser(store);
            return user == null ? Reply.fail(205, "登录已失效") : Reply.ok(Store.str(user, "loginToken"));
        });

        // LoginService.appLogin: form _v191217 (account and password, SM2-sealed), _t → a new token for
        // the open session; none open: state 204 (the app logs out).
        routes.post("app/lg", r -> {
            if (r.param("_v191217", "").isEmpty()) {
                return Reply.fail(-1, "参数错误");
            }
            JsonObject user = IntegralEndpoints.sessionUser(store);
            if (user == null) {
                return Reply.fail(204, "请重新登录");
            }
            JsonObject logged = loginWithoutPassword(store, user);
            return Reply.ok(Store.str(logged, "loginToken"));
        });

        // LoginService.getSid: form userId → the user's student number (sid), "-99" when the user has none.
        routes.post("users/sid", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            String sid = Store.str(user, "sid");
            return Reply.ok(sid == null || sid.isEmpty() ? "-99" : sid);
        });

        // LoginService.verifyLogin: a carrier token. No carrier issues tokens here, so none is valid.
        routes.post("users/verifyLogin", r -> Reply.fail(-1, "一键登录校验失败，请使用验证码登录"));

        // LoginService.updateUserName: form userId, oldUserName, newUserName.
        routes.post("users/updateUserName", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            String name = r.param("newUserName");
            if (name == null || name.trim().isEmpty()) {
                return Reply.fail(-1, "昵称不能为空");
            }
            if (name.length() > 16) {
                return Reply.fail(-1, "昵称不能超过16个字");
            }
            user.addProperty("username", name);
            JsonArray out = new JsonArray();
            out.add(name);
            return Reply.ok(out);
        });

        // LoginService.uploadHeadPic: query userId, the picture as the multipart body.
        routes.post("users/uploadHeadPic", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            if (r.body() == null || r.body().isEmpty()) {
                return Reply.fail(-1, "图片为空");
            }
            String url = "/images/avatar" + Store.str(user, "id") + "_" + System.currentTimeMillis() + ".png";
            user.addProperty("picUrl", url);
            return Reply.ok(url);
        });

        // LoginService.judgeDelUserMode: form userId. Deletion goes by SMS code (logoutMode 2);
        // checkNum is the face checks left.
        routes.post("users/face/judgeDelUserMode", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("checkNum", Store.num(user, "faceChecksLeft", 3));
            out.addProperty("logoutMode", Store.num(user, "logoutMode", 2));
            out.addProperty("deleteStatus", false);
            return Reply.ok(out);
        });

        // LoginService.getBizToken: a new token for one face-liveness check of the signed-in user
        // (kept in "faceBizTokens"); the liveness stand-in then answers not verified.
        routes.post("users/face/getBizToken", r -> {
            JsonObject user = IntegralEndpoints.sessionUser(store);
            if (user == null) {
                return Reply.fail(-1, "请先登录");
            }
            JsonObject biz = new JsonObject();
            biz.addProperty("token", java.util.UUID.randomUUID().toString());
            biz.addProperty("userId", Store.num(user, "id", 0));
            biz.addProperty("time", System.currentTimeMillis());
            store.add("faceBizTokens", biz);
            JsonObject out = new JsonObject();
            out.addProperty("token", Store.str(biz, "token"));
            return Reply.ok(out);
        });

        // LoginService.deleteUser: form userId, phone, encryption, code, logoutMode. The code is the
        // deletion code (phone/sendCode with verifyCodeType 8) and is spent here.
        routes.post("users/face/deleteUser", r -> {
            long userId = r.longParam("userId", 0);
            JsonObject user = store.byId("users", userId);
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            String phone = r.param("phone");
            if (phone == null || !phone.equals(Store.str(user, "mobile"))) {
                return Reply.fail(-1, "手机号与账号不符");
            }
            if (!LoginEndpoints.codeMatches(store, phone, r.param("code"), true)) {
                return Reply.fail(-1, "验证码错误或已失效");
            }
            store.logout(userId);
            store.remove("users", userId);
            JsonObject out = new JsonObject();
            out.addProperty("deleteStatus", true);
            out.addProperty("logoutMode", r.intParam("logoutMode", 2));
            out.addProperty("checkNum", 0);
            return Reply.ok(out);
        });

        // LoginService.bindWechat: form userId, appType, openId, unionId, nickName. code 2: the WeChat
        // account is bound to another user (data: that user's nickname and account).
        routes.post("users/bindWechat", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            String unionId = r.param("unionId");
            if (user == null || unionId == null || unionId.isEmpty()) {
                return Reply.fail(-1, "绑定失败");
            }
            JsonObject other = store.find("users", "wechatUnionId", unionId);
            JsonObject out = new JsonObject();
            if (other != null && other != user) {
                JsonObject data = new JsonObject();
                data.addProperty("nickName", Store.str(other, "wechatNickName"));
                data.addProperty("account", Store.str(other, "mobile"));
                out.addProperty("code", 2);
                out.addProperty("meg", "该微信已绑定其他账号");
                out.add("data", data);
                return Reply.ok(out);
            }
            bindWechat(user, unionId, r.param("openId"), r.param("nickName"));
            out.addProperty("code", 0);
            out.addProperty("meg", "绑定成功");
            return Reply.ok(out);
        });

        // WeChatBindApi.changeWeChatBind: form userId, unionId. Moves the WeChat binding to this user.
        routes.post("users/changeWechatBind", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            String unionId = r.param("unionId");
            if (user == null || unionId == null || unionId.isEmpty()) {
                return Reply.fail(-1, "换绑失败");
            }
            JsonObject other = store.find("users", "wechatUnionId", unionId);
            String openId = null;
            String nickName = null;
            if (other != null) {
                openId = Store.str(other, "wechatOpenId");
                nickName = Store.str(other, "wechatNickName");
                unbindWechat(other);
            }
            bindWechat(user, unionId, openId, nickName);
            return Reply.ok("");
        });

        // LoginService.unbindWeChat: form userId.
        routes.post("users/unbindWechat", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null || !user.has("wechatUnionId")) {
                return Reply.fail(-1, "未绑定微信");
            }
            unbindWechat(user);
            return Reply.ok("");
        });

        // LoginService.getWeChatBindStatus: form userId. "0" bound, "1" not bound.
        routes.post("users/getWechatBindStatus", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            return Reply.ok(user.has("wechatUnionId") ? "0" : "1");
        });

        // WeChatRemindPresenter: the follow and reminder state of the user.
        routes.post("users/wechatRemind/state", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            return Reply.ok(remindState(user));
        });

        // form userId, close ("1" off, "0" on). The reminder can only be on for a follower.
        routes.post("users/wechatRemind/update", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            boolean on = "0".equals(r.param("close"));
            if (on && !bool(user, "wechatFollowed")) {
                return Reply.fail(-1, "请先关注公众号");
            }
            user.addProperty("wechatRemind", on);
            return Reply.ok(remindState(user));
        });
    }

    /** Issues a login token for a user who proved the phone with a code. */
    private static JsonObject loginWithoutPassword(Store store, JsonObject user) {
        JsonObject logged = store.login(Store.str(user, "id"), Store.str(user, "password"));
        return logged != null ? logged : user;
    }

    /** Whether the account takes logins from the device: any device when it keeps no device list. */
    private static boolean knownDevice(JsonObject user, String device) {
        if (!user.has("devices")) {
            return true;
        }
        JsonArray devices = user.getAsJsonArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAsString().equals(device)) {
                return true;
            }
        }
        return false;
    }

    private static String sealMobile(String phone) {
        return java.util.Base64.getEncoder().encodeToString(phone.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static void bindWechat(JsonObject user, String unionId, String openId, String nickName) {
        user.addProperty("wechatUnionId", unionId);
        user.addProperty("wechatOpenId", openId == null ? "" : openId);
        user.addProperty("wechatNickName", nickName == null ? "" : nickName);
    }

    private static void unbindWechat(JsonObject user) {
        user.remove("wechatUnionId");
        user.remove("wechatOpenId");
        user.remove("wechatNickName");
    }

    private static JsonObject remindState(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("followed", bool(user, "wechatFollowed"));
        out.addProperty("remind", bool(user, "wechatRemind"));
        return out;
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonPrimitive() && o.get(field).getAsBoolean();
    }
}
