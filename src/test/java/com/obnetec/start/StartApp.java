package com.obnetec.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * Starts the app the way Android does, with Robolectric as the host: the local server stand-in runs on the port the
 * build points the app's baseURL setting at, Robolectric creates the manifest's Application, this starts the
 * launcher activity, ends the splash video where the app waits on it, follows each activity the app starts, and
 * writes a PNG and the visible texts of every screen it reaches to target/start.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port and users file come from system properties set by the build; this code has no
        // fallback for either.
        LocalServer server = LocalServer.start(Integer.getInteger("localserver.port"),
                new File(System.getProperty("localserver.users")));
        File out = new File(System.getProperty("start.output"));
        out.mkdirs();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // At most 10 screens. The loop also ends when a screen starts no activity.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Settle before writing, so the screen is captured with its background answers
                // drawn in.
                settle();
                write(activity, new File(out, screen + "-" + type.getSimpleName()));
                // This comes after the capture, so the splash screen is recorded before its video
                // ends and the next activity starts.
                endSplashVideo(activity);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // The server is stopped even when a screen throws.
            server.stop();
        }
    }

    /** Lets the screen's background work (the weather, the counts) finish and its answers reach the main thread. */
    private static void settle() throws InterruptedException {
        // 80 rounds of 25 ms, about 2 s of main looper time and wall time. The sleep gives real
        // background threads time to finish.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /** The host's part: the video plays to its end. */
    private static void endSplashVideo(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof VideoView && shadowOf((VideoView) view).getOnCompletionListener() != null) {
                // The listener is handed null in place of a MediaPlayer.
                shadowOf((VideoView) view).getOnCompletionListener().onCompletion(null);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void write(Activity activity, File base) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Every screen is laid out and drawn at a fixed 1080 x 1920 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(base.getPath() + ".txt", StandardCharsets.UTF_8.name())) {
            texts.println(activity.getClass().getName() + ": " + activity.getTitle());
            for (View view : views(root)) {
                // Only texts that are shown and not empty are written.
                if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                    texts.println(((TextView) view).getText());
                }
            }
        }
    }

    private static java.util.List<View> views(View root) {
        java.util.List<View> all = new java.util.ArrayList<>();
        all.add(root);
        // Breadth-first: the list grows while it is walked, so it uses an index instead of an
        // iterator.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return all;
    }
}
