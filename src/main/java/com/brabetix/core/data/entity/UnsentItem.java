/*
 * Mutable row with an id, a DogadjajTypeEnum type, name and details text, time, place, int status
 * and an isUnsentHeader flag.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;

import java.util.Date;

public class UnsentItem {

    public String id;
    public DogadjajTypeEnum type;
    public String activityName;
    public String details;
    public Date time;
    public String place;

    public int status;

    public boolean isUnsentHeader;
}
