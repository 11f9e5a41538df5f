/*
 * Handles Retrofit responses for four player data requests, picked by mode, and writes the results
 * into the player activity. Mode 1 keeps up to 15 cast members of a movie. Mode 2 parses LRC
 * lyrics text into sorted LyricLine entries and passes them to showLyrics. Mode 3 copies a clip's
 * artist and title and posts CallbackUiRunnable updates. Any other mode stores the next episode.
 * Failures are logged, and in the lyrics mode they are also shown as a toast.
 */
package app.player.listeners;

import android.util.Log;
import android.widget.Toast;

import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.Episode;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lyrics.LyricLine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayerDataCallback implements Callback {
    public final int mode;
    public final PlayerActivity activity;

    @Override
    public void onResponse(Call call, Response response) {
        int mode = this.mode;
        PlayerActivity activity = this.activity;
        switch (mode) {
            case 1:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Movie data = (Movie) ((ApiResponse) response.body()).getData();
                    if (data != null && data.getCast() != null && !data.getCast().isEmpty()) {
                        // subList returns a view backed by the cast list, not a copy; the min
                        // keeps a cast of 8 at 8 entries and cuts a cast of 40 to the first 15.
                        activity.castMembers = data.getCast().subList(0, Math.min(15, data.getCast().size()));
                        Log.d("CAST_PLAYER", "Cast charg\u00e9: " + activity.castMembers.size() + " acteurs");
                    } else {
                        Log.d("CAST_PLAYER", "Aucun cast trouv\u00e9");
                    }
                }
                return;
            case 2: {
                Log.e("LYRICS_DEBUG", "R\u00e9ponse API code: " + response.code());
                // Unlike the other modes, the body's success flag is not checked here, so a
                // response flagged unsuccessful but carrying text is still parsed.
                if (response.isSuccessful() && response.body() != null) {
                    String data = (String) ((ApiResponse) response.body()).getData();
                    Log.e("LYRICS_DEBUG",
                            new StringBuilder("Contenu LRC re\u00e7u: ")
                            .append(data != null ? data.substring(0, Math.min(100, data.length())) : "null")
                            .toString());
                    if (data != null && !data.isEmpty()) {
                        ArrayList lyrics = new ArrayList();
                        if (!data.isEmpty()) {
                            // LRC lines: [mm:ss.cc]text
                            Pattern pattern = Pattern.compile("\\[(\\d{2}):(\\d{2})\\.(\\d{2})\\](.*)");
                            // The text is split on "\n" only. A trailing carriage return never
                            // ends up in a lyric, because the pattern's final group stops at it
                            // and trim would remove it anyway.
                            String[] lines = data.split("\n");
                            for (String line : lines) {
                                Matcher matcher = pattern.matcher(line);
                                // find() accepts a timestamp anywhere in the line, and only the
                                // first one is used. For "[00:12.00][00:20.00]Hi" the text becomes
                                // "[00:20.00]Hi". Lines with no timestamp or with empty text are
                                // skipped.
                                if (matcher.find()) {
                                    int minutes = Integer.parseInt(matcher.group(1));
                                    int seconds = Integer.parseInt(matcher.group(2));
                                    int centiseconds = Integer.parseInt(matcher.group(3));
                                    String text = matcher.group(4).trim();
                                    if (!text.isEmpty()) {
                                        // The time is built in milliseconds: for [01:23.45] it is
                                        // 45*10 + 23*1000 + 1*60000 = 83450.
                                        lyrics.add(new LyricLine(text,
                                                centiseconds * 10L + (seconds * 1000L + minutes * 60000L)));
                                    }
                                }
                            }
                            // Collections.sort uses LyricLine's own ordering, so showLyrics gets
                            // that order no matter how the lines were ordered in the file.
                            Collections.sort(lyrics);
                        }
                        // When no line parses, showLyrics still receives an empty list instead of
                        // the toast below being shown.
                        activity.showLyrics(lyrics);
                    } else {
                        Toast.makeText(activity, "Aucune parole disponible pour ce clip", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("LYRICS_DEBUG", "Erreur r\u00e9ponse: " + response.message());
                    Toast.makeText(activity, "Aucune parole disponible", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    List data = (List) ((ApiResponse) response.body()).getData();
                    if (data != null && !data.isEmpty()) {
                        Clip clip = (Clip) data.get(0);
                        activity.clipArtist = clip.getArtist();
                        // The title is only replaced when it is non-empty, whereas clipArtist
                        // above is overwritten even with null or an empty string.
                        if (clip.getTitle() != null && !clip.getTitle().isEmpty()) {
                            activity.mediaTitle = clip.getTitle();
                            Log.e("TITLE_UPDATE", "Titre mis \u00e0 jour: " + activity.mediaTitle);
                            // CallbackUiRunnable mode 0 shows the title on the UI thread; mode 1
                            // below hides the next button whenever an artist is known.
                            activity.runOnUiThread(new CallbackUiRunnable(this, 0));
                        }
                        String artist = activity.clipArtist;
                        if (artist != null && !artist.isEmpty()) {
                            activity.runOnUiThread(new CallbackUiRunnable(this, 1));
                        }
                    }
                }
                return;
            default:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    // currentEpisode is overwritten even when the data is null.
                    // PlayerStateListener treats a null currentEpisode as having no next episode
                    // when it decides whether to finish the activity.
                    activity.currentEpisode = (Episode) ((ApiResponse) response.body()).getData();
                    if (activity.currentEpisode != null) {
                        Log.d("NEXT_EPISODE",
                                "Next episode loaded: S" + activity.currentEpisode.getSeasonNumber() + "E" + activity.currentEpisode.getEpisodeNumber());
                    }
                }
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (this.mode) {
            case 1:
                Log.e("CAST_PLAYER", "Erreur chargement cast: " + t.getMessage());
                return;
            case 2:
                Log.e("LYRICS_DEBUG", "Erreur r\u00e9seau: " + t.getMessage());
                Toast.makeText(activity, "Erreur chargement paroles", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Log.e("PLAYER", "Erreur chargement clip info: " + t.getMessage());
                return;
            default:
                Log.e("NEXT_EPISODE", "Failed to load next episode: " + t.getMessage());
                return;
        }
    }

    /**
     * This constructor ignores its int argument and always builds a lyrics callback, mode 2.
     */
    public PlayerDataCallback(PlayerActivity activity, int unusedMode) {
        this.mode = 2;
        this.activity = activity;
    }

    /**
     * The byte argument only tells this signature apart from the two-argument one; its value is
     * never read.
     */
    public PlayerDataCallback(PlayerActivity activity, int mode, byte dummy) {
        this.mode = mode;
        this.activity = activity;
    }
}
