package stubs;

import static stubs.Library.*;
import static stubs.MediaServerStub.need;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.MediaServerStub.Fail;
import stubs.MediaServerStub.Req;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The api/ endpoints other than login and pairing, with the per-user state they change:
 * favourites, progress, playlists, queue, lyrics offsets, downloaded subtitles, clip plays.
 */
final class MediaApi {
    /** Scripts that need a token (playlist_api as the token parameter, subtitles_api either way, the others as Bearer). */
    private static final Set<String> WITH_TOKEN = Set.of("movies", "progress", "favorites", "folders", "series", "animated_series",
            "actor_movies", "search", "user_stats", "clips", "lyrics_api", "artist_clips", "playlist_api", "subtitles_api");

    private final MediaServerStub stub;
    private final Library lib;
    private final Random random = new Random();
    private final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    /** user id → movie or episode id → progress entry, least recent first. */
    private final Map<Integer, Map<Integer, JsonObject>> progress = new HashMap<>();
    private final Map<Integer, Integer> clipPlays = new HashMap<>(), clipsPlayedByUser = new HashMap<>(), lyricsOffsets = new HashMap<>();
    private final Map<Integer, Queue> queues = new HashMap<>();
    private final List<JsonObject> playlists, subtitles;
    private int nextPlaylistId;

    private static final class Queue {
        List<Integer> original = new ArrayList<>(), order = new ArrayList<>();
        boolean shuffle;
    }

    MediaApi(MediaServerStub stub, Library lib) {
        this.stub = stub;
        this.lib = lib;
        playlists = list(lib.root, "playlists");
        subtitles = list(lib.root, "subtitles");
        nextPlaylistId = playlists.stream().mapToInt(p -> num(p, "id")).max().orElse(0) + 1;
    }

    /** Answers one api/ request; false if the path is none of these endpoints. */
    boolean handle(Req r) throws IOException {
        String script = r.path.replaceFirst("^api/(\\w+)\\.php$", "$1");
        switch (script) {
            case "movies_this_day": moviesThisDay(r); return true;
            case "app_update": // The app's releases, newest first.
                r.ok(list(lib.root, "app_releases").stream().sorted(Comparator.comparing((JsonObject v) -> str(v, "published_at")).reversed())
                        .collect(Collectors.toList()), null);
                return true;
            case "get_genres": genres(r); return true;
            case "get_folders":
                r.json(200, obj("success", true, "data", array(Library.subFolders(lib.movies, "").stream()
                        .map(f -> obj("name", f, "count", lib.moviesIn(f, null, true).size())))));
                return true;
            case "random_genre": randomPick(r, m -> strings(m, "genres").contains(r.p("genre"))); return true;
            case "random_folder": randomPick(r, m -> Library.inFolder(str(m, "file_path"), r.p("folder", "-"), true)); return true;
            default: if (!WITH_TOKEN.contains(script)) return false;
        }
        int uid = num(stub.user(r, script.equals("playlist_api") ? "query" : script.equals("subtitles_api") ? "either" : "bearer"), "id");
        switch (script) {
            case "movies": movies(r, uid); break;
            case "progress": progress(r, uid); break;
            case "favorites": favorites(r, uid); break;
            case "folders": folders(r, uid); break;
            case "series": series(r, false); break;
            case "animated_series": series(r, true); break;
            case "actor_movies": actorMovies(r, uid); break;
            case "search": search(r, uid); break;
            case "user_stats": userStats(r, uid); break;
            case "clips": clips(r); break;
            case "lyrics_api": lyrics(r); break;
            case "artist_clips": artistClips(r); break;
            case "playlist_api": playlist(r, uid); break;
            default: subtitles(r); break;
        }
        return true;
    }

    void clipPlayed(JsonObject user, int clipId) {
        clipPlays.merge(clipId, 1, Integer::sum);
        clipsPlayedByUser.merge(num(user, "id"), 1, Integer::sum);
    }

    private static Fail unknownAction() {
        return new Fail(400, "Action inconnue");
    }

    private JsonObject movie(JsonObject m, int uid) {
        JsonObject v = lib.movieView(m);
        v.addProperty("isFavorite", favorites.getOrDefault(uid, Set.of()).contains(num(m, "id")));
        return withProgress(v, uid);
    }

