// Stand-in for the device around an app: Robolectric creates no GL surface, so no GL thread calls
// the renderer. Device plays that thread on the calling one (surface created, then changed to
// 480 x 800, then one onDrawFrame a frame), and a player's finger and keys on the game view.
package device;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Device {
    static final String GL_VERSION = "OpenGL ES 2.0";
    private static final int WIDTH = 480, HEIGHT = 800;

    /** The GL10 that the GL thread hands the renderer: it tells its version and draws nothing. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getName().equals("glGetString") ? GL_VERSION : null);

    private Device() {
    }

    /** Launches the activity as Android does, then gives its view the surface, so the game is created. */
    public static <T extends AndroidApplication> T start(Class<T> activity) {
        // Robolectric's MediaPlayer plays only sources it has media information for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        T app = Robolectric.buildActivity(activity).setup().get();
        graphics(app).onSurfaceCreated(GL, null);
        graphics(app).onSurfaceChanged(GL, WIDTH, HEIGHT);
        return app;
    }

    /** Draws n frames, and lets the main looper run what each has posted to it. */
    public static void frames(AndroidApplication app, int n) {
        for (int i = 0; i < n; i++) {
            graphics(app).onDrawFrame(GL);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Puts a finger down at (x, y), screen pixels from the top left, and draws a frame. */
    public static void press(AndroidApplication app, float x, float y) {
        touch(app, MotionEvent.ACTION_DOWN, x, y);
    }

    /** Lifts the finger at (x, y) and draws a frame. */
    public static void release(AndroidApplication app, float x, float y) {
        touch(app, MotionEvent.ACTION_UP, x, y);
    }

    public static void tap(AndroidApplication app, float x, float y) {
        press(app, x, y);
        release(app, x, y);
    }

    /** Presses and releases a key, drawing a frame after each. */
    public static void key(AndroidApplication app, int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            graphics(app).getView().dispatchKeyEvent(new KeyEvent(action, keyCode));
            frames(app, 1);
        }
    }

    private static void touch(AndroidApplication app, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics(app).getView().dispatchTouchEvent(event);
        event.recycle();
        frames(app, 1);
    }

    private static AndroidGraphics graphics(AndroidApplication app) {
        return (AndroidGraphics) app.getGraphics();
    }
}
