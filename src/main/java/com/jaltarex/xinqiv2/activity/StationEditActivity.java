/*
 * Lets the user edit an existing power station and send the changes to the server. On creation two
 * requests load the currency list and the time zone list. Each callback sets its own flag and
 * calls getStationInfo, which proceeds only once both flags are true; it then fetches the station,
 * and fillData copies it into the form and the request bean. Region and time zone are picked in
 * other screens and returned through onActivityResult. The currency comes from a popup list, and
 * the picture comes from the camera or gallery, through a crop activity, into the ImageView. On
 * confirm, commitData checks the form and overwrites the bean's editable fields, and
 * editStationInfo sends the bean and reports the outcome in a dialog.
 */
package com.jaltarex.xinqiv2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.PopUnitListAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.bean.CountryBean;
import com.jaltarex.xinqiv2.bean.request.StationEdtBean;
import com.jaltarex.xinqiv2.bean.result.CurrencyBean;
import com.jaltarex.xinqiv2.bean.result.StationInfoBean;
import com.jaltarex.xinqiv2.bean.result.TimeZoneBean;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StationEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code that the outcome dialog's button sets; showDialog does this for every message it
     * shows, error or success.
     */
    public static final int CREATE_STATION_SUCCESS = 666;
    /**
     * onActivityResult reads the time zone extras only when the picker returns exactly this result
     * code.
     */
    public static final int SELECT_RESULT_SUCCESS = 3001;
    /**
     * Request codes that onActivityResult routes on. The image codes chain: a camera capture or a
     * gallery pick each feeds the crop request.
     */
    private static final int REQUEST_PHOTO_SELECT = 1201;
    private final static int REQUEST_COUNTRY_SELECT = 1202;
    private final static int REQUEST_TIMEZONE_SELECT = 1203;
    private final static int REQUEST_PHOTO_CAMERA = 1204;
    private final static int REQUEST_PHOTO_CROP = 1205;
    /**
     * Permission request codes that onRequestPermissionsResult routes on to start the matching
     * image source.
     */
    private final static int PERMISSION_SELECT_ALBUM = 2201;
    private final static int PERMISSION_CAMERA = 2202;
    private final static int PERMISSION_WRITE = 2203;
    /**
     * Replaced in initData by the intent's "id" extra, which may be null, so each caller of
     * getStationInfo substitutes "" for null.
     */
    private String stationID = "";
    /*
     * 定义控件
     * */
    private TextView tv_title, tv_unit, tv_region, tv_time_zone, tvCheckInfo
            , tv_location;
    private EditText edt_station_name, edt_capacity, edt_address, edt_price, edt_city;
    private ImageView iv_titlebar_left, iv_updata;
    private Button btn_confirm, btn_cancel;
    private CheckBox check_public;
    /*
     * 定义数据
     * */
    private List<CurrencyBean.DataBean> mCurrencyBeans;
    /**
     * Region selection, with the country at index 0 and the province at index 1. It is handed to
     * the country picker as the current selection and replaced by the picker's result.
     */
    private ArrayList<CountryBean> mCountryBeanList;
    private List<String> deviceSnList;
    private PopUnitListAdapter mPopUnitListAdapter;
    private PopupWindow popupWindow;
    private TimeZoneBean mTimeZoneBean;
    /**
     * Request body for the edit. fillData seeds every field from the server, then commitData
     * overwrites the editable ones; station ID, latitude and longitude keep their fillData values.
     */
    private StationEdtBean mStationEdtBean;
    private ProgressDialogManager mProgressDialogManager;
    private ListView unitList;
    /**
     * photoFile is where the camera writes and outPutFile is where the crop writes. Each attempt
     * gets a new timestamped name in the external cache directory.
     */
    private File photoFile, outPutFile;
    private UploadPictureDialog mUploadPictureDialog;
    /**
     * Labels for the upload dialog, by position: 0 is the heading, 1 the camera, 2 the album. The
     * dialog's click handler relies on these positions.
     */
    private String[] itemName = {
            Utils.getString(R.string.select)
            , Utils.getString(R.string.camera)
            , Utils.getString(R.string.album)};
    /**
     * Values sent to the server. An empty string means nothing has been chosen yet, and commitData
     * rejects that for both.
     */
    private String currencyKey = "", timezoneID = "";
    /**
     * Each is set by its list request's callback, on success or failure, and getStationInfo clears
     * both when it runs. The station is therefore fetched once per pair of completed list loads.
     */
    private volatile boolean timeLoad = false, unitLoad = false;
    /**
     * Sent as the string "1" or "0" and driven by the checkbox listener.
     */
    private String isPublic = "0";
    /**
     * Only when true does commitData encode the shown bitmap and send it as the new picture.
     */
    private boolean isUpdata = false;
    private ScrollView scroll_create;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_station);
        // Resizes the window when the keyboard opens, so it does not cover the fields in the
        // scroll view.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Views must exist before initData and initListener use them. initData builds the upload
        // dialog and popup list that initListener wires up, and the requests go last so their
        // callbacks find the adapter ready.
        initView();
        initData();
        initListener();
        getCurrency();
        getTimezone();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions
            , int[] grantResults) {

        // Only the first result is read. For the camera request, which asks for CAMERA and storage
        // together, that is the CAMERA result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_SELECT_ALBUM:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // toTakePhoto opens the gallery picker, which is what the album permission
                    // leads to.
                    toTakePhoto();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            case PERMISSION_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
            case PERMISSION_WRITE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(getString(R.string.alim_permission_error));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUNTRY_SELECT:
                // The country picker returns its whole selection under "result", replacing the
                // previous list.
                mCountryBeanList = (ArrayList<CountryBean>) data.getSerializableExtra("result");
                StringBuffer buffer = new StringBuffer("");
                // Builds the label from entries with a non-empty ID, using the Chinese or English
                // name by the language resource. A "." goes before each kept entry past index 0,
                // so a country A with a province B shows "A.B".
                for (int i = 0; i < mCountryBeanList.size(); i++) {
                    if (!TextUtils.isEmpty(mCountryBeanList.get(i).getId())) {
                        if (i > 0) {
                            buffer.append(".");
                        }
                        if (Utils.getString(R.string.language)
                                .equals("zh-cn")) {
                            buffer.append(mCountryBeanList.get(i).getCnName());
                        } else {
                            buffer.append(mCountryBeanList.get(i).getEnName());
                        }
                    }
                }
                tv_region.setText(buffer);
                break;
            case REQUEST_TIMEZONE_SELECT:
                // Backing out of the picker returns another code and leaves the previous time zone
                // in place.
                if (resultCode == SELECT_RESULT_SUCCESS) {
                    tv_time_zone.setText(data.getStringExtra("timezone"));
                    timezoneID = data.getStringExtra("timezoneID");
                }
                break;
            case REQUEST_PHOTO_SELECT:
                // The picked image's URI goes straight to the crop step.
                if (resultCode == RESULT_OK)
                    cutPhoto(data.getData());
                break;
            case REQUEST_PHOTO_CROP:
                if (resultCode == RESULT_OK) {
                    // Marks the picture as changed so commitData uploads it. Picasso then shows
                    // the cropped file, and commitData later encodes that bitmap.
                    isUpdata = true;
                    Picasso.get()
                            .load(outPutFile)
                            .into(iv_updata);
                }
                break;
            case REQUEST_PHOTO_CAMERA:
                // The camera wrote to photoFile; its content URI is looked up or registered before
                // cropping.
                if (resultCode == RESULT_OK)
                    cutPhoto(getImageContentUri(photoFile));
                break;
        }
    }

    /*
     * Button的单击事件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both leave without setting a result.
            case R.id.iv_titlebar_left:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_unit:
                // The popup is created 200 pixels wide, so it is resized to the currency field
                // each time it opens.
                popupWindow.setWidth(tv_unit.getWidth());
                popupWindow.showAsDropDown(tv_unit, 0, 0);
                break;
            case R.id.tv_region:
                Intent intent = new Intent(mContext
                        , SelectCountryActivity.class);
                // Passes the current selection so the picker can start from it.
                intent.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intent, REQUEST_COUNTRY_SELECT);
                break;
            case R.id.tv_time_zone:
                startActivityForResult(new Intent(mContext
                        , SelectTimezoneActivity.class), REQUEST_TIMEZONE_SELECT);
                break;
            case R.id.iv_updata:
                mUploadPictureDialog.show();
                break;
            case R.id.btn_confirm:
                editStationInfo();
                break;
            default:
                break;
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        tv_unit = findViewById(R.id.tv_unit);
        tv_region = findViewById(R.id.tv_region);
        tv_time_zone = findViewById(R.id.tv_time_zone);
        iv_updata = findViewById(R.id.iv_updata);
        check_public = findViewById(R.id.check_public);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_cancel = findViewById(R.id.btn_cancel);
        tvCheckInfo = findViewById(R.id.tvCheckInfo);
        tv_location = findViewById(R.id.tv_location);
        edt_station_name = findViewById(R.id.edt_station_name);
        edt_capacity = findViewById(R.id.edt_capacity);
        edt_address = findViewById(R.id.edt_address);
        edt_price = findViewById(R.id.edt_price);
        edt_city = findViewById(R.id.edt_city);
        // Created here because getCurrency and getTimezone show it right after this runs.
        mProgressDialogManager = new ProgressDialogManager(mContext);
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.edit_station));
        // Null when the launching intent carries no "id" extra.
        stationID = getIntent().getStringExtra("id");

        deviceSnList = new ArrayList<>();
        mCountryBeanList = new ArrayList<>();
        mCurrencyBeans = new ArrayList<>();
        deviceSnList.add("");
        // The dialog is built from itemName, so its click positions match that array.
        mUploadPictureDialog = new UploadPictureDialog(mContext)
                .builder(itemName);
        initUnitList();
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(this);
        tv_unit.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        iv_updata.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The listener is attached before the station loads, so fillData's setChecked(true) also
        // runs it and sets isPublic to "1".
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
        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View v, int position) {
                // Position 0 is the heading: tapping it does nothing and leaves the dialog open.
                if (position != 0) {
                    if (position == 1) {
                        // Only CAMERA is checked here, but both CAMERA and storage are requested
                        // if it is missing.
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) { //先检查权限
                            ActivityCompat.requestPermissions(mActivity, new String[]{
                                            Manifest.permission.CAMERA
                                            , Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                    , PERMISSION_CAMERA);
                        } else {
                            toStartCamera();
                        }
                    } else if (position == 2) {
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) { //先检查权限
                            ActivityCompat.requestPermissions(mActivity, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SELECT_ALBUM);
                        } else {
                            toTakePhoto();
                        }
                    }
                    // Closes the dialog once the permission request or the picker launch has been
                    // issued.
                    mUploadPictureDialog.dismiss();
                }
            }
        });
    }

    private void toTakePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    private void toStartCamera() {
        // A millisecond timestamp gives each capture its own file name, for example
        // 1700000000000output.png.
        long time = Calendar.getInstance().getTimeInMillis();
        photoFile = new File(getExternalCacheDir(), time + "output.png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Asks the camera app to write the full image to photoFile instead of returning it in the
        // result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_PHOTO_CAMERA);
    }

    /*
     * 初始化下拉列表
     * */
    @SuppressLint("ClickableViewAccessibility")
    private void initUnitList() {
        // A ListView inside a popup serves as the currency dropdown. It starts 200 pixels wide
        // with height fitted to its rows.
        unitList = new ListView(mContext);

        unitList.setDividerHeight(2);
        mPopUnitListAdapter = new PopUnitListAdapter(mContext);
        unitList.setAdapter(mPopUnitListAdapter);
        popupWindow = new PopupWindow(unitList, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        mPopUnitListAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The row view is read as a TextView to copy its label. position indexes
                // mCurrencyBeans, the same list given to the adapter in getCurrency, so the key
                // matches the chosen row.
                TextView textView = (TextView) v;
                tv_unit.setText(textView.getText());
                currencyKey = mCurrencyBeans.get(position).getTVal();
                popupWindow.dismiss();
            }

            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }
        });
    }

    //数据校验
    private String commitData() {
        // Returns "0" when the bean is ready, otherwise a localized message for the first failed
        // check. Only the time zone, the currency and a numeric capacity are checked; name, price,
        // city and address are sent as typed.
        String stationName = edt_station_name.getText().toString().trim();
        String capacity = edt_capacity.getText().toString().trim();
        String price = edt_price.getText().toString().trim();
        String region = tv_region.getText().toString().trim();
        String city = edt_city.getText().toString().trim();
        String address = edt_address.getText().toString().trim();
        // The two selection checks run before any bean field is written. A capacity failure,
        // however, leaves the new station name already set in the bean.
        if (TextUtils.isEmpty(timezoneID)) {
            return Utils.getString(R.string.pls_select_timezone);
        }
        if (TextUtils.isEmpty(currencyKey)) {
            return Utils.getString(R.string.pls_select_unit);
        }
        if (mStationEdtBean == null) {
            mStationEdtBean = new StationEdtBean();
        }
        mStationEdtBean.setStationName(stationName);
        double cap;
        try {
            // The typed capacity is divided by 1000 before sending; fillData multiplies by 1000
            // for display. For example "5000" is sent as "5.0", while an empty or non-numeric
            // entry throws and returns the capacity message.
            cap = Double.valueOf(capacity) / 1000;
        } catch (NumberFormatException e) {
            return Utils.getString(R.string.pls_input_capacity);
        }
        mStationEdtBean.setCapacity(String.valueOf(cap));
        // Price is copied as text without numeric parsing.
        mStationEdtBean.setPrice(price);
        mStationEdtBean.setTimeZoneID(timezoneID);
        mStationEdtBean.setAddress(address);
        mStationEdtBean.setIsPublic(isPublic);
        mStationEdtBean.setCurrency(currencyKey);
        // Index 0 of the region list holds the country and index 1 the province. With fewer
        // entries, or a country left unpicked (empty ID), the earlier IDs stay in the bean.
        if (mCountryBeanList.size() > 0 && !TextUtils.isEmpty(mCountryBeanList.get(0).getId())) {
            mStationEdtBean.setCountryID(mCountryBeanList.get(0).getId());
            if (mCountryBeanList.size() > 1) {
                mStationEdtBean.setProvinceID(mCountryBeanList.get(1).getId());
            }
        }
        mStationEdtBean.setCity(city);
        // isUpdata is set when a crop comes back done, not when cropping starts. The ImageView's
        // drawable must be a BitmapDrawable for this cast.
        if (isUpdata) {
            mStationEdtBean.setBase64Img(Utils.bitmap2Base64(((BitmapDrawable) iv_updata.getDrawable()).getBitmap()));
        }

        // "0" is the success sentinel that editStationInfo compares against.
        return "0";
    }

    /**
     * 裁剪图片方法实现
     */

    private void cutPhoto(Uri inputfile) {
        // Asks a crop activity for a 16:9 crop scaled to 320 by 180 pixels, which is also 16:9.
        // The result is written to a new timestamped file in the external cache directory.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputfile, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        long time = Calendar.getInstance().getTimeInMillis();
        outPutFile = new File(getExternalCacheDir(), time + "output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }

    /**
     * 转换 content:// uri
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


//网络请求

    /**
     * 获取电站币种
     */
    private void getCurrency() {

        // Both list requests show the same progress dialog, and each callback dismisses it.
        mProgressDialogManager.setMessage("");
        mProgressDialogManager.show();
        HttpApi.getInstance().getCurrency(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                // Set on success and failure alike, so a failed currency load does not block the
                // station fetch. On failure the currency list stays empty.
                unitLoad = true;
                if (module.isSuccess()) {
                    // Replaces the list that the popup's click handler indexes into.
                    mCurrencyBeans = module.toBean(CurrencyBean.class).getData();
                    mPopUnitListAdapter.setMenuItem(mCurrencyBeans);
                    mPopUnitListAdapter.notifyDataSetChanged();
                }
                getStationInfo(stationID == null ? "" : stationID);
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                unitLoad = true;
                getStationInfo(stationID == null ? "" : stationID);
                mProgressDialogManager.dismiss();
            }
        }, getApplicationContext());
    }

    /**
     * 获取时区列表
     */
    private void getTimezone() {
        mProgressDialogManager.show();
        HttpApi.getInstance().getTimeZoneList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                timeLoad = true;
                if (module.isSuccess()) {
                    mTimeZoneBean = module.toBean(TimeZoneBean.class);
                } else {
                    // Only the time zone request shows a server error to the user; the currency
                    // request stays silent.
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
                getStationInfo(stationID == null ? "" : stationID);
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                timeLoad = true;
                getStationInfo(stationID == null ? "" : stationID);
                mProgressDialogManager.dismiss();
            }
        }, getApplicationContext());
    }

    /*
     *  编辑
     * */
    private void editStationInfo() {

        // Validation fills mStationEdtBean, so it must run before the bean is sent.
        String res = commitData();
        if (!res.equals("0")) {
            showShort(res);
            return;
        }
        mProgressDialogManager.show();
        // Success and server errors both show the outcome dialog, whose button sets the result
        // code. A network failure only shows a short message.
        HttpApi.getInstance().editStation(mStationEdtBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showDialog(Utils.getString(R.string.edit_success));
                } else {
                    showDialog(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                showShort(Utils.getString(R.string.shibai));
                mProgressDialogManager.dismiss();
            }
        });
    }

    public synchronized void getStationInfo(String stationID) {
        // Returns until both list callbacks have run. Being synchronized, and clearing both flags
        // below, ensures a single caller gets through for each pair of loads.
        if (!(timeLoad & unitLoad))//等待时区，币种信息返回完毕
            return;
        // Cleared so that a later call waits for a new pair of list loads.
        timeLoad = unitLoad = false;
        HttpApi.getInstance().getStationInfoForEdit(stationID, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {

                if (module.isSuccess()) {
                    StationInfoBean.DataBean dataBean = module.toBean(StationInfoBean.class).getData();
                    try {
                        // An exception while filling the form is logged and shown as a load error
                        // in the outcome dialog.
                        fillData(dataBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showDialog(Utils.getString(R.string.load_error));
                        L.e(e.getMessage());
                    }
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showShort(Utils.getString(R.string.load_error));
            }
        });
    }

    private void fillData(StationInfoBean.DataBean dataBean) {
        // A missing payload leaves the form as it was.
        if (dataBean == null) {
            return;
        }
        if (mStationEdtBean == null)
            mStationEdtBean = new StationEdtBean();
        edt_station_name.setText(dataBean.getPOWERSTATIONNAME());
        // Server capacity times 1000, shown with at most two decimals: 5.0 shows "5000" and
        // 0.12345 shows "123.45".
        double cap = dataBean.getCapacity() * 1000;
        edt_capacity.setText(new DecimalFormat("#.##").format(cap));
        edt_city.setText(dataBean.getCITY());
        // The label is the station's currency, as the dropdown shows it. currencyKey holds the
        // server value until the user picks from the dropdown.
        tv_unit.setText(dataBean.getCURRENCY());
        currencyKey = dataBean.getCURRENCY();
        // Concatenating a null name yields the text "null", which the checks below catch. The
        // label then shows the "please select" text instead.
        String dataCn = dataBean.getCOUNTRY_CN() + "," + dataBean.getPROVINCE_CN();
        String dataEn = dataBean.getCOUNTRY_EN() + "," + dataBean.getPROVINCE_EN();
        // The country entry goes first and the province entry second, with numeric IDs turned into
        // strings.
        mCountryBeanList.add(new CountryBean(dataBean.getCOUNTRY_CN()
                , dataBean.getCOUNTRY_EN(), String.valueOf(dataBean.getCOUNTRY())));
        mCountryBeanList.add(new CountryBean(dataBean.getPROVINCE_CN()
                , dataBean.getPROVINCE_EN(), String.valueOf(dataBean.getPROVINCE())));
        if (dataCn.contains("null") | dataCn.contains("Null")) {
            dataCn = Utils.getString(R.string.pls_select);
            mCountryBeanList.clear();
        }
        if (dataEn.contains("null") | dataEn.contains("Null")) {
            dataEn = Utils.getString(R.string.pls_select);
        }
        // The language resource picks the Chinese or English label, as in the region picker
        // result.
        if (Utils.getString(R.string.language)
                .equals("zh-cn")) {
            tv_region.setText(dataCn);
        } else {
            tv_region.setText(dataEn);
        }
        // Taken from the server; with a null ID the equality check below never matches.
        timezoneID = dataBean.getTIMEZONEID();
        // No match (or no list, when its request failed) leaves the time zone label unchanged. Every
        // entry is scanned, so the last match wins.
        if (mTimeZoneBean != null) {
            for (TimeZoneBean.DataBean data : mTimeZoneBean.getData()) {
                if (data.getID().equals(timezoneID)) {
                    if (Utils.getString(R.string.language)
                            .equals("zh-cn")) {
                        tv_time_zone.setText(data.getTKEY_CN());
                    } else {
                        tv_time_zone.setText(data.getTKEY_EN());
                    }
                }
            }
        }
        // Price is shown as the server's number turned into a string.
        edt_price.setText(String.valueOf(dataBean.getPRICE()));
        edt_address.setText(dataBean.getADDRESS());
        // Latitude and longitude are shown with at most six decimals, joined by a comma. The bean
        // keeps the full values.
        DecimalFormat decimalFormat = new DecimalFormat("#.######");
        tv_location.setText(decimalFormat.format(dataBean.getLAT())
                + "," + decimalFormat.format(dataBean.getLNG()));

        // Only "1" checks the box; any other value leaves it unchecked and isPublic at "0".
        if ("1".equals(dataBean.getISPUB()))
            check_public.setChecked(true);
        // Shows the stored station picture. isUpdata stays false, so it is not re-sent unless the
        // user crops a new one.
        Picasso.get()
                .load(dataBean.getPWIMG())
                .into(iv_updata);

        // Seeds the bean with server values, including capacity in the server's unit rather than
        // the ×1000 display value. An empty Base64Img means no picture is sent unless commitData
        // sets one.
        mStationEdtBean.setAddress(dataBean.getADDRESS());
        mStationEdtBean.setCapacity(String.valueOf(dataBean.getCapacity()));
        mStationEdtBean.setCity(dataBean.getCITY());
        mStationEdtBean.setCountryID(String.valueOf(dataBean.getCOUNTRY()));
        mStationEdtBean.setProvinceID(String.valueOf(dataBean.getPROVINCE()));
        mStationEdtBean.setCurrency(dataBean.getCURRENCY());
        mStationEdtBean.setLat(String.valueOf(dataBean.getLAT()));
        mStationEdtBean.setLng(String.valueOf(dataBean.getLNG()));
        mStationEdtBean.setPrice(String.valueOf(dataBean.getPRICE()));
        mStationEdtBean.setTimeZoneID(String.valueOf(dataBean.getTIMEZONEID()));
        // commitData never sets the station ID, so this is its only source.
        mStationEdtBean.setStationID(String.valueOf(dataBean.getID()));
        mStationEdtBean.setStationName(dataBean.getPOWERSTATIONNAME());
        mStationEdtBean.setIsPublic(dataBean.getISPUB());
        mStationEdtBean.setBase64Img("");
        // Leaves the region list empty, so the picker opens with nothing selected. commitData
        // keeps the country and province IDs set above until the user picks regions again.
        mCountryBeanList.clear();

    }

    /**
     * Shows a message with one button. The button closes the dialog and sets the result code but
     * does not finish the activity.
     */
    private void showDialog(final String title) {
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);

        View view = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        TextView tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        tvDialogTitle.setText(title);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set for any message this dialog shows, including server errors and the load
                // error.
                setResult(CREATE_STATION_SUCCESS);
            }
        });

        dialog.show();
    }
}
