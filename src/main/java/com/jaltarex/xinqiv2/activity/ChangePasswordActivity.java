/*
 * Builds the change-password screen: onCreate inflates the layout, binds the views, then attaches
 * the listeners. A confirm click checks the three trimmed fields locally and, only if they pass,
 * modifyPwd sends the old and new password to HttpApi. The reply callback shows the status text
 * and closes the screen on success; the back arrow just closes it.
 */
package com.jaltarex.xinqiv2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.Utils;

/**
 * Changes the logged-in user's password: the old one and the new one twice. Input mistakes are
 * told in a toast and nothing is sent; the portal's answer is shown as its status message.
 */
public class ChangePasswordActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    private EditText edtOldPwd;
    private EditText edtNewPwd;
    private EditText edtConfirmPwd;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // initView must run before initListener, which sets listeners on btnConfirm and ivBack; in
        // the other order both would still be null and throw.
        initView();
        initListener();
        tvTitle.setText(Utils.getString(R.string.cp_title));
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_titlebar_left);
        edtOldPwd = findViewById(R.id.edt_old_pwd);
        edtNewPwd = findViewById(R.id.edt_new_pwd);
        edtConfirmPwd = findViewById(R.id.edt_confirm_pwd);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    private void initListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming drops spaces at the ends, so a field holding only spaces counts as
                // empty below, and " abc" matches "abc".
                String oldPwd = edtOldPwd.getText().toString().trim();
                String newPwd = edtNewPwd.getText().toString().trim();
                String confirmPwd = edtConfirmPwd.getText().toString().trim();
                // Emptiness is checked before the match, so one blank field gives only the first
                // toast; new "abc1" with confirm "abc2" gives the hint_password toast.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                    showShort(Utils.getString(R.string.qingshurumima));
                } else if (!newPwd.equals(confirmPwd)) {
                    showShort(Utils.getString(R.string.hint_password));
                } else {
                    // Only the new password goes out; the confirm field is used just for the local
                    // match above.
                    modifyPwd(oldPwd, newPwd);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void modifyPwd(String oldPwd, String newPwd) {
        HttpApi.getInstance().ModifyPwd(oldPwd, newPwd, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                // The status text is shown for every reply, failed or not, and the screen stays
                // open unless isSuccess is true, so the user can retry.
                showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                if (module.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                // The msg argument is not shown; any transport failure gives the same generic
                // toast and keeps the screen open.
                showShort(Utils.getString(R.string.shibai));
            }
        });
    }
}
