/*
 * Checks a user in and out of a client location against the local database. checkInToPlace runs a
 * chain of gates: working-time state, an existing unfinished visit, GPS radius, and schedule
 * choice. Only then does doCheckIn write the visit records and alarms. canCheckOutOrThrow,
 * autoCheckOut and getScheduledTasksStatus share removeInactiveTasks and checkFinishedTasks to
 * compare a schedule's tasks with the activities recorded on the visit, and finishCurrentVisit
 * closes the visit and cancels what check-in set up. Results come back as RxJava Single,
 * Completable and Maybe, and rule failures arrive as CheckInException carrying a CheckInError code
 * plus fields the caller uses to explain the failure. The public isCheckInInProgress flag stops a
 * second check-in from starting while one is pending.
 */
package com.brabetix.android.ui.client.checkin;

import android.app.PendingIntent;
import android.content.Context;

import com.brabetix.android.helpers.FeedHelper;
import com.brabetix.android.helpers.GeofenceAutoCheckOutHelper;
import com.brabetix.android.ui.client.visit.CheckInResult;
import com.brabetix.android.ui.client.visit.ScheduledTasksStatus;
import com.brabetix.core.CheckInError;
import com.brabetix.core.data.entity.DocumentType;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.DraftsNumber;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleItem;
import com.brabetix.core.data.entity.schedule.ScheduleTask;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.exception.CheckInException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoLocationException;
import com.brabetix.core.repository.teams.TeamsRepository;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.ClientHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.WorkdayHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Triple;

import static org.koin.java.KoinJavaComponent.inject;

/**
 * Holds the database helper passed in by the caller and reads most configuration through
 * ConfigHelper and PreferenceManager singletons, so one instance can serve many locations.
 */
public class CheckInModel {

    private final SpDbHelper dbHelper;
    private final PreferenceManager preferenceManager;
    /**
     * Resolved through Koin only on the first getValue(), so the router is not built until a
     * schedule, draft or project-duration lookup needs it.
     */
    private Lazy<IDataRouter> dataRouter = inject(IDataRouter.class);

    /**
     * Set to true when checkInToPlace is called and set back to false before each error or success
     * its emitter body sends; while it is true, further calls fail at once with
     * CheckInError.IGNORE. It is public, so code outside this class can read or change it.
     */
    public boolean isCheckInInProgress = false;

    public CheckInModel(SpDbHelper dbHelper, PreferenceManager preferenceManager) {
        this.dbHelper = dbHelper;
        this.preferenceManager = preferenceManager;
    }


    /**
     * The first Triple element is null when there is no unfinished visit, false when the
     * unfinished visit belongs to clientId, and true when it belongs to another location. In that
     * last case the second element is that other location rather than clientId's. Any exception
     * while loading a location becomes NoLocationException.
     */
    public Single<Triple<Boolean, Lokacija, Obilazak>> checkUserCheckedInAtStatus(String clientId) {
        return Single.create(emitter -> {
            //response data: Boolean value (true if checked in on another client, false if checked in here, null if not checked in)
            //Lokacija current place
            //Obilazak inProgressObilazak
            Obilazak inProgressObilazak = dbHelper.getUnfinishedVisit();

            Lokacija clientLokacija;
            try {
                // The requested location is loaded before the visit is examined, so an unknown
                // clientId fails even when nothing is in progress.
                clientLokacija = dbHelper.getLokacijaById(clientId);
            } catch (Exception e) {
                emitter.tryOnError(new NoLocationException());
                return;
            }

            if(inProgressObilazak == null) {
                //not checked in at all
                emitter.onSuccess(new Triple<>(null, clientLokacija, null));
            } else {
                if (inProgressObilazak.lokacijaId.equals(clientId)) {
                    emitter.onSuccess(new Triple<>(false, clientLokacija, inProgressObilazak));
                } else {
                    //check in is in progress at another client
                    try {
                        // Swapped to the location of the running visit, so the caller can name the
                        // place where the user is still checked in.
                        Lokacija inProgressClientLocation = dbHelper.getLokacijaById(inProgressObilazak.lokacijaId);

                        emitter.onSuccess(new Triple<>(true, inProgressClientLocation, inProgressObilazak));
                    } catch (Exception e) {
                        emitter.tryOnError(new NoLocationException());
                        return;
                    }
                }
            }
        });
    }

