/*
 * Immutable value of one category offered by the random-movie screen: a name, an icon string and
 * an item count, all set once in the constructor.
 */
package com.lansalia.streaming.models;

/**
 * Catégorie (genre ou dossier) proposée par l'écran film aléatoire.
 */
public class RandomCategory {
    private final String name;
    private final String icon;
    private final int count;

    public RandomCategory(String name, String icon, int count) {
        this.name = name;
        this.icon = icon;
        this.count = count;
    }

    public String getName() { return name; }
    public String getIcon() { return icon; }
    public int getCount() { return count; }
}
