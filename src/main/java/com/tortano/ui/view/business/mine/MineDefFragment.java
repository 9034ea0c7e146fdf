/*
 * Refresh fragment hosted by MainActivity, with layout id 0 and an empty initData.
 */
package com.tortano.ui.view.business.mine;

import com.tortano.app.AbsRefreshFragment;
import com.tortano.ui.view.MainActivity;

public final class MineDefFragment extends AbsRefreshFragment<MainActivity> {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }
}
