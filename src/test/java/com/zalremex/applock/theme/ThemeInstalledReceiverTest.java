/*
 * Checks that ThemeInstalledReceiver switches this package's MainActivity launcher component on or
 * off, whether it is reached by a real broadcast or called directly. It also checks that any other
 * action leaves the component untouched.
 */
package com.zalremex.applock.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeInstalledReceiverTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName launcher = new ComponentName(app, MainActivity.class);

    @Test public void disableBroadcastDisablesLauncher()
    {
        // Sent through the application rather than by calling onReceive, so the test also depends
        // on the receiver being declared for this action.
        app.sendBroadcast(new Intent(ThemeInstalledReceiver.ACTION_DISABLE_THEME));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }

    @Test public void otherActionLeavesLauncherAndEnableTurnsItOn()
    {
        // Called directly with an unrelated action; the component must keep its default state,
        // which shows nothing was written.
        new ThemeInstalledReceiver().onReceive(app, new Intent("com.zalremex.applock.OTHER"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(launcher));

        // With true, the static helper sets the state to enabled explicitly, which is distinct
        // from the untouched default.
        ThemeInstalledReceiver.changeComponentState(app, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }
}
