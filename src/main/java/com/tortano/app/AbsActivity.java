/*
 * Base activity for screens that need the shared managers and a user-contract presenter.
 * initActivity fills the manager fields before the parent's setup runs, and addPresenters adds a
 * UserContractImpl to the parent's presenter list. Every onResume calls the empty getNewData hook,
 * which subclasses override to reload. getResources pins the font scale to 1.0 so the system font
 * size setting does not resize the layouts.
 */
package com.tortano.app;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.UserContractImpl;

/**
 * desc   : AppActivity业务扩展
 */
public abstract class AbsActivity extends AppActivity implements IUserContract.IView {

    public IUserContract.Presenter mUserContract;

    public DataManager mDataManager;

    public OpenActivityManager mOpenActivityManager;

    public boolean mIsNeedCheckToken = true;

    @Override
    protected void initActivity() {
        // The managers are assigned before super.initActivity(), so code that the parent's setup
        // calls can already use them.
        mDataManager=DataManager.getInstance();
        mOpenActivityManager=OpenActivityManager.getInstance();
        super.initActivity();

    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        mUserContract = new UserContractImpl();
        addToPresenters(mUserContract);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNewData();
    }

    /**
     * 获取最新数据
     */
    protected void getNewData(){
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            // The configuration is rewritten only when the scale differs: a system scale of 1.3
            // becomes 1.0 once, and later calls see 1.0 and skip the update.
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration configuration = res.getConfiguration();
                configuration.fontScale = 1.0f;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;

    }
}
