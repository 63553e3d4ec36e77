/*
 * Wraps one district name read by DBManager.initPCD; unlike Province and City, it carries no id.
 */
package com.quaritix.quaritix.entity.address;

/**
 * A district (county) of the region database.
 */
public class District {

    private String name;

    /**
     * Package-private, so only DBManager creates districts.
     */
    District(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The text the address picker shows for it.
     */
    @Override
    public String toString() {
        return name;
    }
}
