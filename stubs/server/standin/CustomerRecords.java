// Stand-in for the app's backend: sold drugs, the promotion QR code, licence-audit results, customers' logins and expiring licences, customer categories and their markups.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;

import static standin.StandInServer.data;
import static standin.StandInServer.message;
import static standin.StandInServer.page;
import static standin.StandInServer.str;

final class CustomerRecords {
    private static final String[] LICENCES = {"YyzzYxq", "JyxkzYxq", "GspYxq", "WtsYxq"};
    /** The category fields UpdateCustomerPricePer may set; IsFg+name = 1 also sets them on the category's customers (under the customer's key). */
    private static final String[][] CATEGORY_KEYS = {{"PricePer", "Per"}, {"CkPricePer", "CkPer"}, {"ThirdDrugPricePer", "ThirdDrugPricePer"},
            {"ThirdPricePer", "ThirdPricePer"}, {"JxqPricePer", "JxqPricePer"}, {"BjqxPricePer", "BjqxPricePer"}, {"ZyypPricePer", "ZyypPricePer"},
            {"HyZyypPricePer", "HyZyypPricePer"}, {"HyDsyPricePer", "HyDsyPricePer"}, {"MinFreeShop", "MinFreeShop"}, {"AvgPostage", "AvgPostage"}};

    private CustomerRecords() {
    }

