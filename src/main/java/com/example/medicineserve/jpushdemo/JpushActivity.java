/*
 * Turns the extra JSON of an opened push notification into a screen launch. ReceiveString parses
 * the text with Gson into a JpushBean and copies every field into static fields and into a
 * PostRequestDb record. It then compares the intent label with fixed labels to choose an activity
 * and the extras it receives. When no screen was started, or no session key exists, the record is
 * saved so HomeActivity can replay it. All state is static and is overwritten by each call.
 */
package com.example.medicineserve.jpushdemo;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.medicineserve.bean.JpushBean;
import com.example.medicineserve.db.PostRequestDb;
import com.example.medicineserve.model.account.activity.CallInformationActivity;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.client.activity.FindingsOfAudit;
import com.example.medicineserve.model.information.activity.NoticeInfoDetailsActivity;
import com.example.medicineserve.model.order.activity.JpushWebviewActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.LogCatUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds only static fields and one static method; it is not itself an Activity.
 */
public class JpushActivity {

    /**
     * The Intent last built here. It is reset to null for each message, so after the label checks
     * it tells whether this message opened a screen.
     */
    private static Intent intent;
    private static String mIntent;
    private static String Ypmc;
    /**
     * Numeric fields start at -1 until the first message is parsed.
     */
    private static int NoticeId = -1;
    private static String Url;
    private static String Title;
    private static String MainCategory;
    private static String TreatSystem;
    private static String Cdmc;
    private static String Tm;
    private static String Gg;
    private static int StockCode = -1;
    private static String DrugId;
    private static int LogId = -1;
    private static int _id = -1;
    private static String Ph;
    private static int IsCl = -1;
    private static int IsJxq = -1;
    private static String Status;
    /**
     * Record of the last message, kept so it can be saved for replay.
     */
    private static PostRequestDb postRequestDb;

    private static final String TAG = "medicineserve";

