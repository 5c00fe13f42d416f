/*
 * Models one scheduled visit to a location and persists it through SpDbHelper. It holds a begin
 * date, an optional end date and time of day, a recurrence rule, exceptions, tasks and project
 * details, and it travels between Android components as a Parcelable. Begin and end dates are kept
 * twice, as an int and as a Date, and the int setters rebuild the Date through DateTimeUtil so the
 * pair stays in step. save and delete both hand the object to SpDbHelper, and save wraps the write
 * in a transaction. Only a few fields go into the Parcel, and the rest take their declared initial
 * values on the receiving side.
 */
package com.brabetix.core.data.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabetix.core.data.entity.Entity;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import net.sqlcipher.database.SQLiteDatabase;

public class ScheduleEntry extends Entity implements Parcelable {
	public enum RecurringPeriod {
		none, week, multipleDaysInWeek;
	}

    private String mobileUserName;
    private String locationId = null;
	/**
	 * intDateBegin and dateBegin hold the same day in two forms; set them through setIntDateBegin
	 * so they stay matched.
	 */
	private int intDateBegin;
	private Date dateBegin;
	/**
	 * A null time means an all-day entry, as isAllDay and setAllDay rely on.
	 */
	private Date time = null;
	private int intDateEnd;
	/**
	 * Null when there is no end date; setIntDateEnd(0) sets it back to null.
	 */
	private Date dateEnd = null;
	private RecurringPeriod recurringPeriod = RecurringPeriod.none;
	private int recurringInterval;
    private List<Integer> recurringMultiWeekData = new ArrayList<>();
	private String note;
	private boolean deleted = false;
	private int status = 0;
	/**
	 * Created on the first addException, so getExceptions returns null until then.
	 */
	private HashSet<ScheduleException> exceptions;
	
	private String locationName = null;
	private String locationAddress = null;
    private String locationComment = null;
    private String latitude = null;
    private String longitude = null;
    private boolean isRealized = false;
	private int duration;
    private Date createdDateTimeUTC;
    private boolean dueDate;
    private List<ScheduleTask> tasks = new ArrayList<>();
	private boolean isRecurring;
    private String editedScheduleId;
    private String projectId;
    private String projectVisitId;
    public boolean isRemoteCheckIn = false;
    public boolean materialsRequired;
    public String priority;
    public String brandName;
    public String projectName;
    public Date projectStartDate;
    public Date projectEndDate;

    /**
     * Reads fields in exactly the order and types that writeToParcel wrote them, with -1 standing
     * for a null Date. Fields not in the parcel keep their declared initial values; for example,
     * recurringPeriod stays none.
     */
    private ScheduleEntry(Parcel in) {
		locationId = in.readString();
        locationName = in.readString();
        isRealized = in.readInt() == 1;
        id = in.readString();
        dueDate = in.readByte() != 0;
        long _time = in.readLong();
        time = _time == -1 ? null : new Date(_time);
        long _dateEnd = in.readLong();
        dateEnd = _dateEnd == -1 ? null :  new Date(_dateEnd);
	}
	
	/**
	 * Wraps an existing id only; every other field stays at its default until set.
	 */
	public ScheduleEntry(String entryId) {
		id = entryId;
	}
	
	/**
	 * Creates a new entry with a fresh id from GuidUtil. A beginDate of 0 leaves dateBegin unset,
	 * because setIntDateBegin ignores zero.
	 */
	public ScheduleEntry(String locationId, int beginDate) {
		id = GuidUtil.newId();
		this.setLocationId(locationId);
		this.setIntDateBegin(beginDate);
	}

	public static ScheduleEntry get(SpDbHelper dbHelper, String scheduleId) {
		return dbHelper.getScheduleEntry(scheduleId);
	}
	
	public void save(SpDbHelper dbHelper) {
		// A null helper falls back to the shared handler from DbHandler.
		if(dbHelper == null) dbHelper = DbHandler.getDbHandler();
		// An entry built with a null or empty id gets a new id here, before the write.
		if(StringHelper.isNullOrEmpty(id)) id = GuidUtil.newId();
		SQLiteDatabase db = dbHelper.getDatabase();
		// If saveScheduleEntry throws, setTransactionSuccessful is skipped and endTransaction
		// rolls the write back; the exception still propagates to the caller.
		db.beginTransaction();
		try {
			dbHelper.saveScheduleEntry(db, this);
			db.setTransactionSuccessful();
		}
	    finally {
	    	db.endTransaction();
	    }
	}
	
	public void delete(SpDbHelper dbHelper) {
		// Only the id is passed to the helper. Unlike save, there is no DbHandler fallback here,
		// so dbHelper must be non-null.
		dbHelper.deleteScheduleEntryTaskAndExceptions(dbHelper.getDatabase(), this.id);
	}



    public String getMobileUserName() {
        return mobileUserName;
    }

    public void setMobileUserName(String mobileUserName){
        this.mobileUserName = mobileUserName;
    }


	public String getLocationId() {
		return locationId;
	}
	
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public Date getDateBegin() {
		return dateBegin;
	}

    public Date getTime() {
		return time;
	}
	
	public void setTime(Date time) {
		this.time = time;
	}
	