    private JsonObject withProgress(JsonObject v, int uid) {
        JsonObject p = progress.getOrDefault(uid, Map.of()).get(num(v, "id"));
        if (p != null && str(p, "media_type").equals(str(v, "media_type"))) {
            for (String key : new String[] {"position", "resume_position", "current_time"}) v.add(key, p.get("current_time"));
            v.add("progress_percent", p.get("progress_percent"));
        }
        return v;
    }

    private List<JsonObject> movies(List<JsonObject> items, int uid) {
        return items.stream().map(m -> movie(m, uid)).collect(Collectors.toList());
    }

    private JsonObject clip(JsonObject c) {
        return lib.clipView(c, clipPlays.getOrDefault(num(c, "id"), 0));
    }

    private void movies(Req r, int uid) throws IOException {
        String action = r.p("action", "");
        if (action.equals("home")) {
            List<JsonObject> popular = new ArrayList<>(lib.movies), recent = new ArrayList<>(lib.movies), shuffled = new ArrayList<>(lib.movies);
            popular.sort(Comparator.comparingDouble(m -> -dbl(m, "popularity")));
            recent.sort(Comparator.comparing((JsonObject m) -> str(m, "added")).reversed());
            Collections.shuffle(shuffled, random);
            Map<String, List<JsonObject>> byGenre = new LinkedHashMap<>();
            lib.movies.forEach(m -> strings(m, "genres").forEach(g -> byGenre.computeIfAbsent(g, k -> new ArrayList<>()).add(m)));
            r.ok(obj("popular", movies(popular.subList(0, Math.min(6, popular.size())), uid),
                    "recent", movies(recent.subList(0, Math.min(6, recent.size())), uid), "random", movies(shuffled, uid),
                    "by_genre", array(byGenre.entrySet().stream().map(e -> obj("genre", e.getKey(), "movies", movies(e.getValue(), uid))))), null);
        } else if (action.equals("search")) {
            // Title, original title, director or cast name containing q, case and accents ignored.
            String q = fold(need(r.p("q", "").trim().isEmpty() ? null : r.p("q").trim(), "Recherche vide"));
            r.ok(movies(lib.movies.stream().filter(m -> (fold(str(m, "title")) + "|" + fold(str(m, "original_title")) + "|"
                    + fold(str(m, "director")) + list(m, "cast").stream().map(c -> "|" + fold(str(c, "name"))).collect(Collectors.joining()))
                    .contains(q)).collect(Collectors.toList()), uid), null);
        } else if (r.p("id") == null) {
            throw unknownAction();
        } else if ("episode".equals(r.p("type"))) {
            r.ok(withProgress(lib.episodeAsMovie(need(byId(lib.episodes, r.i("id", -1)), "Épisode introuvable")), uid), null);
        } else {
            r.ok(movie(need(byId(lib.movies, r.i("id", -1)), "Film introuvable"), uid), null);
        }
    }

    /** Owned movies with the actor (by actor_id, else by name), and catalogue movies not owned. */
    private void actorMovies(Req r, int uid) throws IOException {
        int actorId = r.i("actor_id", 0);
        Function<JsonObject, JsonObject> role = m -> list(m, "cast").stream()
                .filter(c -> actorId > 0 ? num(c, "id") == actorId : str(c, "name").equalsIgnoreCase(r.p("actor"))).findFirst().orElse(null);
        List<JsonObject> owned = lib.movies.stream().filter(m -> role.apply(m) != null).collect(Collectors.toList());
        List<JsonObject> notOwned = lib.catalogue.stream().filter(m -> role.apply(m) != null).collect(Collectors.toList());
        JsonObject actor = need(owned.isEmpty() ? notOwned.isEmpty() ? null : role.apply(notOwned.get(0)) : role.apply(owned.get(0)), "Acteur introuvable");
        r.ok(obj("actor_id", num(actor, "id"), "actor_name", str(actor, "name"), "owned_count", owned.size(),
                "not_owned_count", notOwned.size(), "owned_movies", movies(owned, uid), "not_owned_movies", notOwned), null);
    }

