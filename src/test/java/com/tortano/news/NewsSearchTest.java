/*
 * Exercises the news tab and the search screen through Device, against the CampusServer that
 * Device.boot returns. Each test clears the stored user, signs in as 200101 through
 * HomeFlowTest.signIn, and shuts Device down afterwards. The helpers texts, tabs, openNews and
 * search read and drive views on whatever activity is on top, while rows, swipeUntil and web come
 * from HomeFlowTest. Because the looper is paused, views are only read after Device.idle or
 * Device.pass lets queued work and network replies finish.
 */
package com.tortano.news;

import static com.tortano.home.HomeFlowTest.rows;
import static com.tortano.home.HomeFlowTest.signIn;
import static com.tortano.home.HomeFlowTest.swipeUntil;
import static com.tortano.home.HomeFlowTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.tortano.R;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.stub.device.Device;
import com.tortano.stub.server.CampusServer;
import com.tortano.ui.view.business.news.NewsFragment;
import com.tortano.ui.view.business.news.NewsItemBean;
import com.tortano.ui.view.business.news.NewsTagBean;
import com.tortano.ui.view.business.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news tab (NewsFragment) and SearchActivity, against the stand-in campus server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.DeviceGeocoder.class)
public class NewsSearchTest {

    /**
     * Kept in a field so a test can stop the server and make the app run without it.
     */
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
        DataManager.getInstance().setUserInfoData(null);
        signIn("200101", "teacher123");
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    /** The texts of every row of a list, scrolled into sight one by one, fields joined by a space. */
    static List<String> texts(int listId, int... fieldIds) {
        RecyclerView list = Device.top().findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each row and giving Device 20 ms lets that row's view holder be bound;
            // a row that was never laid out would have no holder to read.
            list.scrollToPosition(i);
            Device.pass(20);
            StringBuilder row = new StringBuilder();
            for (int id : fieldIds) {
                TextView field = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
                // Fields are joined by single spaces with none before the first, so type_tv 应用 and
                // content_tv 校园卡 give "应用 校园卡".
                row.append(row.length() > 0 ? " " : "").append(field.getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    static TabLayout tabs() {
        return Device.top().findViewById(R.id.tab);
    }

    static void openNews() {
        Device.tap("tab_news_ll");
        Device.idle();
    }

    static void search(String keyword) {
        // Enter submits the search. Idling afterwards lets the results arrive before the caller
        // reads the list.
        Device.type("search_et", keyword);
        Device.enter("search_et");
        Device.idle();
    }

    @Test
    public void newsTabPagesTheChosenTagAndKeepsItWhenTheTagsReload() {
        openNews();
        // Four tags load, and the first tag shows a first page of 10 rows.
        assertEquals(4, tabs().getTabCount());
        assertEquals(10, rows(R.id.news_item_rv));
        Device.tap("学术动态");
        Device.idle();
        assertEquals("人工智能前沿学术报告会举行", texts(R.id.news_item_rv, R.id.title_tv).get(0));
        // Pulling up keeps loading further pages of 学术动态 until 23 rows are shown.
        assertEquals(23, swipeUntil(R.id.news_item_rv, 30));
        // Pulling down reloads the tags as well as the list, yet the selected tab stays at index 1
        // and the list drops back to a first page of 10.
        for (int i = 0; i < 8; i++) {
            Device.swipe("down");
        }
        assertEquals(1, tabs().getSelectedTabPosition());
        assertEquals(10, rows(R.id.news_item_rv));
    }

    /** Offline the news tab gets no tags, and pulling up to load more then loads nothing. */
    @Test
    public void pullingUpBeforeAnyTagLoadsNothing() {
        // With the server stopped, no tag request succeeds, so the tab layout stays empty.
        server.stop();
        openNews();
        assertEquals(0, tabs().getTabCount());
        Device.swipe("up");
        assertEquals(0, rows(R.id.news_item_rv));
    }

    /** A news item read back from a parcel, as from an intent or saved state, keeps its app URL. */
    @Test
    public void newsItemKeepsItsAppUrlThroughAParcel() {
        NewsItemBean item = new NewsItemBean();
        item.setAppUrl("http://news.example/app/1");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // getAppUrlModuleBean wraps the app URL in a ModuleBean whose redirect is that URL.
        assertEquals("http://news.example/app/1", NewsItemBean.CREATOR.createFromParcel(parcel).getAppUrlModuleBean().getRedirect());
    }

    @Test
    public void aTagWithoutNewsShowsTheEmptyView() {
        openNews();
        Device.tap("媒体报道");
        Device.idle();
        assertEquals(0, rows(R.id.news_item_rv));
        // A tag with no news leaves the list at zero rows and shows empty_ll instead.
        assertEquals(View.VISIBLE, Device.top().findViewById(R.id.empty_ll).getVisibility());
    }

    @Test
    public void newsItemOpensItsAppUrlAndTheBarOpensSubscribeAndSearch() {
        openNews();
        Device.tap("学校召开新学期工作会议");
        // web() gives the opened page's title and URL joined by a space. A regex is used because
        // the host and port of the base URL are not fixed.
        assertTrue(web(), web().matches("学校召开新学期工作会议 http.*/h5/app/news-1-1"));
        Device.back();
        Device.tap("订阅");
        assertTrue(web(), web().matches("订阅 http.*/h5/news"));
        Device.back();
        // The bar's right-hand icon opens SearchActivity rather than a web page.
        Device.tap("右侧图标");
        assertTrue(Device.top() instanceof SearchActivity);
    }

    @Test
    public void subscribeIsHiddenWithoutItsUrl() {
        openNews();
        NewsFragment news = null;
        // Keeps the last NewsFragment among the top activity's fragments, so tags can be handed to
        // it directly without a server reply.
        for (Fragment f : ((FragmentActivity) Device.top()).getSupportFragmentManager().getFragments()) {
            news = f instanceof NewsFragment ? (NewsFragment) f : news;
        }
        List<NewsTagBean> tags = GsonUtil.getGson().fromJson("[{\"id\":\"2\",\"name\":\"学术动态\"}]",
                new TypeToken<List<NewsTagBean>>() { }.getType());
        // An empty subscribe URL hides both subscribe views, while the single tag still becomes a
        // tab.
        news.getNewsTabSuccess(tags, "");
        Device.idle();
        assertEquals(View.GONE, Device.top().findViewById(R.id.subscribe_tv).getVisibility());
        assertEquals(View.GONE, Device.top().findViewById(R.id.subscribe_iv).getVisibility());
        assertEquals(1, tabs().getTabCount());
    }

    @Test
    public void searchCoversFourSourcesAndResultsOpen() {
        Device.tap("search_ll");
        // Submitting an empty box does not search; it only shows a toast asking for a keyword.
        Device.enter("search_et");
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
        search("校园");
        List<String> results = texts(R.id.search_result_rv, R.id.type_tv, R.id.content_tv);
        // The 13 results span four sources, each row read as its type label followed by its
        // content.
        assertEquals(13, results.size());
        for (String expected : new String[]{"应用 校园卡", "资讯 关于开展校园安全检查的通知", "办事大厅 校园卡挂失", "OA系统 关于校园卡系统升级的说明"}) {
            assertTrue(results.toString(), results.contains(expected));
        }
        Spanned first = (Spanned) ((TextView) Device.find("content_tv")).getText();
        // The first result's text is a Spanned, and its first ForegroundColorSpan covers exactly
        // the keyword, which is how the keyword is highlighted.
        ForegroundColorSpan keyword = first.getSpans(0, first.length(), ForegroundColorSpan.class)[0];
        assertEquals("校园", first.subSequence(first.getSpanStart(keyword), first.getSpanEnd(keyword)).toString());
        ((RecyclerView) Device.top().findViewById(R.id.search_result_rv)).scrollToPosition(results.indexOf("办事大厅 校园卡挂失"));
        Device.pass(20);
        Device.tap("校园卡挂失");
        assertTrue(web(), web().matches("校园卡挂失 http.*/h5/bsdt-3"));
    }

    @Test
    public void historyComesFromTheServerAndEditModeDeletesThere() {
        Device.tap("search_ll");
        Device.idle();
        search("图书馆");
        search("校园卡");
        search("通知");
        // Emptying the box brings back the history list, newest first: 通知, 校园卡, 图书馆.
        Device.type("search_et", "");
        assertEquals(Arrays.asList("通知", "校园卡", "图书馆"), texts(R.id.search_history_rv, R.id.history_tv));
        Device.tap("通知");
        Device.idle();
        assertTrue(Device.printScreen().contains("search_et: 通知\ntype_tv: "));
        Device.type("search_et", "");
        // In edit mode, tapping an entry deletes it instead of searching with it.
        Device.tap("delete_edit_iv");
        Device.tap("校园卡");
        Device.idle();
        Device.back();

        // A different list is put in the local Hawk key, yet the reopened screen shows the
        // server's list (通知, 图书馆, with 校园卡 deleted and no 旧词), so history is read from the server.
        Hawk.put("DATA_SEARCH_HISTORY", new ArrayList<>(Arrays.asList("旧词")));
        Device.tap("search_ll");
        Device.idle();
        assertEquals(Arrays.asList("通知", "图书馆"), texts(R.id.search_history_rv, R.id.history_tv));
        Device.tap("delete_edit_iv");
        Device.tap("delete_all_tv");
        Device.idle();
        Device.back();
        // After delete-all, and with the local key removed too, the reopened history is empty.
        Hawk.delete("DATA_SEARCH_HISTORY");
        Device.tap("search_ll");
        Device.idle();
        assertEquals(0, rows(R.id.search_history_rv));
    }
}
