/*
 * Artist record that Gson reads by mapping snake_case JSON keys onto camelCase fields, with a
 * getter and setter for every field. Besides the name and id it carries an external id, two
 * biographies, image links, genre and style, formation year, country, web and social links, and an
 * album count. toString yields only the name, so anything that turns an Artist into text shows
 * just that.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

public class Artist {
    private int id;
    private String name;

    /**
     * theaudiodbId and formedYear are boxed Integers, so a missing or null JSON value stays null
     * instead of becoming 0, unlike id and albumsCount, which default to 0.
     */
    @SerializedName("theaudiodb_id")
    private Integer theaudiodbId;
    private String biography;
    /**
     * biography_en is kept apart from biography, and neither getter falls back to the other when
     * its own value is null.
     */
    @SerializedName("biography_en")
    private String biographyEn;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("thumb_url")
    private String thumbUrl;
    private String genre;
    private String style;
    @SerializedName("formed_year")
    private Integer formedYear;
    private String country;
    private String website;
    private String facebook;
    private String twitter;
    /**
     * albums_count is read as a plain number from JSON and is not derived from any album list in
     * this class.
     */
    @SerializedName("albums_count")
    private int albumsCount;

    // Konstruktor bez argumentów
    public Artist() {}

    /**
     * Sets only id and name, so every other field stays null, or 0 for albumsCount, until a setter
     * is called.
     */
    public Artist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    // Gettery i settery
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getTheaudiodbId() { return theaudiodbId; }
    public void setTheaudiodbId(Integer theaudiodbId) { this.theaudiodbId = theaudiodbId; }
    public String getBiography() { return biography; }
    public void setBiography(String biography) { this.biography = biography; }
    public String getBiographyEn() { return biographyEn; }
    public void setBiographyEn(String biographyEn) { this.biographyEn = biographyEn; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public String getGenre() { return genre; }
    public void setGenre(String genre) { this.genre = genre; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public Integer getFormedYear() { return formedYear; }
    public void setFormedYear(Integer formedYear) { this.formedYear = formedYear; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getWebsite() { return website; }
    public void setWebsite(String website) { this.website = website; }
    public String getFacebook() { return facebook; }
    public void setFacebook(String facebook) { this.facebook = facebook; }
    public String getTwitter() { return twitter; }
    public void setTwitter(String twitter) { this.twitter = twitter; }
    public int getAlbumsCount() { return albumsCount; }
    public void setAlbumsCount(int albumsCount) { this.albumsCount = albumsCount; }

    /**
     * Returns the name as it is, so an artist without a name gives a null string here.
     */
    @Override
    public String toString() { return name; }
}
