// Stand-in for the app's backend: login, password reset by SMS code and the rep's own profile.
package standin;

import com.google.gson.JsonObject;

import standin.StandInServer.Reply;

import static standin.StandInServer.message;
import static standin.StandInServer.str;

final class Account {
    private Account() {
    }

    static void register(StandInServer s) {
        s.on("Sale/LoginApi.ashx", c -> {
            String name = str(c.params, "UserName");
            JsonObject user = s.find("reps", "UserName", name);
            if (user == null || !user.get("Password").getAsString().equals(str(c.params, "Password"))) {
                throw new Reply(1, "用户名或密码错误");
            }
            StandInServer.Session session;
            try {
                session = s.login(user, name, str(c.params, "Random"));
            } catch (Exception e) {
                throw new Reply(1, "登录失败: " + e);
            }
            JsonObject data = StandInServer.pick(user, "YwUserType");
            data.addProperty("SessionId", session.id);
            data.addProperty("Message", "登录成功");
            return data;
        });
        s.on("Sale/RetrievePassword.ashx#SendCode", c -> {
            String mobile = rep(s, c.params).get("Mobile").getAsString();
            s.sendSmsCode(mobile);
            return message("验证码已发送");
        });
        s.on("Sale/RetrievePassword.ashx#CheckCode", c -> {
            checkCode(s, c.params);
            return message("验证成功");
        });
        s.on("Sale/RetrievePassword.ashx#UpdatePassword", c -> {
            JsonObject user = checkCode(s, c.params);
            String password = str(c.params, "password");
            if (password.isEmpty()) {
                throw new Reply(1, "密码不能为空");
            }
            user.addProperty("Password", password);
            s.sendSmsCode(user.get("Mobile").getAsString()); // the used code is spent
            return message("密码修改成功");
        });
        s.on("Sale/MyInfo.ashx#GetInfo", c -> StandInServer.pick(c.session.user, "UserName", "TrueName", "Gender",
                "Mobile", "Phone", "Fax", "Email", "Company", "Address", "Position", "ZipCode", "HomePage",
                "YwSaleState", "LogisticId"));
        s.on("Sale/MyInfo.ashx#Logout", c -> {
            s.logout(c.session);
            return message("已退出登录");
        });
    }

    /** The rep named by userName whose mobile is the given one. */
    private static JsonObject rep(StandInServer s, JsonObject p) throws Reply {
        JsonObject user = s.find("reps", "UserName", str(p, "userName"));
        if (user == null || !user.get("Mobile").getAsString().equals(str(p, "mobile"))) {
            throw new Reply(1, "用户名与手机号不匹配");
        }
        return user;
    }

    private static JsonObject checkCode(StandInServer s, JsonObject p) throws Reply {
        JsonObject user = rep(s, p);
        String code = s.smsCode(user.get("Mobile").getAsString());
        if (code == null || !code.equals(str(p, "code"))) {
            throw new Reply(1, "验证码错误");
        }
        return user;
    }
}
