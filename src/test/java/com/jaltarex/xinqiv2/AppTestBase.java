package com.jaltarex.xinqiv2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.xinqiv2.activity.StationDetailsActivity;
import com.jaltarex.xinqiv2.adapter.DetailViewPagerAdapter;
import com.jaltarex.xinqiv2.utils.SPUtil;
import com.squareup.picasso.PicassoProvider;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import com.jaltarex.xinqiv2.activity.SelectCountryActivity;
import com.jaltarex.xinqiv2.activity.SelectRegionsActivity;
import com.jaltarex.xinqiv2.activity.SelectTimezoneActivity;
import com.jaltarex.xinqiv2.bean.result.StationInfoBean;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import static org.junit.Assert.assertTrue;
import device.AndroidKeyStoreProvider;
import okhttp3.Dispatcher;
import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would: the portal stand-in on loopback, the device key store stand-in,
 * Picasso's provider; activities are started from the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected PortalServer portal;

    @Before
    public void startHost() throws Exception {
        portal = PortalServer.start();
        AndroidKeyStoreProvider.install();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopHost() {
        portal.stop();
    }

    /** Runs the main looper until the condition holds; replies come from OkHttp's threads. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches the activity that the manifest's MAIN/LAUNCHER intent names. */
    protected Activity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one, then starts it from that intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in from the launcher screen and returns the main screen it opens. */
    protected Activity login(String user, String password) {
        Activity login = startApp();
        type(login, R.id.user_name, user);
        type(login, R.id.password, password);
        click(login, R.id.login_in);
        return next(login, com.jaltarex.xinqiv2.activity.MainActivity.class);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast and returns its text. */
    protected String toast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The phone's Wi-Fi: on a network at 127.0.0.2 (so a module, at last octet 1, is this machine)
     * with these networks in view ("name" open, as a module's access point; "name|[WPA2-PSK]"
     * secured), and the user has allowed location, Wi-Fi changes and the camera.
     */
    protected void phoneWifi(String... networks) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
        List<ScanResult> results = new ArrayList<>();
        for (String network : networks) {
            ScanResult result = new ScanResult();
            result.SSID = network.split("\\|")[0];
            result.capabilities = network.contains("|") ? network.split("\\|")[1] : "[ESS]";
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA);
    }

    /** From the login screen's Configure Wi-Fi button to the Wi-Fi entrance screen. */
    protected Activity wifiEntrance() {
        Activity login = startApp();
        click(login, R.id.configure_wifi);
        return next(login, com.jaltarex.xinqiv2.wifi.WifiLogin.class);
    }

    /** Joins the module ssid shown in the device list (WifiListActivity); returns the screen it opens. */
    protected <T extends Activity> T joinModule(Activity deviceList, String ssid, Class<T> screen) {
        RecyclerView list = deviceList.findViewById(R.id.recWifiList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvWifiName);
            if (ssid.equals(name.getText().toString())) {
                name.performClick();
                return next(deviceList, screen);
            }
        }
        throw new AssertionError(ssid + " not in the device list");
    }

    /** Calls the portal stand-in's HTTP API as another client would (JSON body, optional Token). */
    protected JsonObject portalCall(String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8100/api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                c.setRequestProperty("Token", token);
            }
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A portal token of that account, taken outside the app. */
    protected String portalToken(String user, String password) {
        return portalCall("account/GetToken", null, "{\"UserName\":\"" + user + "\",\"Pwd\":\"" + password + "\"}")
                .getAsJsonObject("Data").get("Token").getAsString();
    }

    /** The row view the list's adapter makes and binds for that position. */
    protected View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text the given view shows on each row of the list. */
    protected List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A finger drag on the view: down, two moves and up, dy pixels down (negative: up). */
    protected void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 10;
        float y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the named station's row in the main screen's list and returns the details screen it opens. */
    protected StationDetailsActivity openStation(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_station_name)).getText().toString())) {
                row.performClick();
                return next(main, StationDetailsActivity.class);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps a tab of the details screen's bottom bar and returns the page it shows. */
    protected Fragment tab(StationDetailsActivity details, int tabId) {
        click(details, tabId);
        return page(details);
    }

    /** The page the details screen shows. */
    protected Fragment page(StationDetailsActivity details) {
        ViewPager pager = details.findViewById(R.id.myViewPager);
        return ((DetailViewPagerAdapter) pager.getAdapter()).getFragment();
    }

    /** Asks the portal's /api/station/ call itself, with the token the app holds; returns the whole reply. */
    protected JsonObject stationCall(String call, String... params) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            body.addProperty(params[i], params[i + 1]);
        }
        return portalCall("station/" + call, SPUtil.getInstance().getString("x_token"), body.toString());
    }

    /** The text of one view in each row of a ListView, as its adapter binds them. */
    protected List<String> column(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The station id the details screen was opened with, as the portal's calls take it. */
    protected String stationId(StationDetailsActivity details) {
        return String.valueOf(details.getIntent().getIntExtra("STATIONID", -1));
    }

    /** The SNs the portal holds for the station. */
    protected List<String> stationSns(String id) {
        List<String> sns = new ArrayList<>();
        for (JsonElement e : stationCall("GetInvertersByStationID", "ID", id).getAsJsonObject("Data").getAsJsonArray("Devices")) {
            sns.add(e.getAsJsonObject().get("SN").getAsString());
        }
        return sns;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- station forms (registration, create, edit) ----

    /** Lays the list out and returns the view of the row at that adapter position. */
    protected View laidOutRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Delivers the finished child's result to the activity that started it for one. */
    protected void handBack(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The text of the hint dialog (dialog_hint) the screen shows last. */
    protected String hint() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString();
    }

    /** Types the SNs as a user: into the first row, then + opens a new row below it for the next. */
    protected void typeSns(RecyclerView rows, String... sns) {
        for (int i = 0; i < sns.length; i++) {
            if (i > 0) {
                laidOutRow(rows, 0).findViewById(R.id.iv_sn_add_subtract).performClick();
            }
            EditText sn = laidOutRow(rows, i == 0 ? 0 : 1).findViewById(R.id.edt_sn);
            sn.requestFocus();
            sn.setText(sns[i]);
        }
    }

    /** Opens the currency popup and taps the row at that position once the currencies are in. */
    protected void pickCurrency(Activity form, int position) {
        click(form, R.id.tv_unit);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> list.getAdapter().getCount() > position);
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Region: country row → the country list, province row → the country's provinces, then back. */
    protected void pickRegion(Activity form, int country, int province) {
        click(form, R.id.tv_region);
        Activity levels = next(form, SelectCountryActivity.class);
        RecyclerView list = levels.findViewById(R.id.rec_region_select);
        int[] picks = {country, province};
        for (int level = 0; level < 2; level++) {
            laidOutRow(list, level).performClick();
            Activity choices = next(levels, SelectRegionsActivity.class);
            RecyclerView names = choices.findViewById(R.id.rec_regions);
            waitUntil(() -> names.getAdapter().getItemCount() > 0);
            laidOutRow(names, picks[level]).performClick();
            handBack(levels, choices);
        }
        click(levels, R.id.iv_titlebar_left);
        handBack(form, levels);
    }

    protected void pickTimezone(Activity form, int position) {
        click(form, R.id.tv_time_zone);
        Activity zones = next(form, SelectTimezoneActivity.class);
        RecyclerView list = zones.findViewById(R.id.rec_timezone);
        waitUntil(() -> list.getAdapter().getItemCount() > position);
        laidOutRow(list, position).performClick();
        handBack(form, zones);
    }

    /**
     * Picture → album (the storage permission allowed) → a photo → the cropper, which writes its
     * output file; waits until the form shows it.
     */
    protected void pickPicture(Activity form) throws IOException {
        ImageView picture = form.findViewById(R.id.iv_updata);
        Drawable before = picture.getDrawable();
        picture.performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_upload_dialog);
        items.getAdapter().getView(2, null, items).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(form).clearNextStartedActivities(); // the permission request's own intent
            form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        Intent album = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(form).getNextStartedActivity();
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAE0lEQVR42mPQ6w4nCTGMahgUGgC61pkBQ/yC7wAAAABJRU5ErkJggg=="));
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
        // Picasso hands its results over in batches after 200 ms of the (paused) clock
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture.getDrawable() instanceof BitmapDrawable && picture.getDrawable() != before;
        });
    }

    /** Pulls the layout down by three touch slops, as a user asking a list to refresh. */
    protected void pullDown(View layout) {
        drag(layout, 3 * ViewConfiguration.get(layout.getContext()).getScaledTouchSlop());
    }

    /** The station as the portal holds it, asked with the logged-in user's token. */
    protected StationInfoBean.DataBean station(String id) {
        return new Gson().fromJson(stationCall("GetStationInfoForEdit", "ID", id), StationInfoBean.class).getData();
    }

    /** Waits until no call is under way, then runs what their replies posted. */
    protected void waitForReplies() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
