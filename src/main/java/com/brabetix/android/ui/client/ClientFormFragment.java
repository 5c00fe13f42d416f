/*
 * Builds and saves an editable form for one client location (Lokacija) and its contact.
 * onActivityCreated loads or creates the location, loadData turns its fields into an ordered list
 * of AnketaQuestion, and setupScreen renders one view per question into layoutQuestions. Edits,
 * spinner choices, the map picker and the account picker update those views and keep the
 * required-field markers current through checkRequired. sendData reads the answers back into the
 * model, checks required answers, copies them onto the location, stores the location plus one or
 * two events, and starts a server sync. Typed values survive recreation through a string list that
 * createStringArrayList and fillWithStringArrayList must read and write in the same view order.
 */
package com.brabetix.android.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.maps.model.LatLng;
import com.brabetix.android.R;
import com.brabetix.android.common.ServiceStarter;
import com.brabetix.android.entity.QuestionItem;
import com.brabetix.android.helpers.AnketaHelper;
import com.brabetix.android.ui.client.mappicker.MapPickerActivity;
import com.brabetix.core.Constants;
import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.data.entity.Account;
import com.brabetix.core.data.entity.CNaciniPlacanja;
import com.brabetix.core.data.entity.CStatusKupca;
import com.brabetix.core.data.entity.Contact;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.implementation.TextWatcherImpl;
import com.brabetix.core.ui.select_helper.SelectionItem;
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmActivity;
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmType;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.core.util.SPJsonWriter;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the question model, the rendered question views and the editing state, which sendData and
 * the picker callbacks update together.
 */
public class ClientFormFragment extends BaseFragment {
  /**
   * Question model built by loadData; it is replaced by AnketaHelper.fillAnswers before the model
   * is read back or the address fields are overwritten.
   */
  private List<AnketaQuestion> anketaQuestions = null;
  private List<Account> accounts;
  private CNaciniPlacanja[] naciniPlacanja;
  private CStatusKupca[] statusKupca;
  /**
   * Container for every rendered question view, each tagged with a QuestionItem that the save,
   * restore and validation loops read.
   */
  private LinearLayout layoutQuestions;
  private Lokacija lokacija = null;
  /**
   * True when the location had no stored coordinates and LocationHelper also returned no fix;
   * sendData reports it as the third result entry.
   */
  private boolean gpsIsNull;
  /**
   * Set by every text edit and restored from saved state; it decides whether a status-change save
   * is followed by a second update event.
   */
  private boolean changed = false;
  /**
   * Working coordinates shown to the map picker; it starts from the stored location and is
   * replaced by the picker's result.
   */
  private LatLng location = new LatLng(0, 0);

  /**
   * Status id the location had when loaded, with null and the text "null" both normalized to "";
   * sendData compares the chosen status against it.
   */
  private String oldClientStatusId;

  /**
   * True once the location has stored coordinates or the map picker returned a point; only then
   * does sendData overwrite the location's own latitude and longitude.
   */
  private boolean locationChangedOrAlreadyInDb = false;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only inflates the layout and keeps the questions container; the questions are added in
    // onActivityCreated once the location is loaded.
    View v = inflater.inflate(R.layout.client_form, container, false);
    layoutQuestions = (LinearLayout) v.findViewById(R.id.layoutQuestions);

    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    String lokacijaId = null;
    String preferredName = null;
    ArrayList<String> values = null;
    // A first start takes the location id and an optional preset name from the arguments; a
    // recreated fragment takes the id and the typed values from saved state and ignores the preset
    // name.
    if (savedInstanceState == null) {
      Bundle args = getArguments();
      if (args != null) {
        lokacijaId = args.getString("LokacijaId");
        preferredName = args.getString("Name", null);
      }
    } else {
      // We already have saved instance state, so we restore old state
      lokacijaId = savedInstanceState.getString("LokacijaId");

      // List with all selected values
      values = savedInstanceState.getStringArrayList("Values");
    }

    SpDbHelper context = DbHandler.getDbHandler();
    // With no id a new location is created under a fresh id; with an id that is not in the
    // database a new location keeps that id, so the later save is stored under it.
    if (StringHelper.isNullOrEmpty(lokacijaId)) {
      lokacija = new Lokacija();
      lokacija.id = GuidUtil.newId();
      lokacija.kontakt = new Contact();
    } else {
      lokacija = Lokacija.get(context, lokacijaId);
      if (lokacija == null) {
        lokacija = new Lokacija();
        lokacija.id = lokacijaId;
        lokacija.kontakt = new Contact();
      }
    }

    gpsIsNull = false;