    /**
     * Gate order matters: working time, then an unfinished visit anywhere, then radius (local
     * check-ins only), then schedule choice, then the write. The first gate that fails emits its
     * CheckInException and nothing is stored; only a pass through all of them reaches doCheckIn.
     */
    public Single<CheckInResult> checkInToPlace(String clientId, ScheduleEntry entry, boolean isRemote, String claimJobId) {
        // This guard runs when the method is called, not when the Single is subscribed, so a
        // second call made before the first Single finishes gets IGNORE straight away.
        if (isCheckInInProgress) {
            return Single.error(new CheckInException(CheckInError.IGNORE, clientId));
        }
        isCheckInInProgress = true;
        return Single.create(emitter -> {
            Lokacija clientLokacija;
            try {
                clientLokacija = dbHelper.getLokacijaById(clientId);
            } catch (NoDataException nde) {
                isCheckInInProgress = false;
                emitter.tryOnError(new NoLocationException());
                return;
            }

            //check if user needs to start day first
            int worktimeMode = WorkdayHelper.getWorkingTimeState();
            // worktimeMode 3 is rejected whatever the configuration says, while mode 0 is rejected
            // only when the configuration forbids checking in without starting the day; any other
            // value passes. The mode and isRemote are copied into the exception for the caller.
            if (worktimeMode == 3) {
                CheckInException checkInException = new CheckInException(CheckInError.WORKTIME, clientId);
                checkInException.worktimeMode = worktimeMode;
                checkInException.isRemote = isRemote;
                isCheckInInProgress = false;
                emitter.tryOnError(checkInException);
                return;
            } else if (!ConfigHelper.getInstance().checkInWithoutStartingDayAllowed() && (worktimeMode == 0)) {
                CheckInException checkInException = new CheckInException(CheckInError.WORKTIME, clientId);
                checkInException.worktimeMode = worktimeMode;
                checkInException.isRemote = isRemote;
                isCheckInInProgress = false;
                emitter.tryOnError(checkInException);
                return;
            }

            Obilazak inProgressObilazak = dbHelper.getUnfinishedVisit();
            // Any unfinished visit blocks, even one at this same clientId. The exception names the
            // place being opened and the place already checked in, taking the latter from the
            // running visit's feed item, and adds that place's draft counts from
            // checkIfDraftsOnPlace.
            if (inProgressObilazak != null) {
                FeedItem inProgressFeedItem = FeedItem.get(dbHelper, inProgressObilazak.id);

                //check in is in progress at another client
                CheckInException checkInException = new CheckInException(CheckInError.CHECKED_IN_OTHER_PLACE, clientId);
                checkInException.currentPlaceName = clientLokacija.naziv;
                checkInException.checkedInPlaceName = inProgressFeedItem.clientName;
                checkInException.checkedInPlaceId = inProgressFeedItem.locationId;
                checkInException.isRemote = isRemote;
                checkInException.draftsNumber = checkIfDraftsOnPlace(inProgressFeedItem.locationId);
                isCheckInInProgress = false;
                emitter.tryOnError(checkInException);
            } else {
                // radius check is skipped for remote check-ins
                if (!isRemote) {
                    // A null result means the radius passed or radius limiting is switched off
                    // (radius -1).
                    CheckInError checkInError = checkRadiusCheckInSetting(clientLokacija.latitude, clientLokacija.longitude);
                    if (checkInError != null) {
                        isCheckInInProgress = false;
                        emitter.tryOnError(new CheckInException(checkInError, clientId));
                        return;
                    }
                }

                //check for multiple schedules on location
                ScheduleEntry scheduleObilazak = null;

                // With neither entry nor claimJobId, the router's scheduled items for this
                // location decide. Exactly one item inside its interval is used. Any other
                // non-empty list, including a single item outside its interval, fails with
                // MULTIPLE_SCHEDULES and carries the items so the caller can offer a choice. An
                // empty list continues with no schedule. Example: two items found gives
                // MULTIPLE_SCHEDULES.
                if (entry == null && StringHelper.isNullOrEmpty(claimJobId)) {
                    //check for multiple schedules on this location today
                    ArrayList<ScheduleItem> scheduleItems = dataRouter.getValue().checkScheduledItems(clientId);
                    if (scheduleItems.size() == 1 && dataRouter.getValue().isVisitInScheduleInterval(scheduleItems.get(0))) {
                        //this is only one scheduled visit on this location today that we can do right now
                        scheduleObilazak = dbHelper.getScheduleEntry(scheduleItems.get(0).id);
                    } else if (scheduleItems.size() > 0) {
                        CheckInException checkInException = new CheckInException(CheckInError.MULTIPLE_SCHEDULES, clientId);
                        checkInException.scheduleItems = scheduleItems;
                        checkInException.currentPlaceName = clientLokacija.naziv;
                        checkInException.isRemote = isRemote;
                        isCheckInInProgress = false;
                        emitter.tryOnError(checkInException);
                        return;
                    }
                } else if (entry != null) {
                    scheduleObilazak = entry;
                }
                // A claimJobId without an entry always stops here. When an entry is given, the
                // claim id is not used and the entry becomes the schedule.
                if (!StringHelper.isNullOrEmpty(claimJobId) && entry == null) {
                    CheckInException checkInException = new CheckInException(CheckInError.CLAIM_JOB_BEFORE_CONTINUE, clientId);
                    checkInException.isRemote = isRemote;
                    isCheckInInProgress = false;
                    emitter.tryOnError(checkInException);
                    return;
                }
                // doCheckIn returns null when its own write path throws; that case is reported as
                // CHECK_IN_WITHOUT_FEED.
                FeedItem newCheckedInActivity = doCheckIn(clientId, scheduleObilazak, isRemote);
                if (newCheckedInActivity == null) {
                    CheckInException checkInException = new CheckInException(CheckInError.CHECK_IN_WITHOUT_FEED, clientId);
                    isCheckInInProgress = false;
                    emitter.tryOnError(checkInException);
                    return;
                }
                //if everything is fine with Geofencing check, start geofence review for this client, for automate check out
                if (!isRemote && ConfigHelper.getInstance().isAutomateCheckOutOutsideRadiusActive() &&
                        ConfigHelper.getInstance().getCheckInRadius() != -1 && !(clientLokacija.latitude == 0 && clientLokacija.longitude == 0)) {
                    // Reached only for a local check-in with auto check-out enabled, a radius set
                    // (not -1) and a location whose coordinates are not both zero. Under those
                    // conditions checkRadiusCheckInSetting above has already passed for this
                    // place.
                    Lazy<GeofenceAutoCheckOutHelper> geofenceAutoCheckOutHelper = inject(GeofenceAutoCheckOutHelper.class);
                    geofenceAutoCheckOutHelper.getValue().addGeofence(clientLokacija.latitude, clientLokacija.longitude);
                }

                // shouldStartBasket ends up true only when the user is neither a branch user nor
                // has seen tutorial 4; the next line inverts the OR. Example: a branch user makes
                // the OR true, so the result is false.
                boolean shouldStartBasket = PreferenceManager.getInstance().isBranchUser() || PreferenceManager.getInstance().isTutorialShown(4);
                shouldStartBasket = !shouldStartBasket;

                hideGeofenceNotification();
                isCheckInInProgress = false;
                emitter.onSuccess(new CheckInResult(newCheckedInActivity, scheduleObilazak, shouldStartBasket, shouldShowCheckInNotification()));
            }
        });
    }


