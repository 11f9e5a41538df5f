/*
 * Rebuilds a MovieSelectionState from a Bundle. It reads a nested movie bundle and an int array of
 * positions under the keys that class defines, and both entries must be present.
 */
package app.callbacks;

import android.os.Bundle;

import app.common.BundleCreator;
import app.common.BundleState;
import app.media.BundledMovie;
import app.selection.MovieSelectionState;
import app.util.IntArrayView;

import java.util.Collections;

public final class BundleStateFactory implements BundleCreator {
    @Override
    public BundleState fromBundle(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle(MovieSelectionState.MOVIE_KEY);
        // Fails right away when a stored entry is missing.
        bundle2.getClass();
        BundledMovie bundledMovie = (BundledMovie) BundledMovie.CREATOR.fromBundle(bundle2);
        // The positions array goes through the same null check as the movie bundle.
        int[] intArray = bundle.getIntArray(MovieSelectionState.POSITIONS_KEY);
        intArray.getClass();
        // An empty array maps to the shared empty list. Otherwise IntArrayView gets start 0 and
        // end length, so {3, 7} gives (0, 2, array).
        return new MovieSelectionState(bundledMovie, intArray.length == 0 ? Collections.EMPTY_LIST : new IntArrayView(0, intArray.length, intArray));
    }
}
