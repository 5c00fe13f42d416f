// Stands in for the collapsible calendar library (com.syvono.collapsiblecalendarview, not published): a month
// calendar view with a header (previous / month and year / next / expand icon), the week-day names and the
// month's grid; collapsed, only one week row shows. Days carry event dots and schedule labels (ScheduleType
// colours); tapping a day selects it, tapping a label reports the schedule. Month and week changes are reported
// to the listener after the view has settled (posted), so a listener set right after a change still hears of it.
package com.syvono.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.syvono.collapsiblecalendarview.data.Day;
import com.syvono.collapsiblecalendarview.data.Event;
import com.syvono.collapsiblecalendarview.data.Schedule;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CollapsibleCalendar extends LinearLayout {

    public interface CalendarListener {
        void onDaySelect();

        void onItemClick(View v);

        void onDataUpdate();

        void onMonthChange();

        /** position: the shown week, counted in weeks from 1970, so each week has its own number. */
        void onWeekChange(int position);

        void onClickListener();

        void onDayChanged();

        void onScheduleClicked(Schedule schedule);
    }

    private static final int MAX_LABELS = 3;

    public CalendarAdapter mAdapter;
    private CalendarListener listener;
    private Day selectedDay;
    private boolean expanded = true;
    private boolean weekViewOnly;
    private int weekRow;
    private List<Event> events = new ArrayList<>();
    private List<Schedule> schedules = new ArrayList<>();
    private final TextView title;
    private final TextView expandIcon;
    private final LinearLayout weekDays;
    private final LinearLayout grid;
    private String notifiedMonth;
    private Integer notifiedWeek;
    private boolean notifyPosted;

    public CollapsibleCalendar(Context context) {
        this(context, null);
    }

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = headerButton("\u2039");
        title = headerButton("");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = headerButton("\u203A");
        expandIcon = headerButton("\u25BE");
        header.addView(prev);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        header.addView(expandIcon);
        addView(header);
        weekDays = new LinearLayout(context);
        addView(weekDays);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);

        prev.setOnClickListener(v -> {
            if (expanded) changeMonth(-1); else prevWeek();
        });
        next.setOnClickListener(v -> {
            if (expanded) changeMonth(1); else nextWeek();
        });
        title.setOnClickListener(v -> {
            if (listener != null) listener.onClickListener();
        });
        expandIcon.setOnClickListener(v -> {
            if (expanded) collapse(0); else expand(0);
        });

        Calendar today = Calendar.getInstance();
        mAdapter = new CalendarAdapter(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 0);
        mAdapter.onChanged = this::redraw;
        weekRow = Math.max(0, mAdapter.rowOf(day(today)));
        redraw();
    }

    private TextView headerButton(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setPadding(dp(12), dp(8), dp(12), dp(8));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return v;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static Day day(Calendar c) {
        return new Day(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar calendar(Day d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(d.getYear(), d.getMonth(), d.getDay());
        return c;
    }

    // --- state ----------------------------------------------------------------------------------------------

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public int getFirstDayOfWeek() {
        return mAdapter.getFirstDayOfWeek();
    }

    /** 0 Sunday .. 6 Saturday (DayType.order). */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        Day weekStart = getWeekItems().get(0);
        mAdapter.setFirstDayOfWeek(firstDayOfWeek);
        weekRow = Math.max(0, mAdapter.rowOf(weekStart));
        redraw();
    }

    public int getYear() {
        return calendar(mAdapter.getItems().get(7)).get(Calendar.YEAR);
    }

    /** 0-based, like Calendar.MONTH. */
    public int getMonth() {
        return calendar(mAdapter.getItems().get(7)).get(Calendar.MONTH);
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    public boolean getExpanded() {
        return expanded;
    }

    /** Every day of the shown month's grid, first to last cell. */
    public List<Day> getItems() {
        return new ArrayList<>(mAdapter.getItems());
    }

    /** The seven days of the week row shown when collapsed. */
    public List<Day> getWeekItems() {
        List<Day> items = mAdapter.getItems();
        return new ArrayList<>(items.subList(weekRow * 7, weekRow * 7 + 7));
    }

    public void setExpandIconVisible(boolean visible) {
        expandIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setWeekViewOnly(boolean weekViewOnly) {
        this.weekViewOnly = weekViewOnly;
        if (weekViewOnly) collapse(0);
    }

    /** Shows the whole month (not while week-view-only); the duration is accepted, the change is immediate. */
    public void expand(int duration) {
        if (weekViewOnly) return;
        expanded = true;
        redraw();
    }

    /** Shows only the week row of the selected day when it is in this month, else the current row. */
    public void collapse(int duration) {
        expanded = false;
        int row = selectedDay == null ? -1 : mAdapter.rowOf(selectedDay);
        if (row >= 0) weekRow = row;
        redraw();
    }

    public void select(Day day) {
        select(day, true);
    }

    /** Marks the day as selected (the grid does not move); with notify the listener hears onDayChanged/onDaySelect. */
    public void select(Day day, boolean notify) {
        selectedDay = day;
        redraw();
        if (notify && listener != null) {
            listener.onDayChanged();
            listener.onDaySelect();
        }
    }

    /** Shows the month and week row of the day (today when null). */
    public void changeToDay(Day day, Calendar calendar) {
        Day target = day != null ? day : day(calendar != null ? calendar : Calendar.getInstance());
        mAdapter.setMonth(target.getYear(), target.getMonth());
        weekRow = Math.max(0, mAdapter.rowOf(target));
        redraw();
    }

    public void nextWeek() {
        List<Day> week = getWeekItems();
        Calendar c = calendar(week.get(6));
        c.add(Calendar.DAY_OF_MONTH, 7);
        changeToDay(day(c), null);
    }

    public void prevWeek() {
        List<Day> week = getWeekItems();
        Calendar c = calendar(week.get(0));
        c.add(Calendar.DAY_OF_MONTH, -7);
        changeToDay(day(c), null);
    }

    private void changeMonth(int delta) {
        Calendar c = calendar(mAdapter.getItems().get(7));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, delta);
        mAdapter.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        int row = selectedDay == null ? -1 : mAdapter.rowOf(selectedDay);
        weekRow = Math.max(0, row);
        redraw();
    }

    /** Replaces the event dots. */
    public void addEvents(List<Event> events) {
        this.events = new ArrayList<>(events);
        redraw();
        if (listener != null) listener.onDataUpdate();
    }

    /** Replaces the schedule labels. */
    public void addSchedules(List<Schedule> schedules) {
        this.schedules = new ArrayList<>(schedules);
        redraw();
        if (listener != null) listener.onDataUpdate();
    }

    // --- drawing --------------------------------------------------------------------------------------------

    private void redraw() {
        if (grid == null) return;
        weekRow = Math.min(weekRow, mAdapter.rows() - 1);
        SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        title.setText(format.format(calendar(new Day(getYear(), getMonth(), 1)).getTime()));
        expandIcon.setText(expanded ? "\u25B4" : "\u25BE");

        weekDays.removeAllViews();
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getContext());
            name.setText(names[1 + (mAdapter.getFirstDayOfWeek() + i) % 7]);
            name.setGravity(Gravity.CENTER);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        grid.removeAllViews();
        List<Day> items = mAdapter.getItems();
        Day today = day(Calendar.getInstance());
        for (int row = 0; row < mAdapter.rows(); row++) {
            if (!expanded && row != weekRow) continue;
            LinearLayout line = new LinearLayout(getContext());
            for (int i = row * 7; i < row * 7 + 7; i++) {
                line.addView(cell(items.get(i), today), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            grid.addView(line);
        }
        postNotify();
    }

    private View cell(Day d, Day today) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, dp(4), 0, dp(4));
        TextView number = new TextView(getContext());
        number.setText(String.valueOf(d.getDay()));
        number.setGravity(Gravity.CENTER);
        if (d.getMonth() != getMonth()) number.setTextColor(Color.GRAY);
        if (d.equals(today)) number.setTypeface(Typeface.DEFAULT_BOLD);
        if (d.equals(selectedDay)) cell.setBackgroundColor(0x332196F3);
        cell.addView(number);
        for (Event e : events) {
            if (e.getYear() == d.getYear() && e.getMonth() == d.getMonth() && e.getDay() == d.getDay()) {
                View dot = new View(getContext());
                dot.setBackgroundColor(e.getColor());
                cell.addView(dot, new LayoutParams(dp(6), dp(6)));
                break;
            }
        }
        int shown = 0, more = 0;
        for (Schedule s : schedules) {
            if (s.getYear() != d.getYear() || s.getMonth() != d.getMonth() || s.getDay() != d.getDay()) continue;
            if (shown == MAX_LABELS) {
                more++;
                continue;
            }
            TextView label = new TextView(getContext());
            label.setText(s.getName());
            label.setContentDescription(s.getTitle());
            label.setSingleLine(true);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(ContextCompat.getColor(getContext(), s.getType().getColor()));
            label.setOnClickListener(v -> {
                if (listener != null) listener.onScheduleClicked(s);
            });
            cell.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            shown++;
        }
        if (more > 0) {
            TextView plus = new TextView(getContext());
            plus.setText("+" + more);
            plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            cell.addView(plus);
        }
        cell.setOnClickListener(v -> {
            if (d.getMonth() != getMonth()) changeToDay(d, null);
            if (listener != null) listener.onItemClick(v);
            select(d, true);
        });
        return cell;
    }

    /** After the current message, tells the listener if the shown month or week differs from what it last heard. */
    private void postNotify() {
        if (notifyPosted) return;
        notifyPosted = true;
        post(() -> {
            notifyPosted = false;
            if (listener == null) return;
            String month = getYear() + "-" + getMonth();
            if (!month.equals(notifiedMonth)) {
                notifiedMonth = month;
                listener.onMonthChange();
            }
            Calendar start = calendar(getWeekItems().get(0));
            int week = (int) Math.floorDiv(start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET), 7L * 24 * 3600 * 1000);
            if (notifiedWeek == null || notifiedWeek != week) {
                notifiedWeek = week;
                listener.onWeekChange(week);
            }
        });
    }
}
