/*
 * Plain holder for the state of one subtitle search dialog: its context, dialog, SubtitlesManager,
 * views and result adapter. SubtitleControlClickListener fills every field before showing the
 * dialog, and the click and download listeners then read and update them.
 */
package app.subtitles;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.listeners.SubtitlesManager;
import app.ui.adapters.MixedListAdapter;

public final class SubtitleSearchController {
    public Context context;
    public AlertDialog dialog;
    public SubtitlesManager subtitleManager;

    public TextView titleText;
    public Spinner languageSpinner;
    public Button searchButton;
    public ProgressBar progressBar;
    public TextView resultsHeader;
    public RecyclerView resultsList;
    public TextView emptyText;
    public TextView hintText;
    public Button cancelButton;

    public MixedListAdapter adapter;

    /**
     * Pairs of a language code and its display name. The spinner lists the names in this order,
     * and a search sends the code at the chosen index, so reordering changes both together.
     */
    public static final String[][] LANGUAGES = {
            {"fr", "Français"}, {"en", "English"}, {"es", "Español"},
            {"de", "Deutsch"}, {"it", "Italiano"}, {"pt", "Português"},
            {"nl", "Nederlands"}, {"pl", "Polski"}, {"ru", "Русский"},
            {"ja", "日本語"}, {"ko", "한국어"}, {"zh", "中文"},
            {"ar", "العربية"}, {"tr", "Türkçe"}, {"sv", "Svenska"},
            {"da", "Dansk"}, {"fi", "Suomi"}, {"no", "Norsk"},
            {"el", "Ελληνικά"}, {"he", "עברית"}, {"hi", "हिन्दी"},
            {"th", "ไทย"}, {"vi", "Tiếng Việt"}, {"id", "Bahasa Indonesia"},
            {"cs", "Čeština"}, {"hu", "Magyar"}, {"ro", "Română"},
            {"bg", "Български"}, {"uk", "Українська"}
    };
}
