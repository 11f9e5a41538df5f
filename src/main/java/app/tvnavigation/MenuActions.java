/*
 * Carries out what a navigation entry or focus step asks for, chosen by the actionId given at
 * construction. FireTvNavigator creates one per submenu entry and also posts instances with id 0
 * to move focus back onto the bar. The id 0 branch reads the navigator's bottomNav and so needs
 * attach to have run; the other branches only use its activity. Most branches start an activity,
 * three recreate the current one, one builds a help dialog, and one clears the stored login and
 * returns to the login screen.
 */
package app.tvnavigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.AnimatedSeriesActivity;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.FoldersActivity;
import com.lansalia.streaming.activities.LoginActivity;
import com.lansalia.streaming.activities.PlaylistsActivity;
import com.lansalia.streaming.activities.ProfileSelectionActivity;
import com.lansalia.streaming.activities.RandomMovieActivity;
import com.lansalia.streaming.activities.RecentActivity;
import com.lansalia.streaming.activities.SearchActivity;
import com.lansalia.streaming.activities.ThematicMoviesActivity;

import app.callbacks.CloseDialogButtonListener;

/**
 * Actions des menus et sous-menus de la navigation Fire TV, choisies par leur numéro
 */
public final class MenuActions implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 14, 16 and 17 have their own case, and any other value, such
     * as the 15 used for the themes entry, falls to the default branch.
     */
    public final int actionId;
    /**
     * Supplies the activity used for intents and dialogs and, for id 0, the bar.
     */
    public final FireTvNavigator navigator;

    public MenuActions(FireTvNavigator n, int actionId) {
        this.actionId = actionId;
        this.navigator = n;
    }

    @Override
    public final void run() {
        switch (actionId) {
            // Focuses the bar button whose view id equals the selected item id, then stops. If a
            // child group has no such button, its first child gets focus and the loop moves on to
            // the next group. bottomNav is read without a null check; the navigator posts this
            // case only after checking it.
            case 0: // Focus sur le menu actif
                // Focus cherche d'abord le menu actuellement sélectionné dans la navigation
                for (int i = 0; i < navigator.bottomNav.getChildCount(); i++) {
                    View navChild = navigator.bottomNav.getChildAt(i);
                    if (navChild instanceof ViewGroup) {
                        ViewGroup menuContainer = (ViewGroup) navChild;
                        int selectedId = navigator.bottomNav.getSelectedItemId();

                        // Chercher le bouton correspondant au menu actif
                        for (int j = 0; j < menuContainer.getChildCount(); j++) {
                            View button = menuContainer.getChildAt(j);
                            if (button.getId() == selectedId) {
                                button.requestFocus();
                                return;
                            }
                        }

                        // Si le menu actif n'est pas trouvé, donner le focus au premier
                        if (menuContainer.getChildCount() > 0) {
                            menuContainer.getChildAt(0).requestFocus();
                        }
                    }
                }
                break;

            case 1: // Random global
                // Each activity-starting branch uses an explicit intent with no extras.
                navigator.activity.startActivity(new Intent(navigator.activity, RandomMovieActivity.class));
                break;
            case 2: // Films récents
                navigator.activity.startActivity(new Intent(navigator.activity, RecentActivity.class));
                break;
            case 3: // Recherche Films
                navigator.activity.startActivity(new Intent(navigator.activity, SearchActivity.class));
                break;
            case 4: // Actualiser
                // recreate rebuilds the current activity in place; cases 9 and 11 do the same for
                // the favorites and account menus.
                navigator.activity.recreate();
                break;
            case 5: // Animés
                navigator.activity.startActivity(new Intent(navigator.activity, AnimatedSeriesActivity.class));
                break;
            case 6: // Séries récentes
                // Opens the same RecentActivity as case 2.
                navigator.activity.startActivity(new Intent(navigator.activity, RecentActivity.class));
                break;
            case 16: // Séries
                navigator.activity.startActivity(new Intent(navigator.activity, SeriesActivity.class));
                break;
            case 17: // Dossiers Clips
                navigator.activity.startActivity(new Intent(navigator.activity, ClipsActivity.class));
                break;

            // Case order does not matter in a Java switch: this default, placed among the cases,
            // is still taken only when no case value matches.
            default: // Thématiques
                navigator.activity.startActivity(new Intent(navigator.activity, ThematicMoviesActivity.class));
                break;

            case 7: // Dossiers films
                navigator.activity.startActivity(new Intent(navigator.activity, FoldersActivity.class));
                break;
            case 8: // Playlists
                navigator.activity.startActivity(new Intent(navigator.activity, PlaylistsActivity.class));
                break;
            case 9: // Actualiser
                navigator.activity.recreate();
                break;
            case 10: // Recherche Compte
                navigator.activity.startActivity(new Intent(navigator.activity, SearchActivity.class));
                break;
            case 11: // Actualiser
                navigator.activity.recreate();
                break;
            case 12: // Aide
                // Builds the help dialog from R.layout.dialog_help_clips, inflated with no parent.
                // Each section is found by its container id first, and its text_title and
                // text_description are looked up inside that container, because those two ids
                // occur in each of the six sections.
                final Context ctx = navigator.activity;
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                final android.view.View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_help_clips, null);

                // 1. Texte Fire TV
                android.view.View layout = dialogView.findViewById(R.id.layout_firetv);
                ((TextView) layout.findViewById(R.id.text_title)).setText("🎮 NAVIGATION FIRE TV");
                ((TextView) layout.findViewById(R.id.text_description)).setText(
                        "• Accès aux menus : Double-clic\n" +
                        "• Accès aux sous-menus : Double-clic sur le menu désiré\n" +
                        "• HAUT : Retour\n" +
                                "• BACK : Page précédente\n" +
                                "• LEFT / RIGHT : Navigation"
                );

                // 2. Texte Clips
                layout = dialogView.findViewById(R.id.layout_clips);
                ((TextView) layout.findViewById(R.id.text_title)).setText("🎵 CLIPS");
                ((TextView) layout.findViewById(R.id.text_description)).setText(
                        "• Aléatoire : Lecture aléatoire de tous les clips du dossier\n" +
                                "• Créer playlist : clic sur le + sur le Clip, puis ajouter/créer Playlists\n" +
                                "• Créer playlist : Dans le sous menu Playlists → créer avec les menus +\n" +
                                "• Réorganisation des playlists et liste : Maintenir et glisser - Drag and drop\n\n" +
                                "📺 Pendant la lecture d'un clip :\n" +
                                "• Touche MENU (Fire TV) ou bouton ⋮ (mobile) → Menu options\n" +
                                "• 🎤 Paroles : Afficher/masquer les paroles synchronisées\n" +
                                "• ⚙️ Réglage sync : Ajuster le décalage des paroles (±0.5s)\n" +
                                "• 👤 Info artiste : Biographie et photo de l'artiste\n" +
                                "• 📋 Liste des clips : Voir et réorganiser la file d'attente\n" +
                                "• ⏮⏭ Clip précédent/suivant : Naviguer dans la playlist\n" +
                                "• ◀▶ Gauche/Droite : Avancer/reculer de 30 secondes"
                );

                // 3. Texte Continuer
                layout = dialogView.findViewById(R.id.layout_continue);
                ((TextView) layout.findViewById(R.id.text_title)).setText("⏯️ CONTINUER À REGARDER");
                ((TextView) layout.findViewById(R.id.text_description)).setText(
                        "• Appui long : Supprimer le média de la liste"
                );

                // 4. Texte Actualiser
                layout = dialogView.findViewById(R.id.layout_refresh);
                ((TextView) layout.findViewById(R.id.text_title)).setText("🔄 ACTUALISER");
                ((TextView) layout.findViewById(R.id.text_description)).setText(
                        "• Cette option met à jour l'ensemble du contenu du profil"
                );

                // 5. Texte Thématiques
                layout = dialogView.findViewById(R.id.layout_themes);
                ((TextView) layout.findViewById(R.id.text_title)).setText("🎬 THÉMATIQUES");
                ((TextView) layout.findViewById(R.id.text_description)).setText(
                        "• Présente des films sortis à la même date, les années précédentes.\n" +
                        "• Mais lors d'évènements comme Halloween, Noël, etc... présentera des films sur le thème"
                );

                // 6. Texte Random
                layout = dialogView.findViewById(R.id.layout_random);
                ((TextView) layout.findViewById(R.id.text_title)).setText("🎬 RANDOM");
                ((TextView) layout.findViewById(R.id.text_description)).setText(
                        "• Vous propose de choisir aléatoirement un film.\n" +
                        "• Soit par genre, soit par dossier"
                );

                builder.setView(dialogView);
                final android.app.AlertDialog dialog = builder.create();

                // A transparent window background leaves only the inflated layout to draw the
                // dialog's backdrop.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                // Closing is handled by CloseDialogButtonListener, which receives the dialog it
                // acts on.
                dialogView.findViewById(R.id.button_close).setOnClickListener(
                        new CloseDialogButtonListener(dialog, 1)
                );

                dialog.show();

                // Set after show() on the window's current attributes: the width becomes 90% of
                // the screen width, truncated by the int cast, so a 1366 px wide screen gives
                // 1229.4, stored as 1229.
                if (dialog.getWindow() != null) {
                    android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.9);
                    dialog.getWindow().setAttributes(lp);
                }
                break;
            case 13: // Changer profil
                // Only starts profile selection; unlike logout, this activity is not finished
                // here.
                navigator.activity.startActivity(new Intent(navigator.activity, ProfileSelectionActivity.class));
                break;
            case 14: // Déconnexion
                // Logout removes the four session keys from the preferences held by the
                // application object. apply() updates the in-memory values at once and writes to
                // disk in the background, so the login screen started next already sees them
                // removed.
                SharedPreferences prefs = LansaliaApplication.instance.prefs;
                prefs.edit()
                        .remove("is_logged_in")
                        .remove("auth_token")
                        .remove("user_id")
                        .remove("username")
                        .apply();

                // finish() closes this activity after starting the login screen, so BACK from the
                // login screen does not return to it.
                navigator.activity.startActivity(new Intent(navigator.activity, LoginActivity.class));
                navigator.activity.finish();
                break;
        }
    }
}
