package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small static helpers shared by the adapters: layout inflation for view holders and building
 * server URLs from relative paths.
 */
public final class UrlUtils {

    /**
     * No instances; every helper is static.
     */
    private UrlUtils() {
    }

    /**
     * Inflates a row layout with the parent's context; adapters pass attach = false so the
     * RecyclerView adds the view itself.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /**
     * A path that already starts with "http" is returned as it is. Otherwise it is put under the
     * base URL with exactly one slash between them, so "http://h/app" and "/img/a.jpg" give
     * "http://h/app/img/a.jpg".
     */
    public static String resolveUrl(String base, String path) {
        // A null path comes back as null, so callers must check it. Any "http" prefix, https
        // included, passes through as it is.
        if (path == null || path.startsWith("http")) return path;
        // A null base acts as empty, so "/img" and null give "/img".
        if (base == null) base = "";
        while (path.startsWith("/")) path = path.substring(1);
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * Plain concatenation; the caller has already made sure the base ends with a slash.
     */
    public static String join(String base, String path) {
        // A null on either side becomes the text "null", unlike resolveUrl.
        return base + path;
    }
}
