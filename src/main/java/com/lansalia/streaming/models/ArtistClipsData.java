/*
 * Groups one artist with the clips they own and their albums, as Gson reads them from the artist,
 * owned_clips and albums keys. The setters let code build the same structure by hand.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtistClipsData {
    private Artist artist;
    @SerializedName("owned_clips")
    private List<Clip> ownedClips;
    private List<Album> albums;

    // Gettery
    public Artist getArtist() { return artist; }
    public List<Clip> getOwnedClips() { return ownedClips; }
    public List<Album> getAlbums() { return albums; }
    // Settery
    public void setArtist(Artist artist) { this.artist = artist; }
    public void setOwnedClips(List<Clip> ownedClips) { this.ownedClips = ownedClips; }
    public void setAlbums(List<Album> albums) { this.albums = albums; }
}
