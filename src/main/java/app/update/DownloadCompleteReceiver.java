/*
 * Handles a download-finished broadcast. When the broadcast's download ID matches the one held by
 * the shared UpdateChecker, it unregisters itself from the checker's activity. It then looks for
 * the named file in the app-specific Downloads directory and starts the package installer on it.
 * If the file is missing, a toast is shown instead. If any exception is thrown, it is logged and a
 * toast is shown instead.
 */
package app.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lansalia.streaming.activities.MainActivity;

import java.io.File;

// ── BroadcastReceiver - téléchargement terminé ────────────────────────────
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final UpdateChecker checker;
    public final String fileName;

    public DownloadCompleteReceiver(UpdateChecker checker, String fileName) {
        super();
        this.checker = checker;
        this.fileName = fileName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra yields -1, which matches while the checker's downloadId
        // still holds its -1 default.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        MainActivity activity = checker.activity;
        if (id == checker.downloadId) {
            // The receiver unregisters before any file work, so it reacts to only one matching
            // broadcast even if the file check then fails.
            activity.unregisterReceiver(this);
            try {
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                if (!file.exists()) {
                    Toast.makeText(activity, "Fichier non trouvé", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // From API 24 on, a content URI from the package's FileProvider with a read grant
                // is used; older releases get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(installIntent);
            } catch (Exception e) {
                Log.e("UpdateChecker", "Erreur installation: " + e.getMessage());
                Toast.makeText(activity, "Erreur d'installation. Vérifiez les sources inconnues.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
