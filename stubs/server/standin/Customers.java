// Stand-in for the app's backend: the rep's customers (list, add, edit, activate/close, password, mobile, red packets, small payments, licences, photos, third-party letters).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.StandInServer.data;
import static standin.StandInServer.intOf;
import static standin.StandInServer.money;
import static standin.StandInServer.num;
import static standin.StandInServer.page;
import static standin.StandInServer.str;

final class Customers {
    /** Request keys whose value GetCustomer returns under another key. */
    private static final Map<String, String> KEYS = new HashMap<>();
    /** What GetCustomer shows for a key the customer's row lacks. */
    private static final JsonObject DEFAULTS = StandInServer.GSON.fromJson("{UserName:'',TrueName:'',Gender:0,Mobile:'',Tel:'',"
            + "Email:'',Province:'',City:'',Country:'',Address:'',GroupId:-1,CusPayType:-1,CustomerType:-1,QdTypeId:-1,Company:'',"
            + "Per:1,CkPer:1,Zq:0,Remark:'',ThirdPricePer:1,JxqPricePer:1,BjqxPricePer:1,ThirdDrugPricePer:1,MinFreeShop:0,AvgPostage:0,"
            + "ZyypPricePer:1,HyDsyPricePer:1,HyZyypPricePer:1,IsDownloadElectronicInvoice:0,OnLinePayDis:1,InvoiceType:0,InvoiceManager:0,"
            + "PriceType:'0',Jyxzk:'',JyxzkYxq:'',Yyzz:'',YyzzYxq:'',Gsp:'',GspYxq:'',WtsYxq:'',IDCard:'',SfzYxq:'',YlqxJyBaXkz:'',"
            + "YlqxJyBaXkzYxq:'',YlqxJyXkz:'',YlqxJyXkzYxq:'',SpjyXkz:'',SpjyXkzYxq:'',SfzLt:false,XkzLt:false,YyzzLt:false,"
            + "isShouying:false,updateYyzz:true,updateJyxk:true,updateGsp:true,updateWts:true}", JsonObject.class);
    private static final String[] SLOTS = {"Jyxkz", "Yyzz", "Wts", "Sfz", "YlqxJyBaXkz", "YlqxJyXkz", "SpjyXkz"};
    private static final String[] LONG_TERM = {"XkzLt", "YyzzLt", "SfzLt"};

    static {
        KEYS.put("Jyxkz", "Jyxzk");
        KEYS.put("ThirdDrugPer", "ThirdDrugPricePer");
        KEYS.put("ThirdPer", "ThirdPricePer");
        KEYS.put("JxqPer", "JxqPricePer");
        KEYS.put("BjqxPer", "BjqxPricePer");
        KEYS.put("CuserId", "UserId");
    }

    private Customers() {
    }

