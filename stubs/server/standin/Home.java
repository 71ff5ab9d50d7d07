// Stand-in for the app's backend: the home dashboard, the mini-program info and the version check.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

final class Home {
    private static final String[] LICENCES = {"YyzzYxq", "JyxkzYxq", "GspYxq", "WtsYxq"};

    private Home() {
    }

    static void register(StandInServer s) {
        s.on("Sale/Index.ashx#GetIndexData", c -> {
            Object rep = c.session.user.get("YwUserId").getAsInt();
            String today = LocalDate.now().toString();
            int past = 0;
            for (JsonObject cu : s.rows("customers", "YwUserId", rep)) {
                for (String k : LICENCES) {
                    if (cu.has(k) && cu.get(k).getAsString().compareTo(today) < 0) {
                        past++;
                        break;
                    }
                }
            }
            int unread = 0;
            for (JsonObject log : s.rows("auditLogs", "YwUserId", rep)) {
                unread += log.get("IsRead").getAsInt() == 0 ? 1 : 0;
            }
            JsonArray ads = new JsonArray();
            for (JsonElement e : s.table("ads")) {
                JsonObject ad = e.getAsJsonObject();
                JsonObject drug = ad.has("DrugId") ? s.find("drugs", "DrugId", ad.get("DrugId").getAsString()) : null;
                JsonObject o = drug == null ? new JsonObject() : StandInServer.pick(drug, "Ypmc", "Cdmc", "Gg", "StockCode");
                o.add("Image", ad.get("Image"));
                o.add("Link", ad.get("Link"));
                ads.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("AdList", ads);
            data.add("ZgList", drugList(s, "ZgList"));
            data.add("SelfList", drugList(s, "SelfList"));
            data.add("HdList", s.table("activities"));
            data.addProperty("Past", past);
            data.addProperty("Unread", unread);
            return data;
        });
        s.on("Sale/Index.ashx#GetXcxInfo", c -> {
            JsonObject data = StandInServer.pick(c.session.user, "YwUserId", "SubYwUserId");
            data.add("Str", s.db.get("XcxPath"));
            return data;
        });
        // The app compares the Version given here with its own and offers the update only when it is greater.
        // The package is served by this server itself, at the path of the seed's Url.
        String apk = URI.create(s.db.getAsJsonObject("CurrentVersion").get("Url").getAsString()).getPath();
        s.on("Sale/CheckUpdate.ashx#GetCurrentVersion", c -> {
            JsonObject version = s.db.getAsJsonObject("CurrentVersion").deepCopy();
            version.addProperty("Url", s.baseUrl() + apk);
            return version;
        });
        // The download is labelled as an Android package archive, but its body is only the UTF-8
        // text "medicineserve " followed by the seed's Version, not a zip-based APK, so Android
        // cannot install what it fetches from this path.
        s.onGet(apk.substring(1), (session, query) -> new StandInServer.Upload("medicineserve.apk", "application/vnd.android.package-archive",
                ("medicineserve " + s.db.getAsJsonObject("CurrentVersion").get("Version").getAsString()).getBytes(StandardCharsets.UTF_8)));
    }

    /** The drugs whose ids the seed lists under name (ZgList: special supply, SelfList: recommended). */
    private static JsonArray drugList(StandInServer s, String name) {
        JsonArray list = new JsonArray();
        for (JsonElement id : s.table(name)) {
            JsonObject drug = s.find("drugs", "DrugId", id.getAsString());
            if (drug != null) {
                list.add(StandInServer.pick(drug, "DrugId", "Ypmc", "Cdmc", "Gg", "Image", "Dj"));
            }
        }
        return list;
    }
}
