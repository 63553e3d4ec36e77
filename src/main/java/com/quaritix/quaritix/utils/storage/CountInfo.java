package com.quaritix.quaritix.utils.storage;

/**
 * The account's unread counts: new fans, new follows, signing requests, comments received and
 * system messages. The setters return this, so a changed count can be handed straight to
 * ActionReporter.setData. It is also the data of the unread count reply.
 */
public class CountInfo {
    private int fans;
    private int follw;
    private int signed;
    private int commentCount;
    private int sysMesCount;

    public int getFans() {
        return fans;
    }

    public CountInfo setFans(int fans) {
        this.fans = fans;
        return this;
    }

    public int getFollw() {
        return follw;
    }

    public CountInfo setFollw(int follw) {
        this.follw = follw;
        return this;
    }

    public int getSigned() {
        return signed;
    }

    public CountInfo setSigned(int signed) {
        this.signed = signed;
        return this;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public CountInfo setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public int getSysMesCount() {
        return sysMesCount;
    }

    public CountInfo setSysMesCount(int sysMesCount) {
        this.sysMesCount = sysMesCount;
        return this;
    }
}
