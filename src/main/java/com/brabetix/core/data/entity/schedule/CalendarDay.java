/*
 * Collects one day's schedule entries and visits into separate buckets, then turns them into
 * ScheduleItem rows for display. Callers fill the buckets through the add methods, and
 * toScheduleItems converts entries with createScheduleItem. It sets each status with checkStatus,
 * which matches visits to entries by schedule id on this day, then sorts the rows and can insert a
 * timeline marker. Statuses and durations are computed against the current clock on every call, so
 * the same day can give different results later.
 */
package com.brabetix.core.data.entity.schedule;

import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.project.ProjectStatus;
import com.brabetix.core.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarDay {
    public final Date date;
    public int intDate;
    /**
     * Each bucket stays null until its first add, which is why every reader checks for null before
     * iterating.
     */
    private ArrayList<ScheduleEntry> timedSchedule;
    private ArrayList<ScheduleEntry> anyTimeSchedule;
    private ArrayList<ScheduleEntry> dueDateSchedule;
    /**
     * Entries here appear in the output only when deletedScheduledVisits holds a visit with the
     * same schedule id.
     */
    private ArrayList<ScheduleEntry> deletedDoneSchedule;
    private ArrayList<Obilazak> unscheduledVisits;
    /**
     * Visits here are matched to items by scheduleId and by start day in checkStatus and
     * checkIsVirtual.
     */
    private ArrayList<Obilazak> scheduledVisits;
    private ArrayList<Obilazak> deletedScheduledVisits;

    /**
     * When true, toScheduleItems never adds the timeline marker.
     */
    private final boolean placeSchedule;

    /**
     * Returns the live bucket itself, which is null if nothing was added.
     */
    public ArrayList<ScheduleEntry> getTimedScheduleEntries() {
        return timedSchedule;
    }

    /**
     * Builds fresh items each call: pending any-time entries first, then missed ones; any-time
     * entries with a matching visit (PLANNED) are left out.
     */
    public List<ScheduleItem> getAnyTimeScheduleEntries() {
        List<ScheduleItem> anyTimeItems = new ArrayList<>();
        addPendingAnyTimeSchedules(anyTimeItems);
        addMissedAnyTimeSchedules(anyTimeItems);

        return anyTimeItems;
    }

    /**
     * Never returns null; order is timed, any-time, then due-date entries, and deleted entries are
     * not included.
     */
    public ArrayList<ScheduleEntry> getAllScheduleEntries() {
        ArrayList<ScheduleEntry> allEntries = new ArrayList<>();
        if (timedSchedule != null) {
            allEntries.addAll(timedSchedule);
        }
        if (anyTimeSchedule != null) {
            allEntries.addAll(anyTimeSchedule);
        }
        if (dueDateSchedule != null) {
            allEntries.addAll(dueDateSchedule);
        }
        return allEntries;
    }

    /**
     * Only timed and any-time entries count; due-date entries and unscheduled visits do not.
     */
    public boolean hasScheduledVisits() {
        return (timedSchedule != null && timedSchedule.size() > 0) || (anyTimeSchedule != null && anyTimeSchedule.size() > 0);
    }

    /**
     * Deleted entries and scheduled visits are not considered, so a day holding only those counts
     * as empty.
     */
    public boolean isEmpty() {
        return !hasScheduledVisits() && (dueDateSchedule == null || dueDateSchedule.isEmpty()) && (unscheduledVisits == null || unscheduledVisits.isEmpty());
    }

    public CalendarDay(Date date, boolean placeSchedule) {
        this.date = date;
        this.placeSchedule = placeSchedule;
    }

    public void addAnyTimeScheduleEntries(ScheduleEntry entry) {
        if (anyTimeSchedule == null) {
            anyTimeSchedule = new ArrayList<>();
        }

        anyTimeSchedule.add(entry);
    }

    public void addTimedScheduleEntry(ScheduleEntry entry) {
        if (timedSchedule == null) {
            timedSchedule = new ArrayList<>();
        }

        timedSchedule.add(entry);
    }

    public void addDueDateScheduleEntry(ScheduleEntry entry) {
        if (dueDateSchedule == null) {
            dueDateSchedule = new ArrayList<>();
        }

        dueDateSchedule.add(entry);
    }

    public void addDeletedScheduleEntry(ScheduleEntry entry) {
        if (deletedDoneSchedule == null) {
            deletedDoneSchedule = new ArrayList<>();
        }

        deletedDoneSchedule.add(entry);
    }

    public void addUnscheduledVisit(Obilazak obilazak) {
        if (unscheduledVisits == null) {
            unscheduledVisits = new ArrayList<>();
        }

        unscheduledVisits.add(obilazak);
    }

    public void addScheduledVisit(Obilazak obilazak) {
        if (scheduledVisits == null) {
            scheduledVisits = new ArrayList<>();
        }

        scheduledVisits.add(obilazak);
    }

    public void addDeletedScheduleVisit(Obilazak obilazak) {
        if (deletedScheduledVisits == null) {
            deletedScheduledVisits = new ArrayList<>();
        }

        deletedScheduledVisits.add(obilazak);
    }

    /**
     * Assembles the day's rows. Timed and planned any-time items come first, then unscheduled and
     * deleted visits. The body is sorted naturally unless sortByProject is set. The due-date,
     * pending and missed sections are appended after that sort, and when sortByProject is set the
     * project comparator reorders everything at the very end. addTimeline controls both the
     * timeline marker and the due-date header.
     */
    public List<ScheduleItem> toScheduleItems(boolean getDueDateSchedules, boolean getAllPendingAnyTimeSchedules, boolean addTimeline, boolean sortByProject, boolean getMissedAnyTimeSchedules)
    {
        List<ScheduleItem> scheduleItems = new ArrayList<>();

        Date today = new Date();
        addTimedSchedules(scheduleItems);
        addDoneAnyTimeSchedules(scheduleItems);

        // The scan covers only the timed and planned any-time items added so far; unscheduled
        // visits are appended afterwards.
        boolean hasInProgressItem = false;
        for (ScheduleItem item : scheduleItems) {
            if (item.status == ScheduleStatus.IN_PROGRESS) {
                hasInProgressItem = true;
                break;
            }
        }

        addUnscheduledVisits(scheduleItems);
        addDeletedScheduleVisits(scheduleItems);

        // The marker is appended only for a non-place schedule, when requested, with nothing found
        // in progress, with at least one row, and when this day is today; the sort that follows
        // decides where it lands.
        if (!placeSchedule && addTimeline && !hasInProgressItem && scheduleItems.size() > 0 && DateTimeUtil.isSameDay(date, today)) {
            scheduleItems.add(getTimelineItem());
        }

        if(!sortByProject) {
            Collections.sort(scheduleItems);
        }
        // Places the marker just before the first IN_PROGRESS row in sorted order, so [A, B(in
        // progress), C] becomes [A, timeline, B, C].
        if (!placeSchedule && hasInProgressItem && addTimeline) {
            int i;
            // add timeline in right position
            for (i = 0; i < scheduleItems.size(); i++) {
                ScheduleItem item = scheduleItems.get(i);
                if (item.status == ScheduleStatus.IN_PROGRESS) {
                    scheduleItems.add(i, getTimelineItem());
                    break;
                }
            }
        }

        // Sections added from here on come after the sort, so without sortByProject they stay at
        // the end in bucket order.
        if (getDueDateSchedules) {
            addDueDateSchedules(scheduleItems, addTimeline);
        }

        if (getAllPendingAnyTimeSchedules) {
            addPendingAnyTimeSchedules(scheduleItems);
        }

        if (getMissedAnyTimeSchedules) {
            addMissedAnyTimeSchedules(scheduleItems);
        }

        if (sortByProject) {
            Collections.sort(scheduleItems, new ScheduleItem.ProjectScheduleVisitsComparator());
        }

        return scheduleItems;
    }

    /**
     * Realized due-date entries are forced to PLANNED without any visit lookup; every other timed
     * entry gets its status from checkStatus and its remote flag from checkIsVirtual.
     */
    private void addTimedSchedules(List<ScheduleItem> scheduleItems) {
        if (timedSchedule == null) {
            return;
        }

        for (ScheduleEntry timedEntry : timedSchedule) {
            ScheduleItem item = createScheduleItem(timedEntry);
            if (timedEntry.isDueDate()) {
                if (timedEntry.isRealized()) {
                    item.status = ScheduleStatus.PLANNED;
                } else {
                    checkStatus(item);
                    checkIsVirtual(item);
                }
            } else {
                checkStatus(item);
                checkIsVirtual(item);
            }
            scheduleItems.add(item);
        }
    }

    /**
     * Keeps only entries that checkStatus marks PLANNED, meaning a scheduled visit matched on this
     * day; pending and missed ones are left to the other two methods.
     */
    private void addDoneAnyTimeSchedules(List<ScheduleItem> scheduleItems) {
        if (anyTimeSchedule == null) {
            return;
        }

        for (ScheduleEntry timedEntry : anyTimeSchedule) {
            ScheduleItem item = createScheduleItem(timedEntry);
            checkStatus(item);

            if(item.status == ScheduleStatus.PLANNED) {
                checkIsVirtual(item);
                scheduleItems.add(item);
            }
        }
    }

    /**
     * Remote check-in is not looked up here, so pending items keep the flag copied from the entry.
     */
    private void addPendingAnyTimeSchedules(List<ScheduleItem> scheduleItems) {
        if (anyTimeSchedule == null) {
            return;
        }

        for (ScheduleEntry timedEntry : anyTimeSchedule) {
            ScheduleItem item = createScheduleItem(timedEntry);
            checkStatus(item);

            if(item.status == ScheduleStatus.PENDING) {
                scheduleItems.add(item);
            }
        }
    }

    /**
     * As with pending items, missed items keep the entry's remote flag because checkIsVirtual is
     * not called.
     */
    private void addMissedAnyTimeSchedules(List<ScheduleItem> scheduleItems) {
        if (anyTimeSchedule == null) {
            return;
        }

        for (ScheduleEntry timedEntry : anyTimeSchedule) {
            ScheduleItem item = createScheduleItem(timedEntry);
            checkStatus(item);

            if(item.status == ScheduleStatus.MISSED) {
                scheduleItems.add(item);
            }
        }
    }

    /**
     * Each ad-hoc visit becomes an UNPLANNED row; coordinates keep their defaults when the visit
     * has no start GPS point.
     */
    private void addUnscheduledVisits(List<ScheduleItem> scheduleItems) {
        if (unscheduledVisits == null) {
            return;
        }

        for (Obilazak visit : unscheduledVisits) {
            ScheduleItem item = new ScheduleItem();
            item.id = visit.id;
            item.placeId = visit.lokacijaId;
            item.time = visit.datumVrijemePoc;
            item.placeAddress = visit.lokacijaAdresa;
            item.placeName = visit.lokacijaNaziv;
            item.type = ScheduleItem.Type.UNPLANNED;
            item.isRemoteCheckIn = visit.visitIsVirtual;

            if (visit.gpsPoc != null) {
                item.lat = visit.gpsPoc.latitude;
                item.lng = visit.gpsPoc.longitude;
            }

            // No end time means the visit is still running: it is marked IN_PROGRESS and its
            // duration is measured up to now, cast to int.
            if (visit.datumVrijemeKraj == null) {
                item.status = ScheduleStatus.IN_PROGRESS;
                item.duration = (int) DateTimeUtil.minutesBetween(visit.datumVrijemePoc, new Date());
            } else {
                item.duration = (int) DateTimeUtil.minutesBetween(visit.datumVrijemePoc, visit.datumVrijemeKraj);
                item.status = ScheduleStatus.UNPLANNED;
            }

            scheduleItems.add(item);
        }
    }

    /**
     * A deleted entry is shown only when deletedScheduledVisits holds a visit with its id; it is
     * then shown as PLANNED with that visit's start, duration and remote flag. Unmatched entries
     * are dropped, and none are added while that list is null.
     */
    private void addDeletedScheduleVisits(List<ScheduleItem> scheduleItems) {
        if (deletedDoneSchedule == null) {
            return;
        }

        for (ScheduleEntry timedEntry : deletedDoneSchedule) {
            ScheduleItem item = createScheduleItem(timedEntry);

            if(deletedScheduledVisits != null) {
                Obilazak plannedVisit = deletedScheduledVisits.stream()
                        .filter(v -> v.scheduleId.equals(timedEntry.id))
                        .findFirst()
                        .orElse(null);
                if(plannedVisit != null) {
                    item.time = plannedVisit.datumVrijemePoc;
                    item.status = ScheduleStatus.PLANNED;
                    item.duration = (int) DateTimeUtil.minutesBetween(plannedVisit.datumVrijemePoc, plannedVisit.datumVrijemeKraj);
                    item.isRemoteCheckIn = plannedVisit.visitIsVirtual;
                    scheduleItems.add(item);
                }
            }
        }
    }

    /**
     * The header is added whenever the bucket exists and addHeader is set, even if every entry is
     * then skipped as realized.
     */
    private void addDueDateSchedules(List<ScheduleItem> scheduleItems, boolean addHeader) {
        if (dueDateSchedule == null) {
            return;
        }

        if (addHeader) {
            ScheduleItem header = new ScheduleItem();
            header.id = "header";
            header.type = ScheduleItem.Type.DUE_DATE_HEADER;
            scheduleItems.add(header);
        }

        for (ScheduleEntry dueDateEntry : dueDateSchedule) {
            // Realized entries are skipped; the rest are forced to PENDING with type DUE_DATE and
            // dueDate set to the entry's end date.
            if (dueDateEntry.isRealized()) {
                continue;
            }

            ScheduleItem item = createScheduleItem(dueDateEntry);

            item.isDueDate = true;
            item.dueDate = dueDateEntry.getDateEnd();
            item.status = ScheduleStatus.PENDING;
            item.type = ScheduleItem.Type.DUE_DATE;

            scheduleItems.add(item);
        }
    }

    /**
     * Copies visitIsVirtual from the first scheduled visit on this day with the item's id; with no
     * match, the flag copied from the entry is kept.
     */
    private void checkIsVirtual(ScheduleItem item) {
        if (scheduledVisits == null) {
            return;
        }
        for (Obilazak visit : scheduledVisits) {
            if (DateTimeUtil.isSameDay(date, visit.datumVrijemePoc) && visit.scheduleId.equals(item.id)) {
                item.isRemoteCheckIn = visit.visitIsVirtual;
                break;
            }
        }
    }

    /**
     * A scheduled visit on this day with the item's id wins: the item becomes PLANNED with that
     * visit's start and duration. Otherwise the item is MISSED when its end date or this day is
     * yesterday or earlier, or when either is today, the item has a time and isScheduleMissed
     * returns a positive value. Anything else is PENDING. For example, with no visit, an item on
     * yesterday's CalendarDay is MISSED, while one for tomorrow with no end date is PENDING.
     */
    public void checkStatus(ScheduleItem scheduleItem) {
        if (scheduledVisits != null) {
            boolean foundScheduledVisit = false;
            for (Obilazak visit : scheduledVisits) {
                if (DateTimeUtil.isSameDay(date, visit.datumVrijemePoc) && visit.scheduleId.equals(scheduleItem.id)) {
                    scheduleItem.time = visit.datumVrijemePoc;
                    scheduleItem.status = ScheduleStatus.PLANNED;
                    scheduleItem.duration = (int) DateTimeUtil.minutesBetween(visit.datumVrijemePoc, visit.datumVrijemeKraj);
                    foundScheduledVisit = true;
                    break;
                }
            }

            if (foundScheduledVisit) {
                return;
            }
        }

        // The clock is read on each call, so one item can move from PENDING to MISSED between
        // calls.
        Date today = new Date();
        boolean isVisitMissed = (scheduleItem.dateEnd != null &&
                (DateTimeUtil.isYesterdayOrBefore(scheduleItem.dateEnd, today) ||
                        (scheduleItem.time != null && DateTimeUtil.isSameDay(today, scheduleItem.dateEnd) && DateTimeUtil.isScheduleMissed(today, scheduleItem) > 0)))
                || (date != null && (DateTimeUtil.isYesterdayOrBefore(date, today) || (scheduleItem.time != null && DateTimeUtil.isSameDay(today, date) && DateTimeUtil.isScheduleMissed(today, scheduleItem) > 0)));

        if (isVisitMissed) {
            scheduleItem.status = ScheduleStatus.MISSED;
        } else {
            scheduleItem.status = ScheduleStatus.PENDING;
        }
    }

    /**
     * Copies the entry onto a new row but sets no status; callers choose the status afterwards.
     * Recurring entries get type RECURRING and all others ONE_TIME.
     */
    public ScheduleItem createScheduleItem(ScheduleEntry timedEntry) {
        ScheduleItem item = new ScheduleItem();
        item.id = timedEntry.id;
        item.time = timedEntry.getTime();
        item.dateEnd = timedEntry.getDateEnd();
        item.repName = timedEntry.getMobileUserName();
        item.placeId = timedEntry.getLocationId();
        item.placeName = timedEntry.getLocationName();
        item.placeAddress = timedEntry.getLocationAddress();
        item.placeNote = timedEntry.getLocationComment();
        item.scheduleNote = timedEntry.getNote();
        item.duration = timedEntry.getDuration();
        // Coordinates arrive as strings; null gives 0, and a non-numeric string makes
        // Double.parseDouble throw NumberFormatException.
        item.lat = timedEntry.getLatitude() != null ? Double.parseDouble(timedEntry.getLatitude()) : 0;
        item.lng = timedEntry.getLongitude() != null ? Double.parseDouble(timedEntry.getLongitude()) : 0;
        item.tasks = timedEntry.getTasks();
        if (timedEntry.isRecurring()) {
            item.type = ScheduleItem.Type.RECURRING;
        } else {
            item.type = ScheduleItem.Type.ONE_TIME;
        }
        item.projectId = timedEntry.getProjectId();
        item.projectVisitId = timedEntry.getProjectVisitId();
        item.materialsRequired = timedEntry.isMaterialsRequired();
        item.priority = timedEntry.getPriority();
        item.brandName = timedEntry.getBrandName();
        item.projectName = timedEntry.getProjectName();
        // Compares the entry's end date with this calendar day.
        item.isSameDay = DateTimeUtil.isSameDay(item.dateEnd, date);
        item.projectStartDate = timedEntry.getProjectStartDate();
        item.projectEndDate = timedEntry.getProjectEndDate();
        item.createdDateTimeUTC = timedEntry.getCreatedDateTimeUTC();
        item.isRemoteCheckIn = timedEntry.isRemoteCheckIn;
        // Only set when both project dates exist. A start in the future gives UPCOMING. A start
        // before the end with the end still ahead gives IN_PROGRESS, for example last week to next
        // week. Anything else, such as a start equal to a past end, gives COMPLETED.
        if(item.projectStartDate != null && item.projectEndDate != null) {
            if (item.projectStartDate.after(new Date())) {
                item.projectStarted = ProjectStatus.UPCOMING;
            } else if (item.projectStartDate.before(item.projectEndDate) && item.projectEndDate.after(new Date())) {
                item.projectStarted = ProjectStatus.IN_PROGRESS;
            } else {
                item.projectStarted = ProjectStatus.COMPLETED;
            }
        }
        item.calendarDayDate = date;
        return item;
    }

    /**
     * Builds the marker row with the fixed id "timeline", stamped with the current time and no
     * status assigned.
     */
    private ScheduleItem getTimelineItem() {
        ScheduleItem timelineItem = new ScheduleItem();
        timelineItem.id = "timeline";
        timelineItem.type = ScheduleItem.Type.TIMELINE;
        timelineItem.time = new Date();
        return timelineItem;
    }
}
