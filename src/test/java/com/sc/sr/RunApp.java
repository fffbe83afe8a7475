/*
 * Drives the app from its launcher screen through the city list and each bottom tab, drawing every
 * screen into a bitmap and saving it as a PNG. Both activity classes are taken from intents by
 * name, so the flow follows whatever the manifest and the city screen start.
 */
package com.sc.sr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's Run command: starts the app from the manifest's launcher with the stand-in server,
 * picks the first city, opens the four tabs and writes a PNG of each screen under target/screens.
 */
public class RunApp extends ServerTestBase {
    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws at once if the named class is not an Activity.
        Activity cities = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.lv_citys);
        waitFor(() -> list.getAdapter().getCount() > 0);
        shot(cities, "1-cities");
        // Row 0 is tapped with its own child view, and the intent started by the tap is then taken
        // off the queue.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(cities).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        String[] tabs = {"2-find", "3-house", "4-map", "5-me"};
        int[] ids = {R.id.footer_find, R.id.footer_house, R.id.footer_map, R.id.footer_server};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioGroup) main.findViewById(R.id.bottom_select)).check(ids[i]);
            waitFor(() -> true);
            // The sleep between the two idle waits gives each tab's loading time to finish, and
            // the second wait lets its results reach the views before they are drawn.
            Thread.sleep(1500);
            waitFor(() -> true);
            shot(main, tabs[i]);
        }
    }

    static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An unmeasured root can report zero size, and Bitmap.createBitmap rejects a zero width or
        // height, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The path is relative to the working directory, and mkdirs creates target/screens on the
        // first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
