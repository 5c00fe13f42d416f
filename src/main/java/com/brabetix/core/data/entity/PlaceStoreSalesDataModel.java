/*
 * A mutable bean for one week's figures. Each field has a getter and a setter that only read or
 * write that field. Nothing here derives one figure from another. Because the class is Cloneable,
 * clone() can copy a whole week.
 */
package com.brabetix.core.data.entity;

import java.util.Date;

/**
 * Sales of one product group at a place in one week.
 */
public class PlaceStoreSalesDataModel implements Cloneable {

    private String weekNumber;
    private Date startDate;
    private Date endDate;
    private float totalAmmount;
    private float quantity;
    private float unitsOnHand;
    /**
     * Starts false and changes only through setVisited.
     */
    private boolean visited;

    public String getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(String weekNumber) {
        this.weekNumber = weekNumber;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public float getTotalAmmount() {
        return totalAmmount;
    }

    public void setTotalAmmount(float totalAmmount) {
        this.totalAmmount = totalAmmount;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getUnitsOnHand() {
        return unitsOnHand;
    }

    public void setUnitsOnHand(float unitsOnHand) {
        this.unitsOnHand = unitsOnHand;
    }

    public boolean getVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    /**
     * Object.clone copies the fields one by one, so the copy and the original share the same two
     * Date objects. Giving one of them a new Date with a setter leaves the other alone, but
     * changing a shared Date in place changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
