package com.jaltarex.xinqiv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.xinqiv2.activity.StationDetailsActivity;
import com.jaltarex.xinqiv2.adapter.DetailViewPagerAdapter;
import com.jaltarex.xinqiv2.utils.SPUtil;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.AndroidKeyStoreProvider;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
    protected JsonObject portalCall(String call, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url("http://www.solar-portal.example:8100/api/station/" + call)
                .header("Token", SPUtil.getInstance().getString("x_token")).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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
        for (JsonElement e : portalCall("GetInvertersByStationID", "ID", id).getAsJsonObject("Data").getAsJsonArray("Devices")) {
            sns.add(e.getAsJsonObject().get("SN").getAsString());
        }
        return sns;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
