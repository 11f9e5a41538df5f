/*
 * Settings screen showing account, app version, server address, device, user name and the disk
 * space used by the cache and downloads folders. onCreate binds views, builds a SideMenu and
 * attaches a FireTvNavigator to the bottom bar and content layout, fills the static texts,
 * measures storage and requests user stats, whose response goes to CallbackHandler. Key events
 * pass through the navigator before normal dispatch. Back closes the navigator's menu if open;
 * otherwise it asks for exit confirmation on TV devices, or needs a second press within two
 * seconds elsewhere. The static helpers measure, format and delete file trees.
 */
package com.lansalia.streaming.activities;

import menu.SideMenu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.callbacks.CallbackHandler;
import app.callbacks.FocusEffectListener;
import app.callbacks.SettingsNavigationListener;
import app.callbacks.SettingsMenuRunnable;
import app.callbacks.SettingsClickListener;

import app.tvnavigation.FireTvNavigator;

public class SettingsActivity extends AppCompatActivity {
    public TextView accountTitleView, accountSubtitleView;
    public TextView cacheLabelView, downloadsLabelView;
    public TextView cacheSizeView, downloadsSizeView;
    public Button actionButton;
    public TextView versionView;
    public TextView serverUrlView;
    public TextView deviceView;
    public TextView usernameView;

    // TV Focus Navigator
    public FireTvNavigator focusNavigator;

    // Bottom nav
    public BottomNavigationView bottomNav;

    public SideMenu sideMenu;

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show it.
     */
    public long lastBackPressTime = 0;
    /**
     * Kept so a back press while the dialog is showing does not stack a second one.
     */
    public AlertDialog exitDialog = null;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The navigator sees every key first; returning true consumes the event so the default
        // focus handling never gets it.
        if (focusNavigator != null && focusNavigator.onKeyEvent(event)) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        if (focusNavigator != null && focusNavigator.menuOpen) {
            focusNavigator.hideMenu();
        } else {
            if (isTvDevice()) {
                if (exitDialog != null && exitDialog.isShowing()) return;
                android.view.View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_confirm, null);
                exitDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(true)
                        .create();
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                if (exitDialog.getWindow() != null) exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                
                dialogView.findViewById(R.id.btnExitCancel).setOnClickListener(new SettingsClickListener(this, 0));
                dialogView.findViewById(R.id.btnExitConfirm).setOnClickListener(new SettingsClickListener(this, 1));
                exitDialog.show();
            } else {
                // Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500
                // gives 1500 < 2000 and finishAffinity closes this task's activities; a press at
                // 12500 instead restarts the two-second window.
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime < 2000) {
                    finishAffinity();
                } else {
                    lastBackPressTime = now;
                    android.widget.Toast.makeText(this, "Appuyez à nouveau pour quitter", android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        bottomNav = findViewById(R.id.bottomNav);
        accountTitleView    = findViewById(R.id.accountTitle);
        accountSubtitleView = findViewById(R.id.accountSubtitle);
        cacheLabelView      = findViewById(R.id.cacheLabel);
        downloadsLabelView  = findViewById(R.id.downloadsLabel);
        cacheSizeView       = findViewById(R.id.cacheSize);
        downloadsSizeView   = findViewById(R.id.downloadsSize);
        actionButton        = findViewById(R.id.actionButton);
        versionView         = findViewById(R.id.versionText);
        serverUrlView       = findViewById(R.id.serverUrlText);
        deviceView          = findViewById(R.id.deviceText);
        usernameView        = findViewById(R.id.usernameText);

        // Guarded for null so a layout without this button does not crash onCreate; the refresh
        // button below is guarded the same way.
        if (actionButton != null) {
            actionButton.setOnClickListener(new SettingsClickListener(this, 2));
            if (isTvDevice()) {
                // The focus highlight is set only on TV, where the remote moves focus.
                actionButton.setOnFocusChangeListener(new FocusEffectListener(6));
            }
        }
        Button btnRefreshWatchlist = findViewById(R.id.btnRefreshWatchlist);
        if (btnRefreshWatchlist != null) {
            btnRefreshWatchlist.setOnClickListener(new SettingsClickListener(this, 3));
        }

        if (bottomNav != null) {
            bottomNav.setSelectedItemId(R.id.nav_settings);
            // On TV the bottom bar gets no item listener; navigation there goes through
            // focusNavigator.listener, set below.
            if (!isTvDevice()) {
                bottomNav.setOnItemSelectedListener(new SettingsNavigationListener(this));
            }
        }

        // Initialiser le menu latéral
        sideMenu = new SideMenu(this);
        sideMenu.setup();

        sideMenu.addItem("🔍 Recherche", true, new SettingsMenuRunnable(this, 2));
        sideMenu.addItem("🔄 Actualiser", true, new SettingsMenuRunnable(this, 3));
        sideMenu.addItem("❓ Aide", true, new SettingsMenuRunnable(this, 4));
        sideMenu.addItem("👤 Changer profil", true, new SettingsMenuRunnable(this, 0));
        sideMenu.addItem("🚪 Déconnexion", true, new SettingsMenuRunnable(this, 1));
        // Falls back to "Utilisateur" when no username is stored; this name becomes the last menu
        // item, added with false and no runnable, unlike the actions above.
        String currentUsername = LansaliaApplication.instance.prefs.getString("username", "Utilisateur");
        sideMenu.addItem("👤 " + currentUsername, false, null);
        sideMenu.refresh();

        focusNavigator = new FireTvNavigator(this);

        HorizontalScrollView horizontalScrollView = findViewById(R.id.horizontalScrollView);
        LinearLayout mainContentLayout = findViewById(R.id.mainContentLayout);

        focusNavigator.attach(bottomNav, horizontalScrollView, mainContentLayout);
        focusNavigator.listener = new SettingsNavigationListener(this);

        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(version);
        } catch (Exception e) {
            versionView.setText("1.0.0");
        }

        String serverUrl = LansaliaApplication.instance.getServerUrl();
        if (serverUrl != null && !serverUrl.isEmpty()) {
            String displayUrl = serverUrl.replace("http://", "").replace("https://", "");
            if (displayUrl.endsWith("/")) displayUrl = displayUrl.substring(0, displayUrl.length() - 1);
            serverUrlView.setText(displayUrl);
        }

        // Nom de l'appareil
        String deviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        deviceView.setText(deviceName);

        // Nom d'utilisateur
        String username = LansaliaApplication.instance.prefs.getString("username", "-");
        usernameView.setText(username);

        refreshStorageSizes();

        String authHeader = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        ApiClient.getApi().getUserStats(authHeader)
                .enqueue(new CallbackHandler(this, 7));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On Fire TV the navigator's menu is hidden on return; on other devices the side menu is
        // refreshed instead.
        if (focusNavigator != null && focusNavigator.isFireTv()) {
            focusNavigator.hideMenu();
        } else if (sideMenu != null) {
            sideMenu.refresh();
        }
        // Re-selects the settings item when the bar shows another one; on TV the selection is left
        // as it is.
        if (bottomNav != null && !isTvDevice() && bottomNav.getSelectedItemId() != R.id.nav_settings) bottomNav.setSelectedItemId(R.id.nav_settings);
        // Sizes are measured again on every resume; the full directory walk runs on the main
        // thread.
        refreshStorageSizes();
    }

