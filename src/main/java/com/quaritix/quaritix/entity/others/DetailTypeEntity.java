/*
 * Same shape as DetailEntity; being a separate type lets title rows and content rows be told apart
 * by class.
 */
package com.quaritix.quaritix.entity.others;

/**
 * The title row of an expandable goods detail section.
 */
public class DetailTypeEntity {

    private String content;

    public DetailTypeEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
