/*
 * Holds one hit from a subtitle search, deserialized by Gson, and builds the strings shown for it:
 * a flag emoji from the language code and a one-line summary of release name, download count and
 * rating.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

public class SubtitleSearchResult {
    @SerializedName("file_id")
    private String fileId;

    @SerializedName("language")
    private String language;

    @SerializedName("release")
    private String release;

    @SerializedName("downloads")
    private int downloads;

    @SerializedName("rating")
    private float rating;

    @SerializedName("source")
    private String source;

    @SerializedName("author")
    private String author;

    // Getters
    public String getFileId() { return fileId; }
    public String getLanguage() { return language; }
    public String getRelease() { return release; }
    public int getDownloads() { return downloads; }
    public float getRating() { return rating; }
    public String getSource() { return source; }
    public String getAuthor() { return author; }

    // Setters
    public void setFileId(String fileId) { this.fileId = fileId; }
    public void setLanguage(String language) { this.language = language; }
    public void setRelease(String release) { this.release = release; }
    public void setDownloads(int downloads) { this.downloads = downloads; }
    public void setRating(float rating) { this.rating = rating; }
    public void setSource(String source) { this.source = source; }
    public void setAuthor(String author) { this.author = author; }

    // Méthode pour obtenir l'emoji du drapeau depuis le language
    public String getFlagEmoji() {
        if (language == null) return "🌐";

        // Only six languages are mapped here, fewer than in Subtitle.getFlagEmoji; ru, for
        // example, gives the globe here.
        switch (language.toLowerCase()) {
            case "en":
            case "eng":
                return "🇬🇧";  // Royaume-Uni
            case "fr":
            case "fra":
            case "fre":
                return "🇫🇷";  // France
            case "es":
            case "spa":
                return "🇪🇸";  // Espagne
            case "de":
            case "deu":
            case "ger":
                return "🇩🇪";  // Allemagne
            case "it":
            case "ita":
                return "🇮🇹";  // Italie
            case "pt":
            case "por":
                return "🇵🇹";  // Portugal
            default:
                return "🌐";
        }
    }

    // Méthode pour obtenir le texte d'affichage
    public String getDisplayInfo() {
        // Falls back to the French label Sous-titre when release is null, then appends each part
        // only when it is positive. Example: release X, downloads 2500 and rating 7.5 give X •
        // 2.5K • ⭐ 7.5.
        String info = release != null ? release : "Sous-titre";
        if (downloads > 0) {
            info += " • " + formatDownloads(downloads);
        }
        if (rating > 0) {
            // String.format uses the default locale, so the decimal separator may be a comma.
            info += " • ⭐ " + String.format("%.1f", rating);
        }
        return info;
    }

    /**
     * Scales to one decimal with an M or K suffix: 1500000 gives 1.5M, 2500 gives 2.5K, and values
     * under 1000 print as they are.
     */
    private String formatDownloads(int downloads) {
        if (downloads >= 1000000) {
            return String.format("%.1fM", downloads / 1000000.0);
        } else if (downloads >= 1000) {
            return String.format("%.1fK", downloads / 1000.0);
        }
        return String.valueOf(downloads);
    }
}
