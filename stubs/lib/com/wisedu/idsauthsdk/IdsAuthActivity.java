package com.wisedu.idsauthsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;

/**
 * Stand-in for the IDS unified sign-in SDK: its sign-in screen. It returns result code 1 with the
 * typed account in "userProfile" and the typed password as "token"; the campus server checks the
 * pair when the app logs in.
 */
public final class IdsAuthActivity extends Activity {

    private EditText mAccountView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mAccountView = addField(root, "账号", "account", InputType.TYPE_CLASS_TEXT);
        mPasswordView = addField(root, "密码", "password",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setId(View.generateViewId());
        login.setTag("login");
        login.setText("登录");
        login.setOnClickListener(v -> login());
        root.addView(login);
        setContentView(root);
    }

    private EditText addField(LinearLayout root, String hint, String tag, int inputType) {
        EditText field = new EditText(this);
        field.setId(View.generateViewId());
        field.setTag(tag);
        field.setHint(hint);
        field.setContentDescription(hint);
        field.setSingleLine(true);
        field.setInputType(inputType);
        root.addView(field);
        return field;
    }

    private void login() {
        String account = mAccountView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", account);
        JsonObject profile = new JsonObject();
        profile.add("data", data);
        setResult(1, new Intent().putExtra("userProfile", profile.toString()).putExtra("token", password));
        finish();
    }
}