    // Coordinates of exactly 0,0 count as never set, so a current fix is requested only to learn
    // whether one exists.
    if (lokacija.latitude == 0 && lokacija.longitude == 0) {
      GPS gps = LocationHelper.getLocation();

      if (gps == null) {
        gpsIsNull = true;
        gps = new GPS();
      }
    }else{
      gpsIsNull = false;
      locationChangedOrAlreadyInDb = true;
    }
    // For a location without coordinates this stays 0,0 until the map picker returns a point.
    location = new LatLng(lokacija.latitude, lokacija.longitude);

    naciniPlacanja = ConfigHelper.getInstance().getNaciniPlacanja();
    statusKupca = ConfigHelper.getInstance().getStatusKupca();

    // Inactive accounts are loaded as well, so an account already linked to the location can still
    // be matched and shown by name.
    accounts = context.getAccountsIncludingInactive();

    anketaQuestions = loadData(lokacija, preferredName, statusKupca);

    setupScreen();

    // Restored values are written after setupScreen because they are applied to the views it
    // creates, matched by position.
    if (values != null)
      fillWithStringArrayList(values);

    // Assigned after the restore because writing restored text fires the text watcher, which would
    // otherwise mark a freshly recreated form as changed.
    changed = savedInstanceState != null && savedInstanceState.getBoolean("changed");

    ViewHelper.hideSoftKeyboard(getActivity(), getView());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The id, the typed values and the changed flag are everything onActivityCreated needs to
    // rebuild the same form.
    outState.putString("LokacijaId", lokacija.id);
    outState.putStringArrayList("Values", createStringArrayList());
    outState.putBoolean("changed", changed);

