/*
 * Adds two objects to the Haggle fields: the user who made the offer and a Unit. Both start null.
 * The Unit is held separately from the inherited unitId, and nothing ties the two together.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 议价回应
 */
public class HaggleSimpleResponse extends Haggle implements Serializable {

    private UserResponse haggler;

    /**
     * 单位
     */
    private Unit unit;

    public UserResponse getHaggler() {
        return haggler;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setHaggler(UserResponse haggler) {
        this.haggler = haggler;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

}
