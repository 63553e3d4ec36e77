/*
 * Top level of the region tree: DBManager.query builds provinces from id and name, and initPCD
 * then appends their cities.
 */
package com.quaritix.quaritix.entity.address;

import java.util.ArrayList;

/**
 * A province of the region database, with its cities once DBManager.initPCD has filled them.
 */
public class Province {

    private int id;
    private String name;
    /**
     * getCities returns this same list every time; initPCD adds to it in place.
     */
    private ArrayList<City> cities = new ArrayList<>();

    Province(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * initPCD binds this id as province_id when it queries the cities.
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

    public ArrayList<City> getCities() {
        return cities;
    }
}
