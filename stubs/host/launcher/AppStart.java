/*
 * The start: host code standing in for the device that launches the app (Robolectric is the app's
 * host here). It starts the stand-ins (portal, Wi-Fi module), does the host's part and no more (the
 * key store stand-in, Picasso's provider), launches the activity that the manifest's MAIN/LAUNCHER
 * intent names, lets it settle, and writes a PNG of its window to target/start.png.
 * Run: mvn test -Dtest=AppStart (see README.md).
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import device.AndroidKeyStoreProvider;
import module.WifiModuleServer;
import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PortalServer portal = PortalServer.start();
        WifiModuleServer module = WifiModuleServer.start();
        try {
            AndroidKeyStoreProvider.install();
            Robolectric.setupContentProvider(PicassoProvider.class);
            String packageName = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
            Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(main, launch).setup().get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView().getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + main.getName() + "; its window is in target/start.png");
        } finally {
            module.stop();
            portal.stop();
        }
    }
}
