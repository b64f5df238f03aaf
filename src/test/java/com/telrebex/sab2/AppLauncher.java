package com.telrebex.sab2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Robolectric is the app's host here; this does the host's
 * part only, starting the manifest's launcher activity through create, start and resume, and prints
 * what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity home = (MainActivity) Robolectric.buildActivity(launcher, launch)
                .create().start().resume().get();

        System.out.println("Action bar: " + home.getSupportActionBar().getTitle());
        GridView grid = home.findViewById(R.id.gv_bookmarks);
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            TextView url = cells.getView(i, null, grid).findViewById(R.id.tv_bookmark);
            System.out.println((i + 1) + ". " + url.getText());
        }
    }
}