    /** search.php: owned movies and, with include_external=true, catalogue movies whose title or cast name holds q. */
    private void search(Req r, int uid) throws IOException {
        String q = fold(need(r.p("q", "").trim().isEmpty() ? null : r.p("q").trim(), "Recherche vide"));
        Predicate<JsonObject> match = m -> (fold(str(m, "title")) + "|" + fold(str(m, "original_title"))
                + list(m, "cast").stream().map(c -> "|" + fold(str(c, "name"))).collect(Collectors.joining())).contains(q);
        List<JsonObject> owned = movies(lib.movies.stream().filter(match).collect(Collectors.toList()), uid);
        List<JsonObject> notOwned = "true".equals(r.p("include_external"))
                ? lib.catalogue.stream().filter(match).collect(Collectors.toList()) : List.of();
        r.ok(obj("query", r.p("q").trim(), "results", owned, "not_owned_results", notOwned,
                "owned_count", owned.size(), "not_owned_count", notOwned.size()), null);
    }

    private void progress(Req r, int uid) throws IOException {
        Map<Integer, JsonObject> mine = progress.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if ("DELETE".equals(r.method)) {
            if (r.p("clear_all") != null) mine.clear();
            else need(mine.remove(r.i("movie_id", -1)), "Aucune progression pour ce média");
            r.ok(null, "Progression supprimée");
        } else if (r.post()) {
            int id = r.i("movie_id", -1), position = r.i("position", 0);
            String type = r.p("media_type", "movie");
            JsonObject media = need("clip".equals(type) ? null : lib.media(type, id), "Média introuvable");
            int duration = r.i("duration", 0) > 0 ? r.i("duration", 0) : num(media, "episode".equals(type) ? "file_duration" : "duration");
            double percent = r.p("progress_percent") != null ? Double.parseDouble(r.p("progress_percent")) : duration > 0 ? 100.0 * position / duration : 0;
            boolean completed = "true".equals(r.p("completed")) || percent >= 98;
            mine.remove(id);
            mine.put(id, obj("movie_id", id, "media_type", type, "current_time", completed ? duration : position, "duration", duration,
                    "progress_percent", completed ? 100.0 : percent, "completed", completed,
                    "last_watched", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            r.ok(null, "Progression enregistrée");
        } else if ("continue".equals(r.p("action"))) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : mine.values()) {
                if (p.get("completed").getAsBoolean() || num(p, "current_time") <= 0) continue;
                JsonObject media = lib.media(str(p, "media_type"), num(p, "movie_id"));
                JsonObject v = "episode".equals(str(p, "media_type")) ? withProgress(lib.episodeAsMovie(media), uid) : movie(media, uid);
                v.add("duration", p.get("duration"));
                items.add(0, v);
            }
            r.ok(items, null);
        } else if (r.p("movie_id") != null) {
            JsonObject p = mine.get(r.i("movie_id", -1));
            r.ok(p == null ? null : copy(p, "completed", "media_type"), null);
        } else {
            throw unknownAction();
        }
    }

    private void favorites(Req r, int uid) throws IOException {
        Set<Integer> mine = favorites.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (r.post()) {
            mine.add(num(need(byId(lib.movies, r.i("movie_id", -1)), "Film introuvable"), "id"));
            r.ok(null, "Ajouté aux favoris");
        } else if ("DELETE".equals(r.method)) {
            if (!mine.remove(r.i("id", -1))) throw new Fail(200, "Ce film n'est pas dans les favoris");
            r.ok(null, "Retiré des favoris");
        } else {
            List<JsonObject> items = mine.stream().map(id -> movie(byId(lib.movies, id), uid)).collect(Collectors.toList());
            Collections.reverse(items);
            r.ok(items, null);
        }
    }

    private void userStats(Req r, int uid) throws IOException {
        Map<Integer, JsonObject> mine = progress.getOrDefault(uid, Map.of());
        List<JsonObject> watched = mine.values().stream().filter(p -> "movie".equals(str(p, "media_type")) && p.get("completed").getAsBoolean())
                .map(p -> byId(lib.movies, num(p, "movie_id"))).collect(Collectors.toList());
        Map<String, Integer> genres = new HashMap<>();
        watched.forEach(m -> strings(m, "genres").forEach(g -> genres.merge(g, 1, Integer::sum)));
        r.ok(obj("movies_watched", watched.size(), "watch_time_minutes", mine.values().stream().mapToInt(p -> num(p, "current_time")).sum() / 60,
                "clips_played", clipsPlayedByUser.getOrDefault(uid, 0),
                "favorite_genre", genres.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(null),
                "longest_movie", watched.stream().max(Comparator.comparingInt(m -> num(m, "runtime"))).map(m -> str(m, "title")).orElse(null)), null);
    }

