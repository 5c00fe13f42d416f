/*
 * Gives the rest of the app one place to read server-driven settings and the logged-in user's
 * details, which it takes from the local database's app dictionary and caches in static fields.
 * Most getters load the "keyValues" string map once and read one configuration key from it,
 * turning the text into a boolean, number or string, with a fixed fallback when the map or the key
 * is missing. Boxed and nullable fields stay null until first computed, so invalidate() has to run
 * after the dictionary changes before getters see the new values. resetPersistentData and
 * clearApplicationData go further: they reset the stored generation, the SIM serial, preferences,
 * the database file and files on disk.
 */
package com.brabetix.core.data.local;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brabetix.core.R;
import com.brabetix.core.config.Config;
import com.brabetix.core.data.entity.BreadcrumbSettings;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CNaciniDostave;
import com.brabetix.core.data.entity.CNaciniPlacanja;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.CRokoviPlacanjaPostavke;
import com.brabetix.core.data.entity.CStatusKupca;
import com.brabetix.core.data.entity.CTvrtkaDefaults;
import com.brabetix.core.data.entity.CVrstaTransakcije;
import com.brabetix.core.data.entity.CVrstaTransakcijePostavke;
import com.brabetix.core.data.entity.MessagingInfo;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.entity.VersionData;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.core.util.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

/**
 * The single instance holds almost no state of its own. Every cache is a static field, so all
 * callers share the same values whichever reference they use, and one invalidate() call clears
 * them for everyone.
 */
public class ConfigHelper {
    /* Vars */
    private final Lazy<Context> context = KoinJavaComponent.inject(Context.class);

    /**
     * Created lazily by getAppConfig and kept for the life of the process. invalidate() does not
     * reset it.
     */
    public static Config mConfig;
    /**
     * Full key path in the keyValues map that isBardcodeScannerAvailable checks for the value
     * "True".
     */
    private final static String BARKOD_SCANNER_KEY = "AUTHORIZATION\\BarcodeScanner";
    public static boolean needsResetData = false;
    public static boolean needsResetDataSoft = false;
    /**
     * Set once by getInstance. The constructor is private, so no other instance can be built.
     */
    private static ConfigHelper instance = null;
    /**
     * Cached dictionary arrays and objects such as this one start as null, are filled on first
     * access and are set back to null by invalidate() so the next access reloads them.
     */
    private static CNaciniPlacanja[] naciniPlacanja = null;
    /**
     * The three image-recognition timings are null until first read and then keep their parsed
     * value or their default (30, 10 and 360 seconds) until invalidate().
     */
    private static Integer imageRecognitionCheckResultsAfterSeconds = null;
    private static Integer imageRecognitionCheckResultsFrequencySeconds = null;
    private static Integer imageRecognitionCheckResultsMaxWaitTimeSeconds = null;
    /**
     * Tri-state cache: null means not decided yet. When the key is missing the getter returns
     * false without storing anything here, so the map is checked again on the next call.
     */
    private static Boolean automateCheckOutOutsideRadius = null;
    private static CStatusKupca[] statusKupca = null;
    private static CNaciniDostave[] naciniDostave = null;
    private static VersionData versionData = null;
    private static CDefaults defaults = null;
    private static CPutnik putnik = null;
    /**
     * Shared by most feature getters. It is loaded from the "keyValues" dictionary entry the first
     * time any of them finds it null, so one load serves all of them.
     */
    private static HashMap<String, String> keyValues = null;
    /**
     * Unlike the other caches, this array is also reloaded when it is empty, not only when it is
     * null.
     */
    private static int[] rokoviPlacanja = null;
    private static String currencyISOCode = null;
    private static Boolean assignRepOnNewClient = null;
    private static Boolean schedulingEnabled = null;
    private static Boolean projectsEnabled = null;
    /**
     * Holds the raw JSON text, not the parsed object, so getMessagingBetaIconInfo parses it again
     * on each call.
     */
    private static String messagingInfoJson;
    private static Boolean firebaseAnalyticsEnabled = null;
    private static Boolean territoryHierarchyEnabled = null;
    private static Boolean restPeriodAlertEnabled = null;
    private static Boolean restPeriodEnabled = null;
    private static Boolean salesDataEnabled = null;
    private static String salesDataFetchSize = null;
    private static Boolean offlineLoginEnabled = null;
    /**
     * -1 means "not loaded yet" and makes getGeneration read "maxGeneration" from the dictionary.
     * 0 is a real value that stops that reload.
     */
    private static long generation = -1;
    /**
     * May hold "" when no user is stored. Because getPutnikId treats "" like null, that empty
     * value is looked up again on every call rather than being kept.
     */
    private static String putnikId;
    private static String putnikNaziv;
    private static String avatarUrl;
    /**
     * Not cleared by invalidate(). Only setSimSerial, resetPersistentData and clearApplicationData
     * change it.
     */
    private static String simSerial;
    private static String companyId;
    private static String companyRowId;
    private static String companyName;
    private static Integer writeDataSize = null;
    private static Boolean shouldCopyDocumentQuestions = null;
    private static Integer refreshAccountsOnMobilePeriodMinutes = null;
    private static Integer productOrderHistoryPlacesToSyncOneBatch = null;
    private static Boolean isUsingDocumentTypes = null;
    private static Boolean isCompanyUsingNewOrders = null;
    private static Boolean isUsingProductImages = null;

    private ConfigHelper() {
    }

