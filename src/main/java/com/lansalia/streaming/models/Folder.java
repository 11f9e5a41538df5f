/*
 * Node of a movie folder tree that Gson reads from snake_case keys. A folder can hold child Folder
 * objects in subFolders, along with its level, movie counts, poster paths, a backdrop path and its
 * parent path. hasSubFolders combines the JSON flag with the child list that is actually present.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Folder {
   private String name;
   private String path;
   private int level;

   /**
    * movie_count and direct_movies are two separate JSON values, and this class does not compute
    * either one from subFolders.
    */
   @SerializedName("movie_count")
   private int movieCount;

   @SerializedName("direct_movies")
   private int directMovies;

   @SerializedName("posters")
   private List<String> posters;

   @SerializedName("backdrop_path")
   private String backdropPath;

   @SerializedName("has_sub_folders")
   private boolean hasSubFolders;

   @SerializedName("is_leaf")
   private boolean isLeaf;

   @SerializedName("parent_path")
   private String parentPath;

   @SerializedName("sub_folders")
   private List<Folder> subFolders;

   // Gettery
   public String getName() { return name; }
   public String getPath() { return path; }
   public int getLevel() { return level; }
   public int getMovieCount() { return movieCount; }
   public int getDirectMovies() { return directMovies; }
   public List<String> getPosters() { return posters; }
   public String getBackdropPath() { return backdropPath; }
   /**
    * True when the JSON flag is set or when a non-null, non-empty child list is present. A folder
    * that has children still reports them even if the flag came back false.
    */
   public boolean hasSubFolders() { return hasSubFolders || (subFolders != null && !subFolders.isEmpty()); }
   /**
    * Returned as read and not checked against hasSubFolders, so the two can disagree.
    */
   public boolean isLeaf() { return isLeaf; }
   public String getParentPath() { return parentPath; }
   public List<Folder> getSubFolders() { return subFolders; }

   // Settery
   public void setName(String name) { this.name = name; }
   public void setPath(String path) { this.path = path; }
   public void setLevel(int level) { this.level = level; }
   public void setMovieCount(int movieCount) { this.movieCount = movieCount; }
   public void setDirectMovies(int directMovies) { this.directMovies = directMovies; }
   public void setPosters(List<String> posters) { this.posters = posters; }
   public void setBackdropPath(String backdropPath) { this.backdropPath = backdropPath; }
   public void setHasSubFolders(boolean hasSubFolders) { this.hasSubFolders = hasSubFolders; }
   /**
    * Named setLeaf while the field is isLeaf; when reading JSON, Gson writes fields directly and
    * does not call this setter.
    */
   public void setLeaf(boolean leaf) { isLeaf = leaf; }
   public void setParentPath(String parentPath) { this.parentPath = parentPath; }
   public void setSubFolders(List<Folder> subFolders) { this.subFolders = subFolders; }
}
