/*
 * An immutable recipe built from one database row; id is the row key used for favourite lookups.
 */
package com.dalvevia.paneerrecipes.model;

import java.io.Serializable;

/** One recipe. Serializable, since the list travels between screens as an extra. */
public class DataModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class's shape.
     */
    private final int id;
    private final String name;
    private final String description;

    public DataModel(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
