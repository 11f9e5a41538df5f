/*
 * Plays a movie, episode or clip from the server's stream endpoint in ExoPlayer and wires the
 * helper listeners around it. onCreate reads the intent extras and builds the player and its
 * controls. It then starts playback directly (for clips, direct_play or the always_use_internal
 * preference) or asks which player to use. startPlayback builds the authorised stream URL, either
 * seeks or lets the server offset the stream, and sends the metadata request for the media type.
 * Progress is saved on pause, by the 10 s watchdog and before moving to another item; onDestroy
 * clears all three Handlers.
 */
package com.lansalia.streaming.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Cast;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.Episode;

import callbacks.ProgressCallback;
import app.dispatch.ActionHandler;
import app.overlay.OffsetOverlay;
import app.overlay.LyricsOffsetClickListener;
import app.player.listeners.CastDialogCallback;
import app.player.listeners.ClipLookupCallback;
import app.player.listeners.DismissResetListener;
import lyrics.LyricLine;
import app.player.listeners.PlayerActionClickListener;
import app.player.listeners.PlayerDataCallback;
import app.player.listeners.PlayerDelayedAction;
import app.player.listeners.PlayerEventAdapter;
import app.player.listeners.ControllerVisibilityListener;
import app.player.listeners.PlayerStateListener;
import app.player.listeners.PlayerTaskRunnable;
import app.player.listeners.QueueReorderKeyListener;
import app.player.listeners.RecyclerFocusRunnable;
import app.player.listeners.SubtitlesManager;
import app.runner.TaskRunnable;
import app.subtitles.SubtitleControlClickListener;
import app.subtitles.SubtitleListHolder;
import app.ui.adapters.ClipAdapter;
import app.ui.adapters.MixedListAdapter;
import app.ui.adapters.SubtitleAdapter;
import app.ui.effects.ControlsTouchListener;
import app.ui.effects.FocusChangeHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lecteur interne (ExoPlayer) pour les films, les épisodes et les clips. Le travail est fait par
 * les écouteurs de app.player.listeners ; cette activité les relie entre eux.
 */
public class PlayerActivity extends AppCompatActivity {

    private static final int DIALOG_THEME = R.style.AlertDialogCustom;
    // Formats remuxés par le serveur : il démarre le flux à &t= au lieu d'un seekTo
    private static final List<String> REMUX_FORMATS = Arrays.asList("mkv", "avi", "wmv", "flv");

    public ExoPlayer player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public View backButton;
    public View subtitleButton;
    public View settingsButton;
    public View episodesButton;
    public View nextButton;
    public View lyricsContainer;
    public TextView mediaTitleText;

    public View nextEpisodeCard;
    public ImageView nextEpisodeImage;
    public TextView nextEpisodeNumber;
    public TextView nextEpisodeTitle;
    public TextView nextEpisodeSubtitle;
    public View nextEpisodePlayButton;
    public View nextEpisodeCancelButton;
    public TextView nextEpisodeToggleButton;

    /**
     * Three Handlers on the main looper keep their groups of delayed work apart, so each group can
     * be cancelled alone. watchdogHandler holds the periodic save, autoplayHandler the
     * next-episode countdown, and mainHandler the rest (title hiding, the lyrics ticker, delayed
     * dialogs).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler watchdogHandler = new Handler(Looper.getMainLooper());
    public final Handler autoplayHandler = new Handler(Looper.getMainLooper());
    public Runnable controlsHider;
    public Runnable autoplayRunnable;
    public int autoplayDelay;
    public boolean autoplayPending;
    public boolean popupMinimized;

    public boolean isClip;
    public boolean isSeries;
    public boolean isFireTv;
    public boolean folderMode;
    public boolean playlistMode;
    public boolean needsTranscode;

    public int clipId;
    public int seriesId;
    public int episodeId;
    /**
     * In seconds, from the file_duration extra. When positive, saveProgress uses it instead of the
     * player's own duration.
     */
    public int fileDuration;
    /**
     * In milliseconds. startPlayback sets it to the resume point, or to 0 for remuxed streams that
     * the server already starts at that point.
     */
    public long lastPosition;
    /**
     * Wall-clock milliseconds at the moment the last startPlayback began.
     */
    public long loadStartTime;
    public String mediaTitle;
    public String clipArtist;

    public List<Cast> castMembers = new ArrayList<>();
    public Episode currentEpisode;

