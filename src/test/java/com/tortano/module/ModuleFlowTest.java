/*
 * Drives the services tab through Device against the server Device.boot starts: browsing
 * categories, opening a service, and editing the user's services by adding, removing and dragging
 * before saving. Each test boots Device and clears the stored user, so every test signs in itself,
 * and tearDown shuts Device down. The main looper is paused, so queued work only runs when a test
 * calls Device.idle or steps single tasks, which is how the browse test can see the cached list
 * before the server's. names and count read the lists of the top activity by view id.
 */
package com.tortano.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.tortano.R;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.stub.device.Device;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.business.module.AllModuleBean;
import com.tortano.util.SpUtils;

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
import java.util.Collections;

/** The services tab (ModuleFragment): browsing, and arranging my services saved at the stand-in campus server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.DeviceGeocoder.class)
public class ModuleFlowTest {

    @Before
    public void setUp() throws Exception {
        Device.boot();
        DataManager.getInstance().setUserInfoData(null);
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    /** Services parsed from an answer without the apps key still go through a parcel. */
    @Test
    public void servicesWithoutAppsGoThroughAParcel() {
        AllModuleBean bean = GsonUtil.getGson().fromJson("{\"modules\":[{\"name\":\"校历\"}]}", AllModuleBean.class);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinding to position 0 is required before reading; otherwise createFromParcel would
        // start after the written data.
        parcel.setDataPosition(0);
        assertEquals("校历", AllModuleBean.CREATOR.createFromParcel(parcel).getModuleList().get(0).getName());
    }

    /** The names a list of the services tab shows, in their places. */
    private static String names(int id) {
        RecyclerView list = Device.top().findViewById(id);
        String[] out = new String[list.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            View item = list.getChildAt(i);
            // Each name goes in the slot given by getChildLayoutPosition rather than by child
            // index, so the string follows on-screen order even when child views are not attached
            // in adapter order.
            out[list.getChildLayoutPosition(item)] = ((TextView) item.findViewById(R.id.item_module_tv)).getText().toString();
        }
        return Arrays.toString(out);
    }

    private static int count(int id) {
        RecyclerView list = Device.top().findViewById(id);
        // A list that is not in the layout yet counts as zero, which lets the browse loop poll
        // before the fragment's view exists.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Waits for queued work after opening the tab, so the lists are filled before edit mode is
     * entered.
     */
    private static void editServices() {
        Device.signIn("200101", "teacher123");
        Device.tap("tab_module_ll");
        Device.idle();
        Device.tap("fragment_edit_ll");
    }

    @Test
    public void browseShowsTheCachedCopyFirstThenTheServersAndOpensAService() throws Exception {
        Device.signIn("200101", "teacher123");
        AllModuleBean cached = new AllModuleBean();
        cached.setModuleList(new ArrayList<>(Collections.singletonList(new ModuleBean("校历", ""))));
        // The cache under DATA_ALL_MODULE holds a single service while the server's list is
        // longer, so a list of exactly one shows that the cached copy arrived first.
        Hawk.put("DATA_ALL_MODULE", cached);
        Device.find("tab_module_ll").performClick();
        // Task by task: the first list the screen gets is the cached one, the server's answer comes later.
        for (int i = 0; i < 1000 && count(R.id.fragment_module_sort_rv) == 0; i++) {
            // Runs one main-looper task at a time and sleeps 10 ms whenever the looper is empty,
            // giving background requests time to post back. The loop stops at the first non-empty
            // list, or after 1000 rounds.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(1, count(R.id.fragment_module_sort_rv));
        // Once all queued work has run, the server's seven services have replaced the single
        // cached entry.
        Device.idle();
        assertEquals("[课表查询, 成绩查询, 校园卡, 图书馆, 校车时刻, 报修服务, 校历]", names(R.id.fragment_module_sort_rv));
        assertEquals("[课表查询, 成绩查询, 考试安排, 图书馆, 校历]", names(R.id.fragment_module_detail_rv));

        Device.tap("生活服务");
        assertEquals("[校园卡, 校车时刻, 报修服务, 失物招领, 扫一扫]", names(R.id.fragment_module_detail_rv));
        Device.tap("失物招领");
        // The opened screen's intent carries the tapped ModuleBean under KEY_WEB_CONTENT, which is
        // where its name and redirect are read from.
        ModuleBean opened = Device.top().getIntent().getParcelableExtra(OpenActivityManager.KEY_WEB_CONTENT);
        assertEquals("失物招领", opened.getName());
        assertTrue(opened.getRedirect(), opened.getRedirect().endsWith("/h5/lost"));
    }

    @Test
    public void editAddsRemovesAndDragsAndDoneSavesTheOrderTheHomeTabShows() {
        editServices();
        // Starting from [课表查询, 成绩查询, 校园卡, 图书馆, 校车时刻, 报修服务, 校历], tapping adds 考试安排 at the end and
        // removes 校历. Dragging 课表查询 onto 校园卡 moves it from index 0 to index 2, which gives the
        // home order checked below.
        Device.tap("考试安排");
        Device.tap("校历");
        Device.drag("课表查询", "校园卡");
        Device.tap("fragment_done_tv");
        Device.idle();
        Device.tap("tab_home_ll");
        Device.idle();
        // The swipe brings the services grid into view. Its cells follow the saved order and end
        // with the 更多服务 entry.
        Device.swipe("up");
        String home = Device.printScreen();
        assertTrue(home, home.contains("name_tv: 成绩查询\nname_tv: 校园卡\nname_tv: 课表查询\nname_tv: 图书馆\n"
                + "name_tv: 校车时刻\nname_tv: 报修服务\nname_tv: 考试安排\nname_tv: 更多服务\n"));
    }

    @Test
    public void largeModeStopsAtNineWithAToastAndSavesItsDraggedOrder() {
        // Setting IS_ENABLE_LARGE under SYS_INFO before the tab opens switches the editor to large
        // mode, which caps the list at nine services.
        SpUtils.saveBoolean("SYS_INFO", "IS_ENABLE_LARGE", true);
        editServices();
        Device.tap("办公服务");
        // Seven services plus 公文流转 and 会议室预约 reach nine, so adding 请假审批 is refused with a toast.
        // The drag then gives [成绩查询, 校园卡, 课表查询, …, 会议室预约].
        Device.tap("公文流转");
        Device.tap("会议室预约");
        Device.swipe("up");
        Device.tap("请假审批");
        assertEquals("最多只能添加9个应用", ShadowToast.getTextOfLatestToast());
        Device.swipe("down");
        Device.drag("课表查询", "校园卡");
        Device.tap("fragment_done_tv");
        Device.idle();
        // Pulling down loads the list again from the server.
        Device.swipe("down");
        assertEquals("[成绩查询, 校园卡, 课表查询, 图书馆, 校车时刻, 报修服务, 校历, 公文流转, 会议室预约]",
                names(R.id.fragment_module_sort_rv));
    }
}