    /**
     * Resolves the Android Context through Koin on each call rather than holding one in a field.
     */
    private void hideGeofenceNotification () {
        Lazy<Context> context = inject(Context.class);

        NotificationHelper.hideGeofenceNotification(context.getValue());
    }


    /**
     * Takes one of two paths. If dbHelper returns a publicId for a new-activity-only item for this
     * client, user and moment, that item is converted into the visit. Otherwise a new Obilazak and
     * Dogadjaj are created and stored. Only the second path is wrapped in try/catch: there, any
     * exception is logged to analytics and null is returned.
     */
    private FeedItem doCheckIn(String clientId, ScheduleEntry scheduleObilazak, boolean isRemoteCheckIn) {
        //collect teams
        Lazy<TeamsRepository> teamsRepository = inject(TeamsRepository.class);
        FeedItem generatedFeedItem;

        Date currentDate = new Date();
        String publicId = dbHelper.isNewActivityOnlyActivity(clientId, ConfigHelper.getInstance().getPutnikId(), currentDate);

        // Stays null when teams are disabled, and that null is what gets stored on the records and
        // passed to the feed item.
        List<String> teamIds = null;
        if(ConfigHelper.getInstance().isUseTeamsEnabledWithLDCheck()) {
            teamIds = teamsRepository.getValue().getUserTeams();
        }

        if (!StringHelper.isNullOrEmpty(publicId)) {
            generatedFeedItem = FeedHelper.convertNewPlaceItemToVisit(dbHelper, clientId, publicId, isRemoteCheckIn, scheduleObilazak, teamIds);
        } else {
            try {
                Obilazak obilazak = new Obilazak(clientId);
                obilazak.datumVrijemePoc = currentDate;
                obilazak.gpsPoc = LocationHelper.getLocation();
                obilazak.status = 1;
                obilazak.visitIsVirtual = isRemoteCheckIn;
                obilazak.teamIds = teamIds;

                if (scheduleObilazak != null) {
                    obilazak.scheduleId = scheduleObilazak.id;
                    obilazak.projectId = scheduleObilazak.getProjectId();

                    //manage task due date
                    if (scheduleObilazak.isDueDate()) {
                        scheduleObilazak.setRealized(true);
                        scheduleObilazak.save(dbHelper);
                    }
                }
                Dogadjaj dogadjaj = new Dogadjaj();
                dogadjaj.datum = obilazak.datum;
                dogadjaj.datumVrijeme = obilazak.datumVrijemePoc;
                // The Dogadjaj reuses the Obilazak id; finishCurrentVisit depends on this to load
                // both the Dogadjaj and the feed item by obilazak.id.
                dogadjaj.id = obilazak.id;
                dogadjaj.lokacijaId = clientId;
                dogadjaj.projectId = obilazak.projectId;
                dogadjaj.status = 1;
                dogadjaj.tip = DogadjajTypeEnum.posjeta;
                dogadjaj.gps = LocationHelper.getLocation();
                dogadjaj.teamIds = teamIds;

                dbHelper.saveDogadjaj(null, dogadjaj);
                dbHelper.saveObilazak(obilazak);

                Lazy<Context> context = inject(Context.class);
                PendingIntent checkInProgressIntent = ClientHelper.getCheckInProgressIntent(context.getValue());
                // Recurring alarm with an interval argument of 900 (15 * 60). finishCurrentVisit
                // cancels it by rebuilding the same intent through ClientHelper.
                AlarmHelper.setRecurringTimeAlarm(context.getValue(), checkInProgressIntent, 15 * 60);

                if (obilazak.projectId != null) {
                    int scheduledDuration = dataRouter.getValue().getProjectPaidDuration(obilazak.projectId);

                    // The paid-duration alarm is set only for a positive duration; zero or a
                    // negative value sets none.
                    if (scheduledDuration > 0) {
                        AlarmHelper.setAlarmForProjectPaidDuration(context.getValue(), clientId, scheduledDuration);
                    }
                }

                // Generated as new_activity; finishCurrentVisit later switches the same feed item
                // to visit.
                generatedFeedItem = FeedItem.generateFeedItem(dbHelper, FeedItemType.new_activity, dogadjaj, isRemoteCheckIn, teamIds);
            } catch (Exception e) {
                BrabetixAnalytics.Companion.log(new Exception("CheckIn Exception. Message: " + e));
                return null;
            }
        }
        return generatedFeedItem;
    }

