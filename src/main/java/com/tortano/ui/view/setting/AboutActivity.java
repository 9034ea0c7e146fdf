/*
 * Shows the app version and opens two text pages, the user agreement and the privacy policy.
 * start() launches the screen from any Context. initView wires the two text links, and initData
 * fills the version line from AppConfig. Each tap passes mOpenActivityManager a ModuleBean made of
 * a title, a web address and a flag set to true.
 */
package com.tortano.ui.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.ModuleBean;

public class AboutActivity extends AbsActivity {

    private AppCompatTextView mVersionTV;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        // A Context that is not an Activity has no task to join, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_about;
    }

    @Override
    protected void initView() {
        mIsNeedCheckToken = false;
        super.initView();
        mVersionTV = findViewById(R.id.version_tv);
        setOnClickListener(R.id.about_yhxy_tv, R.id.about_yszc_tv);
    }

    @Override
    protected void initData() {
        mVersionTV.setText(getString(R.string.common_about_version, AppConfig.getVersionName()));
    }

    @Override
    public void onClick(View v) {
        // These are two separate checks, and one view can match at most one of the two ids.
        if (v.getId() == R.id.about_yhxy_tv) {
            mOpenActivityManager.openApp(new ModuleBean("用户协议", "https://portal.example/site/material/blankdetail?id=363", true));
        }
        if (v.getId() == R.id.about_yszc_tv) {
            mOpenActivityManager.openApp(new ModuleBean("隐私政策", "https://portal.example/site/material/blankdetail?id=364", true));
        }
    }

}
