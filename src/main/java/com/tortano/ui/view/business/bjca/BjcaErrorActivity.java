/*
 * Shows a certificate error screen whose text and get-certificate button depend on the error-type
 * extra. Only the get-certificate type shows the button and gives it a listener. Its click checks
 * READ_PHONE_STATE and explains the need in a dialog when the permission is missing. openGetCert
 * then requests the permission through XXPermissions and launches activation only when every
 * requested permission is granted.
 */
package com.tortano.ui.view.business.bjca;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.permissions.XXPermissions;
import com.tortano.R;
import com.tortano.aop.Permissions;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.base.BaseDialog;
import com.tortano.manager.ActivityManager;
import com.tortano.other.PermissionCallback;
import com.tortano.ui.controller.IBjcaContract;
import com.tortano.ui.controller.impl.BjcaContractImpl;
import com.tortano.ui.dialog.MessageDialog;

import java.util.List;

public class BjcaErrorActivity extends AbsRefreshActivity implements IBjcaContract.IView {

    /**
     * Extra key; its values choose between the cannot-use message and the no-certificate state.
     */
    public static final String BJCA_KEY_ERROR_TYPE = "BJCA_CERT_ERROR_TYPE";
    public static final String BJCA_VAULE_ERROR_TYPE_CANT_USE = "BJCA_VAULE_ERROR_TYPE_CANT_USE";
    public static final String BJCA_VAULE_ERROR_TYPE_GET_CERT = "BJCA_VAULE_ERROR_TYPE_GET_CERT";

    public static void start(Context context, String errorType) {
        Intent intent = new Intent(context, BjcaErrorActivity.class);
        intent.putExtra(BJCA_KEY_ERROR_TYPE, errorType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private IBjcaContract.Presenter mBjcaContract;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mBjcaContract = new BjcaContractImpl());
    }

    private AppCompatTextView mErrorHintTV;
    private AppCompatTextView mGetCertTV;
    private String mWhichType = "";

    @Override
    protected void initView() {
        // Refresh and load-more are both switched off before super.initView runs.
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(false);
        isNeedLoadMore(false);
        super.initView();
        mErrorHintTV = findViewById(R.id.bjca_error_hint_tv);
        mGetCertTV = findViewById(R.id.bjca_get_cert_tv);
    }

    @Override
    protected void initData() {
        mWhichType = getString(BJCA_KEY_ERROR_TYPE);
        // Case order does not matter to a Java switch: the get-certificate value still reaches its
        // own case. The cannot-use value and any unknown string fall to the first block.
        switch (mWhichType) {
            case BJCA_VAULE_ERROR_TYPE_CANT_USE:
            default:
                // The button is hidden and given no listener in this mode, so onClick never
                // receives a click from it.
                mGetCertTV.setVisibility(View.GONE);
                mErrorHintTV.setText("用户暂时无法使用数字证书服务\n联系管理员");
                break;
            case BJCA_VAULE_ERROR_TYPE_GET_CERT:
                mGetCertTV.setVisibility(View.VISIBLE);
                mErrorHintTV.setText("暂无证书");
                // The listener is added only in this mode.
                setOnClickListener(mGetCertTV);
                break;
        }

    }

    @Override
    protected void getNewData() {
        super.getNewData();
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.zn_activity_bjca_error);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mGetCertTV) {
            // The check uses the application context; if the permission is already granted, the
            // dialog is skipped.
            if (XXPermissions.isGranted(ActivityManager.getInstance().getApplication(), Manifest.permission.READ_PHONE_STATE)) {
                openGetCert();
            } else {
                // Built on the top activity and not cancelable, so the user must pick confirm or
                // cancel. Confirm goes on to the system request; cancel only shows a hint and
                // requests nothing.
                new MessageDialog.Builder(ActivityManager.getInstance().getTopActivity())
                        .setMessage(R.string.common_permission_read_phone_state)
                        .setConfirm(R.string.common_web_location_permission_allow)
                        .setCancel(R.string.common_web_location_permission_reject)
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                openGetCert();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast(R.string.common_permission_reject_hint);
                            }
                        })
                        .show();
            }
        }
    }


    /**
     * This screen finishes after launching activation, so pressing back from activation does not
     * return here. No aspect is woven, so the permission is asked here and activation opens only
     * once it is granted.
     */
    @Permissions(Manifest.permission.READ_PHONE_STATE)
    private void openGetCert() {
        // The callback acts only when all is true; a partial or refused grant leaves this screen
        // open and starts nothing.
        XXPermissions.with(this).permission(Manifest.permission.READ_PHONE_STATE).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // Opens activation in activate mode, so that screen shows the activate title
                    // and button text.
                    BjcaActivateActivity.start(getActivity(), BjcaActivateActivity.BJCA_VALUE_GET_CERT_ACTIVATE);
                    finish();
                }
            }
        });
    }
}