    public final void refreshStorageSizes() {
        long cacheBytes = computeSize(getCacheDir());
        cacheSizeView.setText(formatSize(cacheBytes));

        File downloadsDir = getExternalFilesDir("downloads");
        // getExternalFilesDir returns null when shared storage is unavailable, and that case is
        // shown as 0 B.
        long downloadsBytes = (downloadsDir != null) ? computeSize(downloadsDir) : 0;
        downloadsSizeView.setText(formatSize(downloadsBytes));
    }

    public final boolean isTvDevice() {
        // Broader than the Fire TV check alone: any device reporting the leanback feature also
        // counts as TV.
        return android.os.Build.MODEL.contains("AFT") || android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon") || getPackageManager().hasSystemFeature("android.software.leanback");
    }

    /**
     * Sums file lengths recursively; directory entries themselves add nothing. A null or missing
     * dir gives 0, and a listFiles result of null (for example an unreadable directory) adds
     * nothing.
     */
    public static long computeSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isFile() ? f.length() : computeSize(f);
            }
        }
        return size;
    }

    public static String formatSize(long bytes) {
        // Example: 1023 gives "1023 B", 1536 gives 1.5 KB, 5242880 gives 5.0 MB. String.format
        // uses the default locale, so a French device shows "1,5 KB".
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024.0);
        // 1024 * 1024 * 1024 is 1073741824, still within int range, so this bound does not
        // overflow.
        if (bytes < 1024 * 1024 * 1024) return String.format("%.1f MB", bytes / (1024.0 * 1024));
        return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory; the boolean result of each delete is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file == null) return;
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    deleteRecursively(new File(file, child));
                }
            }
        }
        file.delete();
    }
}
