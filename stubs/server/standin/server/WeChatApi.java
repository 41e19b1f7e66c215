/*
 * Part of the stand-in for the app's backend (see StandInServer): WeChat's OAuth2 web API, which
 * the WeChat sign-in calls after the user authorises - code -> access token
 * (/sns/oauth2/access_token) and access token -> user info (/sns/userinfo), in WeChat's documented
 * reply shape (no envelope; errors as {errcode, errmsg}). Any non-empty code is accepted; the same
 * code always gives the same openid and unionid.
 */
package standin.server;

import static standin.server.StandInServer.route;

import java.nio.charset.StandardCharsets;
import java.util.*;
import standin.server.StandInServer.Raw;

final class WeChatApi {
    private WeChatApi() {}

    static void register() {
        route("GET", "/sns/oauth2/access_token", (s, r) -> {
            String code = r.p("code").trim();
            if (code.isEmpty()) return error(40029, "invalid code");
            // Unlike WeChat, where an authorization code can be exchanged only once, this stub
            // accepts the same code any number of times, issuing a new access token each time with
            // the same openid and unionid.
            String openid = "o" + hash("openid:" + code), unionid = "o" + hash("unionid:" + code), token = State.uuid() + State.uuid();
            s.wechatTokens.put(token, new String[] {openid, unionid});
            return Raw.json(Map.of("access_token", token, "expires_in", 7200, "refresh_token", State.uuid() + State.uuid(),
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", unionid));
        });
        route("GET", "/sns/userinfo", (s, r) -> {
            String[] ids = s.wechatTokens.get(r.p("access_token"));
            if (ids == null) return error(40001, "invalid credential, access_token is invalid or not latest");
            if (!r.p("openid").isEmpty() && !r.p("openid").equals(ids[0])) return error(40003, "invalid openid");
            return Raw.json(Map.of("openid", ids[0], "nickname", "微信用户" + ids[0].substring(24), "sex", (ids[0].charAt(1) & 1) + 1,
                    "province", "", "city", "", "country", "CN", "headimgurl", "", "privilege", List.of(), "unionid", ids[1]));
        });
    }

    private static Raw error(int code, String msg) {
        return Raw.json(Map.of("errcode", code, "errmsg", msg));
    }

    /** A stable 27-character id derived from text. */
    private static String hash(String text) {
        return State.md5(text.getBytes(StandardCharsets.UTF_8)).substring(0, 27);
    }
}