    /**
     * Synchronized so that two threads asking at the same time cannot create two instances. Only
     * creation is guarded; the static caches themselves are plain fields.
     */
    public synchronized static ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    /**
     * Resolves the label through the package manager using the app's own package name.
     */
    public String getAppName() {
        PackageManager packageManager = context.getValue().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getValue().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // When the package lookup fails, applicationInfo stays null and the placeholder text
        // "(unknown)" is returned instead of a label.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    }

    /**
     * Reads the "nadogradnja" dictionary entry directly on every call, bypassing the versionData
     * cache. It returns null when the entry is missing.
     */
    public String getLastOkVersion() {
        VersionData data = (VersionData) (DbHandler.getDbHandler().getAppDictionary("nadogradnja"));
        if (data != null) {
            return data.lastOkVersion;
        }

        return null;
    }

    /**
     * Same dictionary read as getLastOkVersion, but a missing entry gives "" rather than null.
     * Callers can compare the result without a null check.
     */
    public String getLatestVersion() {
        VersionData data = (VersionData) (DbHandler.getDbHandler().getAppDictionary("nadogradnja"));
        if (data != null) {
            return data.latestVersion;
        }

        return "";
    }

    /**
     * Lazy creation with no locking. Once created, the Config object is reused until something
     * outside this method replaces mConfig.
     */
    public Config getAppConfig() {
        if (mConfig == null) {
            mConfig = new Config();
        }

        return mConfig;
    }

    /**
     * Drops every dictionary-backed cache so the next getter call reloads from the database, for
     * example after a sync has written new values. The generation, simSerial, mConfig and the
     * reset flags are deliberately left untouched here.
     */
    public void invalidate() {
        naciniPlacanja = null;
        statusKupca = null;
        defaults = null;
        putnik = null;
        keyValues = null;
        rokoviPlacanja = null;
        naciniDostave = null;
        currencyISOCode = null;
        assignRepOnNewClient = null;
        territoryHierarchyEnabled = null;
        salesDataEnabled = null;
        salesDataFetchSize = null;
        schedulingEnabled = null;
        projectsEnabled = null;
        messagingInfoJson = null;
        firebaseAnalyticsEnabled = null;
        versionData = null;
        isCompanyUsingNewOrders = null;
        isUsingDocumentTypes = null;
        isUsingProductImages = null;
        restPeriodAlertEnabled = null;
        restPeriodEnabled = null;
        productOrderHistoryPlacesToSyncOneBatch = null;
        offlineLoginEnabled = null;
        shouldCopyDocumentQuestions = null;
        writeDataSize = null;
        refreshAccountsOnMobilePeriodMinutes = null;
        imageRecognitionCheckResultsAfterSeconds = null;
        imageRecognitionCheckResultsFrequencySeconds = null;
        imageRecognitionCheckResultsMaxWaitTimeSeconds = null;
        automateCheckOutOutsideRadius = null;
        putnikId = null;
        putnikNaziv = null;
        companyId = null;
        companyRowId = null;
        companyName = null;
        avatarUrl = null;
    }

    /**
     * Resets the state tied to the logged-in session. When setValueInDatabase is true, the "-1"
     * generation marker and a null SIM serial are also written to storage; when false, only the
     * in-memory copies change. Dictionary caches such as keyValues and putnik are not cleared
     * here; invalidate() does that.
     */
    public void resetPersistentData(boolean setValueInDatabase) {
        DateTimeUtil.setDateFormats(null);
        // Calling the private overload sets generation to -1, so the next getGeneration call goes
        // back to the dictionary.
        clearGeneration(setValueInDatabase);

        // With setValueInDatabase true, this stores a null serial in the saved user data, so
        // getSimSerialWithGUID will later create and persist a fresh id.
        ConfigHelper.getInstance().setSimSerial(null, setValueInDatabase);
        LocaleHelper.INSTANCE.setLocale(null);

        putnikId = null;
        putnikNaziv = null;

        companyId = null;
        companyRowId = null;
        companyName = null;
        avatarUrl = null;
    }

    /**
     * Wipes local data in a fixed order: shared preferences, the preference manager's store, then
     * the database. The helper is closed before the database file is deleted, after which the
     * in-memory identity fields are cleared and the app's data directory is emptied.
     */
    public void clearApplicationData() {
        context.getValue().getSharedPreferences("BrabetixPreferences", 0).edit().clear().apply();

        PreferenceManager.getInstance().deletePreferences();

        // The helper is closed and dropped before deleteDatabase runs, so the database file is not
        // deleted while a helper still has it open.
        DbHandler.closeAndSetDbHelperToNull();
        context.getValue().deleteDatabase("brabetix.db");

        // Set to -1 rather than 0 so the next getGeneration reads the dictionary again instead of
        // assuming generation 0.
        generation = -1;
        companyId = null;
        companyRowId = null;
        companyName = null;
        avatarUrl = null;
        putnikId = null;
        putnikNaziv = null;

        // These sync dates are reset after deletePreferences, so they are explicitly null whatever
        // the deletion left behind.
        PreferenceManager.getInstance().saveScheduleSyncDate(null);
        PreferenceManager.getInstance().saveBrandSyncDate(null);
        PreferenceManager.getInstance().saveProjectSyncDate(null);
        PreferenceManager.getInstance().saveFormsSyncDate(null);
        PreferenceManager.getInstance().saveUserAttributesSyncDate(null);
        simSerial = null;

        // Clears all cache on this device
        File cacheDirectory = context.getValue().getCacheDir();
        // The parent of the cache directory is the app's data directory. Every entry in it except
        // the native "lib" folder is handed to deleteDir.
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted. Children whose
     * lower-cased name contains "lokalise" or "topup", and any file named exactly HiddenPrefs.xml,
     * are skipped. A directory holding a skipped child is therefore still non-empty, so its own
     * delete() returns false and it survives. Example: "shared_prefs" containing HiddenPrefs.xml
     * and a.xml loses a.xml but keeps itself and HiddenPrefs.xml.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if(children != null) {
                for (String child : children) {
                    //This won't delete Lokalise files, Topup files and preferences
                    if (!child.toLowerCase().contains("lokalise") && !child.toLowerCase().contains("topup")
                            && !child.equals("HiddenPrefs.xml") && !deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }

        // A plain file reaches this line directly and is deleted. For a directory, delete() only
        // succeeds once every child has been removed.
        return dir != null && dir.delete();
    }

    /**
     * Loads the value on first use from the dictionary string "maxGeneration", or uses 0 when it
     * is absent. Reading back the "-1" that clearGeneration(true) stores leaves the sentinel in
     * place, so each later call reads the dictionary again and returns -1 until setGeneration
     * stores a real number.
     */
    public long getGeneration(SpDbHelper db) {
        if (generation == -1) {
            String value = (String) db.getAppDictionary("maxGeneration");
            if (value != null) {
                generation = Long.parseLong(value);
            } else {
                generation = 0;
            }
        }

        return generation;
    }

    /**
     * Differs from the private overload: setting 0 marks the generation as known, so getGeneration
     * returns 0 without touching the database, and nothing is persisted.
     */
    public void clearGeneration() {
        generation = 0;
    }

    /**
     * Sets the in-memory sentinel and, when asked, stores "-1" under "maxGeneration" with a null
     * database argument, leaving the choice of connection to DbHandler.
     */
    private void clearGeneration(boolean setValueInDatabase) {
        generation = -1;

        if (setValueInDatabase) {
            DbHandler.getDbHandler().setAppDictionary(null, "maxGeneration", "-1");
        }
    }

    /**
     * The class field is named explicitly because the parameter shadows it. The value goes to both
     * memory and the dictionary, and the caller's database handle is passed through so the write
     * can use the caller's connection.
     */
    public void setGeneration(SQLiteDatabase database, long generation) {
        ConfigHelper.generation = generation;
        DbHandler.getDbHandler().setAppDictionary(database, "maxGeneration", String.valueOf(generation));
    }

    /**
     * Enum constants with a fixed label map to a localized string resource. Any other non-null
     * constant falls back to the "vrsteTransakcija" dictionary by its name, and null gives "-".
     * The fallback can return "" when the dictionary has no matching id.
     */
    public String getVrstaTransakcijeNaziv(Context context, VrstaTransakcijeEnum vte) {
        String naziv;
        //noinspection IfCanBeSwitch
        if (vte == VrstaTransakcijeEnum.GRA) {
            naziv = context.getString(R.string.gra);
        } else if (vte == VrstaTransakcijeEnum.GRASTO) {
            naziv = context.getString(R.string.grasto);
        } else if (vte == VrstaTransakcijeEnum.MPNAR) {
            naziv = context.getString(R.string.mpnar);
        } else if (vte == VrstaTransakcijeEnum.MPNARSTO) {
            naziv = context.getString(R.string.mpnarsto);
        } else if (vte == VrstaTransakcijeEnum.MPOTK) {
            naziv = context.getString(R.string.mpotk);
        } else if (vte == VrstaTransakcijeEnum.MPOTKSTO) {
            naziv = context.getString(R.string.mpotksto);
        } else if (vte == VrstaTransakcijeEnum.MPRAC) {
            naziv = context.getString(R.string.mprac);
        } else if (vte == VrstaTransakcijeEnum.MPRACR1) {
            naziv = context.getString(R.string.mpracr1);
        } else if (vte == VrstaTransakcijeEnum.MPRACR1STO) {
            naziv = context.getString(R.string.mpracr1sto);
        } else if (vte == VrstaTransakcijeEnum.MPRACSTO) {
            naziv = context.getString(R.string.mpracsto);
        } else if (vte == VrstaTransakcijeEnum.MPWEBNAR) {
            naziv = context.getString(R.string.mpwebnar);
        } else if (vte == VrstaTransakcijeEnum.MPWEBNARSTO) {
            naziv = context.getString(R.string.mpwebnarsto);
        } else if (vte == VrstaTransakcijeEnum.PRC) {
            naziv = context.getString(R.string.prc);
        } else if (vte == VrstaTransakcijeEnum.PRED) {
            naziv = context.getString(R.string.pred);
        } else if (vte == VrstaTransakcijeEnum.PREDSTO) {
            naziv = context.getString(R.string.predsto);
        } else if (vte == VrstaTransakcijeEnum.SNI) {
            naziv = context.getString(R.string.sni);
        } else if (vte == VrstaTransakcijeEnum.SNISTO) {
            naziv = context.getString(R.string.snisto);
        } else if (vte == VrstaTransakcijeEnum.TRANNAR) {
            naziv = context.getString(R.string.trannar);
        } else if (vte == VrstaTransakcijeEnum.TRANNARSTO) {
            naziv = context.getString(R.string.trannarsto);
        } else if (vte == VrstaTransakcijeEnum.VPNAR) {
            naziv = context.getString(R.string.vpnar);
        } else if (vte == VrstaTransakcijeEnum.VPNARSTO) {
            naziv = context.getString(R.string.vpnarsto);
        } else if (vte == VrstaTransakcijeEnum.VPOTK) {
            naziv = context.getString(R.string.vpotk);
        } else if (vte == VrstaTransakcijeEnum.VPOTKSTO) {
            naziv = context.getString(R.string.vpotksto);
        } else if (vte == VrstaTransakcijeEnum.VPRAC) {
            naziv = context.getString(R.string.vprac);
        } else if (vte == VrstaTransakcijeEnum.VPRACSTO) {
            naziv = context.getString(R.string.vpracsto);
        } else if (vte == VrstaTransakcijeEnum.VPWEBNAR) {
            naziv = context.getString(R.string.vpwebnar);
        } else if (vte == VrstaTransakcijeEnum.VPWEBNARSTO) {
            naziv = context.getString(R.string.vpwebnarsto);
        } else if (vte == VrstaTransakcijeEnum.ZAK) {
            naziv = context.getString(R.string.zak);
        } else if (vte == VrstaTransakcijeEnum.ZAKSTO) {
            naziv = context.getString(R.string.zaksto);
        } else if (vte != null) {
            naziv = getVrstaTransakcijeNazivFromDictionaryByCode(vte.name());
        } else {
            naziv = "-";
        }
        return naziv;
    }

    /**
     * Scans the whole array without stopping early, so when several ids match, the last one's
     * naziv wins. It returns "" when none match.
     */
    private String getVrstaTransakcijeNazivFromDictionaryByCode(String vte) {
        CVrstaTransakcije[] vrste = (CVrstaTransakcije[]) (DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija"));
        String naziv = "";
        for (CVrstaTransakcije t : vrste) {
            if (t.id.equalsIgnoreCase(vte)) {
                naziv = t.naziv;
            }
        }
        return naziv;
    }

    /**
     * Same last-match scan as the naziv lookup, but returns the entry's nacinProdaje. It returns
     * "" when the code is not in the dictionary.
     */
    public String getNacinProdajeTransakcijeFromDictionaryByCode(String vte) {
        CVrstaTransakcije[] vrste = (CVrstaTransakcije[]) (DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija"));
        String naziv = "";
        for (CVrstaTransakcije t : vrste) {
            if (t.id.equalsIgnoreCase(vte)) {
                naziv = t.nacinProdaje;
            }
        }
        return naziv;
    }

    /**
     * Reads the "naciniPlacanja" dictionary fresh rather than through the naciniPlacanja cache.
     * The id comparison is case-sensitive, the first match's sifra is returned, and null is
     * returned when nothing matches.
     */
    public String getNacinPlacanjaSifraById(String id) {
        CNaciniPlacanja[] naciniPlacanja = (CNaciniPlacanja[]) (DbHandler.getDbHandler().getAppDictionary("naciniPlacanja"));
        for (CNaciniPlacanja nacinPlacanja : naciniPlacanja) {
            if (nacinPlacanja.id.equals(id)) {
                return nacinPlacanja.sifra;
            }
        }

        return null;
    }

    /**
     * Case-sensitive match on sifra against the freshly read dictionary. The first match wins, and
     * null lets callers skip unknown codes.
     */
    private CNaciniPlacanja getNacinPlacanjaBySifra(String sifra) {
        CNaciniPlacanja[] naciniPlacanja = (CNaciniPlacanja[]) (DbHandler.getDbHandler().getAppDictionary("naciniPlacanja"));
        for (CNaciniPlacanja nacinPlacanja : naciniPlacanja) {
            if (nacinPlacanja.sifra.equals(sifra)) {
                return nacinPlacanja;
            }
        }

        return null;
    }

    /**
     * A null or empty id short-circuits to null. When the caller passes no array, the cached
     * "kupacStatusi" list is used. The loop does not break, so the last matching id supplies the
     * naziv, and null is returned when there is no match or no list.
     */
    public String getStatusKupcaById(String id, CStatusKupca[] statusKupacToUse) {
        if (StringHelper.isNullOrEmpty(id)) {
            return null;
        }
        CStatusKupca[] ks;
        ks = (statusKupacToUse == null) ? this.getStatusKupca() : statusKupacToUse;
        String statusKupcaNaziv = null;
        if (ks != null) {
            for (CStatusKupca k : ks) {
                if (k.id.equals(id)) {
                    statusKupcaNaziv = k.naziv;
                }
            }
        }
        return statusKupcaNaziv;
    }

    /**
     * Cached after the first read. A null dictionary result is not remembered, so the read is
     * attempted again on the next call.
     */
    public CStatusKupca[] getStatusKupca() {
        if (statusKupca == null) {
            statusKupca = (CStatusKupca[]) (DbHandler.getDbHandler().getAppDictionary("kupacStatusi"));
        }
        return statusKupca;
    }

    public CNaciniPlacanja[] getNaciniPlacanja() {
        if (naciniPlacanja == null) {
            naciniPlacanja = (CNaciniPlacanja[]) (DbHandler.getDbHandler().getAppDictionary("naciniPlacanja"));
        }
        return naciniPlacanja;
    }

    /**
     * Relabels entries in place, and only when the device language is not "hr". Codes are compared
     * in lower case, so "GOT", "Got" and "got" all take R.string.got. Any other code keeps the
     * naziv it came with, and a null list is returned unchanged.
     */
    private ArrayList<CNaciniPlacanja> translateNaciniPlacanja(ArrayList<CNaciniPlacanja> list, Context context) {
        if (list != null && !Locale.getDefault().getLanguage().equals("hr")) {
            for (CNaciniPlacanja placanje : list) {
                switch (placanje.sifra.toLowerCase()) {
                    case "got":
                        placanje.naziv = context.getString(R.string.got);
                        break;
                    case "kar":
                        placanje.naziv = context.getString(R.string.kar);
                        break;
                    case "vir":
                        placanje.naziv = context.getString(R.string.vir);
                        break;
                }
            }
        }

        return list;
    }

    /**
     * The "defaults" entry is cached and shared by every defaults-backed getter. Its integer flags
     * count as enabled only when they equal exactly 1, so 0, 2 or a missing entry all give false.
     */
    public boolean hasGooglePlaces() {
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults != null && defaults.koristiGooglePlaces == 1;
    }

    public boolean usesPhotos() {
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults != null && defaults.koristiPhoto == 1;
    }

    /**
     * Unlike hasGooglePlaces, this and the next two getters read their field from the cached
     * defaults without first checking whether the entry loaded.
     */
    public String getTelefonskaAnketaId() {
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults.callEvidenceFormRowId;
    }

    public String getProizvodPrikazFormat() {
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults.proizvodPrikazFormat;
    }

    public String getPotpis() {
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults.potpisPrikaz;
    }

    /**
     * Caches the "putnik" entry, which also feeds the id, company, name, avatar, email and trial
     * getters.
     */
    public CPutnik getLoggedInUserInfo() {
        if (putnik == null) {
            putnik = (CPutnik) (DbHandler.getDbHandler().getAppDictionary("putnik"));
        }

        return putnik;
    }


    /**
     * Falls back to "" when no user is stored. Because the check uses isNullOrEmpty, that "" is
     * not sticky, and the lookup runs again on the next call once a user exists.
     */
    public String getPutnikId() {
        if (StringHelper.isNullOrEmpty(putnikId)) {
            if (getLoggedInUserInfo() != null) {
                putnikId = getLoggedInUserInfo().id;
            } else {
                putnikId = "";
            }
        }

        return putnikId;
    }

    /**
     * Derived through the database from the current putnik id rather than from the putnik object,
     * and re-queried while the cached value is null or empty.
     */
    public String getCompanyId() {
        if (StringHelper.isNullOrEmpty(companyId)) {
            companyId = DbHandler.getDbHandler().getCompanyId(getPutnikId());
        }
        return companyId;
    }

    /**
     * Copies tvrtkaRowId from the logged-in user. Without a user it stays null and is retried on
     * the next call.
     */
    public String getCompanyRowId() {
        if (StringHelper.isNullOrEmpty(companyRowId)) {
            CPutnik loggedInUserInfo = getLoggedInUserInfo();
            if (loggedInUserInfo != null) {
                companyRowId = loggedInUserInfo.tvrtkaRowId;
            }
        }
        return companyRowId;
    }

    /**
     * Same lazy copy as getCompanyRowId, here taking the tvrtka field.
     */
    public String getCompanyName() {
        if (StringHelper.isNullOrEmpty(companyName)) {
            CPutnik loggedInUserInfo = getLoggedInUserInfo();
            if (loggedInUserInfo != null) {
                companyName = loggedInUserInfo.tvrtka;
            }
        }
        return companyName;
    }

    /**
     * Takes the putnik field of the user object, retrying while the cached name is null or empty.
     */
    public String getPutnikNaziv() {
        if (StringHelper.isNullOrEmpty(putnikNaziv)) {
            if (getLoggedInUserInfo() != null) {
                putnikNaziv = getLoggedInUserInfo().putnik;
            }
        }

        return putnikNaziv;
    }

    /**
     * Checks only for null, so an empty URL returned by the database stays cached. resetAvatarUrl
     * or invalidate() is needed to force another lookup.
     */
    public String getAvatarUrl() {
        if (avatarUrl == null) {
            if (getLoggedInUserInfo() != null) {
                avatarUrl = DbHandler.getDbHandler().getAvatar(getLoggedInUserInfo().id);
            }
        }

        return avatarUrl;
    }

    public void resetAvatarUrl() {
        avatarUrl = null;
    }

    /**
     * Fills the in-memory serial from the saved user data when it is null or empty. It does not
     * create one, so it can still return null.
     */
    public String getSimSerial() {
        if (StringHelper.isNullOrEmpty(simSerial)) {
            UserData userData = LoginHelper.getUserData();
            if (userData != null) {
                simSerial = userData.simSerial;
            }
        }

        return simSerial;
    }

    /**
     * Guarantees a non-empty value. It first tries the saved user data, generates a new id when
     * that is empty as well, and persists the result either way. When simSerial is already set,
     * nothing is written.
     */
    public String getSimSerialWithGUID() {
        if (StringHelper.isNullOrEmpty(simSerial)) {
            simSerial = getSimSerial();
            if (StringHelper.isNullOrEmpty(simSerial)) {
                simSerial = GuidUtil.newId();
            }

            setSimSerial(simSerial, true);
        }

        return simSerial;
    }

    /**
     * The static field is named explicitly because the parameter shadows it. When persisting, an
     * absent UserData record is created, so the serial is saved even before any other user data
     * exists.
     */
    public void setSimSerial(String simSerial, boolean setValueInDatabase) {
        ConfigHelper.simSerial = simSerial;

        if (setValueInDatabase) {
            UserData userData = LoginHelper.getUserData();
            if (userData == null) {
                userData = new UserData();
            }
            userData.simSerial = simSerial;
            LoginHelper.saveUserData(userData);
        }
    }

    /**
     * Turns an empty email into null. It reads putnik.email without first checking that the entry
     * loaded.
     */
    public String getRepresentativeEmail() {
        if (putnik == null) {
            putnik = (CPutnik) (DbHandler.getDbHandler().getAppDictionary("putnik"));
        }

        if (StringHelper.isNullOrEmpty(putnik.email)) {
            return null;
        }

        return putnik.email;
    }

    /**
     * Same defaults flag rule as hasGooglePlaces: koristiProizvode must equal exactly 1.
     */
    public boolean isProductsAvailable() {
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults != null && defaults.koristiProizvode == 1;
    }

    /**
     * The ponasanje comparison ignores case, so "Replace" also matches. A null ponasanje gives
     * false because the literal is the receiver.
     */
    public boolean isCjenikReplaced(CVrstaTransakcijePostavke settings) {
        return "replace".equalsIgnoreCase(settings.ponasanje);
    }

    public boolean isCjenikMerged(CVrstaTransakcijePostavke settings) {
        return "merge".equalsIgnoreCase(settings.ponasanje);
    }

    /**
     * The result is cached only in schedulingEnabled, so it changes only after invalidate(). The
     * comparison is exact: a stored "true" gives false here, although getBooleanHashMap would
     * accept it.
     */
    public boolean hasVisitPlans() {
        if (schedulingEnabled == null) {
            if (keyValues == null) {
                keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
            }

            schedulingEnabled = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\Enabled")
                    && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\Enabled").equals("True");

        }

        return schedulingEnabled;
    }

    /**
     * Cached like hasVisitPlans, and with the same exact "True" comparison.
     */
    public boolean hasProjects() {
        if (projectsEnabled == null) {
            if (keyValues == null) {
                keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
            }

            projectsEnabled = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UseProjects")
                    && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UseProjects").equals("True");
        }

        return projectsEnabled;
    }

    /**
     * True when either RepsCanEdit or RepsCanAddOrDelete is exactly "True". This makes it a
     * superset of repHasFullControllSchedule, which checks only the second key.
     */
    public boolean isRepsCanEditSchedule() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }
        return keyValues != null && ((keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\RepsCanEdit") && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\RepsCanEdit").equals("True")) ||
                (keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\RepsCanAddOrDelete") && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\RepsCanAddOrDelete").equals("True")));
    }

    public boolean repHasFullControllSchedule() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\RepsCanAddOrDelete")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\RepsCanAddOrDelete").equals("True");

    }

    /**
     * Unlike most keys, this one lives under "AUTHORIZATION" rather than the client configuration
     * path. It is not cached beyond the shared map.
     */
    public boolean isBardcodeScannerAvailable() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        return keyValues != null && keyValues.containsKey(BARKOD_SCANNER_KEY) && keyValues.get(BARKOD_SCANNER_KEY).equals("True");
    }

    public boolean isFilterByRepAvailable() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        return keyValues != null && keyValues.containsKey("AUTHORIZATION\\FeedRepFilter") && keyValues.get("AUTHORIZATION\\FeedRepFilter").equals("True");
    }

    /**
     * Defaults to true when the key or the map is missing. A present value is compared
     * case-insensitively with "true", so any other text turns the feature off.
     */
    public boolean isFilteringByRepAvailableOnPlace() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\AllowRepToSeeOtherRepActivitiesOnPlcHistoryTab")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\AllowRepToSeeOtherRepActivitiesOnPlcHistoryTab").equalsIgnoreCase("true");
        }

        // Default value is true
        return true;
    }

    /**
     * Reads sendEmailEnabled from the cached putnik object, and gives false when no user is
     * stored.
     */
    public boolean isEmailingEnabled() {
        if (putnik == null) {
            putnik = (CPutnik) (DbHandler.getDbHandler().getAppDictionary("putnik"));
        }

        return putnik != null && putnik.sendEmailEnabled;
    }

    public boolean isInTrial() {
        if (putnik == null) {
            putnik = (CPutnik) (DbHandler.getDbHandler().getAppDictionary("putnik"));
        }

        return putnik != null && putnik.isInTrial;
    }

    /**
     * Missing configuration means true. When the key exists, only the exact value "Default"
     * enables it, so any other setting chooses false.
     */
    public boolean isGpsFusedProviderEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\GpsAlgorithmNew")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\GpsAlgorithmNew").equals("Default");
        }

        return true;
    }

    /**
     * Treats any non-empty value as enabled without checking its content. A key present with ""
     * gives false.
     */
    public boolean isCustomEmailsEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\SendEmail\\ValidRecipients")
                && !keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\SendEmail\\ValidRecipients").equals("");
    }

    /**
     * Parses the value with Float.parseFloat, so "1.5" gives 1.5f. A missing or empty value
     * returns 0.0f.
     */
    public float getPhotoMegaPixelsSize() {
        if (keyValues == null) {
            keyValues = (HashMap) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PhotoResizeMegapixels")
                && !keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PhotoResizeMegapixels").equals("")) {
            return Float.parseFloat(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PhotoResizeMegapixels"));
        }

        return 0.0f;
    }

    /* ###Helpers */
    private boolean hasArticleTracking() {
        // Gate used by hasTrackingByTransaction: imaPovrat must equal exactly 1 in the cached
        // defaults.
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults != null && defaults.imaPovrat == 1;
    }

    /**
     * Reads slikeTagovi from the cached putnik object, and gives false when no user is stored.
     */
    public boolean hasFotoTags() {
        if (putnik == null) {
            putnik = (CPutnik) (DbHandler.getDbHandler().getAppDictionary("putnik"));
        }

        return putnik != null && putnik.slikeTagovi;
    }

    /**
     * Splits the nacinPlacanja setting on "|" and resolves each code through the dictionary,
     * dropping unknown codes. Example: "GOT|KAR|XYZ" with no XYZ entry yields two entries, then
     * relabelled by translateNaciniPlacanja. When the setting is null or empty the method returns
     * null, not an empty list, which callers read as "no restriction".
     */
    public ArrayList<CNaciniPlacanja> getNaciniPlacanjaForVrstaTransakcije(VrstaTransakcijeEnum vte, Context context) {
        CVrstaTransakcijePostavke postavke = this.getVrstaTransakcijePostavke(vte);
        ArrayList<CNaciniPlacanja> naciniPlacanja = null;
        if (!StringHelper.isNullOrEmpty(postavke.nacinPlacanja)) {
            String[] split = postavke.nacinPlacanja.split("\\|");
            naciniPlacanja = new ArrayList<CNaciniPlacanja>();
            for (String sifra : split) {
                CNaciniPlacanja nacinPlacanja = this.getNacinPlacanjaBySifra(sifra);
                if (nacinPlacanja != null) {
                    naciniPlacanja.add(nacinPlacanja);
                }
            }
            naciniPlacanja = translateNaciniPlacanja(naciniPlacanja, context);
        }

        return naciniPlacanja;
    }

    /**
     * Parses the PlacanjeOdgoda JSON on each call and returns the day values of the first entry
     * whose nacinPlacanjaSifra matches case-insensitively. It returns null when the key is
     * missing, the JSON fails to parse or no entry matches.
     */
    public ArrayList<Integer> getDaniOdgodeForNacinPlacanjaSifra(String nacinPlacanjaSifra) {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PlacanjeOdgoda")) {
            String jsonString = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PlacanjeOdgoda");

            ArrayList<CRokoviPlacanjaPostavke> postavkeForAllTypes = null;
            try {
                postavkeForAllTypes = SPJsonReader.parseRokoviPlacanjaPostavkeArray(jsonString);
            } catch (final JSONException e) {
                // Ostaje postavkeForAllTypes == null
            }

            if (postavkeForAllTypes != null) {
                for (CRokoviPlacanjaPostavke postavka : postavkeForAllTypes) {
                    if (postavka.nacinPlacanjaSifra.equalsIgnoreCase(nacinPlacanjaSifra)) {
                        ArrayList<Integer> rokoviPlacanja = new ArrayList<>();
                        Collections.addAll(rokoviPlacanja, postavka.rokoviPlacanja);
                        return rokoviPlacanja;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Copies the cached int[] into a new boxed list on each call, so callers can change the list
     * without touching the cache. It returns null when the dictionary has no entry.
     */
    public ArrayList<Integer> getDaniOdgode() {
        if (rokoviPlacanja == null || rokoviPlacanja.length == 0) {
            rokoviPlacanja = (int[]) (DbHandler.getDbHandler().getAppDictionary("rokoviPlacanja"));
        }

        if (rokoviPlacanja == null) {
            return null;
        } else {
            ArrayList<Integer> daniOdgode = new ArrayList<Integer>();
            for (int odgoda : rokoviPlacanja) {
                daniOdgode.add(odgoda);
            }

            return daniOdgode;
        }
    }

    /**
     * Thin wrappers such as this one delegate to getBooleanHashMap, which accepts "true" in any
     * letter case.
     */
    public boolean hasCopyTagsFromLocation() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\KopirajTagoveLokacijaSlika");
    }

    public boolean hasRokoviPlacanjaDatepicker() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PlacanjeOdgodaDatum");
    }

    public boolean hasUnosDatumaDokumenta() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UnosDatumDokumenta");
    }

    /**
     * Shared boolean reader. The map is loaded on demand, and a key counts as on only when present
     * with a value equal to "true" ignoring case, so "TRUE" and "True" pass while "1" and "yes" do
     * not.
     */
    private boolean getBooleanHashMap(String key) {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey(key)
                && keyValues.get(key).equalsIgnoreCase("true");
    }

    /**
     * Requires both the per-transaction tracking check and the PovratNaArtiklu flag, so it is
     * always at least as strict as hasTrackingByTransaction.
     */
    public boolean hasTrackingInArticle(VrstaTransakcijeEnum vte) {
        return this.hasTrackingByTransaction(vte) && getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\PovratNaArtiklu");
    }

    /**
     * Needs the imaPovrat default equal to 1 and the povrat flag of the transaction-type settings.
     * Unknown types get a freshly built settings object, so their flag is whatever that object
     * starts with.
     */
    public boolean hasTrackingByTransaction(VrstaTransakcijeEnum vte) {
        return this.hasArticleTracking() && this.getVrstaTransakcijePostavke(vte).povrat;
    }

    public boolean hasDownloadCjenikKupac() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CjenikKupacDownload");

    }

    /**
     * Re-parses the TransakcijaPostavke JSON on every call, with no cache. A missing key or a
     * parse error yields an empty list, so the public lookup falls through to its default object.
     */
    private ArrayList<CVrstaTransakcijePostavke> getVrstaTransakcijePostavke() {
        ArrayList<CVrstaTransakcijePostavke> postavke = new ArrayList<>();
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\TransakcijaPostavke")) {
            String jsonString = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\TransakcijaPostavke");

            try {
                postavke = SPJsonReader.parseVrstaTransakcijePostavkeArray(jsonString);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        return postavke;
    }

    /**
     * Never returns null: the first entry whose vrstaTransakcijeSifra equals vte.name() ignoring
     * case is returned, or a new default CVrstaTransakcijePostavke when there is none or vte is
     * null.
     */
    public CVrstaTransakcijePostavke getVrstaTransakcijePostavke(VrstaTransakcijeEnum vte) {

        ArrayList<CVrstaTransakcijePostavke> vrstaTransakcijePostavke = getVrstaTransakcijePostavke();

        for (CVrstaTransakcijePostavke postavke : vrstaTransakcijePostavke) {
            if (vte != null && vte.name().equalsIgnoreCase(postavke.vrstaTransakcijeSifra)) {
                return postavke;
            }
        }

        return new CVrstaTransakcijePostavke();
    }

    /**
     * Returns the stored text as it is, or "" when absent, so callers never get null here.
     */
    public String getSifraPoslovniProstor() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SifraPoslovniProstor")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SifraPoslovniProstor");
        }

        return "";
    }

    public boolean isDeliveryDate() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UnosDatumVrijemeDostave");
    }

    public boolean isExpiryDateMandatory() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\DatumIstekaObavezan");
    }

    /**
     * Allowed unless settings say otherwise. "ne" always forbids. "putnik" forbids only when the
     * given putnikId is non-null, the logged-in id is non-empty and the two differ ignoring case.
     * Example: storno "putnik", logged in as "a1", document by "A1" gives true; by "b2" gives
     * false.
     */
    public boolean getStornoForTransakcije(VrstaTransakcijeEnum vte, String putnikId) {
        boolean hasStorno = true;
        if (vte != null) {
            CVrstaTransakcijePostavke postavke = this.getVrstaTransakcijePostavke(vte);

            if (postavke != null && !StringHelper.isNullOrEmpty(postavke.storno)) {
                if ("putnik".equalsIgnoreCase(postavke.storno) && putnikId != null
                        && !StringHelper.isNullOrEmpty(this.getPutnikId()) && !this.getPutnikId().equalsIgnoreCase(putnikId)) {
                    hasStorno = false;
                } else if ("ne".equalsIgnoreCase(postavke.storno)) {
                    hasStorno = false;
                }
            }
        }

        return hasStorno;
    }

    public boolean isSpecialBrojRacuna(VrstaTransakcijeEnum vte) {
        return !StringHelper.isNullOrEmpty(getBrojTemplate(vte));
    }

    /**
     * Returns the brojTemplate of the transaction-type settings, or null. isSpecialBrojRacuna
     * treats an empty template the same as none.
     */
    public String getBrojTemplate(VrstaTransakcijeEnum vte) {
        String template = null;
        CVrstaTransakcijePostavke postavke = this.getVrstaTransakcijePostavke(vte);
        if (postavke != null && postavke.brojTemplate != null) {
            template = postavke.brojTemplate;
        }
        return template;
    }

    /**
     * True whenever the SifraNacinPlacanjaDozvoljen key holds a non-empty value, whatever that
     * value is.
     */
    public boolean isDozvoljenVirmanski() {
        return !StringHelper.isNullOrEmpty(this.getSifraNacinPlacanjaDozvoljen());
    }

    /**
     * Blocked unless one of the transaction's allowed codes equals the configured allowed code,
     * ignoring case. Without per-type settings, every code in the dictionary counts. Example: list
     * GOT, VIR with allowed "vir" gives false. If the allowed code is not configured, no entry can
     * match, so the result is true.
     */
    public boolean isBlokiranaTransakcijaByNacinPlacanja(VrstaTransakcijeEnum vte, Context context) {
        ArrayList<CNaciniPlacanja> naciniPlacanjaList = this.getNaciniPlacanjaForVrstaTransakcije(vte, context);

        // Without settings for this transaction type, all payment methods are considered
        if (naciniPlacanjaList == null) {
            naciniPlacanjaList = new ArrayList<>(Arrays.asList(this.getNaciniPlacanja()));
        }

        if (naciniPlacanjaList.size() <= 0) {
            return true;
        }

        for (CNaciniPlacanja nacinPlacanja : naciniPlacanjaList) {
            if (nacinPlacanja.sifra.equalsIgnoreCase(this.getSifraNacinPlacanjaDozvoljen())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the map or key is missing, which callers such as isDozvoljenVirmanski read
     * as "not configured".
     */
    public String getSifraNacinPlacanjaDozvoljen() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null &&
                keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SifraNacinPlacanjaDozvoljen")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SifraNacinPlacanjaDozvoljen");
        }

        return null;
    }

    public boolean isAmountsRounded() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\DokumentZaokruzivanje");
    }

    /**
     * Falls back to 2 decimals when the key is missing or the text is not an integer. A missing or
     * null value also throws NumberFormatException in Integer.parseInt, so it lands in the same
     * fallback.
     */
    public int getRoundingDecimals() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\ZaokruzivanjeDecimale")) {
            try {
                return Integer.parseInt(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\ZaokruzivanjeDecimale"));
            } catch (NumberFormatException e) {
                // Ignore and return default below
            }
        }

        return 2;
    }

    public CNaciniDostave[] getNaciniDostave() {
        if (naciniDostave == null) {
            naciniDostave = (CNaciniDostave[]) (DbHandler.getDbHandler().getAppDictionary("naciniDostave"));
        }

        return naciniDostave;
    }

    /**
     * Calls getBlokiraneTransakcijeByOIB up to three times, each re-splitting the setting. It
     * returns true only when vte is in the parsed list; an empty or missing list gives false.
     */
    public boolean isBlokiranaTransakcijaByOIB(VrstaTransakcijeEnum vte) {
        if (getBlokiraneTransakcijeByOIB() != null && getBlokiraneTransakcijeByOIB().size() > 0) {
            for (VrstaTransakcijeEnum tmp : getBlokiraneTransakcijeByOIB()) {
                if (tmp == vte) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Splits the stored value on "|" with TextUtils.split and maps each code through
     * VrstaTransakcijeEnum.fromCode, dropping codes that map to null. It returns null when the key
     * is missing or its value is empty.
     */
    public ArrayList<VrstaTransakcijeEnum> getBlokiraneTransakcijeByOIB() {
        VrstaTransakcijeEnum tipTransakcije = null;
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\"
                + "SifraVrstaTransakcijeBlokiranOIB")) {
            String vrsteTransakcijaIds = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\"
                    + "SifraVrstaTransakcijeBlokiranOIB");

            if (!StringHelper.isNullOrEmpty(vrsteTransakcijaIds)) {
                ArrayList<VrstaTransakcijeEnum> vrsteTransakcija = new ArrayList<>();
                String[] vrsteTransakcijaIdsSplitted = TextUtils.split(vrsteTransakcijaIds, "\\|");
                for (String id : vrsteTransakcijaIdsSplitted) {
                    tipTransakcije = VrstaTransakcijeEnum.fromCode(id);
                    if (tipTransakcije != null) {
                        vrsteTransakcija.add(tipTransakcije);
                    }
                }

                return vrsteTransakcija;
            }
        }

        return null;
    }

    public boolean isKupacEditOIB() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\KupacEditOIB");
    }

    public boolean isCreateNewPhotoTag() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\FotoTagsNew");
    }

    /**
     * Caches the company currency from "tvrtkaDefaults". A missing entry or an empty code caches
     * "USD" until invalidate().
     */
    public String getCurrencyISOCode() {
        if (currencyISOCode == null) {
            CTvrtkaDefaults defaults = (CTvrtkaDefaults) DbHandler.getDbHandler().getAppDictionary("tvrtkaDefaults");
            if (defaults != null && !StringHelper.isNullOrEmpty(defaults.currencyISOCode)) {
                currencyISOCode = defaults.currencyISOCode;
            } else {
                // default value
                currencyISOCode = "USD";
            }
        }

        return currencyISOCode;
    }

    public boolean isGalleryUploadEnabled() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\PhotoGallery");
    }

    /**
     * The stored text is parsed as a decimal integer. -1 is returned when the map or key is
     * missing, which lets callers tell "no radius configured" from a real value.
     */
    public int getCheckInRadius() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\CheckinRadius")) {
            return Integer.parseInt(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\CheckinRadius"));
        }

        return -1;
    }

    public boolean implicitActivityAllowed() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AllowImplicitActivity")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AllowImplicitActivity").equals("True");
    }

    public boolean manualMileageAndTimeAllowed() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ManualWorkdayData")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ManualWorkdayData").equals("True");
    }

    /**
     * Inverted default: enabled when the map is missing, the key is absent, or the value is
     * exactly "True". Only an explicit other value such as "False" turns it off.
     */
    public boolean autocheckinEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues == null || !keyValues.containsKey("AUTHORIZATION\\Autocheckin") || keyValues.get("AUTHORIZATION\\Autocheckin").equals("True");
    }

    public boolean checkInWithoutStartingDayAllowed() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CheckinWithoutStartDay")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CheckinWithoutStartDay").equals("True");
    }

    /**
     * Same enabled-unless-disabled rule as autocheckinEnabled, applied to MileageTracking.
     */
    public boolean mileageTrackingEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues == null || !keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\MileageTracking")
                || keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\MileageTracking").equals("True");
    }

    /**
     * Hours default to 8 when the key is missing. The value is parsed on every call, with no
     * cache.
     */
    public int getWorkdayDuration() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\WorkdayDuration")
                ? Integer.parseInt(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\WorkdayDuration")) : 8;
    }

    public boolean customOrderNumberEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CustomOrderNumber\\Enabled") &&
                keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CustomOrderNumber\\Enabled").equals("True");
    }

    /**
     * Returns the configured name or "" when absent, never null.
     */
    public String customOrderNumberName() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CustomOrderNumber\\Name") ?
                keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CustomOrderNumber\\Name") : "";
    }

    /**
     * Returns the raw DistanceUnit text, or null when absent. Callers compare the string
     * themselves.
     */
    public String isImperial() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\DistanceUnit") ?
                keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\DistanceUnit") : null;
    }

    /**
     * Hands "" to the parser when the key is missing, so the parser, not this method, decides the
     * defaults.
     */
    public BreadcrumbSettings getBreadcrumbSettings() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        String jsonString = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\BreadcrumbSettings") ?
                keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\BreadcrumbSettings") : "";
        return SPJsonReader.parseBreadcrumbSettings(jsonString);
    }

    /**
     * Maps the flag to an integer mode: 1 when enabled, 2 otherwise.
     */
    public int isAggressiveNotificationMode() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\NetworkNotificationsAggressiveMode") ? 1 : 2;
    }

    public boolean canEditForms() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\EditForm");
    }

    public boolean hasOrderTags() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\OrderTags");
    }

    public boolean canCreateOrderTag() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\OrderTagsNew");
    }

    public boolean areScheduleTasksMandatory() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\TasksAreMandatory");
    }

    /**
     * Returns the stored text as it is, or "0" when missing, so callers always get a string to
     * compare.
     */
    public String getSyncDataAgain() {
        if (keyValues == null) {
            keyValues = (HashMap)
                    (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SyncDataAgain") ?
                keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SyncDataAgain") : "0";
    }

    /**
     * Only the JSON text is cached. When the key is missing the field stays null and the lookup is
     * retried on every call, and the parser is then given null.
     */
    public MessagingInfo getMessagingBetaIconInfo() {
        if (messagingInfoJson == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ChatConfiguration")) {
                messagingInfoJson = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ChatConfiguration");
            }
        }

        return SPJsonReader.parseMessagingBetaIconInfo(messagingInfoJson);
    }

    public boolean isMessagingEnabled() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ChatMessaging\\Enabled");
    }

    /**
     * This and isTerritoryRestrictionActive read the same key with exact, case-sensitive values
     * ("Putnik" versus "PoslovnaJedinica"), so at most one of them is true at a time.
     */
    public boolean isOtherTerritoryVisibleCheckIfPutnikSelected() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\KupacLokacijaFilter")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\KupacLokacijaFilter").equals("Putnik");
        }

        return false;
    }

    public boolean isTerritoryRestrictionActive() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\KupacLokacijaFilter")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\KupacLokacijaFilter").equals("PoslovnaJedinica");
        }

        return false;
    }

    /**
     * Case-insensitive check on the value, defaulting to false when the key or map is missing.
     */
    public boolean isEnabledAccessToUnassignedPlaces() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\VidljivostNerasporedenihLokacija")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\VidljivostNerasporedenihLokacija").equalsIgnoreCase("True");
        }

        return false;
    }

    public boolean isGDPRAcceptanceNeeded() {
        return getBooleanHashMap("AUTHORIZATION\\GDPR\\Eligible");
    }

    /**
     * Only a present key is cached. With no key the method returns false without storing it, so a
     * later map reload is still noticed before invalidate().
     */
    public boolean getSalesData() {
        if (salesDataEnabled == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("AUTHORIZATION\\ProviderSalesDataEnabled")) {
                salesDataEnabled = keyValues.get("AUTHORIZATION\\ProviderSalesDataEnabled").equals("True");
            } else {
                return false;
            }
        }

        return salesDataEnabled;
    }

    /**
     * Kept as the raw string, with "50" cached when the key is missing. Callers do any numeric
     * parsing.
     */
    public String getSalesDataFetchSize() {
        if (salesDataFetchSize == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            salesDataFetchSize = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SalesDataFetchSize") ?
                    keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SalesDataFetchSize") : "50";
        }

        return salesDataFetchSize;
    }

    public String getStatusPageUrl() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\StatusPage\\Url")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\StatusPage\\Url");
        }

        return "";
    }

    /**
     * Cached once computed, absent key included, so a missing key stays false until invalidate().
     */
    public boolean isAssignRepOnNewClientEnabled() {
        if (assignRepOnNewClient == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            assignRepOnNewClient = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AssignRepOnNewClient") &&
                    keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AssignRepOnNewClient").equalsIgnoreCase("True");
        }

        return assignRepOnNewClient;
    }

    /**
     * Same cached case-insensitive pattern, reading the AUTHORIZATION UseTerritoryManagement key.
     */
    public boolean isTerritoryHierarchyEnabled() {
        if (territoryHierarchyEnabled == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            territoryHierarchyEnabled = keyValues != null &&
                    keyValues.containsKey("AUTHORIZATION\\UseTerritoryManagement") &&
                    keyValues.get("AUTHORIZATION\\UseTerritoryManagement").equalsIgnoreCase("True");
        }

        return territoryHierarchyEnabled;
    }

    /**
     * Enabled by default. A missing key returns true without caching, while a present value is
     * cached and is true only when it is exactly "True".
     */
    public boolean firebaseAnalyticsEnabled() {
        if (firebaseAnalyticsEnabled == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\FirebaseMetrics")) {
                firebaseAnalyticsEnabled = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\FirebaseMetrics").equals("True");
            } else {
                return true;
            }
        }

        return firebaseAnalyticsEnabled;
    }

    public VersionData getVersionData() {
        if (versionData == null) {
            versionData = (VersionData) (DbHandler.getDbHandler().getAppDictionary("nadogradnja"));
        }

        return versionData;
    }

    /**
     * Gates several other document features below. A missing key returns false without caching.
     */
    public boolean isCompanyUsingNewOrders() {
        if (isCompanyUsingNewOrders == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\NewOrders")) {
                isCompanyUsingNewOrders = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\NewOrders").equals("True");
            } else {
                return false;
            }
        }

        return isCompanyUsingNewOrders;
    }

    /**
     * The raw DocumentTypes flag is cached, but the result is also ANDed with
     * isCompanyUsingNewOrders on each call, so both must hold.
     */
    public boolean isUsingDocumentTypes() {
        if (isUsingDocumentTypes == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\DocumentTypes")) {
                isUsingDocumentTypes = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\DocumentTypes").equals("True");
            } else {
                return false;
            }
        }

        return isUsingDocumentTypes && isCompanyUsingNewOrders();
    }

    /**
     * Cached from the tolerant getBooleanHashMap check, so "true" in any case counts.
     */
    public boolean isRestPeriodAlertEnabled() {
        if (restPeriodAlertEnabled == null) {
            restPeriodAlertEnabled = getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\RestPeriod\\AlertEnabled");
        }

        return restPeriodAlertEnabled;
    }

    /**
     * Both the Enabled and Visible flags must be on. Their combined result is what gets cached.
     */
    public boolean isRestPeriodEnabled() {
        if (restPeriodEnabled == null) {
            boolean enabled = getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\RestPeriod\\Enabled");
            boolean visible = getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\RestPeriod\\Visible");

            restPeriodEnabled = enabled && visible;
      }

        return restPeriodEnabled;
    }

    /**
     * Parses through NumberHelper rather than Integer.parseInt. A missing key returns 0 without
     * caching.
     */
    public int productOrderHistoryPlacesSyncOneBatch() {
        if (productOrderHistoryPlacesToSyncOneBatch == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }
            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PlacesInBatchForLastOrderSync")) {
                String valueStr = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\PlacesInBatchForLastOrderSync");
                productOrderHistoryPlacesToSyncOneBatch = NumberHelper.getInstance().parseInt(valueStr);
            } else {
                return 0;
            }
        }

        return productOrderHistoryPlacesToSyncOneBatch;
    }

    /**
     * A missing key returns true straight away, before the isCompanyUsingNewOrders check applied
     * on the cached path. A present "True" therefore needs new orders as well, while an absent key
     * does not.
     */
    public boolean isUsingProductImages() {
        if (isUsingProductImages == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UseProductImages")) {
                isUsingProductImages = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UseProductImages").equals("True");
            } else {
                return true;
            }
        }

        return isUsingProductImages && isCompanyUsingNewOrders();
    }

    /**
     * Cached result of the tolerant boolean check on the AUTHORIZATION OfflineLoginEnabled key.
     */
    public boolean isOfflineLoginEnabled() {
        if (offlineLoginEnabled == null) {
            offlineLoginEnabled = getBooleanHashMap("AUTHORIZATION\\OfflineLoginEnabled");
        }

        return offlineLoginEnabled;
    }

    /**
     * Cached raw flag combined with isCompanyUsingNewOrders on each call. A missing key returns
     * false.
     */
    public boolean shouldCopyDocumentQuestions() {
        if (shouldCopyDocumentQuestions == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ShouldCopyDocumentQuestions")) {
                shouldCopyDocumentQuestions = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ShouldCopyDocumentQuestions").equals("True");
            } else {
                return false;
            }
        }

        return shouldCopyDocumentQuestions && isCompanyUsingNewOrders();
    }

    /**
     * Adding clients is allowed only when the defaults flag kupacLokacijaAddNew equals exactly 1.
     */
    public boolean newClientAllowed() {
        if (defaults == null) {
            defaults = (CDefaults) (DbHandler.getDbHandler().getAppDictionary("defaults"));
        }

        return defaults != null && defaults.kupacLokacijaAddNew == 1;
    }

    public boolean isCalendarSubscriptionEnabled() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\SubscriptionLink");
    }

    public boolean isCalendarSubscriptionBetaFlagenabled() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\BetaFlag");
    }

    public boolean isCompanyUsingFiles() { return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\FileManagementEnabled"); }

    public boolean isAddToCartIfBarcodeSimilar() {
        return  getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AddToCartIfBarcodeSimilar");
    }

    public boolean usePhotoSequencing() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UseStandalonePhotoSequencing");
    }

    /**
     * Defaults to true when the key is missing. A present value must equal "True" ignoring case.
     */
    public boolean showNumberOfProductsOnOrder() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SearchOrderShowNumberOfProducts")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\SearchOrderShowNumberOfProducts").equalsIgnoreCase("True");
        }

        return true;

    }

    /**
     * Parsed once and cached, with 100 used when the key is missing.
     */
    public int getWriteSize() {
        if (writeDataSize == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            writeDataSize = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\WriteDataSize") ?
                    Integer.parseInt(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\WriteDataSize")) : 100;
        }

        return writeDataSize;
    }

    /**
     * Same parsing rule as getPhotoMegaPixelsSize: a missing or empty value gives 0.0f, otherwise
     * Float.parseFloat of the text.
     */
    public float getMinPhotoSizeImageRecognition() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\MinPhotoSizeImageRecognitionMpx")
            && !keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\MinPhotoSizeImageRecognitionMpx").equals("")) {
            return Float.parseFloat(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\MinPhotoSizeImageRecognitionMpx"));
        }

        return 0.0f;
    }

    /**
     * This and the three shelf-scan getters below share one pattern: a present key compared
     * case-insensitively with "True", false otherwise, and no cache beyond the shared map.
     */
    public boolean useImageRecognition() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ImageRecognitionAvailable")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\ImageRecognitionAvailable").equalsIgnoreCase("True");
    }

    public boolean isARShelfScanEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\IRShelfScanEnabled")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\IRShelfScanEnabled").equalsIgnoreCase("True");
    }

    public boolean isARShelfScanNonRealTimeEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\IRShelfScanNonRealTimeFlowEnabled")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\IRShelfScanNonRealTimeFlowEnabled").equalsIgnoreCase("True");
    }

    public boolean isARShelfScanTrainingEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        return keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\IRShelfScanTrainingFlowEnabled")
                && keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\IRShelfScanTrainingFlowEnabled").equalsIgnoreCase("True");
    }

    public boolean isCompanyUsingRemoteCheckIn() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CheckInVirtualVisitEnabled");
    }

    public boolean isGooglePlaceDetailsEnabled() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\GooglePlaceDetailsEnabled");
    }

    /**
     * Parsed through NumberHelper and cached. A missing key returns 0 without caching.
     */
    public int refreshAccountsOnMobilePeriodMinutes() {
        if (refreshAccountsOnMobilePeriodMinutes == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\RefreshAccountsOnMobilePeriodMinutes")) {
                String valueStr = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\RefreshAccountsOnMobilePeriodMinutes");
                refreshAccountsOnMobilePeriodMinutes =  NumberHelper.getInstance().parseInt(valueStr);
            } else {
                return 0;
            }
        }

        return refreshAccountsOnMobilePeriodMinutes;
    }

    /**
     * Parsed as a float on each call, with 80.0f returned when the key is missing or empty.
     */
    public float getWideCameraFov() {
        if (keyValues == null) {
            keyValues = (HashMap<String, String>) DbHandler.getDbHandler().getAppDictionary("keyValues");
        }

        if(keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AndroidWideCameraFOV")
           && !keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AndroidWideCameraFOV").equals("")) {
            return Float.parseFloat(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AndroidWideCameraFOV"));
        }

        return 80.0f;
    }

    /**
     * Each image-recognition timing is parsed once and cached, with its default (30, 10 or 360
     * seconds) cached when the key is missing.
     */
    public int getImageRecognitionCheckResultsAfterSeconds() {
        if (imageRecognitionCheckResultsAfterSeconds == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            imageRecognitionCheckResultsAfterSeconds = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\IRCheckResultsAfterSeconds") ?
                     Integer.parseInt(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\IRCheckResultsAfterSeconds")) : 30;
        }

        return imageRecognitionCheckResultsAfterSeconds;
    }

    public int getImageRecognitionCheckResultsFrequencySeconds() {
        if (imageRecognitionCheckResultsFrequencySeconds == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            imageRecognitionCheckResultsFrequencySeconds = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\IRCheckResultsFrequencySeconds") ?
                    Integer.parseInt(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\IRCheckResultsFrequencySeconds")) : 10;
        }

        return imageRecognitionCheckResultsFrequencySeconds;
    }

    public int getImageRecognitionCheckResultsMaxWaitTimeSeconds() {
        if (imageRecognitionCheckResultsMaxWaitTimeSeconds == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            imageRecognitionCheckResultsMaxWaitTimeSeconds = keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\IRCheckResultsMaxWaitTimeSeconds") ?
                     Integer.parseInt(keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\IRCheckResultsMaxWaitTimeSeconds")) : 360;
        }

        return imageRecognitionCheckResultsMaxWaitTimeSeconds;
    }

    /**
     * Only a present key is cached. A missing one returns false and is checked again next time.
     */
    public boolean isAutomateCheckOutOutsideRadiusActive() {
        if (automateCheckOutOutsideRadius == null) {
            if (keyValues == null) {
                keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
            }

            if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AutomateCheckOutOutsideRadius")) {
                automateCheckOutOutsideRadius = keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\AutomateCheckOutOutsideRadius").equals("True");
            } else {
                return false;
            }
        }

        return automateCheckOutOutsideRadius;
    }

    /**
     * Returns the configured URL text as it is, or "" when missing.
     */
    public String ssoLogoutUrl() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\SSO\\LogoutURL")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\SSO\\LogoutURL");
        }

        return "";
    }

    public boolean isUseTeamsEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UseTeams")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UseTeams").equalsIgnoreCase("True");
        }

        return false;
    }

    /**
     * Requires both the local UseTeams setting and the external flag from LaunchDarklyHelper. The
     * local check runs first, so the helper is consulted only when the setting is on.
     */
    public boolean isUseTeamsEnabledWithLDCheck() {
        return isUseTeamsEnabled() && LaunchDarklyHelper.INSTANCE.isTeamsEnabled();
    }

    /**
     * Present values are compared with "true" ignoring case, and a missing key gives false.
     */
    public boolean isMatrixQuestionEnabled() {
        if (keyValues == null) {
            keyValues = (HashMap) (DbHandler.getDbHandler().getAppDictionary("keyValues"));
        }

        if (keyValues != null && keyValues.containsKey("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\MatrixQuestionEnabled")) {
            return keyValues.get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\MatrixQuestionEnabled").equalsIgnoreCase("true");
        }

        return false;
    }

    public boolean isUsePlaceAccountsEnabled() {
        return getBooleanHashMap("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\UsePlaceAccounts");
    }
}
