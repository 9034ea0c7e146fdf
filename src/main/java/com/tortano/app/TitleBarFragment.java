/*
 * Once its view exists, finds the first TitleBar in it, takes that bar's clicks and lets
 * ImmersionBar adjust the bar for the status bar.
 */
package com.tortano.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 带标题栏的 Fragment:标题栏的点击交给 onLeftClick/onTitleClick/onRightClick
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A>
        implements OnTitleBarListener {

    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Searches only this fragment's view, not the host activity.
        TitleBar titleBar = AppActivity.findTitleBar(view);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    /**
     * 本页面的状态栏配置,修改后调用 init 生效
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Created lazily for this fragment. Unlike AppActivity's config, it starts without
            // dark text and is not applied until init is called.
            mImmersionBar = ImmersionBar.with(this);
        }
        return mImmersionBar;
    }
}
