/*
 * One Robolectric test opens a drug without photos from 特供专区 and a drug with photos from search.
 * It checks the first drug's details field by field, then shares each drug and reads the caption
 * from the system clipboard. Both shares write to the same clipboard service, so the second wait
 * checks the clip's text rather than whether a clip exists.
 */
package com.example.medicineserve.model.classify;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.home.activity.SeekActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A list row opens the drug's details with every field and the near-expiry mark; sharing (with or without photos) puts its caption on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class DrugDetailsJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void detailsShowEveryFieldAndShareCopiesTheCaption() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.textview_special_supply).performClick();
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        AppHost.tapRow(AppHost.firstList(list.findViewById(R.id.pull_refresh_listview)), "板蓝根颗粒");
        DrugDetailsActivity details = AppHost.next(DrugDetailsActivity.class);
        AppHost.until("the details", () -> AppHost.screen(details).contains("国药准字Z44021940"));
        String screen = AppHost.screen(details);
        // Each expected text is asserted on its own, with the whole screen in the message, so a
        // failure names the missing field. 2025-11-19(近效期) is the expiry date shown with its
        // near-expiry mark.
        for (String shown : new String[]{"板蓝根颗粒", "￥9.9", "￥15.0", "中成药", "清热解毒", "白云山", "10g*20袋", "包", "C20231120",
                "国药准字Z44021940", "2025-11-19(近效期)", "50", "拆零", "800", "清热解毒，凉血利咽。", "康达医药有限公司", "底价：￥8.5", "购买"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        // The purchase-record link must stay hidden for this drug.
        assertEquals(View.GONE, details.findViewById(R.id.text_purchase_record).getVisibility());

        details.findViewById(R.id.top_bar_right_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The caption reaches the clipboard later, so the test waits for any clip before reading
        // item 0.
        AppHost.until("the caption", () -> clipboard.hasPrimaryClip());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("药品名称：板蓝根颗粒"));

        // A drug with photos: the share image is drawn on its first photo, which the stand-in serves.
        home.findViewById(R.id.textview_seek).performClick();
        SeekActivity seek = AppHost.next(SeekActivity.class);
        AppHost.type(seek, R.id.edittext_seek, "阿司匹林肠溶片");
        seek.findViewById(R.id.textview_cancel).performClick();
        DrugClassifgActivity found = AppHost.next(DrugClassifgActivity.class);
        AppHost.tapRow(AppHost.firstList(found.findViewById(R.id.pull_refresh_listview)), "阿司匹林肠溶片");
        DrugDetailsActivity photos = AppHost.next(DrugDetailsActivity.class);
        AppHost.until("the details", () -> AppHost.screen(photos).contains("国药准字J20171021"));
        photos.findViewById(R.id.top_bar_right_share).performClick();
        // A clip from the first share is already present, so the wait checks for the second drug's
        // name instead of for a clip.
        AppHost.until("the caption", () -> clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("药品名称：阿司匹林肠溶片"));
        // Two log entries under that tag are expected in total, one per share.
        assertEquals(2, ShadowLog.getLogsForTag("OnekeyShare").size());
    }
}
