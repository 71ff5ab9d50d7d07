// Stand-in for the app's backend: the rep's orders (list, detail and actions, merge), sending (stock lock, pay, cancel), shipments and customers' addresses.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.intOf;
import static standin.StandInServer.message;
import static standin.StandInServer.money;
import static standin.StandInServer.num;
import static standin.StandInServer.page;
import static standin.StandInServer.result;
import static standin.StandInServer.str;
import static standin.StandInServer.success;

/*
 * Row shape of table "orders" (one row per order; Cart.ashx CreateOrder inserts rows of this same shape):
 *   {"OrderId": int, "UserId": int (the customer, a row of "customers"; the order is the rep's whose YwUserId that customer has),
 *    "UserName": customer's name, "Company", "Supplier", "BuyTime": "yyyy-MM-dd HH:mm:ss",
 *    "OrderStatus": a Name of "orderStatuses" ("新订单" when placed), "PayStatus": a Name of "payStatuses" ("未支付"),
 *    "Amount": goods total, "Postage", "DiscountAmount", "PayAmount", "ReturnAmount": numbers,
 *    "Profit", "PurchaseCost": strings, "Remark": the customer's, "YwRemark": the rep's, "LogisticId": int, "LogisticName",
 *    "Contacter", "Mobile", "Email", "Address", "ZipCode", "Dzfp": [invoice url], "ExpressNumberList": [tracking no.],
 *    "Lines": [{"OrderDetaiId": int, "DrugId": str, "Ypmc", "Price": unit price, "Sl": int}]}
 * A missing key reads as empty or 0; a line's other drug keys come from "drugs". The buttons an order offers follow from
 * its OrderStatus and PayStatus (flags()). Actions add "Receipt" (collection request), "Cause"/"CancelRemark" (void),
 * "HandleRemark", "QdTypeId", "Delivery" (what SendOrder sent) and "MergedInto".
 */
final class Order {
    private static final String NEW = "新订单", HANDLING = "处理中", SENT = "已发货", VOID = "已作废";
    private static final String UNPAID = "未支付", PAID = "已支付", REFUNDED = "已退款";
    private static final String LOCKED = "已锁定库存";

    private Order() {
    }

