// Host stand-in: starts the app as Android would, under Robolectric. The application comes from the
// manifest, the launcher activity (or -Dactivity=<class>) is launched with the stand-in API server
// running; the texts on screen are printed and the screen is saved as target/screen-<name>.png
// (drawn with -Drobolectric.graphicsMode=NATIVE where Robolectric's native graphics load).
package apphost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import apiserver.ApiServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start("127.0.0.1", 18080);
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            String name = System.getProperty("activity", "");
            Intent intent = name.isEmpty()
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent().setClassName(context, name);
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Under Robolectric a started activity is only recorded, not launched, so a screen
            // that forwards elsewhere is reported here while its target is not shown; pass
            // -Dactivity to render that one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("== " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            if (next != null) {
                System.out.println("started: " + next.getComponent().getClassName() + " " + next.getExtras());
            }
            View root = activity.getWindow().getDecorView();
            print(root);
            // createBitmap rejects a zero width or height, so a view with no size still gets a
            // one-pixel bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = "target/screen-" + cls.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
