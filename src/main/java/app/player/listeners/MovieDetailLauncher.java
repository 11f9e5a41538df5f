package app.player.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;

import app.ui.adapters.ContentAdapter;

/**
 * "Lire ce film" button of the movie preview opened from the player's actor dialog: the current
 * item's progress is saved, then the chosen movie plays in a new player that replaces this one.
 */
public final class MovieDetailLauncher implements View.OnClickListener {
    public final ContentAdapter adapter;
    public final AlertDialog dialog;
    public final Movie movie;

    public MovieDetailLauncher(ContentAdapter adapter, AlertDialog dialog, Movie movie) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        // This cast requires the adapter to belong to a PlayerActivity.
        PlayerActivity activity = (PlayerActivity) adapter.activity;
        dialog.dismiss();
        // Every dialog of this player is closed before the activity finishes.
        if (activity.optionsDialog != null) activity.optionsDialog.dismiss();
        if (activity.queueDialog != null) activity.queueDialog.dismiss();
        // Progress is saved while the old player still exists, before finish.
        activity.saveProgress();
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("movie_id", movie.getId());
        intent.putExtra("title", movie.getTitle());
        intent.putExtra("file_path", movie.getFilePath());
        intent.putExtra("media_type", "movie");
        activity.startActivity(intent);
        // Finishing makes the new player replace this one rather than stack on it, so back does
        // not return here.
        activity.finish();
    }
}
