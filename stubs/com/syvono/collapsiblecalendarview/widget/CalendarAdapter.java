// Stands in for the collapsible calendar library (com.syvono.collapsiblecalendarview, not published): the days of
// one month's grid, whole weeks starting on the first day of the week, including the adjacent months' days.
package com.syvono.collapsiblecalendarview.widget;

import com.syvono.collapsiblecalendarview.data.Day;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter {
    private int year;
    private int month;
    private int firstDayOfWeek;
    private final List<Day> items = new ArrayList<>();
    Runnable onChanged;

    CalendarAdapter(int year, int month, int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        setMonth(year, month);
    }

    void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        refresh();
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /** 0 Sunday .. 6 Saturday (DayType.order). */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        refresh();
        if (onChanged != null) onChanged.run();
    }

    private void refresh() {
        items.clear();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int back = (c.get(Calendar.DAY_OF_WEEK) - 1 - firstDayOfWeek + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        do {
            for (int i = 0; i < 7; i++) {
                items.add(new Day(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (c.get(Calendar.MONTH) == month);
    }

    List<Day> getItems() {
        return items;
    }

    int rows() {
        return items.size() / 7;
    }

    /** The grid row that holds the day, or -1. */
    int rowOf(Day day) {
        int i = items.indexOf(day);
        return i < 0 ? -1 : i / 7;
    }
}