    private void folders(Req r, int uid) throws IOException {
        String path = r.p("path", "").replaceAll("^/+|/+$", ""), type = r.p("type");
        if (r.p("action") == null) {
            r.ok(lib.folderList(path, type), null);
            return;
        }
        if (!"content".equals(r.p("action"))) throw unknownAction();
        List<JsonObject> items = lib.moviesIn(path, type, "true".equals(r.p("recursive")));
        if ("random".equals(r.p("sort"))) Collections.shuffle(items, random);
        else items.sort(Comparator.comparing(m -> fold(str(m, "title"))));
        int limit = Math.max(1, r.i("limit", 50)), from = Math.min(items.size(), (Math.max(1, r.i("page", 1)) - 1) * limit);
        r.ok(movies(items.subList(from, Math.min(from + limit, items.size())), uid), null);
    }

    /** series.php (any series, animated ones too: the player asks it for the next episode) and animated_series.php (animated only). */
    private void series(Req r, boolean animated) throws IOException {
        String action = r.p("action", "");
        JsonObject s = byId(lib.series, r.i(action.equals("next") ? "series_id" : "id", -1));
        if (s != null && animated && !s.has("animated")) s = null;
        if (action.equals("next")) {
            JsonObject next = s == null ? null : lib.nextEpisode(num(s, "id"), r.i("season", 0), r.i("episode", 0));
            r.ok(next, next == null ? "Dernier épisode" : null);
        } else if (action.equals("episodes")) {
            int id = num(need(s, "Série introuvable"), "id"), season = r.i("season", 1);
            r.ok(lib.episodes.stream().filter(e -> num(e, "series_id") == id && num(e, "season_number") == season).collect(Collectors.toList()), null);
        } else if (!action.isEmpty()) {
            throw unknownAction();
        } else if (r.p("id") != null) {
            r.ok(lib.seriesView(need(s, "Série introuvable")), null);
        } else {
            r.ok(lib.series.stream().filter(x -> x.has("animated") == animated).map(lib::seriesView).collect(Collectors.toList()), null);
        }
    }

    private void clips(Req r) throws IOException {
        if ("get_folders".equals(r.p("action"))) {
            r.ok(need(lib.clipFolder(r.p("path", "").replaceAll("^/+|/+$", ""), clipPlays), "Dossier introuvable"), null);
        } else if ("get".equals(r.p("action"))) {
            r.ok(List.of(clip(need(byId(lib.clips, r.i("clip_id", -1)), "Clip introuvable"))), null);
        } else {
            throw unknownAction();
        }
    }

    /** GET action=get&clip_id: LRC text, with an [offset:ms] line once an offset is saved; POST {clip_id, offset_ms} saves it. */
    private void lyrics(Req r) throws IOException {
        JsonObject c = need(byId(lib.clips, r.i("clip_id", -1)), "Clip introuvable");
        if (r.post()) {
            lyricsOffsets.put(num(c, "id"), r.i("offset_ms", 0));
            r.ok(null, "Décalage enregistré");
        } else {
            int offset = lyricsOffsets.getOrDefault(num(c, "id"), 0);
            r.ok((offset != 0 ? "[offset:" + offset + "]\n" : "") + need(str(c, "lyrics"), "Aucune parole pour ce clip"), null);
        }
    }

    /** ArtistDialog sends the artist id as "artist" with artist_id=0; a name works too. */
    private void artistClips(Req r) throws IOException {
        int id = r.i("artist_id", 0) > 0 ? r.i("artist_id", 0) : r.i("artist", -1);
        JsonObject a = need(id > 0 ? byId(lib.artists, id)
                : lib.artists.stream().filter(x -> str(x, "name").equalsIgnoreCase(r.p("artist"))).findFirst().orElse(null), "Artiste introuvable");
        r.ok(obj("artist", lib.artistView(a), "albums", a.get("albums"), "owned_clips", lib.clips.stream()
                .filter(c -> c.getAsJsonArray("artists").contains(a.get("id"))).map(this::clip).collect(Collectors.toList())), null);
    }

    private List<JsonObject> clipsOf(List<Integer> ids) {
        return ids.stream().map(id -> clip(byId(lib.clips, id))).collect(Collectors.toList());
    }

