/*
 * Shows and toggles the automatic signing service for the user id stored in BjcaManager. Each
 * refresh asks the presenter for the current status, and getAutoSignStatusSuccess sets the switch,
 * hint text and end time from it. Turning the switch on opens BjcaSetAutoTimeDialog. A chosen
 * duration asks the presenter to open auto-sign, and the returned sign data id is then signed
 * through BjcaManager before the dialog closes and the status reloads. Turning the switch off asks
 * the presenter to close auto-sign, and any error triggers another status reload.
 */
package com.tortano.ui.view.business.bjca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.base.BaseDialog;
import com.tortano.ui.controller.IBjcaContract;
import com.tortano.ui.controller.impl.BjcaContractImpl;
import com.tortano.ui.view.business.bjca.bean.BjcaAutoSignStatusBean;
import com.tortano.widget.view.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 北京CA 自动签名设置
 */
public class BjcaSignActivity extends AbsRefreshActivity implements IBjcaContract.IView {

    private IBjcaContract.Presenter mBjcaContract;

    private SwitchButton mAutoSB;
    private AppCompatTextView mAutoHintTV;
    private AppCompatTextView mAutoTimeTV;
    private LinearLayout mSetTimeLL;

    /**
     * True while code, not the user, changes the switch, so the change listener ignores that
     * change and sends no request.
     */
    private boolean mIsAutoCheck = false;
    /**
     * The switch state to restore if the time dialog is closed without a choice.
     */
    private boolean mLastCheck = false;

    private BjcaSetAutoTimeDialog.Builder mTimeDialogBuilder;

    public static void start(Context context) {
        Intent intent = new Intent(context, BjcaSignActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        mBjcaContract = new BjcaContractImpl();
        addToPresenters(mBjcaContract);
    }

    @Override
    protected void initView() {
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(false);
        super.initView();
        mAutoSB = findViewById(R.id.bjca_auto_sb);
        mAutoHintTV = findViewById(R.id.bjca_auto_hint_tv);
        mAutoTimeTV = findViewById(R.id.bjca_auto_time_tv);
        mSetTimeLL = findViewById(R.id.bjca_set_time_ll);

        // Hidden until the first status arrives; INVISIBLE keeps their layout space reserved.
        mAutoHintTV.setVisibility(View.INVISIBLE);
        mAutoTimeTV.setVisibility(View.INVISIBLE);
        mSetTimeLL.setVisibility(View.INVISIBLE);

        mAutoSB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!mIsAutoCheck) {
                // For a user tap, !isChecked is the state before the tap: switching on from off
                // stores false.
                mLastCheck = !isChecked;
                if (isChecked) {
                    // Reuses the time-row click path, so switching on shows the same duration
                    // dialog.
                    onClick(mSetTimeLL);
                } else {
                    mBjcaContract.setCloseAutoSignStatus(BjcaManager.getInstance().getUserId());
                }
            }
        });

        setOnClickListener(mSetTimeLL);
    }

    @Override
    protected void initData() {
        // Built once and reused, so later show and dismiss calls act on this same builder's
        // dialog.
        mTimeDialogBuilder = new BjcaSetAutoTimeDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setListener(new BjcaSetAutoTimeDialog.OnListener() {

                    @Override
                    public void onClick(BaseDialog dialog, int id, String time) {
                        // "-1" means the dialog was closed. The switch goes back to mLastCheck
                        // with the flag raised, so this revert sends no close request.
                        if (time.equals("-1")) {
                            mIsAutoCheck = true;
                            mAutoSB.setChecked(mLastCheck);
                            mIsAutoCheck = false;
                        } else {
                            mBjcaContract.setOpenAutoSignStatus(BjcaManager.getInstance().getUserId(), time);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getNewData();
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        mBjcaContract.getAutoSignStatus(BjcaManager.getInstance().getUserId());
    }

    @Override
    public void getAutoSignStatusSuccess(BjcaAutoSignStatusBean bean) {
        mAutoHintTV.setVisibility(View.VISIBLE);
        // The flag is raised before setChecked so these programmatic changes are not treated as
        // user toggles.
        mIsAutoCheck = true;
        if ("STARTED".equals(bean.getAutoSignStatus())) {
            mAutoSB.setChecked(true);
            mAutoHintTV.setText("服务中自动签名已开启");
            mAutoTimeTV.setVisibility(View.VISIBLE);
            mSetTimeLL.setVisibility(View.VISIBLE);
            mAutoTimeTV.setText("当前截至时间 " + bean.getEndTime());
            mIsAutoCheck = false;
        } else if ("CLOSED".equals(bean.getAutoSignStatus())) {
            mAutoSB.setChecked(false);
            mAutoTimeTV.setVisibility(View.INVISIBLE);
            mSetTimeLL.setVisibility(View.INVISIBLE);
            mAutoHintTV.setText("服务中自动签名已关闭");
            mIsAutoCheck = false;
        } else {
            // Any status other than STARTED or CLOSED is treated as an error and closes the
            // screen.
            toast("未知错误");
            finish();
        }
        // Records the displayed state as the baseline for a later cancel.
        mLastCheck = mAutoSB.isChecked();
    }

    @Override
    public void setCloseAutoSignStatusSuccess() {
        getNewData();
    }

    @Override
    public void setOpenAutoSignStatusSuccess(BjcaAutoSignStatusBean bean) {
        // The sign data id returned by the open request is signed here. The dialog closes and the
        // status reloads whether signing succeeded or not; only failures show a toast.
        BjcaManager.getInstance().signData(bean.getSignDataId(), result -> {
            if (!"0x00000000".equals(result.getErrCode())) {
                toast(result.getErrMsg());
            }
            mTimeDialogBuilder.dismiss();
            getNewData();
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSetTimeLL) {
            mTimeDialogBuilder.show();
        }
    }

    /**
     * Reloading the status after any error puts the switch back in line with the state the
     * presenter reports, which reverts a toggle whose request failed.
     */
    @Override
    public void onError(String message) {
        super.onError(message);
        getNewData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_bjca_sign;
    }
}