    /**
     * clientId selects the active visit, while currentClientId supplies only the location name and
     * the exception's key. With a schedule, any remaining valid task raises UNFINISHED_TASKS
     * whatever the configuration says; mandatoryTasks tells the caller whether to block or only
     * warn. Without a schedule, only drafts flagged by getActiveDraftsOnActivities stop the
     * check-out.
     */
    public Completable canCheckOutOrThrow(String clientId, boolean isSearchContext, String currentClientId, boolean isRemote) {
        return Completable.create(emitter -> {
            Obilazak obilazak = Obilazak.getActiveByLokacijaId(dbHelper, clientId);

            if(obilazak != null && !StringHelper.isNullOrEmpty(obilazak.scheduleId)) {
                List<ScheduleTask> allTasksFromSchedule = dbHelper.getScheduleTasks(obilazak.scheduleId);
                // Filtering happens in place, so the size used below counts only tasks that are
                // still valid for this user and place.
                removeInactiveTasks(allTasksFromSchedule);

                if (allTasksFromSchedule.isEmpty()) {
                    // does not have any valid tasks -> check out
                    emitter.onComplete();
                    return;
                }
                FeedItem inProgressVisit = dbHelper.getFeedItemWithActivities(obilazak.id);

                // Example: three valid tasks with two matched leaves one remaining, which raises
                // the exception below.
                int finishedTasks = checkFinishedTasks(inProgressVisit, allTasksFromSchedule, obilazak.scheduleId);

                if (allTasksFromSchedule.size() - finishedTasks != 0) {
                    Lokacija clientLokacija;
                    try {
                        clientLokacija = dbHelper.getLokacijaById(currentClientId);
                    } catch (NoDataException nde) {
                        emitter.tryOnError(new NoLocationException());
                        return;
                    }
                    boolean tasksMandatory = ConfigHelper.getInstance().areScheduleTasksMandatory();

                    CheckInException checkInException = new CheckInException(CheckInError.UNFINISHED_TASKS, currentClientId);
                    checkInException.mandatoryTasks = tasksMandatory;
                    checkInException.isRemote = isRemote;
                    checkInException.isCurrentPlace = isSearchContext;
                    checkInException.checkedInPlaceId = obilazak.lokacijaId;
                    checkInException.currentPlaceName = clientLokacija.naziv;
                    // Falls back to the current location's name when the visit's feed item is
                    // missing or has no client name.
                    checkInException.checkedInPlaceName = inProgressVisit == null || StringHelper.isNullOrEmpty(inProgressVisit.clientName) ? clientLokacija.naziv : inProgressVisit.clientName;
                    // Drafts are attached here for display; in this branch they do not decide
                    // whether the check-out is refused.
                    checkInException.draftsNumber = checkIfDraftsOnPlace(obilazak.lokacijaId);
                    emitter.tryOnError(checkInException);
                    return;
                }
                emitter.onComplete();
            } else if(obilazak != null) {
                //bypass schedule check
                DraftsNumber draftsNumber = checkIfDraftsOnPlace(obilazak.lokacijaId);
                // Drafts decide the outcome only when the visit has no schedule.
                if (draftsNumber.getActiveDraftsOnActivities()) {
                    FeedItem inProgressVisit = dbHelper.getFeedItemWithActivities(obilazak.id);
                    CheckInException exception = new CheckInException(CheckInError.DRAFTS_REMAINING, obilazak.lokacijaId);
                    exception.checkedInPlaceId = obilazak.lokacijaId;
                    exception.isRemote = isRemote;
                    exception.isCurrentPlace = isSearchContext;
                    exception.checkedInPlaceName = inProgressVisit == null || StringHelper.isNullOrEmpty(inProgressVisit.clientName) ? "" : inProgressVisit.clientName;
                    exception.draftsNumber = draftsNumber;
                    emitter.tryOnError(exception);
                    return;
                }
                emitter.onComplete();
            } else {
                // no active visit -> check out
                emitter.onComplete();
            }
        });
    }

