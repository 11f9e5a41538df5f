/*
 * Builds an announcement from the version, an optional publication date and optional release
 * notes. It shows this in a cancelable dialog on the checker's activity. The download button
 * passes the checker, URL and version to a PlaylistDialogClickListener.
 */
package app.update;

import android.app.AlertDialog;

import app.callbacks.PlaylistDialogClickListener;

// Affiche la boîte de dialogue annonçant une nouvelle version.
public final class UpdateDialogTask implements Runnable {
    public final UpdateChecker checker;
    public final String version;
    public final String releaseNotes;
    public final String downloadUrl;
    public final String publishedDate;

    public UpdateDialogTask(UpdateChecker checker, String version, String releaseNotes, String downloadUrl, String publishedDate) {
        this.checker = checker;
        this.version = version;
        this.releaseNotes = releaseNotes;
        this.downloadUrl = downloadUrl;
        this.publishedDate = publishedDate;
    }

    /**
     * This method creates and shows a dialog, so it must run on the main thread.
     */
    @Override
    public void run() {
        String message = "Version " + version;
        // An empty date or empty notes are left out; for example, version 2.1 with only notes
        // gives "Version 2.1", a blank line, then the notes.
        if (!publishedDate.isEmpty()) message = message.concat("\nPubliée le " + publishedDate);
        if (!releaseNotes.isEmpty()) message = message.concat("\n\n" + releaseNotes);

        // Because the negative listener is null, "Plus tard" only dismisses the dialog.
        new AlertDialog.Builder(checker.activity)
                .setTitle("🎉 Nouvelle mise à jour disponible")
                .setMessage(message)
                .setPositiveButton("Télécharger", new PlaylistDialogClickListener(
                        checker, downloadUrl, version, 2))
                .setNegativeButton("Plus tard", null)
                .setCancelable(true)
                .show();
    }
}
