/*
 * Runs a form for creating a station and submits it to the server. Device serial numbers fill the
 * rows of a RecyclerView, and the rest of the form is an inflated footer view. On start the
 * activity asks the server for the currency list that fills a drop-down, and asks for one location
 * fix that overwrites the default coordinates. A picture comes from the camera or the album, goes
 * through a 16:9 crop, and is shown in iv_updata. Region and time zone come back from picker
 * activities through onActivityResult. On confirm, commitData checks the fields and fills a
 * CreateStationBean, and register posts it and reports the outcome in a dialog.
 */
package com.jaltarex.xinqiv2.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.CreateStationAdapter;
import com.jaltarex.xinqiv2.adapter.PopUnitListAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.base.BaseViewHolder;
import com.jaltarex.xinqiv2.bean.CountryBean;
import com.jaltarex.xinqiv2.bean.request.CreateStationBean;
import com.jaltarex.xinqiv2.bean.result.CurrencyBean;
import com.jaltarex.xinqiv2.customview.UploadPictureDialog;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.L;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity that holds all form state in fields; the click handlers, the activity results and the
 * network callbacks all write to the same fields that commitData later reads.
 */
public class CreateStationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Vertical list with one row per serial number plus the footer form in bottomView, so the
     * adapter's item count is the serial count plus one.
     */
    private RecyclerView rec_station_set;
    private ScrollView scroll_create;
    private TextView tv_title;
    private TextView tvCheckInfo;
    private ImageView iv_titlebar_left;
    private TextView tv_unit; // 点击选择单位
    private TextView tv_time_zone;
    private TextView tv_address;
    private TextView tv_region;
    private TextView tv_location;
    private Button btn_confirm;
    private Button btn_cancel;
    private ImageView iv_updata;

    private EditText edt_station_name;
    private EditText edt_email;
    private EditText edt_phone;
    private EditText edt_capacity;
    private EditText edt_price;
    private EditText edt_city;

    private CheckBox check_public;

    /**
     * Popup container whose top margin is pulled up by the status bar height in the global-layout
     * listener.
     */
    private FrameLayout listFrame; // 列表外层布局
    private ListView unitList; // 初始化创建弹出布局
    private PopupWindow popupWindow;
    private ProgressDialogManager mProgressDialogManager;
    private UploadPictureDialog mUploadPictureDialog;
    private CreateStationAdapter mCreateStationAdapter;
    private PopUnitListAdapter mPopUnitListAdapter;
    /**
     * Created lazily on the first confirm and then reused, so fields set by an earlier attempt
     * stay on the object.
     */
    private CreateStationBean mRegisterBean; // 创建电站实体类
    /**
     * Backs the serial-number rows one to one; it starts with a single blank entry so one input
     * row shows at first.
     */
    private List<String> deviceSnList;

    private View bottomView;
    /**
     * Region chain from the picker: index 0 is sent as the country ID and index 1, when present,
     * as the province ID.
     */
    private ArrayList<CountryBean> mCountryBeanList;
    /**
     * Starts empty and is replaced by the server list in getCurrency; the popup click reads it by
     * position, so it must hold the same list the popup adapter shows.
     */
    private List<CurrencyBean.DataBean> mCurrencyBeans;

    /**
     * Request codes that onActivityResult uses to route each returned intent to its handler.
     */
    private static final int REQUEST_PHOTO_SELECT = 1201; // 选择头像请求码
    private static final int REQUEST_COUNTRY_SELECT = 1202; // 国家列表选择
    private static final int REQUEST_TIMEZONE_SELECT = 1203; // 时区
    private static final int REQUEST_PHOTO_CAMERA = 1204; // 拍照请求码
    private static final int REQUEST_PHOTO_CROP = 1205; // 裁剪图片
    public static final int CREATE_STATION_SUCCESS = 666; // 创建成功
    public static final int SELECT_RESULT_SUCCESS = 3001; // 选择成功
    /**
     * Camera target file, set in toStartCamera and read back when the camera result arrives.
     */
    private File photoFile;
    /**
     * Crop output file; it is set in cutPhoto and loaded into iv_updata when the crop result
     * returns.
     */
    private File outPutFile;
    /**
     * Time zone ID sent until the time zone picker returns another one; initData shows the
     * R.string.utc8 label next to it.
     */
    private String timezoneID = "80";

    /**
     * 权限请求码
     */
    private static final int PERMISSION_SELECT_ALBUM = 2201;
    /**
     * Permission request codes that onRequestPermissionsResult switches on.
     */
    private static final int PERMISSION_CAMERA = 2202;
    private static final int PERMISSION_WRITE = 2203;

    // 点击上传头像后 选择功能
    private String[] itemName = {
            Utils.getString(R.string.select),
            Utils.getString(R.string.camera),
            Utils.getString(R.string.album)};
    /**
     * Sent as the currency unless the unit popup selects another entry; tv_unit starts out showing
     * "zl".
     */
    private String currencyKey = "ZL"; // 新建电站 有数据同步  默认ZL
    private boolean isOddspenInfo = true;

    /**
     * 定位需要的声明
     */
    private AMapLocationClient mLocationClient = null; // 高德地图定位
    private AMapLocationClientOption mLocationOption = null; // 高德地图定位
    private static String provider;//位置提供器
    /**
     * Default coordinates; they are sent as they are if no location callback arrives before
     * confirm.
     */
    private String lat = "31.288732";
    private String lng = "120.461099";
    /**
     * "0" or "1" as a string, kept in step with check_public by its change listener and copied
     * into the bean.
     */
    private String isPublic = "0"; // 设置为独享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before initData fills them, the adapter and dialog from
        // initData must exist before initListener attaches to them, and the popup adapter must
        // exist before getCurrency fills it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_station);

        initView();
        initData();
        initListener();
        getCurrency(); // 获取单位 接口请求
        initLocation(); // 定位
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client started in initLocation.
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * 申请权限结果处理函数
     * @param requestCode 权限请求码
     * @param permissions 请求的权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case checks only grantResults[0]; for the camera request that entry is CAMERA, the
        // first of the two permissions asked for.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_SELECT_ALBUM:
                // 读文件失败提示
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toTakePhoto();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            case PERMISSION_CAMERA: {
                //相机打开失败提示
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            }
            // Handled the same way as PERMISSION_CAMERA: on grant it goes straight to the camera.
            case PERMISSION_WRITE:{
                //相机打开失败提示
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 选择图片回调
     * @param requestCode 返回码
     * @param resultCode 返回码
     * @param data Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results both go to cutPhoto, and only the crop result updates the
        // picture. A camera result works from the file path, while an album result supplies a Uri
        // in the intent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHOTO_CAMERA: // 拍照
                // 拍照后裁剪
                if (resultCode == RESULT_OK) {
                    // The camera wrote to photoFile, so that path is turned into a content Uri for
                    // the crop intent.
                    cutPhoto(getImageContentUri(photoFile));
                }
                break;
            case REQUEST_PHOTO_SELECT: // 从相册获取图片
                if (resultCode == RESULT_OK) {
                    cutPhoto(data.getData());
                }
                break;
            case REQUEST_PHOTO_CROP: // 裁剪图片
                if (resultCode == RESULT_OK) {
                    Picasso.get().load(outPutFile).into(iv_updata);
                }
                break;
            case REQUEST_COUNTRY_SELECT: // 选择国家地区
                // Builds the region label by joining the names of the entries that have an ID with
                // "."; for example, ids "166" and a province give "Poland.<province name>" in
                // English. Names are in Chinese when the language string is "zh-cn".
                mCountryBeanList = (ArrayList<CountryBean>) data.getSerializableExtra("result");
                StringBuffer mBuffer = new StringBuffer("");
                for (int i = 0; i < mCountryBeanList.size(); i++) {
                    if(!TextUtils.isEmpty(mCountryBeanList.get(i).getId())){
                        if (i > 0) {
                            mBuffer.append(".");
                        }

                        if(Utils.getString(R.string.language).equals("zh-cn")){
                            mBuffer.append(mCountryBeanList.get(i).getCnName());
                        }else{
                            mBuffer.append(mCountryBeanList.get(i).getEnName());
                        }
                    }
                }
                tv_region.setText(mBuffer);
                break;
            case REQUEST_TIMEZONE_SELECT: // 选择时区
                // Only SELECT_RESULT_SUCCESS applies the picked time zone label and ID.
                if(resultCode == SELECT_RESULT_SUCCESS){
                    tv_time_zone.setText(data.getStringExtra("timezone"));
                    timezoneID = data.getStringExtra("timezoneID");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the toolbar, the footer buttons and the fields all come here, dispatched on
        // view ID.
        switch (v.getId()) {
            case R.id.iv_titlebar_left: // 关闭创建页面
                finish();
                break;
            case R.id.btn_cancel: // 取消
                finish();
                break;
            case R.id.btn_confirm: // 注册
                register();
                break;
            case R.id.iv_updata: // 上传头像 一般图片
                // 点击弹出上传图片底层框
                mUploadPictureDialog.show();
                break;
            case R.id.tv_region: // 选择国家地区
                Intent intent = new Intent(mContext, SelectCountryActivity.class);
                intent.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intent, REQUEST_COUNTRY_SELECT);
                break;
            case R.id.tv_time_zone: // 选择时区
                startActivityForResult(new Intent(mContext, SelectTimezoneActivity.class), REQUEST_TIMEZONE_SELECT);
                break;
            case R.id.tv_unit: // 点击弹出单位选择弹框
                // The popup is sized from tv_unit at click time, as wide as the field and five
                // field-heights tall; for example, a 40px-high field gives a 200px popup.
                int width =  tv_unit.getWidth();
                int height = 5 * tv_unit.getHeight();
                // 设置单位选择弹框
                popupWindow.setWidth(width);
                popupWindow.setHeight(height);
                popupWindow.showAsDropDown(tv_unit, 0, 0);
            default:
                break;
        }
    }

    private void initView() {
        // Only the toolbar and the popup frame live in the activity layout; every form field is
        // looked up inside bottomView, which becomes the adapter's footer.
        rec_station_set = findViewById(R.id.rec_station_set);
        LinearLayoutManager  layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rec_station_set.setLayoutManager(layoutManager);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        listFrame = findViewById(R.id.listFrame);
        bottomView = getLayoutInflater().inflate(R.layout.item_create_station_bottom,rec_station_set,false);
        edt_station_name = bottomView.findViewById(R.id.edt_station_name);
        edt_email = bottomView.findViewById(R.id.edt_email);
        edt_phone = bottomView.findViewById(R.id.edt_phone);
        edt_capacity = bottomView.findViewById(R.id.edt_capacity);
        edt_price = bottomView.findViewById(R.id.edt_price);
        edt_city = bottomView.findViewById(R.id.edt_city);
        //国家
        tv_unit = bottomView.findViewById(R.id.tv_unit);
        tv_region = bottomView.findViewById(R.id.tv_region);
        tv_time_zone = bottomView.findViewById(R.id.tv_time_zone);
        tv_address = bottomView.findViewById(R.id.tv_address);
        tv_location = bottomView.findViewById(R.id.tv_location);
        iv_updata = bottomView.findViewById(R.id.iv_updata);
        check_public = bottomView.findViewById(R.id.check_public);
        btn_confirm = bottomView.findViewById(R.id.btn_confirm);
        btn_cancel = bottomView.findViewById(R.id.btn_cancel);
        tvCheckInfo = bottomView.findViewById(R.id.tvCheckInfo);

        // 隐藏用户界面
        RelativeLayout layoutUser = bottomView.findViewById(R.id.layoutUser);
        RelativeLayout layoutPwd1 = bottomView.findViewById(R.id.layoutPwd1);
        RelativeLayout layoutPwd2 = bottomView.findViewById(R.id.layoutPwd2);
        RelativeLayout layoutEmail = bottomView.findViewById(R.id.layoutEmail);
        RelativeLayout layoutPhone = bottomView.findViewById(R.id.layoutPhone);
        // 隐藏
        layoutUser.setVisibility(View.GONE);
        layoutPwd1.setVisibility(View.GONE);
        layoutPwd2.setVisibility(View.GONE);
        layoutEmail.setVisibility(View.GONE);
        layoutPhone.setVisibility(View.GONE);

        mProgressDialogManager = new ProgressDialogManager(mContext);
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.create_station));
        tv_unit.setText("zl");
        tv_time_zone.setText(Utils.getString(R.string.utc8));

        deviceSnList = new LinkedList<>();
        mCountryBeanList = new ArrayList<>();
        mCurrencyBeans = new ArrayList<>();

        // The region defaults to one country entry, so commitData has a country ID even if the
        // picker is never opened.
        CountryBean mPoland =new CountryBean();
        mPoland.setCnName("波兰");
        mPoland.setEnName("Poland");
        mPoland.setId("166");
        mCountryBeanList.add(mPoland);
        tv_region.setText(Utils.getLanguage().equals("zh-cn")?mPoland.getCnName():mPoland.getEnName());

        // One blank entry makes the adapter show one empty serial-number input above the footer.
        deviceSnList.add("");
        mCreateStationAdapter = new CreateStationAdapter(mContext,deviceSnList);
        mCreateStationAdapter.setFootView(bottomView);
        rec_station_set.setAdapter(mCreateStationAdapter);

        // Builds the picture dialog from itemName; positions 0, 1 and 2 map to the cancel, camera
        // and album labels that the item click switch expects.
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);

        initUnitList(); // 设置
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(this);
        tv_unit.setOnClickListener(this); // 单位点击
        tv_region.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        iv_updata.setOnClickListener(this); // 图片点击
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // 扫码 添加减号点击监听
        mCreateStationAdapter.setMyOnClickListener(new CreateStationAdapter.MyOnClickListener() {
            @Override
            public void onAddSn(View view, int position) {
                // 1 新增
                deviceSnList.add(1,"");
                // 2 更新显示 刷新数据
                mCreateStationAdapter.notifyItemInserted(1);
                mCreateStationAdapter.notifyItemRangeChanged(1,deviceSnList.size()-1);
            }

            @Override
            public void onDeleteSn(View view, int position) {
                // 1 删除
                deviceSnList.remove(position);
                // 2 更新显示 刷新数据
                mCreateStationAdapter.notifyItemRemoved(position);
                mCreateStationAdapter.notifyItemRangeChanged(position,(deviceSnList.size() - position));
            }
        });

        check_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked){
                    isPublic = "1";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_green));
                }else {
                    isPublic = "0";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_text_gray));
                }
            }
        });

        // 弹出框点击监听 开张权限 在内部处理
        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            // Position 0 returns early and skips the dismiss at the end. Camera and album first
            // check permission, and when it is missing the action resumes from
            // onRequestPermissionsResult.
            @Override
            public void onClick(View v, int position) {
                switch (position) {
                    case 0: // 取消
                        return;
                    case 1: // 拍照
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_CAMERA);
                        } else {
                            toStartCamera();
                        }
                        break;
                    case 2: // 相册
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_SELECT_ALBUM);
                        } else {
                            toTakePhoto();
                        }
                        break;
                    default:
                        break;
                }
                mUploadPictureDialog.dismiss();
            }
        });

        // 根据状态栏高度调整列表的上边距
        listFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Moves listFrame up by the status bar height; for example, a 24px status
                        // bar gives a top margin of -24.
                        int statusHeight = Utils.getStatusBarHeight(mContext);
                        // 获取布局对应的LayoutParmas
                        ViewGroup.MarginLayoutParams params =
                                (ViewGroup.MarginLayoutParams) listFrame.getLayoutParams();
                        // 根据状态栏高度 调正弹出框距离顶部的距离
                        if (params.topMargin == -1 * statusHeight) return; // set once: each set lays out again
                        params.setMargins(0,-1 * statusHeight,0,0);
                        listFrame.setLayoutParams(params);
                    }
                });
    }

    /**
     * 地点定位
     */
    private void initLocation() {
        // 预先隐私合规
        AMapLocationClient.updatePrivacyShow(this,true,true);
        // The privacy show and agree flags are set first so they are in place when the
        // AMapLocationClient below is constructed.
        AMapLocationClient.updatePrivacyAgree(this,true);

        try {
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            // Only one fix is requested, so this normally runs once; it overwrites the default lat
            // and lng and shows them as "lat,lng".
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                lat = String.valueOf(aMapLocation.getLatitude());
                lng = String.valueOf(aMapLocation.getLongitude());
                StringBuffer mBuffer = new StringBuffer();
                mBuffer.append(lat);
                mBuffer.append(",");
                mBuffer.append(lng);
                tv_location.setText(mBuffer);
                L.e(mBuffer.toString());
            }
        });

        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Platform location listener whose callbacks are all empty.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location paramLocation) {
        }
        @Override
        public void onProviderDisabled(String paramString) {}
        @Override
        public void onProviderEnabled(String paramString) {}
        @Override
        public void onStatusChanged(String paramString, int paramInt,Bundle paramBundle) {}
    };

    /**
     * 从列表中读取用户填写的设备SN
     */
    private synchronized void getData() {
        // Copies each non-blank edt_sn text into deviceSnList at the same index, and blank inputs
        // keep their old entry. One is taken off the item count because the last item is the
        // footer form, not a serial row.
        int num = rec_station_set.getAdapter().getItemCount() -1;
        for (int i = 0; i < num; i++) {
            View view = rec_station_set.getChildAt(i);
            if (rec_station_set.getChildViewHolder(view) != null) {
                String str = ((BaseViewHolder) rec_station_set.getChildViewHolder(view)).getTextView(R.id.edt_sn)
                        .getText().toString().trim();
                if(!TextUtils.isEmpty(str)){
                    deviceSnList.set(i,str);
                }
            }
        }
    }

    /**
     * 调用系统相册
     */
    private void toTakePhoto() {
        // Album picker restricted to image types, whose result arrives under REQUEST_PHOTO_SELECT.
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PHOTO_SELECT);
    }

    /**
     * 打开相机
     */
    private void toStartCamera() {
        // A millisecond timestamp prefix gives each capture a new file name in the external cache
        // directory.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        photoFile = new File(getExternalCacheDir(), nowTime + "output.png");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to photoFile instead of returning it in the intent, so
        // onActivityResult reads it from that path.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));//将拍取的照片保存到指定文件
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(cameraIntent, REQUEST_PHOTO_CAMERA);
    }

    /**
     * 设置单位弹出列表
     */
    private void initUnitList() {
        // The popup's list view is built once, and on each click only its size changes before it
        // is shown.
        unitList = new ListView(mContext);
        unitList.setDividerHeight(2);
        mPopUnitListAdapter = new PopUnitListAdapter(mContext);

        // 绑定数据
        unitList.setAdapter(mPopUnitListAdapter);

        // Initial width; the tv_unit click resets both width and height before showing.
        int width = 200; // 设置弹框的宽度
        int hight = RelativeLayout.LayoutParams.WRAP_CONTENT; // 设置弹框的高度
        popupWindow = new PopupWindow(unitList, width, hight);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 1:背景可以使用图片
        popupWindow.setFocusable(true); // 2:获取焦点
        popupWindow.setOutsideTouchable(true);
        // 3:点击PopupWindow以外的区域时关闭弹框
        mPopUnitListAdapter.setOnClickListener(new ListOnClickListener() {
            // The label comes from the tapped view, but the key comes from mCurrencyBeans at the
            // same position, so both lists must line up.
            @Override
            public void onClick(View v, int position) {
                TextView mName = (TextView)v;
                tv_unit.setText(mName.getText());
                currencyKey = mCurrencyBeans.get(position).getTVal();
                popupWindow.dismiss();
            }

            @Override
            public void onClick(View view, int position, BaseBean baseBean) { } // 未使用
        });
    }

    /**
     * 提交注册 数据校验
     */
    private String commitData() {
        // Returns "0" when the bean is ready, otherwise the message to show. Checks run in order:
        // time zone, then currency, then capacity, and the first failure stops the method.
        String station_name = edt_station_name.getText().toString().trim();
        String email = edt_email.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String pv = edt_capacity.getText().toString().trim();
        String price = edt_price.getText().toString().trim();
        String region = tv_region.getText().toString().trim();
        String city = edt_city.getText().toString().trim();
        String address = tv_address.getText().toString().trim();
        String location = tv_location.getText().toString().trim();

        // Both default to non-empty values, so these checks fail only if a picker returned an
        // empty value.
        if(TextUtils.isEmpty(timezoneID)){
            return Utils.getString(R.string.pls_select_timezone);
        }

        if(TextUtils.isEmpty(currencyKey)){
            return Utils.getString(R.string.pls_select_unit);
        }

        if(mRegisterBean == null){
            mRegisterBean = new CreateStationBean();
        }

        mRegisterBean.setStationName(station_name);
        mRegisterBean.setEmail(email);
        double pv_m;
        // Capacity is entered in one unit and sent divided by 1000; for example, "5000" is sent as
        // "5.0". Empty or non-numeric text such as "" or "abc" throws NumberFormatException and
        // returns the capacity prompt.
        try {
            pv_m = Double.valueOf(pv) / 1000;
        } catch (NumberFormatException e) {
            return Utils.getString(R.string.pls_input_capacity);
        }
        mRegisterBean.setCapacity(String.valueOf(pv_m));
        mRegisterBean.setPrice(price);
        mRegisterBean.setTimeZoneID(timezoneID);
        mRegisterBean.setAddress(address);
        mRegisterBean.setLat(lat);
        mRegisterBean.setLng(lng);
        mRegisterBean.setIsPublic(isPublic);
        mRegisterBean.setCurrency(currencyKey);
        // The first region entry becomes the country and the second the province; further entries
        // are not sent.
        if(mCountryBeanList.size()>0){
            mRegisterBean.setCountryID(mCountryBeanList.get(0).getId());
            if(mCountryBeanList.size()>1){
                mRegisterBean.setProvinceID(mCountryBeanList.get(1).getId());
            }
        }
        mRegisterBean.setCity(city);
        // The list is passed as it is, including the blank entry a row holds when nothing was read
        // into it.
        mRegisterBean.setSNs(deviceSnList);

        // The shown picture is read back from iv_updata's drawable, cast to BitmapDrawable, and
        // Base64-encoded through Utils.
        mRegisterBean.setBase64Img(Utils.bitmap2Base64(((BitmapDrawable) iv_updata.getDrawable()).getBitmap()));
        return "0";
    }

    /**
     * 裁剪图片
     * @param inputfile 待裁剪图片的Uri
     */
    private void cutPhoto(Uri inputfile) {
        // Crop request at 16:9, scaled to a 320x180 output and written to a new timestamped file
        // in the external cache directory; the result comes back under REQUEST_PHOTO_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputfile, "image/*");
        intent.putExtra("crop", "true");//设置剪裁，否则直接返回原始图片的URL
        intent.putExtra("aspectX", 16);// 裁剪框比例
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 180);

        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("return-data", true);// 返回图像数据
        long nowTime = Calendar.getInstance().getTimeInMillis();

        outPutFile = new File(getExternalCacheDir(), nowTime + "output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 关闭人脸识别

        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }

    /**
     * 由File转换出一个content://类型的URI。
     */
    public Uri getImageContentUri(File imageFile) {
        // Looks up the MediaStore image row whose DATA column equals the file's absolute path.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no row, an existing file is registered in MediaStore and the new row's Uri is
            // returned; a file that does not exist gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 获取 币种
     */
    private void getCurrency() {
        // A progress dialog stays up until the currency request succeeds or fails, and both
        // callbacks dismiss it.
        mProgressDialogManager.setMessage("");
        mProgressDialogManager.show();
        HttpApi.getInstance().getCurrency(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if(data.isSuccess()){
                    // Fills the unit popup with the server's list; on failure the popup keeps the
                    // empty list and currencyKey keeps its default.
                    mCurrencyBeans = data.toBean(CurrencyBean.class).getData();
                    mPopUnitListAdapter.setMenuItem(mCurrencyBeans);
                    mPopUnitListAdapter.notifyDataSetChanged();
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                mProgressDialogManager.dismiss();
            }
        },getApplicationContext());
    }

    /**
     * 注册
     */
    private void register() {
        // Nothing is sent unless commitData returned "0"; any other text is shown as a short
        // message.
        String checkMsg= commitData();
        if(!checkMsg.equals("0")){
            showShort(checkMsg);
        }else{
            mProgressDialogManager.show();
            // A server reply opens a dialog with either the success text or the message ErrorCode
            // gives for the status, and a transport failure shows a short message.
            HttpApi.getInstance().createStation(mRegisterBean, new HttpCallBack() {
                @Override
                public void onResponse(CallBackModule data) {
                    if (data.isSuccess()) {
                        showDialog(Utils.getString(R.string.create_success));
                    } else {
                        showDialog(ErrorCode.getInstance().errorMsg(data.getStatus()));
                    }
                    mProgressDialogManager.dismiss();
                }
                @Override
                public void onFailure(String msg) {
                    showShort(Utils.getString(R.string.shibai));
                    mProgressDialogManager.dismiss();
                }
            });
        }
    }

    /**
     * 提示框
     * @param title 内容
     */
    private void showDialog(final String title) {
        // One-button dialog with the given text.
        final Dialog mDialog = new Dialog(mContext, R.style.mydialog);
        View mView = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        mDialog.setContentView(mView);
        TextView tvDialogTitle = mView.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = mView.findViewById(R.id.btnConfirm);
        tvDialogTitle.setText(title);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Confirming sets CREATE_STATION_SUCCESS as the activity result and leaves the
                // activity open.
                setResult(CREATE_STATION_SUCCESS);
            }
        });
        mDialog.show();
    }
}
