/*
 * Shows the items of one price scan and lets the user clear it, submit it or email it. onCreate
 * takes the ids and flags from saved state or from the intent extras. It checks that the scan
 * exists and that the user may open its template, then adds PriceScanSelectedFragment with those
 * values and sets the toolbar title and colours. Menu items open confirmation dialogs, and the
 * dialog callbacks pick the action by the dialog's fragment tag. onResume drops the cached
 * mPriceScan so that the "selected / total" counter is read again from the database.
 */
package com.brabetix.android.ui.pricescan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brabetix.android.common.ServiceStarter;
import com.brabetix.android.helpers.PriceScanFunctions;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.android.ui.client.visit.PlaceVisitActivity;
import com.brabetix.android.ui.emailing.EmailingActivity;
import com.brabetix.android.ui.feed.FeedFragment;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.PriceScanTemplate;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.ui.SingleFragmentActivity;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.ui.dialogs.DialogThreeButtonFragmentStyled;
import com.brabetix.core.util.ActivitiesUseCase;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.ScheduleProjectHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class NavigationPriceScanSelectedActivity extends SingleFragmentActivity implements
    IDialogFragmentListener {

  /**
   * onDialogPositiveClick and onDialogNegativeClick compare dialog.getTag() with these values to
   * tell which dialog was answered, so they must stay equal to the tags passed to show().
   */
  private static final String TAG_SEND = "tagSend";
  private static final String TAG_CLEAR = "tagClear";

  /**
   * Menu.FIRST is 1, so the send, clear and email items get ids 1, 3 and 5. The ids must stay
   * distinct from each other and from android.R.id.home for the switch in onOptionsItemSelected to
   * work.
   */
  private static final int MENU_SEND = Menu.FIRST;
  private static final int MENU_CLEAR = Menu.FIRST + 2;
  private static final int SEND_EMAIL = 5;

  private static final String TAG_FRAGMENT = "fragment";

  private String lokacijaId;
  private String templateId;
  private String priceScanId;
  private String priceScanName;
  private String proizvodNaziv;
  private String proizvodSifra;
  private String backLink;
  private boolean emailingEnabled;
  /**
   * Decides both whether onCreate loads the stored scan and which menu items onCreateOptionsMenu
   * adds.
   */
  private boolean readOnly = false;
  /**
   * Cache of the stored scan. onResume and clearPricescan set it to null, and updateListStatus and
   * clearPricescan reload it from the database when it is null.
   */
  private PriceScan mPriceScan = null;
  /**
   * When true, the access check uses userCanAccessDocumentBulk on the template instead of the
   * per-rep check. clearPricescan also passes this flag on to the selection screen.
   */
  private boolean isCalledWithNoPrivilage = false;
  /**
   * Both dependencies are injected lazily through Koin and are resolved on the first getValue()
   * call, in sendPriceScan.
   */
  Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
  Lazy<ActivitiesUseCase> activitiesUseCase = KoinJavaComponent.inject(ActivitiesUseCase.class);

  /**
   * Replaced by the list from saved state or extras, which is null when the key is missing.
   * updateListStatus uses it to filter the total count when product-void filtering is on.
   */
  private ArrayList<TagFilter> tagFilter = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Toolbar tb = findViewById(com.brabetix.android.R.id.toolbar);
    setSupportActionBar(tb);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    emailingEnabled = ConfigHelper.getInstance().isEmailingEnabled();
    // Extras are read before the branch because the access check below runs only when extras is
    // non-null, and that includes a restore after the activity was destroyed.
    Bundle extras = getIntent().getExtras();
    // Saved state takes precedence over intent extras.
    if (savedInstanceState != null) {
      //this is called if the Activity has been destroyed before so savedInstanceState has values in it
      isCalledWithNoPrivilage = savedInstanceState.getBoolean("opening_form_no_privilages", false);
      templateId = savedInstanceState.getString("TemplateId");
      lokacijaId = savedInstanceState.getString("LokacijaId");
      priceScanId = savedInstanceState.getString("PriceScanId");
      priceScanName = savedInstanceState.getString("PriceScanName");
      if(StringHelper.isNullOrEmpty(priceScanName)){
        // A launch may send the name only under "activity_display_name", so an empty PriceScanName
        // falls back to that key.
        priceScanName = savedInstanceState.getString("activity_display_name");
      }
      // The product name and code are restored only from saved state; a fresh launch leaves them
      // null.
      proizvodNaziv = savedInstanceState.getString("NazivProizvoda");
      proizvodSifra = savedInstanceState.getString("SifraProizvoda");
      readOnly = savedInstanceState.getBoolean("ReadOnly");
      // Overrides the config value read above; on a fresh launch the config value stays.
      emailingEnabled = savedInstanceState.getBoolean("emailingEnabled");
      backLink = savedInstanceState.getString("Back", "");
      tagFilter = savedInstanceState.getParcelableArrayList("tagFilter");
    } else {
      //this is called only from regular Intent, the Bundle from extras is passed to this Activity
      if (extras != null) {
        isCalledWithNoPrivilage = extras.getBoolean("opening_form_no_privilages", false);
        lokacijaId = extras.getString("LokacijaId");
        templateId = extras.getString("TemplateId");
        priceScanId = extras.getString("PriceScanId");
        priceScanName = extras.getString("PriceScanName");
        if(StringHelper.isNullOrEmpty(priceScanName)){
          priceScanName = extras.getString("activity_display_name");
        }
        readOnly = extras.getBoolean("ReadOnly");
        backLink = extras.getString("Back", "");
        tagFilter = extras.getParcelableArrayList("tagFilter");
      }
    }
    // Only a non-empty id is validated. A missing row shows the no-items message and finishes. An
    // existing row is checked for access only when extras exist. Each failure returns early, so no
    // fragment is added.
    if (!StringHelper.isNullOrEmpty(priceScanId)) {
      PriceScan priceScan = DbHandler.getDbHandler().getPriceScan(priceScanId);
      if (priceScan != null) {
        if (extras != null) {
          // The flag chooses between the bulk template check and the check tied to the current rep
          // id.
          if (isCalledWithNoPrivilage) {
            if (!DbHandler.getDbHandler().userCanAccessDocumentBulk(priceScan.templateId,
                "PriceScanTemplate", false)) {
              Toast.makeText(getApplicationContext(),
                  getString(R.string.document_rep_no_privilage), Toast.LENGTH_SHORT).show();
              finish();
              return;
            }
          } else {
            if (!checkIfCurrentRepCanSeeDocument(priceScan.templateId)) {
              Toast.makeText(getApplicationContext(), getString(R.string.document_rep_no_privilage),
                  Toast.LENGTH_SHORT).show();
              finish();
              return;
            }
          }
        }
      } else {
        Toast.makeText(this, R.string.pricescan_no_stavka_message, Toast.LENGTH_LONG).show();
        finish();
        return;
      }
    }

    // In read-only mode the location, template and name come from the stored scan. This must run
    // before selectFragment builds the fragment arguments.
    if (!StringHelper.isNullOrEmpty(priceScanId) && readOnly) {
      loadPriceScan();
    }
    selectFragment();
    setProgressBarIndeterminateVisibility(false);

    setPricescanTitle();
  }

  /**
   * True when the rep id from ConfigHelper may access the given template.
   */
  private boolean checkIfCurrentRepCanSeeDocument(String templateId) {
    return DbHandler.getDbHandler()
        .userCanAccessDocument(templateId, ConfigHelper.getInstance().getPutnikId());
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Clearing the cache forces updateListStatus to read the scan again, so the counter reflects
    // edits made in the fragment while this screen was in the background.
    this.mPriceScan = null;
    this.updateListStatus(this.priceScanId, this.templateId);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    //this is where Activity saves values in Bundle object when its destroyed
    outState.putString("PriceScanId", priceScanId);
    outState.putString("LokacijaId", lokacijaId);
    outState.putString("TemplateId", templateId);
    outState.putString("NazivProizvoda", proizvodNaziv);
    outState.putString("SifraProizvoda", proizvodSifra);
    outState.putBoolean("ReadOnly", readOnly);
    outState.putBoolean("emailingEnabled", emailingEnabled);
    outState.putString("PriceScanName", priceScanName);
    outState.putString("Back", backLink);
    outState.putParcelableArrayList("tagFilter", tagFilter);
    outState.putBoolean("opening_form_no_privilages", isCalledWithNoPrivilage);
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // An editable scan gets clear and submit. A read-only scan gets the email item only when
    // emailing is enabled; otherwise no item is added.
    if (!readOnly) {
      menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, getString(R.string.clear))
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
      menu.add(Menu.NONE, MENU_SEND, Menu.FIRST, getString(R.string.submit)).setShowAsAction(
          MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    } else if (emailingEnabled) {
      menu.add(Menu.NONE, SEND_EMAIL, Menu.NONE, getString(R.string.emailing_activity_title))
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case MENU_CLEAR:
        DialogFragmentStyled
            .newInstance(R.style.Theme_Turqouise_Material)
            .setMessageText(getString(R.string.pricescan_clear_message))
            .setOkButtonText(getString(R.string.yes))
            .setNoButtonText(getString(R.string.no))
            .show(getSupportFragmentManager(), TAG_CLEAR);
        return true;
      case MENU_SEND:
        // Hiding and disabling submit blocks a second tap while the dialog is open. The dialog
        // callbacks call supportInvalidateOptionsMenu so the menu is rebuilt when the screen stays
        // open.
        item.setVisible(false);
        item.setEnabled(false);
        // With emailing, the dialog also offers submitting and then emailing. For TAG_SEND,
        // onDialogNegativeClick handles that choice.
        if (emailingEnabled) {
          DialogThreeButtonFragmentStyled
              .newInstance(R.style.Theme_Turqouise_Material)
              .setMessageText(
                  getString(R.string.pricescan_send_message) + " " + priceScanName + "?")
              .setGenericButton1Text(getString(R.string.submit))
              .setGenericButton2Text(getString(R.string.submit_and_email))
              .setGenericButton3Text(getString(R.string.cancel))
              .show(getSupportFragmentManager(), TAG_SEND);
        } else {
          DialogFragmentStyled
              .newInstance(R.style.Theme_Turqouise_Material)
              .setMessageText(getString(R.string.pricescan_send_message) + " " + priceScanName
                  + "?")
              .setOkButtonText(getString(R.string.yes))
              .setCancelButtonText(getString(R.string.no))
              .show(getSupportFragmentManager(), TAG_SEND);
        }
        return true;
      case SEND_EMAIL:
        // Emailing needs a connection; without one a toast is shown and the screen stays. This
        // path sends EmailComesFromEmail 2, while the path after submit-and-email sends 1.
        if (NetworkHelper.getInstance().checkNetworkConnection()) {
          Intent emailIntent = new Intent(this, EmailingActivity.class);
          emailIntent.putExtra("EmailComesFromEmail", 2);
          emailIntent.putExtra("LokacijaId", lokacijaId);
          emailIntent.putExtra("EmailActivityId", priceScanId);
          emailIntent.putExtra("EmailActivityTemplateName", priceScanName);
          emailIntent.putExtra("ActivityTypeEmail", 2);
          startActivity(emailIntent);
          finish();
        } else {
          Toast.makeText(this, R.string.email_no_internet, Toast.LENGTH_SHORT).show();
        }
        return true;
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * The name goes under both PriceScanName and activity_display_name, so the fragment finds it
   * under either key.
   */
  private void selectFragment() {
    Bundle args = new Bundle();
    args.putString("PriceScanId", priceScanId);
    args.putString("LokacijaId", lokacijaId);
    args.putString("TemplateId", templateId);
    args.putString("PriceScanName", priceScanName);
    args.putString("activity_display_name",priceScanName);
    args.putBoolean("ReadOnly", readOnly);
    addListFragmentToView(PriceScanSelectedFragment.class, TAG_FRAGMENT, args);
  }

  /**
   * Reuses the stored scan or creates a new one, then overwrites its header with the current time,
   * location, ids, name, status 1 and the template's available fields.
   */
  private void savePriceScan() {
    SpDbHelper db = DbHandler.getDbHandler();
    PriceScan pricescan = db.getPriceScan(priceScanId);

    if (pricescan == null) {
      pricescan = new PriceScan();
    }

    pricescan.projectId = ScheduleProjectHelper.INSTANCE.addProjectId(templateId, null, priceScanId);
    pricescan.datumVrijeme = DateTimeUtil.getDateTime();
    pricescan.datum = DateTimeUtil.getDate(pricescan.datumVrijeme);
    pricescan.gps = LocationHelper.getLocation();
    pricescan.id = priceScanId;
    pricescan.lokacijaId = lokacijaId;
    pricescan.naziv = priceScanName;
    pricescan.templateId = templateId;
    pricescan.status = 1;
    pricescan.dostupnaPolja = PriceScanFunctions.getPriceScanTemplate(templateId)
        .dostupnaPolja;

    // The item count is taken before stavke is set to null. For example, three stored items
    // produce the feed text "3 " followed by the items label; with no stavke the count is 0.
    int count = pricescan.stavke == null ? 0 : pricescan.stavke.size();
    FeedItemActivity.generateFeedItemActivityFromBasic(db,
        DogadjajTypeEnum.priceScan,
        pricescan,
        null,
        pricescan.templateId,
        pricescan.naziv,
        count + " " + getResources().getString(R.string.tab_document_items),
        this,
        pricescan.projectId,
        null);
    // The header is saved after the feed entry is built from the same object.
    pricescan.stavke = null;
    db.savePriceScan(null, pricescan);
  }

  /**
   * True when the item list query returns null or an empty list. sendPriceScan uses it to refuse
   * an empty submission.
   */
  private boolean checkIfEmpty() {
    ArrayList<PriceScanStavkeListView> lista = DbHandler.getDbHandler()
        .getPriceScanStavkeArrayList(priceScanId);
    if (lista == null || lista.size() < 1) {
      return true;
    }

    return false;
  }

  /**
   * The stored name replaces the passed one only when it is not empty, so a blank stored name
   * keeps the title that arrived with the launch.
   */
  private void loadPriceScan() {
    mPriceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
    lokacijaId = mPriceScan.lokacijaId;
    templateId = mPriceScan.templateId;
    if (!StringHelper.isNullOrEmpty(mPriceScan.naziv)) {
      priceScanName = mPriceScan.naziv;
    }
  }

  /**
   * Writes "selected / total" plus a singular or plural label. The selected count is the size of
   * the cached scan's stavke, or 0 when there is none. For example, 1 of 12 gives "1 / 12 " with
   * the singular label, and 3 of 12 uses the plural one.
   */
  private void updateListStatus(String priceScanId, String templateId) {
    int countSelected = 0;
    int countTotal = 0;

    if (this.mPriceScan == null) {
      this.mPriceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
    }

    if (this.mPriceScan != null && this.mPriceScan.stavke != null) {
      countSelected = this.mPriceScan.stavke.size();
    }

    SpDbHelper db = DbHandler.getDbHandler();
    // With the flag on, the total is the number of template items for this scan with an empty
    // search string and the tag filter applied. Otherwise it is the second element of the
    // selected/unselected count array.
    if (LaunchDarklyHelper.INSTANCE.isRaProductsVoidsFiltering()) {
      countTotal = db.getPriceScanStavkeTemplateArrayList(templateId, priceScanId, "", tagFilter).size();
    } else {
      countTotal = db.getPriceScanStavkaSelectedUnselected(priceScanId, templateId)[1];
    }

    TextView textInfo = findViewById(com.brabetix.android.R.id.textViewInfo);

    String selected = countSelected + " / " + countTotal + " ";
    String text = selected + ((countSelected == 1) ? getString(R.string.pricescan_item_checked)
        : getString(R.string.pricescan_items_checked));

    // The layout may have no info view, in which case the text is skipped.
    if (textInfo != null) {
      textInfo.setText(text);
    }
  }

  @Override
  public void onDialogPositiveClick(DialogFragment dialog) {
    if (TAG_CLEAR.equals(dialog.getTag())) {
      clearPricescan();
    } else if (TAG_SEND.equals(dialog.getTag())) {
      sendPriceScan();
    }
  }

  /**
   * Steps run in order: a check-in is required for the location, the scan must have items, then it
   * is saved, ServiceStarter.callServerWriteRead is called and the feed is flagged for refresh. On
   * either failure the menu is rebuilt so submit reappears, and false tells the caller to skip
   * emailing.
   */
  private boolean sendPriceScan() {
    if(!activitiesUseCase.getValue().canSubmitActivity(lokacijaId)) {
      Toast.makeText(this, R.string.check_in_required, Toast.LENGTH_LONG).show();
      supportInvalidateOptionsMenu();
      return false;
    }

    if (checkIfEmpty()) {
      ViewHelper.showSnackBar(this, getString(R.string.pricescan_no_stavka_message), 0);
      supportInvalidateOptionsMenu();
      return false;
    }

    savePriceScan();

    ServiceStarter.callServerWriteRead();
    FeedFragment.setFlagsToRefreshFeed();

    Intent intent;
    // A non-empty back link returns to the place visit for this location; otherwise the router's
    // main activity opens. CLEAR_TOP with SINGLE_TOP reuses an existing instance and removes the
    // screens above it.
    if(!StringHelper.isNullOrEmpty(backLink)) {
      intent = new Intent(this, PlaceVisitActivity.class);
      intent.putExtra("LokacijaId", lokacijaId);
    } else {
      intent = new Intent(getApplicationContext(), navigationRouter.getValue().provideMainActivity());
    }

    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    startActivity(intent);

    finish();
    return true;
  }

  @Override
  public void onDialogNegativeClick(DialogFragment dialog) {
    // The email screen opens only after a successful send. sendPriceScan has already called
    // finish(), but this activity can still start the email screen, with EmailComesFromEmail 1.
    if (TAG_SEND.equals(dialog.getTag())) {
      if(sendPriceScan()) {
        if ( NetworkHelper.getInstance().checkNetworkConnection()) {
          Intent emailIntent = new Intent(this, EmailingActivity.class);
          emailIntent.putExtra("EmailComesFromEmail", 1);
          emailIntent.putExtra("LokacijaId", lokacijaId);
          emailIntent.putExtra("EmailActivityId", priceScanId);
          emailIntent.putExtra("EmailActivityTemplateName", priceScanName);
          emailIntent.putExtra("ActivityTypeEmail", 2);
          startActivity(emailIntent);
        } else {
          Toast.makeText(this, R.string.email_no_internet, Toast.LENGTH_SHORT).show();
        }
      }
      supportInvalidateOptionsMenu();
    }
  }

  @Override
  public void onDialogCancel(DialogFragment dialog) {
    // A cancelled dialog rebuilds the menu so the hidden submit item shows again.
    supportInvalidateOptionsMenu();
  }

  /**
   * Sets status 3, deletes the scan and its feed entry, then reopens the selection screen with
   * clear set to true. This method does not finish the activity; CLEAR_TOP removes it only when
   * the selection screen is already below it in the task.
   */
  private void clearPricescan() {
    if (this.mPriceScan == null) {
      this.mPriceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
    }

    if (this.mPriceScan != null) {
      mPriceScan.status = 3;
      mPriceScan.delete(DbHandler.getDbHandler());
      mPriceScan.stavke = null;
      mPriceScan = null;
      FeedItemActivity.deleteFeedItemActivityFromFeedItem(DbHandler.getDbHandler(), priceScanId);
      FeedFragment.setFlagsToRefreshFeed();
    }

    Intent intent = new Intent(this, NavigationPriceScanSelectionActivity.class);
    Bundle b = new Bundle();
    b.putString("LokacijaId", lokacijaId);
    b.putString("TemplateId", templateId);
    b.putString("PriceScanName", priceScanName);
    b.putBoolean("opening_form_no_privilages", isCalledWithNoPrivilage);
    b.putBoolean("clear", true);
    intent.putExtras(b);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // A failed start is only printed, and the user stays on this screen.
    try {
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A stored scan sets its own name as the title. Otherwise a found template sets the generic
   * price-scan title. Both paths colour the action bar and status bar orange.
   */
  private void setPricescanTitle() {
    if (!StringHelper.isNullOrEmpty(priceScanId)) {
      PriceScan priceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
      if (priceScan != null) {
        if (getSupportActionBar() != null) {
          getSupportActionBar().setTitle(priceScan.naziv);
          getSupportActionBar()
              .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
          Window window = getWindow();
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.setStatusBarColor(getResources().getColor(R.color.orange_status_bar));
        }
        return;
      }
    }
    PriceScanTemplate priceScanTemplate = DbHandler.getDbHandler().getPriceScanTemplate(templateId);
    // A missing action bar is not treated as fatal; the template name and an exception are sent to
    // Crashlytics.
    if (getSupportActionBar() == null) {
      FirebaseCrashlytics.getInstance().log("Pricescan title from template: \nTemplate name:"+priceScanTemplate.naziv);
      FirebaseCrashlytics.getInstance().recordException(new Exception("No actionbar on PricescanSelected activity"));
    } else if (priceScanTemplate != null) {
      getSupportActionBar().setTitle(R.string.feed_price_scan);
      getSupportActionBar()
          .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.orange_status_bar));
    }
  }
}
