/*
 * Shows the stored certificate holder's name, department and job number, and offers actions on
 * their certificate: QR scan signing, opening an electronic license page, editing, setting a
 * handwritten signature, auto-sign settings and revocation. The profile fields come from
 * BjcaManager's saved user info in initData. A pull to refresh asks the BjcaContractImpl presenter
 * for the license URL, which arrives through getElecCardSuccess. onClick dispatches by view id,
 * sends signing and revocation calls through the BjcaManager singleton, and confirms revocation
 * with BjcaLogoutDialog.
 */
package com.tortano.ui.view.business.bjca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;

import com.hjq.permissions.XXPermissions;
import com.tortano.R;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.base.BaseDialog;
import com.tortano.manager.ActivityManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IBjcaContract;
import com.tortano.ui.controller.impl.BjcaContractImpl;
import com.tortano.ui.dialog.MessageDialog;
import com.tortano.ui.view.business.bjca.bean.BjcaElecCardBean;
import com.tortano.ui.view.business.bjca.bean.BjcaUserInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 北京CA 证书管理
 */
public class BjcaMainActivity extends AbsRefreshActivity implements IBjcaContract.IView {

    private IBjcaContract.Presenter mBjcaContract;
    private BjcaManager mBjcaManager;

    private AppCompatTextView mUserNameTV;
    private AppCompatTextView mDeptTV;
    private AppCompatTextView mAccountTV;

    /**
     * Empty until getElecCardSuccess stores a URL, and cleared on every refresh. A failed request
     * therefore leads to the empty-license toast rather than an old link.
     */
    private String mElecCardUrl = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, BjcaMainActivity.class);
        // A non-Activity context has no task to join, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // to start from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        mBjcaContract = new BjcaContractImpl();
        // getNewData calls mBjcaContract, so the presenter must be created and registered here
        // before any refresh runs.
        addToPresenters(mBjcaContract);
    }

    @Override
    protected void initView() {
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(false);
        super.initView();
        mUserNameTV = findViewById(R.id.user_name_tv);
        mDeptTV = findViewById(R.id.dept_tv);
        mAccountTV = findViewById(R.id.account_tv);

        setOnClickListener(R.id.bjca_scan_card,
                R.id.bjca_card_card,
                R.id.bjca_edit_ll,
                R.id.bjca_set_ll,
                R.id.bjca_manager_ll,
                R.id.bjca_logout_ll);
    }

    @Override
    protected void initData() {
        mBjcaManager = BjcaManager.getInstance();
        // getUserInfo never returns null. On first use it saves and returns an empty bean, so the
        // labels show whatever an empty bean holds.
        BjcaUserInfoBean userInfo = mBjcaManager.getUserInfo();
        mUserNameTV.setText(userInfo.getUserName());
        mDeptTV.setText(userInfo.getDepartment());
        mAccountTV.setText(userInfo.getJobNumber());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getNewData();
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        mElecCardUrl = "";
        mBjcaContract.getElecCard();
    }

    @Override
    public void getElecCardSuccess(BjcaElecCardBean bean) {
        mElecCardUrl = bean.getUrl();
    }

    private void logout() {
        CossClearCertResult result = mBjcaManager.clearCert();
        // Only the error code "0x00000000" counts as success; any other code shows the failure
        // toast.
        if ("0x00000000".equals(result.getErrCode())) {
            toast("证书注销成功");
        } else {
            toast("证书注销失败，请重新尝试");
        }
        // The screen closes 1500 ms later whether revocation succeeded or failed.
        postDelayed(this::finish, 1500);
    }

    private void qrScan() {
        // The result arrives in a callback. The code "0x11000001" is left out of the error toast,
        // so that outcome ends silently, while any other failure shows the SDK's message.
        mBjcaManager.qrSignData(result -> {
            if ("0x00000000".equals(result.getErrCode())) {
                toast("签名成功");
            } else if (!"0x11000001".equals(result.getErrCode())) {
                toast(result.getErrMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bjca_scan_card) {
            // Permission is checked against the application context. When it is missing, the
            // dialog's confirm button only calls qrScan; this dialog requests no permission
            // itself.
            if (XXPermissions.isGranted(ActivityManager.getInstance().getApplication(), "android.permission.CAMERA")) {
                qrScan();
            } else {
                new MessageDialog.Builder(ActivityManager.getInstance().getTopActivity())
                        .setMessage(R.string.common_permission_camera_scan)
                        // 确定按钮文本
                        .setConfirm(R.string.common_web_location_permission_allow)
                        .setCancel(R.string.common_web_location_permission_reject)
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                qrScan();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast(R.string.common_permission_reject_hint);
                            }
                        })
                        .show();
            }
        } else if (v.getId() == R.id.bjca_card_card) {
            // Covers taps made before getElecCardSuccess stores a URL, or after a refresh has
            // cleared it.
            if (TextUtils.isEmpty(mElecCardUrl)) {
                toast("暂无电子证照");
                return;
            }
            openApp(new ModuleBean("电子证照", mElecCardUrl, false));
        } else if (v.getId() == R.id.bjca_edit_ll) {
            BjcaActivateActivity.start(getActivity(), BjcaActivateActivity.BJCA_VALUE_GET_CERT_EDIT);
        } else if (v.getId() == R.id.bjca_set_ll) {
            // The result codes are handled the same way as in qrScan: success toasts, "0x11000001"
            // is silent, and anything else shows the SDK's message.
            mBjcaManager.setSignatureImage(result -> {
                if ("0x00000000".equals(result.getErrCode())) {
                    toast("设置手写签章成功");
                } else if (!"0x11000001".equals(result.getErrCode())) {
                    toast(result.getErrMsg());
                }
            });
        } else if (v.getId() == R.id.bjca_manager_ll) {
            BjcaSignActivity.start(this);
        } else if (v.getId() == R.id.bjca_logout_ll) {
            // Only agree triggers logout. A tap on the content text also reaches this listener but
            // matches neither id, so nothing happens and the dialog stays open.
            new BjcaLogoutDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setListener(new BjcaLogoutDialog.OnListener() {

                        @Override
                        public void onClick(BaseDialog dialog, int id) {
                            if (id == R.id.agree_tv) {
                                logout();
                            } else if (id == R.id.cancel_tv) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_bjca_main;
    }
}
