// Stand-in for the app's backend: the rep's funds, points, recharges, receivables, transfer records and the shared pickers' lists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import standin.StandInServer.Reply;

import static standin.StandInServer.data;
import static standin.StandInServer.money;
import static standin.StandInServer.page;
import static standin.StandInServer.result;
import static standin.StandInServer.str;

final class Finance {
    private static final String[] FUND_TYPES = {"打款", "交易", "结转", "扣款", "返利"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Finance() {
    }

    static void register(StandInServer s) {
        // ---- funds: the ledger "funds" (signed Money; Type = index of FUND_TYPES) ----
        s.on("Sale/Financial.ashx#GetIndex", c -> {
            List<JsonObject> funds = newestFirst(s.rows("funds", "YwUserId", rep(c)), "Time");
            double balance = 0, recharge = 0, pay = 0, debit = 0;
            for (JsonObject f : funds) {
                double money = f.get("Money").getAsDouble();
                int type = f.get("Type").getAsInt();
                balance += money;
                recharge += type == 0 ? money : 0;
                pay += type == 1 ? -money : 0;
                debit += type == 3 ? -money : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("Balance", money(balance));
            data.addProperty("RechargeAmount", money(recharge));
            data.addProperty("PayAmount", money(pay));
            data.addProperty("DebitAmount", money(debit));
            data.add("List", fundList(funds.subList(0, Math.min(5, funds.size()))));
            return data;
        });
        s.on("Sale/Financial.ashx#GetHistory", c -> {
            String begin = str(c.params, "BeignDate"), end = str(c.params, "EndDate");
            String type = str(c.params, "Type"), person = str(c.params, "Person");
            List<JsonObject> funds = filter(newestFirst(s.rows("funds", "YwUserId", rep(c)), "Time"), f ->
                    inDates(f.get("Time").getAsString(), begin, end)
                            && (type.isEmpty() || f.get("Type").getAsString().equals(type))
                            && f.get("Person").getAsString().contains(person));
            return data("List", fundList(page(funds, c.params)));
        });

        // ---- points: the ledger "points" (signed Points; CurrentPoint = the balance after the record) ----
        s.on("Sale/Point.ashx#PointIndex", c -> {
            List<JsonObject> points = newestFirst(s.rows("points", "YwUserId", rep(c)), "PointTime");
            int total = 0;
            for (JsonObject p : points) {
                total += p.get("Points").getAsInt();
            }
            JsonObject data = new JsonObject();
            data.addProperty("TotalPoint", String.valueOf(total));
            data.add("TopPointList", pointList(points.subList(0, Math.min(5, points.size()))));
            return data;
        });
        s.on("Sale/Point.ashx#PointList", c -> {
            String oper = str(c.params, "OperPerson"), typeId = str(c.params, "PointTypeId");
            String begin = str(c.params, "beginTime"), end = str(c.params, "endTime");
            List<JsonObject> points = filter(newestFirst(s.rows("points", "YwUserId", rep(c)), "PointTime"), p ->
                    p.get("OperPerson").getAsString().contains(oper)
                            && inDates(p.get("PointTime").getAsString(), begin, end)
                            && (typeId.isEmpty() || typeId.equals("0")
                            || typeId.equals("1") == p.get("Points").getAsInt() > 0));
            return data("List", pointList(page(points, c.params)));
        });
        s.on("Sale/Point.ashx#PointDetails", c -> {
            JsonObject p = own(s, "points", "Id", str(c.params, "Id"), c, "未找到该积分记录");
            JsonObject data = StandInServer.pick(p, "Id", "Points", "OrderPoints", "PointType", "PointTime", "Remark", "OperPerson", "RealateID");
            data.add("CurrentPoints", p.get("CurrentPoint"));
            data.add("ywUserName", c.session.user.get("UserName"));
            return data;
        });

        // ---- recharge: channels "rechargeBanks" (fee Rate), pending orders "recharges" ----
        s.on("Sale/Financial.ashx#RechargeIndex", c -> {
            JsonArray banks = new JsonArray();
            for (JsonElement b : s.table("rechargeBanks")) {
                banks.add(StandInServer.pick(b.getAsJsonObject(), "BankId", "BankName", "LogoUrl"));
            }
            return data("BankType", banks);
        });
        s.on("Sale/Financial.ashx#GetPoundage", c -> {
            JsonObject bank = bank(s, c);
            BigDecimal amount = amount(str(c.params, "RechargeAmount"), true);
            BigDecimal fee = fee(bank, amount);
            JsonObject data = new JsonObject();
            data.addProperty("Poundage", fee.toPlainString());
            data.addProperty("TotalRechargeAmount", amount.add(fee).toPlainString());
            return data;
        });
        s.on("Sale/Financial.ashx#UserRecharge", c -> {
            JsonObject bank = bank(s, c);
            BigDecimal amount = amount(str(c.params, "RechargeAmount"), false);
            BigDecimal fee = fee(bank, amount);
            JsonArray recharges = s.table("recharges");
            JsonObject r = new JsonObject();
            r.addProperty("Id", s.nextId("recharges", "Id", 1));
            r.add("YwUserId", rep(c));
            r.add("BankId", bank.get("BankId"));
            r.addProperty("RechargeAmount", amount.toPlainString());
            r.addProperty("Poundage", fee.toPlainString());
            r.addProperty("State", 0); // pending until the outside pay page confirms it
            r.addProperty("Time", LocalDateTime.now().format(TIME));
            recharges.add(r);
            String wx = str(bank, "PayType");
            String query = "RechargeId=" + r.get("Id").getAsInt() + "&Amount=" + amount.add(fee).toPlainString();
            JsonObject data = new JsonObject();
            data.addProperty("IsSuccess", true);
            data.addProperty("IsPost", !wx.isEmpty() || bank.get("IsPost").getAsBoolean());
            data.addProperty("PayType", wx.isEmpty() ? "bank" : wx);
            data.addProperty("PayUrl", str(bank, "PayUrl") + (data.get("IsPost").getAsBoolean() ? "" : "?" + query));
            data.addProperty("PostParameter", !wx.isEmpty()
                    ? "<xml><appid>" + str(bank, "AppId") + "</appid><partnerid>" + str(bank, "PartnerId")
                    + "</partnerid><prepayid>wx" + r.get("Id").getAsInt() + "</prepayid><noncestr>n" + r.get("Id").getAsInt()
                    + "</noncestr><timestamp>" + System.currentTimeMillis() / 1000 + "</timestamp><sign>S" + r.get("Id").getAsInt()
                    + "</sign></xml>"
                    : bank.get("IsPost").getAsBoolean() ? query : "");
            return data;
        });

        // ---- receivables: "receivables" rows keyed by OrderID (credit orders of the rep's customers), amounts and remark from "orders" ----
        s.on("Sale/Financial.ashx#GetReceivableList", c -> {
            String orderId = str(c.params, "OrderId"), trueName = str(c.params, "TrueName");
            String company = str(c.params, "CompanyName"), receipts = str(c.params, "IsReceipts");
            String begin = str(c.params, "BeginTime"), end = str(c.params, "EndTime");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : receivables(s, c)) {
                if (r.get("OrderID").getAsString().contains(orderId) && r.get("CTrueName").getAsString().contains(trueName)
                        && r.get("CCompany").getAsString().contains(company) && inDates(r.get("Zqdate").getAsString(), begin, end)
                        && (receipts.isEmpty() || receipts.equals("-1") || r.get("IsReceipts").getAsString().equals(receipts))) {
                    list.add(r);
                }
            }
            return page(list, c.params);
        });
        s.on("Sale/Financial.ashx#GetReceivableById", c -> receivable(s, c, str(c.params, "OrderId")));
        s.on("Sale/Financial.ashx#UpdateReceivable", c -> {
            receivable(s, c, str(c.params, "OrderID"));
            JsonObject row = s.find("receivables", "OrderID", str(c.params, "OrderID"));
            int state = c.params.get("State").getAsInt();
            if (row.get("IsReceipts").getAsInt() == state) {
                return result(0, state == 1 ? "该订单已收款" : "该订单尚未收款");
            }
            row.addProperty("IsReceipts", state);
            s.find("orders", "OrderId", row.get("OrderID").getAsString()).addProperty("YwRemark", str(c.params, "Remark"));
            return result(1, state == 1 ? "收款成功" : "撤销收款成功");
        });

        // ---- transfer records: company accounts "transferBanks", records "transfers" ----
        s.on("Sale/Financial.ashx#GetTransferBank", c -> s.table("transferBanks"));
        s.on("Sale/Financial.ashx#GetTransferHistory", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : newestFirst(s.rows("transfers", "YwUserId", rep(c)), "SendTime")) {
                if (t.get("CbAdd").getAsInt() == 1) {
                    // An account the company has since closed comes back without GetNo.
                    JsonObject h = StandInServer.pick(t, "Geter", "GetBank", "Sender", "SendNo", "SendBank", "ZdUserId", "SendType");
                    h.add("GetNo", s.find("transferBanks", "GetNo", t.get("GetNo").getAsString()) == null ? null : t.get("GetNo"));
                    h.addProperty("SendTypeStr", sendType(t));
                    terminal(s, t, h);
                    list.add(h);
                }
            }
            return list;
        });
        s.on("Sale/Financial.ashx#GetTransferList", c -> {
            List<JsonObject> list;
            if (c.params.has("Id")) {
                list = new ArrayList<>();
                list.add(own(s, "transfers", "Id", str(c.params, "Id"), c, "未找到该打款信息"));
            } else {
                String status = str(c.params, "Status");
                list = page(filter(newestFirst(s.rows("transfers", "YwUserId", rep(c)), "SendTime"), t ->
                        status.isEmpty() || (t.get("Status").getAsInt() == 0) == status.equals("0")), c.params);
            }
            JsonArray out = new JsonArray();
            for (JsonObject t : list) {
                JsonObject o = StandInServer.pick(t, "Id", "Status", "GetNo", "Geter", "GetBank", "Sender", "SendNo", "SendBank",
                        "Money", "SerialNumber", "SendTime", "ZdUserId", "Remark", "TransferImage", "StampsImage");
                o.addProperty("SendType", sendType(t));
                terminal(s, t, o);
                out.add(o);
            }
            return out;
        });
        s.on("Sale/Financial.ashx#AddTransfer", c -> {
            JsonObject p = c.params;
            JsonObject t;
            if (p.has("Id")) {
                t = own(s, "transfers", "Id", str(p, "Id"), c, "未找到该打款信息");
                if (t.get("Status").getAsInt() != 0) {
                    return result(0, "该打款信息已审核，不能修改");
                }
            } else {
                t = new JsonObject();
                t.addProperty("Id", s.nextId("transfers", "Id", 1));
                t.add("YwUserId", rep(c));
                t.addProperty("Status", 0);
            }
            JsonObject bank = s.find("transferBanks", "GetNo", str(p, "GetNo"));
            if (bank == null) {
                return result(0, "收款账号不存在");
            }
            BigDecimal money = amount(str(p, "Money"), false);
            for (String k : new String[]{"CbAdd", "GetNo", "Sender", "SendBank", "ZdUserId", "SendType", "SendNo", "SerialNumber", "Remark"}) {
                t.add(k, p.get(k));
            }
            t.add("Geter", bank.get("Geter"));
            t.add("GetBank", bank.get("GetBank"));
            t.addProperty("Money", money.doubleValue());
            t.addProperty("SendTime", str(p, "SendTime").trim());
            for (String image : new String[]{"TransferImage", "StampsImage"}) {
                if (c.files.containsKey(image)) {
                    t.addProperty(image, s.keepFile(c.files.get(image)));
                } else if (!t.has(image)) {
                    t.add(image, null);
                }
            }
            if (!p.has("Id")) {
                s.table("transfers").add(t);
            }
            return result(1, p.has("Id") ? "修改成功" : "提交成功");
        });
        s.on("Sale/Financial.ashx#DeleteTransfer", c -> {
            JsonObject t = own(s, "transfers", "Id", str(c.params, "Id"), c, "未找到该打款信息");
            if (t.get("Status").getAsInt() != 0) {
                return result(0, "该打款信息已审核，不能删除");
            }
            s.table("transfers").remove(t);
            return result(1, "删除成功");
        });
    }

    private static JsonElement rep(StandInServer.Call c) {
        return c.session.user.get("YwUserId");
    }

    /** The row of table whose key has value and belongs to the calling rep. */
    private static JsonObject own(StandInServer s, String table, String key, String value, StandInServer.Call c, String missing) throws Reply {
        JsonObject row = s.find(table, key, value);
        if (row == null || !row.get("YwUserId").equals(rep(c))) {
            throw new Reply(1, missing);
        }
        return row;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey) {
        rows.sort(Comparator.comparing((JsonObject r) -> r.get(timeKey).getAsString()).reversed());
        return rows;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        rows.removeIf(keep.negate());
        return rows;
    }

    /** Whether a "yyyy-MM-dd[ ...]" time lies within yyyyMMdd bounds ("" = open). */
    private static boolean inDates(String time, String begin, String end) {
        String day = time.length() < 10 ? "" : time.substring(0, 10).replace("-", "");
        return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static JsonArray fundList(List<JsonObject> funds) {
        JsonArray list = new JsonArray();
        for (JsonObject f : funds) {
            JsonObject o = StandInServer.pick(f, "Time", "Money", "OrderId");
            o.addProperty("FinanceTypeName", FUND_TYPES[f.get("Type").getAsInt()]);
            list.add(o);
        }
        return list;
    }

    private static JsonArray pointList(List<JsonObject> points) {
        JsonArray list = new JsonArray();
        for (JsonObject p : points) {
            list.add(StandInServer.pick(p, "Id", "Points", "CurrentPoint", "PointType", "PointTime"));
        }
        return list;
    }

    /** The rep's balance: the sum of the rep's fund records. */
    static double balance(StandInServer s, JsonElement ywUserId) {
        double balance = 0;
        for (JsonObject f : s.rows("funds", "YwUserId", ywUserId.getAsString())) {
            balance += f.get("Money").getAsDouble();
        }
        return money(balance);
    }

    /** Books an order paid from the rep's balance as a 交易 record. */
    static void pay(StandInServer s, JsonElement ywUserId, double amount, String orderId) {
        JsonObject f = new JsonObject();
        f.addProperty("Id", s.nextId("funds", "Id", 1));
        f.add("YwUserId", ywUserId);
        f.addProperty("Type", 1);
        f.addProperty("Time", LocalDateTime.now().format(TIME));
        f.addProperty("Money", money(-amount));
        f.addProperty("OrderId", orderId);
        f.addProperty("Person", "系统");
        s.table("funds").add(f);
    }

    /** A positive amount of money with two decimals; an empty one counts as 0 where allowed. */
    private static BigDecimal amount(String text, boolean emptyIsZero) throws Reply {
        try {
            BigDecimal v = text.isEmpty() && emptyIsZero ? BigDecimal.ZERO : new BigDecimal(text.trim());
            if (v.signum() < 0 || (!emptyIsZero && v.signum() == 0)) {
                throw new NumberFormatException();
            }
            return v.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Reply(1, "金额格式不正确");
        }
    }

    private static JsonObject bank(StandInServer s, StandInServer.Call c) throws Reply {
        JsonObject bank = s.find("rechargeBanks", "BankId", str(c.params, "BankId"));
        if (bank == null) {
            throw new Reply(1, "请选择充值银行");
        }
        return bank;
    }

    private static BigDecimal fee(JsonObject bank, BigDecimal amount) {
        return amount.multiply(bank.get("Rate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    /** The rep's receivables joined with their orders (amounts, payment, the rep's remark) and customers, as the beans read them. */
    private static List<JsonObject> receivables(StandInServer s, StandInServer.Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("receivables")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject order = s.find("orders", "OrderId", r.get("OrderID").getAsString());
            JsonObject cu = order == null ? null : s.find("customers", "UserId", order.get("UserId").getAsString());
            if (cu == null || !cu.get("YwUserId").equals(rep(c))) {
                continue;
            }
            JsonObject o = StandInServer.pick(r, "OrderID", "Zqdate", "IsReceipts");
            BigDecimal amount = order.get("Amount").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
            BigDecimal logFee = order.get("Postage").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
            o.addProperty("Amount", amount.toPlainString());
            o.addProperty("LogFee", logFee.toPlainString());
            o.addProperty("BillAmount", amount.add(logFee).toPlainString());
            o.addProperty("PayFlag", "已支付".equals(str(order, "PayStatus")) ? 1 : 0);
            o.addProperty("YwRemark", str(order, "YwRemark"));
            o.add("CUserID", cu.get("UserId"));
            o.add("CUserName", cu.get("UserName"));
            o.add("CTrueName", cu.get("TrueName"));
            o.add("CCompany", cu.get("Company"));
            o.add("Cmobile", cu.get("Mobile"));
            o.addProperty("CPhone", str(cu, "Phone"));
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject r) -> r.get("OrderID").getAsString()).reversed());
        return list;
    }

    private static JsonObject receivable(StandInServer s, StandInServer.Call c, String orderId) throws Reply {
        for (JsonObject r : receivables(s, c)) {
            if (r.get("OrderID").getAsString().equals(orderId)) {
                return r;
            }
        }
        throw new Reply(1, "未找到该应收账款");
    }

    private static String sendType(JsonObject t) {
        return t.get("SendType").getAsInt() == 1 ? "终端" : "业务员";
    }

    /** Adds the terminal customer's ZdUserName and ZdCompany (nulls for a salesman's transfer). */
    private static void terminal(StandInServer s, JsonObject t, JsonObject out) {
        JsonObject cu = t.get("SendType").getAsInt() == 1 ? s.find("customers", "UserId", t.get("ZdUserId").getAsString()) : null;
        out.add("ZdUserName", cu == null ? null : cu.get("TrueName"));
        out.add("ZdCompany", cu == null ? null : cu.get("Company"));
    }
}
