/*
 * Handles four click actions of the settings screen, chosen by the action code: close the exit
 * dialog, close it and quit, clear the cache, or reset the saved player choice.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lansalia.streaming.activities.SettingsActivity;

/**
 * Listeners de clic de SettingsActivity.
 * Un seul type dispatche 4 variantes selon `action`.
 */
public final class SettingsClickListener implements View.OnClickListener {
  private final SettingsActivity activity;
  private final int action;
  public SettingsClickListener(SettingsActivity activity, int action) {
      this.activity = activity; this.action = action;
  }
  @Override public void onClick(View v) {
      final SettingsActivity activity = this.activity;
      switch (action) {
          case 0 -> activity.exitDialog.dismiss();
          // The dialog is dismissed before finishAffinity, which finishes this activity and those
          // below it in the same task.
          case 1 -> { activity.exitDialog.dismiss(); activity.finishAffinity(); }
          case 2 -> {
              try {
                  // Deletes the cache directory tree, then recomputes the shown sizes. Any
                  // exception shows only an error toast, and files removed before it stay removed.
                  SettingsActivity.deleteRecursively(activity.getCacheDir());
                  activity.refreshStorageSizes();
                  Toast.makeText(activity, "✅ Cache vidé", Toast.LENGTH_SHORT).show();
              } catch (Exception e) {
                  Toast.makeText(activity, "❌ Erreur", Toast.LENGTH_SHORT).show();
              }
          }
          default -> {
              // Writing false to always_use_internal in player_prefs clears the saved choice;
              // apply writes asynchronously.
              activity.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
                  .edit()
                  .putBoolean("always_use_internal", false)
                  .apply();

              Toast.makeText(activity,
                  "✅ Choix du lecteur réinitialisé",
                  Toast.LENGTH_SHORT).show();
          }
      }
  }
}
