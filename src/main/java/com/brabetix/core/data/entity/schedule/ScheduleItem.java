/*
 * A flat, public-field view of one schedule row for lists and calendars, passed between components
 * as a Parcelable and ordered by several comparators. Parcelling covers only some fields; dateEnd,
 * isSameDay, createdDateTimeUTC and the project fields come back as null, false or zero. The
 * natural ordering delegates to a time-only comparison. The nested comparators order items for
 * routing, for project visit lists and for the monthly view.
 */
package com.brabetix.core.data.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabetix.core.data.entity.project.ProjectStatus;
import com.brabetix.core.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScheduleItem implements Comparable<ScheduleItem>, Parcelable {
    public String id;
    public Date time;
    public String repName;
    public String placeId;
    public String placeName;
    public String placeAddress;
    public String placeNote;
    public String scheduleNote;
    public int duration;
    public boolean isDueDate;
    public Date dueDate;
    public ScheduleStatus status;
    public Type type;
    public double lat;
    public double lng;
    public Date calendarDayDate;
    public List<ScheduleTask> tasks;
    public Date createdDateTimeUTC;
    public Date dateEnd;
    public boolean isSameDay;
    public String projectId;
    public String projectVisitId;
    public String brandName;
    public String projectName;
    public Date projectStartDate;
    public Date projectEndDate;
    public boolean materialsRequired;
    public String priority;
    public ProjectStatus projectStarted;
    public boolean expanded = false;
    public boolean isRemoteCheckIn = false;

    public ScheduleItem() {
    }

    public static final Creator<ScheduleItem> CREATOR = new Creator<ScheduleItem>() {
        @Override
        public ScheduleItem createFromParcel(Parcel in) {
            return new ScheduleItem(in);
        }

        @Override
        public ScheduleItem[] newArray(int size) {
            return new ScheduleItem[size];
        }
    };

    /**
     * Must read in the same order and types that writeToParcel writes. A leading byte says whether
     * tasks was null, so a null list and an empty list stay distinct.
     */
    private ScheduleItem(Parcel in) {
        id = in.readString();
        long _time = in.readLong();
        time = _time == -1 ? null : new Date(_time);
        repName = in.readString();
        placeId = in.readString();
        placeName = in.readString();
        placeAddress = in.readString();
        placeNote = in.readString();
        scheduleNote = in.readString();
        duration = in.readInt();
        isDueDate = in.readByte() != 0;
        long dd = in.readLong();
        dueDate = dd == -1 ? null : new Date(dd);
        // The enums go through readValue and writeValue, which also carry a null status or type.
        status = (ScheduleStatus) in.readValue(ScheduleStatus.class.getClassLoader());
        type = (Type) in.readValue(Type.class.getClassLoader());
        lat = in.readDouble();
        lng = in.readDouble();
        if (in.readByte() == 1) {
            tasks = new ArrayList<ScheduleTask>();
            in.readList(tasks, ScheduleTask.class.getClassLoader());
        } else {
            tasks = null;
        }
        expanded = in.readByte() != 0x00;
        isRemoteCheckIn = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(id);
        dest.writeLong(time != null ? time.getTime() : -1);
        dest.writeString(repName);
        dest.writeString(placeId);
        dest.writeString(placeName);
        dest.writeString(placeAddress);
        dest.writeString(placeNote);
        dest.writeString(scheduleNote);
        dest.writeInt(duration);
        dest.writeByte((byte) (isDueDate ? 1 : 0));
        dest.writeLong(dueDate != null ? dueDate.getTime() : -1);
        dest.writeValue(status);
        dest.writeValue(type);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        // A flag byte comes before the list: 0 for null, or 1 followed by the list contents.
        if (tasks == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each ScheduleTask element; because ScheduleTask is Serializable,
            // its elements can go into the Parcel.
            dest.writeList(tasks);
        }
        dest.writeByte((byte) (expanded ? 0x01 : 0x00));
        dest.writeByte((byte) (isRemoteCheckIn ? 0x01 : 0x00));
    }

    public enum Type {
        ONE_TIME,
        RECURRING,
        DUE_DATE,
        UNPLANNED,
        TIMELINE,
        DUE_DATE_HEADER
    }

    @Override
    public int compareTo(ScheduleItem another) {
        // Delegates to DateTimeUtil.compareTimeOnly on the two time values, the same call that
        // MonthlyViewComparator makes once both times are set.
        return DateTimeUtil.compareTimeOnly(this.time, another.time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Puts items with a nonzero latitude before items whose lat is 0, and treats items within each
     * group as equal. With a stable sort such as Collections.sort, lats 0, 45.1, 0, 12.3 become
     * 45.1, 12.3, 0, 0, and each group keeps its input order.
     */
    public static class ScheduleItemRoutingComparator implements Comparator<ScheduleItem> {

        @Override
        public int compare(ScheduleItem lhs, ScheduleItem rhs) {
            if (lhs.lat == 0 && rhs.lat != 0) {
                return 1;
            } else if (lhs.lat != 0 && rhs.lat == 0) {
                return -1;
            } else
                return 0;
        }
    }

    /**
     * Uses Date.compareTo on the full instant, not the time of day. Together, the first two
     * branches order by time whenever both items have one and at least one is same-day. For
     * example, 10:00 same-day against 09:00 not same-day returns a positive value.
     */
    public static class ProjectScheduleVisitsComparator implements Comparator<ScheduleItem> {

        @Override
        public int compare(ScheduleItem lhs, ScheduleItem rhs) {
            // Both visits have a time and are on the same day
            if (lhs.time != null && rhs.time != null && lhs.isSameDay && rhs.isSameDay) {
                return lhs.time.compareTo(rhs.time);
            }
            // Both visits have a time and either one is on the same day
            else if (lhs.time != null && rhs.time != null && (lhs.isSameDay || rhs.isSameDay)) {
                return lhs.time.compareTo(rhs.time);
            }
            // Otherwise compare by end date when both have one
            else if (lhs.dateEnd != null & rhs.dateEnd != null) {
                return lhs.dateEnd.compareTo(rhs.dateEnd);
            } else {
                return 0;
            }
        }
    }

    /**
     * All-day items, which have a null time, come first, then timed items by time of day. Two
     * all-day items are ordered by createdDateTimeUTC, which must then be non-null on both, and
     * then by placeName in lower case, with null taken as an empty string. For example, null
     * against Alpha compares an empty string with alpha, so the unnamed item sorts first.
     */
    public static class MonthlyViewComparator implements Comparator<ScheduleItem> {

        @Override
        public int compare(ScheduleItem lhs, ScheduleItem rhs) {

            if (lhs.time == null && rhs.time != null) {
                return -1;
            } else if (lhs.time != null && rhs.time == null) {
                return 1;
            } else if (lhs.time != null && rhs.time != null) {
                return DateTimeUtil.compareTimeOnly(lhs.time, rhs.time);
            } else {
                int res = lhs.createdDateTimeUTC.compareTo(rhs.createdDateTimeUTC);

                if (res != 0) {
                    return res;
                } else {
                    String ln = "";
                    String rn = "";

                    if (lhs.placeName != null) {
                        ln = lhs.placeName;
                    }

                    if (rhs.placeName != null) {
                        rn = rhs.placeName;
                    }

                    return ln.toLowerCase().compareTo(rn.toLowerCase());
                }
            }
        }
    }
}
