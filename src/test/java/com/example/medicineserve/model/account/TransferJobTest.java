/*
 * Tests the transfer records against the AppHost server: lists by review state, a read-only
 * rejected record, a seven-digit amount, opening from a push notification, and adding, editing and
 * deleting a pending record. openList logs in through the funds page and waits for the pending
 * rows. answerImage answers the app's image chooser with a photo through AppHost.takePhoto. stored
 * reads the first byte at a saved image URL to show the upload can be fetched. After a save or a
 * delete the tests send the list a new intent, and they check the list rows together with the
 * server's tables and call log.
 */
package com.example.medicineserve.model.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.AddtoCallActivity;
import com.example.medicineserve.model.account.activity.CallDetails;
import com.example.medicineserve.model.account.activity.CallInformationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 打款信息: the records by review state, one read-only, a new one with voucher images, an edit and a delete. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // The rep allowed the camera and files earlier; the phone's storage is mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static CallInformationActivity openList() {
        AppHost.funds(AppHost.login("zhangwei", "zw123456")).findViewById(R.id.button_call_information).performClick();
        CallInformationActivity list = AppHost.next(CallInformationActivity.class);
        // Pending records load after the list opens, so the rows are polled until some appear.
        AppHost.until("the pending transfers", () -> !AppHost.rows(root(list)).isEmpty());
        return list;
    }

    /** Picks the camera or the gallery, which answers the app's intent with a photo. */
    private static void answerImage(Activity screen, String choice, int label) throws Exception {
        AppHost.clickDialog(choice);
        AppHost.takePhoto(screen);
        // The label changes to 已添加图片 once the image is attached. Waiting for it makes sure the
        // photo arrived before the next step.
        AppHost.until("the image", () -> "已添加图片".equals(AppHost.text(screen, label)));
    }

    /** Whether the stand-in serves the transfer's image at its URL. */
    private static boolean stored(JsonObject transfer, String image) throws IOException {
        try (InputStream in = new URL(transfer.get(image).getAsString()).openStream()) {
            // Any byte counts as stored. An empty body makes read return -1, and the result is
            // false.
            return in.read() != -1;
        }
    }

    @Test
    public void recordsByReviewStateAndOneReadOnly() {
        CallInformationActivity list = openList();
        String rows = AppHost.rows(root(list));
        // The pending tab shows two records. The other tab holds the approved and rejected ones,
        // three rows in all, and none of them is pending.
        assertEquals(rows, 2, rows.split("\n").length);
        assertTrue(rows, rows.contains("[未审核]") && rows.contains("打款金额:   2000") && rows.contains("[打款客户:   赵敏]"));

        list.findViewById(R.id.radiobutton_left).performClick();
        AppHost.until("the processed transfers", () -> AppHost.rows(root(list)).split("\n").length == 3);
        rows = AppHost.rows(root(list));
        assertTrue(rows, rows.contains("[通过审核]") && rows.contains("[审核未通过]") && !rows.contains("[未审核]"));

        AppHost.clickRow(root(list), "审核未通过");
        CallDetails details = AppHost.next(CallDetails.class);
        AppHost.until("the record", () -> AppHost.screen(details).contains("凭证不清晰"));
        String screen = AppHost.screen(details);
        assertTrue(screen, screen.contains("[1311045029200002528]") && screen.contains("[赵敏]") && screen.contains("[人民诊所]")
                && screen.contains("[终端]") && screen.contains("[2024-04-03 11:15:00]"));
        // A processed record opens read-only, so the amount field is disabled.
        assertFalse(details.findViewById(R.id.edittext_amount_of_money).isEnabled());
        details.findViewById(R.id.textview_stamps).performClick();
        // Tapping the stamps image shows it in a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aMillionWithCentsShowsToTheCent() {
        // A copy of record 1 gets a new Id of 8 and an amount of 1234567.89. Every other field
        // stays the same, so it lists next to the original.
        JsonObject big = AppHost.server.find("transfers", "Id", 1).deepCopy();
        big.addProperty("Id", 8);
        big.addProperty("Money", 1234567.89);
        AppHost.server.table("transfers").add(big);
        CallInformationActivity list = openList();
        String rows = AppHost.rows(root(list));
        assertTrue(rows, rows.contains("[打款金额:   1234567.89]"));
        AppHost.clickRow(root(list), "打款金额:   1234567.89");
        CallDetails details = AppHost.next(CallDetails.class);
        AppHost.until("the record", () -> !AppHost.text(details, R.id.edittext_amount_of_money).isEmpty());
        // The amount is compared as an exact string in the list and in the detail, so any rounding
        // or exponent form fails the test.
        assertEquals("1234567.89", AppHost.text(details, R.id.edittext_amount_of_money));
    }

    @Test
    public void transferReviewPushOpensThePendingRecords() {
        AppHost.login("zhangwei", "zw123456");
        // The broadcast imitates an opened JPush notification. Its JSON extra names the
        // transfer-review intent with Status false, and this must open the list of pending
        // records.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.example.medicineserve").putExtra("cn.jpush.android.EXTRA", "{\"Intent\":\"打款审核\",\"Status\":\"false\"}"));
        CallInformationActivity list = AppHost.next(CallInformationActivity.class);
        AppHost.until("the pending transfers", () -> AppHost.rows(root(list)).split("\n").length == 2);
    }

    @Test
    public void submitANewTransferWithItsImages() throws Exception {
        CallInformationActivity list = openList();
        list.findViewById(R.id.imagebutton_right).performClick();
        AddtoCallActivity form = AppHost.next(AddtoCallActivity.class);
        // The form loads its collection accounts through GetTransferBank. idle lets that answer be
        // applied before the first submit.
        AppHost.until("the accounts", () -> AppHost.server.calls.contains("Sale/Financial.ashx#GetTransferBank"));
        AppHost.idle(100);
        form.findViewById(R.id.button_submit).performClick();
        assertEquals("请补全必填项信息，再进行提交", AppHost.toast());

        form.findViewById(R.id.imagebutton_right).performClick();
        // The right button lists earlier payers. Picking one fills the payer, account number, bank
        // and terminal together.
        AppHost.until("the history", () -> ShadowDialog.getLatestDialog().isShowing() && AppHost.screen(form).contains("王康 6228480010009876543"));
        AppHost.clickDialog("王康 6228480010009876543");
        assertEquals("王康 6228480010009876543 中国农业银行 王康康健大药房", AppHost.text(form, R.id.edittext_play_persion) + " "
                + AppHost.text(form, R.id.edittext_account_number) + " " + AppHost.text(form, R.id.edittext_call_bank) + " " + AppHost.text(form, R.id.textview_terminal_name));
        form.findViewById(R.id.collection_account).performClick();
        AppHost.clickDialog("1311045029200002528");
        form.findViewById(R.id.textview_call_date).performClick();
        AppHost.pickDate(2024, 5, 6);
        form.findViewById(R.id.button_submit).performClick();
        // A payer, a collection account and a date are still not enough, because the amount is
        // missing.
        assertEquals("请补全必填项信息，再进行提交", AppHost.toast());
        ((EditText) form.findViewById(R.id.edittext_amount_of_money)).setText("1500");
        form.findViewById(R.id.button_submit).performClick();
        // With the amount filled in but no images, submit sends nothing to AddTransfer.
        assertFalse(AppHost.server.calls.contains("Sale/Financial.ashx#AddTransfer"));

        form.findViewById(R.id.textview_certificate).performClick();
        answerImage(form, "从相册选择", R.id.textview_certificate);
        form.findViewById(R.id.textview_stamps).performClick();
        answerImage(form, "拍照", R.id.textview_stamps);
        form.findViewById(R.id.button_submit).performClick();
        AppHost.until("the saved transfer", () -> "提交成功".equals(AppHost.toast()));
        // The new intent makes the list load again, which brings in the row just saved.
        AppHost.newIntent(list);
        AppHost.until("the new row", () -> AppHost.rows(root(list)).contains("6228480010009876543"));
        assertTrue(form.isFinishing());
        JsonObject saved = AppHost.server.find("transfers", "Id", 7);
        // The new record is stored with Id 7, Status 0, SendType 1, terminal user 5001 taken from
        // the chosen payer, and the picked date.
        assertEquals("0 1 5001 1500.0 2024-05-06", saved.get("Status") + " " + saved.get("SendType") + " " + saved.get("ZdUserId") + " "
                + saved.get("Money") + " " + saved.get("SendTime").getAsString());
        assertTrue(stored(saved, "TransferImage") && stored(saved, "StampsImage"));
    }

    @Test
    public void editAPendingTransferKeepsItsTerminalAndTakesANewStampsImage() throws Exception {
        CallInformationActivity list = openList();
        AppHost.row(root(list), "打款客户:   赵敏").findViewById(R.id.button_edit).performClick();
        AddtoCallActivity form = AppHost.next(AddtoCallActivity.class);
        AppHost.until("the record", () -> "赵敏".equals(AppHost.text(form, R.id.edittext_play_persion)));
        // The record's images already exist and show 点击更改, so the edit can be saved without
        // picking them again.
        assertEquals("点击更改", AppHost.text(form, R.id.textview_certificate));
        ((EditText) form.findViewById(R.id.edittext_amount_of_money)).setText("");
        form.findViewById(R.id.button_submit).performClick();
        assertEquals("请补全必填项信息，再进行提交", AppHost.toast());

        ((EditText) form.findViewById(R.id.edittext_amount_of_money)).setText("430");
        form.findViewById(R.id.textview_stamps).performClick();
        answerImage(form, "从相册选择", R.id.textview_stamps);
        form.findViewById(R.id.button_submit).performClick();
        AppHost.until("the saved edit", () -> "修改成功".equals(AppHost.toast()));
        AppHost.newIntent(list);
        JsonObject saved = AppHost.server.find("transfers", "Id", 6);
        // Only the stamps image was replaced, so TransferImage keeps its earlier URL and ZdUserId
        // stays 5002.
        assertEquals("430.0 5002 https://img.medserve.example/transfer/6.png", saved.get("Money") + " " + saved.get("ZdUserId") + " "
                + saved.get("TransferImage").getAsString());
        assertTrue(stored(saved, "StampsImage"));
    }

    @Test
    public void deleteAPendingTransfer() {
        CallInformationActivity list = openList();
        AppHost.row(root(list), "6217000010001234567").findViewById(R.id.button_del).performClick();
        // The delete is started from the row's own button. The new intent makes the list load
        // again afterwards.
        AppHost.newIntent(list);
        AppHost.until("the deletion", () -> "删除成功".equals(AppHost.toast()));
        // The wait needs a GetTransferList call logged after DeleteTransfer, so the rows it reads
        // come from the list loaded after the deletion.
        AppHost.until("the list without it", () -> AppHost.server.calls.lastIndexOf("Sale/Financial.ashx#GetTransferList") > AppHost.server.calls.indexOf("Sale/Financial.ashx#DeleteTransfer")
                && !AppHost.rows(root(list)).isEmpty());
        assertFalse(AppHost.rows(root(list)).contains("6217000010001234567"));
        // The row with that account number was record 1, and it is gone from the server's table.
        assertNull(AppHost.server.find("transfers", "Id", 1));
    }
}
