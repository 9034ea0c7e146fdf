/*
 * Screen contract whose default onTokenInvalidation sends a logout for the stored IDS token. When
 * the listener is called back, it broadcasts an empty UserLoginBean through StateManager so that
 * observers clear their user state, then opens LoginTempActivity from the top activity with a
 * bottom-in animation.
 */
package com.tortano.app;

import android.app.Activity;

import com.tortano.R;
import com.tortano.manager.ActivityManager;
import com.tortano.manager.DataManager;
import com.tortano.manager.observer.StateManager;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.wisedu.idsauthsdk.IdsLogOutUtil;

/**
 * desc   : 界面接口
 */
public interface IAbsView extends IAppView {

    /**
     * This needs user info and a top activity to be present, since both are dereferenced without
     * checks.
     */
    default void onTokenInvalidation() {
        IdsLogOutUtil.sendLogOut("https://ca.example/authserver", "YOUR_IDS_APP_ID",
                DataManager.getInstance().getUserInfoData().getIdsToken(), new IdsLogOutUtil.OnLogOutListener() {

                    @Override
                    public void logOutAction(String logOutState) {
                        // The sender passed here is the listener object itself, and logOutState is
                        // not read, so every callback leads to the login screen.
                        StateManager.getInstance().updateStateChangeStatus(this,new UserLoginBean());
                        Activity activity=ActivityManager.getInstance().getTopActivity();
                        LoginTempActivity.start(activity);
                        activity.overridePendingTransition(R.anim.bottom_in_window, R.anim.anim_activity_none);
                    }

                });


    }
}
