/*
 * Contents of one clip folder level: its subfolders, the clips directly in it, and the path being
 * shown, read from the folders, clips and current_path keys.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClipFoldersResponse {
    private List<ClipFolder> folders;
    /**
     * Either list is null rather than empty when its key is missing from the JSON.
     */
    private List<Clip> clips;

    @SerializedName("current_path")
    private String currentPath;

    // Gettery
    public List<ClipFolder> getFolders() { return folders; }
    public List<Clip> getClips() { return clips; }
    public String getCurrentPath() { return currentPath; }


    public void setFolders(List<ClipFolder> folders) { this.folders = folders; }
    public void setClips(List<Clip> clips) { this.clips = clips; }
    public void setCurrentPath(String currentPath) { this.currentPath = currentPath; }
}
