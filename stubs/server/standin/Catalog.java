// Stand-in for the app's backend: drug search and details, warehouses, categories, customers' carts and orders placed from them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

import static standin.StandInServer.data;
import static standin.StandInServer.money;
import static standin.StandInServer.num;
import static standin.StandInServer.page;
import static standin.StandInServer.str;

final class Catalog {
    private static final String[] ITEM = {"DrugId", "Ypmc", "Cdmc", "Gg", "Ph", "Yxq", "Dw", "Pzwh", "Image", "Lsj", "Bz", "Zbz",
            "Ck", "KcSl", "MinBuyNum", "Ident", "Yb", "Lb", "SourceCompany", "ImageList"};

    private Catalog() {
    }

    static void register(StandInServer s) {
        // The catalogue list reads MinBuyNum -1 as "derive it from the packing"; the customer's list reads 0 so.
        s.on("Sale/Query.ashx#SearchDrug", c -> data("List", page(search(s, c, s.table("drugs"), -1).asList(), c.params)));
        s.on("Sale/Query.ashx#SearchSelfList", c -> data("List", page(search(s, c, preset(s, "SelfList"), -1).asList(), c.params)));
        s.on("Sale/Query.ashx#SearchZgList", c -> data("List", page(search(s, c, preset(s, "ZgList"), -1).asList(), c.params)));
        s.on("Sale/SelectDrugs.ashx#DrugSearch", c -> data("List", page(search(s, c, s.table("drugs"), 0).asList(), c.params)));
        s.on("Sale/Query.ashx#GetYpmc", c -> names(s, "Ypmc", "ypmc", str(c.params, "Ypmc")));
        s.on("Sale/Query.ashx#GetCdmc", c -> names(s, "Cdmc", "cdmc", str(c.params, "Cdmc")));
        s.on("Sale/Query.ashx#GetYxqType", c -> data("List", s.table("yxqTypes")));
        s.on("Sale/HotSearch.ashx#GetHotSearch", c -> {
            JsonArray hot = new JsonArray();
            for (JsonElement e : s.table("hotSearch")) {
                JsonObject o = new JsonObject();
                o.add("Hdrug", e);
                hot.add(o);
            }
            return data("List", hot);
        });
        s.on("Sale/Query.ashx#GetSupper", c -> {
            JsonArray stocks = new JsonArray();
            for (JsonElement e : s.table("stocks")) {
                JsonObject o = StandInServer.pick(e.getAsJsonObject(), "StockName");
                o.addProperty("StockCode", e.getAsJsonObject().get("StockCode").getAsString());
                stocks.add(o);
            }
            return data("List", stocks);
        });
        s.on("Business/Query.ashx#GetDrugType", c -> {
            Map<String, Set<String>> tree = new LinkedHashMap<>();
            for (JsonElement e : s.table("drugs")) {
                JsonObject d = e.getAsJsonObject();
                tree.computeIfAbsent(d.get("MainCategory").getAsString(), k -> new LinkedHashSet<>()).add(d.get("TreatSystem").getAsString());
            }
            JsonArray types = new JsonArray();
            for (Map.Entry<String, Set<String>> t : tree.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("MainCategory", t.getKey());
                o.add("TreatSystem", StandInServer.GSON.toJsonTree(t.getValue()));
                types.add(o);
            }
            return data("List", types);
        });
        s.on("Sale/QueryOneDrug.ashx#SearchOneDrug", c -> {
            JsonObject d = findDrug(s, str(c.params, "DrugId"));
            JsonObject cu = has(c.params, "CUserId") ? customer(s, c, str(c.params, "CUserId")) : null;
            JsonObject o = item(s, d, cu);
            o.addProperty("Zbz", d.get("Zbz").getAsString());
            o.add("Ydj", d.get("Ydj"));
            o.add("MainCategory", d.get("MainCategory"));
            o.add("TreatSystem", d.get("TreatSystem"));
            o.add("Introduction", d.get("Introduction"));
            o.add("StockCode", d.get("StockCode"));
            JsonObject stock = s.find("stocks", "StockCode", d.get("StockCode").getAsString());
            o.add("MinFree", stock.get("MinFree"));
            o.add("Postage", stock.get("Postage"));
            JsonObject line = cu == null ? null : line(s, cu, d.get("DrugId").getAsString());
            o.addProperty("Num", line == null ? -1 : line.get("Sl").getAsInt());
            // The last purchase is the newest line of this drug in the customer's orders.
            o.addProperty("LastPh", "");
            if (cu != null) {
                for (JsonElement e : s.table("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    if (!order.get("UserId").getAsString().equals(cu.get("UserId").getAsString()) || !order.has("Lines")) {
                        continue;
                    }
                    for (JsonElement l : order.getAsJsonArray("Lines")) {
                        JsonObject ol = l.getAsJsonObject();
                        if (ol.get("DrugId").getAsString().equals(d.get("DrugId").getAsString())) {
                            o.addProperty("LastPh", str(ol.has("Ph") ? ol : d, "Ph"));
                            o.add("LastPrice", ol.get("Price"));
                        }
                    }
                }
            }
            return o;
        });

        s.on("Sale/Cart.ashx#ShowCart", c -> {
            JsonObject cu = customer(s, c, cuserId(c));
            if (has(c.params, "DrugIdArray")) {
                List<String> ids = ids(c.params);
                for (JsonObject l : s.rows("carts", "UserId", cu.get("UserId").getAsString())) {
                    l.addProperty("Selected", ids.contains(l.get("DrugId").getAsString()));
                }
            }
            return cart(s, cu);
        });
        s.on("Sale/Cart.ashx#HandleCart", c -> {
            JsonObject cu = customer(s, c, cuserId(c));
            JsonObject d = findDrug(s, str(c.params, "DrugId"));
            int n = (int) num(c.params, "BuyNum");
            String refused = refuse(d, n);
            if (refused == null && has(c.params, "Price")) {
                refused = refusePrice(d, num(c.params, "Price"));
            }
            if (refused != null) {
                return result(false, refused);
            }
            JsonObject l = line(s, cu, d.get("DrugId").getAsString());
            if (l == null) {
                l = new JsonObject();
                l.add("UserId", cu.get("UserId"));
                l.add("DrugId", d.get("DrugId"));
                s.table("carts").add(l);
            }
            l.addProperty("Sl", n);
            l.addProperty("Dj", has(c.params, "Price") ? num(c.params, "Price") : price(s, d, cu));
            l.addProperty("Selected", true);
            return result(true, d.get("Ypmc").getAsString() + "已加入" + cu.get("Company").getAsString() + "的购物车");
        });
        s.on("Sale/Cart.ashx#UpdateOneNumber", c -> {
            JsonObject cu = customer(s, c, cuserId(c));
            JsonObject l = cartLine(s, cu, str(c.params, "DrugId"));
            int n = (int) num(c.params, "BuyNumber");
            String refused = refuse(drug(s, l.get("DrugId").getAsString()), n);
            if (refused != null) {
                return result(false, refused);
            }
            l.addProperty("Sl", n);
            return result(true, "数量已修改为" + n);
        });
        s.on("Sale/Cart.ashx#UpdateOnePrice", c -> {
            JsonObject cu = customer(s, c, cuserId(c));
            JsonObject l = cartLine(s, cu, str(c.params, "DrugId"));
            double p = num(c.params, "Price");
            String refused = refusePrice(drug(s, l.get("DrugId").getAsString()), p);
            if (refused != null) {
                return result(false, refused);
            }
            l.addProperty("Dj", p);
            return result(true, "单价已修改为" + p);
        });
        s.on("Sale/Cart.ashx#RemoveItems", c -> {
            JsonObject cu = customer(s, c, cuserId(c));
            List<String> ids = ids(c.params);
            for (JsonObject l : s.rows("carts", "UserId", cu.get("UserId").getAsString())) {
                if (ids.contains(l.get("DrugId").getAsString())) {
                    s.table("carts").remove(l);
                }
            }
            return cart(s, cu);
        });
        s.on("Sale/Cart.ashx#CopyCustomerCarts", c -> {
            JsonObject from = customer(s, c, cuserId(c));
            JsonObject to = customer(s, c, str(c.params, "NewCuserId"));
            if (from == to) {
                throw new Reply(1, "不能复制到同一个客户");
            }
            boolean reprice = c.params.has("PriceUpdate") && c.params.get("PriceUpdate").getAsBoolean();
            List<JsonObject> lines = s.rows("carts", "UserId", from.get("UserId").getAsString());
            for (JsonObject l : lines) {
                JsonObject t = line(s, to, l.get("DrugId").getAsString());
                if (t == null) {
                    t = l.deepCopy();
                    t.add("UserId", to.get("UserId"));
                    s.table("carts").add(t);
                }
                t.add("Sl", l.get("Sl"));
                t.addProperty("Dj", reprice ? price(s, drug(s, l.get("DrugId").getAsString()), to) : l.get("Dj").getAsDouble());
            }
            JsonObject o = new JsonObject();
            o.addProperty("Message", "已将" + lines.size() + "种商品复制到" + to.get("Company").getAsString() + "的购物车" + (reprice ? "，并按其价格更新" : ""));
            return o;
        });
        s.on("Sale/Cart.ashx#ConfirmOrder", c -> {
            JsonObject cu = customer(s, c, cuserId(c));
            List<JsonObject> lines = ordered(s, cu, c.params);
            String refused = refuseOrder(s, lines);
            JsonObject o = new JsonObject();
            o.addProperty("Result", refused == null ? 0 : 1);
            o.addProperty("Message", refused == null ? "" : refused);
            double amount = 0;
            Set<String> stockNames = new LinkedHashSet<>();
            JsonArray list = new JsonArray();
            for (JsonObject l : lines) {
                JsonObject d = drug(s, l.get("DrugId").getAsString());
                amount += l.get("Dj").getAsDouble() * l.get("Sl").getAsInt();
                stockNames.add(stock(s, d).get("StockName").getAsString());
                list.add(StandInServer.pick(d, "Ypmc", "Image"));
            }
            o.addProperty("Count", lines.size());
            o.addProperty("Amount", money(amount));
            o.addProperty("PostageAmount", postage(s, lines));
            o.addProperty("StockName", String.join("、", stockNames));
            o.addProperty("Zq", cu.has("Zq") ? cu.get("Zq").getAsInt() : 0);
            o.addProperty("Company", str(cu, "Company"));
            o.addProperty("Contacter", str(cu, "TrueName"));
            o.addProperty("Mobile", str(cu, "Mobile"));
            o.addProperty("Email", str(cu, "Email"));
            o.addProperty("Address", str(cu, "Address"));
            o.addProperty("ZipCode", str(cu, "ZipCode"));
            o.add("DefaultLogId", c.session.user.get("LogisticId"));
            o.add("List", list);
            return o;
        });
        s.on("Sale/Cart.ashx#CreateOrder", c -> {
            JsonObject cu = customer(s, c, cuserId(c));
            List<JsonObject> lines = ordered(s, cu, c.params);
            String refused = lines.isEmpty() ? "请选择要下单的商品" : refuseOrder(s, lines);
            JsonObject o = new JsonObject();
            if (refused != null) {
                o.addProperty("Message", refused);
                o.addProperty("OrderIds", "");
                return o;
            }
            int logId = (int) num(c.params, "LogId");
            JsonObject logistic = s.find("logistics", "LogisticId", logId > 0 ? logId : c.session.user.get("LogisticId").getAsInt());
            // One order per warehouse, in the shape the order screens read (see the order area's note).
            Map<String, List<JsonObject>> byStock = new LinkedHashMap<>();
            for (JsonObject l : lines) {
                byStock.computeIfAbsent(drug(s, l.get("DrugId").getAsString()).get("StockCode").getAsString(), k -> new ArrayList<>()).add(l);
            }
            List<String> orderIds = new ArrayList<>();
            int line = Order.lastLineId(s);
            for (List<JsonObject> group : byStock.values()) {
                int orderId = s.nextId("orders", "OrderId", 30001);
                JsonArray orderLines = new JsonArray();
                double amount = 0;
                for (JsonObject l : group) {
                    JsonObject d = drug(s, l.get("DrugId").getAsString());
                    JsonObject ol = StandInServer.pick(d, "DrugId", "Ypmc", "Cdmc", "Gg", "Ph", "Yxq", "Dw", "Image", "Ydj", "Bz", "Zbz", "Ck", "MinBuyNum");
                    ol.addProperty("OrderDetaiId", ++line);
                    ol.add("Dj", l.get("Dj"));
                    ol.add("Price", l.get("Dj"));
                    ol.add("Sl", l.get("Sl"));
                    ol.addProperty("Je", money(l.get("Dj").getAsDouble() * l.get("Sl").getAsInt()));
                    orderLines.add(ol);
                    amount += ol.get("Je").getAsDouble();
                    d.addProperty("KcSl", d.get("KcSl").getAsInt() - l.get("Sl").getAsInt());
                    s.table("carts").remove(l);
                }
                JsonObject order = new JsonObject();
                order.addProperty("OrderId", orderId);
                order.add("UserId", cu.get("UserId"));
                order.add("UserName", cu.get("TrueName"));
                order.addProperty("Company", str(c.params, "Company").isEmpty() ? str(cu, "Company") : str(c.params, "Company"));
                order.addProperty("BuyTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                order.addProperty("OrderStatus", "新订单");
                order.addProperty("PayStatus", "未支付");
                order.addProperty("Amount", money(amount));
                order.addProperty("Postage", postage(s, group));
                order.add("Supplier", stock(s, drug(s, group.get(0).get("DrugId").getAsString())).get("StockName"));
                order.add("LogisticId", logistic == null ? null : logistic.get("LogisticId"));
                order.add("LogisticName", logistic == null ? null : logistic.get("CompanyName"));
                for (String k : new String[]{"Contacter", "Mobile", "Email", "Address", "ZipCode", "Remark"}) {
                    order.addProperty(k, str(c.params, k));
                }
                order.addProperty("Zq", (int) num(c.params, "Zq"));
                order.addProperty("YwRemark", "");
                order.add("Lines", orderLines);
                s.table("orders").add(order);
                orderIds.add(String.valueOf(orderId));
            }
            o.addProperty("Message", "下单成功");
            o.addProperty("OrderIds", String.join(",", orderIds));
            return o;
        });
    }

    // ---- search ----

    /** The drugs matching the request's filters, as list items at the customer's prices when a customer is named. */
    private static JsonArray search(StandInServer s, Call c, JsonArray drugs, int noMinimum) throws Reply {
        JsonObject p = c.params;
        JsonObject cu = has(p, "CUserId") || has(p, "CuserId") ? customer(s, c, cuserId(c)) : null;
        String keyWord = str(p, "KeyWord").toLowerCase();
        int ck = has(p, "IsCl") ? (int) num(p, "IsCl") : has(p, "QueryCk") ? (int) num(p, "QueryCk") : -1;
        int jxq = has(p, "JxqTypeId") ? (int) num(p, "JxqTypeId") : -1;
        int stockCode = has(p, "StockCode") ? (int) num(p, "StockCode") : -1;
        JsonArray out = new JsonArray();
        for (JsonElement e : drugs) {
            JsonObject d = e.getAsJsonObject();
            boolean match = (keyWord.isEmpty() || d.get("Ypmc").getAsString().contains(keyWord)
                    || d.get("Ypdm").getAsString().startsWith(keyWord))
                    && contains(d, p, "Ypmc") && contains(d, p, "Cdmc") && contains(d, p, "Gg") && contains(d, p, "Ph")
                    && startsWith(d, p, "Ypdm") && startsWith(d, p, "Cddm") && equal(d, p, "Tm")
                    && equal(d, p, "MainCategory") && equal(d, p, "TreatSystem")
                    && (ck < 0 || d.get("Ck").getAsInt() == ck)
                    && (stockCode <= 0 || d.get("StockCode").getAsInt() == stockCode)
                    && (jxq < 0 || expiryType(d) == jxq)
                    && (num(p, "Lb") != 1 || d.get("Lb").getAsInt() == 1)
                    && (num(p, "Yb") != 1 || d.get("Yb").getAsInt() == 1);
            if (match) {
                JsonObject o = item(s, d, cu);
                JsonObject l = cu == null ? null : line(s, cu, d.get("DrugId").getAsString());
                o.addProperty("Num", l == null ? 0 : l.get("Sl").getAsInt());
                if (d.get("MinBuyNum").getAsInt() <= 0) {
                    o.addProperty("MinBuyNum", noMinimum);
                }
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject item(StandInServer s, JsonObject d, JsonObject cu) {
        JsonObject o = StandInServer.pick(d, ITEM);
        o.addProperty("Dj", price(s, d, cu));
        o.addProperty("IsNearly", expiryType(d) == 0);
        return o;
    }

    /** Months left before the drug expires: 0 = under 6 (or expired), 1 = 6 to 12, 2 = over 12 (the GetYxqType ids). */
    private static int expiryType(JsonObject d) {
        LocalDate yxq = LocalDate.parse(d.get("Yxq").getAsString());
        LocalDate now = LocalDate.now();
        return yxq.isBefore(now.plusMonths(6)) ? 0 : yxq.isBefore(now.plusMonths(12)) ? 1 : 2;
    }

    private static JsonArray preset(StandInServer s, String name) {
        JsonArray drugs = new JsonArray();
        for (JsonElement id : s.table(name)) {
            JsonObject d = s.find("drugs", "DrugId", id.getAsString());
            if (d != null) {
                drugs.add(d);
            }
        }
        return drugs;
    }

    /** The drugs' distinct values of key containing text, each as {lowerKey: value}. */
    private static JsonObject names(StandInServer s, String key, String lowerKey, String text) {
        Set<String> seen = new LinkedHashSet<>();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("drugs")) {
            String v = e.getAsJsonObject().get(key).getAsString();
            if (!text.isEmpty() && v.contains(text) && seen.add(v)) {
                JsonObject o = new JsonObject();
                o.addProperty(lowerKey, v);
                out.add(o);
            }
        }
        return data("List", out);
    }

    // ---- carts ----

    private static JsonObject cart(StandInServer s, JsonObject cu) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        double amount = 0;
        List<JsonObject> lines = s.rows("carts", "UserId", cu.get("UserId").getAsString());
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject l : lines) {
            JsonObject d = drug(s, l.get("DrugId").getAsString());
            JsonObject st = stock(s, d);
            JsonObject g = groups.get(st.get("StockCode").getAsString());
            if (g == null) {
                g = StandInServer.pick(st, "StockCode", "MinFree", "Postage", "PostageType");
                g.add("Name", st.get("StockName"));
                g.addProperty("CuserId", cu.get("UserId").getAsString());
                g.add("CUserName", cu.get("UserName"));
                g.addProperty("PostageInfo", st.get("MinFree").getAsDouble() >= 10000000 ? "该仓库不包邮，运费" + st.get("Postage").getAsString() + "元"
                        : "满" + st.get("MinFree").getAsString() + "元包邮，不满需运费" + st.get("Postage").getAsString() + "元");
                g.addProperty("MinOrderAmountInfo", st.get("MinOrderAmount").getAsDouble() > 0 ? "满" + st.get("MinOrderAmount").getAsString() + "元起订" : "");
                g.addProperty("NoSelect", true);
                g.addProperty("Count", 0);
                g.addProperty("Amount", 0.0);
                g.add("List", new JsonArray());
                groups.put(st.get("StockCode").getAsString(), g);
            }
            boolean sel = l.get("Selected").getAsBoolean();
            JsonObject o = StandInServer.pick(d, "DrugId", "Ypmc", "Cdmc", "Gg", "Ph", "Yxq", "Dw", "Image", "Ydj", "Lsj", "Ck", "Bz", "Zbz", "KcSl", "MinBuyNum");
            o.add("Sl", l.get("Sl"));
            o.add("Dj", l.get("Dj"));
            o.addProperty("IsKc", d.get("KcSl").getAsInt() > 0 ? 1 : 0);
            o.addProperty("IsNearly", expiryType(d) == 0);
            o.addProperty("Weight", 0.0);
            o.addProperty("State", d.get("KcSl").getAsInt() > 0 ? "" : "已售空");
            o.addProperty("Remark", l.get("Sl").getAsInt() > d.get("KcSl").getAsInt() ? "库存不足，现有库存" + d.get("KcSl").getAsInt() : "");
            o.addProperty("NoSelect", sel);
            g.getAsJsonArray("List").add(o);
            g.addProperty("Count", g.get("Count").getAsInt() + 1);
            if (sel) {
                double je = l.get("Dj").getAsDouble() * l.get("Sl").getAsInt();
                g.addProperty("Amount", money(g.get("Amount").getAsDouble() + je));
                amount += je;
                selected.add(l);
            } else {
                g.addProperty("NoSelect", false);
            }
        }
        JsonObject o = new JsonObject();
        o.add("CustomerName", cu.get("Company"));
        o.addProperty("CuserId", cu.get("UserId").getAsString());
        o.addProperty("Count", lines.size());
        o.addProperty("Amount", money(amount));
        o.addProperty("PostageAmount", postage(s, selected));
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        o.add("List", list);
        return o;
    }

    /** The postage due on these cart lines: each warehouse's postage unless its lines reach its free-postage amount. */
    private static double postage(StandInServer s, List<JsonObject> lines) {
        Map<JsonObject, Double> byStock = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            byStock.merge(stock(s, drug(s, l.get("DrugId").getAsString())), l.get("Dj").getAsDouble() * l.get("Sl").getAsInt(), Double::sum);
        }
        double postage = 0;
        for (Map.Entry<JsonObject, Double> e : byStock.entrySet()) {
            postage += e.getValue() < e.getKey().get("MinFree").getAsDouble() ? e.getKey().get("Postage").getAsDouble() : 0;
        }
        return postage;
    }

