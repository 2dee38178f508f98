package com.elvitro.acousticguitartuner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start: Robolectric stands in for the phone, starts the app as the launcher does and
 * prints each screen. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    static final int[] NOTES = {R.raw.ee, R.raw.a, R.raw.d, R.raw.g, R.raw.b, R.raw.e};

    /** The phone's part: the host's media player learns the six raw notes. */
    static void knowNotes() {
        for (int note : NOTES) {
            ShadowMediaPlayer.addMediaInfo(source(note), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /** Where the host finds the raw note that MediaPlayer.create(context, note) plays. */
    static DataSource source(int note) {
        return DataSource.toDataSource("android.resource://com.elvitro.acousticguitartuner/" + note);
    }

    /** Starts the activity that the launcher's intent names. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Taps start on the launched screen and opens the activity that it asks for. */
    static ActivityController<? extends Activity> tapStart(Activity main) throws Exception {
        main.findViewById(R.id.start).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void launch_andTapStart() throws Exception {
        knowNotes();
        Activity main = launch().get();
        print(main);
        print(tapStart(main).get());
    }

    private static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + ", titled \"" + activity.getTitle() + "\":");
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
