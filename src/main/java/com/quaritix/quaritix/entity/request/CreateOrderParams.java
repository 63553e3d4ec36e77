/*
 * Write-only parameter holder: its fields are set through setters, and no shown method reads them,
 * so whatever turns it into JSON has to read the fields directly.
 */
package com.quaritix.quaritix.entity.request;

/**
 * One shop's entry of the supplier list that cart_made_order sends as JSON.
 */
public class CreateOrderParams {

    private int is_anonym;
    private int supplier_id;
    private String user_note;

    public void setIs_anonym(int is_anonym) {
        this.is_anonym = is_anonym;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }
}