    /** The customer's cart lines named by DrugIdArray (all selected lines when it is absent). */
    private static List<JsonObject> ordered(StandInServer s, JsonObject cu, JsonObject p) {
        List<String> ids = has(p, "DrugIdArray") ? ids(p) : null;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject l : s.rows("carts", "UserId", cu.get("UserId").getAsString())) {
            if (ids == null ? l.get("Selected").getAsBoolean() : ids.contains(l.get("DrugId").getAsString())) {
                lines.add(l);
            }
        }
        return lines;
    }

    /** Why these lines can't be ordered (stock, a warehouse's minimum order amount), or null. */
    private static String refuseOrder(StandInServer s, List<JsonObject> lines) {
        if (lines.isEmpty()) {
            return "请选择要下单的商品";
        }
        Map<JsonObject, Double> byStock = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            JsonObject d = drug(s, l.get("DrugId").getAsString());
            if (l.get("Sl").getAsInt() > d.get("KcSl").getAsInt()) {
                return d.get("Ypmc").getAsString() + "库存不足，现有库存" + d.get("KcSl").getAsInt();
            }
            byStock.merge(stock(s, d), l.get("Dj").getAsDouble() * l.get("Sl").getAsInt(), Double::sum);
        }
        for (Map.Entry<JsonObject, Double> e : byStock.entrySet()) {
            if (e.getValue() < e.getKey().get("MinOrderAmount").getAsDouble()) {
                return e.getKey().get("StockName").getAsString() + "的商品未满起订金额" + e.getKey().get("MinOrderAmount").getAsString() + "元";
            }
        }
        return null;
    }

    /** Why n can't be bought (stock, minimum, step), or null. */
    private static String refuse(JsonObject d, int n) {
        int step = d.get("Ck").getAsInt() == 0 ? d.get("Zbz").getAsInt() : d.get("Bz").getAsInt();
        int min = d.get("MinBuyNum").getAsInt() > 0 ? d.get("MinBuyNum").getAsInt() : step;
        if (n < min || n % step != 0) {
            return d.get("Ypmc").getAsString() + "最小采购量为" + min + "，且须为" + step + "的倍数";
        }
        if (n > d.get("KcSl").getAsInt()) {
            return d.get("Ypmc").getAsString() + "库存不足，现有库存" + d.get("KcSl").getAsInt();
        }
        return null;
    }

    private static String refusePrice(JsonObject d, double p) {
        if (p <= 0) {
            return "单价须大于0";
        }
        if (p > d.get("Lsj").getAsDouble()) {
            return "单价不能高于国家限价" + d.get("Lsj").getAsDouble() + "元";
        }
        return null;
    }

    // ---- lookups ----

    /** The customer with this id, who must be one of the logged-in rep's. */
    private static JsonObject customer(StandInServer s, Call c, String id) throws Reply {
        JsonObject cu = s.find("customers", "UserId", id);
        if (cu == null || !cu.get("YwUserId").getAsString().equals(c.session.user.get("YwUserId").getAsString())) {
            throw new Reply(1, "客户不存在");
        }
        return cu;
    }

    /** The customer id of the call: CUserId if sent, else CuserId. */
    private static String cuserId(Call c) {
        return has(c.params, "CUserId") ? str(c.params, "CUserId") : str(c.params, "CuserId");
    }

    private static JsonObject findDrug(StandInServer s, String id) throws Reply {
        JsonObject d = s.find("drugs", "DrugId", id);
        if (d == null) {
            throw new Reply(1, "药品不存在");
        }
        return d;
    }

    /** A drug a cart line or list names (always present). */
    private static JsonObject drug(StandInServer s, String id) {
        return s.find("drugs", "DrugId", id);
    }

    private static JsonObject stock(StandInServer s, JsonObject d) {
        return s.find("stocks", "StockCode", d.get("StockCode").getAsString());
    }

    private static JsonObject line(StandInServer s, JsonObject cu, String drugId) {
        for (JsonObject l : s.rows("carts", "UserId", cu.get("UserId").getAsString())) {
            if (l.get("DrugId").getAsString().equals(drugId)) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject cartLine(StandInServer s, JsonObject cu, String drugId) throws Reply {
        JsonObject l = line(s, cu, drugId);
        if (l == null) {
            throw new Reply(1, "购物车中没有该药品");
        }
        return l;
    }

    /** The customer's price of the drug (the drug's own price when the customer has none or none is named). */
    private static double price(StandInServer s, JsonObject d, JsonObject cu) {
        if (cu != null) {
            for (JsonObject p : s.rows("customerPrices", "UserId", cu.get("UserId").getAsString())) {
                if (p.get("DrugId").getAsString().equals(d.get("DrugId").getAsString())) {
                    return p.get("Dj").getAsDouble();
                }
            }
        }
        return d.get("Dj").getAsDouble();
    }

    // ---- request and reply helpers ----

    /** DrugIdArray as a JSON array or a comma-joined string. */
    private static List<String> ids(JsonObject p) {
        JsonElement e = p.get("DrugIdArray");
        List<String> ids = new ArrayList<>();
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> ids.add(x.getAsString()));
        } else {
            ids.addAll(Arrays.asList(e.getAsString().split(",")));
        }
        return ids;
    }

    private static boolean has(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() && (!p.get(key).isJsonPrimitive() || !p.get(key).getAsString().isEmpty());
    }

    private static boolean contains(JsonObject d, JsonObject p, String key) {
        return !has(p, key) || d.get(key).getAsString().contains(p.get(key).getAsString());
    }

    private static boolean startsWith(JsonObject d, JsonObject p, String key) {
        return !has(p, key) || d.get(key).getAsString().toLowerCase().startsWith(p.get(key).getAsString().toLowerCase());
    }

    private static boolean equal(JsonObject d, JsonObject p, String key) {
        return !has(p, key) || d.get(key).getAsString().equals(p.get(key).getAsString());
    }

    private static JsonObject result(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", ok);
        o.addProperty("Message", message);
        o.addProperty("remark", "");
        return o;
    }
}