    private static List<Integer> ids(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private void playlist(Req r, int uid) throws IOException {
        int clipId = r.i("clip_id", -1);
        Queue q = queues.computeIfAbsent(uid, k -> new Queue());
        Predicate<JsonObject> own = p -> num(p, "user_id") == uid;
        JsonObject p = playlists.stream().filter(own).filter(x -> num(x, "id") == r.i("playlist_id", -1)).findFirst().orElse(null);
        switch (r.p("action", "")) {
            case "get_playlists":
                r.ok(playlists.stream().filter(own).map(x -> {
                    JsonObject v = copy(x, "user_id", "clip_ids");
                    v.addProperty("clip_count", x.getAsJsonArray("clip_ids").size());
                    return v;
                }).collect(Collectors.toList()), null);
                break;
            case "create_playlist":
                JsonObject created = obj("id", nextPlaylistId++, "user_id", uid,
                        "name", need(r.p("name", "").trim().isEmpty() ? null : r.p("name").trim(), "Nom de playlist vide"), "clip_ids", List.of());
                playlists.add(created);
                r.ok(copy(created, "user_id", "clip_ids"), "Playlist créée");
                break;
            case "delete_playlist":
                playlists.remove(need(p, "Playlist introuvable"));
                r.ok(null, "Playlist supprimée");
                break;
            case "get_playlist_clips":
                r.ok(obj("clips", clipsOf(ids(need(p, "Playlist introuvable").getAsJsonArray("clip_ids")))), null);
                break;
            case "add_to_playlist":
                JsonArray clipIds = need(p, "Playlist introuvable").getAsJsonArray("clip_ids");
                need(byId(lib.clips, clipId), "Clip introuvable");
                boolean present = ids(clipIds).contains(clipId);
                if (!present) clipIds.add(clipId);
                r.ok(null, present ? "Déjà dans la playlist" : "Ajouté à la playlist");
                break;
            case "remove_from_playlist":
                // The app sends the clip id as item_id: the clip leaves each of the user's playlists holding it.
                int item = r.i("item_id", -1), removed = 0;
                for (JsonObject x : playlists) {
                    List<Integer> kept = ids(x.getAsJsonArray("clip_ids"));
                    if (own.test(x) && kept.removeIf(id -> id == item)) {
                        x.add("clip_ids", array(kept.stream()));
                        removed++;
                    }
                }
                if (removed == 0) throw new Fail(200, "Clip absent des playlists");
                r.ok(null, "Retiré de la playlist");
                break;
            case "get_queue":
                r.ok(obj("clips", clipsOf(q.order), "shuffle", q.shuffle), null);
                break;
            case "set_queue":
                try {
                    q.original = ids(JsonParser.parseString(r.p("clip_ids", "[]")).getAsJsonArray());
                } catch (RuntimeException e) {
                    throw new Fail(200, "clip_ids doit être un tableau JSON d'identifiants");
                }
                q.original.removeIf(id -> byId(lib.clips, id) == null);
                reorder(q, -1);
                r.ok(obj("shuffle", q.shuffle, "clip_ids", q.order), "File d'attente enregistrée");
                break;
            case "toggle_shuffle":
                q.shuffle = !q.shuffle;
                reorder(q, r.i("current_id", -1));
                r.ok(obj("shuffle", q.shuffle, "clip_ids", q.order), q.shuffle ? "Lecture aléatoire activée" : "Lecture aléatoire désactivée");
                break;
            default:
                throw unknownAction();
        }
    }

    /** The queue order: the original one, or shuffled with the playing clip first. */
    private void reorder(Queue q, int currentId) {
        q.order = new ArrayList<>(q.original);
        if (!q.shuffle) return;
        boolean playing = q.order.remove(Integer.valueOf(currentId));
        Collections.shuffle(q.order, random);
        if (playing) q.order.add(0, currentId);
    }

    private void subtitles(Req r) throws IOException {
        String action = r.p("action", ""), type = r.p("type", "movie");
        int id = r.i("id", -1);
        JsonObject media = need("clip".equals(type) ? null : lib.media(type, id), "Média introuvable");
        Predicate<JsonObject> forMedia = s -> type.equals(str(s, "media_type")) && num(s, "media_id") == id;
        List<JsonObject> mine = subtitles.stream().filter(forMedia).collect(Collectors.toList());
        Function<String, JsonObject> byPath = path -> mine.stream().filter(s -> str(s, "path").equals(path)).findFirst().orElse(null);
        Function<JsonObject, JsonObject> view = s -> {
            JsonObject v = copy(s, "media_type", "media_id", "content");
            v.addProperty("index", mine.indexOf(s));
            return v;
        };
        if (action.equals("list")) {
            r.ok(obj("subtitles", mine.stream().map(view).collect(Collectors.toList())), null);
        } else if (action.equals("get")) {
            JsonObject s = byPath.apply(r.p("sub_path"));
            if (s == null) throw new Fail(404, "Sous-titre introuvable");
            r.send(200, ("vtt".equals(str(s, "type")) ? "text/vtt" : "application/x-subrip") + "; charset=utf-8", str(s, "content").getBytes(StandardCharsets.UTF_8));
        } else if (action.equals("search")) {
            List<JsonObject> found = list(lib.root, "subtitle_sources").stream().filter(forMedia)
                    .filter(s -> r.p("lang", "").isEmpty() || r.p("lang").equals(str(s, "language")))
                    .map(s -> copy(s, "media_type", "media_id", "content")).collect(Collectors.toList());
            r.ok(obj("title", lib.mediaTitle(type, media), "count", found.size(), "subtitles", found), null);
        } else if (action.equals("download") && r.post()) {
            // Stored next to the media file, then listed with the others.
            JsonObject src = need(list(lib.root, "subtitle_sources").stream().filter(forMedia)
                    .filter(s -> str(s, "file_id").equals(r.p("file_id"))).findFirst().orElse(null), "Sous-titre introuvable chez la source");
            String lang = str(src, "language"), langName = new Locale(lang).getDisplayLanguage(Locale.FRENCH);
            String path = str(media, "file_path").replaceFirst("\\.[^.]+$", "") + "." + lang + "." + str(src, "file_id") + ".srt";
            if (byPath.apply(path) == null) {
                JsonObject s = obj("media_type", type, "media_id", id, "path", path, "type", "srt", "language", lang, "languageName", langName,
                        "label", langName + " (" + str(src, "source") + ")", "content", str(src, "content"));
                subtitles.add(s);
                mine.add(s);
            }
            r.ok(view.apply(byPath.apply(path)), "Sous-titre téléchargé");
        } else {
            throw unknownAction();
        }
    }

    /** Movies released on today's day and month, else the six released nearest to it in the year. */
    private void moviesThisDay(Req r) throws IOException {
        LocalDate today = LocalDate.now();
        Function<JsonObject, Integer> distance = m -> {
            int d = Math.abs(LocalDate.parse(str(m, "release_date")).withYear(today.getYear()).getDayOfYear() - today.getDayOfYear());
            return Math.min(d, 365 - d);
        };
        List<JsonObject> picked = lib.movies.stream().sorted(Comparator.comparing(distance)).collect(Collectors.toList());
        boolean exact = distance.apply(picked.get(0)) == 0;
        picked = picked.stream().filter(m -> !exact || distance.apply(m) == 0).limit(6).collect(Collectors.toList());
        r.json(200, obj("success", true, "title", "Ce jour-là au cinéma", "icon", "📅",
                "subtitle", (exact ? "Sortis un " : "Sortis autour du ") + today.format(DateTimeFormatter.ofPattern("d MMMM", Locale.FRENCH)),
                "background_posters", picked.stream().filter(m -> m.has("backdrop_path"))
                        .map(m -> "https://image.tmdb.org/t/p/w1280" + str(m, "backdrop_path")).collect(Collectors.toList()),
                "movies", array(picked.stream().map(m -> obj("id", num(m, "id"), "title", str(m, "title"),
                        "poster_path", str(m, "poster_path"), "vote_average", dbl(m, "vote_average"))))));
    }

    private void genres(Req r) throws IOException {
        Map<String, Integer> counts = new TreeMap<>();
        lib.movies.forEach(m -> strings(m, "genres").forEach(g -> counts.merge(g, 1, Integer::sum)));
        JsonObject icons = lib.root.getAsJsonObject("genre_icons");
        r.json(200, obj("success", true, "data", array(counts.entrySet().stream().map(e -> obj("name", e.getKey(),
                "icon", icons.has(e.getKey()) ? icons.get(e.getKey()).getAsString() : "🎬", "count", e.getValue())))));
    }

    private void randomPick(Req r, Predicate<JsonObject> filter) throws IOException {
        List<JsonObject> candidates = lib.movies.stream().filter(filter).collect(Collectors.toList());
        if (candidates.isEmpty()) r.rawFail("Aucun film dans cette catégorie");
        else r.json(200, obj("success", true, "movie_id", num(candidates.get(random.nextInt(candidates.size())), "id")));
    }
}
