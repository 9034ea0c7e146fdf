/*
 * Fragment typed to MainActivity that returns layout id 0 and runs nothing in initData, adding
 * nothing to AbsRefreshFragment.
 */
package com.tortano.ui.view.business.home;

import com.tortano.app.AbsRefreshFragment;
import com.tortano.ui.view.MainActivity;

/**
 * 老师fragment
 */
public final class HomeTeacherFragment extends AbsRefreshFragment<MainActivity> {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

}
