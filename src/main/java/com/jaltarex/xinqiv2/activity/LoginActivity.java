/*
 * Drives the sign-in screen: it restores remembered credentials from a private preferences file,
 * checks a remote service for a newer app build, and routes each button tap through onClick. The
 * sign-in button and the shared-station button both end in getToken. getToken clears the stored
 * token, shows a progress dialog and asks HttpApi for a new token. On success it stores the token
 * and role id through SPUtil and opens MainActivity with a guest flag. The remember-password
 * checkbox, saved and getSaveUserName all share the isSaved field and the username, password and
 * isSaved preference keys.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.bean.result.LoginResult;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.L;
import com.jaltarex.xinqiv2.utils.SPUtil;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;
import com.jaltarex.xinqiv2.wifi.WifiLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button login;
    private Button shareStationList;
    private Button configureWifi;
    private EditText userName;
    private EditText password;
    private ImageView showPassword;
    private CheckBox rememberPassword;
    private TextView register;
    private TextView forgetPassword;
    private TextView tvVer;

    /**
     * Hold the last trimmed field values read by isNoEmpty, or the values restored in
     * getSaveUserName; userLogin passes them on to saved and getToken.
     */
    private String user;
    private String pass;

    /**
     * Mirrors the remember-password checkbox; saved writes credentials only while this is true.
     */
    private boolean isSaved = false;  //初始化为不保存密码状态
    private SharedPreferences sharedPreferences;

    private boolean isSee = false; //初始化为看不到密码状态
    /**
     * Selects which of two sets of three texts showCustomizeDialog displays.
     */
    private boolean haveEmail = false; //输入用户名是否有邮箱
    private ProgressDialogManager mProgressDialogManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Every read and write of the remembered credentials goes through this one file.
        // getSaveUserName needs both this field and the views bound in init, so the order of these
        // calls matters.
        sharedPreferences = getSharedPreferences("thinkpowerappdata",MODE_PRIVATE);
        init();
        getSaveUserName();

        // Runs asynchronously; a newer build on the server leads to showVersion.
        checkUpdate();

    }


    public void init() {
        login = findViewById(R.id.login_in);
        shareStationList = findViewById(R.id.share_powerStation_list);
        configureWifi = findViewById(R.id.configure_wifi);
        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        showPassword = findViewById(R.id.show_password);
        rememberPassword = findViewById(R.id.remember_password);
        register = findViewById(R.id.register);
        forgetPassword = findViewById(R.id.forget_password);
        tvVer = findViewById(R.id.tvVer);
        mProgressDialogManager = new ProgressDialogManager(mContext, "");

        login.setOnClickListener(this);
        shareStationList.setOnClickListener(this);
        configureWifi.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

        // Unchecking at once removes the stored username and password and clears the isSaved flag.
        // Checking only sets the field, so credentials are written on the next sign-in attempt
        // that has both fields filled.
        rememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginActivity.this.isSaved = isChecked;
                if (!isChecked) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("username");
                    editor.remove("password");
                    editor.putBoolean("isSaved",false);
                    editor.apply();
                }
            }
        });

        // The localized prefix and the version string are joined directly, with no separator.
        tvVer.setText(Utils.getString(R.string.current_version)+Utils.getVersion());

    }

    /**
     * 得到保存的用户信息
     */
    private void getSaveUserName() {
        
        // Calling setChecked(true) below also fires the listener from init, which just sets
        // isSaved to true again. Nothing is removed, because the listener removes data only on
        // unchecking.
        isSaved = sharedPreferences.getBoolean("isSaved",false);
        if(isSaved) {
            user = sharedPreferences.getString("username","");
            pass = sharedPreferences.getString("password","");
            rememberPassword.setChecked(true);
            userName.setText(user);
            password.setText(pass);
        }

        SPUtil.getInstance().putString("username","123");
        SPUtil.getInstance().getString("username");
        SPUtil.getInstance().removeData("username");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_in:    //登录
                // getToken removes the token again before its request, so the guest path gets the
                // same clearing.
                SPUtil.getInstance().removeData("x_token");
                userLogin();
                break;
            case R.id.share_powerStation_list:  //共享能源站列表
                // Signs in with fixed guest credentials and passes true, so MainActivity hides the
                // add button for this session.
                getToken("guest","123456",true);
                break;
            case R.id.configure_wifi:    //配网
                startActivity(new Intent(LoginActivity.this,WifiLogin.class));
                break;

            case R.id.show_password:      //显示或隐藏密码按钮
                // The icon and the input type change together. The hidden state combines
                // TYPE_CLASS_TEXT with the password variation, while the visible state sets only
                // the visible-password variation.
                if (isSee) {  //密码可见的
                    isSee = false;
                    showPassword.setImageResource(R.drawable.hide);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //隐藏密码状态
                } else {
                    isSee = true;
                    showPassword.setImageResource(R.drawable.display2);
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //显示密码状态
                }
                break;
            case R.id.register:    //快速注册
                Intent intent = new Intent(mContext,FastRegistrationActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_password:  //忘记密码对话框
                showCustomizeDialog();
                break;
        }
    }



    /**
     * 保存用户的信息到SharedPreferences中
     * @param user 用户名
     * @param pwd 密码
     */
    private void saved(String user, String pwd) {

        // Writes nothing while the checkbox is off; clearing on uncheck is done by the checkbox
        // listener in init.
        if(isSaved) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("username", user);   //保存用户名
            editor.putString("password",pwd);   //保存密码
            editor.putBoolean("isSaved",true);
            editor.apply();   //数据保存

        }
    }

    /**
     * 判断是否是空，
     * @return 不是空，返回true；否则返回false
     */
    private boolean isNoEmpty() {
        // Both fields are trimmed before the check, so input made only of spaces counts as empty.
        // The trimmed values are what userLogin saves and sends.
        user = userName.getText().toString().trim();
        pass = password.getText().toString().trim();
        return !TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass);

    }
    /**
     * 用户登录方法
     */
    private void userLogin() {

        // Credentials are saved before the request is made, so they stay remembered even if the
        // sign-in then fails.
        if(isNoEmpty()) {
            saved(user,pass);
            getToken(user,pass,false);

        } else {
            showShort(Utils.getString(R.string.logincheck));
        }

    }

    /**
     *
     * 功能：忘记密码对话框
     */
    private void showCustomizeDialog() {
        // Because the dialog is not cancelable, back and outside taps do nothing; only the close
        // image or the confirm button dismisses it.
        final Dialog customizeDialog = new Dialog(this,R.style.mydialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_forget_password, null);
        customizeDialog.setContentView(view);
        customizeDialog.setCancelable(false);
        TextView text1 = view.findViewById(R.id.text1);
        TextView text2 = view.findViewById(R.id.text2);
        TextView text3 = view.findViewById(R.id.text3);

        // With an email the three lines form one message, and without one they form another; text3
        // shows the email string in the second case.
        if(haveEmail) {
            text1.setText(R.string.user_and_pass_send_to_email);
            text2.setText(R.string.the_email);
            text3.setText(R.string.please_attention_check);
        } else {
            text1.setText(R.string.please_send_email_to_service);
            text2.setText(R.string.reset_password);
            text3.setText(R.string.the_email);
        }
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕像素密度相关参数给DisplayMetrics


        // Stretches the dialog to the full display width in pixels, for example 1080 on a screen
        // 1080 pixels wide.
        WindowManager.LayoutParams p = customizeDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.widthPixels; // 设置宽度
        customizeDialog.getWindow().setAttributes(p); // 设置生效

        Button button = view.findViewById(R.id.que_ding);
        ImageView imageView = view.findViewById(R.id.image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customizeDialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customizeDialog.dismiss();
            }
        });


        customizeDialog.show();

    }


    /**
     * isguest is captured by the callback and forwarded as the "guest" extra. The progress dialog
     * shown here is dismissed on the success path, the error-status path and the failure path.
     */
    private void getToken(String user, String pwd, final boolean isguest) {

        SPUtil.getInstance().removeData("x_token");
        mProgressDialogManager.show();
        HttpApi.getInstance().getToken(user,pwd,getApplicationContext(), new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {

                // The token and role id are stored before MainActivity starts, so screens opened
                // from there can read them. A non-success status is turned into a message by
                // ErrorCode.
                if (callBackModule.isSuccess()) {
                    LoginResult loginResult = callBackModule.toBean(LoginResult.class);
                    LoginResult.DataBean dataBean = loginResult.getData();
                    SPUtil.getInstance().putString("x_token",dataBean.getToken());
                    SPUtil.getInstance().putString("role_id",dataBean.getRole());  //保存权限id
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("guest",isguest);
                    startActivity(intent);

                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showLong(msg);
                mProgressDialogManager.dismiss();
            }
        });

    }

    /**
     * Posts the project name and the OS to the update service. Network errors are only logged, so
     * a failed check has no visible effect on sign-in.
     */
    private void checkUpdate() {
        OkHttpUtils.post()
                .url("http://update.example:2018/api/prjs/appautoupdate/AppUpdate/GetAndroidVer")
                .addHeader("Token","YOUR_UPDATE_SERVICE_TOKEN")
                .addParams("PrjName","promag")
                .addParams("OS","Android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        L.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject  jsonObject = new JSONObject(response);
                            // Only a Status of "0" is acted on. The server's VER is compared with
                            // the installed version code: for example, installed 5 and VER 6 shows
                            // the dialog, while 6 and 6 does nothing.
                            if("0".equals(jsonObject.getString("Status"))){
                                JSONObject data = jsonObject.getJSONObject("Data");
                                int ver = data.getInt("VER"); //当前服务器最新版本
                                L.e("服务器版本号:"+ver);
                                if(Utils.getVersionCode(mContext) < ver){ //服务器版本大于当前版本,提示更新
                                    String url = "http://download.example/download/app_android.apk";
                                    showVersion(url,"");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });



    }
    /**
     * Can be closed only through its two buttons. Download passes the URL to whichever app handles
     * ACTION_VIEW for it.
     */
    private void showVersion(final String downloadUrl, String newFeature){

        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(Utils.getString(R.string.version_update));
        builder.setPositiveButton(Utils.getString(R.string.download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        builder.setNegativeButton(Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.show(); // 显示提示框


    }

}
