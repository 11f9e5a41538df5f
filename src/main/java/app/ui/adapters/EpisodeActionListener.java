/*
 * Handles clicks on an episode row, with kind picking the action: 0 opens PlayerActivity for the
 * episode, any other value queues a download of the episode file through the system
 * DownloadManager. Both paths find the episode by the holder's current adapter position in the
 * adapter's episodes list. They take the SeriesDetailActivity from a SeriesDetailHolder held by
 * the adapter: play uses clickListener, download uses focusListener. A null holder there makes the
 * click do nothing.
 */
package app.ui.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SeriesDetailHolder;
import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.SeriesDetailActivity;
import com.lansalia.streaming.models.Episode;
import com.lansalia.streaming.player.PlayerActivity;

public final class EpisodeActionListener implements View.OnClickListener {
    /**
     * 0 means play; every other value means download.
     */
    public final int kind;
    public final EpisodeViewHolder holder;

    public EpisodeActionListener(EpisodeViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }


    @Override
    public final void onClick(View view) {
        EpisodeViewHolder viewHolder;
        switch (kind) {
            case 0: // Lecture de l'episode
                viewHolder = this.holder;
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or the adapter has
                // pending changes; the click is then dropped instead of indexing the list with -1.
                if (position != RecyclerView.NO_POSITION) {
                    EpisodeAdapter adapter = viewHolder.adapter;
                    SeriesDetailHolder clicklistener = adapter.clickListener;
                    if (clicklistener != null) {
                        Episode episode = (Episode) adapter.episodes.get(position);
                        SeriesDetailActivity intent = clicklistener.activity;
                        Log.d("EPISODE_DEBUG", "Episode ID: " + episode.getId() + " - FilePath: " + episode.getFilePath());
                        // An episode with id 0 or below is ignored, with no feedback.
                        if (episode.getId() > 0) {
                            Intent intents = new Intent(intent, PlayerActivity.class);
                            intents.putExtra("episode_id", episode.getId());
                            // The player receives the episode id under both keys.
                            intents.putExtra("movie_id", episode.getId()); // Episode_id passe aussi comme movie_id
                            intents.putExtra("series_id", intent.seriesId);
                            intents.putExtra("season_number", episode.getSeasonNumber());
                            intents.putExtra("episode_number", episode.getEpisodeNumber());
                            // Title in the form "<series> - S<season>E<episode>", e.g. season 2,
                            // episode 5 of "Show" gives "Show - S2E5".
                            String number = intent.seriesName + " - S" + episode.getSeasonNumber() + "E" + episode.getEpisodeNumber();
                            intents.putExtra("title", number);
                            intents.putExtra("is_series", true); // Indique que c'est une serie (pour player)

                            intents.putExtra("file_duration", episode.getFileDuration()); // Duree du fichier de l'episode
                            Log.d("EPISODE_DEBUG", "Sending: seriesId=" + intent.seriesId + ", season=" + episode.getSeasonNumber() + ", episode=" + episode.getEpisodeNumber() + ", duration=" + episode.getFileDuration());
                            intent.startActivity(intents);
                        }
                    }
                }
                return;

            default: // Telechargement de l'episode vers stockage externe
                viewHolder = this.holder;
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    EpisodeAdapter position1 = viewHolder.adapter;
                    SeriesDetailHolder adapter2 = position1.focusListener;
                    if (adapter2 != null) {
                        Episode name2 = (Episode) position1.episodes.get(index);  // Episode courant
                        SeriesDetailActivity holder = adapter2.activity;
                        // The server URL is joined to "download.php" with no separator, so it must
                        // already end with a slash.
                        String intent = LansaliaApplication.instance.getServerUrl();
                        SharedPreferences intent2 = holder.getSharedPreferences("lansalia_prefs", Context.MODE_PRIVATE);
                        // A missing token gives an empty token parameter, and the request is still
                        // queued.
                        String url = intent2.getString("auth_token", "");
                        String text = new StringBuilder(intent).append("download.php?id=").append(name2.getId()).append("&type=episode&token=").append(url).toString();
                        // Logs the URL with the token value masked as ***.
                        Log.d("DOWNLOAD", "URL: " + text.replace("&token=" + url, "&token=***"));
                        String title = "Vidora - " + holder.seriesName;
                        // Every character other than a letter, digit, dot or hyphen becomes an
                        // underscore, e.g. "My Show_S1E2_Pilot.mp4" becomes
                        // "My_Show_S1E2_Pilot.mp4".
                        String fileName = (holder.seriesName + "_S" + name2.getSeasonNumber() + "E" + name2.getEpisodeNumber() + "_" + name2.getName() + ".mp4").replaceAll("[^a-zA-Z0-9.-]", "_");
                        DownloadManager manager = (DownloadManager) holder.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request target = new DownloadManager.Request(Uri.parse(text));
                        target.setTitle(title);
                        target.setDescription("S" + name2.getSeasonNumber() + "E" + name2.getEpisodeNumber() + " - " + name2.getName());
                        // The notification stays after the download finishes.
                        target.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saved in the public Downloads directory under the sanitized name.
                        target.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        manager.enqueue(target);
                        Toast.makeText(holder, "📥 Téléchargement démarré", Toast.LENGTH_LONG).show();
                        // Clears the pressed state once the request is queued.
                        view.setPressed(false);
                    }
                }
                return;
        }
    }
}
