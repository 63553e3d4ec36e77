/*
 * Immutable holder of one content string; DetailTypeEntity carries the title of the same section.
 */
package com.quaritix.quaritix.entity.others;

/**
 * The content row of an expandable goods detail section.
 */
public class DetailEntity {

    private String content;

    public DetailEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
