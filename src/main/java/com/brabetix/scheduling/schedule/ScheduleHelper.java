/*
 * Reads the calendar for one location or for all locations, turns calendar days into ScheduleItem
 * lists and filters them for today or for a date range. It also checks whether the current moment
 * falls inside an item's timed window, opens the task feed screen for a schedule and orders items
 * with a comparator. Every lookup first asks the injected SchedulingRepository whether visit plans
 * exist, and returns an empty list when they don't. Both injected dependencies are resolved lazily
 * through Koin on their first getValue() and are shared by all static methods.
 */
package com.brabetix.scheduling.schedule;

import android.content.Context;
import android.content.Intent;

import com.brabetix.core.data.entity.schedule.CalendarDay;
import com.brabetix.core.data.entity.schedule.ScheduleItem;
import com.brabetix.core.data.entity.schedule.ScheduleStatus;
import com.brabetix.core.data.local.CalendarManager;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.StringHelper;
import com.brabetix.data.SchedulingRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ScheduleHelper
{
    /**
     * Resolved only when showScheduledTasks first calls getValue(), so the router binding must be
     * registered in Koin before that call.
     */
    private static Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
    private static Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);

    // Today's pending or missed schedule items for the given location
    public static ArrayList<ScheduleItem> checkScheduledItems(String locationId)
    {
        ArrayList<ScheduleItem> oldScheduleItems = new ArrayList<ScheduleItem>();
        if (repository.getValue().hasVisitPlans())
        {
            int today = DateTimeUtil.getDate(new Date());

            // The false flag here differs from the true passed in getScheduleItemsForDay and
            // getScheduleItemsForRange, so these two today-checks can build a different calendar
            // for the same location.
            CalendarManager calendarManager = new CalendarManager(locationId, false);
            ArrayList<CalendarDay> calendarDays = calendarManager.getCalendarDays(today, today);

            // The requested range is a single day, so index 0 is today's entry; this relies on
            // getCalendarDays returning at least one day.
            CalendarDay currentDay = calendarDays.get(0);
            List<ScheduleItem> today_site = currentDay.toScheduleItems(true, true, false, false, false);

            if (today_site != null && !today_site.isEmpty())
            {
                for (ScheduleItem site : today_site)
                {
                    // Only PENDING and MISSED items are kept, so an UNPLANNED item or one with any
                    // other status is dropped here, unlike in checkScheduledItemsWithoutUnplanned.
                    if (site.status == ScheduleStatus.PENDING || site.status == ScheduleStatus.MISSED)
                    {
                        oldScheduleItems.add(site);
                    }
                }
            }
        }

        return oldScheduleItems;
    }

    // Today's schedule items for the given location, excluding unplanned ones
    public static ArrayList<ScheduleItem> checkScheduledItemsWithoutUnplanned(String locationId)
    {
        ArrayList<ScheduleItem> oldScheduleItems = new ArrayList<ScheduleItem>();
        if (repository.getValue().hasVisitPlans())
        {
            int today = DateTimeUtil.getDate(new Date());

            CalendarManager calendarManager = new CalendarManager(locationId, false);
            ArrayList<CalendarDay> calendarDays = calendarManager.getCalendarDays(today, today);

            CalendarDay currentDay = calendarDays.get(0);
            List<ScheduleItem> today_site = currentDay.toScheduleItems(true, true, false, false, false);

            if (today_site != null && !today_site.isEmpty())
            {
                for (ScheduleItem site : today_site)
                {
                    // Every status except UNPLANNED passes, so PENDING, MISSED and any other
                    // status are all kept.
                    if (site.status != ScheduleStatus.UNPLANNED)
                    {
                        oldScheduleItems.add(site);
                    }
                }
            }
        }

        return oldScheduleItems;
    }

    /**
     * Returns the items of one calendar day across all locations when locationId is null or empty,
     * otherwise for that location only; the result is the list toScheduleItems produced, returned
     * as is.
     */
    public static List<ScheduleItem> getScheduleItemsForDay(Date date, String locationId)
    {
        List<ScheduleItem> scheduleItems = new ArrayList<ScheduleItem>();
        if (repository.getValue().hasVisitPlans())
        {
            int searchStartDate = DateTimeUtil.getDate(date);

            CalendarManager calendarManager = StringHelper.isNullOrEmpty(locationId) ? new CalendarManager(true) : new CalendarManager(locationId, true);
            ArrayList<CalendarDay> calendarDays = calendarManager.getCalendarDays(searchStartDate, searchStartDate);

            CalendarDay currentDay = calendarDays.get(0);
            scheduleItems = currentDay.toScheduleItems(true, true, false, false, true);
        }

        return scheduleItems;
    }

    /**
     * Collects items for every day from start to end, both first reduced to integer day values,
     * appending days in the order getCalendarDays returns them; unlike the single-day lookups it
     * passes false as the first toScheduleItems flag.
     */
    public static List<ScheduleItem> getScheduleItemsForRange(Date start, Date end, String locationId)
    {
        List<ScheduleItem> scheduleItems = new ArrayList<ScheduleItem>();
        if (repository.getValue().hasVisitPlans())
        {
            int searchStartDate = DateTimeUtil.getDate(start);
            int searchEndDate = DateTimeUtil.getDate(end);

            CalendarManager calendarManager = StringHelper.isNullOrEmpty(locationId) ? new CalendarManager(true) : new CalendarManager(locationId, true);
            ArrayList<CalendarDay> calendarDays = calendarManager.getCalendarDays(searchStartDate, searchEndDate);

            // get all items from all provided days
            for (CalendarDay day : calendarDays)
            {
                scheduleItems.addAll(day.toScheduleItems(false, true, false, false, true));
            }
        }

        return scheduleItems;
    }

    /**
     * True only while the current moment lies strictly between the item's start time and start
     * plus duration, both placed on today's date; untimed items and items with a due date always
     * give false. For example, time 09:30 and duration 45 give a window of 09:30 to 10:15 today,
     * so 10:00 yields true while exactly 09:30 yields false because after() is strict.
     */
    public static boolean isVisitInScheduleInterval(ScheduleItem scheduleItem)
    {
        Date scheduleTime = scheduleItem.time;
        if (scheduleTime == null || scheduleItem.dueDate != null)
        {
            return false;
        }

        Date today = new Date();
        Date start = getRealScheduleDateTime(scheduleItem, false).getTime();
        Date end = getRealScheduleDateTime(scheduleItem, true).getTime();
        if (today.after(start) && today.before(end))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Keeps only the time of day from scheduleItem.time and takes the date from today; because
     * DAY_OF_YEAR is set after MONTH, Calendar resolves the date from YEAR plus DAY_OF_YEAR. With
     * includeDuration the duration is added in minutes, and Calendar.add carries past midnight, so
     * 23:30 plus 60 minutes ends at 00:30 the next day.
     */
    private static Calendar getRealScheduleDateTime(ScheduleItem scheduleItem, boolean includeDuration)
    {
        // puts the scheduleItem time onto today's date
        Calendar today = Calendar.getInstance();
        Calendar scheduleTime = Calendar.getInstance();
        scheduleTime.setTime(scheduleItem.time);

        scheduleTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
        scheduleTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
        scheduleTime.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
        if (includeDuration)
        {
            scheduleTime.add(Calendar.MINUTE, scheduleItem.duration);
        }
        return scheduleTime;
    }


    /**
     * Starts the activity class supplied by the navigation router, passing the location id under
     * "LokacijaId", the boolean feed_new_activity_tasks set to true and the schedule id as extras;
     * the context must be able to start an activity.
     */
    public static void showScheduledTasks(Context context, String locationID, String scheduleId)
    {
        Intent intent = new Intent(context, navigationRouter.getValue().provideFeedNewActivity());
        intent.putExtra("LokacijaId", locationID);
        intent.putExtra("feed_new_activity_tasks", true);
        intent.putExtra("schedule_id", scheduleId);
        context.startActivity(intent);
    }

    /*********************
     * Comparators
     *********************/
    public static class AnyTimeComparator implements Comparator<ScheduleItem>
    {
        /**
         * Orders by creation time when both items have one and their server-formatted times
         * differ, otherwise by place name ignoring case. Times that format to the same string
         * count as equal, so such items fall back to names and "alpha" sorts before "Beta".
         */
        @Override
        public int compare(ScheduleItem item1, ScheduleItem item2)
        {
            if (item1.createdDateTimeUTC != null && item2.createdDateTimeUTC != null && !DateTimeUtil.toServerDateTime2(item1.createdDateTimeUTC).equals(DateTimeUtil.toServerDateTime2(item2.createdDateTimeUTC)))
            {
                return item1.createdDateTimeUTC.compareTo(item2.createdDateTimeUTC);
            }
            else
            {
                return item1.placeName.toLowerCase().compareTo(item2.placeName.toLowerCase());
            }
        }
    }
}
