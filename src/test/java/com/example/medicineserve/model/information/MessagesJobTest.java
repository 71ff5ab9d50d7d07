/*
 * Covers the 消息 screen's two lists, notices and enquiries, against server data that the test reads
 * and edits through AppHost.server. Notices load page by page as the list is scrolled to its last
 * row, and a page shorter than the one before ends paging, which the test checks by counting list
 * calls in the server log. Opening a notice marks it read on the server, and its embedded link,
 * passed to the WebView's client, opens a filtered drug list. The enquiry test refuses an empty
 * reply without any call, sends a real reply once and then finds the enquiry closed for further
 * answers.
 */
package com.example.medicineserve.model.information;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.information.activity.FeedbackActivity;
import com.example.medicineserve.model.information.activity.InformationIListActivity;
import com.example.medicineserve.model.information.activity.NoticeInfoDetailsActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 消息: notices paged and read, a notice's drug link, and answering an enquiry. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Each test starts here: it logs in and uses the home message button to open the messages
     * screen.
     */
    private InformationIListActivity messages() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.imagebutton_msg).performClick();
        return AppHost.next(InformationIListActivity.class);
    }

    /**
     * The pull-to-refresh wrapper holds the actual ListView, whose adapter count and selection
     * drive paging.
     */
    private static ListView list(InformationIListActivity messages) {
        return ((PullToRefreshListView) messages.findViewById(R.id.listview_notice_info)).getRefreshableView();
    }

    /**
     * Log entries name the endpoint and the method joined by #, so only exact matches are counted.
     */
    private static long count(String call) {
        return AppHost.server.calls.stream().filter(call::equals).count();
    }

    @Test
    public void noticesArePagedUntilAShortPageAndTheirLinkFiltersTheDrugList() {
        JsonArray notices = AppHost.server.db.getAsJsonArray("notices");
        // Twenty copies of the first notice, each with its own Id from 500 on, its own title and
        // an older SendTime, fill the server well past one page.
        for (int i = 0; i < 20; i++) {
            JsonObject old = notices.get(0).getAsJsonObject().deepCopy();
            old.addProperty("Id", 500 + i);
            old.addProperty("Title", "旧公告" + i);
            old.addProperty("SendTime", "2023-01-" + (10 + i) + " 08:00:00");
            notices.add(old);
        }
        InformationIListActivity messages = messages();
        ListView list = list(messages);
        // The first page is expected to show 21 rows, and the second adds 3 for 24 in all, a short
        // page that should end paging.
        AppHost.until("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        // The list is scrolled to its last row twice, with time moved on after each scroll, which
        // should lead to a fetch of the second page.
        for (int scroll = 0; scroll < 2; scroll++) {
            list.setSelection(list.getAdapter().getCount() - 1);
            AppHost.later(50);
        }
        AppHost.until("the second page", () -> list.getAdapter().getCount() == 24);
        // After the short page, scrolling to the top and down again must not fetch a third page,
        // so exactly 2 list calls are logged.
        list.setSelection(0);
        AppHost.later(50);
        list.setSelection(list.getAdapter().getCount() - 1);
        AppHost.later(300);
        assertEquals(2, count("Sale/NoticeTopList.ashx#GetNoticeTopList"));

        // Row position 1 is the notice with Id 302, as the ReadBy check below shows.
        list.performItemClick(null, 1, 0);
        NoticeInfoDetailsActivity details = AppHost.next(NoticeInfoDetailsActivity.class);
        WebView web = details.findViewById(R.id.webview);
        AppHost.until("the notice", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The notice HTML goes into the WebView through loadDataWithBaseURL, and the HTML still
        // contains the link text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("点此查看"));
        assertTrue(AppHost.screen(details).contains("阿莫西林胶囊到货"));
        // Opening the notice records the reader on the server, so ReadBy now contains 101.
        assertTrue(AppHost.server.find("notices", "Id", 302).getAsJsonArray("ReadBy").toString().contains("101"));

        Matcher href = Pattern.compile("href='([^']*)'").matcher(AppHost.server.find("notices", "Id", 302).get("BroadcastContent").getAsString());
        assertTrue(href.find());
        // indexOf finds where param= starts, and adding its 6 characters points just past the
        // equals sign. Only the value after that point is URI-encoded, and the prefix is kept as
        // it is.
        int param = href.group(1).indexOf("param=") + 6;
        String url = href.group(1).substring(0, param) + Uri.encode(href.group(1).substring(param));
        // The WebViewClient is called directly, in place of a tap on the link, and it must open
        // the drug list filtered by the link's parameter.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        DrugClassifgActivity drugs = AppHost.next(DrugClassifgActivity.class);
        AppHost.until("the filtered list", () -> AppHost.screen(drugs).contains("阿莫西林胶囊"));
        assertFalse(AppHost.screen(drugs).contains("布洛芬缓释胶囊"));
    }

    @Test
    public void enquiryIsAnsweredOnceAndAnEmptyReplyIsNotSent() {
        InformationIListActivity messages = messages();
        // The right-hand radio button switches the list from notices to enquiries.
        messages.findViewById(R.id.radiobutton_right).performClick();
        ListView list = list(messages);
        AppHost.until("the enquiries", () -> AppHost.screen(messages).contains("布洛芬缓释胶囊下周能否到货？"));
        list.performItemClick(null, 1, 0);
        FeedbackActivity feedback = AppHost.next(FeedbackActivity.class);
        AppHost.until("the enquiry", () -> feedback.findViewById(R.id.button_commit).isShown());
        feedback.findViewById(R.id.button_commit).performClick();
        // An empty reply gets a toast, and even after 200 ms of idle no ReplayFeed call has been
        // made.
        assertEquals("提交内容不能为空,请重新输入!", ShadowToast.getTextOfLatestToast());
        AppHost.idle(200);
        assertEquals(0, count("Sale/FeedBackList.ashx#ReplayFeed"));

        AppHost.type(feedback, R.id.edittext_commit_content, "下周三到货");
        feedback.findViewById(R.id.button_commit).performClick();
        // The feedback screen finishes only after the reply has been accepted, and the server
        // record then holds the text exactly as typed.
        AppHost.until("the reply", feedback::isFinishing);
        assertEquals("询价反馈提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("下周三到货", AppHost.server.find("enquiries", "Id", 401).get("ReplyContent").getAsString());

        // Reopening the same enquiry shows the saved reply and hides the commit button, so the
        // enquiry cannot be answered a second time.
        list.performItemClick(null, 1, 0);
        FeedbackActivity again = AppHost.next(FeedbackActivity.class);
        AppHost.until("the answered enquiry", () -> AppHost.screen(again).contains("下周三到货"));
        assertFalse(again.findViewById(R.id.button_commit).isShown());
    }
}
