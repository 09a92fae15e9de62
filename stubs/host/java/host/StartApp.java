// Host stand-in: Robolectric is the app's host here. The README's start command runs this class: it
// starts the stub content server, launches the activity the manifest names as launcher, follows the
// activities each screen starts up to Home, prints each screen reached and writes a
// screenshot of it to target/screens/. Named so that the plain "mvn test" does not pick it up.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    static final String HOME = "com.RaldaDex.wallpaper.greetings.Activity.Activity_Home";

    @Test
    public void start() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; ; n++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            String name = screen.getClass().getSimpleName();
            boolean home = screen.getClass().getName().equals(HOME);
            // Home is shot once its today image has come in and hid the progress bar
            if (home) idleUntil(() -> !loading(screen.getWindow().getDecorView()));
            Bitmap shot = draw(screen), last;
            do {
                last = shot;
                idleFor(home ? 1000 : 0);
                shot = draw(screen);
            } while (home && !shot.sameAs(last));
            File png = new File(dir, n + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + png);
            if (home) return;
            // Robolectric does not launch started activities itself, so the next intent is taken
            // from the shadow's queue and built by hand at the top of the loop.
            idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    static Bitmap draw(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Fixed at 1080 by 1920 px, which is the Config's 360 by 640 dp at the xxhdpi factor of 3.
        // On a device, the window would set the size instead.
        int w = 1080, h = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean loading(View view) {
        if (view instanceof ProgressBar) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (loading(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Idles the main looper until the condition holds (loads run on real threads), or fails after 20 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