	public Date getDateEnd() {
		return dateEnd;
	}
	
	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
		// Keeps the int form in step with the Date; the int is whatever DateTimeUtil.getDate(Date)
		// returns for it.
		this.intDateEnd = DateTimeUtil.getDate(dateEnd);
	}
	
	public RecurringPeriod getRecurringPeriod() {
		return recurringPeriod;
	}
	
	public void setRecurringPeriod(RecurringPeriod recurringPeriod) {
		this.recurringPeriod = recurringPeriod;
	}

	public int getRecurringInterval() {
		return recurringInterval;
	}
	
	public void setRecurringInterval(int recurringInterval) {
		this.recurringInterval = recurringInterval;
	}

    public List<Integer> getRecurringMultiWeekData() {
        return recurringMultiWeekData;
    }

    public void setRecurringMultiWeekData(List<Integer> days) {
        this.recurringMultiWeekData = days;
    }

	/**
	 * All-day is encoded only as a null time; there is no separate flag.
	 */
	public void setAllDay() {
		time = null;
	}

    public boolean isAllDay() {
        return time == null;
    }

	public String getNote() {
		return note;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public boolean isDeleted() {
		return deleted;
	}
	
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	public int getIntDateBegin() {
		return intDateBegin;
	}
	
	public void setIntDateBegin(int intDateBegin) {
		// Zero is ignored, so the previous int and Date values stay in place. This differs from
		// setIntDateEnd, where zero clears the date.
		if(intDateBegin == 0) return;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateTimeUtil.getDate(intDateBegin));
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		dateBegin = calendar.getTime();
		// The int is stored only after dateBegin is built, so both change together.
		this.intDateBegin = intDateBegin;
	}
	
	public int getIntDateEnd() {
		return intDateEnd;
	}
	
	public void setIntDateEnd(int intDateEnd) {
		// Zero means no end date: dateEnd becomes null and intDateEnd is stored as 0.
		if(intDateEnd == 0) {
			dateEnd = null;
		}
		else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateTimeUtil.getDate(intDateEnd));
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			dateEnd = calendar.getTime();
		}
		this.intDateEnd = intDateEnd;
	}
	
	/**
	 * Works like setIntDateEnd(int) but reuses the caller's Calendar, which it changes. Afterwards
	 * that Calendar's time and time zone are set to the end date in UTC.
	 */
	public void setIntDateEnd(Calendar calendar, int intDateEnd) {
		if(intDateEnd == 0) {
			dateEnd = null;
		}
		else {
			calendar.setTime(DateTimeUtil.getDate(intDateEnd));
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			dateEnd = calendar.getTime();
		}
		this.intDateEnd = intDateEnd;
	}
	
	public void addException(ScheduleException exception) {
		// Creates the set lazily. Adding an exception equal to one already present, meaning the
		// same entry id and the same millisecond date, leaves the set unchanged.
		if(exceptions == null) exceptions = new HashSet<>();
		exceptions.add(exception);
	}
	
	public HashSet<ScheduleException> getExceptions() {
		return exceptions;
	}
	
	public String getLocationName() {
		return locationName;
	}
	
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	
	public String getLocationAddress() {
		return locationAddress;
	}
	
	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}
	
    public String getLocationComment() {
        return locationComment;
    }

    public void setLocationComment(String locationComment) {
        this.locationComment = locationComment;
    }
	
	@Override
	public boolean equals(Object o) {
		// Identity is the id alone, so two entries with the same id are equal even if every other
		// field differs; hashCode uses the same key.
		return o instanceof ScheduleEntry && this.id.compareTo(((ScheduleEntry) o).id) == 0;
	}
	
	@Override
	public int hashCode() {
		return id.hashCode();
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public boolean isRealized() {
		return isRealized;
	}
	
	public void setRealized(boolean isRealized) {
		this.isRealized = isRealized;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

    public boolean isDueDate() {
        return dueDate;
    }

    public void setDueDate(boolean isDueDate) {
        this.dueDate = isDueDate;
    }

    public List<ScheduleTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<ScheduleTask> tasks) {
        this.tasks = tasks;
    }

    public Date getCreatedDateTimeUTC() {
        return createdDateTimeUTC;
    }

    public void setCreatedDateTimeUTC(Date createdDateTimeUTC) {
        this.createdDateTimeUTC = createdDateTimeUTC;
    }


	public boolean isRecurring() {
		return isRecurring;
	}

	public void setRecurring(boolean recurring) {
		isRecurring = recurring;
	}

    public String getEditedScheduleId() {
        return editedScheduleId;
    }

    public void setEditedScheduleId(String editedScheduleId) {
        this.editedScheduleId = editedScheduleId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean isMaterialsRequired() {
        return materialsRequired;
    }

    public void setMaterialsRequired(boolean materialsRequired) {
        this.materialsRequired = materialsRequired;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProjectVisitId() {
        return projectVisitId;
    }

    public void setProjectVisitId(String projectVisitId) {
        this.projectVisitId = projectVisitId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Date getProjectStartDate() {
        return projectStartDate;
    }

    public void setProjectStartDate(Date projectStartDate) {
        this.projectStartDate = projectStartDate;
    }

    public Date getProjectEndDate() {
        return projectEndDate;
    }

    public void setProjectEndDate(Date projectEndDate) {
        this.projectEndDate = projectEndDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order here must match the Parcel constructor field for field. isRealized is written
        // as an int and dueDate as a byte, and each side uses the same type.
        dest.writeString(locationId);
        dest.writeString(locationName);
        dest.writeInt(isRealized ? 1 : 0);
        dest.writeString(id);
        dest.writeByte((byte) (dueDate ? 1 : 0));
        // -1 encodes a null Date for time and dateEnd.
        dest.writeLong(time != null ? time.getTime() : -1);
        dest.writeLong(dateEnd != null ? dateEnd.getTime() : -1);
    }

    /**
     * A raw Creator whose methods build entries through the private Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
        public ScheduleEntry createFromParcel(Parcel in) {
            return new ScheduleEntry(in);
        }

        public ScheduleEntry[] newArray(int size) {
            return new ScheduleEntry[size];
        }
    };


}
