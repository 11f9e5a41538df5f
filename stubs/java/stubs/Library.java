package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The data set (stubs/data.json) and the JSON views of it that the app reads. */
final class Library {
    final JsonObject root;
    final List<JsonObject> users, movies, catalogue, series, episodes = new ArrayList<>(), artists, clips;

    Library(Path file) throws IOException {
        root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        users = list(root, "users");
        movies = list(root, "movies");
        catalogue = list(root, "catalogue");
        series = list(root, "series");
        artists = list(root, "artists");
        clips = list(root, "clips");
        for (JsonObject s : series) {
            for (JsonObject e : list(s, "episodes")) {
                e.addProperty("series_id", num(s, "id"));
                episodes.add(e);
            }
        }
        episodes.sort(Comparator.comparingInt((JsonObject e) -> num(e, "season_number")).thenComparingInt(e -> num(e, "episode_number")));
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key)) o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key)) o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** A JSON object from key, value pairs; values go through Gson (null stays null). */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], MediaServerStub.GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray array(Stream<?> items) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(MediaServerStub.GSON.toJsonTree(i)));
        return a;
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String key : drop) c.remove(key);
        return c;
    }

    static JsonObject byId(List<JsonObject> items, int id) {
        return items.stream().filter(o -> num(o, "id") == id).findFirst().orElse(null);
    }

    /** Lower case without accents, for searches and sorting. */
    static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** The active user with this e-mail or user name and password, or null. */
    JsonObject login(String login, String password) {
        return users.stream().filter(u -> (str(u, "email").equalsIgnoreCase(login) || str(u, "username").equalsIgnoreCase(login))
                && u.get("is_active").getAsBoolean() && str(u, "password").equals(password)).findFirst().orElse(null);
    }

    /** A movie, episode or clip by the stream type the app sends ({@code movie}, {@code episode}, {@code clip}). */
    JsonObject media(String type, int id) {
        return byId("episode".equals(type) ? episodes : "clip".equals(type) ? clips : movies, id);
    }

    String mediaTitle(String type, JsonObject media) {
        return !"episode".equals(type) ? str(media, "title") : String.format("%s - S%02dE%02d",
                str(byId(series, num(media, "series_id")), "name"), num(media, "season_number"), num(media, "episode_number"));
    }

    /** The episode after season/episode of a series (next of the season, else first of a later one), or null. */
    JsonObject nextEpisode(int seriesId, int season, int episode) {
        return episodes.stream().filter(e -> num(e, "series_id") == seriesId && (num(e, "season_number") > season
                || (num(e, "season_number") == season && num(e, "episode_number") > episode))).findFirst().orElse(null);
    }

    static String folderOf(String filePath) {
        return filePath.contains("/") ? filePath.substring(0, filePath.lastIndexOf('/')) : "";
    }

    static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Whether a file lies in folder path (directly, or anywhere below it when recursive). */
    static boolean inFolder(String filePath, String path, boolean recursive) {
        String folder = folderOf(filePath);
        return folder.equals(path) || (recursive && (path.isEmpty() || folder.startsWith(path + "/")));
    }

    /** Direct sub-folders of path among the folders holding the given files. */
    static TreeSet<String> subFolders(List<JsonObject> items, String path) {
        TreeSet<String> out = new TreeSet<>();
        for (JsonObject item : items) {
            String folder = folderOf(str(item, "file_path"));
            String rest = path.isEmpty() ? folder : folder.startsWith(path + "/") ? folder.substring(path.length() + 1) : "";
            if (!rest.isEmpty()) out.add((path.isEmpty() ? "" : path + "/") + rest.split("/")[0]);
        }
        return out;
    }

    /** Movies in path of a folder-filter type ({@code movie}, {@code personal}, ...; null or empty = all). */
    List<JsonObject> moviesIn(String path, String type, boolean recursive) {
        return movies.stream().filter(m -> (type == null || type.isEmpty() || type.equals(str(m, "category")))
                && inFolder(str(m, "file_path"), path, recursive)).collect(Collectors.toList());
    }

    JsonObject movieView(JsonObject m) {
        JsonObject v = copy(m);
        v.addProperty("media_type", "movie");
        v.addProperty("preview_url", "api/preview.php?type=movie&id=" + num(m, "id"));
        return v;
    }

    /** An episode in the Movie shape (detail, continue watching). */
    JsonObject episodeAsMovie(JsonObject e) {
        JsonObject s = byId(series, num(e, "series_id"));
        return obj("id", num(e, "id"), "title", mediaTitle("episode", e), "media_type", "episode", "series_id", num(s, "id"),
                "series_name", str(s, "name"), "episode_name", str(e, "name"), "season_number", num(e, "season_number"),
                "episode_number", num(e, "episode_number"), "overview", str(e, "overview"), "runtime", num(e, "runtime"),
                "duration", num(e, "file_duration"), "release_date", str(e, "air_date"), "file_path", str(e, "file_path"),
                "poster_path", str(s, "poster_path"), "backdrop_path", str(s, "backdrop_path"));
    }

    JsonObject seriesView(JsonObject s) {
        JsonObject v = copy(s, "episodes", "animated");
        v.addProperty("number_of_seasons", list(s, "episodes").stream().mapToInt(e -> num(e, "season_number")).distinct().count());
        return v;
    }

    JsonObject artistView(JsonObject a) {
        JsonObject v = copy(a, "albums");
        v.addProperty("albums_count", a.getAsJsonArray("albums").size());
        return v;
    }

    JsonObject clipView(JsonObject c, int plays) {
        JsonObject v = copy(c, "lyrics");
        v.add("artists", array(strings(c, "artists").stream().map(id -> artistView(byId(artists, Integer.parseInt(id))))));
        v.addProperty("view_count", num(c, "view_count") + plays);
        return v;
    }

    /** The sub-folders of path holding movies of type, each with its own sub-folders. */
    List<JsonObject> folderList(String path, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (String p : subFolders(moviesIn(path, type, true), path)) {
            List<JsonObject> all = moviesIn(p, type, true), subs = folderList(p, type);
            out.add(obj("name", name(p), "path", p, "level", p.split("/").length - 1, "movie_count", all.size(),
                    "direct_movies", moviesIn(p, type, false).size(),
                    "posters", all.stream().map(m -> str(m, "poster_path")).filter(x -> x != null).limit(4).collect(Collectors.toList()),
                    "backdrop_path", all.stream().map(m -> str(m, "backdrop_path")).filter(x -> x != null).findFirst().orElse(null),
                    "has_sub_folders", !subs.isEmpty(), "is_leaf", subs.isEmpty(), "parent_path", path, "sub_folders", subs));
        }
        return out;
    }

    /** The clip folder listing ClipsActivity reads (ClipFoldersResponse); null for an unknown path. */
    JsonObject clipFolder(String path, Map<Integer, Integer> plays) {
        TreeSet<String> subs = subFolders(clips, path);
        List<JsonObject> direct = clips.stream().filter(c -> inFolder(str(c, "file_path"), path, false))
                .sorted(Comparator.comparing((JsonObject c) -> fold(str(c, "artist"))).thenComparing(c -> fold(str(c, "title"))))
                .collect(Collectors.toList());
        if (!path.isEmpty() && subs.isEmpty() && direct.isEmpty()) return null;
        return obj("folders", array(subs.stream().map(p -> obj("name", name(p), "path", p,
                        "clip_count", clips.stream().filter(c -> inFolder(str(c, "file_path"), p, true)).count()))),
                "clips", array(direct.stream().map(c -> clipView(c, plays.getOrDefault(num(c, "id"), 0)))), "current_path", path);
    }
}
