package app.common;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lansalia.streaming.activities.DeviceQRActivity;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.activities.ProfileSelectionActivity;
import com.lansalia.streaming.player.PlayerActivity;

/**
 * UI-thread task carrying one int value (an HTTP code, a position or a movie id); kind picks what
 * is done with it and target is the screen it acts on.
 */
public final class ErrorRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    /**
     * Argument order is value, kind, target, unlike the other dispatchers that take target first.
     */
    public ErrorRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // Code generation answered with an HTTP error.
                ((DeviceQRActivity) target).statusText.setText("❌ Erreur serveur: " + value);
                return;
            case 4: {
                // Play or resume the movie of the detail screen at value seconds.
                MovieDetailActivity activity = (MovieDetailActivity) target;
                Intent intent = new Intent(activity, PlayerActivity.class);
                // Id, title and path come from activity.movie, which must already be loaded or
                // this throws.
                intent.putExtra("movie_id", activity.movie.getId());
                intent.putExtra("title", activity.movie.getTitle());
                intent.putExtra("file_path", activity.movie.getFilePath());
                intent.putExtra("resume_position", value);
                intent.putExtra("media_type", activity.mediaType);
                activity.startActivity(intent);
                return;
            }
            case 5: {
                // The profile list answered with an HTTP error.
                ProfileSelectionActivity activity = (ProfileSelectionActivity) target;
                // Loading is turned off before the error shows, so the spinner does not stay over
                // the message.
                activity.setLoading(false);
                activity.showError("Erreur serveur: " + value);
                return;
            }
            case 6:
            case 7: {
                // A random movie was found (6: folders tab, 7: genres tab): open its detail.
                Fragment fragment = (Fragment) target;
                // getActivity() returns null once the fragment is detached. If this runs after the
                // fragment left its screen, nothing is opened.
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), MovieDetailActivity.class);
                    intent.putExtra("movie_id", value);
                    fragment.getActivity().startActivity(intent);
                }
                return;
            }
            default:
                return;
        }
    }
}
