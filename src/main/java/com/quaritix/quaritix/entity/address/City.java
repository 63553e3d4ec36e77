package com.quaritix.quaritix.entity.address;

import java.util.ArrayList;

/**
 * A city of the region database with its districts.
 */
public class City {

    private int id;
    private String name;
    private ArrayList<District> districts = new ArrayList<>();

    City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<District> getDistricts() {
        return districts;
    }
}