    static void register(StandInServer s) {
        s.on("Sale/SelectCustomer.ashx#GetCustomerList", c -> {
            JsonObject p = c.params;
            String q = str(p, "QueryField");
            int locked = intOf(p, "Islocked", -1);
            int type = intOf(p, "CustomerType", -1);
            int group = intOf(p, "GroupId", -1);
            boolean promote = p.has("IsPromote") && p.get("IsPromote").getAsBoolean();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject cu : s.rows("customers", "YwUserId", c.session.user.get("YwUserId").getAsInt())) {
                String text = str(cu, "UserName") + "|" + str(cu, "TrueName") + "|" + str(cu, "Company") + "|" + str(cu, "Mobile");
                boolean active = "激活".equals(str(cu, "Islocked"));
                boolean bought = !s.rows("orders", "CUserId", cu.get("UserId").getAsInt()).isEmpty()
                        || !s.rows("orders", "UserId", cu.get("UserId").getAsInt()).isEmpty();
                if (text.contains(q) && str(cu, "Company").contains(str(p, "CompanyName")) && str(cu, "Mobile").contains(str(p, "Mobile"))
                        && (locked == -1 || active == (locked == 0)) && (type == -1 || bought == (type == 0))
                        && (group <= 0 || intOf(cu, "GroupId", -1) == group)
                        && (!promote || cu.has("IsPromote") && cu.get("IsPromote").getAsBoolean())) {
                    found.add(cu);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject cu : page(found, p)) {
                JsonObject o = StandInServer.pick(cu, "TrueName", "Company", "Islocked", "RegTime", "Ywbalance");
                o.addProperty("UserId", cu.get("UserId").getAsString());
                o.add("CUserName", cu.get("UserName"));
                o.add("MobileNumber", cu.get("Mobile"));
                list.add(o);
            }
            return data("List", list);
        });

        // ---- lookups for the add and edit forms ----
        s.on("Sale/Customer.ashx#GetCustomerGroup", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : s.rows("categories", "YwUserId", c.session.user.get("YwUserId").getAsInt())) {
                JsonObject o = new JsonObject();
                o.add("GroupId", g.get("Id"));
                o.add("GroupName", g.get("Name"));
                list.add(o);
            }
            return data("List", list);
        });
        s.on("Sale/Customer.ashx#GetCustomerType", c -> data("CustomerTypeList", s.table("customerTypes")));
        s.on("Sale/Customer.ashx#GetCusPayType", c -> data("CusPayTypeList", s.table("cusPayTypes")));
        s.on("Sale/Customer.ashx#GetClientTypeList", c -> data("List", s.table("clientTypes")));
        s.on("Sale/Customer.ashx#GetQdType", c -> {
            JsonObject data = data("QdTypeList", s.table("qdTypes"));
            data.addProperty("isDisPaly", true);
            return data;
        });
        s.on("Sale/Customer.ashx#GetProvinceList", c -> data("List", s.table("provinces")));
        s.on("Sale/Customer.ashx#GetCity", c -> data("List", rowsOf(s, "cities", "ProvinceName", str(c.params, "ProvinceName"), "CityId", "CityName")));
        s.on("Sale/Customer.ashx#GetCountry", c -> data("List", rowsOf(s, "countries", "CityName", str(c.params, "CityName"), "CountryId", "CountryName")));

        // ---- one customer ----
        s.on("Sale/Customer.ashx#AddCustomer", c -> {
            JsonObject p = c.params;
            JsonObject data = new JsonObject();
            data.addProperty("CuserId", 0);
            if (!str(p, "Password").equals(str(p, "ConfirmPassword"))) {
                return result(data, false, "两次输入的密码不一致");
            }
            if (s.find("customers", "Mobile", str(p, "Mobile")) != null) {
                return result(data, false, "该手机号已注册");
            }
            int id = 0;
            for (JsonElement e : s.table("customers")) {
                id = Math.max(id, e.getAsJsonObject().get("UserId").getAsInt());
            }
            JsonObject cu = new JsonObject();
            cu.addProperty("UserId", ++id);
            cu.add("YwUserId", c.session.user.get("YwUserId"));
            cu.add("UserName", p.get("Mobile"));
            cu.addProperty("Islocked", "未激活");
            cu.addProperty("Ywbalance", 0);
            cu.addProperty("RegTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            p.remove("ConfirmPassword");
            store(s, cu, p);
            s.table("customers").add(cu);
            data.addProperty("CuserId", id);
            return result(data, true, "添加客户成功");
        });
        s.on("Sale/Customer.ashx#GetCustomer", c -> {
            JsonObject cu = customer(s, c, "CuserId");
            JsonObject data = DEFAULTS.deepCopy();
            for (Map.Entry<String, JsonElement> e : cu.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
            if (cu.has("JyxkzYxq")) {
                data.add("JyxzkYxq", cu.get("JyxkzYxq"));
            }
            data.add("Balance", cu.get("Ywbalance"));
            JsonObject type = s.find("clientTypes", "ClientTypeId", intOf(cu, "ClientTypeId", -1));
            data.addProperty("ClientType", type == null ? "" : type.get("ClientType").getAsString());
            data.remove("Password");
            return data;
        });
        s.on("Sale/Customer.ashx#UpdateCustomer", c -> {
            JsonObject cu = customer(s, c, "CuserId");
            JsonObject p = c.params;
            // -1 stands for "not picked again".
            if (intOf(p, "ClientTypeId", -1) == -1) {
                p.remove("ClientTypeId");
            }
            store(s, cu, p);
            return result(new JsonObject(), true, "修改成功");
        });

        // ---- account actions from the list's rows ----
        s.on("Sale/Customer.ashx#ActivitCusetomer", c -> {
            JsonObject cu = customer(s, c, "CuserId");
            if ("激活".equals(str(cu, "Islocked"))) {
                throw new StandInServer.Reply(1, "该客户已激活");
            }
            cu.addProperty("Islocked", "激活");
            return result(new JsonObject(), true, "激活成功");
        });
        s.on("Sale/Customer.ashx#ResetPassword", c -> {
            customer(s, c, "CuserId").addProperty("Password", "123456");
            return result(new JsonObject(), true, "密码已重置为123456");
        });
        s.on("Sale/Customer.ashx#CloseCustomer", c -> {
            customer(s, c, "CuserId").addProperty("Islocked", "未激活");
            return result(new JsonObject(), true, "帐号已关闭");
        });
        s.on("Sale/Customer.ashx#CheckMobile", c -> {
            customer(s, c, "UserId");
            String mobile = str(c.params, "Mobile");
            if (!mobile.matches("1\\d{10}")) {
                return result(new JsonObject(), false, "手机号格式不正确");
            }
            if (s.find("customers", "Mobile", mobile) != null) {
                return result(new JsonObject(), false, "该手机号已被使用");
            }
            s.sendSmsCode(mobile);
            return result(new JsonObject(), true, "验证码已发送");
        });
        s.on("Sale/Customer.ashx#UpdateMobile", c -> {
            JsonObject cu = customer(s, c, "UserId");
            String mobile = str(c.params, "Mobile");
            String code = s.smsCode(mobile);
            if (code == null || !code.equals(str(c.params, "SmsVerifyCode"))) {
                return result(new JsonObject(), false, "验证码错误");
            }
            cu.addProperty("Mobile", mobile);
            return result(new JsonObject(), true, "手机号修改成功");
        });
        s.on("Sale/Financial.ashx#SendMoney", c -> {
            JsonObject cu = customer(s, c, "UserId");
            double amount = c.params.get("decReBateAmount").getAsDouble();
            if (amount <= 0) {
                throw new StandInServer.Reply(1, "红包金额无效");
            }
            cu.addProperty("Ywbalance", money(num(cu, "Ywbalance") + amount));
            JsonObject data = new JsonObject();
            data.addProperty("Result", true);
            data.addProperty("Message", "红包发放成功");
            return data;
        });
        s.on("Sale/ReceiptInfo.ashx#GetCustomerReceiptInfo", c -> {
            JsonObject cu = customer(s, c, "CUserId");
            JsonObject data = new JsonObject();
            data.add("AccountName", cu.get("UserName"));
            data.add("CompanyName", cu.get("Company"));
            int left = s.db.get("ReceiptMonthlyLimit").getAsInt() - receiptsThisMonth(s, cu);
            data.addProperty("Tips", "本月还可收款" + left + "次");
            data.addProperty("IsSaveShow", left > 0);
            return data;
        });
        s.on("Sale/ReceiptInfo.ashx#SetCustomerReceiptInfo", c -> {
            JsonObject cu = customer(s, c, "CUserId");
            if (receiptsThisMonth(s, cu) >= s.db.get("ReceiptMonthlyLimit").getAsInt()) {
                throw new StandInServer.Reply(1, "当前终端当月小额收款次数已用光");
            }
            JsonObject r = new JsonObject();
            r.add("CUserId", cu.get("UserId"));
            r.add("OrderAmount", c.params.get("OrderAmount"));
            r.add("Remark", c.params.get("Remark"));
            r.addProperty("Time", LocalDate.now().toString());
            s.table("receipts").add(r);
            JsonObject data = new JsonObject();
            data.addProperty("Result", true);
            data.addProperty("Message", "收款信息已提交");
            return data;
        });

        // ---- licence photos and third-party letters ----
        s.on("Sale/Customer.ashx#GetCustomerLicense", c -> {
            JsonObject cu = customer(s, c, "CuserId");
            JsonObject data = new JsonObject();
            for (String slot : SLOTS) {
                JsonObject one = new JsonObject();
                one.addProperty("IsSuccess", true);
                JsonObject photo = null;
                for (JsonObject l : s.rows("licencePhotos", "CuserId", cu.get("UserId").getAsInt())) {
                    photo = slot.equals(str(l, "Slot")) ? l : photo;
                }
                one.addProperty("Url", photo == null ? "" : str(photo, "Url"));
                data.add(slot, one);
            }
            return data;
        });
        s.on("Sale/Customer.ashx#UploadCustomerLicense", c -> {
            JsonObject cu = customer(s, c, "CuserId");
            if (c.files.isEmpty()) {
                throw new StandInServer.Reply(1, "没有收到图片");
            }
            for (Map.Entry<String, StandInServer.Upload> f : c.files.entrySet()) {
                JsonObject photo = new JsonObject();
                photo.add("CuserId", cu.get("UserId"));
                photo.addProperty("Slot", f.getKey());
                photo.addProperty("Url", s.keepFile(f.getValue()));
                s.table("licencePhotos").add(photo);
            }
            return result(new JsonObject(), true, "上传成功");
        });
        s.on("Sale/Customer.ashx#GetThirdCustomerLicense", c -> {
            JsonObject cu = customer(s, c, "CuserId");
            String name = str(c.params, "CompanyName");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject l : s.rows("thirdLicences", "CUserId", cu.get("UserId").getAsInt())) {
                if (str(l, "CompanyName").equals(name)) {
                    found.add(0, l);
                } else if (str(l, "CompanyName").contains(name)) {
                    found.add(l);
                }
            }
            int size = intOf(c.params, "PageSize", 20);
            JsonObject data = data("List", page(found, c.params));
            data.addProperty("PageCount", (found.size() + size - 1) / size);
            return data;
        });
        s.on("Sale/Customer.ashx#UploadThirdCustomerLicense", c -> {
            JsonObject cu = customer(s, c, "CUserId");
            JsonObject letter = null;
            for (JsonObject l : s.rows("thirdLicences", "CUserId", cu.get("UserId").getAsInt())) {
                letter = str(l, "Id").equals(str(c.params, "Id")) ? l : letter;
            }
            StandInServer.Upload file = c.files.get("wts_" + str(c.params, "CompanyCode"));
            if (letter == null || file == null) {
                return result(new JsonObject(), false, letter == null ? "授权委托书不存在" : "没有收到图片");
            }
            letter.addProperty("IsUpload", 1);
            letter.addProperty("ProxyTime", str(c.params, "Yxq").trim());
            letter.addProperty("Url", s.keepFile(file));
            return result(new JsonObject(), true, "上传成功");
        });

        // ---- the rep's promotion QR code (MyBigImageActivity), a PNG of the rep's invitation link ----
        s.onGet("Sale/MakeQRCodeModel.aspx", (session, query) -> {
            if (session == null) {
                return null;
            }
            String link = s.db.get("XcxPath").getAsString() + "?YwUserId=" + session.user.get("YwUserId").getAsString()
                    + "&SubYwUserId=" + session.user.get("SubYwUserId").getAsString();
            return qrCode(link);
        });
    }

    /** A PNG of the QR code that holds link. */
    static StandInServer.Upload qrCode(String link) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StandInServer.Upload("qrcode.png", "image/png", png.toByteArray());
    }

    /** The rep's customer named by the request key, or a refusal. */
    private static JsonObject customer(StandInServer s, StandInServer.Call c, String key) throws StandInServer.Reply {
        JsonObject cu = s.find("customers", "UserId", str(c.params, key));
        if (cu == null || !cu.get("YwUserId").equals(c.session.user.get("YwUserId"))) {
            throw new StandInServer.Reply(1, "客户不存在", result(new JsonObject(), false, "客户不存在"));
        }
        return cu;
    }

    /** Writes each request key into the customer under the key GetCustomer returns; dates as yyyy-MM-dd, long-term flags as booleans. */
    private static void store(StandInServer s, JsonObject cu, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String key = KEYS.getOrDefault(e.getKey(), e.getKey());
            String value = e.getValue().getAsString().trim();
            if (key.equals("UserId")) {
                continue;
            } else if (value.isEmpty() && (key.endsWith("Yxq") || DEFAULTS.has(key) && DEFAULTS.get(key).getAsJsonPrimitive().isNumber())) {
                // not given: GetCustomer shows the default, and no expiry counts for the licence warnings
                cu.remove(key);
            } else if (key.endsWith("Yxq") && value.matches("\\d{8}")) {
                cu.addProperty(key, value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6));
            } else if (java.util.Arrays.asList(LONG_TERM).contains(key)) {
                cu.addProperty(key, "1".equals(value) || "true".equals(value));
            } else if (key.endsWith("Yxq")) {
                cu.addProperty(key, value);
            } else {
                cu.add(key, e.getValue());
            }
        }
    }

    private static int receiptsThisMonth(StandInServer s, JsonObject cu) {
        int n = 0;
        for (JsonObject r : s.rows("receipts", "CUserId", cu.get("UserId").getAsInt())) {
            n += str(r, "Time").startsWith(LocalDate.now().toString().substring(0, 7)) ? 1 : 0;
        }
        return n;
    }

    private static JsonArray rowsOf(StandInServer s, String table, String key, String value, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.rows(table, key, value)) {
            list.add(StandInServer.pick(row, keys));
        }
        return list;
    }

    /** Data of a yes/no action; both spellings of the success key, since the app reads IsSuccess or isSuccess by action. */
    private static JsonObject result(JsonObject data, boolean ok, String message) {
        data.addProperty("IsSuccess", ok);
        data.addProperty("isSuccess", ok);
        data.addProperty("Message", message);
        return data;
    }
}
