// Stands in for the app's HTTP servers (part of the local server stand-in): the login module's
// endpoints that change the stored user (verification codes, password reset).
package com.evdanix.stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * login.net.LoginService: {@code phone/sendVerifyCode} and {@code phone/sendCode} keep a new
 * six-digit code for the phone (no message is sent; the code is in the store's "verifyCodes" list,
 * where a test reads it), {@code phone/checkVerifyCode} checks one, and {@code users/forgetPassWord}
 * sets a new password for the user of that mobile number when the code is the last one sent to it;
 * {@code users/getUserVip} answers the stored user's VIP record; {@code appBack/getVerifyLoginCloseState}
 * answers the one-key login switch of the app (the store's "oneKeyLoginStates" item of that appType:
 * status 1 on, supplier 2 JVerification; none: off); {@code common/findAppUpdateAgreePop} answers the
 * latest effective date of the user agreement (the store's "agreementUpdates"; none: 0).
 */
public class LoginEndpoints implements Endpoints {

    /** How long a code stays valid. */
    static final long CODE_TTL_MS = 5 * 60_000L;

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Routes routes, Store store) {
        // form phone, encryption (0: plain number), sendType (1 SMS, 2 voice), verifyCodeType
        routes.post("phone/sendVerifyCode", r -> sendCode(store, r));
        // form phone, sendType, verifyCodeType
        routes.post("phone/sendCode", r -> sendCode(store, r));

        // form phone, code, verifyCodeType
        routes.post("phone/checkVerifyCode", r -> {
            if (!codeMatches(store, r.param("phone"), r.param("code"), false)) {
                return Reply.fail(-1, "验证码错误或已失效");
            }
            return Reply.ok("");
        });

        // form phone, newPassWord, code
        routes.post("users/forgetPassWord", r -> {
            String phone = r.param("phone");
            String password = r.param("newPassWord");
            JsonObject user = store.find("users", "mobile", phone);
            if (user == null) {
                return Reply.fail(-1, "该手机号未注册");
            }
            if (password == null || password.length() < 8 || password.length() > 20) {
                return Reply.fail(-1, "密码需为8-20位");
            }
            if (!codeMatches(store, phone, r.param("code"), true)) {
                return Reply.fail(-1, "验证码错误或已失效");
            }
            user.addProperty("password", password);
            return Reply.ok("");
        });

        // form userId, studentId: the stored user's VIP record (UserVipEntity)
        routes.post("users/getUserVip", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            return Reply.ok(user.has("userVipEntity") ? user.get("userVipEntity").deepCopy() : new JsonObject());
        });

        oneKeyState(routes, store);

        routes.post("common/findAppUpdateAgreePop", r -> {
            long latest = 0;
            for (JsonObject update : store.all("agreementUpdates")) {
                latest = Math.max(latest, Store.num(update, "effectiveDate", 0));
            }
            JsonObject out = new JsonObject();
            out.addProperty("effectiveDate", latest);
            return Reply.ok(out);
        });
    }

    private static void oneKeyState(Routes routes, Store store) {
        // form appType, platform
        routes.post("appBack/getVerifyLoginCloseState", r -> {
            JsonObject state = store.find("oneKeyLoginStates", "appType", r.longParam("appType", 0));
            JsonObject out = new JsonObject();
            out.addProperty("status", state == null ? 0 : Store.num(state, "status", 0));
            out.addProperty("supplier", state == null ? 1 : Store.num(state, "supplier", 1));
            return Reply.ok(out);
        });
    }

    private Reply sendCode(Store store, Request r) {
        if (r.intParam("encryption", 0) != 0) {
            return Reply.fail(-1, "无法读取加密的手机号");
        }
        String phone = r.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(-1, "手机号格式不正确");
        }
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
        code.addProperty("sendType", r.intParam("sendType", 1));
        code.addProperty("verifyCodeType", r.intParam("verifyCodeType", 0));
        code.addProperty("time", System.currentTimeMillis());
        code.addProperty("used", false);
        store.add("verifyCodes", code);
        JsonObject out = new JsonObject();
        out.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
        return Reply.ok(out);
    }

    /** Whether {@code code} is the last unused, unexpired code sent to {@code phone}; {@code use} spends it. */
    static boolean codeMatches(Store store, String phone, String code, boolean use) {
        if (phone == null || code == null) {
            return false;
        }
        List<JsonObject> sent = store.where("verifyCodes", "phone", phone);
        if (sent.isEmpty()) {
            return false;
        }
        JsonObject last = sent.get(sent.size() - 1);
        boolean ok = code.equals(Store.str(last, "code"))
                && !last.get("used").getAsBoolean()
                && System.currentTimeMillis() - Store.num(last, "time", 0) <= CODE_TTL_MS;
        if (ok && use) {
            last.addProperty("used", true);
        }
        return ok;
    }
}
