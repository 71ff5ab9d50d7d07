// Stand-in for the app's backend: what the varieties screens read (drug search, customer groups, drug categories).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Varieties {
    private Varieties() {
    }

    static void register(StandInServer s) {
        // provisional (owned by catalog)
        s.on("Sale/Query.ashx#SearchDrug", c -> {
            String keyWord = Account.str(c.params, "KeyWord").toLowerCase();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : s.table("drugs")) {
                JsonObject d = e.getAsJsonObject();
                if ((keyWord.isEmpty() || Account.str(d, "Ypmc").contains(keyWord) || Account.str(d, "Ypdm").startsWith(keyWord))
                        && has(d, c.params, "Ypmc") && has(d, c.params, "Cdmc") && has(d, c.params, "Gg") && has(d, c.params, "Ph")
                        && has(d, c.params, "MainCategory") && has(d, c.params, "TreatSystem")
                        && (!c.params.has("IsCl") || c.params.get("IsCl").getAsInt() == -1
                        || c.params.get("IsCl").getAsInt() == (d.has("Ck") ? d.get("Ck").getAsInt() : 1))) {
                    hits.add(d);
                }
            }
            int size = c.params.has("PageSize") ? c.params.get("PageSize").getAsInt() : 10;
            int from = ((c.params.has("Page") ? c.params.get("Page").getAsInt() : 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, hits.size()); i++) {
                list.add(StandInServer.pick(hits.get(i), "DrugId", "Ypmc", "Cdmc", "Gg", "Ph", "Dw", "Yxq", "Pzwh",
                        "Image", "Dj", "Lsj", "Ck", "KcSl"));
            }
            JsonObject data = new JsonObject();
            data.add("List", list);
            return data;
        });
        // provisional (owned by catalog)
        s.on("Business/Query.ashx#GetDrugType", c -> {
            Map<String, JsonArray> types = new LinkedHashMap<>();
            for (JsonElement e : s.table("drugs")) {
                JsonObject d = e.getAsJsonObject();
                if (d.has("MainCategory")) {
                    JsonArray systems = types.computeIfAbsent(d.get("MainCategory").getAsString(), k -> new JsonArray());
                    if (d.has("TreatSystem") && !systems.contains(d.get("TreatSystem"))) {
                        systems.add(d.get("TreatSystem"));
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> t : types.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("MainCategory", t.getKey());
                o.add("TreatSystem", t.getValue());
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("List", list);
            return data;
        });
    }

    /** Whether the drug's key holds the request's value of that key (a key the request leaves out matches any drug). */
    private static boolean has(JsonObject drug, JsonObject params, String key) {
        return !params.has(key) || Account.str(drug, key).contains(Account.str(params, key));
    }
}
