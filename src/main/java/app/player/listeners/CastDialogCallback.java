/*
 * Opens a details dialog for a chosen cast member over the player, then fills it in asynchronously
 * with that person's other titles. onCastClick closes the activity's options dialog and inflates
 * the cast layout. It binds the name, character and photo, sizes the window for the device type,
 * stores the new dialog in the activity's queueDialog field and shows it. It then starts a network
 * request whose ActorMoviesCallback receives the progress bar, the two titled lists and the
 * loading text to fill in once the response arrives.
 */
package app.player.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Cast;
import com.lansalia.streaming.player.PlayerActivity;

import app.callbacks.FocusEffectListener;
import app.network.ActorMoviesCallback;
import app.ui.adapters.CastListener;

public final class CastDialogCallback implements CastListener {
    public final PlayerActivity activity;

    public CastDialogCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCastClick(Cast cast) {
        final PlayerActivity playerActivity = activity;
        android.app.Dialog oldDialog = playerActivity.optionsDialog;
        // Dismissing the options dialog first stops the cast dialog from stacking above it.
        if (oldDialog != null) oldDialog.dismiss();

        View dialogView = android.view.LayoutInflater.from(playerActivity)
                .inflate(R.layout.dialog_cast_details, null);

        android.widget.ImageView profile = dialogView.findViewById(R.id.profileImageView);
        android.widget.TextView name = dialogView.findViewById(R.id.nameTextView);
        android.widget.TextView character = dialogView.findViewById(R.id.characterTextView);
        android.widget.Button btnAction = dialogView.findViewById(R.id.btnAction);
        android.widget.Button btnClose = dialogView.findViewById(R.id.btnClose);
        android.widget.ProgressBar mainProgress = dialogView.findViewById(R.id.mainProgressBar);
        android.widget.TextView primaryTitle = dialogView.findViewById(R.id.primaryTitleTextView);
        androidx.recyclerview.widget.RecyclerView primaryRecycler = dialogView.findViewById(R.id.primaryRecyclerView);
        android.widget.TextView secondaryTitle = dialogView.findViewById(R.id.secondaryTitleTextView);
        androidx.recyclerview.widget.RecyclerView secondaryRecycler = dialogView.findViewById(R.id.secondaryRecyclerView);
        android.widget.TextView loadingText = dialogView.findViewById(R.id.loadingTextView);

        name.setText(cast.getName());
        character.setText(cast.getCharacter() != null ? cast.getCharacter() : "");

        String profileUrl = cast.getProfileUrl();
        // Without a URL, Glide is never asked to load, so the placeholder drawable is set
        // directly.
        if (profileUrl != null) {
            // Glide loads the photo asynchronously and binds it to the activity's lifecycle; it
            // shows the actor icon until the image arrives, then crops it to a circle.
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(playerActivity).load(profileUrl);
            request
                    .circleCrop()
                    .placeholder(R.drawable.ic_actor)
                    .into(profile);
        } else {
            profile.setImageResource(R.drawable.ic_actor);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(playerActivity, R.style.AlertDialogCustom);
        builder.setView(dialogView);
        playerActivity.queueDialog = builder.create();

        // getWindow can return null; the dialog is then shown with its default window size and
        // position.
        if (playerActivity.queueDialog.getWindow() != null) {
            android.view.Window window = playerActivity.queueDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.3f;

            // On Fire TV the dialog fills the screen and is centred; elsewhere it is a full-width
            // sheet lifted 20 pixels above the bottom edge.
            if (playerActivity.isFireTv) {
                params.gravity = android.view.Gravity.CENTER;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.gravity = android.view.Gravity.BOTTOM;
                params.y = 20;
            }
            window.setAttributes(params);
        }

        // Both buttons share the CastActionClickListener class and differ only in the numeric code
        // passed to it.
        btnClose.setOnClickListener(new CastActionClickListener(playerActivity, 19));
        btnAction.setOnClickListener(new CastActionClickListener(playerActivity, 20));
        FocusEffectListener fsEffect = new FocusEffectListener(24);
        btnClose.setOnFocusChangeListener(fsEffect);
        btnAction.setOnFocusChangeListener(fsEffect);

        // The dialog is shown before the request starts, so the progress bar is visible while the
        // callback waits for results.
        playerActivity.queueDialog.show();
        mainProgress.setVisibility(android.view.View.VISIBLE);

        // The raw token gets the "Bearer " prefix before it is passed to getActorMovies together
        // with the cast member's name and id.
        String authToken = "Bearer " + LansaliaApplication.instance.getAuthToken();
        com.lansalia.streaming.api.ApiClient.getApi()
                .getActorMovies(authToken, cast.getName(), cast.getId())
                .enqueue(new ActorMoviesCallback(playerActivity, mainProgress, primaryTitle, primaryRecycler, secondaryTitle, secondaryRecycler, loadingText));
    }
}
