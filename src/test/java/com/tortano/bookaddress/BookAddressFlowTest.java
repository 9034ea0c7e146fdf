/*
 * Checks the address book tab and a group's member list through the Device helper against the
 * campus test server. Each test signs in through openBook, taps into cards, groups and members,
 * and reads the results back from printScreen or from the web screen's intent. setUp keeps the
 * server's base URL so expected addresses can be built from it. The order of groups and members on
 * the page is part of what is asserted.
 */
package com.tortano.bookaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.R;
import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.stub.device.Device;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.business.bookaddress.BookAddressUsersActivity;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The address book tab (BookAddressFragment) and a group's members, against the stand-in campus server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.DeviceGeocoder.class)
public class BookAddressFlowTest {

    /**
     * The test server's base URL, used to build the expected card and group addresses.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = Device.boot().getBaseUrl();
        // DataManager is a singleton, so the signed-in user is cleared before each test starts.
        DataManager.getInstance().setUserInfoData(null);
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    private static void openBook(String account, String password) {
        Device.signIn(account, password);
        Device.tap("tab_book_address_ll");
        Device.idle();
    }

    /** The open web screen's module as "name url"; back to the screen below. */
    private static String webAndBack() {
        // The module is read from the intent before going back, because back changes which
        // activity is on top.
        assertTrue(String.valueOf(Device.top()), Device.top() instanceof WebActivity);
        ModuleBean m = Device.top().getIntent().getParcelableExtra(OpenActivityManager.KEY_WEB_CONTENT);
        Device.back();
        Device.idle();
        return m.getName() + " " + m.getRedirect();
    }

    @Test
    public void cardAndGroupsOpenAndPullAsksTheServerAgain() throws Exception {
        openBook("200101", "teacher123");
        assertEquals("李明", ((TextView) Device.find("my_card_cv").findViewById(R.id.name_tv)).getText().toString());
        // The groups must appear in exactly this order.
        assertTrue(Device.printScreen().contains("name_tv: 计算机学院\nname_tv: 校机关\nname_tv: 软件工程2201班\nname_tv: 校友会\n"));
        Device.tap("my_card_cv");
        assertEquals("李明 " + base + "/h5/card?xgh=200101", webAndBack());
        // A group that carries an address opens the web screen, while a department opens its
        // member list.
        Device.tap("校友会");
        assertEquals("校友会 " + base + "/h5/alumni", webAndBack());
        Device.tap("计算机学院");
        assertTrue(Device.top() instanceof BookAddressUsersActivity);
        Device.back();
        Device.idle();

        // The pull reaches the server, which no longer honours the ticket: the user is sent to sign in.
        Device.server("POST", "/stub/expire?account=200101");
        Device.swipe("down");
        // Pulling down reaches the server, and the expired ticket sends the user to the sign-in
        // screen.
        assertTrue(String.valueOf(Device.top()), Device.top() instanceof LoginTempActivity);
    }

    @Test
    public void membersUnderHeadingsSearchWithinTheGroupCallAndOpen() {
        openBook("200101", "teacher123");
        Device.tap("校机关");
        Device.idle();
        // Each member follows a heading with the initial letter of the name, in alphabetical
        // order.
        String all = "key_tv: H\nname_tv: 黄强\nrole_tv: 教师\ndept_tv: 学生工作部\ncall_phone_iv: <AppCompatImageView>\n"
                + "key_tv: W\nname_tv: 吴芳\nrole_tv: 教师\ndept_tv: 图书馆\ncall_phone_iv: <AppCompatImageView>\n"
                + "key_tv: Z\nname_tv: 赵敏\nrole_tv: 教师\ndept_tv: 教务处\n";
        assertTrue(Device.printScreen(), Device.printScreen().contains(all));
        assertEquals(R.drawable.zn_ic_tag_men_2, shadowOf(((ImageView) Device.find("sex_iv")).getDrawable()).getCreatedFromResId());
        assertEquals(Device.top().getColor(R.color.color_BB9E4A), ((TextView) Device.find("role_tv")).getCurrentTextColor());

        // The search runs only when enter is pressed and matches within the open group.
        Device.type("search_et", "吴");
        Device.enter("search_et");
        Device.idle();
        assertTrue(Device.printScreen().contains("key_tv: W\nname_tv: 吴芳\n"));
        assertFalse(Device.printScreen().contains("黄强"));
        // 李明 is in another group only.
        Device.type("search_et", "李明");
        Device.enter("search_et");
        Device.idle();
        assertEquals(View.VISIBLE, Device.find("暂无数据").getVisibility());
        // Clearing the field brings the full list back without pressing enter.
        Device.type("search_et", "");
        Device.idle();
        assertTrue(Device.printScreen().contains(all));

        Device.tap("call_phone_iv");
        // The call icon dials the first listed member's number, which the test reads from the
        // intent captured by Device.outside.
        assertEquals("tel:13800000006", Device.outside.getDataString());
        Device.tap("赵敏");
        assertEquals("赵敏 " + base + "/h5/card?xgh=100201", webAndBack());
    }

    @Test
    public void guestHasNoCardAndABlankSearchOnlyAsksForAWord() {
        openBook("guest", "guest123");
        assertEquals(View.GONE, Device.top().findViewById(R.id.my_card_cv).getVisibility());
        Device.tap("软件工程2201班");
        Device.idle();
        String shown = Device.printScreen();
        // A blank search only shows a toast.
        Device.enter("search_et");
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
        Device.idle();
        String after = Device.printScreen();
        // The list is compared from the first heading onward, so only the members are required to
        // stay the same.
        assertEquals(shown.substring(shown.indexOf("key_tv")), after.substring(after.indexOf("key_tv")));
    }
}
