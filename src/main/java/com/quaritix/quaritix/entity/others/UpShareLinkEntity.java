/*
 * Mutable carrier whose fields are set through setters and read back through the matching getters;
 * no method here computes, checks or converts a value.
 */
package com.quaritix.quaritix.entity.others;

/**
 * What is shared: the id and type of the goods, note or exhibition and the recommend values.
 */
public class UpShareLinkEntity {

    private int id;
    private int notetype;
    /**
     * rebate_amount is kept as a String, so no numeric parsing or rounding happens in this class.
     */
    private String rebate_amount;
    private int recommend_id;
    /**
     * type is a boxed Integer, unlike the other numeric fields, so it starts as null rather than 0
     * and getType can return null. Unboxing that result into an int without a check throws
     * NullPointerException.
     */
    private Integer type;
    private int usertype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotetype() {
        return notetype;
    }

    public void setNotetype(int notetype) {
        this.notetype = notetype;
    }

    public String getRebate_amount() {
        return rebate_amount;
    }

    public void setRebate_amount(String rebate_amount) {
        this.rebate_amount = rebate_amount;
    }

    public int getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }
}
