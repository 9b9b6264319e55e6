package com.obbetix.superpower.photo.editor.offline.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

/** What Android does for the app on a device and what a user does, for the tests and the start. */
final class TestSupport {

    static final int REDDISH = Color.rgb(200, 60, 60), GREENISH = Color.rgb(60, 200, 60), BLUISH = Color.rgb(60, 60, 200);

    /** Android creates the manifest's providers before any activity; Robolectric does not. */
    static Context app() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the launcher intent of the manifest names. */
    static Activity launch() throws Exception {
        Context app = app();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Opens what the given intent names, as Android does after startActivity. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that caller started for a result, lets the user act there, and hands the result back. */
    static void answer(Activity caller, Consumer<Activity> user) throws Exception {
        answer(shadowOf(caller).getNextStartedActivityForResult(), caller, user);
    }

    /** As answer, but Android recreates the caller (on a rotation, say) while the user is on the other screen. */
    static void answerRecreated(ActivityController<? extends Activity> caller, Consumer<Activity> user) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller.get()).getNextStartedActivityForResult();
        caller.recreate();
        answer(request, caller.get(), user);
    }

    private static void answer(ShadowActivity.IntentForResult request, Activity caller, Consumer<Activity> user) throws Exception {
        Activity target = open(request.intent);
        user.accept(target);
        idle();
        shadowOf(caller).receiveResult(request.intent, shadowOf(target).getResultCode(),
                shadowOf(target).getResultIntent());
        idle();
    }

    /** Runs what the main thread has due within the next second: layout passes, posted work. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the photo in the image picker's list. */
    static void pick(Activity picker, File photo) {
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (photo.getAbsolutePath().equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** A photo in the shared Pictures folder: left half reddish, right half bluish, a greenish square in the middle. */
    static File photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                boolean middle = Math.abs(x - width / 2) < width / 8 && Math.abs(y - height / 2) < height / 8;
                bitmap.setPixel(x, y, middle ? GREENISH : x < width / 2 ? REDDISH : BLUISH);
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
