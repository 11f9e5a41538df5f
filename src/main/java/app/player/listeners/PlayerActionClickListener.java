/*
 * Handles clicks in the player's action menu; each instance holds an action code and the menu
 * dialog, and every branch dismisses that dialog first. Codes 0 and 1 open the subtitle selector
 * and the actors dialog. Code 2 builds a go-to-time dialog in code, with three numeric fields
 * chained for D-pad focus, and hands the seek to SeekTimeClickListener. Code 3 moves playback to
 * WebPlayerActivity through an auto-login URL, and code 5 passes a tokenised stream URL to an
 * external player; both finish this activity once the other starts. Code 4 restarts internal
 * playback, and any other code first saves a preference for the internal player.
 */
package app.player.listeners;

import com.google.android.exoplayer2.ExoPlayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.player.PlayerActivity;
import com.lansalia.streaming.player.WebPlayerActivity;

import app.callbacks.CloseDialogButtonListener;
import app.callbacks.FocusHighlightListener;

public final class PlayerActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 5 have their own case, and any other value takes
     * the default branch.
     */
    public final int action;
    public final PlayerActivity activity;
    public final AlertDialog dialog;

    public PlayerActionClickListener(PlayerActivity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        final PlayerActivity playerActivity = activity;
        final Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                dialog.dismiss();
                // The subtitle selector depends on subtitlesManager; when it is null, a short
                // toast is shown instead.
                if (playerActivity.subtitlesManager != null) {
                    playerActivity.showSubtitleSelector();
                } else {
                    Toast.makeText(playerActivity, "Sous-titres non disponibles", Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                dialog.dismiss();
                playerActivity.showActorsDialog();
                return;
            case 2:
                dialog.dismiss();

                // Dialog de saisie HH:MM:SS
                PlayerActivity ctx = playerActivity;
                // The dialog is built entirely in code: a vertical container holding a title, the
                // HH:MM:SS row, the current position, and the Go and Cancel buttons.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx, R.style.AlertDialogCustom);

                LinearLayout container = new LinearLayout(ctx);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setBackgroundColor(0xEE111111);
                container.setPadding(40, 30, 40, 30);
                container.setGravity(android.view.Gravity.CENTER);

                // ── Titre ──────────────────────────────────────────
                TextView tvTitle = new TextView(ctx);
                tvTitle.setText("⏱  Aller à");
                tvTitle.setTextColor(0xFFFFFFFF);
                tvTitle.setTextSize(20);
                tvTitle.setGravity(android.view.Gravity.CENTER);
                tvTitle.setPadding(0, 0, 0, 20);
                container.addView(tvTitle);

                // ── Rangée de saisie HH : MM : SS ──────────────────
                LinearLayout row = new LinearLayout(ctx);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(android.view.Gravity.CENTER);

                float density = ctx.getResources().getDisplayMetrics().density;
                // Each field is 70 dp wide converted to pixels, so a density of 2.0 gives 140 px;
                // the paddings and margins set nearby are raw pixels.
                int fieldW = (int)(70 * density); // largeur champs

                // Champ Heures
                android.widget.EditText etH = new android.widget.EditText(ctx);
                etH.setHint("HH");
                etH.setTextColor(0xFFFFFFFF);
                etH.setHintTextColor(0xFF666666);
                etH.setTextSize(28);
                etH.setGravity(android.view.Gravity.CENTER);
                // With the numeric keyboard and LengthFilter(2), each field accepts 0 to 99.
                // Values are only added up later, so 90 in the seconds field means 1 minute 30.
                etH.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                etH.setBackgroundColor(0x33FFFFFF);
                etH.setPadding(20, 16, 20, 16);
                etH.setMaxLines(1);
                etH.setFilters(new android.text.InputFilter[]{
                        new android.text.InputFilter.LengthFilter(2)
                });
                // The field is focusable in both modes, so it can be reached by D-pad navigation
                // and by touch.
                etH.setFocusable(true);
                etH.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams lpH = new LinearLayout.LayoutParams(fieldW, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpH.setMarginEnd(8);
                etH.setLayoutParams(lpH);
                row.addView(etH);

                // TextView ":"
                TextView sep1 = new TextView(ctx);
                sep1.setText(":");
                sep1.setTextColor(0xFFFFFFFF);
                sep1.setTextSize(28);
                sep1.setPadding(4, 0, 4, 0);
                row.addView(sep1);

                // Champ Minutes
                android.widget.EditText etM = new android.widget.EditText(ctx);
                etM.setHint("MM");
                etM.setTextColor(0xFFFFFFFF);
                etM.setHintTextColor(0xFF666666);
                etM.setTextSize(28);
                etM.setGravity(android.view.Gravity.CENTER);
                etM.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                etM.setBackgroundColor(0x33FFFFFF);
                etM.setPadding(20, 16, 20, 16);
                etM.setMaxLines(1);
                etM.setFilters(new android.text.InputFilter[]{
                        new android.text.InputFilter.LengthFilter(2)
                });
                etM.setFocusable(true);
                etM.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams lpM = new LinearLayout.LayoutParams(fieldW, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpM.setMarginEnd(8);
                etM.setLayoutParams(lpM);
                row.addView(etM);

                // TextView ":"
                TextView sep2 = new TextView(ctx);
                sep2.setText(":");
                sep2.setTextColor(0xFFFFFFFF);
                sep2.setTextSize(28);
                sep2.setPadding(4, 0, 4, 0);
                row.addView(sep2);

                // Champ Secondes
                android.widget.EditText etS = new android.widget.EditText(ctx);
                etS.setHint("SS");
                etS.setTextColor(0xFFFFFFFF);
                etS.setHintTextColor(0xFF666666);
                etS.setTextSize(28);
                etS.setGravity(android.view.Gravity.CENTER);
                etS.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                etS.setBackgroundColor(0x33FFFFFF);
                etS.setPadding(20, 16, 20, 16);
                etS.setMaxLines(1);
                etS.setFilters(new android.text.InputFilter[]{
                        new android.text.InputFilter.LengthFilter(2)
                });
                etS.setFocusable(true);
                etS.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams lpS = new LinearLayout.LayoutParams(fieldW, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike the hours and minutes fields, the last field gets no end margin.
                etS.setLayoutParams(lpS);
                row.addView(etS);

                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLp.bottomMargin = 24;
                row.setLayoutParams(rowLp);
                container.addView(row);

                // ── Position actuelle ───────────────────────────────
                ExoPlayer p = ctx.player;
                // With no player, the line reads 00:00:00. For example, 3725000 ms gives 3725 s,
                // which splits into 1 h, 2 min and 5 s and displays as 01:02:05.
                long currentMs = p != null ? p.getCurrentPosition() : 0;
                long currentS = currentMs / 1000;
                int cH = (int)(currentS / 3600);
                int cM = (int)((currentS % 3600) / 60);
                int cS = (int)(currentS % 60);
                TextView tvCurrent = new TextView(ctx);
                tvCurrent.setText("Position actuelle : " +
                        String.format("%02d:%02d:%02d", cH, cM, cS));
                tvCurrent.setTextColor(0xFF888888);
                tvCurrent.setTextSize(13);
                tvCurrent.setGravity(android.view.Gravity.CENTER);
                tvCurrent.setPadding(0, 0, 0, 20);
                container.addView(tvCurrent);

                // ── Boutons ─────────────────────────────────────────
                android.widget.Button btnGo = new android.widget.Button(ctx);
                btnGo.setText("▶  Aller");
                btnGo.setTextColor(0xFFFFFFFF);
                btnGo.setTextSize(16);
                btnGo.setBackgroundColor(0xFF0A6E0A);
                btnGo.setPadding(30, 16, 30, 16);
                btnGo.setFocusable(true);
                btnGo.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLp.bottomMargin = 12;
                btnGo.setLayoutParams(btnLp);
                container.addView(btnGo);

                android.widget.Button btnCancel = new android.widget.Button(ctx);
                btnCancel.setText("Annuler");
                btnCancel.setTextColor(0xFF888888);
                btnCancel.setTextSize(14);
                btnCancel.setBackgroundColor(0x22FFFFFF);
                btnCancel.setPadding(30, 16, 30, 16);
                btnCancel.setFocusable(true);
                btnCancel.setFocusableInTouchMode(true);
                btnCancel.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(btnCancel);

                builder.setView(container);
                android.app.AlertDialog timeDialog = builder.create();

                if (timeDialog.getWindow() != null) {
                    timeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open with the dialog, so
                    // typing can start straight away.
                    timeDialog.getWindow().setSoftInputMode(
                            android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    );
                }

                // Both buttons share one FocusHighlightListener, which is built with the Go button
                // and the code 1.
                FocusHighlightListener focusListener = new FocusHighlightListener(btnGo, 1);

                btnGo.setOnFocusChangeListener(focusListener);
                btnCancel.setOnFocusChangeListener(focusListener);

                etH.setNextFocusForwardId(etM.getId());
                etH.setNextFocusRightId(etM.getId());

                // Views created in code have no id until one is generated, and next-focus links
                // point to ids. The link targets therefore get ids before the chain HH → MM → SS →
                // Go is set for both forward and right navigation; the hours field is only a
                // source, so it needs none.
                etM.setId(View.generateViewId());
                etS.setId(View.generateViewId());
                btnGo.setId(View.generateViewId());

                etH.setNextFocusForwardId(etM.getId());
                etH.setNextFocusRightId(etM.getId());

                etM.setNextFocusForwardId(etS.getId());
                etM.setNextFocusRightId(etS.getId());

                etS.setNextFocusForwardId(btnGo.getId());
                etS.setNextFocusRightId(btnGo.getId());

                // A single TimeFieldWatcher observes all three fields and also receives the dialog
                // and the Go button.
                TimeFieldWatcher fieldWatcher =
                        new TimeFieldWatcher(timeDialog, etH, etM, etS, btnGo);
                etH.addTextChangedListener(fieldWatcher);
                etM.addTextChangedListener(fieldWatcher);
                etS.addTextChangedListener(fieldWatcher);

                // Go hands the three fields and this time dialog to SeekTimeClickListener, which
                // parses them and then seeks or reloads.
                btnGo.setOnClickListener(new SeekTimeClickListener(
                        ctx, etH, etM, etS, timeDialog));
                // Cancel closes only the time dialog; the menu dialog was already dismissed above.
                btnCancel.setOnClickListener(new CloseDialogButtonListener(
                        timeDialog,
                        3
                ));

                timeDialog.show();
                // Focus is requested after show(), so the cursor lands in the hours field of the
                // visible dialog.
                etH.requestFocus();
                return;

            case 3:
                dialog.dismiss();
                // The web player intent copies the identifiers, plus the title, file path and
                // resume position from this activity's own intent.
                Intent webIntent = new Intent(playerActivity, WebPlayerActivity.class);
                webIntent.putExtra("movie_id", playerActivity.clipId);
                webIntent.putExtra("is_series", playerActivity.isSeries);
                webIntent.putExtra("series_id", playerActivity.seriesId);
                webIntent.putExtra("episode_id", playerActivity.episodeId);
                webIntent.putExtra("title", playerActivity.getIntent().getStringExtra("title"));
                webIntent.putExtra("file_path", playerActivity.getIntent().getStringExtra("file_path"));
                webIntent.putExtra("resume_position", playerActivity.getIntent().getIntExtra("resume_position", 0));
                LansaliaApplication app = LansaliaApplication.instance;
                String serverUrl = app.getServerUrl();
                String token = app.getAuthToken();
                // When the token is empty, the player activity simply ends and the web player is
                // never started.
                if (token.isEmpty()) {
                    Toast.makeText(playerActivity, "Token manquant", Toast.LENGTH_LONG).show();
                    playerActivity.finish();
                    return;
                }

                // The media_type extra wins when present; otherwise isSeries chooses between
                // episode and movie.
                String type = playerActivity.getIntent().getStringExtra("media_type");
                if (type == null || type.isEmpty()) {
                    type = playerActivity.isSeries ? "episode" : "movie";
                }
                String targetUrl = "player.php?type=" + type + "&id=" + playerActivity.clipId;

                // The target is encoded as one value, so its ? and & stay inside the redirect
                // parameter instead of becoming parameters of auto_login.php;
                // "player.php?type=movie&id=42" becomes "player.php%3Ftype%3Dmovie%26id%3D42".
                String encodedTarget = android.net.Uri.encode(targetUrl);

                // A slash is added only when the server URL lacks one, so "host/" and "host" both
                // give "host/auto_login.php".
                String finalUrl =
                        (serverUrl.endsWith("/") ? serverUrl : serverUrl + "/") + "auto_login.php?auth_token=" + token + "&redirect=" + encodedTarget;

                // Each occurrence of the token is replaced by *** before the URL is logged.
                Log.d("WEB_PLAYER", "Final URL with auth_token: " + finalUrl.replace(token, "***"));
                Log.d("WEB_PLAYER", "Opening URL: " + finalUrl.replace(token, "***"));
                // ========== ➤ LOG POUR VÉRIFIER L'URL ==========

                int resumePos = playerActivity.getIntent().getIntExtra("resume_position", 0);
                if (resumePos > 0) {
                    // Because redirect is the last parameter, the encoded "&t=N" extends the
                    // redirect value, so the resume time reaches player.php rather than
                    // auto_login.php; 120 appends "%26t%3D120".
                    finalUrl += android.net.Uri.encode("&t=" + resumePos); // dans redirect (dernier paramètre)
                }

                webIntent.putExtra("web_url", finalUrl);

                Log.e("DEBUG_URL", "URL complète envoyée: " + finalUrl.replace(token, "***"));

                // The player finishes right after launching, so Back does not return to it.
                playerActivity.startActivity(webIntent);
                playerActivity.finish();
                return;
            case 4:
                dialog.dismiss();
                // Internal playback restarts with the same clip id, file path and series flag.
                String currentPath = playerActivity.getIntent().getStringExtra("file_path");
                playerActivity.startPlayback(playerActivity.clipId, currentPath, playerActivity.isSeries);
                return;
            case 5:
                dialog.dismiss();

                LansaliaApplication app2 = LansaliaApplication.instance;
                String serverUrl2 = app2.getServerUrl();
                // The trailing slash is removed here because the path that follows starts with its
                // own slash.
                if (serverUrl2.endsWith("/")) {
                    serverUrl2 = serverUrl2.substring(0, serverUrl2.length() - 1);
                }
                String token2 = app2.getAuthToken();

                String type2 = playerActivity.getIntent().getStringExtra("media_type");
                if (type2 == null || type2.isEmpty()) {
                    type2 = playerActivity.isSeries ? "episode" : "movie";
                }
                // The token travels in the query string, so the URI handed to another app carries
                // it.
                String streamUrl = serverUrl2 + "/api/stream.php?type=" + type2 + "&id=" + playerActivity.clipId + "&token=" + token2;

                int resumePos2 = playerActivity.getIntent().getIntExtra("resume_position", 0);
                if (resumePos2 > 0) {
                    // Here t is a top-level parameter of stream.php, unlike the encoded form used
                    // in the web branch.
                    streamUrl += "&t=" + resumePos2;
                }

                Uri uri = Uri.parse(streamUrl);
                Intent externalIntent = new Intent(Intent.ACTION_VIEW);
                externalIntent.setDataAndType(uri, "video/*");

                String title = playerActivity.getIntent().getStringExtra("title");
                if (title != null) externalIntent.putExtra("title", title);

                try {
                    PackageManager pm = playerActivity.getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent; that
                    // exception is the only thing that clears the flag.
                    boolean vlcInstalled = true;
                    try {
                        pm.getPackageInfo("org.videolan.vlc", PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        vlcInstalled = false;
                    }
                    if (vlcInstalled) {
                        externalIntent.setPackage("org.videolan.vlc");
                        // VLC receives the start position in milliseconds, so 120 s becomes
                        // 120000. When needsTranscode is set, only the t query parameter carries
                        // the resume point.
                        if (resumePos2 > 0 && !playerActivity.needsTranscode) { // remux : déjà dans &t=
                            externalIntent.putExtra("position", (long) resumePos2 * 1000);
                        }
                    } else {
                        // Without VLC, the user picks a player from a chooser.
                        externalIntent = Intent.createChooser(externalIntent, "Choisir un lecteur vidéo");
                    }
                    playerActivity.startActivity(externalIntent);
                    playerActivity.finish();
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(playerActivity, "Aucun lecteur externe trouvé", Toast.LENGTH_LONG).show();
                    try {
                        Intent fallbackIntent = new Intent(Intent.ACTION_VIEW);
                        fallbackIntent.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                        playerActivity.startActivity(fallbackIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        String filePath = playerActivity.getIntent().getStringExtra("file_path");
                        playerActivity.startPlayback(playerActivity.clipId, filePath, playerActivity.isSeries);
                    }
                }
                return;
            default:
                dialog.dismiss();
                // The choice is saved to player_prefs before playback, so it persists beyond this
                // click.
                playerActivity.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
                        .edit().putBoolean("always_use_internal", true).apply();
                String path = playerActivity.getIntent().getStringExtra("file_path");
                playerActivity.startPlayback(playerActivity.clipId, path, playerActivity.isSeries);
                return;
        }
    }
}
