/*
 * Holds one visit to a location with start and end times, GPS points, status and team data. save
 * stores the visit, or deletes its row by id when both the start and end times are null.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.StringHelper;

import java.util.Date;
import java.util.List;

public class Obilazak extends Entity {

	/**
	 * Initialised with a new GUID, so each instance has an id before any save.
	 */
	public String id = GuidUtil.newId();
	public String lokacijaId;
	public int datum;
	public Date datumVrijemePoc;
	public Date datumVrijemeKraj;
	public GPS gpsPoc;
	public GPS gpsKraj;

	public boolean visitIsVirtual;

	public int status;
	public String lokacijaNaziv;
	public String lokacijaAdresa;
	public String scheduleId;

	public boolean visitDone;

	public List<String> teamIds;
	public String projectId;

	public boolean dirtyData;

	/**
	 * datum is set from DateTimeUtil.getDate(null) and status starts at 0.
	 */
	public Obilazak(String lokacijaId) {
		this.lokacijaId = lokacijaId;
		datum = DateTimeUtil.getDate(null);
		status = 0;
	}

	private static Obilazak get(SpDbHelper database, String id) {
        return database.getObilazak(id);
    }

	/**
	 * Returns null when the database reports no active visit id for lokacijaId.
	 */
	public static Obilazak getActiveByLokacijaId(SpDbHelper database, String lokacijaId) {
		String obilazakId = database.getObilazakIdByLokacijaActive(lokacijaId);
		if(obilazakId == null) return null;
        return get(database, obilazakId);
    }

	public void save(SpDbHelper database) {
		// Example: a visit with datumVrijemePoc set and datumVrijemeKraj null is saved; a visit
		// with both null is deleted instead.
		if(datumVrijemeKraj == null && datumVrijemePoc == null){
			delete(database);
		} else{
			// Reached only when id was cleared after construction, since the field initializer
			// always sets one.
			if(StringHelper.isNullOrEmpty(id)){
				id = GuidUtil.newId();
			}
			database.saveObilazak(this);
		}

	}

	private void delete(SpDbHelper database) {
		database.deleteObilazak(database.getDatabase(), id);
	}
	
}