    /**
     * A lighter variant for automatic check-out. Tasks are checked only when the configuration
     * makes them mandatory, drafts are never checked, and the exception carries only the code and
     * location id. A null visit completes.
     */
    public Completable autoCheckOut(Obilazak obilazak) {
        return Completable.create(emitter ->  {
            if(obilazak != null && !StringHelper.isNullOrEmpty(obilazak.scheduleId) &&
                    ConfigHelper.getInstance().areScheduleTasksMandatory()) {
                List<ScheduleTask> allTasksFromSchedule = dbHelper.getScheduleTasks(obilazak.scheduleId);
                removeInactiveTasks(allTasksFromSchedule);

                if (allTasksFromSchedule.isEmpty()) {
                    // does not have any valid tasks -> check out
                    emitter.onComplete();
                    return;
                }
                FeedItem inProgressVisit = dbHelper.getFeedItemWithActivities(obilazak.id);

                int finishedTasks = checkFinishedTasks(inProgressVisit, allTasksFromSchedule, obilazak.scheduleId);

                if (allTasksFromSchedule.size() - finishedTasks != 0) {
                    CheckInException checkInException = new CheckInException(CheckInError.UNFINISHED_TASKS, obilazak.lokacijaId);
                    emitter.tryOnError(checkInException);
                    return;
                }
                emitter.onComplete();
            } else if(obilazak != null){
                //bypass schedule check, active drafts are not checked on auto checkout
                emitter.onComplete();
            } else {
                // no active visit -> check out
                emitter.onComplete();
            }
        });
    }

    /**
     * Counts drafts of three kinds for one location: cart drafts from the router, retail-audit
     * drafts and document drafts from dbHelper. The document query is passed 0 as its second
     * argument, and an empty list leaves that count at 0.
     */
    private DraftsNumber checkIfDraftsOnPlace(String lokacijaId){
        int cartDrafts = dataRouter.getValue().getNumberOfDraftsForPlace(lokacijaId);
        int auditDrafts = dbHelper.getRetailAuditDraftsForPlace(lokacijaId);
        int documentDrafts = 0;
        List<Dokument> dokumentList = dbHelper.getDocumentDraftsForPlace(lokacijaId, 0);
        if (!dokumentList.isEmpty()) {
            documentDrafts = dokumentList.size();
        }
        return new DraftsNumber(cartDrafts, auditDrafts, documentDrafts);
    }