    /**
     * Ids of the clips still to play, head first. advanceQueue removes the head and its matching
     * entry in queueClips, which holds the details fetched for these ids.
     */
    public ArrayList<Integer> clipQueue = new ArrayList<>();
    public ArrayList<Clip> queueClips = new ArrayList<>();
    public ClipAdapter queueAdapter;
    public AlertDialog queueDialog;
    public boolean queueDialogShowing;
    public int selectedIndex = -1;
    public Dialog optionsDialog;

    public SubtitlesManager subtitlesManager;

    // Liste complète des clips (dossier ou playlist) et leurs titres (clip_titles)
    private ArrayList<Integer> allClips;
    private ArrayList<String> clipTitles;
    private OffsetOverlay lyricsOverlay;
    private final Runnable titleHider = () -> mediaTitleText.setVisibility(View.GONE);
    /**
     * Reposts itself every 200 ms on mainHandler, so it keeps running until it is removed or
     * mainHandler is emptied, as advanceQueue, showLyrics and onDestroy do.
     */
    private final Runnable lyricsTicker = new Runnable() {
        @Override
        public void run() {
            updateLyrics();
            mainHandler.postDelayed(this, 200);
        }
    };

    /**
     * A progressive source reads the stream as one plain media file. The factory supplies the
     * Authorization header and the redirect setting.
     */
    public static MediaSource buildMediaSource(Uri uri, DefaultHttpDataSource.Factory factory) {
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);

        playerView = findViewById(R.id.playerView);
        progressBar = findViewById(R.id.progressBar);
        mediaTitleText = findViewById(R.id.mediaTitleText);
        backButton = findViewById(R.id.backButton);
        subtitleButton = findViewById(R.id.subtitleButton);
        settingsButton = findViewById(R.id.settingsButton);
        episodesButton = findViewById(R.id.episodesButton);
        nextButton = findViewById(R.id.nextButton);
        lyricsContainer = findViewById(R.id.lyricsContainer);
        nextEpisodeCard = findViewById(R.id.nextEpisodeCard);
        nextEpisodeImage = findViewById(R.id.nextEpisodeImage);
        nextEpisodeNumber = findViewById(R.id.nextEpisodeNumber);
        nextEpisodeTitle = findViewById(R.id.nextEpisodeTitle);
        nextEpisodeSubtitle = findViewById(R.id.nextEpisodeSubtitle);
        nextEpisodePlayButton = findViewById(R.id.nextEpisodePlayButton);
        nextEpisodeCancelButton = findViewById(R.id.nextEpisodeCancelButton);
        nextEpisodeToggleButton = findViewById(R.id.nextEpisodeToggleButton);

