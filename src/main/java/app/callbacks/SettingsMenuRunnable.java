/*
 * Carries out one of five settings menu actions picked by the action code: open profile selection,
 * log out, open search, recreate the screen, or, for any other code, show the usage guide dialog.
 * Logging out clears the stored session keys before going to the login screen. The guide inflates
 * one layout and fills six sections that share the same title and content ids. The dialog is then
 * widened to most of the screen width after it is shown.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.LoginActivity;
import com.lansalia.streaming.activities.ProfileSelectionActivity;
import com.lansalia.streaming.activities.SearchActivity;
import com.lansalia.streaming.activities.SettingsActivity;

/**
 * Tâches (runnables) de SettingsActivity.
 * Un seul type dispatche 5 variantes selon `action`.
 */
public final class SettingsMenuRunnable implements Runnable {
    private final SettingsActivity activity;
    private final int action;
    public SettingsMenuRunnable(SettingsActivity activity, int action) {
        this.activity = activity; this.action = action;
    }
    @Override public void run() {
        final SettingsActivity activity = this.activity;
        switch (action) {
            case 0 -> activity.startActivity(new Intent(activity, ProfileSelectionActivity.class));
            case 1 -> {
                // Removes the login flag, token, user id and username in one edit. apply commits
                // them in the background, so the login screen starts without waiting for the
                // write.
                LansaliaApplication.instance.prefs.edit()
                    .remove("is_logged_in")
                    .remove("auth_token")
                    .remove("user_id")
                    .remove("username")
                    .apply();

                activity.startActivity(new Intent(activity, LoginActivity.class));
                // finish removes settings from the back stack, so Back from login does not return
                // to a logged-in screen.
                activity.finish();
            }
            case 2 -> activity.startActivity(new Intent(activity, SearchActivity.class));
            // recreate destroys and rebuilds this activity instance, running its setup again.
            case 3 -> activity.recreate();
            default -> {
                // Uses a device-default dialog theme without an action bar; the inflated layout
                // supplies its own look.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

                // Inflated with no parent because the dialog takes the view through setView.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_fire_tv_guide, null);

                // Each section is a block with the same inner ids, so section_title and
                // section_content are looked up inside that section's view. Looking them up from
                // the dialog root would find the first section's views.
                View sectionNavigation = dialogView.findViewById(R.id.section_navigation);
                ((TextView)sectionNavigation.findViewById(R.id.section_title)).setText("🎮 NAVIGATION FIRE TV");
                ((TextView)sectionNavigation.findViewById(R.id.section_content)).setText(
                        "• Accès aux menus : Double-clic\n" +
                                "• Accès aux sous-menus : Double-clic sur le menu désiré\n" +
                                "• HAUT : Retour\n" +
                                "• BACK : Page précédente\n" +
                                "• LEFT / RIGHT : Navigation"
                );

                View sectionClips = dialogView.findViewById(R.id.section_clips);
                ((TextView)sectionClips.findViewById(R.id.section_title)).setText("🎵 CLIPS");
                ((TextView)sectionClips.findViewById(R.id.section_content)).setText(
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

                View sectionContinuerAregarder = dialogView.findViewById(R.id.section_continuer_aregarder);
                ((TextView)sectionContinuerAregarder.findViewById(R.id.section_title)).setText("⏯️ CONTINUER À REGARDER");
                ((TextView)sectionContinuerAregarder.findViewById(R.id.section_content)).setText(
                        "• Appui long : Supprimer le média de la liste"
                );

                View sectionRefresh = dialogView.findViewById(R.id.section_refresh);
                ((TextView)sectionRefresh.findViewById(R.id.section_title)).setText("🔄 ACTUALISER");
                ((TextView)sectionRefresh.findViewById(R.id.section_content)).setText(
                        "• Cette option met à jour l'ensemble du contenu du profil"
                );

                View sectionThMatiques = dialogView.findViewById(R.id.section_themes);
                ((TextView)sectionThMatiques.findViewById(R.id.section_title)).setText("🎬 THÉMATIQUES");
                ((TextView)sectionThMatiques.findViewById(R.id.section_content)).setText(
                        "• Présente des films sortis à la même date, les années précédentes.\n" +
                                "• Mais lors d'évènements comme Halloween, Noël, etc... présentera des films sur le thème"
                );

                // Six sections in all. Each section view must exist in dialog_fire_tv_guide,
                // because a missing id makes findViewById return null and the chained call throws.
                View sectionRandom = dialogView.findViewById(R.id.section_random);
                ((TextView)sectionRandom.findViewById(R.id.section_title)).setText("🎬 RANDOM");
                ((TextView)sectionRandom.findViewById(R.id.section_content)).setText(
                        "• Vous propose de choisir aléatoirement un film.\n" +
                                "• Soit par genre, soit par dossier"
                );

                builder.setView(dialogView);
                AlertDialog dialog = builder.create();

                // The window background is made transparent, so only the inflated layout's own
                // background is drawn.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                View closeButton = dialogView.findViewById(R.id.button_close);
                // The close button's listener is given this dialog and mode 0.
                closeButton.setOnClickListener(new CloseDialogButtonListener(dialog, 0));

                dialog.show();

                // Width is set after show, once the window exists, to 90% of the screen width; for
                // example, 1920 px gives 1728 px. Height keeps the dialog's own value.
                if (dialog.getWindow() != null) {
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = (int)(activity.getResources().getDisplayMetrics().widthPixels * 0.9);
                    dialog.getWindow().setAttributes(lp);
                }
            }
        }
    }
}
