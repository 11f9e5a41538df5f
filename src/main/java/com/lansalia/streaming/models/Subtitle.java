/*
 * Describes one subtitle track, either deserialized from JSON or built with the five-argument
 * constructor, and maps its language code to a flag emoji for display. The other members are plain
 * accessors over the fields.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

public class Subtitle {
    @SerializedName("path")
    private String path;

    @SerializedName("type")
    private String type;

    @SerializedName("language")
    private String language;

    /**
     * Unlike the other keys, this one is camelCase in the JSON.
     */
    @SerializedName("languageName")
    private String languageName;

    @SerializedName("index")
    private int index;

    @SerializedName("label")
    private String label;

    // ============================================================
    // CONSTRUCTEURS
    // ============================================================
    public Subtitle() {
    }

    /**
     * Sets every field except index, which stays 0, so callers that rely on index must set it
     * separately.
     */
    public Subtitle(String type, String language, String languageName, String label, String path) {
        this.type = type;
        this.language = language;
        this.languageName = languageName;
        this.label = label;
        this.path = path;
    }

    // ============================================================
    // GETTERS ET SETTERS
    // ============================================================

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // ============================================================
    // MÉTHODE POUR DRAPEAUX SPÉCIFIQUE
    // ============================================================
    public String getFlagEmoji() {
        // A null language returns the globe emoji, as does any code not listed below.
        if (language == null) return "🌐";

        // Lowercasing makes matching case-insensitive: FRE becomes fre and matches the French
        // case. Two-letter ISO 639-1 codes and three-letter ISO 639-2 codes are both accepted,
        // including both forms where they differ, such as ger and deu.
        String lang = language.toLowerCase();
        // A language spoken in several countries maps to one fixed flag: for example, en gives the
        // British flag and ar the Saudi one.
        switch (lang) {
            // Anglais
            case "en": case "eng": return "🇬🇧";

            // Français
            case "fr": case "fra": case "fre": return "🇫🇷";

            // Espagnol
            case "es": case "spa": return "🇪🇸";

            // Allemand
            case "de": case "deu": case "ger": return "🇩🇪";

            // Italien
            case "it": case "ita": return "🇮🇹";

            // Portugais
            case "pt": case "por": return "🇵🇹";

            // Russe
            case "ru": case "rus": return "🇷🇺";

            // Chinois
            case "zh": case "chi": case "zho": return "🇨🇳";

            // Japonais
            case "ja": case "jpn": return "🇯🇵";

            // Coréen
            case "ko": case "kor": return "🇰🇷";

            // Arabe
            case "ar": case "ara": return "🇸🇦";

            // Turc
            case "tr": case "tur": return "🇹🇷";

            // Hindi
            case "hi": case "hin": return "🇮🇳";

            // Néerlandais
            case "nl": case "nld": case "dut": return "🇳🇱";

            // Polonais
            case "pl": case "pol": return "🇵🇱";

            // Suédois
            case "sv": case "swe": return "🇸🇪";

            // Norvégien
            case "no": case "nor": return "🇳🇴";

            // Danois
            case "da": case "dan": return "🇩🇰";

            // Finnois
            case "fi": case "fin": return "🇫🇮";

            // Hébreu
            case "he": case "heb": return "🇮🇱";

            // Grec
            case "el": case "ell": case "gre": return "🇬🇷";

            // Thaïlandais
            case "th": case "tha": return "🇹🇭";

            // Vietnamien
            case "vi": case "vie": return "🇻🇳";

            // Indonésien
            case "id": case "ind": return "🇮🇩";

            // Ukrainien
            case "uk": case "ukr": return "🇺🇦";

            // Tchèque
            case "cs": case "ces": case "cze": return "🇨🇿";

            // Hongrois
            case "hu": case "hun": return "🇭🇺";

            // Roumain
            case "ro": case "ron": case "rum": return "🇷🇴";

            // Bulgare
            case "bg": case "bul": return "🇧🇬";

            // Anything else falls through to the globe, including region-tagged values such as
            // en-US and full names such as English.
            default: return "🌐";
        }
    }

}