    static void register(StandInServer s) {
        // ---- Order.ashx: list, filters, detail ----
        s.on("Sale/Order.ashx#GetOrderList", c -> {
            JsonObject p = c.params;
            int page = Math.max(1, intOf(p, "Page", 1)), size = intOf(p, "PageSize", 10);
            int status = intOf(p, "OrderStatus", -1), user = intOf(p, "UserId", 0), pay = intOf(p, "PayStatus", -1);
            String id = str(p, "OrderId"), begin = str(p, "BeginDate"), end = str(p, "EndDate");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : mine(s, c)) {
                String day = str(o, "BuyTime").replace("-", "");
                day = day.length() >= 8 ? day.substring(0, 8) : day;
                if ((status == -1 || status == statusId(s, o)) && (user <= 0 || user == intOf(o, "UserId", 0))
                        && (pay == -1 || pay == vocabId(s, "payStatuses", str(o, "PayStatus")))
                        && (id.isEmpty() || id.equals(str(o, "OrderId")))
                        && (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                    found.add(o);
                }
            }
            found.sort((a, b) -> Integer.compare(intOf(b, "OrderId", 0), intOf(a, "OrderId", 0)));
            JsonArray list = new JsonArray();
            for (JsonObject o : page(found, p)) {
                JsonObject row = StandInServer.pick(o, "OrderId", "BuyTime", "Company", "UserName", "OrderStatus", "Amount", "Postage");
                row.addProperty("OrderStatusColor", color(s, o));
                row.addProperty("Count", lines(o).size());
                row.addProperty("IsCanMerge", String.valueOf(NEW.equals(str(o, "OrderStatus"))));
                JsonArray details = new JsonArray();
                for (JsonObject l : lines(s, o)) {
                    details.add(StandInServer.pick(l, "Ypmc", "Image"));
                }
                row.add("Details", details);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("PageSize", size);
            data.addProperty("CurrentPage", page);
            data.addProperty("Count", found.size());
            data.add("List", list);
            return data;
        });
        s.on("Sale/Order.ashx#GetPayStatus", c -> vocab(s, "payStatuses", "PayStatusList"));
        s.on("Sale/Order.ashx#GetPayOrderStatus", c -> vocab(s, "orderStatuses", "PayOrderStatusList"));
        s.on("Sale/Order.ashx#GetIsReceipts", c -> vocab(s, "receiptStatuses", "PayOrderStatusList"));
        s.on("Sale/Order.ashx#GetCustomerList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject cu : s.rows("customers", "YwUserId", c.session.user.get("YwUserId").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("Id", cu.get("UserId"));
                o.add("Name", cu.get("TrueName"));
                o.add("CompanyName", cu.get("Company"));
                list.add(o);
            }
            return list;
        });
        s.on("Sale/Order.ashx#GetTrueNameList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject cu : s.rows("customers", "YwUserId", c.session.user.get("YwUserId").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("Id", cu.get("UserId"));
                o.add("Name", cu.get("TrueName"));
                list.add(o);
            }
            return list;
        });
        s.on("Sale/Order.ashx#GetOrderDetail", c -> {
            JsonObject o = order(s, c, "OrderId");
            JsonObject f = flags(s, o);
            JsonObject info = StandInServer.pick(o, "OrderId", "Supplier", "BuyTime", "OrderStatus", "Amount", "DiscountAmount", "Postage",
                    "PayAmount", "ReturnAmount", "PayStatus", "Profit", "PurchaseCost", "Remark", "YwRemark", "LogisticName", "Dzfp", "ExpressNumberList");
            info.addProperty("OrderStatusColor", color(s, o));
            for (String k : new String[]{"IsCanCancel", "ChuliShow", "FaSongShow"}) {
                info.add(k, f.get(k));
            }
            JsonObject contacter = StandInServer.pick(o, "Address", "Contacter", "Mobile", "Email", "ZipCode", "Remark", "YwRemark");
            contacter.add("Comnapy", o.get("Company"));
            JsonArray list = new JsonArray();
            for (JsonObject l : lines(s, o)) {
                list.add(StandInServer.pick(l, "Image", "Ypmc"));
            }
            JsonObject data = new JsonObject();
            data.add("OrderInfo", info);
            data.add("ContacterInfo", contacter);
            data.add("List", list);
            data.addProperty("Count", list.size());
            for (String k : new String[]{"WlfBtnShow", "WlShow", "IsReturnMoney", "SkBtnShow"}) {
                data.add(k, f.get(k));
            }
            data.addProperty("ReturnAmount", String.valueOf(money(num(o, "PayAmount"))));
            data.addProperty("IsPayDisPlay", false);
            data.addProperty("NoPayRemark", "");
            return data;
        });
        s.on("Sale/Order.ashx#GetOrderDrugDetails", c -> {
            JsonObject o = order(s, c, "OrderId");
            JsonArray list = new JsonArray();
            for (JsonObject l : lines(s, o)) {
                JsonObject d = StandInServer.pick(l, "Ypmc", "Cdmc", "Gg", "Sl", "Dw", "Image", "Ph", "Yxq", "Price", "Zzssl");
                d.add("Dj", l.get("Price"));
                d.addProperty("Ydj", num(l, "Lsj"));
                double ori = num(l, "Dj") > 0 ? num(l, "Dj") : num(l, "Price");
                d.addProperty("OriYPrice", ori);
                d.addProperty("DiscountRate", ori == 0 ? 1 : Math.round(num(l, "Price") / ori * 100) / 100.0);
                String st = str(o, "OrderStatus");
                if (SENT.equals(st) || VOID.equals(st)) {
                    d.addProperty("TradeDesc", SENT.equals(st) ? "" : "订单已作废");
                }
                list.add(d);
            }
            JsonObject data = new JsonObject();
            data.add("List", list);
            return data;
        });
        s.on("Sale/ReceiptInfo.ashx#GetOrderReceiptInfo", c -> {
            JsonObject o = order(s, c, "orderId");
            JsonObject cu = customer(s, o);
            JsonObject data = new JsonObject();
            boolean save = flags(s, o).get("SkBtnShow").getAsBoolean();
            data.addProperty("IsSaveShow", save);
            data.addProperty("OrderAmount", money(num(o, "Amount") + num(o, "Postage")));
            data.addProperty("AccountName", cu == null ? str(o, "UserName") : str(cu, "TrueName"));
            data.addProperty("CompanyName", str(o, "Company"));
            data.addProperty("OrderInfo", "订单号：" + str(o, "OrderId") + "，订单金额：" + money(num(o, "Amount") + num(o, "Postage")));
            data.addProperty("Tips", o.has("Receipt") ? "该订单已提交收款申请" : "该订单当前不能申请收款");
            return data;
        });

        // ---- Order.ashx / ReceiptInfo.ashx / HandleOrder.ashx: changes from the detail screen ----
        s.on("Sale/Order.ashx#EditRemark", c -> {
            JsonObject o = order(s, c, "OrderId");
            o.addProperty("YwRemark", str(c.params, "Remark"));
            return result(1, "备注修改成功");
        });
        s.on("Sale/Order.ashx#CancelOrder", c -> {
            JsonObject o = order(s, c, "OrderId");
            if (!flags(s, o).get("IsCanCancel").getAsBoolean()) {
                return result(0, "该订单不能作废");
            }
            o.addProperty("OrderStatus", VOID);
            o.addProperty("Cause", str(c.params, "Cause"));
            o.addProperty("CancelRemark", str(c.params, "Remark"));
            return result(1, "作废成功");
        });
        s.on("Sale/HandleOrder.ashx#RequestHandeOrder", c -> {
            JsonObject o = order(s, c, "OrderId");
            boolean ok = flags(s, o).get("ChuliShow").getAsBoolean();
            if (ok) {
                o.addProperty("OrderStatus", HANDLING);
                o.addProperty("HandleRemark", str(c.params, "remark"));
            }
            return success(ok, ok ? "已请求处理" : "该订单不能请求处理");
        });
        s.on("Sale/Order.ashx#ChangeLogistic", c -> {
            JsonObject o = order(s, c, "OrderId");
            JsonObject log = s.find("logistics", "LogisticId", str(c.params, "LogisticId"));
            JsonObject data = new JsonObject();
            if (log == null) {
                data.addProperty("Code", 1);
                data.addProperty("Msg", "物流公司不存在");
            } else {
                o.add("LogisticId", log.get("LogisticId"));
                o.add("LogisticName", log.get("CompanyName"));
                data.addProperty("Code", 0);
                data.addProperty("Msg", "物流公司已改为" + str(log, "CompanyName"));
            }
            return data;
        });
        s.on("Sale/Order.ashx#UpdateOrederLogFee", c -> {
            JsonObject o = order(s, c, "OrderId");
            int fee = intOf(c.params, "OrderLogFee", -1);
            if (fee < 0 || !flags(s, o).get("WlfBtnShow").getAsBoolean()) {
                return result(0, "物流费修改失败");
            }
            o.addProperty("Postage", fee);
            return result(1, "物流费已修改为" + fee + "元");
        });
        s.on("Sale/ReceiptInfo.ashx#SetRefundInfo", c -> {
            JsonObject o = order(s, c, "orderId");
            if (!flags(s, o).get("IsReturnMoney").getAsBoolean()) {
                return result(0, "该订单不能退款");
            }
            o.addProperty("ReturnAmount", Double.parseDouble(str(c.params, "ReturnAmount")));
            o.addProperty("PayStatus", REFUNDED);
            return result(1, "退款成功");
        });
        s.on("Sale/ReceiptInfo.ashx#SetOrderReceiptInfo", c -> {
            JsonObject o = order(s, c, "orderId");
            if (!flags(s, o).get("SkBtnShow").getAsBoolean()) {
                return result(0, "该订单不能申请收款");
            }
            JsonObject receipt = new JsonObject();
            receipt.addProperty("OrderAmount", Double.parseDouble(str(c.params, "OrderAmount")));
            receipt.addProperty("Remark", str(c.params, "Remark"));
            o.add("Receipt", receipt);
            return result(1, "收款申请已提交");
        });
        s.on("Sale/Order.ashx#GetShipmentInfo", c -> {
            JsonObject ship = s.find("shipments", "ShipmentId", str(c.params, "ShipmentId"));
            JsonObject data = new JsonObject();
            data.addProperty("ShipmentId", str(c.params, "ShipmentId"));
            data.addProperty("Shipmentname", ship == null ? "" : str(ship, "Shipmentname"));
            data.addProperty("Message", ship == null ? "暂无该运单的物流信息" : "");
            data.add("List", ship == null ? new JsonArray() : ship.get("List"));
            return data;
        });

        // ---- HandleOrder.ashx / Order.ashx: sending an order ----
        s.on("Sale/HandleOrder.ashx#ShowOrderDetails", c -> sendDetails(s, c, order(s, c, "OrderId")));
        s.on("Sale/HandleOrder.ashx#GetInvoiceInfoNew", c -> {
            JsonObject o = order(s, c, "OrderId");
            JsonObject title = s.find("invoiceTitles", "UserId", str(o, "UserId"));
            JsonObject data = new JsonObject();
            data.addProperty("IsHasInvoice", title != null);
            data.addProperty("InvoiceMsg", title == null ? "该客户没有开票资料，不能开具发票" : "");
            JsonArray kinds = new JsonArray(), companies = new JsonArray(), types = new JsonArray();
            String[] kindNames = {"无发票", "有发票"}, typeNames = {"普票", "增值税"};
            for (int i = 0; title != null && i < 2; i++) {
                JsonObject k = new JsonObject();
                k.addProperty("InvoiceId", i);
                k.addProperty("Name", kindNames[i]);
                k.addProperty("IsDefault", intOf(title, "InvoiceId", 0) == i);
                kinds.add(k);
                JsonObject co = new JsonObject();
                co.addProperty("InvoiceId", i);
                co.add("CompanyName", title.get("CompanyName"));
                companies.add(co);
                JsonObject t = new JsonObject();
                t.addProperty("InvoiceTypeId", i);
                t.addProperty("Name", typeNames[i]);
                t.addProperty("IsDefault", intOf(title, "InvoiceTypeId", 0) == i);
                types.add(t);
            }
            data.add("InvoiceS", kinds);
            data.add("InvoiceCompany", companies);
            data.add("InvoiceType", types);
            return data;
        });
        s.on("Sale/Order.ashx#GetDeliveryInfo", c -> {
            JsonObject o = order(s, c, "OrderId");
            JsonObject rep = c.session.user;
            JsonObject data = new JsonObject();
            data.addProperty("IsShow", true);
            data.add("YwTrueName", rep.get("TrueName"));
            data.add("YwMobile", rep.get("Mobile"));
            data.add("YwAddress", rep.get("Address"));
            JsonObject mr = null;
            for (JsonObject a : s.rows("addresses", "UserId", str(o, "UserId"))) {
                mr = intOf(a, "IsMr", 0) == 1 ? a : mr;
            }
            data.addProperty("CTrueName", mr == null ? str(o, "Contacter") : str(mr, "TrueName"));
            data.addProperty("CMobile", mr == null ? str(o, "Mobile") : str(mr, "Mobile"));
            data.addProperty("CAddress", mr == null ? str(o, "Address") : fullAddress(mr));
            return data;
        });
        s.on("Sale/HandleOrder.ashx#GetQdType", c -> {
            order(s, c, "OrderId");
            JsonObject data = new JsonObject();
            data.addProperty("isDisPaly", s.table("qdTypes").size() > 0);
            data.add("QdTypeList", s.table("qdTypes"));
            return data;
        });
        s.on("Sale/HandleOrder.ashx#UpdateSl", c -> {
            int sl = intOf(c.params, "Sl", 0);
            for (JsonObject o : mine(s, c)) {
                for (JsonObject l : lines(o)) {
                    if (intOf(l, "OrderDetaiId", 0) == intOf(c.params, "OrderDetaiId", -1) && str(l, "DrugId").equals(str(c.params, "DrugId"))) {
                        JsonObject data = new JsonObject();
                        if (sl <= 0 || !flags(s, o).get("FaSongShow").getAsBoolean()) {
                            data.addProperty("IsSuccess", false);
                            data.addProperty("Message", "数量修改失败");
                            return data;
                        }
                        l.addProperty("Sl", sl);
                        total(o);
                        data.addProperty("IsSuccess", true);
                        data.addProperty("Message", "修改数量成功");
                        data.addProperty("remark", stockRemark(s, l));
                        return data;
                    }
                }
            }
            throw new StandInServer.Reply(1, "订单明细不存在");
        });
        s.on("Sale/HandleOrder.ashx#ChangePhShowDrug", c -> {
            JsonObject o = order(s, c, "OrderId");
            JsonObject line = lineById(o, intOf(c.params, "OrderDetaiId", 0));
            JsonArray list = new JsonArray();
            JsonObject now = line == null ? null : s.find("drugs", "DrugId", str(line, "DrugId"));
            for (JsonObject d : now == null ? new ArrayList<JsonObject>() : s.rows("drugs", "Ypmc", str(now, "Ypmc"))) {
                if (!d.equals(now)) {
                    list.add(StandInServer.pick(d, "DrugId", "Ypmc", "Cdmc", "Gg", "Ph", "Bz", "Zbz", "Ck", "Dj", "Pzwh", "KcSl", "Lsj", "Image", "Yxq"));
                }
            }
            JsonArray send = new JsonArray();
            for (JsonObject l : lines(o)) {
                JsonObject d = StandInServer.pick(l, "DrugId", "OrderDetaiId", "Sl");
                d.addProperty("Price", (int) num(l, "Price"));
                send.add(d);
            }
            JsonObject data = new JsonObject();
            data.add("List", list);
            data.add("SendOrderDetailsList", send);
            return data;
        });
        s.on("Sale/HandleOrder.ashx#ChangePhSearchDrug", c -> {
            JsonObject o = order(s, c, "OrderId");
            JsonObject drug = s.find("drugs", "DrugId", str(c.params, "DrugId"));
            if (drug == null) {
                throw new StandInServer.Reply(1, "药品不存在");
            }
            applySl(o, c.params);
            for (JsonObject l : lines(o)) {
                if (str(l, "DrugId").equals(str(c.params, "YDrugId"))) {
                    for (String k : new ArrayList<>(l.keySet())) {
                        if (!k.equals("OrderDetaiId") && !k.equals("Sl")) {
                            l.remove(k);
                        }
                    }
                    l.add("DrugId", drug.get("DrugId"));
                    l.add("Ypmc", drug.get("Ypmc"));
                    l.add("Price", drug.get("Dj"));
                    break;
                }
            }
            total(o);
            return sendDetails(s, c, o);
        });
        s.on("Sale/HandleOrder.ashx#SendOrder", c -> {
            JsonObject o = order(s, c, "OrderId");
            applySl(o, c.params);
            total(o);
            JsonObject data = new JsonObject();
            StringBuilder lacking = new StringBuilder();
            for (JsonObject l : lines(s, o)) {
                lacking.append(intOf(l, "KcSl", 0) < intOf(l, "Sl", 0) ? str(l, "Ypmc") + " " : "");
            }
            if (!flags(s, o).get("FaSongShow").getAsBoolean() || lacking.length() > 0) {
                data.addProperty("IsSendOrder", false);
                data.addProperty("IsHasErrorInfo", lacking.length() > 0);
                data.addProperty("Message", lacking.length() > 0 ? lacking + "库存不足，不能发送" : "该订单不能发送");
                return data;
            }
            JsonObject erp = new JsonObject();
            erp.addProperty("ErpOrderId", s.nextId("erpOrders", "ErpOrderId", 80001));
            erp.add("OrderId", o.get("OrderId"));
            erp.addProperty("State", "锁定中");
            erp.addProperty("IsNeedInvoice", bool(c.params, "IsNeedInvoice"));
            erp.addProperty("InvoiceId", intOf(c.params, "InvoiceId", 0));
            erp.addProperty("InvoiceTypeId", intOf(c.params, "InvoiceTypeId", 0));
            erp.addProperty("CompanyName", str(c.params, "CompanyName"));
            s.table("erpOrders").add(erp);
            JsonObject delivery = StandInServer.pick(c.params, "QdTypeId", "HptxId", "Address", "Mobile", "UserName", "Remark");
            delivery.add("ErpOrderId", erp.get("ErpOrderId"));
            o.add("Delivery", delivery);
            if (c.params.has("QdTypeId")) {
                o.add("QdTypeId", c.params.get("QdTypeId"));
            }
            JsonObject lock = lockData(s, c, o, erp);
            lock.addProperty("IsSendOrder", true);
            lock.addProperty("IsHasErrorInfo", false);
            return lock;
        });
        s.on("Sale/HandleOrder.ashx#RefreshSendOrder", c -> {
            JsonObject erp = erp(s, c);
            JsonObject o = s.find("orders", "OrderId", str(erp, "OrderId"));
            boolean enough = true;
            for (JsonObject l : lines(s, o)) {
                enough &= intOf(l, "KcSl", 0) >= intOf(l, "Sl", 0);
            }
            if (enough && "锁定中".equals(str(erp, "State"))) {
                erp.addProperty("State", LOCKED);
            }
            JsonObject data = lockData(s, c, o, erp);
            data.addProperty("isContinue", enough && !"已取消".equals(str(erp, "State")));
            data.addProperty("Message", enough ? "" : "库存不足，锁定失败");
            data.addProperty("OrderId", str(o, "OrderId"));
            return data;
        });
        s.on("Sale/HandleOrder.ashx#DealOrder", c -> {
            JsonObject erp = erp(s, c);
            JsonObject o = s.find("orders", "OrderId", str(erp, "OrderId"));
            JsonObject rep = c.session.user;
            double amount = num(o, "Amount") + num(o, "Postage");
            if (!LOCKED.equals(str(erp, "State"))) {
                return success(false, "库存尚未锁定");
            }
            if (Finance.balance(s, rep.get("YwUserId")) < amount) {
                return success(false, "账户余额不足");
            }
            Finance.pay(s, rep.get("YwUserId"), amount, str(o, "OrderId"));
            for (JsonObject l : lines(o)) {
                JsonObject drug = s.find("drugs", "DrugId", str(l, "DrugId"));
                if (drug != null) {
                    drug.addProperty("KcSl", intOf(drug, "KcSl", 0) - intOf(l, "Sl", 0));
                }
            }
            erp.addProperty("State", "已成交");
            o.addProperty("OrderStatus", SENT);
            o.addProperty("PayStatus", PAID);
            o.addProperty("PayAmount", amount);
            return success(true, "成交成功");
        });
        s.on("Sale/HandleOrder.ashx#CancelSendOrder", c -> {
            JsonObject erp = erp(s, c);
            if ("已成交".equals(str(erp, "State"))) {
                return success(false, "该发货单已成交，不能取消");
            }
            erp.addProperty("State", "已取消");
            return success(true, "已取消发送");
        });

        // ---- Order.ashx MergeOrder ----
        s.on("Sale/Order.ashx#MergeOrder", c -> {
            List<JsonObject> picked = new ArrayList<>();
            for (JsonElement id : c.params.getAsJsonArray("OrderIdArray")) {
                for (JsonObject o : mine(s, c)) {
                    if (str(o, "OrderId").equals(id.getAsString())) {
                        picked.add(o);
                    }
                }
            }
            if (picked.size() < 2) {
                return result(0, "请至少选择两个订单");
            }
            for (JsonObject o : picked) {
                if (!NEW.equals(str(o, "OrderStatus")) || !str(o, "UserId").equals(str(picked.get(0), "UserId"))) {
                    return result(0, "只能合并同一终端客户的新订单");
                }
            }
            JsonObject merged = picked.get(0).deepCopy();
            int id = s.nextId("orders", "OrderId", 1);
            merged.addProperty("OrderId", id);
            merged.addProperty("BuyTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            merged.addProperty("YwRemark", "");
            JsonArray all = new JsonArray();
            int line = lastLineId(s);
            double postage = 0;
            for (JsonObject o : picked) {
                for (JsonObject l : lines(o)) {
                    JsonObject copy = l.deepCopy();
                    copy.addProperty("OrderDetaiId", ++line);
                    all.add(copy);
                }
                postage += num(o, "Postage");
                o.addProperty("OrderStatus", VOID);
                o.addProperty("MergedInto", id);
            }
            merged.add("Lines", all);
            merged.addProperty("Postage", postage);
            total(merged);
            s.table("orders").add(merged);
            return result(1, "合并成功，新订单号：" + id);
        });

        // ---- Customer.ashx: the customer's delivery addresses ----
        s.on("Sale/Customer.ashx#GetCustomersAddress", c -> {
            myCustomer(s, c, str(c.params, "UserId"));
            JsonArray list = new JsonArray();
            for (JsonObject a : s.rows("addresses", "UserId", str(c.params, "UserId"))) {
                list.add(a);
            }
            if (list.size() == 0) {
                throw new StandInServer.Reply(102, "暂无收货地址");
            }
            JsonObject data = new JsonObject();
            data.add("List", list);
            return data;
        });
        StandInServer.Action save = c -> {
            boolean edit = c.params.has("Id");
            JsonObject a = edit ? s.find("addresses", "Id", str(c.params, "Id")) : new JsonObject();
            if (a == null) {
                throw new StandInServer.Reply(1, "收货地址不存在", message("收货地址不存在"));
            }
            String user = edit ? str(a, "UserId") : str(c.params, "UserId");
            myCustomer(s, c, user);
            if (!edit) {
                a.addProperty("Id", s.nextId("addresses", "Id", 1));
                a.addProperty("UserId", Integer.parseInt(user));
                s.table("addresses").add(a);
            }
            for (String k : new String[]{"TrueName", "Mobile", "Province", "City", "Area", "Address"}) {
                a.addProperty(k, str(c.params, k));
            }
            a.addProperty("IsMr", intOf(c.params, "IsMr", 0));
            if (intOf(a, "IsMr", 0) == 1) {
                makeDefault(s, a);
            }
            return message("保存成功");
        };
        s.on("Sale/Customer.ashx#AddCustomerAddress", save);
        s.on("Sale/Customer.ashx#UpdateCustomerAddress", save);
        s.on("Sale/Customer.ashx#DeleteCustomerAddress", c -> {
            JsonObject a = address(s, c);
            s.table("addresses").remove(a);
            return success(true, "删除成功");
        });
        s.on("Sale/Customer.ashx#UpdateMrAddress", c -> {
            makeDefault(s, address(s, c));
            return success(true, "设置成功");
        });
    }

    // ---- orders ----

    /** The rep's orders: those of the customers whose YwUserId is the rep's. */
    private static List<JsonObject> mine(StandInServer s, StandInServer.Call c) {
        String rep = c.session.user.get("YwUserId").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject cu = customer(s, e.getAsJsonObject());
            if (cu != null && str(cu, "YwUserId").equals(rep)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The rep's order named by the parameter key, or a refusal. */
    private static JsonObject order(StandInServer s, StandInServer.Call c, String key) throws StandInServer.Reply {
        for (JsonObject o : mine(s, c)) {
            if (str(o, "OrderId").equals(str(c.params, key))) {
                return o;
            }
        }
        throw new StandInServer.Reply(1, "订单不存在");
    }

    private static JsonObject customer(StandInServer s, JsonObject order) {
        return s.find("customers", "UserId", str(order, "UserId"));
    }

    /** Which buttons and rows the order's state offers. */
    private static JsonObject flags(StandInServer s, JsonObject o) {
        String st = str(o, "OrderStatus"), pay = str(o, "PayStatus");
        boolean open = NEW.equals(st) || HANDLING.equals(st);
        JsonObject f = new JsonObject();
        f.addProperty("IsCanCancel", open);
        f.addProperty("ChuliShow", NEW.equals(st));
        f.addProperty("FaSongShow", open);
        f.addProperty("WlfBtnShow", open);
        f.addProperty("WlShow", SENT.equals(st));
        f.addProperty("IsReturnMoney", VOID.equals(st) && PAID.equals(pay));
        f.addProperty("SkBtnShow", !VOID.equals(st) && !PAID.equals(pay) && !REFUNDED.equals(pay) && !o.has("Receipt"));
        return f;
    }

    private static int statusId(StandInServer s, JsonObject o) {
        return vocabId(s, "orderStatuses", str(o, "OrderStatus"));
    }

    private static int vocabId(StandInServer s, String table, String name) {
        JsonObject v = s.find(table, "Name", name);
        return v == null ? -9 : v.get("Id").getAsInt();
    }

    private static String color(StandInServer s, JsonObject o) {
        JsonObject v = s.find("orderStatuses", "Name", str(o, "OrderStatus"));
        return v != null ? str(v, "Color") : o.has("OrderStatusColor") ? str(o, "OrderStatusColor") : "#999999";
    }

    /** A vocabulary with "全部" (-1) first, under the list key the bean reads. */
    private static JsonObject vocab(StandInServer s, String table, String key) {
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("Id", -1);
        all.addProperty("Name", "全部");
        list.add(all);
        for (JsonElement e : s.table(table)) {
            list.add(StandInServer.pick(e.getAsJsonObject(), "Id", "Name"));
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        return data;
    }

    /** The order's own lines (live rows). */
    private static List<JsonObject> lines(JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        if (o != null && o.has("Lines")) {
            for (JsonElement e : o.getAsJsonArray("Lines")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The order's lines joined with their drugs (copies: the line's keys over the drug's). */
    private static List<JsonObject> lines(StandInServer s, JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : lines(o)) {
            JsonObject drug = s.find("drugs", "DrugId", str(l, "DrugId"));
            JsonObject j = drug == null ? new JsonObject() : drug.deepCopy();
            for (String k : l.keySet()) {
                j.add(k, l.get(k));
            }
            list.add(j);
        }
        return list;
    }

    /** The highest OrderDetaiId of any order: new lines (merged or placed from a cart) are numbered on from it. */
    static int lastLineId(StandInServer s) {
        int line = 0;
        for (JsonElement e : s.table("orders")) {
            for (JsonObject l : lines(e.getAsJsonObject())) {
                line = Math.max(line, intOf(l, "OrderDetaiId", 0));
            }
        }
        return line;
    }

    private static JsonObject lineById(JsonObject o, int id) {
        for (JsonObject l : lines(o)) {
            if (intOf(l, "OrderDetaiId", 0) == id) {
                return l;
            }
        }
        return null;
    }

    /** Takes the quantities the app sends in SendOrderDetails. */
    private static void applySl(JsonObject o, JsonObject params) {
        if (params.has("SendOrderDetails")) {
            for (JsonElement e : params.getAsJsonArray("SendOrderDetails")) {
                JsonObject l = lineById(o, intOf(e.getAsJsonObject(), "OrderDetaiId", 0));
                if (l != null && intOf(e.getAsJsonObject(), "Sl", 0) > 0) {
                    l.addProperty("Sl", intOf(e.getAsJsonObject(), "Sl", 0));
                }
            }
        }
    }

    private static void total(JsonObject o) {
        double sum = 0;
        for (JsonObject l : lines(o)) {
            sum += num(l, "Price") * intOf(l, "Sl", 0);
        }
        o.addProperty("Amount", money(sum));
    }

    private static String stockRemark(StandInServer s, JsonObject line) {
        JsonObject drug = s.find("drugs", "DrugId", str(line, "DrugId"));
        return drug != null && intOf(drug, "KcSl", 0) >= intOf(line, "Sl", 0) ? "" : "库存不足";
    }

    /** ShowOrderDetails' answer (also ChangePhSearchDrug's): whether the order can be sent, and its lines with a stock check. */
    private static JsonObject sendDetails(StandInServer s, StandInServer.Call c, JsonObject o) {
        boolean open = flags(s, o).get("FaSongShow").getAsBoolean();
        JsonArray list = new JsonArray();
        for (JsonObject l : lines(s, o)) {
            JsonObject d = StandInServer.pick(l, "OrderDetaiId", "DrugId", "Ypmc", "Cdmc", "Gg", "Ph", "Yxq", "Dw", "Image", "Price", "Sl");
            d.addProperty("Bz", intOf(l, "Bz", 1));
            d.addProperty("Zbz", intOf(l, "Zbz", 1));
            d.addProperty("Ck", intOf(l, "Ck", 0));
            d.addProperty("YPrice", num(l, "Dj"));
            d.addProperty("XPrice", num(l, "Price"));
            d.addProperty("Je", money(num(l, "Price") * intOf(l, "Sl", 0)));
            d.addProperty("Kcsl", intOf(l, "KcSl", 0));
            String remark = stockRemark(s, l);
            d.addProperty("State", remark.isEmpty() ? 1 : 0);
            d.addProperty("Remark", remark);
            d.addProperty("MinBuyNum", intOf(l, "MinBuyNum", 1));
            list.add(d);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isSendOrder", open);
        data.addProperty("NoSendOrderMessage", open ? "" : "该订单当前不能发送");
        data.addProperty("isShowOrderDetail", list.size() > 0);
        data.addProperty("orderDetailMessage", list.size() > 0 ? "" : "该订单没有药品");
        data.addProperty("YwUserBalance", Finance.balance(s, c.session.user.get("YwUserId")));
        data.addProperty("CUserId", str(o, "UserId"));
        data.add("OrdeDetailsList", list);
        return data;
    }

    private static JsonObject erp(StandInServer s, StandInServer.Call c) throws StandInServer.Reply {
        JsonObject erp = s.find("erpOrders", "ErpOrderId", str(c.params, "ErpOrderId"));
        if (erp == null || orderById(s, c, str(erp, "OrderId")) == null) {
            throw new StandInServer.Reply(1, "发货单不存在");
        }
        return erp;
    }

    private static JsonObject orderById(StandInServer s, StandInServer.Call c, String id) {
        for (JsonObject o : mine(s, c)) {
            if (str(o, "OrderId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** SendOrder's and RefreshSendOrder's view of an ERP order: amounts, balance, invoice choice, lines with their lock state. */
    private static JsonObject lockData(StandInServer s, StandInServer.Call c, JsonObject o, JsonObject erp) {
        boolean locked = LOCKED.equals(str(erp, "State"));
        JsonArray list = new JsonArray();
        for (JsonObject l : lines(s, o)) {
            JsonObject d = StandInServer.pick(l, "DrugId", "Ypmc", "Cdmc", "Gg", "Ph", "Bz", "Price", "Sl", "OrderDetaiId", "Image", "Dw");
            d.addProperty("YPrice", num(l, "Dj"));
            d.addProperty("Je", money(num(l, "Price") * intOf(l, "Sl", 0)));
            d.addProperty("Kcsl", intOf(l, "KcSl", 0));
            d.addProperty("Remark", stockRemark(s, l));
            d.addProperty("State", locked ? LOCKED : str(erp, "State"));
            list.add(d);
        }
        JsonObject data = StandInServer.pick(erp, "ErpOrderId", "IsNeedInvoice", "CompanyName", "InvoiceTypeId", "InvoiceId");
        data.addProperty("IsLock", locked);
        data.addProperty("Message", "");
        data.addProperty("orderAmount", money(num(o, "Amount") + num(o, "Postage")));
        data.addProperty("YwUserBalance", Finance.balance(s, c.session.user.get("YwUserId")));
        data.add("lockOrderDetails", list);
        return data;
    }

    // ---- addresses ----

    private static JsonObject myCustomer(StandInServer s, StandInServer.Call c, String userId) throws StandInServer.Reply {
        JsonObject cu = s.find("customers", "UserId", userId);
        if (cu == null || !str(cu, "YwUserId").equals(c.session.user.get("YwUserId").getAsString())) {
            throw new StandInServer.Reply(1, "客户不存在", message("客户不存在"));
        }
        return cu;
    }

    private static JsonObject address(StandInServer s, StandInServer.Call c) throws StandInServer.Reply {
        JsonObject a = s.find("addresses", "Id", str(c.params, "Id"));
        if (a == null) {
            throw new StandInServer.Reply(1, "收货地址不存在", message("收货地址不存在"));
        }
        myCustomer(s, c, str(a, "UserId"));
        return a;
    }

    private static void makeDefault(StandInServer s, JsonObject a) {
        for (JsonObject other : s.rows("addresses", "UserId", str(a, "UserId"))) {
            other.addProperty("IsMr", other == a ? 1 : 0);
        }
    }

    private static String fullAddress(JsonObject a) {
        return str(a, "Province") + str(a, "City") + str(a, "Area") + str(a, "Address");
    }

    // ---- values ----

    private static boolean bool(JsonObject o, String k) {
        return Boolean.parseBoolean(str(o, k));
    }
}
