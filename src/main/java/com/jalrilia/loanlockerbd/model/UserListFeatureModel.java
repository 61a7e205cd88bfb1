/*
 * Immutable triple of a count, a name and an integer image id, fixed by the constructor and
 * exposed only through getters.
 */
package com.jalrilia.loanlockerbd.model;

public class UserListFeatureModel {

    private final int count;
    /**
     * No null check is made, so a null name is stored and returned as given.
     */
    private final String name;
    private final int imageResId;

    // Constructor
    public UserListFeatureModel(int count, String name, int imageResId) {
        this.count = count;
        this.name = name;
        this.imageResId = imageResId;
    }

    // Getter methods
    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getImageResId() {
        return imageResId;
    }
}
