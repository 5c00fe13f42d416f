/*
 * Builds per-day calendar views for one location or for all of the user's locations by merging
 * schedule entries, their exceptions and recorded visits. getCalendarDays first calls
 * extendManagedRange, which loads only the part of the requested range not yet cached and widens
 * minDate..maxDate. The cached sets scheduleEntries, visits and deletedScheduleEntries grow across
 * calls until resetManager zeroes the range. Days are then filled in two passes: schedule entries
 * by due-date or recurrence rules, then leftover visits sorted into scheduled, deleted-schedule
 * and unscheduled groups. Server history is requested only when the range is extended, the network
 * is up and the manager was built with getVisitsFromServer.
 */
package com.brabetix.core.data.local;

import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.schedule.CalendarDay;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class CalendarManager {

    /**
     * True when no location id was given; every query branch then uses the user-wide variant, and
     * each CalendarDay is built with its flag false.
     */
    private final boolean allLocations;
    /**
     * Gates only the server history read in getVisitsForPeriod; local visits are read in every
     * case.
     */
    private final boolean visitsNeeded;
    private String locationId;

    /**
     * Cached range bounds in the int date form used by DateTimeUtil; both zero means nothing is
     * cached, and extendManagedRange treats that as an initial fetch.
     */
    private int maxDate = 0;
    private int minDate = 0;

    private final SpDbHelper dbHandler;
    /**
     * All entries loaded for minDate..maxDate; entries are changed in place, gaining exceptions,
     * and due-date entries get time, duration and remote flag copied from their visit.
     */
    private HashSet<ScheduleEntry> scheduleEntries;
    /**
     * Visits read for the cached range; never pruned here, because getCalendarDays removes placed
     * visits from a copy.
     */
    private HashSet<Obilazak> visits;
    /**
     * Entries whose ids are referenced by cached visits but absent from scheduleEntries, fetched
     * by id so those visits can still be shown with their entry.
     */
    private HashSet<ScheduleEntry> deletedScheduleEntries = new HashSet<>();

    public CalendarManager(String locationId, boolean getVisitsFromServer) {

        dbHandler = DbHandler.getDbHandler();
        this.locationId = locationId;
        // A null or empty id selects the all-locations mode.
        allLocations = StringHelper.isNullOrEmpty(locationId);
        visitsNeeded = getVisitsFromServer;
    }

    public CalendarManager(boolean getVisitsFromServer) {

        dbHandler = DbHandler.getDbHandler();
        // locationId stays null here; every query branch checks allLocations rather than
        // locationId.
        allLocations = true;
        visitsNeeded = getVisitsFromServer;
    }

    /**
     * Returns one CalendarDay per day from dateFrom to dateTo inclusive. Visits placed on a day
     * are removed from a per-call copy of the cached set, so each visit lands on at most one day.
     */
    public ArrayList<CalendarDay> getCalendarDays(int dateFrom, int dateTo) {

        if (!allLocations) {
            Timber.d("getCalendarDays for location: %s", locationId);
        } else {
            Timber.d("getCalendarDays for user");
        }
        Timber.d("from: " + dateFrom + "\nto: " + dateTo);

        // Must run before the copy below, since it may add visits and entries for the newly
        // covered dates.
        extendManagedRange(dateFrom, dateTo);
        // Works on a copy so removals during placement don't shrink the cached set seen by later
        // calls.
        HashSet<Obilazak> pendingVisits = new HashSet<>(visits);

        Calendar calFrom = Calendar.getInstance();
        Calendar calTo = Calendar.getInstance();

        calFrom.setTime(DateTimeUtil.getDate(dateFrom));
        calTo.setTime(DateTimeUtil.getDate(dateTo));

        // Rounded rather than truncated so an hour gained or lost to a daylight-saving shift still
        // counts as a whole day; dates two days apart give 2, and daysDifference becomes 3 because
        // both ends are included.
        long daysBetween = Math.round((calTo.getTimeInMillis() - calFrom.getTimeInMillis())/(1000.0 * 60 * 60 * 24));

        int daysDifference = (int)daysBetween+1;

        Calendar calTemp = (Calendar)calFrom.clone();
        ArrayList<CalendarDay> calendarDays = new ArrayList<>();

        for(int i=0; i<daysDifference; i++) {
            // Index i always holds dateFrom plus i days; the one-off and weekly cases below rely
            // on this to turn day distances into list indices.
            CalendarDay calendarDay = new CalendarDay(calTemp.getTime(), !allLocations);
            calendarDay.intDate = DateTimeUtil.getDate(calTemp.getTime());

            calendarDays.add(calendarDay);
            calTemp.add(Calendar.DATE, 1);
        }


        // Today at 00:00, so unrealized due entries are shown from today onward and never on past
        // days.
        Calendar midnightCal = Calendar.getInstance();
        midnightCal.set(Calendar.HOUR_OF_DAY, 0);
        midnightCal.set(Calendar.MINUTE, 0);
        midnightCal.set(Calendar.SECOND, 0);
        midnightCal.set(Calendar.MILLISECOND, 0);

        Calendar beginningCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        Calendar tempCal = Calendar.getInstance();
        Calendar tempDayCal = Calendar.getInstance();

        for (ScheduleEntry scheduleEntry : scheduleEntries) {

            // The flag records whether the entry has an end date; endCal then holds that date for
            // the same-day checks below.
            boolean repeatStopFlag = false;

            if (scheduleEntry.getDateEnd() != null) {
                repeatStopFlag = true;
                endCal.setTime(scheduleEntry.getDateEnd());
            }

            if (scheduleEntry.isDueDate()) {
                for (CalendarDay calendarDay : calendarDays) {
                    if (!scheduleEntry.isRealized()) {

                        //not realized yet: show as due on every day from today until the end date
                        if ((scheduleEntry.getDateEnd().after(calendarDay.date))
                                && !calendarDay.date.before(midnightCal.getTime())) {

                                calendarDay.addDueDateScheduleEntry(scheduleEntry);

                        } else if (repeatStopFlag && DateTimeUtil.isSameDay(calendarDay.date, endCal, tempCal)) {
                            //otherwise show it on the end date itself
                            calendarDay.addAnyTimeScheduleEntries(scheduleEntry);
                        }

                    } else {
                        // Realized due entry: it is placed only on a day that has a pending visit
                        // carrying its id, taking that visit's start time, duration in minutes and
                        // virtual flag.
                        tempDayCal.setTime(calendarDay.date);

                        for (Iterator<Obilazak> it = pendingVisits.iterator(); it.hasNext(); ) {
                            Obilazak obilazak = it.next();

                            if (!StringHelper.isNullOrEmpty(obilazak.scheduleId)
                                    && DateTimeUtil.isSameDay(obilazak.datumVrijemePoc, tempDayCal, tempCal)) {

                                if (obilazak.scheduleId.equals(scheduleEntry.id)) {
                                    //found the visit realizing this due scheduleEntry

                                    scheduleEntry.setTime(obilazak.datumVrijemePoc);
                                    scheduleEntry.setDuration((int)DateTimeUtil.minutesBetween(obilazak.datumVrijemePoc, obilazak.datumVrijemeKraj));
                                    scheduleEntry.isRemoteCheckIn = obilazak.visitIsVirtual;

                                    calendarDay.addTimedScheduleEntry(scheduleEntry);

                                    //remove visit so it won't get added to unscheduled visits section as well
                                    it.remove();

                                }
                            }
                        }
                    }
                }

            } else {

                // Non-due entries are placed by recurrence period; a period not listed in this
                // switch adds nothing.
                switch (scheduleEntry.getRecurringPeriod()) {
                    case none:

                        // A one-off entry is placed only if its begin date is inside the request
                        // and its end, when set, is not before its begin.
                        if ((scheduleEntry.getIntDateBegin() >= dateFrom && scheduleEntry.getIntDateBegin() <= dateTo)
                                && (scheduleEntry.getIntDateEnd() == 0 || (scheduleEntry.getIntDateEnd() != 0 && scheduleEntry.getIntDateBegin() <= scheduleEntry.getIntDateEnd()))
                                && !scheduleEntry.isDueDate()) {
                            DateTimeUtil.getDateTimeCalendarManager(beginningCal, scheduleEntry.getIntDateBegin());
                            // The index is the rounded day distance from dateFrom; a begin date
                            // two days after dateFrom goes to calendarDays index 2.
                            int index = (int) Math.round(((beginningCal.getTimeInMillis() - calFrom.getTimeInMillis()) / (1000.0 * 60 * 60 * 24)));

                            if (scheduleEntry.isAllDay()) {
                                calendarDays.get(index).addAnyTimeScheduleEntries(scheduleEntry);
                            } else {
                                calendarDays.get(index).addTimedScheduleEntry(scheduleEntry);
                            }
                        }

                        break;

                    case week:

                        // This continue moves on to the next schedule entry, not just out of the
                        // switch.
                        if (scheduleEntry.getIntDateBegin() > dateTo)
                            continue;

                        // Step in days; an interval of 0 is treated as weekly.
                        int interval = scheduleEntry.getRecurringInterval()*7;
                        if (interval == 0) {
                            interval = 7;
                        }

                        DateTimeUtil.getDateTimeCalendarManager(beginningCal, scheduleEntry.getIntDateBegin());
                        long absoluteDistance = Math.round(((calTo.getTimeInMillis() - beginningCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24)));
                        int distance = (int)absoluteDistance;
                        //last day in range on the entry's cycle, then step back by the interval
                        int definer = (int)daysBetween - distance%interval;

                        // Walks backward from definer in interval steps and stops below index 0.
                        // Example: 14 requested days (daysBetween 13), an entry beginning 10 days
                        // before dateTo, interval 7: distance 10, 10 % 7 = 3, definer 10, so
                        // indices 10 and 3 are tried, and index 3 is the begin date itself.
                        for (int i = definer; i >=0; i=i-interval) {
                            boolean skipDay = false;

                            // Each candidate day must lie between begin and end, where an end of 0
                            // means open-ended, and must not match an exception date.
                            if (!(scheduleEntry.getIntDateBegin() <= calendarDays.get(i).intDate
                                    && (scheduleEntry.getIntDateEnd() == 0 || scheduleEntry.getIntDateEnd() >= calendarDays.get(i).intDate))) {
                                skipDay = true;
                            } else {

                                if (scheduleEntry.getExceptions() != null) {
                                    for (ScheduleException exception : scheduleEntry.getExceptions()) {

                                        if (calendarDays.get(i).intDate == exception.getIntDate()) {
                                            skipDay = true;

                                            break;
                                        }
                                    }
                                }
                            }

                            if (!skipDay) {
                                if (scheduleEntry.isAllDay()) {
                                    calendarDays.get(i).addAnyTimeScheduleEntries(scheduleEntry);
                                } else {
                                    calendarDays.get(i).addTimedScheduleEntry(scheduleEntry);
                                }
                            }
                        }
                        break;

                    case multipleDaysInWeek:

                        List<Integer> days = scheduleEntry.getRecurringMultiWeekData();

                        DateFormatSymbols symbols = new DateFormatSymbols(LocaleHelper.INSTANCE.getSystemLocale());
                        String[] sdow = symbols.getWeekdays();

                        // Interval in days, with 0 falling back to weekly as in the week case.
                        int weekInterval = 7*scheduleEntry.getRecurringInterval();
                        if (weekInterval == 0) {
                            weekInterval = 7;
                        }

                        Calendar beginningTemp = Calendar.getInstance();
                        beginningTemp.setTime(scheduleEntry.getDateBegin());
                        int startDayOfWeek = beginningTemp.get(Calendar.DAY_OF_WEEK);

                        // Unlike the week case, every day in the range is tested against each
                        // listed weekday.
                        for (int i = 0; i < daysDifference; i++) {
                            boolean skipDay = false;

                            if ((scheduleEntry.getIntDateBegin() <= calendarDays.get(i).intDate
                                    && (scheduleEntry.getIntDateEnd() == 0 || scheduleEntry.getIntDateEnd() >= calendarDays.get(i).intDate))) {

                                boolean isDay = false;

                                // An empty day list leaves skipDay false, so every day in the
                                // begin/end window is shown unless it has an exception.
                                if (days.size() > 0) {

                                    for (int dayNumber : days) {

                                        DateTimeUtil.getDateTimeCalendarManager(beginningCal, scheduleEntry.getIntDateBegin());
                                        // Anchor for a listed day: begin plus (dayNumber -
                                        // startDayOfWeek + 1) days; with begin on DAY_OF_WEEK 3
                                        // and dayNumber 2 the anchor is the begin date itself.
                                        beginningCal.add(Calendar.DATE, dayNumber - startDayOfWeek + 1);


                                        long dis = DateTimeUtil.daysBetweenIgnoringTimeZone(beginningCal.getTime(), calendarDays.get(i).date);

                                        // A day matches when its distance from an anchor is a
                                        // whole number of intervals; an anchor after the day gives
                                        // a negative distance, whose remainder is still 0 on exact
                                        // multiples.
                                        if (dis%weekInterval == 0) {
                                            isDay = true;
                                            break;
                                        }
                                    }

                                    if (!isDay) {
                                        skipDay = true;
                                    }
                                }

                            } else {
                                skipDay = true;
                            }


                            if (scheduleEntry.getExceptions() != null) {
                                for (ScheduleException exception : scheduleEntry.getExceptions()) {

                                    if (calendarDays.get(i).intDate == exception.getIntDate()) {
                                        skipDay = true;

                                        break;
                                    }
                                }
                            }

                            if (!skipDay) {
                                if (scheduleEntry.isAllDay()) {
                                    calendarDays.get(i).addAnyTimeScheduleEntries(scheduleEntry);
                                } else {
                                    calendarDays.get(i).addTimedScheduleEntry(scheduleEntry);
                                }
                            }
                        }
                        break;

                }
            }
        }

        // Second pass places the visits still pending; visits that realized due entries were
        // already removed above.
        Calendar cal = Calendar.getInstance();

        for (CalendarDay calendarDay : calendarDays) {
            cal.setTime(calendarDay.date);

            for (Iterator<Obilazak> it = pendingVisits.iterator(); it.hasNext(); ) {
                Obilazak obilazak = it.next();
                // Each remaining visit goes to the day matching its start date and is then
                // removed, so it lands in at most one group; visits dated outside the range are
                // left only in the cached set.
                if (DateTimeUtil.isSameDay(obilazak.datumVrijemePoc, cal, tempCal)) {

                    if (StringHelper.isNullOrEmpty(obilazak.scheduleId)) {
                        //unscheduled visit
                        calendarDay.addUnscheduledVisit(obilazak);

                    } else {
                        //scheduled visit

                        boolean visitExists = calendarDay.getAllScheduleEntries().stream().anyMatch(s -> s.id.equals(obilazak.scheduleId));
                        // The visit counts as scheduled only if its entry was actually placed on
                        // this day; otherwise it is checked against the deleted entries, then
                        // falls back to unscheduled.
                        if(visitExists) {
                            calendarDay.addScheduledVisit(obilazak);
                        } else {
                            ScheduleEntry deletedEntry = deletedScheduleEntries.stream().filter(s -> s.id.equals(obilazak.scheduleId)).findFirst().orElse(null);
                            if(deletedEntry != null) {
                                calendarDay.addDeletedScheduleVisit(obilazak);
                                calendarDay.addDeletedScheduleEntry(deletedEntry);
                            } else {
                                calendarDay.addUnscheduledVisit(obilazak);
                            }
                        }
                    }

                    //remove visit so it won't get added to wrong section on the next for loop
                    it.remove();
                }
            }
        }

        return calendarDays;
    }

    /**
     * Loads only what the cache lacks and widens minDate..maxDate to cover the request; a request
     * already inside the cached range changes nothing.
     */
    private void extendManagedRange(int dateFrom, int dateTo) {
        // Both bounds are zero on the first call and after resetManager.
        boolean isInitialFetch = maxDate == 0 && minDate == 0;
        boolean extendTo = false;
        boolean extendFrom = false;

        if(isInitialFetch) {
            // The set is recreated before getScheduleEntriesForPeriod runs, so that method's loop
            // over cached entries finds nothing on the first load.
            scheduleEntries = new HashSet<>();
            scheduleEntries.addAll(getScheduleEntriesForPeriod(dateFrom, dateTo));
            deletedScheduleEntries = new HashSet<>();
            maxDate = dateTo;
            minDate = dateFrom;
            // true makes every recurring entry get its exceptions for the whole range.
            getExceptionsForPeriod(minDate, maxDate, true);
            visits = new HashSet<>();
            // false means the first load never asks the server, only the local database.
            getVisitsForPeriod(minDate, maxDate, false);
            // Runs after both entries and visits are loaded, since it compares the two.
            List<String> deletedScheduleIds = getDeletedScheduleIdsFromVisits();
            deletedScheduleEntries.addAll(getDeletedScheduleEntries(deletedScheduleIds));

        } else if ((dateFrom < minDate) || (dateTo > maxDate)) {
            int _minDate, _maxDate;

            // Request wholly after the cache: fetching starts the day after maxDate so the gap is
            // filled too; cached 1st–10th with a request for 15th–20th fetches 11th–20th, maxDate
            // becomes the 20th and minDate stays.
            if(dateFrom > maxDate) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(DateTimeUtil.getDate(maxDate));
                cal.add(Calendar.DATE, 1);
                _minDate = DateTimeUtil.getDate(cal.getTime());
                extendFrom = false;
            } else if(dateFrom < minDate) {
                _minDate = dateFrom;
                extendFrom = true;
            } else {
                // A start inside the cache refetches from minDate, so cached 1st–10th with a
                // request for 5th–15th reloads 1st–15th.
                _minDate = minDate;
            }

            // Mirror of the start-side cases for a request that ends before or inside the cache.
            if(dateTo < minDate) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(DateTimeUtil.getDate(minDate));
                cal.add(Calendar.DATE, -1);
                _maxDate = DateTimeUtil.getDate(cal.getTime());
                extendTo = false;
            } else if (dateTo > maxDate) {
                _maxDate = dateTo;
                extendTo = true;
            } else {
                _maxDate = maxDate;
            }

            Timber.tag("getCalendarDays").w("Extending range by : from " + _minDate + "to " + _maxDate);

            // Runs while minDate and maxDate still hold the old range, which
            // getExceptionsForPeriod uses to pick entries reaching outside it.
            getExceptionsForPeriod(_minDate, _maxDate, false);
            ArrayList<ScheduleEntry> newEntries = getScheduleEntriesForPeriod(_minDate, _maxDate);
            // Entries equal to cached ones are dropped, so the cached instances keep the
            // exceptions and values already set on them.
            newEntries.removeAll(scheduleEntries);
            for (ScheduleEntry newEntry : newEntries) {
                // One-off entries get no exceptions, as in getExceptionsForPeriod.
                if (newEntry.getRecurringPeriod() == ScheduleEntry.RecurringPeriod.none) {
                    continue;
                }
                for (ScheduleException exception : dbHandler.getScheduleExceptionsByEntryIdAndPeriod(newEntry.id, _minDate, _maxDate)) {
                    newEntry.addException(exception);
                }
            }
            scheduleEntries.addAll(newEntries);
            // true allows a server refresh before the local visits for the new slice are read.
            getVisitsForPeriod(_minDate, _maxDate, true);
            // Recomputed over all cached visits against all cached entries, not only the new
            // slice.
            List<String> deletedScheduleIds = getDeletedScheduleIdsFromVisits();
            deletedScheduleEntries.addAll(getDeletedScheduleEntries(deletedScheduleIds));

        }

        // Only a bound the request actually passed moves; after a gap-filling fetch the far bound
        // moves and the near one stays.
        if(extendTo) {
            maxDate = dateTo;
        }

        if(extendFrom) {
            minDate = dateFrom;
        }
    }

    /**
     * Collects schedule ids that cached visits reference but cached entries lack; one id is added
     * per such visit, so an id can repeat.
     */
    private List<String> getDeletedScheduleIdsFromVisits() {
        List<String> scheduleIds = new ArrayList<>();

        for(ScheduleEntry entry : scheduleEntries) {
            scheduleIds.add(entry.id);
        }

        List<String> deletedScheduleIds = new ArrayList<>();

        for(Obilazak visit : visits) {
            if(StringHelper.isNullOrEmpty(visit.scheduleId)) {
                continue; //visit without a schedule entry
            }

            if(!scheduleIds.contains(visit.scheduleId)) {
                //this is visit with deleted schedule entry
                deletedScheduleIds.add(visit.scheduleId);
            }
        }

        return deletedScheduleIds;
    }

    /**
     * Reads entries for the period by location or by user; it also attaches the period's
     * exceptions to every already cached entry, a set that is still empty on the first load.
     */
    private ArrayList<ScheduleEntry> getScheduleEntriesForPeriod(int dateFrom, int dateTo) {

        ArrayList<ScheduleEntry> listEntries;

        if (!allLocations){
            listEntries = dbHandler.getScheduleEntriesByLocationIdAndPeriod(locationId, dateFrom, dateTo);
        } else {
            listEntries = dbHandler.getScheduleEntriesByMobileUserAndPeriod(dateFrom, dateTo);
        }

        if(scheduleEntries != null) {
            for (ScheduleEntry scheduleEntry : scheduleEntries) {
                List<ScheduleException> exceptions = dbHandler.getScheduleExceptionsByEntryIdAndPeriod(scheduleEntry.id, dateFrom, dateTo);
                for (ScheduleException exception : exceptions) {
                    scheduleEntry.addException(exception);
                }
            }
        }

        return listEntries;
    }

    private List<ScheduleEntry> getDeletedScheduleEntries(List<String> deletedScheduledIds) {
        List<ScheduleEntry> deletedEntries = new ArrayList<>();
        // A null or empty id list returns an empty list without a database call.
        if(deletedScheduledIds!= null && !deletedScheduledIds.isEmpty()) {
            deletedEntries = dbHandler.getScheduleEntries(deletedScheduledIds);

        }

        return deletedEntries;
    }

    /**
     * With emptySchedule true every recurring entry gets exceptions for the period; with false
     * only entries that begin before minDate, are open-ended (end 0) or end after maxDate, the
     * ones whose dates can fall outside the old range.
     */
    private void getExceptionsForPeriod(int dateFrom, int dateTo, boolean emptySchedule) {

        for (ScheduleEntry scheduleEntry : scheduleEntries) {
            if (scheduleEntry.getRecurringPeriod() == ScheduleEntry.RecurringPeriod.none) {
                continue;
            }

            if(!emptySchedule) {
                if (!(scheduleEntry.getIntDateBegin() < minDate ||
                        scheduleEntry.getIntDateEnd() == 0 ||
                        scheduleEntry.getIntDateEnd() > maxDate)) {
                    continue;
                }
            }

            List<ScheduleException> exceptions = dbHandler.getScheduleExceptionsByEntryIdAndPeriod(scheduleEntry.id, dateFrom, dateTo);
            for(ScheduleException exception : exceptions) {
                scheduleEntry.addException(exception);
            }
        }
    }

    private void getVisitsForPeriod(int dateFrom, int dateTo, boolean isExtended) {
        // The server history read happens only when extending, with a connection and visitsNeeded;
        // the local query below runs in every case.
        if(NetworkHelper.getInstance().checkNetworkConnection() && visitsNeeded && isExtended) {
            if (allLocations) {
                AppController.serverReadHistory(dateTo, 8, null, ConfigHelper.getInstance().getAppConfig(), dbHandler, dateFrom);
            } else {
                AppController.serverReadHistory(dateTo, 8, locationId, ConfigHelper.getInstance().getAppConfig(), dbHandler, dateFrom);
            }
        }

        if(!allLocations) {
            visits.addAll(dbHandler.getScheduledVisitsForPeriod(locationId, dateFrom, dateTo, null));
        } else {
            visits.addAll(dbHandler.getScheduledVisitsForPeriod(null, dateFrom, dateTo, null));
        }
    }

    /**
     * Zeroing both bounds makes the next getCalendarDays call reload everything; the visits and
     * deleted-entry sets are replaced there, not here.
     */
    public void resetManager() {
        maxDate = 0;
        minDate = 0;
        scheduleEntries = new HashSet<>();
    }

    public boolean isAllLocations() {
        return allLocations;
    }
}
