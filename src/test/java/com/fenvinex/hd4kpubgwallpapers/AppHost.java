package com.fenvinex.hd4kpubgwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: registers the legacy MediaStore stand-in, starts the app's MAIN/LAUNCHER
 * activity, found through the PackageManager, and prints its title and the entries of its list.
 * Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    static Activity startLauncher() throws ClassNotFoundException {
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        main.setClassName(context, info.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity launcher = startLauncher();
        System.out.println(launcher.getTitle());
        ListAdapter entries = ((ListView) launcher.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < entries.getCount(); i++)
            System.out.println("  " + entries.getItem(i));
    }
}