    super.onSaveInstanceState(outState);
  }


  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the required markers each time the screen returns, for example after the map
    // picker or the account picker.
    checkRequired();
  }

  /****************
   * General helpers
   ****************/
  private void setupScreen() {
    // Sorting relies on AnketaQuestion's own ordering; the loop index i, not the question id, is
    // what is handed to each view builder.
    Collections.sort(anketaQuestions);
    for (int i = 0; i < anketaQuestions.size(); i++) {
      View view;
      switch (anketaQuestions.get(i).type) {
        case text:
          view = AnketaHelper.addText(anketaQuestions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
          // Only the street question gets the map button, so picking a point on the map can fill
          // the address fields.
          if (anketaQuestions.get(i).id.equals("street")) {
            RelativeLayout layoutMap = (RelativeLayout) view.findViewById(R.id.rl_map);
            layoutMap.setVisibility(View.VISIBLE);
            layoutMap.setOnClickListener(mapPressed);
          }
          break;
        case textarea:
          AnketaHelper.addTextArea(anketaQuestions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged, true);
          break;
        case select:
          AnketaHelper.addDropdown(anketaQuestions.get(i), i, getActivity(), layoutQuestions, mSelectedListener);
          break;
        case integer:
          AnketaHelper.addNumber(anketaQuestions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
          break;
        case decimal:
          AnketaHelper.addDecimal(anketaQuestions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
          break;
        case phone:
          AnketaHelper.addPhone(anketaQuestions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
          break;
        case email:
          AnketaHelper.addTextEmail(anketaQuestions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
          break;
        case uri:
          AnketaHelper.addTextUri(anketaQuestions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
          break;
        case photo:
          // Photo questions get no change callback, so they never mark the form as changed.
          AnketaHelper.addPhoto(anketaQuestions.get(i), i, getActivity(), layoutQuestions, null);
          break;
        case custom:
          AnketaHelper.addCustom(anketaQuestions.get(i), i, getActivity(), layoutQuestions, customFunction);
          break;
        default:
          break;
      }
      // A separator follows every question, so layoutQuestions also holds children that
      // createStringArrayList and the other loops skip.
      AnketaHelper.addSeperator(getActivity(), layoutQuestions);
    }
  }

  /**
   * Validates the model rather than the views, so sendData must call fillAnswers before this.
   * Text-like types fail on an empty answer, a select also fails on the "..." placeholder, and a
   * yes/no also fails on its first server value. It returns false at the first failing required
   * question.
   */
  private boolean requiredQuestions() {
    for (AnketaQuestion pitanje : anketaQuestions) {
      if (pitanje.isRequired == 1 && StringHelper.isNullOrEmpty(pitanje.odgovor) && (pitanje.type == AnketaQuestionEnum.text || pitanje.type == AnketaQuestionEnum.textarea || pitanje.type == AnketaQuestionEnum.integer || pitanje.type == AnketaQuestionEnum.decimal || pitanje.type == AnketaQuestionEnum.phone))
        return false;
      else if (pitanje.isRequired == 1 && (StringHelper.isNullOrEmpty(pitanje.odgovor) || pitanje.odgovor.equals("...")) && pitanje.type == AnketaQuestionEnum.select)
        return false;
      else if (pitanje.isRequired == 1 && (StringHelper.isNullOrEmpty(pitanje.odgovor) || pitanje.odgovor.equals(AnketaHelper.YES_NO_ODGOVOR_TO_SERVER[0])) && pitanje.type == AnketaQuestionEnum.yesNo)
        return false;
    }
    return true;
  }

  /****************
   * Create and restore old data
   ****************/

  private List<AnketaQuestion> loadData(Lokacija lokacija, String preferredName,
      CStatusKupca[] listaStatusKupca) {
    // Each question's sort key is its zero-padded position at insertion, so name gets "000", and
    // with an account question present that gets "001" and status "002".
    List<AnketaQuestion> anketaQuestions = new ArrayList<>();

    // Naziv
    AnketaQuestion anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "name";
    anketaQuestion.isRequired = 1;
    anketaQuestion.odgovor = lokacija.naziv;
    if (!StringHelper.isNullOrEmpty(preferredName))
      anketaQuestion.odgovor = preferredName;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_name);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // The account question appears only when place accounts are enabled and at least one account
    // is active. Its answer is the name of the account whose id equals the location's accountId,
    // and it stays unset when none matches.
    if (ConfigHelper.getInstance().isUsePlaceAccountsEnabled() && accounts != null && accounts.stream().anyMatch(account -> account.getActive())) {
      anketaQuestion = new AnketaQuestion();
      anketaQuestion.id = "account";
      anketaQuestion.isRequired = 0;
      for (Account account : accounts) {
        if (account.getAccountId().equals(lokacija.accountId)) {
          anketaQuestion.odgovor = account.getName();
          break;
        }
      }
      anketaQuestion.pitanje = getString(com.brabetix.core.R.string.drawer_menu_account);
      anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
      anketaQuestion.type = AnketaQuestionEnum.custom;
      // Names and ids come from all loaded accounts, inactive ones included, in the same order, so
      // index n in both arrays refers to the same account.
      anketaQuestion.options.name = accounts.stream().map(account -> account.getName()).toArray(String[]::new);
      anketaQuestion.options.id = accounts.stream().map(account -> account.getAccountId()).toArray(String[]::new);
      anketaQuestions.add(anketaQuestion);
    }

    // Status kupca
    if (listaStatusKupca != null && listaStatusKupca.length > 0) {
      // Position 0 is the "..." placeholder and position n holds status n-1; for statuses [A, B]
      // the options are ["...", "A", "B"].
      String[] statusList = new String[listaStatusKupca.length + 1];
      for (int i = 1; i < statusList.length; i++)
        statusList[i] = listaStatusKupca[i - 1].naziv;
      statusList[0] = "...";

      anketaQuestion = new AnketaQuestion();
      anketaQuestion.id = "status";
      anketaQuestion.isRequired = 0;
      anketaQuestion.odgovor = ConfigHelper.getInstance().getStatusKupcaById(lokacija.statusKupcaId, listaStatusKupca);
      oldClientStatusId = lokacija.statusKupcaId;
      // Both a missing status and the stored text "null" become "", which sendData treats as
      // having had no status.
      if(oldClientStatusId != null){
        if(oldClientStatusId.equals("null")){
          oldClientStatusId = "";
        }
      }else{
        oldClientStatusId = "";
      }

      anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_status);
      anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
      anketaQuestion.type = AnketaQuestionEnum.select;
      anketaQuestion.options.name = statusList;
      anketaQuestions.add(anketaQuestion);
    }

    // Adresa
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "street";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.streetAddress;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_street);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // Grad
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "city";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.city;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_city);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // Drzava
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "state";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.state;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_state);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // Zip
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "zip";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.zip;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_zip);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // ZipEx
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "zipEx";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.zipEx;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_zip_e);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // Zemlja
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "country";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.country;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_country);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // OIB is editable only when configuration allows it; without the question the lookup in
    // sendData returns a fresh question instead.
    if (ConfigHelper.getInstance().isKupacEditOIB()) {
      // Oib
      anketaQuestion = new AnketaQuestion();
      anketaQuestion.id = "oib";
      anketaQuestion.isRequired = 0;
      anketaQuestion.odgovor = lokacija.kontakt.oib;
      anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_oib);
      anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
      anketaQuestion.type = AnketaQuestionEnum.text;
      anketaQuestions.add(anketaQuestion);
    }

    // Email
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "email";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.email;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_email);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.email;
    anketaQuestions.add(anketaQuestion);

    // Web
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "website";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.webSite;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_web);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.uri;
    anketaQuestions.add(anketaQuestion);

    // Kontakt
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "contactName";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.contactName;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.contact_name);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // Kontakt pozicija
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "contactTitle";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.contactTitle;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.contact_title);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.text;
    anketaQuestions.add(anketaQuestion);

    // Telefon
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "phone";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.phone;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_phone);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.phone;
    anketaQuestions.add(anketaQuestion);

    // Mobitel
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "mobile";
    anketaQuestion.isRequired = 0;
    anketaQuestion.odgovor = lokacija.kontakt.mobile;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_cell);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.phone;
    anketaQuestions.add(anketaQuestion);

    // Napomena
    anketaQuestion = new AnketaQuestion();
    anketaQuestion.id = "note";
    anketaQuestion.isRequired = 0;
    // The contact note takes priority; the location's own note is used only when the contact note
    // is empty.
    anketaQuestion.odgovor = StringHelper.isNullOrEmpty(lokacija.kontakt.note) ? lokacija.napomena : lokacija.kontakt.note;
    anketaQuestion.pitanje = getString(com.brabetix.core.R.string.client_form_note);
    anketaQuestion.sort = String.format("%03d", anketaQuestions.size());
    anketaQuestion.type = AnketaQuestionEnum.textarea;
    anketaQuestions.add(anketaQuestion);

    return anketaQuestions;
  }

  /**
   * Produces one string per tagged view, in child order: a spinner's selected item id, or "0" with
   * no selection; the stored answer data for product lists and photos; otherwise the text of the
   * answer field. fillWithStringArrayList reads this list by the same order.
   */
  private ArrayList<String> createStringArrayList() {
    ArrayList<String> values = new ArrayList<>();

    for (int i = 0; i < layoutQuestions.getChildCount(); i++) {
      final QuestionItem qi = (QuestionItem) layoutQuestions.getChildAt(i).getTag();
      if (qi == null)
        continue;

      switch (qi.questionType) {
        case SPINNER:
          Spinner spQuestionOptions = (Spinner) qi.layout.findViewById(R.id.answer_spinner);
          if (spQuestionOptions.getSelectedItemPosition() != -1)
            values.add(String.valueOf(spQuestionOptions.getSelectedItemId()));
          else
            values.add("0");
          break;
        case PRODUCT_LIST:
        case PHOTO:
          values.add(qi.answerData);
          break;
        default:
          values.add(((EditText) qi.layout.findViewById(R.id.answer)).getText().toString());
          break;
      }
    }
    return values;
  }

  /**
   * Walks the same children in the same order as createStringArrayList and uses index to point at
   * the next stored value, advancing it only for types that were restored.
   */
  private void fillWithStringArrayList(ArrayList<String> values) {
    int index = 0;

    for (int i = 0; i < layoutQuestions.getChildCount(); i++) {
      final QuestionItem qi = (QuestionItem) layoutQuestions.getChildAt(i).getTag();
      if (qi == null)
        continue;

      // Cases are ordinals of QuestionItem.QuestionType
      switch (qi.questionType.ordinal()) {
        case 2:
          Spinner spQuestionOptions = (Spinner) qi.layout.findViewById(R.id.answer_spinner);
          // The stored spinner item id is used as a selection position, and a negative parse
          // result falls back to position 0, the placeholder.
          if (StringHelper.parseInt(values.get(index)) >= 0)
            spQuestionOptions.setSelection(StringHelper.parseInt(values.get(index)));
          else
            spQuestionOptions.setSelection(0);
          break;
        case 4:
          // For this type the child view itself is the edit field; answerData keeps the stored
          // JSON and the field shows its readable form, and both are cleared when the JSON cannot
          // be parsed.
          EditText btnEdit = ((EditText) layoutQuestions.getChildAt(i));
          qi.answerData = values.get(index);

          try {
            btnEdit.setText(AnketaHelper.anketaQuestionProductListToString(SPJsonReader.parseAnketaQuestionProductArray(values.get(index))));
          } catch (JSONException e) {
            qi.answerData = null;
            btnEdit.setText("");
          }
          break;
        case 3:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
          // Nothing is restored for these types and no value is consumed
          continue;
        default:
          ((EditText) qi.layout.findViewById(R.id.answer)).setText(values.get(index));
          break;
      }
      index++;
    }
  }

  /**
   * Shows or hides each required question's own marker and then the screen-wide required notice.
   * Text, number and date fields count as missing when empty, a spinner when nothing or the
   * placeholder at position 0 is selected, and a product list when its field is empty. Views
   * without a QuestionItem tag, such as separators, are skipped.
   */
  private void checkRequired() {
    boolean required = false;

    for (int i = 0; i < layoutQuestions.getChildCount(); i++) {
      if (!(layoutQuestions.getChildAt(i).getTag() instanceof QuestionItem)) {
        continue;
      }

      final QuestionItem qi = (QuestionItem) layoutQuestions.getChildAt(i).getTag();
      if (qi == null)
        continue;

      if (qi.isRequired == 1 && (qi.questionType == QuestionItem.QuestionType.SINGLE_LINE || qi.questionType == QuestionItem.QuestionType.MULTI_LINE || qi.questionType == QuestionItem.QuestionType.DECIMAL || qi.questionType == QuestionItem.QuestionType.INTEGER)) {
        String answer = ((EditText) qi.layout.findViewById(R.id.answer)).getText().toString();
        if (StringHelper.isNullOrEmpty(answer)) {
          ViewHelper.setVisibility(qi.layout, R.id.required, View.VISIBLE);
          required = true;
        } else {
          ViewHelper.setVisibility(qi.layout, R.id.required, View.GONE);
        }
      } else if (qi.isRequired == 1 && qi.questionType == QuestionItem.QuestionType.SPINNER) {
        Spinner spQuestionOptions = (Spinner) qi.layout.findViewById(R.id.answer_spinner);
        if (spQuestionOptions.getSelectedItemPosition() != -1) {
          if (spQuestionOptions.getSelectedItemPosition() != 0) {
            ViewHelper.setVisibility(qi.layout, R.id.required, View.GONE);
          } else {
            ViewHelper.setVisibility(qi.layout, R.id.required, View.VISIBLE);
            required = true;
          }
        } else {
          ViewHelper.setVisibility(qi.layout, R.id.required, View.VISIBLE);
          required = true;
        }
      } else if (qi.isRequired == 1 && qi.questionType == QuestionItem.QuestionType.DATE) {
        String answer = ((EditText) qi.layout.findViewById(R.id.answer)).getText().toString();
        if (StringHelper.isNullOrEmpty(answer)) {
          ViewHelper.setVisibility(qi.layout, R.id.required, View.VISIBLE);
          required = true;
        } else {
          ViewHelper.setVisibility(qi.layout, R.id.required, View.GONE);
        }
      } else if(qi.isRequired == 1 && qi.questionType == QuestionItem.QuestionType.PRODUCT_LIST){
        String answer = ((EditText) layoutQuestions.getChildAt(i)).getText().toString();
        if (StringHelper.isNullOrEmpty(answer)) {
          ViewHelper.setVisibility(qi.layout, R.id.required, View.VISIBLE);
          required = true;
        } else {
          ViewHelper.setVisibility(qi.layout, R.id.required, View.GONE);
        }
      }
    }

    View v = getView();
    // The view can be absent when a listener fires outside the view lifecycle, so only the markers
    // above are updated then.
    if (v != null) {
      TextView txtRequired = (TextView) getView().findViewById(R.id.textViewRequred);
      if (required)
        txtRequired.setVisibility(View.VISIBLE);
      else
        txtRequired.setVisibility(View.GONE);
    }
  }


  /**
   * Returns null when a required answer is missing. Otherwise it returns the location id,
   * locationChangedOrAlreadyInDb and gpsIsNull as strings, or an empty list when the location
   * could not be turned into JSON, in which case nothing is saved.
   */
  public ArrayList<String> sendData() {
    anketaQuestions = AnketaHelper.fillAnswers(anketaQuestions, layoutQuestions);

    if (!this.requiredQuestions()) {
      ViewHelper.showSnackBar(getActivity(), getString(com.brabetix.core.R.string.poll_required_warning));
      return null;
    }

    // Naziv
    lokacija.naziv = getAnketaQuestionFromId(anketaQuestions, "name").odgovor;
    lokacija.napomena = getAnketaQuestionFromId(anketaQuestions, "note").odgovor;

    // status kupca
    String statusChangeId ="";
    AnketaQuestion status = getAnketaQuestionFromId(anketaQuestions, "status");
    // The chosen name is mapped back to a status by its option position minus one for the
    // placeholder. For ["...", "A", "B"], choosing "B" at position 2 stores statusKupca[1].id, and
    // choosing "..." clears the status.
    if (status != null && status.options != null && status.options.name.length > 0 && status.odgovor != null) {
      for (int i = 0; i < status.options.name.length; i++) {
        String name_i = status.options.name[i];
        if (name_i.equals(status.odgovor)) {
          if (i > 0) {
            // A client that had no status and now gets one is given the marker "changed", so the
            // comparison below differs and the new status is reported as a change.
            if (oldClientStatusId.equals("")) {
              oldClientStatusId = "changed";
            }
            //selected value of status is changed
            lokacija.statusKupcaId = statusKupca[i - 1].id;
            String statusKupcaIdSel = statusKupca[i - 1].naziv;
          } else {
            // Picking the placeholder clears the status id.
            lokacija.statusKupcaId = null;
          }
        }
      }
    } else {
      lokacija.statusKupcaId = null;
    }

    // if oldClientStatusId is not empty and differs from the current status,
    // statusChangeId gets the new status id; otherwise it stays ""
    if( !StringHelper.isNullOrEmpty(oldClientStatusId)  && lokacija.statusKupcaId != null && !lokacija.statusKupcaId.equals(oldClientStatusId)){
      //status is changed
      statusChangeId = lokacija.statusKupcaId;
    }

    // Rabat
    lokacija.rabat = StringHelper.isNullOrEmpty(getAnketaQuestionFromId(anketaQuestions, "discount").odgovor) ? -1 : NumberHelper.getInstance().parseDouble(getAnketaQuestionFromId(anketaQuestions, "discount").odgovor);

    // Rok placanja
    lokacija.rokPlacanja = StringHelper.isNullOrEmpty(getAnketaQuestionFromId(anketaQuestions, "dueDays").odgovor) ? -1 : NumberHelper.getInstance().parseInt(getAnketaQuestionFromId(anketaQuestions, "dueDays").odgovor);

    //Nacin placanja
    AnketaQuestion nacinPlacanja = getAnketaQuestionFromId(anketaQuestions, "paymentMethod");
    // loadData builds no paymentMethod question either, so this branch runs only if such a
    // question is present in the list.
    if (nacinPlacanja != null && nacinPlacanja.options != null && nacinPlacanja.options.name.length > 0 && nacinPlacanja.odgovor != null) {
      for (int i = 0; i < nacinPlacanja.options.name.length; i++) {
        String name_i = nacinPlacanja.options.name[i];
        if (name_i.equals(nacinPlacanja.odgovor)) {
          if (i > 0) {
            lokacija.nacinPlacanjaId = naciniPlacanja[i].id;
          } else {
            lokacija.nacinPlacanjaId = null;
          }
        }
      }
    } else {
      // default to the only payment method, if there is exactly one
      CNaciniPlacanja[] nacini = ConfigHelper.getInstance().getNaciniPlacanja();
      if(nacini!=null && nacini.length == 1){
        lokacija.nacinPlacanjaId = nacini[0].id;
      }else {
        lokacija.nacinPlacanjaId = null;
      }
    }

    lokacija.kontakt.streetAddress = getAnketaQuestionFromId(anketaQuestions, "street").odgovor;
    lokacija.kontakt.city = getAnketaQuestionFromId(anketaQuestions, "city").odgovor;
    lokacija.kontakt.zip = getAnketaQuestionFromId(anketaQuestions, "zip").odgovor;
    lokacija.kontakt.zipEx = getAnketaQuestionFromId(anketaQuestions, "zipEx").odgovor;
    lokacija.kontakt.state = getAnketaQuestionFromId(anketaQuestions, "state").odgovor;
    lokacija.kontakt.country = getAnketaQuestionFromId(anketaQuestions, "country").odgovor;
    lokacija.kontakt.oib = getAnketaQuestionFromId(anketaQuestions, "oib").odgovor;

    lokacija.kontakt.email = getAnketaQuestionFromId(anketaQuestions, "email").odgovor;
    lokacija.kontakt.contactName = getAnketaQuestionFromId(anketaQuestions, "contactName").odgovor;
    lokacija.kontakt.contactTitle = getAnketaQuestionFromId(anketaQuestions, "contactTitle").odgovor;
    lokacija.kontakt.phone = getAnketaQuestionFromId(anketaQuestions, "phone").odgovor;
    lokacija.kontakt.mobile = getAnketaQuestionFromId(anketaQuestions, "mobile").odgovor;
    lokacija.kontakt.note = getAnketaQuestionFromId(anketaQuestions, "note").odgovor;
    lokacija.kontakt.webSite = getAnketaQuestionFromId(anketaQuestions, "website").odgovor;

    lokacija.kontakt.discount = lokacija.rabat;
    lokacija.kontakt.dueDays = lokacija.rokPlacanja;
    lokacija.kontakt.paymentId = lokacija.nacinPlacanjaId;
    lokacija.kontakt.statusKupcaId = lokacija.statusKupcaId;

    // Empty parts add nothing, so street "Main 1", city "Split" and zip "21000" give "Main 1,
    // Split, 21000". When the street is empty the text starts with ", ", and the loop below strips
    // the leading commas.
    lokacija.adresa1 = lokacija.kontakt.streetAddress + addString(lokacija.kontakt.city) + addString(lokacija.kontakt.state) + addString(lokacija.kontakt.zip) + addString(lokacija.kontakt.zipEx) + addString(lokacija.kontakt.country);
    while (lokacija.adresa1.length() > 0 && lokacija.adresa1.startsWith(",")) {
      lokacija.adresa1 = lokacija.adresa1.substring(1);
    }

    // Save GPS coordinates
    if(locationChangedOrAlreadyInDb) {
      lokacija.latitude = location.latitude;
      lokacija.longitude = location.longitude;
    }
    // Event
    Dogadjaj dogadjaj = new Dogadjaj();
    dogadjaj.init();
    dogadjaj.gps = LocationHelper.getLocation();
    boolean isStatusChanged = false;
    // A status change writes a promjenaStatusa event first. A second updateKupac event follows
    // only if the form was also edited; otherwise only one event is written.
    if(!statusChangeId.equals("")){
      dogadjaj.tip = DogadjajTypeEnum.promjenaStatusa;
      isStatusChanged = true;
      if(changed){
        // form was edited too, so an update event follows the status change
        isStatusChanged = true;
      }else{
        isStatusChanged = false;
      }
    }else{
      dogadjaj.tip = DogadjajTypeEnum.updateKupac;
    }
    dogadjaj.lokacijaId = lokacija.id;
    dogadjaj.status = 1;

    // The contact always receives the working coordinates, even when they are still 0,0.
    lokacija.kontakt.latitude = location.latitude;
    lokacija.kontakt.longitude = location.longitude;

    // The account is matched by the name shown in the account question. With no match, including
    // when that question does not exist, the location gets the fixed all-zero id and an empty
    // code.
    Optional<Account> optional = accounts.stream().filter(account -> account.getName().equals(getAnketaQuestionFromId(anketaQuestions, "account").odgovor)).findFirst();
    if (optional.isPresent()) {
      if (!optional.get().getAccountId().equals(lokacija.accountId)) {
        BrabetixAnalytics.Companion.logTrack("Place Account edited on Mobile", "Places", null);
      }

      lokacija.accountId = optional.get().getAccountId();
      lokacija.accountCode = optional.get().getCode();
    } else {
      // A change is logged only when the location previously held an account id other than the
      // all-zero one.
      if (lokacija.accountId != null && !lokacija.accountId.equals("00000000-0000-0000-0000-000000000000")) {
        BrabetixAnalytics.Companion.logTrack("Place Account edited on Mobile", "Places", null);
      }

      lokacija.accountId = "00000000-0000-0000-0000-000000000000";
      lokacija.accountCode = "";
    }

    ArrayList<String> locationIds = new ArrayList<>();
    JSONObject locations = SPJsonWriter.parseContactForManualPlace(lokacija);
    // Save client
    if(locations!=null) {
      // The location is saved before its events, and the sync runs only after all events are
      // stored.
      lokacija.save(DbHandler.getDbHandler());
      // Event
      dogadjaj.extra = locations.toString();
      DbHandler.getDbHandler().saveDogadjaj(null, dogadjaj);

      if(isStatusChanged){
        // same event saved again under a new id as a client update
        dogadjaj.id = GuidUtil.newId();
        dogadjaj.tip = DogadjajTypeEnum.updateKupac;
        DbHandler.getDbHandler().saveDogadjaj(null, dogadjaj);
      }
      ServiceStarter.callServerWriteRead();

      // Result: location id, location changed or already in db, gps missing
      locationIds.add(0, lokacija.id);

      // Positions 1 and 2 hold "true" or "false" from String.valueOf.
      locationIds.add(1, String.valueOf(locationChangedOrAlreadyInDb));
      locationIds.add(2, String.valueOf(gpsIsNull));
    }
    return locationIds;
  }

  /**
   * Returns ", " plus the value, or "" for a null or empty value, so address parts join without
   * doubled separators.
   */
  private String addString(String value) {
    String result = "";
    if (!StringHelper.isNullOrEmpty(value))
      result += ", " + value;
    return result;
  }

  /** Has something changed in form */
  public boolean isChanged() {
    return changed;
  }

  /**
   * TextWatcher for TextViews
   */

  private final TextWatcher watcherTextChanged = new TextWatcherImpl() {
    @Override
    public void afterTextChanged(Editable s) {
      // Every edit rechecks the required markers before marking the form as changed.
      checkRequired();
      changed = true;
    }
  };



  /**
   * Get anketaQuestion for idPitanja
   */
  private AnketaQuestion getAnketaQuestionFromId(List<AnketaQuestion> anketaQuestions, String idPitanja) {
    // A miss returns a new, unattached question, so writes to it change nothing and reads give its
    // default values.
    for (AnketaQuestion anketaQuestion : anketaQuestions) {
      if (anketaQuestion != null && anketaQuestion.id.equals(idPitanja)) {
        return anketaQuestion;
      }
    }
    return new AnketaQuestion();
  }

  /**
   * Listener for spinners
   */
  private final AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {

    @Override
    public void onItemSelected(AdapterView<?> spinner, View containerView, int position, long id) {
      // The first selection event on each spinner comes from setting it up and only marks the item
      // initialized; later selections recheck the required markers.
      if (spinner.getTag() instanceof QuestionItem) {
        if (((QuestionItem) spinner.getTag()).initalized)
          checkRequired();
        else
          ((QuestionItem) spinner.getTag()).initalized = true;
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
      if (adapterView.getTag() instanceof QuestionItem) {
        checkRequired();
      }
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // 99 matches the request code used by mapPressed.
      case 99:
        if (resultCode == Activity.RESULT_OK) {
          // The typed answers are first copied into the model, so the address fields written below
          // and pushed back by updateAddress do not wipe other unsaved edits.
          anketaQuestions = AnketaHelper.fillAnswers(anketaQuestions, layoutQuestions);
          // A missing extra keeps the current coordinate, but locationChangedOrAlreadyInDb is set
          // in either case, so the point is saved by sendData.
          Double latitude = data.getDoubleExtra("key_latitude", location.latitude);
          Double longitude = data.getDoubleExtra("key_longitude", location.longitude);
          location = new LatLng(latitude, longitude);
          locationChangedOrAlreadyInDb = true;

          Address address = data.getParcelableExtra("key_address");
          if (address != null) {

            // The street prefers the thoroughfare, then the first address line, else empty. City,
            // country, zip and state are taken from the address as is, and zipEx is left
            // unchanged.
            if (address.getThoroughfare() != null) {
              getAnketaQuestionFromId(anketaQuestions, "street").odgovor = address.getThoroughfare();
            } else if (address.getAddressLine(0) != null) {
              getAnketaQuestionFromId(anketaQuestions, "street").odgovor = address.getAddressLine(0);
            } else {
              getAnketaQuestionFromId(anketaQuestions, "street").odgovor = "";
            }

            getAnketaQuestionFromId(anketaQuestions, "city").odgovor = address.getLocality();
            getAnketaQuestionFromId(anketaQuestions, "country").odgovor = address.getCountryName();
            getAnketaQuestionFromId(anketaQuestions, "zip").odgovor = address.getPostalCode();
            getAnketaQuestionFromId(anketaQuestions, "state").odgovor = address.getAdminArea();


            AnketaHelper.updateAddress(anketaQuestions, layoutQuestions);
          }
        }
        break;
      default:
        break;
    }
  }

  private final View.OnClickListener mapPressed = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The picker starts from the working coordinates and returns its choice to onActivityResult
      // under request code 99.
      Intent intent = new Intent(getActivity(), MapPickerActivity.class);
      intent.putExtra("key_longitude", location.longitude);
      intent.putExtra("key_latitude", location.latitude);
      startActivityForResult(intent, 99);
    }
  };

  /**
   * Registered as a field initializer, so registration happens while the fragment is constructed,
   * before it is created, which the Activity Result API requires.
   */
  private final ActivityResultLauncher<Intent> selectAccountResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
          result -> {
            // Only SINGLE_SELECT_RESULT_CODE is handled, and any other code leaves the answer unchanged.
            // The answer is updated by account name.
            if (result.getResultCode() == Constants.SINGLE_SELECT_RESULT_CODE) {
              Intent data = result.getData();
              SelectionItem item = data.getParcelableExtra("selection_items_intent");
              // The chosen account is written by name into the custom question and its view;
              // sendData later maps that name back to an account id.
              AnketaHelper.updateCustom(anketaQuestions, item.getName(), layoutQuestions);
            }
          });

  /**
   * Invoked by the account question's view. It offers only active accounts sorted by name, with
   * the current answer pre-checked, and opens the single-select screen whose result the launcher
   * above handles. It returns null because the function's type is Void.
   */
  private final Function<AnketaQuestion, Void> customFunction = anketaQuestion -> {
    ArrayList<SelectionItem> selectionItems = accounts.stream()
            .filter(account -> account.getActive())
            .map(account -> {
              boolean checked = account.getName().equals(anketaQuestion.odgovor);
              return new SelectionItem(account.getAccountId(), account.getName(), "", checked, 0, "", "");
            })
            .sorted(Comparator.comparing(i -> i.getName()))
            .collect(Collectors.toCollection(ArrayList::new));

    Intent singleSelectConfirmIntent = new Intent(getActivity(), SingleSelectConfirmActivity.class);
    singleSelectConfirmIntent.putParcelableArrayListExtra("selection_items_intent", selectionItems);
    singleSelectConfirmIntent.putExtra("single_select_confirm_type", SingleSelectConfirmType.ACCOUNTS);
    selectAccountResultLauncher.launch(singleSelectConfirmIntent);
    return null;
  };
}
