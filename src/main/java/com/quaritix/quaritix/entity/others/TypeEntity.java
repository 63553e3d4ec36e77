/*
 * Holds an id, an int image value and a name that are set once by the constructor; no setters
 * exist, so the getters always return what was passed in.
 */
package com.quaritix.quaritix.entity.others;

/**
 * An art category tile of the market page.
 */
public class TypeEntity {

    private int id;
    private int iamgRes;
    private String typeName;

    public TypeEntity(int id, int iamgRes, String typeName) {
        this.id = id;
        this.iamgRes = iamgRes;
        this.typeName = typeName;
    }

    public int getId() {
        return id;
    }

    public int getIamgRes() {
        return iamgRes;
    }

    public String getTypeName() {
        return typeName;
    }
}
