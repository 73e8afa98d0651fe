/*
 * Entry activity of a theme package that hands the theme over to the App Lock app. When App Lock
 * is installed, it broadcasts a request to disable this activity, launches App Lock's MainActivity
 * with the theme's package name, label and version code, and finishes. Otherwise it shows a dialog
 * offering the store page and registers a receiver that waits for App Lock to be installed or for
 * a finish action. The receiver field is shared between onCreate and onDestroy, which unregisters
 * it.
 */
package com.zalremex.applock.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class MainActivity extends Activity
{
    /**
     * Package name of the App Lock app, used for the install check, the explicit launch target and
     * both store links.
     */
    public static final String PKG_APP_LOCK="com.zalremex.applock";
    public static final String ACTION_FINISH_LAUNCHER="action_finish_launcher";
    public static final String PLAY_STORE="https://play.google.com/store/apps/details?id=";
    /**
     * Action of the broadcast that startupThisTheme sends once App Lock has been installed while
     * this activity waits.
     */
    private static final String ACTION_STARTUP_THEME="action_startup_theme";
    private static final String EXTRA_APPLOCK_VERSION="extra_applock_version";
    private static final String EXTRA_THEME_PKGNAME="extra_theme_pkgname";
    private static final String EXTRA_THEME_APPNAME="extra_theme_appname";
    private static final String PKG_THEME_PREFIX="com.zalremex.applock.iphone_lock_theme";
    private BroadcastReceiver receiver;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(isAppInstalledOrNot(PKG_APP_LOCK))
        {
            try
            {
                // ThemeInstalledReceiver reacts to this action by setting this MainActivity
                // component to disabled without killing the process.
                this.sendBroadcast(new Intent(ThemeInstalledReceiver.ACTION_DISABLE_THEME));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Explicit target: App Lock's own MainActivity, named as the package name plus
                // ".MainActivity".
                intent.setClassName(PKG_APP_LOCK, PKG_APP_LOCK+".MainActivity");
                intent.putExtra("com.zalremex.applock.EXTRA_OPEN_ACTIVITY", "");
                // Carries this theme package's versionCode. If getPackageInfo on our own package
                // throws NameNotFoundException, nothing is started and the activity stays open.
                intent.putExtra(EXTRA_APPLOCK_VERSION, this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA).versionCode);
                intent.putExtra(EXTRA_THEME_PKGNAME, this.getPackageName());
                intent.putExtra(EXTRA_THEME_APPNAME, this.getApplicationInfo().loadLabel(this.getPackageManager()));
                this.startActivity(intent);
                this.finish();
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            new AlertDialog.Builder(this)
                    .setTitle("AppLock theme")
                    .setMessage("Download or Update the App Lock")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                // Tries the store app through the market scheme first. If no
                                // activity handles it, ActivityNotFoundException falls back to the
                                // https web page. The activity is not finished here, so its
                                // receiver stays registered for the install.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PKG_APP_LOCK)));
                            }
                            catch (ActivityNotFoundException e)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE + PKG_APP_LOCK)));
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            MainActivity.this.finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
            // Both filters are registered on the same receiver object, so the single
            // unregisterReceiver call in onDestroy removes both.
            receiver = new AppInstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // ACTION_PACKAGE_ADDED intents carry a package: URI, so the filter needs the package
            // data scheme to match them.
            filter.addDataScheme("package");
            this.registerReceiver(receiver, filter);
            IntentFilter filterFinish=new IntentFilter();
            filterFinish.addAction(ACTION_FINISH_LAUNCHER);
            this.registerReceiver(receiver, filterFinish);
        }
    }

    /**
     * Returns true when getPackageInfo finds the package. A missing package throws
     * NameNotFoundException, which is logged and gives false.
     */
    private boolean isAppInstalledOrNot(String packageName)
    {
        PackageManager pm = getPackageManager();
        boolean isInstalled = false;
        try
        {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            isInstalled = false;
        }
        return isInstalled;
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        try{
            this.unregisterReceiver(receiver);
        }catch (Exception e)
        {
            // receiver is only registered when App Lock was not installed
        }
    }

    /**
     * Announces this theme to App Lock by broadcast, using the same three extras as the launch
     * intent in onCreate. A lookup failure on our own package is only logged.
     */
    private void startupThisTheme(Context context)
    {
        try
        {
            Intent intent = new Intent(ACTION_STARTUP_THEME);
            intent.putExtra(EXTRA_APPLOCK_VERSION, this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA).versionCode);
            intent.putExtra(EXTRA_THEME_PKGNAME, this.getPackageName());
            intent.putExtra(EXTRA_THEME_APPNAME, this.getApplicationInfo().loadLabel(this.getPackageManager()));
            context.sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    class AppInstallReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Log.i("TAG", "onReceive: "+action);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action))
            {
                try
                {
                    // The data is a URI such as package:com.zalremex.applock, so removing the
                    // scheme prefix leaves the bare package name.
                    String pkgName = intent.getData().toString().replace("package:", "");
                    String myPkgName = context.getPackageName();
                    // Only an install of App Lock itself matters. Other installs are ignored and
                    // the activity stays open.
                    if (PKG_APP_LOCK.equals(pkgName.toLowerCase()))
                    {
                        // Only a package whose name starts with the theme prefix broadcasts the
                        // startup action, but the activity finishes either way.
                        if (myPkgName.startsWith(PKG_THEME_PREFIX))
                        {
                            Log.i("TAG", "onReceive: AppInstallReceiver");
                            startupThisTheme(context);
                        }
                        MainActivity.this.finish();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(ACTION_FINISH_LAUNCHER.equals(action))
            {
                MainActivity.this.finish();
            }
        }
    }

}