    /**
     * Does nothing when the location has no active visit. Otherwise it saves the Obilazak, then
     * the Dogadjaj, then the feed item, then the Obilazak again with team ids taken from the feed
     * item. After that it cancels both alarms, clears the show-check-in preference, and removes
     * the geofence only when removeGeofence is true.
     */
    public Completable finishCurrentVisit(String lokacijaId, boolean removeGeofence) {
        return Completable.fromAction(() -> {
            Obilazak obilazak = Obilazak.getActiveByLokacijaId(dbHelper, lokacijaId);
            if(obilazak ==  null) {
                return;
            }
            Date currentDatetime = DateTimeUtil.getDateTime();
            // The end time is "now" only when now falls on the start day and is later than the
            // start.
            if (DateTimeUtil.isSameDay(currentDatetime, obilazak.datumVrijemePoc) &&
                    (currentDatetime.getTime() > obilazak.datumVrijemePoc.getTime())) {
                obilazak.datumVrijemeKraj = DateTimeUtil.getDateTime();
            } else {
                // Example: a visit started at 22:00 and finished at 08:00 the next day ends at
                // 23:59:59.000 of its start day and is marked dirtyData. A clock earlier than the
                // start time on the same day takes this branch too.
                Calendar c = Calendar.getInstance();
                c.setTime(obilazak.datumVrijemePoc);
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MILLISECOND, 0);

                Date checkOutDate =  c.getTime();
                obilazak.datumVrijemeKraj = checkOutDate;
                obilazak.dirtyData = true;
            }
            //confirm check out date
            obilazak.visitDone = true;
            //update timestamp
            obilazak.datum = DateTimeUtil.getDate(obilazak.datumVrijemePoc);
            obilazak.gpsKraj = LocationHelper.getLocation();
            obilazak.status = 1;
            obilazak.save(dbHelper);

            FeedItem currentItemFeedVisit = FeedItem.get(dbHelper, obilazak.id);
            //empty teams list
            List<String> tempCheckOutTeamIds = new ArrayList<>();
            // Called with a new empty list; the team ids used below are then read from the feed
            // item's teamIds.
            currentItemFeedVisit.collectUniqueTeamIds(tempCheckOutTeamIds);
            Dogadjaj currentItemDogadjaj = dbHelper.getDogadjaj(obilazak.id);
            currentItemDogadjaj.teamIds = currentItemFeedVisit.teamIds;
            currentItemDogadjaj.status = 1;

            dbHelper.saveDogadjaj(null, currentItemDogadjaj);

            currentItemFeedVisit.dateTimeEndLocal = obilazak.datumVrijemeKraj;
            currentItemFeedVisit.feedItemType = FeedItemType.visit;
            currentItemFeedVisit.status = 1;
            currentItemFeedVisit.save(dbHelper);

            //update obilazak and eventActivity saved to gather teamIds
            obilazak.teamIds = currentItemFeedVisit.teamIds;
            // Saved a second time so the Obilazak carries the same team ids as its Dogadjaj and
            // feed item.
            obilazak.save(dbHelper);

            // cancel reminder alarms
            Lazy<Context> context = inject(Context.class);
            PendingIntent checkInProgressIntent = ClientHelper.getCheckInProgressIntent(context.getValue());
            AlarmHelper.cancelRecurringTimeAlarm(context.getValue(), checkInProgressIntent);
            AlarmHelper.cancelAlarmForProjectPaidDuration(context.getValue());
            // Passing null clears the per-location show-check-in setting.
            PreferenceManager.getInstance().setShowCheckIn(lokacijaId, null);

            //remove geofence if needed
            if (removeGeofence) {
                Lazy<GeofenceAutoCheckOutHelper> geofencing = inject(GeofenceAutoCheckOutHelper.class);
                geofencing.getValue().removeGeofence();
            }
        });
    }


    /**
     * @return finished and total task count, schedule id and location id of the active visit
     */
    public Maybe<ScheduledTasksStatus> getScheduledTasksStatus(String clientId) {
        // Emits only when the active visit has a schedule with at least one valid task; otherwise
        // it completes empty. Example: four valid tasks with one matched emits (1, 4, scheduleId,
        // clientId).
        return Maybe.create(emitter -> {
            Obilazak obilazak = Obilazak.getActiveByLokacijaId(dbHelper, clientId);

            if(obilazak != null && !StringHelper.isNullOrEmpty(obilazak.scheduleId)) {
                List<ScheduleTask> allTasksFromSchedule = dbHelper.getScheduleTasks(obilazak.scheduleId);
                removeInactiveTasks(allTasksFromSchedule);

                if (allTasksFromSchedule.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                FeedItem inProgressVisit = dbHelper.getFeedItemWithActivities(obilazak.id);

                int finishedTasks = checkFinishedTasks(inProgressVisit, allTasksFromSchedule, obilazak.scheduleId);

                emitter.onSuccess(new ScheduledTasksStatus(finishedTasks, allTasksFromSchedule.size(), obilazak.scheduleId, clientId));
            } else {
                emitter.onComplete();
            }
        });
    }


    /**
     * check for valid scheduled tasks
     * @param allScheduledTasks - all present schedule tasks
     */
    private void removeInactiveTasks(List<ScheduleTask> allScheduledTasks) {
        // Removes tasks from the caller's list in place through the iterator, which avoids a
        // ConcurrentModificationException. Tasks without an entityId are kept in every branch.
        Iterator<ScheduleTask> iterator = allScheduledTasks.iterator();
        while (iterator.hasNext()) {
            ScheduleTask task = iterator.next();
            // With document types on, an order task with an entityId is kept only when its type
            // row exists and is active. Such tasks skip the template checks below.
            if(task.type.equals("order") && ConfigHelper.getInstance().isUsingDocumentTypes() && !StringHelper.isNullOrEmpty(task.entityId)) {
                DocumentType type = dbHelper.getDocumentTypeByRowId(task.entityId);
                if(type != null) {
                    if (!type.getActive()) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }

            } else if(!StringHelper.isNullOrEmpty(task.entityId) && !dbHelper.userCanAccessDocumentBulk(task.entityId, "PriceScanTemplate", false) && task.type.equals("audit")){
                //check if user can still access the price scan template of the task
                iterator.remove();
            } else if (!StringHelper.isNullOrEmpty(task.entityId) && !dbHelper.isTemplateAvailableForRepAndPlace(task.entityId)) {
                // Any other task with an entityId, including an audit task whose template is still
                // accessible, is dropped when its template is not available for this rep and
                // place.
                iterator.remove();
            }
        }
    }

    /**
     * Each task consumes at most one matching activity, and that activity is removed from
     * feedItem.activities, so one activity never finishes two tasks; this changes the list on the
     * FeedItem passed in. Null inputs return 0. Example: tasks [photo, photo, note] with
     * activities [foto, porukaKlijent] gives 1 for the first photo, 0 for the second, and 1 for
     * the note, so 2 in total.
     */
    private int checkFinishedTasks(FeedItem feedItem, List<ScheduleTask> allScheduledTasks, String scheduleId) {
        int finishedTasks = 0;

        if(allScheduledTasks == null || feedItem == null) {
            return 0;
        }

        // Read once before the loop; a null map disables the order fallback below.
        HashMap<String, String> orderWithoutPriceList = PreferenceManager.getInstance().getOrderWithoutPriceListTask();

        //find if activity has finished schedule tasks
        for (ScheduleTask task : allScheduledTasks) {
            // Snapshot used after the inner loop to tell whether this task matched any activity.
            int finishedBeforeTask = finishedTasks;
            Iterator<FeedItemActivity> iterator = feedItem.activities.iterator();
            taskCheckLoop:
            while (iterator.hasNext()) {
                FeedItemActivity activity = iterator.next();
                switch (task.type) {
                    case "order":
                        // With document types on, an order task needs a dokument activity whose
                        // type row id equals task.entityId; with them off, any dokument activity
                        // counts.
                        if (ConfigHelper.getInstance().isUsingDocumentTypes() && activity.activityTypeId == DogadjajTypeEnum.dokument) {
                            DocumentType documentType = dbHelper.getDocumentTypeById(String.valueOf(activity.documentTypeId));
                            if (documentType != null && Objects.equals(documentType.getDocumentTypeRowId(), task.entityId)) {
                                finishedTasks++;
                                iterator.remove();
                                break taskCheckLoop;
                            }
                        } else if (activity.activityTypeId == DogadjajTypeEnum.dokument) {
                            finishedTasks++;
                            iterator.remove();
                            break taskCheckLoop;
                        }
                        break;
                    case "audit":
                        // Audit and form tasks also require the activity's secondaryId to equal
                        // the task's entityId; note and photo tasks match on activity type alone.
                        if (activity.activityTypeId == DogadjajTypeEnum.priceScan && activity.secondaryId.equals(task.entityId)) {
                            finishedTasks++;
                            iterator.remove();
                            break taskCheckLoop;
                        }
                        break;
                    case "form":
                        if (activity.activityTypeId == DogadjajTypeEnum.anketa && activity.secondaryId.equals(task.entityId)) {
                            finishedTasks++;
                            iterator.remove();
                            break taskCheckLoop;
                        }
                        break;
                    case "note":
                        if (activity.activityTypeId == DogadjajTypeEnum.porukaKlijent) {
                            finishedTasks++;
                            iterator.remove();
                            break taskCheckLoop;
                        }
                        break;
                    case "photo":
                        if (activity.activityTypeId == DogadjajTypeEnum.foto) {
                            finishedTasks++;
                            iterator.remove();
                            break taskCheckLoop;
                        }
                        break;
                }
            }
            // This check runs only when no activity matched the task above. It adds one when the stored
            // entry for the task's document type id equals scheduleId.
            if(task.type.equals("order") && orderWithoutPriceList != null && finishedTasks == finishedBeforeTask) {
                DocumentType documentType = dbHelper.getDocumentTypeByRowId(task.entityId);
                if (documentType != null && Objects.equals(orderWithoutPriceList.get(String.valueOf(documentType.getDocumentTypeId())), scheduleId)) {
                    finishedTasks++;
                }
            }
        }
        return finishedTasks;
    }

    /**
     * Returns null when check-in may proceed, otherwise the code of the first check that fails, in
     * this order: missing location coordinates, no current GPS, then distance.
     */
    private CheckInError checkRadiusCheckInSetting(double clientLatitude, double clientLongitude) {
        //check if radius exist
        int radius = ConfigHelper.getInstance().getCheckInRadius();
        if (radius == -1) {
            //this is fine, means we don't limit checkin by radius
            return null;
        }

        //check for client GPS
        if (clientLatitude == 0 && clientLongitude == 0) {
            //this is not fine, radius exist and client doesn't have GPS
            return CheckInError.LOCATION_WITHOUT_GPS;
        }

        GPS gpsUserCurrentLocation;
        try {
            gpsUserCurrentLocation = LocationHelper.getLocation();
        } catch (Exception t) {
            //GPS not available
            return CheckInError.GPS_UNAVAILABLE;
        }

        if (gpsUserCurrentLocation == null) {
            return CheckInError.GPS_UNAVAILABLE;
        }

        //both available, check radius
        double dist = LocationHelper.calculateDistanceBetweenLocations(clientLatitude, clientLongitude, gpsUserCurrentLocation.latitude.doubleValue(), gpsUserCurrentLocation.longitude.doubleValue());

        // Example: radius 100 and distance 250 with a reading 12 minutes old gives
        // OLD_GPS_READING; the same distance with a 5-minute-old reading gives
        // DISTANCE_HIGHER_THAN_RADIUS. A distance within the radius passes whatever the reading's
        // age.
        if (dist > radius) {
            //we are far from the location - check last accuracy
            long minuteDiff = DateTimeUtil.minutesBetween(gpsUserCurrentLocation.datumVrijeme, new Date());

            if (minuteDiff > 10) {
                return CheckInError.OLD_GPS_READING;
            } else {
                return CheckInError.DISTANCE_HIGHER_THAN_RADIUS;
            }

        }

        //everything ok, all check passed
        return null;
    }

    /**
     * Supplies the last flag of CheckInResult, read at the moment check-in succeeds.
     */
    private boolean shouldShowCheckInNotification() {
        return PreferenceManager.getInstance().getVisitInProgressNotification();
    }

    /**
     * Starts a location lookup through LocationHelper and returns nothing.
     */
    public void startSearchingForGps() {
        LocationHelper.findCurrentLocation();
    }

    /**
     * Reads the entry straight from dbHelper with no schedule-interval check, unlike the single
     * scheduled item that checkInToPlace picks itself.
     */
    public ScheduleEntry getScheduleEntry(String scheduleId) {
        return dbHelper.getScheduleEntry(scheduleId);
    }
}
