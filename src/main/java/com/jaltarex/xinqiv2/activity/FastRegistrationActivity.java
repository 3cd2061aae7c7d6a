/*
 * Drives a registration screen that creates a user account and a station in one request. onCreate
 * starts a one-shot location fix, builds the views, fills in defaults and fetches currency units.
 * The form is the footer row of a RecyclerView whose other rows are serial-number inputs backed by
 * deviceSnList. Region, time zone and station picture are chosen in other activities and return
 * through onActivityResult; a picture goes from camera or gallery through a 16:9 crop into
 * iv_updata. On confirm, commitData checks the form and fills the shared mRegisterBean, and
 * register posts it and reports the outcome in a dialog.
 */
package com.jaltarex.xinqiv2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jaltarex.xinqiv2.bean.request.RegisterBean;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FastRegistrationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity request codes; onActivityResult switches on them, and they are kept apart from the
     * 22xx permission codes used by onRequestPermissionsResult.
     */
    private static final int REQUEST_PHOTO_SELECT = 1201;//相册选择
    private static final int REQUEST_COUNTRY_SELECT = 1202;//国家地区选择
    private static final int REQUEST_TIMEZONE_SELECT = 1203;//时区选择
    private static final int REQUEST_PHOTO_CAMERA = 1204;//相机拍照
    private static final int REQUEST_PHOTO_CROP = 1205;//照片裁剪
    /**
     * Result code the time zone screen must return; onActivityResult reads the extras only when it
     * matches.
     */
    public static final int SELECT_RESULT_SUCCESS = 3001;
    private ImageView iv_titlebar_left, iv_updata;
    private TextView tv_title, tv_time_zone, tv_region, tvCheckInfo;
    private RecyclerView rec_station_set;
    private List<String> deviceSnList;
    private CreateStationAdapter mCreateStationAdapter;
    /**
     * Default time zone id, paired with the UTC+8 label set in initData; it is replaced only when
     * a time zone selection comes back.
     */
    private String timezoneID = "80";
    private UploadPictureDialog mUploadPictureDialog;
    /**
     * Dialog rows by position: 0 is a title that is ignored, 1 opens the camera, 2 opens the
     * album, matching the switch in the dialog's item listener.
     */
    private String[] itemName = {Utils.getString(R.string.select), Utils.getString(R.string.camera), Utils.getString(R.string.album)};
    private File photoFile;//创建拍照图片名称
    private File outPutFile;//编辑输出的图片名称

    private static final int PERMISSION_SELECT_ALBUM = 2201;//相册权限
    private static final int PERMISSION_CAMERA = 2202;//相机权限
    private static final int PERMISSION_WRITE = 2203;//存储权限
    private List<CurrencyBean.DataBean> mCurrencyBeans;//货币单位集合
    private TextView tv_address, tv_location, tv_unit;
    private Button btn_confirm, btn_cancel;
    private EditText edt_price, edt_city, edt_user_name, edt_password, edt_station_name;
    private EditText edt_email, edt_capacity, edt_confirm_password, edt_phone;
    private FrameLayout listFrame;
    private View bottomView;
    private ScrollView scroll_create;
    LocationManager locationManager;
    private static String provider;
    /**
     * Default currency key, shown as the initial text of tv_unit in initData; replaced by the TKey
     * of the unit picked from the popup.
     */
    private String currencyKey = "zl";
    /**
     * Starting coordinates; the location listener overwrites them and tv_location once a fix
     * arrives.
     */
    private String lat = "31.288732";//获取到定位的纬度
    private String lng = "120.461099";//获取到定位的经度
    /**
     * Sent as the string "0" or "1", toggled by check_public's listener.
     */
    private String isPublic = "0";//是否公开电站
    private CheckBox check_public;
    /**
     * Filled field by field in commitData and in the location callback, then posted as a whole by
     * register.
     */
    private RegisterBean mRegisterBean;//注册请求实体类
    private PopUnitListAdapter mPopUnitListAdapter;
    private PopupWindow popupWindow;
    private ListView unitList;
    private ProgressDialogManager mProgressDialogManager;
    private ArrayList<CountryBean> mCountryBeanList;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;


    /**
     * Order matters: initView must run before initData and initListener, which use the views;
     * initData creates the adapters and dialog that initListener and getCurrency need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_station);
        initLocation();
        initView();
        initData();
        initListener();
        getCurrency();
        // Created after initLocation has started, so the bean is already there when the
        // asynchronous location callback writes lat and lng into it.
        if (mRegisterBean == null) {
            mRegisterBean = new RegisterBean();
        }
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
        // Releases the AMap location client before the activity is torn down.
        mLocationClient.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is read. For the camera request, which asks for CAMERA and
        // WRITE_EXTERNAL_STORAGE together, the CAMERA result alone decides whether the camera
        // opens.
        switch (requestCode) {
            case PERMISSION_SELECT_ALBUM://相册权限返回
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限允许，进入相册
                    toTakePhoto();
                } else {//权限不允许
                    showShort(getString(R.string.alim_permission_error));
                }

                break;
            case PERMISSION_CAMERA://相机权限返回
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限允许，开始拍照
                    toStartCamera();
                } else {//权限不允许
                    showShort(getString(R.string.alim_permission_error));
                }

                break;

            case PERMISSION_WRITE://存储权限返回
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限允许，开始拍照
                    toStartCamera();
                } else {//权限不允许
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch continues a flow started elsewhere: gallery and camera results go on to
        // cropping, the crop result is shown, and region and time zone results update the form.
        switch (requestCode) {
            case REQUEST_PHOTO_SELECT://相册选择返回
                if (resultCode == Activity.RESULT_OK) {
                    // Gallery returns a content Uri that can go straight to the crop intent.
                    cutPhoto(data.getData());
                }

                break;
            case REQUEST_PHOTO_CROP://照片裁剪返回
                if (resultCode == Activity.RESULT_OK) {
                    // Shows the cropped image that cutPhoto told the cropper to write to
                    // outPutFile; commitData later reads this drawable back as the station
                    // picture.
                    Picasso.get().load(outPutFile).into(iv_updata);
                }
                break;
            case REQUEST_COUNTRY_SELECT://国家地区选择

                // The selection screen returns the whole chosen path, country first and province
                // second; commitData reads ids from those two positions.
                mCountryBeanList = (ArrayList<CountryBean>) data.getSerializableExtra("result");
                StringBuffer areaBuffer = new StringBuffer("");
                // Joins the names with "." and skips entries with an empty id. For example, a
                // country and a province with ids give "CountryName.ProvinceName", in Chinese or
                // English depending on the language string.
                for (int i = 0; i < mCountryBeanList.size(); i++) {
                    if (!TextUtils.isEmpty(mCountryBeanList.get(i).getId())) {
                        if (i > 0) {
                            areaBuffer.append(".");
                        }
                        if (Utils.getString(R.string.language).equals("zh-cn")) {
                            areaBuffer.append(mCountryBeanList.get(i).getCnName());
                        } else {
                            areaBuffer.append(mCountryBeanList.get(i).getEnName());
                        }
                    }

                }
                tv_region.setText(areaBuffer);

                break;
            case REQUEST_TIMEZONE_SELECT://时区选择
                if (resultCode == SELECT_RESULT_SUCCESS) {
                    tv_time_zone.setText(data.getStringExtra("timezone"));
                    timezoneID = data.getStringExtra("timezoneID");
                }
                break;
            case REQUEST_PHOTO_CAMERA://相机返回
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to photoFile through a file Uri, so the file is turned into
                    // a MediaStore content Uri before it is handed to the crop intent.
                    cutPhoto(getImageContentUri(photoFile));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titlebar_left://返回
                finish();
                break;
            case R.id.tv_unit:
                // The dropdown is as wide as tv_unit and five of its heights tall, which fits
                // about five currency rows.
                int h = tv_unit.getHeight() * 5;
                popupWindow.setWidth(tv_unit.getWidth());
                popupWindow.setHeight(h);
                popupWindow.showAsDropDown(tv_unit, 0, 0);
                break;
            case R.id.tv_region://国家地区选择
                Intent intentCountry = new Intent(mContext, SelectCountryActivity.class);
                // Sends back the current selection, which starts with the default country from
                // initData, so the selection screen can show it.
                intentCountry.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intentCountry, REQUEST_COUNTRY_SELECT);
                break;
            case R.id.tv_time_zone://时区选择
                startActivityForResult(new Intent(mContext, SelectTimezoneActivity.class), REQUEST_TIMEZONE_SELECT);
                break;
            case R.id.iv_updata://电站图片
                mUploadPictureDialog.show();
                break;
            case R.id.btn_confirm:
                register();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * bottomView is inflated here and attached later as the adapter's footer, so its children have
     * to be found through bottomView rather than through the activity.
     */
    private void initView() {
        rec_station_set = findViewById(R.id.rec_station_set);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rec_station_set.setLayoutManager(linearLayoutManager);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        listFrame = findViewById(R.id.listFrame);
        bottomView = getLayoutInflater().inflate(R.layout.item_create_station_bottom, null);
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
        edt_user_name = bottomView.findViewById(R.id.edt_user_name);
        edt_password = bottomView.findViewById(R.id.edt_password);
        edt_confirm_password = bottomView.findViewById(R.id.edt_confirm_password);
        edt_station_name = bottomView.findViewById(R.id.edt_station_name);
        edt_email = bottomView.findViewById(R.id.edt_email);
        edt_phone = bottomView.findViewById(R.id.edt_phone);
        edt_capacity = bottomView.findViewById(R.id.edt_capacity);
        tv_address = bottomView.findViewById(R.id.tv_address);
        edt_price = bottomView.findViewById(R.id.edt_price);
        edt_city = bottomView.findViewById(R.id.edt_city);
        mProgressDialogManager = new ProgressDialogManager(mContext);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //电站名称
        tv_title.setText(Utils.getString(R.string.fast_reg));
        // Matches the default currencyKey, so the shown unit and the key sent agree before the
        // user picks another.
        tv_unit.setText("zl");
        tv_time_zone.setText(Utils.getString(R.string.utc8));
        deviceSnList = new ArrayList<>();
        // Holds one default country with id 166 so that commitData has a countryID even if the
        // user never opens the region screen.
        mCountryBeanList = new ArrayList<>();
        CountryBean bean =  new CountryBean();
        bean.setCnName("波兰");
        bean.setEnName("Poland");
        bean.setId("166");
        mCountryBeanList.add(bean);
        String lan = Utils.getLanguage();
        if(lan.equals("zh-cn")){
            tv_region.setText(bean.getCnName());
        }else{
            tv_region.setText(bean.getEnName());
        }

        mCurrencyBeans = new ArrayList<>();
        //初始化默认的一个
        deviceSnList.add("");
        mCreateStationAdapter = new CreateStationAdapter(mContext, deviceSnList);
        mCreateStationAdapter.setFootView(bottomView);
        rec_station_set.setAdapter(mCreateStationAdapter);
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);//初始化上传图片对话框
        initUnitList();
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(this);
        tv_unit.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        iv_updata.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        /**设备加减监听**/
        mCreateStationAdapter.setMyOnClickListener(new CreateStationAdapter.MyOnClickListener() {

            @Override
            public void onAddSn(View v, int position) {//新增sn号
                //在第一个前面[0]新增一个输入框
                deviceSnList.add(1, "");

                mCreateStationAdapter.notifyItemInserted(1);
                // Rebinds every row from index 1 to the end so each holder's position matches the
                // list again. For example, with two entries the insert makes three, and (1, 2)
                // rebinds rows 1 and 2.
                mCreateStationAdapter.notifyItemRangeChanged(1, deviceSnList.size() - 1);
            }

            @Override
            public void onDeleteSn(View v, int position) {//删除sn号
                // Removes the entry at the row's position, then rebinds the rows after it. For
                // example, with four entries, removing at 1 leaves three, and (1, 2) rebinds rows
                // 1 and 2.
                deviceSnList.remove(position);
                mCreateStationAdapter.notifyItemRemoved(position);
                mCreateStationAdapter.notifyItemRangeChanged(position, deviceSnList.size() - position);
            }

        });

        //设置电站是否公开监听
        check_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPublic = "1";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_green));
                } else {
                    isPublic = "0";
                    tvCheckInfo.setTextColor(Utils.getColor(R.color.bottombar_text_gray));
                }
            }
        });
        /**上传图片对话框item点击事件**/
        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View v, int position) {
                switch (position) {
                    case 0://标题项，不做处理
                        // Returns without dismissing, so tapping the title row leaves the dialog
                        // open.
                        return;
                    case 1://相机拍照
                        // Only CAMERA is checked, but storage is requested together with it;
                        // onRequestPermissionsResult opens the camera once the CAMERA result is
                        // granted.
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {//没有权限
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA);
                        } else {
                            //已经允许，开始打开相机
                            toStartCamera();
                        }
                        break;
                    case 2://相册选择
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {//没有权限

                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SELECT_ALBUM);
                        } else {
                            //已经允许，开始打开相册
                            toTakePhoto();
                        }
                        break;
                }
                // Reached for the camera and album rows, whether permission was already granted or
                // has just been requested.
                mUploadPictureDialog.dismiss();

            }
        });

        // This runs on every layout pass and sets the negative top margin, the status bar height,
        // once: setting it again would ask for another layout pass, and so on without end. That
        // pulls the list up under the status bar.
        listFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取状态栏高度
                int statusBarHeight = Utils.getStatusBarHeight(mContext);
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) listFrame.getLayoutParams();
                // Without this check, every layout pass would set the margin again and trigger
                // another layout.
                if (mp.topMargin == -statusBarHeight) return;
                mp.setMargins(0, -statusBarHeight, 0, 0);//- 解决状态栏空白
                listFrame.setLayoutParams(mp);
            }
        });
    }

    private void initLocation() {
        //定位隐私合规设置
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // Both privacy calls are made before the client is built, because the AMap client is
        // constructed after them.
        AMapLocationClient.updatePrivacyAgree(this, true);

        //定位初始化
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置定位回调监听
        AMapLocationListener mLocationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // With setOnceLocation(true) this normally runs once per startLocation; it keeps
                // the coordinates as strings and shows them as "lat,lng" in tv_location.
                lat = String.valueOf(aMapLocation.getLatitude());
                lng = String.valueOf(aMapLocation.getLongitude());
                mRegisterBean.setLat(aMapLocation.getLatitude() + "");
                mRegisterBean.setLng(aMapLocation.getLongitude() + "");
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(lat);
                stringBuffer.append(",");
                stringBuffer.append(lng);
                tv_location.setText(stringBuffer);
                L.e(stringBuffer.toString());
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // Asks for a single fix; the client is started right after the option is set.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }

    /**
     * 获取sn
     */
    private synchronized void getData() {
        // The adapter count includes the footer form, so subtracting one leaves only the
        // serial-number rows.
        int count = rec_station_set.getAdapter().getItemCount() - 1;
        for (int i = 0; i < count; i++) {
            // Reads the child views by index, so each value goes into deviceSnList at the same
            // index. An empty field leaves the stored value unchanged.
            View view = rec_station_set.getChildAt(i);
            if (rec_station_set.getChildViewHolder(view) != null) {
                String sn = ((BaseViewHolder) rec_station_set.getChildViewHolder(view)).getTextView(R.id.edt_sn).getText().toString().trim();
                if (!TextUtils.isEmpty(sn)) {
                    deviceSnList.set(i, sn);
                }
            }
        }
    }


    /**
     * 开始进行相册选择
     */
    private void toTakePhoto() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_PHOTO_SELECT);
    }

    /**
     * 开始相机拍照
     */
    private void toStartCamera() {
        // A millisecond timestamp gives each photo a new file name in the external cache
        // directory.
        long imgName = Calendar.getInstance().getTimeInMillis();
        // 保存拍摄得到的照片的文件
        photoFile = new File(getExternalCacheDir(), imgName + "output.png");
        // 调用系统的相机
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to photoFile; onActivityResult then reads it from
        // there, not from the returned Intent.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intentCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intentCamera, REQUEST_PHOTO_CAMERA);
    }

    /**
     * 初始化单位pop list
     */
    private void initUnitList() {
        // The ListView inside the popup lists the currencies that getCurrency loads into
        // mPopUnitListAdapter; it is empty until that request succeeds.
        unitList = new ListView(mContext);
        unitList.setDividerHeight(2);
        mPopUnitListAdapter = new PopUnitListAdapter(mContext);



        unitList.setAdapter(mPopUnitListAdapter);
        //设置popup窗口信息
        popupWindow = new PopupWindow(unitList, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        /**spinner的监听，设置view的点击事件**/
        mPopUnitListAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                TextView textView = (TextView) v;
                // Shows the tapped row's text and takes the key from mCurrencyBeans at the same
                // position. This works because the adapter was given this same list in
                // getCurrency.
                tv_unit.setText(textView.getText());

                currencyKey = mCurrencyBeans.get(position).getTKey();
                popupWindow.dismiss();
            }

            @Override
            public void onClick(View v, int position, BaseBean bean) {

            }
        });

    }

    /**
     * 注册提交
     */
    private String commitData() {
        // Returns the sentinel "0" when the form is accepted, otherwise the message to show;
        // register() compares against "0". Checks run in this order: user name, both passwords
        // filled, passwords equal, time zone, currency, then capacity when it is read. Email and
        // phone are not checked here.
        String userName = edt_user_name.getText().toString().trim();//用户名
        String password = edt_password.getText().toString().trim();//密码
        String confirmPassword = edt_confirm_password.getText().toString().trim();//确认密码
        String userStationName = edt_station_name.getText().toString().trim();//电站名称
        String email = edt_email.getText().toString().trim();//电子邮件
        String phone = edt_phone.getText().toString().trim();//手机
        String capacity = edt_capacity.getText().toString().trim();//容量（默认w）
        String price = edt_price.getText().toString().trim();//电价
        String region = tv_region.getText().toString().trim();//地区
        String city = edt_city.getText().toString().trim();//城镇
        String address = tv_address.getText().toString().trim();//地址
        final String location = tv_location.getText().toString().trim();//经纬度

        if (TextUtils.isEmpty(userName)) {
            return Utils.getString(R.string.pls_input_username);
        } else if (TextUtils.isEmpty(password) | TextUtils.isEmpty(confirmPassword)) {
            return Utils.getString(R.string.qingshurumima);
        } else if (!password.equals(confirmPassword)) {
            return Utils.getString(R.string.hint_password);
        } else if (TextUtils.isEmpty(timezoneID)) {
            return Utils.getString(R.string.pls_select_timezone);
        } else if (TextUtils.isEmpty(currencyKey)) {
            return Utils.getString(R.string.pls_select_unit);
        }
        // These fields are written before the capacity is parsed, so if the capacity check fails
        // they stay set in the bean until the next attempt.
        mRegisterBean.setUserName(userName);
        mRegisterBean.setStationName(userStationName);
        mRegisterBean.setPwd(password);
        mRegisterBean.setEmail(email);
        //容量由w换算为kw
        double capaciryKw;
        try {
            // Entered in watts and sent in kilowatts: "5000" becomes 5.0 and is sent as "5.0". An
            // empty or non-numeric entry throws NumberFormatException and gives the capacity
            // message.
            capaciryKw = Double.valueOf(capacity)/1000.0d;
        } catch (NumberFormatException e) {
            return Utils.getString(R.string.pls_input_capacity);
        }
        mRegisterBean.setCapacity(String.valueOf(capaciryKw));
        mRegisterBean.setPrice(price);
        mRegisterBean.setTimeZoneID(timezoneID);
        mRegisterBean.setAddress(address);
        mRegisterBean.setIsPublic(isPublic);
        mRegisterBean.setCurrency(currencyKey);
        // Position 0 of the region path is the country and position 1, if there is one, is the
        // province; deeper levels are not sent.
        if (mCountryBeanList.size() > 0) {
            mRegisterBean.setCountryID(mCountryBeanList.get(0).getId());
            if (mCountryBeanList.size() > 1) {
                mRegisterBean.setProvinceID(mCountryBeanList.get(1).getId());
            }

        }
        mRegisterBean.setCity(city);
        // The list goes into the bean as it is, including any empty entries for rows left blank.
        mRegisterBean.setSNs(deviceSnList);
        // The station picture is taken from whatever bitmap iv_updata shows, whether the cropped
        // photo or the layout's own image, and sent as Base64.
        mRegisterBean.setBase64Img(Utils.bitmap2Base64(((BitmapDrawable) iv_updata.getDrawable()).getBitmap()));//设置电站图标
        return "0";
    }

    /**
     * 裁剪照片
     */
    private void cutPhoto(Uri file) {
        // Asks a system crop activity for a 16:9 crop scaled to 320x180. The result is written to
        // a new timestamped outPutFile, which onActivityResult then loads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(file, "image/*");//自己选择要裁剪的图片路径
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("aspectX", 16);// 输出图片的比例
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);// 输出的图片的大小
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        long imgName = Calendar.getInstance().getTimeInMillis();
        outPutFile = new File(getExternalCacheDir(), imgName + "output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 图片格式
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }

    /**
     * 转换 content:// uri
     *
     * @param imageFile 文件
     * @return uri
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore row whose DATA column equals the file's absolute path.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Not indexed yet: adds the existing file to MediaStore and returns the new row's Uri;
            // a file that does not exist gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * 获取货币单位
     */
    private void getCurrency() {
        // The progress dialog stays up until the request answers; both callbacks dismiss it.
        mProgressDialogManager.setMessage("");
        mProgressDialogManager.show();
        HttpApi.getInstance().getCurrency(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    // Replaces the empty list made in initData. The popup's click handler indexes
                    // this same list, so it and the adapter must stay the same list.
                    mCurrencyBeans = callBackModule.toBean(CurrencyBean.class).getData();
                    mPopUnitListAdapter.setMenuItem(mCurrencyBeans);
                    mPopUnitListAdapter.notifyDataSetChanged();

                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                mProgressDialogManager.dismiss();
            }
        }, getApplicationContext());
    }


    /**
     * 注册
     */
    private void register() {
        String result = commitData();
        // "0" is the sentinel commitData returns on success; any other value is a message to show.
        if (!result.equals("0")) {
            showShort(result);
            return;
        } else {
            mProgressDialogManager.show();
            HttpApi.getInstance().register(mRegisterBean, getApplicationContext(), new HttpCallBack() {
                @Override
                public void onResponse(CallBackModule callBackModule) {
                    // Both success and server-reported errors are shown in a dialog; an error
                    // status is turned into text by ErrorCode.
                    if (callBackModule.isSuccess()) {
                        showDialog(Utils.getString(R.string.create_success));
                    } else {
                        showDialog(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                    }
                    mProgressDialogManager.dismiss();
                }

                @Override
                public void onFailure(String error) {
                    showShort(Utils.getString(R.string.shibai));
                    mProgressDialogManager.dismiss();
                }
            });
        }
    }

    /**
     * Builds a one-off hint dialog from dialog_hint whose only button closes it.
     */
    private void showDialog(String hintInfo) {
        Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View mView = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(mView);
        TextView tv_hint = mView.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = mView.findViewById(R.id.btnConfirm);
        tv_hint.setText(hintInfo);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //验证邮箱格式是否正确
    public boolean checkEmail(String email) {
        boolean retu;
        try {
            String str = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

            Pattern p = Pattern.compile(str);
            // A null email makes matcher throw; the catch turns that into false.
            Matcher m = p.matcher(email);
            return m.matches();


        } catch (Exception e) {
            retu = false;
        }
        return retu;
    }


}
