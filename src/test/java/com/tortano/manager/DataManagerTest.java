/*
 * Checks that the signed-in user stored through DataManager is read back after the singleton
 * instance is discarded, and that storing null signs out and resets the role.
 */
package com.tortano.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortano.ui.view.login.bean.UserLoginBean;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Nulls the static mDataManager field by reflection, so the next getInstance call must build a
     * new instance, as it would after the process restarts.
     */
    private static void restartSingleton() throws Exception {
        Field field = DataManager.class.getDeclaredField("mDataManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void signedInUserAndRoleSurviveARestart() throws Exception {
        UserLoginBean user = new UserLoginBean();
        user.setAccount("2021001");
        user.setRoleType(DataManager.USER_TYPE_STUDENT);
        user.setToken("ticket-1");
        user.setLogin(true);
        DataManager.getInstance().setUserInfoData(user);

        restartSingleton();
        // The instance is rebuilt before the static getters run, so the assertions see only what
        // the new instance starts with: login flag, account, role and ticket.
        DataManager.getInstance();
        assertTrue(DataManager.isLogin());
        assertEquals("2021001", DataManager.getAccount());
        assertEquals(DataManager.USER_TYPE_STUDENT, DataManager.getRoleType());
        assertEquals("ticket-1", DataManager.getLoginTicket());

        // Passing null is the sign-out path; the role then falls back to USER_TYPE_DEFAULT instead
        // of keeping the student value.
        DataManager.getInstance().setUserInfoData(null);
        assertFalse(DataManager.isLogin());
        assertEquals(DataManager.USER_TYPE_DEFAULT, DataManager.getRoleType());
    }
}
