/*
 * Edits the Wi-Fi settings stored on a device module over a socket session held by SocketListen.
 * onCreate wires the views and one WifiHelperImp callback, which both SocketListen and WifiHelper
 * share. It then shows a progress dialog, starts the socket reader and asks for the current
 * parameters. A parameter reply fills mParamCache and the form. Save sends the edited Wi-Fi name
 * and password together with the other values copied back from that cache, and a set-parameter
 * reply of type 1 raises a success dialog. The Wi-Fi list label runs a phone-side scan, and its
 * results open a drop-down under the name field.
 */
package com.jaltarex.xinqiv2.wifi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.PopWifiListAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;
import com.jaltarex.xinqiv2.wifi.bean.FrameBean;
import com.jaltarex.xinqiv2.wifi.bean.ParamBean;
import com.jaltarex.xinqiv2.wifi.bean.RundataBean;
import com.jaltarex.xinqiv2.wifi.wifitools.SocketListen;
import com.jaltarex.xinqiv2.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqiv2.wifi.wifitools.WifiHelperImp;

import java.util.List;

/**
 * Description 模组设置
 */
public class MoudleSettingActivity extends BaseActivity{

    /**
     * Phone-side scanner; this activity uses only its startScan, to fill the Wi-Fi drop-down.
     */
    private WifiHelper mWifiHelper;
    private TextView tv_title;
    private ImageView iv_titlebar_left;
    private EditText edtWifiName,edtWifiPwd;
    private TextView tvCenterAddress,tvCenterPort;
    private TextView tvDevSn,tvWifiList;
    private Button btnSave;
    private ImageView ivRefresh;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Latest scan result; a popup row tap reads its name back from this list by position, so it
     * must match the data handed to mPopWifiListAdapter.
     */
    private List<String> wifiNameList;
    /**
     * Built once in createPopWindow and reused for every scan; it is resized and shown again each
     * time results arrive.
     */
    private PopupWindow popupWindow;
    private ListView wifiList;
    private PopWifiListAdapter mPopWifiListAdapter;
    /**
     * Null until wifiHelper() runs, which is why onCreate calls wifiHelper() before startReader
     * and readParam.
     */
    private SocketListen scoketListen=null;
    /**
     * Filled only when a 6002 frame arrives. Save copies every field except the Wi-Fi name and
     * password from this cache, so until a parameter read has finished Save sends nothing.
     */
    private ParamBean mParamCache;
    private RundataBean mRundataCache;
    private String wifiName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moudle_setting);
        // initView must run first because initData and every later callback use the views it
        // finds; wifiHelper() then creates scoketListen, which the last two calls need.
        initView();
        initData();
        initListener();
        wifiHelper();
        // The dialog stays up until the first parameter reply or onFailure dismisses it.
        mProgressDialogManager = new ProgressDialogManager(mContext);
        mProgressDialogManager.show();
        // Starts reading frames, then sends the parameter read; the reply comes back through
        // fromData as MSG_PARAM.
        scoketListen.startReader();
        scoketListen.readParam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the instance obtained from SocketListen.getInstance in wifiHelper().
        scoketListen.destroy();
    }

    private void initView() {
        edtWifiName=findViewById(R.id.edtWifiName);
        edtWifiPwd=findViewById(R.id.edtWifiPwd);
        tvCenterAddress=findViewById(R.id.tvCenterAddress);
        tvCenterPort=findViewById(R.id.tvCenterPort);
        tvDevSn=findViewById(R.id.tvDevSn);
        btnSave=findViewById(R.id.btnSave);

        iv_titlebar_left=findViewById(R.id.iv_titlebar_left);
        ivRefresh=findViewById(R.id.ivRefresh);
        tv_title=findViewById(R.id.tv_title);

        tvWifiList=findViewById(R.id.tvWifiList);

    }

    private void initData(){
        tv_title.setText(R.string.param_setting);

        // The popup is created once here, before any scan, so onScanWifi only has to fill and show
        // it.
        createPopWindow();
    }

    private void initListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击保存
                if (mParamCache == null) {
                    Toast.makeText(mContext,getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the two Wi-Fi fields come from the form, trimmed of surrounding spaces; the
                // dialog is dismissed when a MSG_SET_PARAM reply of type 1 or onFailure arrives.
                mProgressDialogManager.show();
                scoketListen.setParam(edtWifiName.getText().toString().trim(),
                        edtWifiPwd.getText().toString().trim(),
                        mParamCache.getServerAddr(),
                        mParamCache.getServerPort(),
                        mParamCache.getDevSN(),
                        mParamCache.getSnPwd(),
                        mParamCache.getLinkMode(),
                        mParamCache.getModeType(),
                        mParamCache.getMeter1Type(),
                        mParamCache.getMeter1ID(),
                        mParamCache.getMeter2Type(),
                        mParamCache.getMeter2ID());
            }
        });

        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击刷新
                mProgressDialogManager.show();
                // The MSG_PARAM reply overwrites mParamCache and refills the form, which discards
                // unsaved edits to the Wi-Fi name and password.
                scoketListen.readParam();
            }
        });

        tvWifiList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialogManager.show();
                // Results come back through onScanWifi, which dismisses the progress dialog and
                // opens the drop-down.
                mWifiHelper.startScan();
            }
        });
    }

    /**
     * Inflates the drop-down list and its adapter; a row tap copies the name at that position in
     * wifiNameList into the name field and closes the popup. The fixed width of 200 is only a
     * starting value, because onScanWifi replaces it with the width of the name field.
     */
    private void createPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_wifi_list, null);
        wifiList=popView.findViewById(R.id.wifilist);
        wifiList.setDividerHeight(0);
        mPopWifiListAdapter = new PopWifiListAdapter(mContext);
        mPopWifiListAdapter.setOnClickListener(new ListOnClickListener() {
            // The three-argument callback does nothing here; row taps are handled by the
            // two-argument one below.
            @Override
            public void onClick(View view, int position, BaseBean data) {

            }

            @Override
            public void onClick(View view, int position) {
                edtWifiName.setText(wifiNameList.get(position));
                popupWindow.dismiss();
            }
        });
        wifiList.setAdapter(mPopWifiListAdapter);

        popupWindow = new PopupWindow(popView,200, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside-touch dismissal on older platform
        // versions, so a transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置 PopWindow 以外部分是否可以被点击
        popupWindow.setFocusable(true);
        //设置 PopWindow 以外部分是否点击即消失
        popupWindow.setOutsideTouchable(true);
    }

    private void wifiHelper() {
        // One callback object goes to both SocketListen.getInstance and a new WifiHelper, so
        // socket replies, Wi-Fi events and scan results all land in the methods below; each method
        // posts its view changes through runOnUiThread.
        WifiHelperImp wifiHelperImp = new WifiHelperImp() {
            @Override
            public void onScanWifi(final List<String> wifiNames) {
                // Stored before the UI post so the row-tap handler reads the same list the adapter
                // shows.
                wifiNameList=wifiNames;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The popup is sized from the name field: a field 600 px wide and 100 px
                        // tall gives a drop-down 600 by 600, shown 10 px below the field.
                        int width = edtWifiName.getWidth();
                        int height = edtWifiName.getHeight();
                        mPopWifiListAdapter.setData(wifiNameList);
                        mPopWifiListAdapter.notifyDataSetChanged();
                        popupWindow.setWidth(width);
                        popupWindow.setHeight(height*6);
                        popupWindow.showAsDropDown(edtWifiName, 0, 10);
                    }
                });
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onScoketConn(final boolean isConn, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isConn){
                            Toast.makeText(mContext,getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onWificonn(final boolean isConn, String currentWifiSSID) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConn){
                            Toast.makeText(mContext,"wifi连接成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mContext,"wifi连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void fromData(FrameBean frameBean,int msgType) {
                // msgType decides how the frame's payload is cast; a frame whose msgType is not
                // listed here is ignored.
                switch (msgType){
                    case SocketListen.MSG_SET_PARAM:
                        // Only a reply of type 1 counts as saved; other types change nothing here.
                        if (frameBean.getType() == 1){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showHintDialog(Utils.getString(R.string.save_success));
                                    mProgressDialogManager.dismiss();
                                }
                            });
                        }
                        break;
                    case SocketListen.MSG_PARAM:
                        // The cache is set before the UI update is posted, so a Save tap after
                        // this point sends these values.
                        mParamCache=(ParamBean) frameBean.getData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                edtWifiName.setText(mParamCache.getWifiSSID());
                                edtWifiPwd.setText(mParamCache.getWifiPwd());
                                // The server address and port labels get fixed masks rather than
                                // values from mParamCache, while the SN is shown as read.
                                tvCenterAddress.setText("******************");
                                tvCenterPort.setText("***************");
                                tvDevSn.setText(mParamCache.getDevSN());
                                mProgressDialogManager.dismiss();
                            }
                        });
                        break;
                    case SocketListen.MSG_RUNDATA:
                        // The run-data payload is kept as it arrives, with no view update.
                        mRundataCache=(RundataBean) frameBean.getData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void deviceList(final List<String> wifiNames) {

            }

            @Override
            public void onFailure(int code,String msg) {
                // The message is used as the log tag and the code as the log text.
                Log.e(msg,""+code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only hides the progress dialog; the form and mParamCache keep
                        // their last values.
                        mProgressDialogManager.dismiss();
                    }
                });
            }
        };
        scoketListen = SocketListen.getInstance(wifiHelperImp);
        mWifiHelper = new WifiHelper(mContext,wifiHelperImp);
    }

    /**
     * Shows a notice with the given title; the confirm button and the cancel icon, which is made
     * visible here, both just dismiss it.
     */
    private void showHintDialog(String title) {
        Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);

        TextView tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        ImageView ivCancel= view.findViewById(R.id.tvCancel);
        ivCancel.setVisibility(View.VISIBLE);

        tvDialogTitle.setText(title);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void dialogChoice(){
        // Offers the last scan result as a plain list dialog that copies the chosen SSID into the
        // name field; with no scan yet it returns without showing anything.
        if (wifiNameList==null)return;
        final String[] ssidarray = new String[wifiNameList.size()];
        wifiNameList.toArray(ssidarray);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.wifi_list);
        dialog.setItems(ssidarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtWifiName.setText(ssidarray[which]);
            }
        });
        dialog.show();
    }
}
