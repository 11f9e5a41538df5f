/*
 * Gson model of a server user profile. Getters exist only for id, username, role and avatar, while
 * setters cover those four plus email and active. Email and is_active can therefore be set but not
 * read back through this class.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

/**
 * Utilisateur du serveur (profil).
 */
public class User {
    private int id;
    private String username;
    private String role;
    private String avatar;
    private String email;
    @SerializedName("is_active")
    private boolean active;


    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getRole() { return role; }
    public String getAvatar() { return avatar; }
    public void setId(int id) { this.id = id; }
    public void setUsername(String username) { this.username = username; }
    public void setRole(String role) { this.role = role; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setEmail(String email) { this.email = email; }
    public void setActive(boolean active) { this.active = active; }
}
