/*
 * Dialog listing the clips of one artist. onCreate inflates the layout, keeps references to its
 * views and then requests the artist's clips from the API. artistId must be assigned before the
 * dialog is created; without it the dialog shows an error toast and closes. The response goes to a
 * CallbackHandler given this dialog, which can then fill the public view fields.
 */
package app.subtitles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CallbackHandler;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import app.callbacks.AppClickListener;

public final class ArtistDialog extends Dialog {

    /**
     * Must be set before show, since onCreate reads it only once.
     */
    public String artistId;
    public TextView titleText;
    public TextView subtitleText;
    public TextView countText;
    public ImageView artwork;
    public RecyclerView clipList;
    public ProgressBar progressBar;
    public TextView emptyText;

    public ArtistDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_artist, null);
        setContentView(view);

        artwork = (ImageView) view.findViewById(R.id.artist_artwork);
        titleText = (TextView) view.findViewById(R.id.artist_title);
        subtitleText = (TextView) view.findViewById(R.id.artist_subtitle);
        countText = (TextView) view.findViewById(R.id.artist_clip_count);
        emptyText = (TextView) view.findViewById(R.id.artist_empty);
        clipList = (RecyclerView) view.findViewById(R.id.artist_clip_list);
        progressBar = (ProgressBar) view.findViewById(R.id.artist_progress);
        ImageButton backButton = (ImageButton) view.findViewById(R.id.artist_back_button);
        backButton.setOnClickListener(new AppClickListener(this, 12));

        // A RecyclerView shows nothing without a layout manager.
        clipList.setLayoutManager(new LinearLayoutManager(getContext()));

        if (artistId == null) {
            Toast.makeText(getContext(), "Erreur: artiste non spécifié", Toast.LENGTH_SHORT).show();
            // Closes at once when no artist was given; the progress bar is never shown and no
            // request is made.
            dismiss();
            return;
        }

        // The progress bar shows while the request runs; hiding it is left to the callback.
        progressBar.setVisibility(View.VISIBLE);
        String token = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        // Requests page 0 with a Bearer header. enqueue runs the call asynchronously and passes
        // the reply to CallbackHandler with code 12.
        ApiClient.getApi().getArtistClips(token, artistId, 0).enqueue(new CallbackHandler(this, 12));
    }
}
