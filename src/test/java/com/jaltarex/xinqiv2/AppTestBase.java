package com.jaltarex.xinqiv2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.activity.SelectCountryActivity;
import com.jaltarex.xinqiv2.activity.SelectRegionsActivity;
import com.jaltarex.xinqiv2.activity.SelectTimezoneActivity;
import com.jaltarex.xinqiv2.bean.result.InverterListResult;
import com.jaltarex.xinqiv2.bean.result.StationInfoBean;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import java.util.function.BooleanSupplier;

import device.AndroidKeyStoreProvider;
import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

    // ---- station forms (registration, create, edit) ----

    /** Lays the list out and returns the view of the row at that adapter position. */
    protected View row(RecyclerView list, int position) {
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

    /** Sends the call through the app's HttpApi and waits for the portal's answer. */
    protected CallBackModule ask(Consumer<HttpCallBack> call) {
        CallBackModule[] answer = new CallBackModule[1];
        call.accept(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                answer[0] = module;
            }

            @Override
            public void onFailure(String message) {
                fail(message);
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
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
                row(rows, 0).findViewById(R.id.iv_sn_add_subtract).performClick();
            }
            EditText sn = row(rows, i == 0 ? 0 : 1).findViewById(R.id.edt_sn);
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
            row(list, level).performClick();
            Activity choices = next(levels, SelectRegionsActivity.class);
            RecyclerView names = choices.findViewById(R.id.rec_regions);
            waitUntil(() -> names.getAdapter().getItemCount() > 0);
            row(names, picks[level]).performClick();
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
        row(list, position).performClick();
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
        float slop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + 3 * slop, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + 3 * slop, 0));
    }

    /** The station as the portal holds it, asked with the logged-in user's token. */
    protected StationInfoBean.DataBean station(String id) {
        return ask(cb -> HttpApi.getInstance().getStationInfoForEdit(id, cb)).toBean(StationInfoBean.class).getData();
    }

    /** The SNs of the station's inverters at the portal, sorted. */
    protected List<String> sns(int station) {
        List<String> sns = new ArrayList<>();
        for (InverterListResult.DataBean.DevicesBean device : ask(cb -> HttpApi.getInstance()
                .getInvertersByStationID(station, cb)).toBean(InverterListResult.class).getData().getDevices()) {
            sns.add(device.getSN());
        }
        sns.sort(null);
        return sns;
    }
}