        Intent intent = getIntent();
        isFireTv = Build.MANUFACTURER.equalsIgnoreCase("Amazon") || Build.MODEL.contains("AFT");
        isClip = intent.getBooleanExtra("is_clip", false);
        isSeries = intent.getBooleanExtra("is_series", false);
        folderMode = intent.getBooleanExtra("folder_mode", false);
        playlistMode = intent.getBooleanExtra("playlist_mode", false);
        // clipId holds the clip id for clips and the movie_id extra otherwise. Episodes also
        // arrive through movie_id, as playNextEpisode shows.
        clipId = isClip ? intent.getIntExtra("clip_id", 0) : intent.getIntExtra("movie_id", 0);
        episodeId = intent.getIntExtra("episode_id", 0);
        seriesId = intent.getIntExtra("series_id", 0);
        // Read as a Serializable, so anything other than an Integer, including a missing extra,
        // gives 0.
        Object duration = intent.getSerializableExtra("file_duration");
        fileDuration = duration instanceof Integer ? (Integer) duration : 0;
        mediaTitle = intent.getStringExtra("title");
        String filePath = intent.getStringExtra("file_path");
        // Example: "Film.MKV" gives "mkv", which is in REMUX_FORMATS. A path without a dot yields
        // the whole path as its extension and matches nothing. startPlayback recomputes this flag
        // from its own filePath argument.
        needsTranscode = filePath != null && REMUX_FORMATS.contains(filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase());

        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.addListener(new PlayerStateListener(this, isSeries));
        player.addListener(new PlayerEventAdapter(this, 0));
        // Sauvegarde périodique : relancée chaque fois que la lecture reprend
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    // Clearing first keeps at most one pending save, so each pause and resume
                    // restarts the 10 s delay instead of stacking runnables.
                    watchdogHandler.removeCallbacksAndMessages(null);
                    watchdogHandler.postDelayed(new PlayerTaskRunnable(PlayerActivity.this, 2), 10000);
                }
            }
        });
        playerView.setControllerVisibilityListener(new ControllerVisibilityListener(this));
        playerView.setOnTouchListener(new ControlsTouchListener(this, 1));
        controlsHider = new PlayerTaskRunnable(this, 0);

        FocusChangeHandler focusHandler = new FocusChangeHandler(this, 16);
        for (View button : new View[]{backButton, subtitleButton, settingsButton, episodesButton, nextButton}) {
            if (button != null) button.setOnFocusChangeListener(focusHandler);
        }
        backButton.setOnClickListener(v -> finish());
        subtitleButton.setOnClickListener(v -> {
            if (isClip) {
                loadLyrics();
            } else if (subtitlesManager != null) {
                showSubtitleSelector();
            } else {
                Toast.makeText(this, "Sous-titres non disponibles", Toast.LENGTH_SHORT).show();
            }
        });
        settingsButton.setOnClickListener(v -> showOptionsDialog());
        // The queue opens after 200 ms through PlayerDelayedAction kind 0, the same path the MENU
        // key takes for clips.
        episodesButton.setOnClickListener(v -> mainHandler.postDelayed(new PlayerDelayedAction(this, 0), 200));
        nextEpisodePlayButton.setOnClickListener(v -> playNextEpisode());
        // Suivant : l'épisode suivant une fois connu, ou le clip suivant de la file
        nextButton.setOnClickListener(v -> {
            if (isClip) {
                advanceQueue();
            } else if (currentEpisode != null) {
                playNextEpisode();
            }
        });
        nextEpisodeCancelButton.setOnClickListener(v -> {
            // autoplayPending reste vrai : la carte ne revient pas pour cet épisode
            autoplayHandler.removeCallbacks(autoplayRunnable);
            nextEpisodeCard.setVisibility(View.GONE);
            // The normal player controls come back once the card is dismissed.
            playerView.setUseController(true);
        });

        if (isClip) {
            // playlist_clips is read in playlist mode and folder_clips otherwise. clip_titles runs
            // parallel to that list by index, which is how advanceQueue looks up titles.
            ArrayList<Integer> clips = intent.getIntegerArrayListExtra(playlistMode ? "playlist_clips" : "folder_clips");
            clipTitles = intent.getStringArrayListExtra("clip_titles");
            if ((folderMode || playlistMode) && clips != null && !clips.isEmpty()) {
                allClips = clips;
                // start_position is clamped into the list. Example: with 5 clips and
                // start_position 7, start is 4, so the last clip plays and the queue stays empty.
                // With start 1, clip 1 plays and clips 2 to 4 are queued.
                int start = Math.max(0, Math.min(intent.getIntExtra("start_position", 0), clips.size() - 1));
                clipId = clips.get(start);
                clipQueue.addAll(clips.subList(start + 1, clips.size()));
                String auth = "Bearer " + LansaliaApplication.instance.getAuthToken();
                // One detail lookup is sent per queued id, all at once, and each
                // ClipLookupCallback is given the id it asked for.
                for (Integer id : clipQueue) {
                    ApiClient.getApi().getClipById(auth, "get", id).enqueue(new ClipLookupCallback(this, id, 0));
                }
            }
            // Clips skip the player choice and pass no file path, so needsTranscode ends up false
            // for them.
            startPlayback(clipId, null, false);
        } else if (intent.getBooleanExtra("direct_play", false)
                || getSharedPreferences("player_prefs", Context.MODE_PRIVATE).getBoolean("always_use_internal", false)) {
            startPlayback(clipId, filePath, isSeries);
        } else {
            showPlayerChoiceDialog();
        }
        // Evaluated once, before any lookup answers. For a clip the button shows only if folder or
        // playlist mode queued something; on every other path clipQueue is still empty here, so
        // isSeries alone decides.
        nextButton.setVisibility(isSeries || !clipQueue.isEmpty() ? View.VISIBLE : View.GONE); // rien ne suit un film
    }

    /** Choix du lecteur : web (3), interne (4), externe (5), toujours interne (6). */
    private void showPlayerChoiceDialog() {
        LinearLayout box = dialogBox("Choisir le lecteur");
        AlertDialog dialog = new AlertDialog.Builder(this, DIALOG_THEME).setView(box).create();
        dialogButton(box, "Lecteur web").setOnClickListener(new PlayerActionClickListener(this, dialog, 3));
        View internal = dialogButton(box, "Lecteur interne");
        internal.setOnClickListener(new PlayerActionClickListener(this, dialog, 4));
        dialogButton(box, "Lecteur externe").setOnClickListener(new PlayerActionClickListener(this, dialog, 5));
        dialogButton(box, "Toujours utiliser le lecteur interne").setOnClickListener(new PlayerActionClickListener(this, dialog, 6));
        // Backing out of the choice closes the activity, since nothing is playing yet.
        dialog.setOnCancelListener(d -> finish());
        dialog.show();
        // Focus is requested after show, once the button is attached, so a remote's OK picks the
        // internal player by default.
        internal.requestFocus();
    }

    /** Options du lecteur : sous-titres (0), acteurs (1), aller à (2). */
    private void showOptionsDialog() {
        LinearLayout box = dialogBox("Options");
        AlertDialog dialog = new AlertDialog.Builder(this, DIALOG_THEME).setView(box).create();
        View first = dialogButton(box, "Sous-titres");
        first.setOnClickListener(new PlayerActionClickListener(this, dialog, 0));
        dialogButton(box, "Acteurs").setOnClickListener(new PlayerActionClickListener(this, dialog, 1));
        dialogButton(box, "Aller à").setOnClickListener(new PlayerActionClickListener(this, dialog, 2));
        // Kept in optionsDialog so it can be closed from outside, as MovieDetailLauncher does.
        optionsDialog = dialog;
        dialog.show();
        first.requestFocus();
    }

    private LinearLayout dialogBox(String title) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xEE111111);
        box.setPadding(40, 30, 40, 30);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, 20);
        box.addView(titleView);
        return box;
    }

    private Button dialogButton(LinearLayout box, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setFocusable(true);
        box.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Loads item id into the existing player, replacing whatever it was playing. The stream type
     * comes from isClip and the launching intent, not only from the arguments.
     */
    public void startPlayback(int id, String filePath, boolean isSeries) {
        this.clipId = id;
        this.isSeries = isSeries;
        loadStartTime = System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);

        // Example: "a/b.AVI" gives "avi". A null or dotless path gives "", so the calls from clips
        // and advanceQueue, which pass null, never remux.
        String ext = filePath != null && filePath.contains(".")
                ? filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase() : "";
        needsTranscode = REMUX_FORMATS.contains(ext);
        // For non-clips the intent's media_type wins, as with the "movie" that MovieDetailLauncher
        // sets; otherwise isSeries decides between episode and movie.
        String type = getIntent().getStringExtra("media_type");
        if (isClip) {
            type = "clip";
        } else if (type == null || type.isEmpty()) {
            type = isSeries ? "episode" : "movie";
        }
        // resume_position is in seconds and is multiplied by 1000 for seekTo. Clips always start
        // at 0.
        int resume = isClip ? 0 : getIntent().getIntExtra("resume_position", 0);

        LansaliaApplication app = LansaliaApplication.instance;
        String serverUrl = app.getServerUrl();
        // A missing trailing slash is added so that "api/stream.php" joins onto the base URL
        // correctly.
        if (!serverUrl.endsWith("/")) serverUrl += "/";
        String token = app.getAuthToken();
        // Remux : le serveur démarre le flux à la reprise (&t=) ; sinon seekTo. Jamais les deux.
        String url = serverUrl + "api/stream.php?type=" + type + "&id=" + id + "&token=" + token
                + (needsTranscode && resume > 0 ? "&t=" + resume : "");
        // The token travels both in the query string and as an Authorization header, which the
        // data source adds to each request it makes.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        // Cross-protocol redirects are allowed, so a server redirect between http and https is
        // followed rather than failing.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(headers);

        player.setMediaSource(buildMediaSource(Uri.parse(url), factory));
        player.prepare();
        // Example: resume 120 on an mp4 seeks to 120000 ms. On an mkv the URL carries &t=120,
        // lastPosition stays 0 and no seek is made.
        lastPosition = needsTranscode ? 0 : resume * 1000L;
        if (lastPosition > 0) {
            player.seekTo(lastPosition);
        }
        player.play();

        String auth = "Bearer " + token;
        if (isClip) {
            // Clips return here, with no next-episode lookup and no subtitles manager. Their
            // details arrive through PlayerDataCallback kind 3.
            ApiClient.getApi().getClipById(auth, "get", id).enqueue(new PlayerDataCallback(this, 3, (byte) 0));
            return;
        }
        if (isSeries) {
            Intent intent = getIntent();
            // season_number and episode_number come from the launching intent, so the lookup is
            // relative to the episode that started this activity.
            ApiClient.getApi().getNextEpisode(auth, "next", seriesId,
                    intent.getIntExtra("season_number", 0), intent.getIntExtra("episode_number", 0))
                    .enqueue(new PlayerDataCallback(this, 0, (byte) 0));
            // A TaskRunnable of kind 16 is scheduled 5 s after an episode starts. playNextEpisode
            // and onDestroy cancel it along with the rest of mainHandler.
            mainHandler.postDelayed(new TaskRunnable(16, this, mainHandler), 5000);
        } else {
            ApiClient.getApi().getMovie(auth, id).enqueue(new PlayerDataCallback(this, 1, (byte) 0));
        }
        // Built once per activity, with the type and id of the item playing at that moment. Its
        // constructor requests the track list at once.
        if (subtitlesManager == null) {
            subtitlesManager = new SubtitlesManager(this, type, id, playerView.getSubtitleView());
        }
    }

    /**
     * Sends the current position, duration and derived percent to the progress endpoint, always
     * marked not completed. ProgressCallback only logs the answer.
     */
    public void saveProgress() {
        // Ni les clips, ni avant le chargement, ni après la fin (la fin est déjà enregistrée)
        if (isClip || clipId <= 0 || player == null || player.getMediaItemCount() == 0
                || player.getPlaybackState() == Player.STATE_ENDED) {
            return;
        }
        // Un flux remuxé démarre à &t= : sa position 0 correspond à cette seconde du film
        int offset = 0;
        MediaItem item = player.getCurrentMediaItem();
        // localConfiguration carries the stream URI; its t parameter is present only on remuxed
        // streams started past 0.
        if (item != null && item.localConfiguration != null) {
            String t = item.localConfiguration.uri.getQueryParameter("t");
            if (t != null) {
                try {
                    offset = Integer.parseInt(t);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Example: a remuxed stream started with &t=600 that has played 30 s gives position 630.
        // With fileDuration 0 and a player duration of 3000 s, duration becomes 3600 and the
        // percent is 63000 / 3600 = 17 by integer division.
        int position = (int) (player.getCurrentPosition() / 1000) + offset;
        long durationMs = player.getDuration();
        int duration = fileDuration > 0 ? fileDuration
                : (durationMs > 0 && durationMs != com.google.android.exoplayer2.C.TIME_UNSET ? (int) (durationMs / 1000) + offset : 0);
        HashMap<String, Object> progressData = new HashMap<>();
        // Episodes are sent under movie_id as well, and media_type tells them apart.
        progressData.put("movie_id", clipId);
        progressData.put("position", position);
        progressData.put("duration", duration);
        // The percent is capped at 100 in case the position passes the duration. With no known
        // duration it is 0, which avoids dividing by zero.
        progressData.put("progress_percent", duration > 0 ? Math.min(100, position * 100 / duration) : 0);
        progressData.put("completed", Boolean.FALSE);
        progressData.put("media_type", isSeries ? "episode" : "movie");
        String auth = "Bearer " + LansaliaApplication.instance.getAuthToken();
        ApiClient.getApi().updateProgress(auth, progressData).enqueue(new ProgressCallback(23));
    }

    /**
     * Starts the episode held in currentEpisode in a fresh PlayerActivity and finishes this one.
     * When no episode is known yet, it just closes the player.
     */
    public void playNextEpisode() {
        // The countdown is cancelled first so a pending autoplay does not launch the episode a
        // second time.
        autoplayHandler.removeCallbacksAndMessages(null);
        Episode next = currentEpisode;
        if (next == null) {
            finish();
            return;
        }
        // Progress is saved while the player still holds this item, before the watchdog and main
        // handlers are emptied and the activity finishes.
        saveProgress();
        watchdogHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        // Example: "Show - S1E2" gives "Show", and the new title for episode 3 becomes "Show -
        // S1E3". lastIndexOf keeps a name such as "My - Story" whole.
        String seriesName = mediaTitle != null && mediaTitle.contains(" - S")
                ? mediaTitle.substring(0, mediaTitle.lastIndexOf(" - S")) : (mediaTitle != null ? mediaTitle : "");
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("movie_id", next.getId());
        intent.putExtra("episode_id", next.getId());
        intent.putExtra("series_id", seriesId);
        intent.putExtra("season_number", next.getSeasonNumber());
        intent.putExtra("episode_number", next.getEpisodeNumber());
        intent.putExtra("is_series", true);
        intent.putExtra("direct_play", true); // le lecteur interne, déjà choisi pour cet épisode
        intent.putExtra("title", seriesName + " - S" + next.getSeasonNumber() + "E" + next.getEpisodeNumber());
        intent.putExtra("file_duration", next.getFileDuration());
        startActivity(intent);
        finish();
    }

    /**
     * Plays the next queued clip in this same activity, reusing the player. With an empty queue
     * the activity closes.
     */
    public void advanceQueue() {
        if (clipQueue.isEmpty()) {
            finish();
            return;
        }
        // remove(0) takes the int overload, so it removes by index and returns the head id.
        int next = clipQueue.remove(0);
        String title = null;
        // The title comes from the fetched details when they have arrived, or else from
        // clip_titles by the id's place in the full list. If both fail, mediaTitle is null and
        // showMediaTitle shows nothing.
        for (int i = 0; i < queueClips.size(); i++) {
            if (queueClips.get(i).getId() == next) {
                Clip clip = queueClips.remove(i);
                title = clip.getTitle();
                clipArtist = clip.getArtist();
                break;
            }
        }
        if (title == null && clipTitles != null && allClips != null) {
            int index = allClips.indexOf(next);
            if (index >= 0 && index < clipTitles.size()) title = clipTitles.get(index);
        }
        mediaTitle = title;
        // Lyrics of the previous clip are stopped, reset and hidden before the next clip starts.
        if (lyricsOverlay != null) {
            mainHandler.removeCallbacks(lyricsTicker);
            lyricsOverlay.reset();
            lyricsContainer.setVisibility(View.GONE);
        }
        startPlayback(next, null, false);
    }

    /**
     * Example: title "Song" with artist "Band" shows "Song - Band", while a title of "Song - Band"
     * with the same artist is left as it is. Each call restarts the 4 s hide timer.
     */
    public void showMediaTitle() {
        if (mediaTitleText == null || mediaTitle == null || mediaTitle.isEmpty()) return;
        mediaTitleText.setText(clipArtist != null && !clipArtist.isEmpty() && !mediaTitle.contains(clipArtist)
                ? mediaTitle + " - " + clipArtist : mediaTitle);
        mediaTitleText.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(titleHider);
        mainHandler.postDelayed(titleHider, 4000);
    }

    public void showQueueDialog() {
        if (clipQueue.isEmpty()) {
            Toast.makeText(this, "File d'attente vide", Toast.LENGTH_SHORT).show();
            return;
        }
        // Les détails arrivent dans le désordre : même ordre que clipQueue pour que les index se
        // correspondent pendant le déplacement
        Collections.sort(queueClips, (a, b) -> clipQueue.indexOf(a.getId()) - clipQueue.indexOf(b.getId()));
        queueAdapter = new ClipAdapter();
        queueAdapter.clips = queueClips;
        queueAdapter.listener = new PlayerDataCallback(this, 0);
        queueAdapter.selectedPosition = -1;
        queueAdapter.playingPosition = -1;
        selectedIndex = -1;

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(queueAdapter);
        QueueReorderKeyListener reorder = new QueueReorderKeyListener(this, list);
        LinearLayout box = dialogBox("File d'attente");
        box.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        queueDialog = new AlertDialog.Builder(this, DIALOG_THEME).setView(box).create();
        // The listener runs on every dismissal, including when CastActionClickListener or
        // MovieDetailLauncher close the dialog through queueDialog.
        queueDialog.setOnDismissListener(new DismissResetListener(this));
        // Les flèches vont à la carte qui a le focus, jamais à la liste : la fenêtre les passe d'abord au déplacement
        queueDialog.setOnKeyListener((dialog, keyCode, event) -> reorder.onKey(list, keyCode, event));
        queueDialogShowing = true;
        queueDialog.show();
        // Focus is set in a post, after layout, because the rows exist only once the RecyclerView
        // has laid them out.
        list.post(new RecyclerFocusRunnable(list, 0));
    }

    /**
     * Builds the subtitle dialog around one SubtitleListHolder that every control shares. It reads
     * subtitlesManager without a null check; the subtitle button calls it only when the manager
     * exists.
     */
    public void showSubtitleSelector() {
        SubtitlesManager manager = subtitlesManager;
        SubtitleListHolder holder = new SubtitleListHolder();
        holder.subtitleManager = manager;
        holder.playerBridge = new CastDialogCallback(this);

        LinearLayout box = dialogBox("Sous-titres");
        holder.statusText = new TextView(this);
        holder.statusText.setTextColor(0xFFAAAAAA);
        // If the track list has not answered yet, tracks is still empty and the dialog reports
        // that none are available.
        holder.statusText.setText(manager.tracks == null || manager.tracks.isEmpty()
                ? "Aucun sous-titre disponible" : manager.tracks.size() + " sous-titre(s)");
        box.addView(holder.statusText);
        holder.toggleIcon = new ImageView(this);
        holder.toggleIcon.setImageResource(android.R.drawable.checkbox_on_background);
        box.addView(holder.toggleIcon);

        holder.listView = new RecyclerView(this);
        holder.listView.setLayoutManager(new LinearLayoutManager(this));
        holder.subtitleAdapter = new SubtitleAdapter();
        // The adapter shares the manager's list object rather than a copy.
        holder.subtitleAdapter.subtitles = manager.tracks != null ? manager.tracks : new ArrayList<>();
        holder.subtitleAdapter.selectedIndex = -1;
        holder.subtitleAdapter.listener = new ActionHandler(holder, 28);
        holder.listView.setAdapter(holder.subtitleAdapter);
        box.addView(holder.listView);

        dialogButton(box, "Désactiver").setOnClickListener(new SubtitleControlClickListener(holder, 0));
        dialogButton(box, "Rechercher").setOnClickListener(new SubtitleControlClickListener(holder, 1));

        holder.controlsLayout = new LinearLayout(this);
        holder.sizeDownButton = new Button(this);
        holder.sizeDownButton.setText("A-");
        holder.sizeText = new TextView(this);
        holder.sizeUpButton = new Button(this);
        holder.sizeUpButton.setText("A+");
        holder.controlsLayout.addView(holder.sizeDownButton);
        holder.controlsLayout.addView(holder.sizeText);
        holder.controlsLayout.addView(holder.sizeUpButton);
        box.addView(holder.controlsLayout);

        holder.positionRow = new LinearLayout(this);
        holder.positionDownButton = new Button(this);
        holder.positionDownButton.setText("▼");
        holder.positionText = new TextView(this);
        holder.positionUpButton = new Button(this);
        holder.positionUpButton.setText("▲");
        holder.positionRow.addView(holder.positionDownButton);
        holder.positionRow.addView(holder.positionText);
        holder.positionRow.addView(holder.positionUpButton);
        box.addView(holder.positionRow);
        holder.sizeText.setTextColor(Color.WHITE);
        holder.positionText.setTextColor(Color.WHITE);

        // Kinds 2 to 5 are A-, A+, down and up; kinds 0 and 1 are the Désactiver and Rechercher
        // buttons above.
        holder.sizeDownButton.setOnClickListener(new SubtitleControlClickListener(holder, 2));
        holder.sizeUpButton.setOnClickListener(new SubtitleControlClickListener(holder, 3));
        holder.positionDownButton.setOnClickListener(new SubtitleControlClickListener(holder, 4));
        holder.positionUpButton.setOnClickListener(new SubtitleControlClickListener(holder, 5));

        holder.dialog = new AlertDialog.Builder(this, DIALOG_THEME).setView(box).create();
        // Selection, size and position labels are filled in before show, from the holder's current
        // state.
        holder.updateSelection();
        holder.updateSizeLabel();
        holder.updatePositionLabel();
        holder.dialog.show();
    }

    /**
     * Shows castMembers in a horizontal list. The dialog is stored in optionsDialog, so
     * MovieDetailLauncher's dismissal of optionsDialog also closes this list.
     */
    public void showActorsDialog() {
        if (castMembers.isEmpty()) {
            Toast.makeText(this, "Aucun acteur", Toast.LENGTH_SHORT).show();
            return;
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new MixedListAdapter(castMembers, new CastDialogCallback(this), 0));
        LinearLayout box = dialogBox("Acteurs");
        box.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optionsDialog = new AlertDialog.Builder(this, DIALOG_THEME).setView(box).create();
        optionsDialog.show();
        list.post(new RecyclerFocusRunnable(list, 1));
    }

    private void loadLyrics() {
        String auth = "Bearer " + LansaliaApplication.instance.getAuthToken();
        ApiClient.getApi().getClipLyrics(auth, "get", clipId).enqueue(new PlayerDataCallback(this, 0));
    }

    /**
     * The overlay and its button listeners are built on the first call only; later calls reset it
     * and swap in the new lines. Removing the ticker before posting it keeps a single 200 ms loop.
     */
    public void showLyrics(ArrayList<LyricLine> lines) {
        if (lyricsOverlay == null) {
            OffsetOverlay overlay = new OffsetOverlay();
            overlay.activity = this;
            overlay.handler = mainHandler;
            overlay.controller = new CastDialogCallback(this);
            overlay.container = (FrameLayout) lyricsContainer;
            overlay.overlayView = lyricsContainer;
            overlay.primaryLabel = findViewById(R.id.lyricsPrevious);
            overlay.secondaryLabel = findViewById(R.id.lyricsCurrent);
            overlay.tertiaryLabel = findViewById(R.id.lyricsNext);
            overlay.offsetLabel = findViewById(R.id.lyricsOffset);
            overlay.hintView = findViewById(R.id.lyricsHint);
            findViewById(R.id.lyricsMinusButton).setOnClickListener(new LyricsOffsetClickListener(overlay, 0));
            findViewById(R.id.lyricsPlusButton).setOnClickListener(new LyricsOffsetClickListener(overlay, 1));
            findViewById(R.id.lyricsResetButton).setOnClickListener(new LyricsOffsetClickListener(overlay, 2));
            overlay.hintView.setOnClickListener(new LyricsOffsetClickListener(overlay, 3));
            lyricsOverlay = overlay;
        }
        lyricsOverlay.reset();
        lyricsOverlay.cues = lines;
        lyricsOverlay.hintView.setVisibility(View.VISIBLE);
        lyricsContainer.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(lyricsTicker);
        mainHandler.post(lyricsTicker);
    }

    /** Ligne précédente, courante et suivante à la position du lecteur plus le décalage. */
    private void updateLyrics() {
        OffsetOverlay overlay = lyricsOverlay;
        if (overlay == null || overlay.cues == null || player == null) return;
        // Example: with cues at 0, 5000 and 9000 ms, position 6000 and offsetMs -1500, now is 4500
        // and index is 0. Previous is empty, current is the first line and next is the second. The
        // loop stops at the first cue past now, so cues must be sorted by time.
        long now = player.getCurrentPosition() + overlay.offsetMs;
        int index = -1;
        for (int i = 0; i < overlay.cues.size() && ((LyricLine) overlay.cues.get(i)).timeMs <= now; i++) {
            index = i;
        }
        // Labels are rewritten only when the line changes, not on every tick. Before the first cue
        // the index is -1, and only the next label shows text.
        if (index == overlay.cueIndex) return;
        overlay.cueIndex = index;
        overlay.primaryLabel.setText(index > 0 ? ((LyricLine) overlay.cues.get(index - 1)).text : "");
        overlay.secondaryLabel.setText(index >= 0 ? ((LyricLine) overlay.cues.get(index)).text : "");
        overlay.tertiaryLabel.setText(index + 1 < overlay.cues.size() ? ((LyricLine) overlay.cues.get(index + 1)).text : "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Télécommande : MENU ouvre la file d'attente (clips) ou les options
        if (keyCode == KeyEvent.KEYCODE_MENU && player != null && player.getMediaItemCount() > 0) {
            if (isClip) {
                mainHandler.postDelayed(new PlayerDelayedAction(this, 0), 200);
            } else {
                showOptionsDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved before pausing, while the position is still current.
        saveProgress();
        if (player != null) player.pause();
    }

    @Override
    protected void onDestroy() {
        // All three handlers are emptied first, so no pending save, countdown or lyrics tick
        // reaches the released player. player is then set to null, which saveProgress and
        // updateLyrics check.
        mainHandler.removeCallbacksAndMessages(null);
        watchdogHandler.removeCallbacksAndMessages(null);
        autoplayHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
