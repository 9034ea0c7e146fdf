/*
 * Fragment base that, on each resume, either asks its presenter to check the token and loads data
 * only when checkTokenSuccess comes back, or loads data directly when mIsNeedCheckToken is false.
 * It also reads a large-display flag from preferences each time the view is created.
 */
package com.tortano.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.UserContractImpl;
import com.tortano.util.SpUtils;

/**
 * desc   : AppFragment业务扩展
 */
public abstract class AbsCheckTokenFragment<S extends AbsActivity>
        extends  AbsRefreshFragment<AbsActivity>
        implements IUserContract.IView {

    /**
     * This field hides the parent's field of the same name, so checkToken runs on the presenter
     * created in this class's addPresenters.
     */
    public IUserContract.Presenter mUserContract;
    public boolean mIsNeedCheckToken = true;
    public boolean mIsLarge=false;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        mUserContract = new UserContractImpl();
        addToPresenters(mUserContract);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is read before the parent builds the view, so layout code can already use it.
        mIsLarge=SpUtils.getBoolean("SYS_INFO", "IS_ENABLE_LARGE");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsNeedCheckToken){
            mUserContract.checkToken();
        }else {
            getNewData();
        }
    }

    @Override
    public void checkTokenSuccess() {
        getNewData();
    }

    /**
     * 获取最新数据
     */
    protected void getNewData(){
    }
}