    static void register(StandInServer s) {
        // ---- sold drugs ----
        s.on("Sale/SoldOutDrugs.ashx#GetDrugTypeList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("drugTypes")) {
                list.add(StandInServer.pick(e.getAsJsonObject(), "Id", "Name"));
            }
            JsonObject data = new JsonObject();
            data.add("DrugTypeList", list);
            return data;
        });
        s.on("Sale/SoldOutDrugs.ashx#GetSoldOutDrugList", c -> {
            JsonObject p = c.params;
            String type = str(p, "DrugType");
            JsonObject drugType = type.isEmpty() ? null : s.find("drugTypes", "Id", type);
            JsonArray list = new JsonArray();
            for (JsonElement o : s.table("orders")) {
                JsonObject order = o.getAsJsonObject();
                JsonObject customer = s.find("customers", "UserId", order.get("UserId").getAsString());
                if (customer == null || !customer.get("YwUserId").getAsString().equals(rep(c))) {
                    continue;
                }
                String day = order.get("BuyTime").getAsString().substring(0, 10).replace("-", "");
                if (!str(p, "CID").isEmpty() && !order.get("UserId").getAsString().equals(str(p, "CID"))
                        || !str(p, "BeginDate").isEmpty() && day.compareTo(str(p, "BeginDate")) < 0
                        || !str(p, "EndDate").isEmpty() && day.compareTo(str(p, "EndDate")) > 0) {
                    continue;
                }
                JsonObject status = s.find("orderStatuses", "Name", order.get("OrderStatus").getAsString());
                for (JsonElement e : order.getAsJsonArray("Lines")) {
                    JsonObject line = e.getAsJsonObject();
                    String drugId = line.get("DrugId").getAsString();
                    JsonObject drug = s.find("drugs", "DrugId", drugId);
                    JsonObject row = StandInServer.pick(drug == null ? new JsonObject() : drug, "Ypmc", "Cdmc", "Gg", "Ph", "Dw");
                    for (Map.Entry<String, JsonElement> f : StandInServer.pick(line, "Ypmc", "Cdmc", "Gg", "Ph", "Dw").entrySet()) {
                        row.add(f.getKey(), f.getValue());
                    }
                    if (!contains(row, "Ypmc", str(p, "DrugName")) || !contains(row, "Cdmc", str(p, "Manufacturer"))
                            || !contains(row, "Gg", str(p, "Specification"))
                            || !type.isEmpty() && (drugType == null || !drugType.getAsJsonArray("DrugIds").contains(new JsonPrimitive(drugId)))) {
                        continue;
                    }
                    row.add("OrderId", order.get("OrderId"));
                    row.add("OrderStateType", order.get("OrderStatus"));
                    row.add("OrderStateColor", status == null ? null : status.get("Color"));
                    row.add("CCompany", customer.get("Company"));
                    row.add("CUserName", customer.get("TrueName"));
                    double price = line.get("Price").getAsDouble();
                    int sl = line.get("Sl").getAsInt();
                    row.addProperty("Price", price);
                    row.addProperty("Sl", sl);
                    row.addProperty("Je", line.has("Je") ? line.get("Je").getAsDouble() : price * sl);
                    row.add("Yprice", line.has("YPrice") ? line.get("YPrice") : drug == null ? null : drug.get("Dj"));
                    row.add("TradeDate", order.get("BuyTime"));
                    list.add(row);
                }
            }
            return list;
        });

        // ---- promotion ----
        // The QR code of the rep's promotion link (the mini-program's page with the rep's ids), as a PNG.
        s.onGet("Sale/MakeQRCode.aspx", (session, query) -> {
            if (session == null) {
                return null;
            }
            String link = s.db.get("XcxPath").getAsString() + "?YwUserId=" + session.user.get("YwUserId").getAsString();
            return Customers.qrCode(link);
        });

        // ---- licence-audit results ----
        s.on("Sale/Customer.ashx#GetLogList", c -> {
            int logId = c.params.has("LogId") ? c.params.get("LogId").getAsInt() : -1;
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject log : s.rows("auditLogs", "YwUserId", rep(c))) {
                if (logId == -1 || log.get("Id").getAsInt() == logId) {
                    logs.add(log);
                }
            }
            logs.sort(Comparator.comparing((JsonObject o) -> o.get("OperTime").getAsString()).reversed());
            return data("LogList", page(logs, c.params));
        });
        s.on("Sale/Customer.ashx#UpdateRead", c -> {
            boolean all = c.params.has("AllRead") && c.params.get("AllRead").getAsBoolean();
            int res = 0;
            for (JsonObject log : s.rows("auditLogs", "YwUserId", rep(c))) {
                if ((all || log.get("Id").getAsString().equals(str(c.params, "Id"))) && log.get("IsRead").getAsInt() == 0) {
                    log.addProperty("IsRead", 1);
                    res++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("res", res);
            return data;
        });

        // ---- customers' logins, expiring licences ----
        // LastLoginDate (yyyy-MM-dd): the customers who have not logged in since that day, never-logged-in ones included.
        s.on("Sale/Customer.ashx#GetCustomers", c -> {
            String since = str(c.params, "LastLoginDate");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject cu : s.rows("customers", "YwUserId", rep(c))) {
                String last = str(cu, "LastLoginTime");
                if (since.isEmpty() || last.isEmpty() || last.substring(0, 10).compareTo(since) < 0) {
                    JsonObject o = StandInServer.pick(cu, "UserId", "UserName", "TrueName", "Mobile", "LoginTimes", "LastLoginTime");
                    o.add("Compnay", cu.get("Company"));
                    o.addProperty("IsLocked", "未激活".equals(str(cu, "Islocked")) ? 1 : 0);
                    o.add("Balance", cu.get("Ywbalance"));
                    list.add(o);
                }
            }
            JsonObject data = data("List", page(list, c.params));
            data.addProperty("Count", list.size());
            return data;
        });
        // A customer is listed when one of its four licences has expired or expires within 30 days.
        s.on("Sale/Customer.ashx#GetPastCount", c -> {
            String soon = LocalDate.now().plusDays(30).toString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject cu : s.rows("customers", "YwUserId", rep(c))) {
                for (String k : LICENCES) {
                    if (cu.has(k) && cu.get(k).getAsString().compareTo(soon) < 0) {
                        JsonObject o = StandInServer.pick(cu, "UserId", "YwUserId", "TrueName", "UserName", "Company");
                        o.add("Id", cu.get("UserId"));
                        for (String l : LICENCES) {
                            o.add(l, cu.get(l));
                        }
                        list.add(o);
                        break;
                    }
                }
            }
            return data("CountList", page(list, c.params));
        });

        // ---- customer categories ----
        s.on("Sale/Customer.ashx#GetCustomerCategoryList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject cat : s.rows("categories", "YwUserId", rep(c))) {
                if (contains(cat, "Name", str(c.params, "Name"))) {
                    list.add(StandInServer.pick(cat, "Id", "Code", "Sid", "Name", "Description", "AddTime"));
                }
            }
            return list;
        });
        s.on("Sale/Customer.ashx#GetCustomerCategoryById", c -> {
            JsonObject cat = category(s, c, c.params.get("Id").getAsInt());
            JsonObject o = cat.deepCopy();
            o.remove("YwUserId");
            return o;
        });
        s.on("Sale/Customer.ashx#EditCustomerCategory", c -> {
            String name = str(c.params, "Name");
            if (name.isEmpty()) {
                throw new Reply(1, "分组名称不能为空");
            }
            int id = c.params.get("Id").getAsInt();
            JsonObject cat;
            if (id == -1) {
                int max = s.nextId("categories", "Id", 1) - 1;
                cat = new JsonObject();
                cat.addProperty("Id", max + 1);
                cat.addProperty("Code", String.format("FL%03d", max + 1));
                cat.addProperty("Sid", max + 1);
                cat.add("YwUserId", c.session.user.get("YwUserId"));
                cat.addProperty("AddTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                for (String[] k : CATEGORY_KEYS) {
                    cat.addProperty(k[0], 0);
                }
                cat.addProperty("isDownloadElectronicInvoice", 0);
                s.table("categories").add(cat);
            } else {
                cat = category(s, c, id);
            }
            cat.addProperty("Name", name);
            cat.addProperty("Description", str(c.params, "Description"));
            return message(id == -1 ? "新增分类成功" : "修改分类成功");
        });
        s.on("Sale/Customer.ashx#UpdateCustomerPricePer", c -> {
            JsonObject cat = category(s, c, c.params.get("Id").getAsInt());
            List<JsonObject> members = s.rows("customers", "GroupId", cat.get("Id").getAsString());
            for (String[] k : CATEGORY_KEYS) {
                if (c.params.has(k[0])) {
                    double v = number(c.params, k[0]);
                    cat.addProperty(k[0], v);
                    if ("1".equals(str(c.params, "IsFg" + k[0]))) {
                        for (JsonObject cu : members) {
                            cu.addProperty(k[1], v);
                        }
                    }
                }
            }
            if (c.params.has("IsDownloadElectronicInvoice")) {
                cat.addProperty("isDownloadElectronicInvoice", c.params.get("IsDownloadElectronicInvoice").getAsInt());
                if ("1".equals(str(c.params, "IsFgDownloadElectronicInvoice"))) {
                    for (JsonObject cu : members) {
                        cu.add("IsDownloadElectronicInvoice", c.params.get("IsDownloadElectronicInvoice"));
                    }
                }
            }
            return message("保存成功");
        });

        // ---- range markups (a category's by Id, or one customer's by CuserId) ----
        s.on("Sale/Customer.ashx#GetSectionCustomerPricePer", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject band : bands(s, c)) {
                list.add(StandInServer.pick(band, "Start", "End", "PricePer"));
            }
            JsonObject data = new JsonObject();
            data.add("List", list);
            return data;
        });
        // Replaces the owner's bands of that RangeType ([""] clears them). For a category, IsFg=1 gives its customers the same bands.
        s.on("Sale/Customer.ashx#UpdateSectionCustomerPricePer", c -> {
            List<JsonObject> parsed = new ArrayList<>();
            for (JsonElement e : c.params.getAsJsonArray("SectionParameter")) {
                if (!e.getAsString().isEmpty()) {
                    String[] v = e.getAsString().split(",");
                    JsonObject band = new JsonObject();
                    band.addProperty("RangeType", str(c.params, "RangeType"));
                    band.addProperty("Start", Double.parseDouble(v[0]));
                    band.addProperty("End", Double.parseDouble(v[1]));
                    band.addProperty("PricePer", Double.parseDouble(v[2]));
                    parsed.add(band);
                }
            }
            // Owners as {key in "sectionPrices", value}.
            List<String[]> owners = new ArrayList<>();
            if (c.params.has("CuserId")) {
                owners.add(new String[]{"CuserId", customer(s, c, str(c.params, "CuserId")).get("UserId").getAsString()});
            } else {
                JsonObject cat = category(s, c, c.params.get("Id").getAsInt());
                owners.add(new String[]{"CategoryId", cat.get("Id").getAsString()});
                if ("1".equals(str(c.params, "IsFg"))) {
                    for (JsonObject cu : s.rows("customers", "GroupId", cat.get("Id").getAsString())) {
                        owners.add(new String[]{"CuserId", cu.get("UserId").getAsString()});
                    }
                }
            }
            JsonArray table = s.table("sectionPrices");
            for (String[] owner : owners) {
                for (int i = table.size() - 1; i >= 0; i--) {
                    JsonObject band = table.get(i).getAsJsonObject();
                    if (str(band, owner[0]).equals(owner[1]) && str(band, "RangeType").equals(str(c.params, "RangeType"))) {
                        table.remove(i);
                    }
                }
                for (JsonObject band : parsed) {
                    JsonObject row = band.deepCopy();
                    row.addProperty(owner[0], owner[1]);
                    table.add(row);
                }
            }
            return message("区间调价保存成功");
        });
    }

    private static String rep(StandInServer.Call c) {
        return c.session.user.get("YwUserId").getAsString();
    }

    /** True when filter is empty or the row's key holds it. */
    private static boolean contains(JsonObject row, String key, String filter) {
        return filter.isEmpty() || str(row, key).contains(filter);
    }

    private static double number(JsonObject p, String key) throws Reply {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            throw new Reply(1, key + "不是数字");
        }
    }

    private static JsonObject category(StandInServer s, StandInServer.Call c, int id) throws Reply {
        JsonObject cat = s.find("categories", "Id", id);
        if (cat == null || !cat.get("YwUserId").getAsString().equals(rep(c))) {
            throw new Reply(1, "分类不存在");
        }
        return cat;
    }

    private static JsonObject customer(StandInServer s, StandInServer.Call c, String userId) throws Reply {
        JsonObject cu = s.find("customers", "UserId", userId);
        if (cu == null || !cu.get("YwUserId").getAsString().equals(rep(c))) {
            throw new Reply(1, "客户不存在");
        }
        return cu;
    }

    /** The bands of the category (Id) or customer (CuserId) for the RangeType, by Start. */
    private static List<JsonObject> bands(StandInServer s, StandInServer.Call c) throws Reply {
        String key;
        String owner;
        if (c.params.has("CuserId")) {
            key = "CuserId";
            owner = customer(s, c, str(c.params, "CuserId")).get("UserId").getAsString();
        } else {
            key = "CategoryId";
            owner = category(s, c, c.params.get("Id").getAsInt()).get("Id").getAsString();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject band : s.rows("sectionPrices", key, owner)) {
            if (str(band, "RangeType").equals(str(c.params, "RangeType"))) {
                list.add(band);
            }
        }
        list.sort(Comparator.comparingDouble(o -> o.get("Start").getAsDouble()));
        return list;
    }
}
