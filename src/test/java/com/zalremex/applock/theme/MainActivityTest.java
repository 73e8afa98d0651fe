/*
 * Drives MainActivity the way a home screen would, by resolving its launcher entry from the
 * manifest, and then checks each path the activity can take. If the App Lock package is installed,
 * the activity must hand the theme over, finish and disable its own launcher component. If not, it
 * shows a store dialog and waits for an install or a finish broadcast. A receiver registered in
 * setUp records every startup-theme broadcast, and each launch idles the main looper so posted
 * work has run before the assertions.
 */
package com.zalremex.applock.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches MainActivity as a launcher does; App Lock and the store are stood in by the package manager. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private Application app;
    private PackageManager pm;
    /**
     * Filled by the receiver in setUp; JUnit builds a new test instance for each test, so every
     * test starts with an empty list.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        // Registered before any launch so startup-theme broadcasts sent during or after activity
        // creation are captured.
        app.registerReceiver(new BroadcastReceiver()
        {
            @Override public void onReceive(Context context, Intent intent)
            {
                broadcasts.add(intent);
            }
        }, new IntentFilter("action_startup_theme"));
    }

    private ActivityController<MainActivity> launch()
    {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager makes the test depend on the manifest declaring a
        // MAIN/LAUNCHER activity in this package; without one resolveActivity returns null and
        // this line throws.
        ComponentName component = pm.resolveActivity(launcher, 0).getComponentInfo().getComponentName();
        // The resolved component is set on the intent so the activity receives what a launcher
        // would send, and setup() runs it through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher.setComponent(component)).setup();
        // Runs everything posted to the main looper so the activity's deferred work is done before
        // the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The same three extras must appear on the intent handed to App Lock and on the startup
     * broadcast; the package name is this theme's own, the one ResourcesTest checks in every
     * resource name.
     */
    private void assertThemeExtras(Intent intent)
    {
        assertEquals(1, intent.getIntExtra("extra_applock_version", -1));
        assertEquals("com.zalremex.applock.iphone_lock_theme", intent.getStringExtra("extra_theme_pkgname"));
        assertEquals("AppLock theme", intent.getCharSequenceExtra("extra_theme_appname").toString());
    }

    @Test public void launchWithAppLockHandsThemeOverAndDisablesLauncher()
    {
        PackageInfo appLock = new PackageInfo();
        appLock.packageName = MainActivity.PKG_APP_LOCK;
        // Making the App Lock package visible to the package manager is what selects the handoff
        // path instead of the dialog.
        shadowOf(pm).installPackage(appLock);
        MainActivity activity = launch().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(new ComponentName("com.zalremex.applock", "com.zalremex.applock.MainActivity"), started.getComponent());
        assertTrue(started.hasExtra("com.zalremex.applock.EXTRA_OPEN_ACTIVITY"));
        assertThemeExtras(started);
        assertTrue(activity.isFinishing());
        // After handoff the activity turns off its own launcher component, so the theme no longer
        // appears as a launchable entry.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, MainActivity.class)));
    }

    @Test public void launchWithoutAppLockOffersStore()
    {
        // With no App Lock package installed, the activity must show the dialog and stay open.
        MainActivity activity = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AppLock theme", shadowOf(dialog).getTitle().toString());
        assertEquals("Download or Update the App Lock", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes opens App Lock's entry through the market URI.
        assertEquals(Uri.parse("market://details?id=com.zalremex.applock"), shadowOf(activity).getNextStartedActivity().getData());

        // No is clicked on the same dialog and must dismiss it and end the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test public void yesFallsBackToWebWithoutStoreApp()
    {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.PLAY_STORE + MainActivity.PKG_APP_LOCK));
        // Only the web URL gets a resolver, and checkActivities makes startActivity throw
        // ActivityNotFoundException for any intent without one, so the market intent fails and the
        // activity must fall back to the web address.
        shadowOf(pm).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(app).checkActivities(true);
        MainActivity activity = launch().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test public void appLockInstallWhileWaitingStartsUpTheme()
    {
        MainActivity activity = launch().get();
        // The added package travels in a package: URI; this test expects this install notice to
        // produce exactly one startup-theme broadcast and finish the activity.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zalremex.AppLock")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, broadcasts.size());
        assertThemeExtras(broadcasts.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test public void waitingIgnoresOtherPackagesAndFinishesOnRequest()
    {
        MainActivity activity = launch().get();
        // An unrelated package must neither send the broadcast nor end the wait.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.isEmpty());
        assertFalse(activity.isFinishing());

        app.sendBroadcast(new Intent(MainActivity.ACTION_FINISH_LAUNCHER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test public void destroyUnregistersBothFilters()
    {
        launch().destroy();
        // After destroy no dynamic receiver may remain for either action; the package-added query
        // carries a package: URI so that it would also match a filter that requires that scheme.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(MainActivity.ACTION_FINISH_LAUNCHER)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x"))).isEmpty());
    }
}