    /**
     * Expects the JSON text from the notification's extra. A null or empty string makes Gson
     * return null, and nothing happens. Malformed JSON throws from fromJson to the caller.
     */
    public static void ReceiveString(Context context, String string) {
        LogCatUtils.e(TAG, "ReceiveString: " + string);
        Gson gson = new GsonBuilder().serializeNulls().create();
        JpushBean jpushBean = gson.fromJson(string, JpushBean.class);
        if (jpushBean != null) {
            JpushActivity.mIntent = jpushBean.getIntent();
            Ypmc = jpushBean.getYpmc();
            NoticeId = jpushBean.getNoticeId();
            Url = jpushBean.getUrl();
            Title = jpushBean.getTitle();
            MainCategory = jpushBean.getMainCategory();
            TreatSystem = jpushBean.getTreatSystem();
            Cdmc = jpushBean.getCdmc();
            Tm = jpushBean.getTm();
            Gg = jpushBean.getGg();
            StockCode = jpushBean.getStockCode();
            DrugId = jpushBean.getDrugId();
            LogId = jpushBean.getLogId();
            _id = jpushBean.get_id();
            Ph = jpushBean.getPh();
            IsCl = jpushBean.getIsCl();
            IsJxq = jpushBean.getIsJxq();
            Status = jpushBean.getStatus();
            // A new record is built for every message and carries the same values as the static
            // fields, including LogId and the intent label.
            postRequestDb = new PostRequestDb();
            postRequestDb.setmIntent(mIntent);
            postRequestDb.setYpmc(Ypmc);
            postRequestDb.setUrl(Url);
            postRequestDb.setTitle(Title);
            postRequestDb.setNoticeId(NoticeId);
            postRequestDb.setMainCategory(MainCategory);
            postRequestDb.setTreatSystem(TreatSystem);
            postRequestDb.setCdmc(Cdmc);
            postRequestDb.setTm(Tm);
            postRequestDb.setGg(Gg);
            postRequestDb.setStockCode(StockCode);
            postRequestDb.setDrugId(DrugId);
            postRequestDb.set_id(_id);
            postRequestDb.setPh(Ph);
            postRequestDb.setIsCl(IsCl);
            postRequestDb.setIsJxq(IsJxq);
            postRequestDb.setStatus(Status);
            postRequestDb.setLogId(LogId);
            intent = null;

            LogCatUtils.e(TAG, "ReceiveString:mIntent " + mIntent);
            LogCatUtils.e(TAG, "ReceiveString:Ypmc " + Ypmc);
            LogCatUtils.e(TAG, "ReceiveString:NoticeId " + NoticeId);
            LogCatUtils.e(TAG, "ReceiveString:Url " + Url);
            LogCatUtils.e(TAG, "ReceiveString:Title " + Title);
            LogCatUtils.e(TAG, "ReceiveString:MainCategory " + MainCategory);
            LogCatUtils.e(TAG, "ReceiveString:TreatSystem " + TreatSystem);
            LogCatUtils.e(TAG, "ReceiveString:Cdmc " + Cdmc);
            LogCatUtils.e(TAG, "ReceiveString:Tm " + Tm);
            LogCatUtils.e(TAG, "ReceiveString:Gg " + Gg);
            LogCatUtils.e(TAG, "ReceiveString:StockCode " + StockCode);
            LogCatUtils.e(TAG, "ReceiveString:DrugId " + DrugId);
            LogCatUtils.e(TAG, "ReceiveString:Ph " + Ph);
            LogCatUtils.e(TAG, "ReceiveString:IsCl " + IsCl);
            LogCatUtils.e(TAG, "ReceiveString:IsJxq " + IsJxq);
            LogCatUtils.e(TAG, "ReceiveString:_id " + _id);
            LogCatUtils.e(TAG, "ReceiveString:Status; " + Status);
            LogCatUtils.e(TAG, "ReceiveString:LogId; " + LogId);

            // Labels are checked with separate ifs, but all are distinct strings, so at most one
            // branch runs for a message. A label matching none leaves intent null.
            if (JpushActivity.mIntent != null) {
                if (mIntent.equals("查询药品")) {
                    // The drug query screen receives the search fields, with StockCode, IsCl and
                    // IsJxq as int extras.
                    intent = new Intent(context, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("MainCategory", MainCategory);
                    intent.putExtra("TreatSystem", TreatSystem);
                    intent.putExtra("Cdmc", Cdmc);
                    intent.putExtra("Tm", Tm);
                    intent.putExtra("Gg", Gg);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("Ph", Ph);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("IsJxq", IsJxq);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is
                    // not an Activity, such as the broadcast receiver's.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }

                // Announcements and system notices share one detail screen keyed by NoticeId.
                if (mIntent.equals("查看公告") || mIntent.equals("系统通知")) {
                    intent = new Intent(context, NoticeInfoDetailsActivity.class);
                    intent.putExtra("NoticeId", NoticeId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }

                if (mIntent.equals("网址")) {
                    intent = new Intent(context, JpushWebviewActivity.class);
                    intent.putExtra("Title", Title);
                    intent.putExtra("Url", Url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }

                if (mIntent.equals("药品详情")) {
                    intent = new Intent(context, DrugDetailsActivity.class);
                    intent.putExtra("DrugId", DrugId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }

                // Four labels (this one, 发货通知, 终端支付订单 and 订单详情) open the same order detail screen,
                // each passing _id as an int extra.
                if (mIntent.equals("终端下单")) {
                    intent = new Intent(context, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }

                if (mIntent.equals("发货通知")) {
                    intent = new Intent(context, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }

                if (mIntent.equals("终端支付订单")) {
                    intent = new Intent(context, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }

                // Only a Status of exactly "false" opens the audit result screen. Any other status
                // starts nothing, so the record is saved below.
                if (mIntent.equals("审核终端资质") && Status.equals("false")) {
                    // LogId goes out as a string, unlike the int ids elsewhere: 42 becomes "42".
                    intent = new Intent(context, FindingsOfAudit.class).putExtra("LogId", "" + LogId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }
                if (mIntent.equals("订单详情")) {
                    intent = new Intent(context, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }
                // This label only shows a toast telling the user to check the reply on a computer.
                // Intent stays null, so the record is saved.
                if (mIntent.equals("消息回复")) {
                    LogCatUtils.e(TAG, "ReceiveString: 请去电脑端查看消息回复信息");
                    Toast.makeText(context, "请去电脑端查看消息回复信息", Toast.LENGTH_SHORT).show();
                }
                // Like the audit branch, this opens the payment information screen only when
                // Status is exactly "false", and it passes no extras.
                if (mIntent.equals("打款审核") && Status.equals("false")) {
                    intent = new Intent(context, CallInformationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }
            } else {
                // Reached when the bean has no intent label, not when the bean is null. Intent
                // stays null, so the record is still saved below.
                LogCatUtils.e(TAG, "ReceiveString: jpushBean为null");
            }
            // Kept for HomeActivity to replay when it opened no screen here, or when there is no session yet
            // (the screen's request starts the splash, whose log-in opens HomeActivity).
            if (intent == null || Session.getInstance().key == null) {
                // Saving happens after any launch, so a message that opened a screen without a
                // session key is both started now and kept.
                postRequestDb.save();
            }

        }
    }
}
