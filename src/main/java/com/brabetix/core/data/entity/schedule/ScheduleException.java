/*
 * Marks one date of a schedule entry as an exception, keyed by the entry id and the date's
 * millisecond value, and saves it through SpDbHelper inside a transaction. Both key fields are
 * final, so changing status or active never moves an exception to another HashSet bucket.
 */
package com.brabetix.core.data.entity.schedule;

import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;

import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

public class ScheduleException {

	private final String scheduleEntryId;
	private final Date date;
	private boolean active = true;
	private int status = 0;
	
	public ScheduleException(String scheduleEntryId, Date date) {
		this.scheduleEntryId = scheduleEntryId;
		this.date = date;
	}
	
	/**
	 * Falls back to DbHandler's shared helper when none is passed. If saveScheduleException
	 * throws, setTransactionSuccessful is skipped and endTransaction rolls back.
	 */
	public void save(SpDbHelper dbHelper) {
		if(dbHelper == null) dbHelper = DbHandler.getDbHandler();
		SQLiteDatabase db = dbHelper.getDatabase();
		db.beginTransaction();
		try {
			dbHelper.saveScheduleException(db, this);
			db.setTransactionSuccessful();
		}
	    finally {
	    	db.endTransaction();
	    }
	}
	
	public String getScheduleEntryId() {
		return scheduleEntryId;
	}
	
	public Date getDate() {
		return date;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	public int getIntDate() {
		return DateTimeUtil.getDate(date);
	}
	
	@Override
	public boolean equals(Object o) {
		// Entry ids compare null-safely, but date must be non-null on both sides.
		if (!(o instanceof ScheduleException)) return false;
		ScheduleException other = (ScheduleException) o;
		return (scheduleEntryId == null ? other.scheduleEntryId == null : scheduleEntryId.equals(other.scheduleEntryId))
				&& date.getTime() == other.date.getTime();
	}
	
	@Override
	public int hashCode() {
		// Joins the id and the millis as text, so a null id hashes as the word null plus the
		// number, consistent with equals treating two null ids as equal.
		return (scheduleEntryId + date.getTime()).hashCode();
	}
}
