/*
 * Holds a day count and a selected option, both public and mutable.
 */
package com.brabetix.android.entity;

public class NumberOfDaysFilter {
    public int numberOfDays;
    public int selectedOption;

    public NumberOfDaysFilter(int number, int option){
        numberOfDays = number;
        selectedOption = option;
    }
}
