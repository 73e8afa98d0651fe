/*
 * Broadcast receiver that, on ACTION_DISABLE_THEME, disables this package's MainActivity component
 * so it can no longer be started.
 */
package com.zalremex.applock.theme;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ThemeInstalledReceiver extends BroadcastReceiver
{
    public static final String ACTION_DISABLE_THEME="com.zalremex.applock.ACTION_DISABLE_THEME";

    @Override public void onReceive(Context context, Intent intent)
    {
        if(ACTION_DISABLE_THEME.equals(intent.getAction()))
        {
            changeComponentState(context,false);
        }
    }

    /**
     * Maps true to the enabled state and false to the disabled state, then applies it to
     * MainActivity. DONT_KILL_APP keeps the running process alive while the setting changes.
     */
    public static void changeComponentState(Context context, boolean state)
    {
        int componentEnabledSetting;
        if (state)
        {
            componentEnabledSetting = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        }
        else
        {
            componentEnabledSetting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MainActivity.class), componentEnabledSetting,
                PackageManager.DONT_KILL_APP);
    }
}
