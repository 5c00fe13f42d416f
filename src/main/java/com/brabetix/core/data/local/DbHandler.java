/*
 * Keeps one shared helper for the app's SQLCipher database, created lazily by getDbHandler or at
 * startup by setDbHandlerOnApplicationCreate, which falls back to other constructors when building
 * fails. The schema version is 132: onCreate builds every table and index from DbInitializator,
 * and onUpgrade chains per-version migration steps starting at the stored version. When a step
 * throws SQLException or the stored version has no step, upgradeToLatest drops and recreates the
 * tables other than AppDictionary and zeroes the saved sync generation. dbState records which of
 * these paths ran. Static helpers copy the database file to external storage and start removal of
 * records older than 32 days.
 */
package com.brabetix.core.data.local;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Environment;

import com.brabetix.android.helpers.ndk.NdkHelper;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.CGeneration;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.exception.DatabaseUpgradeFailed;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.core.util.StringHelper;
import com.brabetix.crypto.preferences.SecurePreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class DbHandler extends SpDbHelper {

	/**
	 * Result of opening the database: Created is set by onCreate, UpdatedVersion after a
	 * successful rebuild, and FailedUpdate when the rebuild throws or the startup fallback had to
	 * open at the file's stored version. StatusQuo means none of these ran.
	 */
	public enum DbState
	{
		StatusQuo,
		Created,
		UpdatedVersion,
		FailedUpdate
	}
	/**
	 * The shared instance; closeAndSetDbHelperToNull clears it so the next getDbHandler call
	 * builds a new one.
	 */
	private static SpDbHelper dbHelper;

	public DbState dbState;
	private DbHandler(Context context, CommonConfig config, String password, DatabaseReader databaseReader, DatabaseWriter databaseWriter, DatabaseQueryBuilder databaseQueryBuilder)
	{
		super(context, config.getDbName(), 132, databaseReader, databaseWriter, databaseQueryBuilder);

		// Set before the open below, because onCreate or onUpgrade can run during that open and
		// overwrite it; setting it afterwards would hide their result.
		this.dbState = DbState.StatusQuo;

		getReadableDatabase(password);

		// Releases the connection opened for the create or upgrade check, so construction leaves
		// nothing open.
		this.close();
	}

	/**
	 * Unlike the other two constructors, this one never opens the database, so no create or
	 * upgrade hook runs here; getDbHandler and the first startup attempt use it.
	 */
	private DbHandler(Context context, CommonConfig config, DatabaseReader databaseReader, DatabaseWriter databaseWriter, DatabaseQueryBuilder databaseQueryBuilder)
	{
		super(context, config.getDbName(), 132, databaseReader, databaseWriter, databaseQueryBuilder);

		this.dbState = DbState.StatusQuo;

		this.close();
	}

	/**
	 * Used only by the last startup fallback, with the version read from the file itself, so the
	 * helper expects the version the file already has; the caller then sets dbState.
	 */
	private DbHandler(Context context, int databaseVersion, CommonConfig config, DatabaseReader databaseReader, DatabaseWriter databaseWriter, DatabaseQueryBuilder databaseQueryBuilder)
	{
		super(context, config.getDbName(), databaseVersion, databaseReader, databaseWriter, databaseQueryBuilder);

		getReadableDatabase(getPasswordForDatabase());

		this.close();
	}

	/**
	 * Synchronized so that concurrent first calls build a single instance; the Context comes from
	 * Koin and the config from ConfigHelper.mConfig.
	 */
	public static synchronized SpDbHelper getDbHandler()
	{
		if(dbHelper == null)
		{
			dbHelper = new DbHandler(
					(Context) KoinJavaComponent.inject(Context.class).getValue(),
					ConfigHelper.mConfig,
					new DatabaseReader(),
					new DatabaseWriter(),
					new DatabaseQueryBuilder()
			);
		}

		return dbHelper;
	}

	/**
	 * Tries three ways in order, each only when the previous one threw: the non-opening
	 * constructor, then opening with an empty password, then reading the stored version straight
	 * from the file and opening at that version with FailedUpdate set. Does nothing if a helper
	 * already exists.
	 */
	public static void setDbHandlerOnApplicationCreate(Context context)
	{
		if(dbHelper == null)
		{
			DatabaseReader databaseReader = new DatabaseReader();
			DatabaseWriter databaseWriter = new DatabaseWriter();
			DatabaseQueryBuilder databaseQueryBuilder = new DatabaseQueryBuilder();
			try
			{
				dbHelper = new DbHandler(context, ConfigHelper.mConfig, databaseReader, databaseWriter, databaseQueryBuilder);
			}
			catch(Exception ex)
			{
				try
				{
					dbHelper = new DbHandler(context, ConfigHelper.mConfig, "", databaseReader, databaseWriter, databaseQueryBuilder);
				}
				catch(Exception ex1)
				{
					// Last resort: opens the file directly with the derived password only to read
					// its user version.
					String pass = getPasswordForDatabase();

					SQLiteDatabase sQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(ConfigHelper.getInstance().getAppConfig().getDbName()).getAbsolutePath(), pass, null);
					int version;
					try
					{
						version = sQLiteDatabase.getVersion();
					}
					finally
					{
						// Closed even if getVersion throws, so this raw connection is not left
						// open beside the helper built next.
						sQLiteDatabase.close();
					}

					DbHandler handler = new DbHandler(context, version, ConfigHelper.mConfig, databaseReader, databaseWriter, databaseQueryBuilder);
					handler.dbState = DbState.FailedUpdate;
					dbHelper = handler;
				}
			}
		}

	}

	/**
	 * Requires that a helper already exists.
	 */
	public static void closeAndSetDbHelperToNull()
	{
		DbHandler.dbHelper.close();
		DbHandler.dbHelper = null;
	}

	/**
	 * Creates the full current schema in one transaction; the three DbInitializator init calls
	 * fill tableDefinitions and indexDefinitions, which are read right after.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		DbInitializator dbInitializator = new DbInitializator();
		dbInitializator.initTableNames();
		dbInitializator.initTableDefinition();
		dbInitializator.initIndexDefinition();

		db.beginTransaction();

		for(DbTableDefinition dbTableDefinition: dbInitializator.tableDefinitions.values())
			db.execSQL(dbTableDefinition.toCreateSql());

		for(String indexDefinition: dbInitializator.indexDefinitions)
			db.execSQL(indexDefinition);


		db.setTransactionSuccessful();
		db.endTransaction();

		dbState = DbState.Created;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Each case falls through into the next, so every step from oldVersion up to 131 runs in
		// order. Example: oldVersion 127 adds the mismatch column, creates user teams, runs the
		// whole 129 group and the 130 team ids, then repeats the resync at 131 and breaks. An
		// SQLException from any step sends control to the rebuild after the earlier steps have
		// already executed.
		if(oldVersion < newVersion)
		{
			try
			{
				switch(oldVersion)
				{
					case 115:
						alterTableStorePosition(db);
					case 116:
						alterTableProductsAddCategoryID(db);
						// Preference changes in this chain are written as each case is reached,
						// not after the whole chain succeeds.
						PreferenceManager.getInstance().setResetDataForShelfScanUsers(true);
					case 117:
						PreferenceManager.getInstance().saveFormsSyncDate(null);
						alterTableProductsAddAdditionalBarcodes(db);
						ConfigHelper.needsResetDataSoft = true;
					case 118:
						alterFormTemplateQuestionPrimaryKey(db);
					case 119:
						alterTableDnevnikRada(db);
						PreferenceManager.getInstance().setFetchWorkdayFromNewEndpoint(true);
					case 120:
						alterTableStorePositionAnalysisStartedStatus(db);
					case 121:
						alterTableShelfScan(db);
					case 122:
						rerunFormSubmissionSync(db);
					case 123:
						// The forms sync date is cleared here and at 117, and
						// addDateToFormTemplate reads it later, so upgrades starting at 123 or
						// below stamp existing templates with the current UTC time.
						PreferenceManager.getInstance().saveFormsSyncDate(null);
						addUserAttributesTable(db);
						alterTableFormVisibilityPrimaryKey(db);
					case 124:
						addFormTemplateMatrix(db);
					case 125:
						addProductCustomAttributes(db);
					case 126:
						alterTableShelfScanTraining(db);
					case 127:
						alterFormSubmissionAddMismatch(db);
					case 128:
						addUserTeams(db);
					case 129:
						addTeams(db);
						alterFormTeamIds(db);
						alterTableFeedItemActivityTeamIds(db);
						alterTableFeedItemTeamIds(db);
						alterTableObilazakTeamIds(db);
						alterTableFotoTeamIds(db);
						addDateToFormTemplate(db);
						addCheckInTypeToSubmission(db);
						addIsHiddenToFormTemplateQuestion(db);
						alterTableDogadjajTeamIds(db);
					case 130:
						PreferenceManager.getInstance().saveSyncUserTeams(true);
						alterTableRepresentativesTeamIds(db);
					case 131:
						// Chains starting at 122 or below run this reset twice; the second pass
						// finds no rows still at -400.
						rerunFormSubmissionSync(db);

						break;
					default:
						// Versions with no step, such as 110 or anything below 115, skip straight
						// to the rebuild.
						failedToAlterTableDatabase(db);
						return;
				}

			}
			catch(SQLException ex)
			{
				// A failing step is not retried; the whole schema is rebuilt instead.
				failedToAlterTableDatabase(db);
			}
		}
	}

	/**
	 * SQLite accepts ADD COLUMN with no type, as here and in the other single-column steps;
	 * existing rows read null in the new column.
	 */
	private void addIsHiddenToFormTemplateQuestion(SQLiteDatabase db)
	{
		db.execSQL("ALTER TABLE FormTemplateQuestion ADD COLUMN isHidden");
	}

	private void addDateToFormTemplate(SQLiteDatabase db)
	{
		// Existing templates get the last saved forms sync date as the new column's default, or
		// the current UTC time when none is saved; the value is placed inside the SQL string
		// literal.
		String syncDate = PreferenceManager.getInstance().getFormsSyncDate();
		syncDate = (syncDate == null)
				? DateTimeUtil.toISODateTimeWithoutZone(DateTimeUtil.getUTCDateObjectForNow())
				: syncDate;
		db.execSQL("ALTER TABLE FormTemplate ADD COLUMN lastModifiedInDbUtc DEFAULT '" + syncDate + "'");
	}

	private void addCheckInTypeToSubmission(SQLiteDatabase db)
	{
		db.execSQL("ALTER TABLE FormSubmission ADD COLUMN checkInType");
	}

	private void alterFormSubmissionAddMismatch(SQLiteDatabase db)
	{
		db.execSQL("ALTER TABLE FormSubmission ADD COLUMN templateVersionMismatch");
	}

	/**
	 * Puts every submission whose syncStatus is -400 back to 1; other rows are untouched.
	 */
	private void rerunFormSubmissionSync(SQLiteDatabase db)
	{
		db.execSQL("UPDATE FormSubmission SET syncStatus = 1 WHERE syncStatus = -400;");

	}

	/**
	 * SQLite cannot change a table's primary key in place, so the table is rebuilt: create the new
	 * definition, copy the rows, drop the old table, rename. SELECT * copies by position, so the
	 * new definition must keep the old column count and order.
	 */
	private void alterFormTemplateQuestionPrimaryKey(SQLiteDatabase db) {
		db.execSQL(DbInitializator.getFormTemplateQuestionDefNew().toCreateSql());
		db.execSQL("INSERT INTO FormTemplateQuestionNew SELECT * FROM FormTemplateQuestion;");
		db.execSQL("DROP TABLE FormTemplateQuestion;");
		db.execSQL("ALTER TABLE FormTemplateQuestionNew RENAME TO FormTemplateQuestion;");
	}

	/**
	 * Adds two new tables from DbInitializator, plus the matrixGroupId link column on questions.
	 */
	private void addFormTemplateMatrix(SQLiteDatabase db) {
		db.execSQL(DbInitializator.getFormTemplateQuestionGroupFreeFormItemsDef().toCreateSql());
		db.execSQL(DbInitializator.getFormSubmissionMatrixDef().toCreateSql());
		db.execSQL("ALTER TABLE FormTemplateQuestion ADD COLUMN matrixGroupId");
	}

	private void addUserTeams(SQLiteDatabase db) {
		db.execSQL(DbInitializator.getUserTeamsTableDef().toCreateSql());
	}

	private void addTeams(SQLiteDatabase db) {
		db.execSQL(DbInitializator.getTeamsTableDef().toCreateSql());
	}

	private void alterFormTeamIds(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE FormSubmission ADD COLUMN teamIds");
	}

	private void alterTableFeedItemActivityTeamIds(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE FeedItemActivity ADD COLUMN teamIds");
	}

	private void alterTableFeedItemTeamIds(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE FeedItem ADD COLUMN teamIds");
	}

	private void alterTableObilazakTeamIds(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Obilazak ADD COLUMN teamIds");
	}

	private void alterTableFotoTeamIds(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Foto ADD COLUMN teamIds");
	}

	private void alterTableDogadjajTeamIds(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Dogadjaj ADD COLUMN teamIds");
	}

	private void alterTableRepresentativesTeamIds(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Representatives ADD COLUMN teamIds");
	}

	/**
	 * Rebuild fallback for onUpgrade. On success the open continues with UpdatedVersion and a
	 * non-fatal is logged. On DatabaseUpgradeFailed, dbState becomes FailedUpdate and the wrapped
	 * RuntimeException is thrown out of onUpgrade, whose catch handles only SQLException.
	 */
	private void failedToAlterTableDatabase(SQLiteDatabase db)
	{
		try
		{
			upgradeToLatest(db);
			this.dbState = DbState.UpdatedVersion; //We can continue, and don't throw exception.
			BrabetixAnalytics.Companion.log(new Exception("Failed to alter database."));
		}
		catch(DatabaseUpgradeFailed dbFailed)
		{
			this.dbState = DbState.FailedUpdate; //We can't update db.
			throw new RuntimeException("Database upgrade failed", dbFailed);
		}
	}

	private void alterTableStorePosition(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE StorePosition ADD COLUMN createdTimestamp");
	}


	private void alterTableProductsAddCategoryID(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Products ADD COLUMN categoryID");
	}

	private void alterTableProductsAddAdditionalBarcodes(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE Products ADD COLUMN additionalBarcodes");
	}

	private void alterTableDnevnikRada(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN extraData");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN latStart");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN latEnd");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN longStart");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN longEnd");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN startStatus");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN endStatus");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN editStatus");
		db.execSQL("ALTER TABLE DnevnikRada ADD COLUMN updateStatus");
	}

	private void alterTableStorePositionAnalysisStartedStatus(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE StorePosition ADD COLUMN analysisStartedStatus");
	}

	private void alterTableShelfScan(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE ShelfScan ADD COLUMN isNonRealTime");
	}

	private void addUserAttributesTable(SQLiteDatabase db) {
		db.execSQL(DbInitializator.getUserAttributesTableDef().toCreateSql());
	}

	/**
	 * Unlike the question table, no rows are copied: the old visibility rows go with the dropped
	 * table and the new one starts empty.
	 */
	private void alterTableFormVisibilityPrimaryKey(SQLiteDatabase db) {
		db.execSQL(DbInitializator.getFormTemplateVisibilityDefNew().toCreateSql());
		db.execSQL("DROP TABLE FormTemplateVisibility;");
		db.execSQL("ALTER TABLE FormTemplateVisibilityNew RENAME TO FormTemplateVisibility;");
	}

	private void addProductCustomAttributes(SQLiteDatabase db) {
		db.execSQL(DbInitializator.getProductCustomAttributesTableDef().toCreateSql());
	}

	/**
	 * Existing rows are set to 0 so the new column holds no nulls.
	 */
	private void alterTableShelfScanTraining(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE ShelfScan ADD COLUMN isTraining");
		db.execSQL("UPDATE ShelfScan SET isTraining = 0 ");
	}

	/**
	 * Closes the database returned by getDatabase before the helper's own close; the constructors
	 * call this right after opening.
	 */
	@Override
	public synchronized void close()
	{
		this.getDatabase().close();

		super.close();
	}

	/**
	 * Parses the 'generation' row of AppDictionary into a CGeneration. Returns null when
	 * getDataById throws NoDataException or the JSON does not parse; try-with-resources also
	 * closes the cursor.
	 */
	private Object getAppDictionary(SQLiteDatabase db)
	{
		CGeneration generation =  null;

		try (Cursor cursor = getDataById(db, "generation")) {
            String jsonData = cursor.getString(0);
            cursor.close();
            generation =  SPJsonReader.parseConfigGeneration(jsonData);
        }
		catch(NoDataException | JSONException ex)
		{
			generation = null;
			return generation;
		}
		
		return generation;
	}

	/**
	 * Runs in three phases: drop tables, recreate tables and indexes, then reset the saved
	 * generation. AppDictionary is skipped in both the drop and the create, so its rows survive
	 * and can be rewritten below.
	 */
	private void upgradeToLatest(SQLiteDatabase db) throws DatabaseUpgradeFailed
	{
		DbInitializator dbInitializator = new DbInitializator();
		dbInitializator.initTableNames();

		db.beginTransaction();
		for(String drop: dbInitializator.getDropTableSqls())
		{
			// A failing drop is only printed, so one failing statement does not stop the remaining
			// drops.
			if(!drop.contains("AppDictionary")){
				try
				{
					db.execSQL(drop);
				} catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();

		dbInitializator.initTableNames();
		dbInitializator.initTableDefinition();
		dbInitializator.initIndexDefinition();

		db.beginTransaction();

		// Unlike the drops, any create or index failure leaves the transaction unmarked, so
		// endTransaction rolls it back and DatabaseUpgradeFailed is raised.
		try
		{
			for(DbTableDefinition dbTableDefinition: dbInitializator.tableDefinitions.values())
				if(!dbTableDefinition.toCreateSql().contains("AppDictionary")){
					db.execSQL(dbTableDefinition.toCreateSql());
				}

			for(String indexDefinition: dbInitializator.indexDefinitions)
				db.execSQL(indexDefinition);

			db.setTransactionSuccessful();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			throw new DatabaseUpgradeFailed("upgradeToLatest failed", e);
		}
		finally
		{
			db.endTransaction();
		}

		// Keeps the package and transfer ids and isLast but writes generation and maxGeneration as
		// 0. Example: a stored generation of 57 becomes a JSON object with generation 0 and
		// maxGeneration 0, and the separate maxGeneration row is replaced by 0. With no generation
		// row, nothing is written.
		CGeneration appDict = (CGeneration)getAppDictionary(db);
		if(appDict != null)
		{
			appDict.generation = 0L;
			appDict.maxGeneration = 0L;
			JSONObject object = new JSONObject();
			try
			{
				object.put("dataPackageItemID", appDict.dataPackageItemID);
				object.put("dataTransferID", appDict.dataTransferID);
				object.put("generation", appDict.generation);
				object.put("isLast", appDict.isLast);
				object.put("maxGeneration", appDict.maxGeneration);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				throw new DatabaseUpgradeFailed("upgradeToLatest failed", e);
			}

			// Both rows are removed before the inserts so each id appears once.
			db.execSQL("delete from AppDictionary where id = 'generation' or id = 'maxGeneration'");
			db.execSQL("insert into AppDictionary select 'generation' id, '" + object.toString() + "' value");
			db.execSQL("insert into AppDictionary select 'maxGeneration' id, 0 value");
		}
	}

	/**
	 * Copies the raw database file byte for byte into a folder named after the app on external
	 * storage, under the same file name. Returns the backup path, a short message when the folder
	 * is not writable or the file is missing, or the text of any Exception instead of throwing it.
	 */
	public static String copyDbToSdcard(Context context, CommonConfig config) {
		try
		{
			String appName = ConfigHelper.getInstance().getAppName();
			File sd = new File(Environment.getExternalStorageDirectory(), appName);

			sd.mkdirs();
			if(sd.canWrite())
			{
				String currentDBPath = context.getDatabasePath(config.getDbName()).getAbsolutePath();
				String backupDBName = config.getDbName();
				File currentDB = new File(currentDBPath);
				File backupDB = new File(sd, backupDBName);
				if(currentDB.exists())
				{
					try (FileInputStream src = new FileInputStream(currentDB);
						 FileOutputStream dst = new FileOutputStream(backupDB))
					{
						FileChannel fromChannel = src.getChannel();
						FileChannel toChannel = dst.getChannel();
						toChannel.transferFrom(fromChannel, 0, fromChannel.size());
						fromChannel.close();
						toChannel.close();
						return backupDB.toString();
					}
				}
				else
					return "DB not found";
			}
			else
				return "Can't write to SD";
		}
		catch(Exception ex)
		{
			return ex.toString();
		}
	}

	/**
	 * Deletion runs when checkIfVisitInProgressFromPast returns no location id, when no active
	 * visit is found for it, or when that visit started after the threshold. An active visit with
	 * a null start time, or one that started at or before the threshold, prevents it.
	 */
	public static void deleteOldDbRecords(OnActionFinishedListener listener) {
		SpDbHelper database = getDbHandler();

		Obilazak activeVisit = null;
		String lokacijaId = database.checkIfVisitInProgressFromPast(DateTimeUtil.toISODate(null));
		if (!StringHelper.isNullOrEmpty(lokacijaId)) {
			activeVisit = Obilazak.getActiveByLokacijaId(getDbHandler(), lokacijaId);
		}
		// 32 days back: 32L*24*60*60*1000 = 2,764,800,000 ms. The long literal keeps the product
		// from overflowing int, whose maximum is 2,147,483,647.
		Date treshold = new Date(System.currentTimeMillis() - (32L * 24 * 60 * 60 * 1000));

		if (activeVisit == null || (activeVisit.datumVrijemePoc != null && activeVisit.datumVrijemePoc.after(treshold)))
			new DeleteOldDbRecords().setListener(listener).execute(treshold);
	}

	public static String getPasswordForDatabase() {

		if (PreferenceManager.getInstance().getShouldEncryptDatabase()) {
			String databaseNotEncrypted = "Database not encrypted";
			Exception ex = new Exception(databaseNotEncrypted);
			BrabetixAnalytics.Companion.log(ex);

			return "";
		} else {
			String password = ((SecurePreferences) KoinJavaComponent.inject(SecurePreferences.class).getValue()).getDatabaseEncryptionKey();
			// Falls back to NdkHelper's decoded value when SecurePreferences holds no key or an
			// empty one.
			if (StringHelper.isNullOrEmpty(password)) {
				password = NdkHelper.getInstance().getNdkValueAndDecode(NdkHelper.getInstance().getDbValue());
			}

			return password;
		}
	}

}
