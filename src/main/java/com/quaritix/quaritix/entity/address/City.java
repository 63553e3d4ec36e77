/*
 * Holds a city's id and name, plus a district list that DBManager.initPCD fills in place.
 */
package com.quaritix.quaritix.entity.address;

import java.util.ArrayList;

/**
 * A city of the region database with its districts.
 */
public class City {

    private int id;
    private String name;
    /**
     * Starts empty; the getter returns this same list, not a copy, and initPCD appends to it.
     */
    private ArrayList<District> districts = new ArrayList<>();

    /**
     * Package-private, so only classes in the address package such as DBManager can build cities.
     */
    City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * initPCD binds this id as city_id when it queries the districts.
     */
    int getId() {
        return id;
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

    public ArrayList<District> getDistricts() {
        return districts;
    }
}
