/*
 * Lets the user set or change a certificate PIN that is typed twice. initData asks the BJCA
 * presenter for a code for BjcaManager's user id, and getCodeSuccess stores it in mCode. A click
 * on the action button checks the two entries and passes mCode with the PIN to
 * BjcaManager.reqCert. Its callback then shows a toast or opens BjcaMainActivity. The intent extra
 * only chooses the button and title text.
 */
package com.tortano.ui.view.business.bjca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.TitleBar;
import com.tortano.R;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.manager.InputTextManager;
import com.tortano.ui.controller.IBjcaContract;
import com.tortano.ui.controller.impl.BjcaContractImpl;
import com.tortano.ui.view.business.bjca.bean.BjcaCodeBean;
import com.tortano.widget.view.PasswordEditText;

public class BjcaActivateActivity extends AbsRefreshActivity implements IBjcaContract.IView {

    /**
     * Extra key for the mode; the two values below select the activation or edit text.
     */
    public static final String BJCA_KEY_GET_CERT = "BJCA_KEY_GET_CERT";
    public static final String BJCA_VALUE_GET_CERT_ACTIVATE = "BJCA_VALUE_GET_CERT_ACTIVATE";
    public static final String BJCA_VALUE_GET_CERT_EDIT = "BJCA_VALUE_GET_CERT_EDIT";

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, BjcaActivateActivity.class);
        intent.putExtra(BJCA_KEY_GET_CERT, type);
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

    private TitleBar mTitleBar;
    private PasswordEditText mCodeET;
    private PasswordEditText mReCodeET;
    private AppCompatTextView mActivateTV;
    private String mType = "";

    @Override
    protected void initView() {
        // Refresh and load-more are both switched off before super.initView runs.
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(false);
        isNeedLoadMore(false);
        super.initView();
        mTitleBar = findViewById(R.id.TitleBar);
        mCodeET = findViewById(R.id.bjca_code_et);
        mReCodeET = findViewById(R.id.bjca_code_re_et);
        mActivateTV = findViewById(R.id.activate_tv);
        mType = getString(BJCA_KEY_GET_CERT);
        // The activate value shows the activate label; the edit value and any other string share
        // the edit label.
        switch (mType) {
            case BJCA_VALUE_GET_CERT_ACTIVATE:
                mActivateTV.setText("激活");
                mTitleBar.setLeftTitle("激活");
                break;
            case BJCA_VALUE_GET_CERT_EDIT:
            default:
                mActivateTV.setText("修改");
                mTitleBar.setLeftTitle("修改");
                break;
        }
        setOnClickListener(mActivateTV);
        // Both inputs are handed to InputTextManager with mActivateTV as the main view.
        InputTextManager.with(this).addView(mCodeET).addView(mReCodeET).setMain(mActivateTV).build();
    }


    /**
     * Holds the code from getCodeSuccess; a click before that arrives sends the field's initial
     * value.
     */
    private String mCode = "";
    private BjcaManager mBjcaManager;

    @Override
    protected void initData() {
        mBjcaManager = BjcaManager.getInstance();
        // The user id comes from the BjcaManager singleton fetched on the line above.
        mBjcaContract.getCode(mBjcaManager.getUserId());
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.zn_activity_bjca_activate);
    }

    @Override
    public void getCodeSuccess(BjcaCodeBean bean) {
        mCode = bean.getCode();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mActivateTV) {
            // Both checks use the trimmed text, which is what gets sent.
            if (!mCodeET.getText().toString().trim().equals(mReCodeET.getText().toString().trim())) {
                toast("两次输入的口令不一致，请检查");
                return;
            }
            // Length is checked only after equality. So "12345" typed twice is rejected here for
            // being under six characters, while "123456" and "123457" were already rejected as a
            // mismatch.
            if (mCodeET.getText().toString().trim().length() < 6) {
                toast("口令最小长度为6位");
                return;
            }
            mBjcaManager.reqCert(mCode, mCodeET.getText().toString().trim(), result -> {
                // Only "0x00000000" opens BjcaMainActivity; this code and any other show the
                // returned message.
                if ("0x14100002".equals(result.getErrCode())) {
                    toast(result.getErrMsg());
                } else if ("0x00000000".equals(result.getErrCode())) {
                    BjcaMainActivity.start(getActivity());
                } else {
                    toast(result.getErrMsg());
                }
                // Whatever the result, the screen finishes 1.5 seconds after the toast or launch.
                postDelayed(this::finish, 1500L);
            });
        }
    }
}
