// Stand-in for the app's backend: the rep's own profile, password and logistics list, notices and enquiries.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandInServer.Reply;

import static standin.StandInServer.data;
import static standin.StandInServer.page;
import static standin.StandInServer.str;
import static standin.StandInServer.success;


final class Personal {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Personal() {
    }

    static void register(StandInServer s) {
        s.on("Sale/MyInfo.ashx#GetLogList", c -> data("List", s.table("logistics")));
        s.on("Sale/MyInfo.ashx#UpdateInfo", c -> {
            if (s.find("logistics", "LogisticId", str(c.params, "LogisticId")) == null) {
                return success(false, "请选择物流公司");
            }
            JsonObject user = c.session.user;
            user.addProperty("Address", str(c.params, "Address"));
            user.addProperty("Fax", str(c.params, "Fax"));
            user.addProperty("Position", str(c.params, "Position"));
            user.addProperty("YwSaleState", c.params.get("YwSaleState").getAsInt());
            user.addProperty("LogisticId", c.params.get("LogisticId").getAsInt());
            return success(true, "资料修改成功");
        });
        s.on("Sale/MyInfo.ashx#ModifyPassword", c -> {
            JsonObject user = c.session.user;
            if (!user.get("Password").getAsString().equals(str(c.params, "OldPassword"))) {
                return success(false, "原密码错误");
            }
            user.addProperty("Password", str(c.params, "NewPassword"));
            return success(true, "密码修改成功");
        });

        // Notices, newest first; a notice is new to a rep until the rep has opened it (its "ReadBy").
        s.on("Sale/NoticeTopList.ashx#GetNoticeTopList", c -> {
            List<JsonObject> notices = new ArrayList<>();
            for (JsonElement e : s.table("notices")) {
                notices.add(e.getAsJsonObject());
            }
            notices.sort(Comparator.comparing((JsonObject n) -> n.get("SendTime").getAsString()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject n : page(notices, c.params)) {
                JsonObject row = StandInServer.pick(n, "Id", "Title", "SendTime", "BroadcastType");
                row.addProperty("IsNew", readBy(n, c) ? "0" : "1");
                rows.add(row);
            }
            return data("List", rows);
        });
        s.on("Sale/NoticeTopList.ashx#GetNoticeDetails", c -> {
            JsonObject n = s.find("notices", "Id", str(c.params, "broadcastId"));
            if (n == null) {
                throw new Reply(1, "公告不存在");
            }
            if (!readBy(n, c)) {
                n.getAsJsonArray("ReadBy").add(c.session.user.get("YwUserId"));
            }
            JsonObject data = StandInServer.pick(n, "Title", "BroadcastContent", "TypeDesc");
            data.add("BroadTime", n.get("SendTime"));
            return data;
        });

        // Enquiries addressed to the rep; one reply each, after which it can no longer be answered.
        s.on("Sale/FeedBackList.ashx#GetFeedBackList", c -> {
            List<JsonObject> mine = s.rows("enquiries", "YwUserId", c.session.user.get("YwUserId").getAsInt());
            mine.sort(Comparator.comparing((JsonObject f) -> f.get("CreateTime").getAsString()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject f : page(mine, c.params)) {
                JsonObject row = StandInServer.pick(f, "Id", "AskUserName", "Content", "CreateTime", "FeedbackType");
                row.addProperty("IsClick", replied(f) ? "1" : "0");
                rows.add(row);
            }
            return data("FdList", rows);
        });
        s.on("Sale/FeedBackList.ashx#GetFeedDetails", c -> {
            JsonObject f = enquiry(s, c);
            JsonObject data = StandInServer.pick(f, "AskUserName", "CreateTime", "Content", "ReplyTime", "ReplyContent");
            data.addProperty("isCanBack", !replied(f));
            return data;
        });
        s.on("Sale/FeedBackList.ashx#ReplayFeed", c -> {
            JsonObject f = enquiry(s, c);
            String reply = str(c.params, "ReplayContent");
            if (replied(f)) {
                throw new Reply(1, "该询价已回复");
            }
            if (reply.trim().isEmpty()) {
                throw new Reply(1, "回复内容不能为空");
            }
            f.addProperty("ReplyContent", reply);
            f.addProperty("ReplyTime", LocalDateTime.now().format(TIME));
            return null;
        });
    }

    private static boolean readBy(JsonObject notice, StandInServer.Call c) {
        return notice.getAsJsonArray("ReadBy").contains(c.session.user.get("YwUserId"));
    }

    private static boolean replied(JsonObject enquiry) {
        return !str(enquiry, "ReplyContent").isEmpty();
    }

    /** The rep's own enquiry named by Id. */
    private static JsonObject enquiry(StandInServer s, StandInServer.Call c) throws Reply {
        JsonObject f = s.find("enquiries", "Id", str(c.params, "Id"));
        if (f == null || f.get("YwUserId").getAsInt() != c.session.user.get("YwUserId").getAsInt()) {
            throw new Reply(1, "询价不存在");
        }
        return f;
    }
}
