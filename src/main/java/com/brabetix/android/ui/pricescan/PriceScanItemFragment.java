/*
 * Edits one product line (a stavka) of a price scan for a location, with fields for presence,
 * promotion, price, stock, sold out, note, shelf share and share percent, plus the questions from
 * a template. onActivityCreated reads the ids from the arguments or from saved state. onResume
 * then loads the scan and the matching item (or a template item) through newOrLoad, and
 * setupScreen fills the views and attaches listeners. Every listener sets the shared changed flag,
 * recomputes stavkaEmpty and marks the activity result, and onPause writes the item back when
 * changed is set. Saving deletes an empty item, or adds a non-empty one to the scan and saves the
 * whole scan; the Clear menu entry, once confirmed, deletes the item and reloads template
 * defaults.
 */
package com.brabetix.android.ui.pricescan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brabetix.android.R;
import com.brabetix.android.entity.QuestionItem;
import com.brabetix.android.helpers.AnketaHelper;
import com.brabetix.android.helpers.PriceScanFunctions;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.android.ui.util.view.ThreeStateToggleButton;
import com.brabetix.android.ui.util.view.TitleTextView;
import com.brabetix.android.ui.util.view.ToggleButton;
import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.PriceScanStavka;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.implementation.TextWatcherImpl;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.ScheduleProjectHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IDialogFragmentListener so that the Clear confirmation dialog reports its buttons
 * back to this fragment.
 */
public class PriceScanItemFragment extends BaseFragment implements IDialogFragmentListener {

    /**
     * Fragment tag given to the confirmation dialog; onDialogPositiveClick compares the dialog's
     * tag against it before clearing.
     */
    private static final String TAG_CLEAR = "clearPricescan";

    /**
     * Item id of the Clear menu entry, matched again in onOptionsItemSelected.
     */
    private static final int MENU_CLEAR = 2;


    /**
     * templateId picks the question template and the visible field list, while priceScanId keys
     * the scan that is loaded, saved and deleted from.
     */
    private String templateId;
    private String lokacijaId;
    private String priceScanId;

    /**
     * Scan read from the database; it is reloaded in newOrLoad and again in saveStavka, and stays
     * null while nothing is stored for priceScanId.
     */
    private PriceScan mPriceScan = null;
    /**
     * Item being edited; newOrLoad fills it before setupScreen reads it, and clearItem resets it
     * to null to force a reload of the template defaults.
     */
    private PriceScanStavka stavka = null;
    private LinearLayout layoutQuestions;
    /**
     * Product code used to find the item inside the scan; newOrLoad calls equals on it, so it must
     * be set.
     */
    private String proizvodSifra;
    private String proizvodNaziv;
    private String priceScanName;
    private CheckBox available;
    private CheckBox promotion;
    private EditText price;
    private EditText stock;
    private CheckBox soldout;
    private EditText note;
    private EditText share;
    private EditText sharePercent;
    /**
     * Raised by every change listener and cleared at the end of onResume and in clearItem; onPause
     * saves only while it is true.
     */
    private boolean changed = false;
    private boolean readOnly = false;
    /**
     * Emptiness of the form as last computed; setupScreen seeds it from the loaded item and the
     * listeners update it.
     */
    private boolean stavkaEmpty = true;
    /**
     * Field codes of the template or scan; setDataVisibility hides every optional layout whose
     * code is absent, so if nothing assigns this, all of them are hidden.
     */
    private String visibleData = "";
    /**
     * Copied from the arguments and carried through saved state together with total.
     */
    private int selected;
    private int total;


    /**
     * Arguments are expected under the keys read in onActivityCreated, such as LokacijaId,
     * TemplateId, PriceScanId and ProizvodSifra.
     */
    public static PriceScanItemFragment newInstance(Bundle args) {
        PriceScanItemFragment fragment = new PriceScanItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the views are looked up later in
        // setupScreen, on every resume.
        return inflater.inflate(R.layout.price_scan_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and can add the Clear entry.
        setHasOptionsMenu(true);

        // A fresh start reads the arguments; a recreation reads the bundle written by
        // onSaveInstanceState, which also carries changed, though onResume sets that back to
        // false.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            // Without arguments the method returns and leaves every id at its default value.
            if (args == null) return;

            this.lokacijaId = args.getString("LokacijaId");
            this.templateId = args.getString("TemplateId");
            this.priceScanId = args.getString("PriceScanId");
            this.proizvodSifra = args.getString("ProizvodSifra");
            this.proizvodNaziv = args.getString("ProizvodNaziv");
            this.priceScanName = args.getString("PriceScanName");
            this.readOnly = args.getBoolean("ReadOnly");
            this.selected = args.getInt("Selected");
            this.total = args.getInt("Total");
        } else {
            this.templateId = savedInstanceState.getString("TemplateId");
            this.lokacijaId = savedInstanceState.getString("LokacijaId");
            this.priceScanId = savedInstanceState.getString("PriceScanId");
            this.proizvodSifra = savedInstanceState.getString("ProizvodSifra");
            this.proizvodNaziv = savedInstanceState.getString("ProizvodNaziv");
            this.readOnly = savedInstanceState.getBoolean("ReadOnly");
            this.changed = savedInstanceState.getBoolean("Changed");
            this.selected = savedInstanceState.getInt("Selected");
            this.total = savedInstanceState.getInt("Total");
            this.priceScanName = savedInstanceState.getString("PriceScanName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read in the restore branch of onActivityCreated, or a recreated
        // fragment loses its ids.
        outState.putString("PriceScanId", this.priceScanId);
        outState.putString("LokacijaId", this.lokacijaId);
        outState.putString("TemplateId", this.templateId);
        outState.putString("ProizvodSifra", this.proizvodSifra);
        outState.putString("ProizvodNaziv", this.proizvodNaziv);
        outState.putBoolean("ReadOnly", this.readOnly);
        outState.putBoolean("Changed", this.changed);
        outState.putString("PriceScanName", this.priceScanName);
        outState.putInt("Selected", this.selected);
        outState.putInt("Total", this.total);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Writes only when something was edited and the screen is editable; a read-only screen is
        // never saved.
        if (changed && !readOnly) {
            saveStavka();
        }

        // setupScreen adds the same watcher again on every resume, so removing it here keeps each
        // field from collecting a second copy.
        price.removeTextChangedListener(watcherTextChanged);
        stock.removeTextChangedListener(watcherTextChanged);
        note.removeTextChangedListener(watcherTextChanged);
        share.removeTextChangedListener(watcherTextChanged);
        sharePercent.removeTextChangedListener(watcherTextChanged);
    }

    @Override
    public void onResume() {
        super.onResume();

        // newOrLoad must come first, because setupScreen and fillValues read stavka, proizvodNaziv
        // and visibleData.
        newOrLoad();
        setupScreen();

        // Reset last, which discards flags raised while the views were refilled, for example by
        // checkbox listeners still attached from the previous resume.
        changed = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The Clear entry is added only for an editable screen, so read-only scans cannot be
        // cleared.
        if (!readOnly)
            menu.add(0, MENU_CLEAR, 1, getString(com.brabetix.core.R.string.clear))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CLEAR) {
            // The answer comes back through onDialogPositiveClick, where the dialog tag TAG_CLEAR
            // selects clearItem.
            DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this)
                    .setTitleText(priceScanName)
                    .setMessageText(getString(com.brabetix.core.R.string.pricescan_clear_message_item))
                    .setOkButtonText(getString(com.brabetix.core.R.string.yes))
                    .setNoButtonText(getString(com.brabetix.core.R.string.no))
                    .show(getParentFragmentManager(), TAG_CLEAR);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the stored item whose product code matches and merges the template questions with its
     * stored answers. Each template question takes the stored answer for the same id when that
     * answer is not empty. With template questions q1 and q2 and stored answers q1 = "Yes" and q2
     * = "", q1 becomes "Yes" and q2 keeps the template's value. Without a stored item, the
     * template item from the database is used.
     */
    private void newOrLoad() {
        SpDbHelper dbHandler = DbHandler.getDbHandler();

        mPriceScan = PriceScan.get(dbHandler, priceScanId);

        if (mPriceScan != null && mPriceScan.stavke != null) {
            for (PriceScanStavka pstavka : mPriceScan.stavke) {
                // Stops at the first item whose product code matches; any later duplicates are
                // ignored.
                if (proizvodSifra.equals(pstavka.proizvodSifra)) {
                    proizvodNaziv = pstavka.proizvodNaziv;
                    stavka = pstavka;
                    List<AnketaQuestion> questions = PriceScanFunctions.getPriceScanTemplate(templateId).pitanja;
                    List<AnketaQuestion> previous = stavka.pitanja;
                    // When the template has no questions, the item keeps its stored question list
                    // unchanged.
                    if (questions != null && questions.size() > 0) {
                        for (AnketaQuestion question : questions) {
                            if (previous != null) {
                                for (AnketaQuestion ques : previous) {
                                    if (question.id.equals(ques.id)) {
                                        if (!StringHelper.isNullOrEmpty(ques.odgovor)) {
                                            question.odgovor = ques.odgovor;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // The merged template list replaces the item's questions, so questions
                        // absent from the template are dropped.
                        pstavka.pitanja = questions;
                    }
                    break;
                }
            }
        }

        // Reached when no scan is stored, no item matches, or clearItem has reset stavka; the
        // template item also supplies the product name.
        if (stavka == null) {
            stavka = dbHandler.getPriceScanStavkaTemplate(templateId, proizvodSifra);
            proizvodNaziv = stavka.proizvodNaziv;
        }

        // The template's field list is preferred, and the scan's own stored list is used only when
        // there is no template id.
        if (!StringHelper.isNullOrEmpty(templateId))
            visibleData = PriceScanFunctions.getPriceScanTemplate(templateId).dostupnaPolja;
        else if (mPriceScan != null)
            visibleData = mPriceScan.dostupnaPolja;
    }

    private void setupScreen() {
        View v = getView();
        // With no view left there is nothing to fill, so the hosting activity is closed.
        if (v == null) {
            getActivity().finish();
            return;
        }

        TitleTextView title = v.findViewById(R.id.title);

        SpDbHelper dbHandler = DbHandler.getDbHandler();
        String ean = dbHandler.getEanFromProduct(dbHandler.getDatabase(), proizvodSifra);

        // The strings "0", "null" and "" are treated like a missing barcode, and then the title
        // shows only the name and the product code.
        if (ean != null && !ean.equals("0") && !ean.equals("null") && !ean.equals("")) {
            title.setTitle(String.format("%s\n%s %s\n%s %s", proizvodNaziv, getString(com.brabetix.core.R.string.product_id), proizvodSifra, getString(com.brabetix.core.R.string.barcode), ean));
        }
        else
            title.setTitle(String.format("%s\n%s %s", proizvodNaziv, getString(com.brabetix.core.R.string.product_id), proizvodSifra));

        ViewHelper.setText(v, R.id.textViewInfo, proizvodNaziv);

        // In read-only mode the info block is hidden.
        if (readOnly) {
            ViewHelper.setVisibility(v, R.id.layoutInfo, View.GONE);
        }

        available = v.findViewById(R.id.checkBoxAvailable);
        promotion = v.findViewById(R.id.checkBoxPromotion);
        soldout = v.findViewById(R.id.checkBoxSoldOut);
        price = v.findViewById(R.id.editTextPrice);
        stock = v.findViewById(R.id.editTextStock);
        note = v.findViewById(R.id.editTextNote);
        share = v.findViewById(R.id.editTextShare);
        sharePercent = v.findViewById(R.id.editTextSharePercent);
        layoutQuestions = v.findViewById(R.id.layoutQuestions);


        // Values are filled before the listeners are attached below, so populating the fields does
        // not count as an edit.
        setDataVisibility();
        fillValues(false, v);

        // Baseline emptiness of the loaded item, which the listeners later compare with the live
        // form.
        stavkaEmpty = PriceScanFunctions.checkPriceScanStavkaEmpty(stavka);

        if (!readOnly) {
            price.setOnFocusChangeListener(focusListenerCurrency);
            // Requesting focus triggers focusListenerCurrency, which strips the currency for
            // editing; returning false lets the default long-click handling still run.
            price.setOnLongClickListener(view -> {
                price.requestFocus();
                return false;
            });
            stock.setOnFocusChangeListener(mFocusListener);
            available.setOnCheckedChangeListener(mAvailableCheckedListener);
            price.addTextChangedListener(watcherTextChanged);
            stock.addTextChangedListener(watcherTextChanged);
            promotion.setOnCheckedChangeListener(mAvailableCheckedListener);
            soldout.setOnCheckedChangeListener(mAvailableCheckedListener);
            note.addTextChangedListener(watcherTextChanged);
            share.addTextChangedListener(watcherTextChanged);
            sharePercent.addTextChangedListener(watcherTextChanged);
        } else {
            // Read-only screens get no listeners at all, and their inputs are disabled instead.
            disableInputAccess();
        }
    }

    private void setDataVisibility() {
        // When this flag is on, the presence, promotion and price blocks are hidden whatever
        // visibleData contains.
        if (LaunchDarklyHelper.INSTANCE.isRetailAuditBuiltInFieldsHidden()) {
            ViewHelper.setVisibility(this.getView(), R.id.layoutAvailable, View.GONE);
            ViewHelper.setVisibility(this.getView(), R.id.layoutPromoted, View.GONE);
            ViewHelper.setVisibility(this.getView(), R.id.layoutPrice, View.GONE);
        }

        // Matching is by substring, but UDIO_NA_POLICI_POSTOTAK alone does not keep the share
        // layout visible. This only ever hides layouts.
        if (!visibleData.contains("ZALIHA"))
            ViewHelper.setVisibility(this.getView(), R.id.layoutStock, View.GONE);
        if (!visibleData.contains("NAPOMENA"))
            ViewHelper.setVisibility(this.getView(), R.id.layoutNote, View.GONE);
        if (!visibleData.contains("RASPRODAN"))
            ViewHelper.setVisibility(this.getView(), R.id.layoutSoldOut, View.GONE);
        // For "UDIO_NA_POLICI_POSTOTAK" alone, the removal leaves an empty string and the share
        // layout is hidden; for "UDIO_NA_POLICI,UDIO_NA_POLICI_POSTOTAK" the first code remains
        // and the layout stays.
        if (!visibleData.replace("UDIO_NA_POLICI_POSTOTAK", "").contains("UDIO_NA_POLICI"))
            ViewHelper.setVisibility(this.getView(), R.id.layoutShare, View.GONE);
        if (!visibleData.contains("UDIO_NA_POLICI_POSTOTAK"))
            ViewHelper.setVisibility(this.getView(), R.id.layoutSharePercent, View.GONE);

    }

    /**
     * Pushes the item into the views and rebuilds the question views. breakAnswers is true only
     * from clearItem, where stored answers must not be copied back into the questions.
     */
    private void fillValues(boolean breakAnswers, View v) {
        // Presence 1 checks the box, and any other value leaves it unchecked; promocija below
        // follows the same rule.
        if (stavka.prisutan == 1)
            available.setChecked(true);
        else
            available.setChecked(false);

        if (stavka.promocija == 1)
            promotion.setChecked(true);
        else
            promotion.setChecked(false);

        // Skips the checkbox animations so the loaded state appears at once.
        v.jumpDrawablesToCurrentState();

        // The price is shown with currency formatting; focusListenerCurrency strips the currency
        // while the field is being edited.
        price.setText(NumberHelper.getInstance().addCurrencyAndFormatNumber(stavka.cijena));
        stock.setText(String.valueOf(stavka.zaliha));
        ViewHelper.setInteger(this.getView(), R.id.editTextShare, stavka.udioNaPolici);
        ViewHelper.setInteger(this.getView(), R.id.editTextSharePercent, stavka.udioNaPoliciPostotak);
        note.setText(stavka.napomena);

        // rasprodan is a Boolean that may be null, and null shows as not sold out.
        if (stavka.rasprodan != null)
            soldout.setChecked(stavka.rasprodan);
        else
            soldout.setChecked(false);

        List<AnketaQuestion> questions = PriceScanFunctions.getPriceScanTemplate(templateId).pitanja;
        List<AnketaQuestion> previous = stavka.pitanja;

        if (questions != null && questions.size() > 0) {

            // Old question views are removed so that repeated calls, on each resume and after
            // Clear, do not duplicate them.
            layoutQuestions.removeAllViews();

            for (int i = 0; i < questions.size(); i++) {
                // Same merge as in newOrLoad: the first stored question with a matching id
                // supplies its answer when that answer is not empty.
                if (!breakAnswers && previous != null) {
                    for (AnketaQuestion ques : previous) {
                        if (questions.get(i).id.equals(ques.id)) {
                            if (!StringHelper.isNullOrEmpty(ques.odgovor)) {
                                questions.get(i).odgovor = ques.odgovor;
                            }
                            break;
                        }
                    }
                }

                // The index i is passed as the position of each question view; a type without a
                // case here adds no view but still gets a separator.
                switch (questions.get(i).type) {
                    case select:
                        AnketaHelper.addDropdown(questions.get(i), i, getActivity(), layoutQuestions, mSelectedListener);
                        break;
                    case text:
                        AnketaHelper.addText(questions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
                        break;
                    case yesNo:
                        AnketaHelper.addYesNoToggle(questions.get(i), i, getActivity(), layoutQuestions, onValueChanged);
                        break;
                    case textarea:
                        AnketaHelper.addTextArea(questions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged, false);
                        break;
                    case photo:
                        // Photo questions get no change listener from this fragment, so only the
                        // other question types raise changed.
                        AnketaHelper.addPhoto(questions.get(i), i, getActivity(), layoutQuestions, null);
                        break;
                    case decimal:
                        AnketaHelper.addDecimal(questions.get(i), i, getActivity(), layoutQuestions, watcherTextChanged);
                        break;
                }
                AnketaHelper.addSeperator(getActivity(), layoutQuestions);
            }
        }
        // Run after building so the required hints match the answers just loaded.
        checkRequired(layoutQuestions);
    }

    /**
     * Copies the views into the item, then either deletes the item when it is empty, or adds it to
     * the scan and saves the whole scan.
     */
    private void saveStavka() {

        SpDbHelper dbHandler = DbHandler.getDbHandler();

        // stavka is normally set by newOrLoad; otherwise the stored item is looked up, and as a
        // last resort a template item gets a new id.
        if (stavka == null) {
            stavka = dbHandler.getPriceScanStavka(priceScanId, proizvodSifra);
            if (stavka == null) {
                stavka = dbHandler.getPriceScanStavkaTemplate(templateId, proizvodSifra);
                stavka.id = GuidUtil.newId();
            }

        }

        stavka.prisutan = available.isChecked() ? 1 : 0;
        if (!StringHelper.isNullOrEmpty(price.getText().toString())) {
            // While the price field has focus its currency has been stripped, so the text is
            // parsed as a plain number and falls back to the locale's number format. Otherwise the text still
            // carries the currency and goes through the currency parser. An empty field leaves the
            // stored price unchanged.
            if (price.hasFocus()) {
                try {
                    stavka.cijena = Double.parseDouble(price.getText().toString());
                } catch (Exception e) {
                    stavka.cijena = NumberHelper.getInstance().parseDouble(price.getText().toString());
                }
            } else {
                stavka.cijena = NumberHelper.getInstance().getNumberFromCurrencry(price.getText().toString());
            }
        }
        // Unlike the price, stock and the share fields are overwritten on every save whatever
        // their text is.
        stavka.zaliha = NumberHelper.getInstance().parseDouble(stock.getText().toString());
        stavka.udioNaPolici = NumberHelper.getInstance().parseInt(share.getText().toString());
        stavka.udioNaPoliciPostotak = NumberHelper.getInstance().parseInt(sharePercent.getText().toString());
        stavka.promocija = promotion.isChecked() ? 1 : 0;
        stavka.rasprodan = soldout.isChecked();
        stavka.napomena = note.getText().toString();
        stavka.priceScanId = priceScanId;

        // Reads the answers from the question views into the item's question list.
        stavka.pitanja = AnketaHelper.fillAnswers(stavka.pitanja, layoutQuestions);

        // Reloaded so that the decision below works on the stored scan, not on the copy read in
        // newOrLoad.
        mPriceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);


        if (PriceScanFunctions.checkPriceScanStavkaEmpty(stavka)) {
            if (mPriceScan == null || mPriceScan.stavke == null) {
                // With no stored scan or item list, the row is deleted by scan id and product
                // code.
                deleteStavka();
            } else {
                // List.contains and remove use PriceScanStavka's equals; when the list does not
                // hold the item, nothing is deleted.
                if (mPriceScan.stavke.contains(stavka)) {
                    mPriceScan.stavke.remove(stavka);
                    deleteStavka();
                }
            }
        } else {
            // The first non-empty item of a new scan creates that scan from this fragment's ids.
            if (mPriceScan == null)
                mPriceScan = getNewPriceScan();

            if (mPriceScan.stavke == null)
                mPriceScan.stavke = new ArrayList<>();

            if (!mPriceScan.stavke.contains(stavka))
                mPriceScan.stavke.add(stavka);

            // The project id is derived from the scan's template id and scan id each time the scan
            // is saved.
            mPriceScan.projectId = ScheduleProjectHelper.INSTANCE.addProjectId(mPriceScan.templateId, null, mPriceScan.id);

            // The whole scan is saved, including all of its items.
            dbHandler.savePriceScan(null, mPriceScan);
        }
    }

    /**
     * Deletes by scan id and product code rather than by item id, so it works even when the
     * current item object is new.
     */
    private void deleteStavka() {
        SpDbHelper dbHandler = DbHandler.getDbHandler();
        dbHandler.deletePriceScanStavka(dbHandler.getDatabase(), priceScanId, proizvodSifra);
    }

    /**
     * Listener for yes/no toggle questions; it refreshes the required hints and the emptiness,
     * raises changed and marks the result.
     */
    private final ToggleButton.OnValueChangedListener onValueChanged = new ToggleButton.OnValueChangedListener() {
        @Override
        public void onValueChanged(int value) {
            checkRequired(layoutQuestions);
            // Each checkFormEmpty call also writes the current answers into stavka.pitanja, so a
            // change in state runs that twice.
            if (checkFormEmpty() != stavkaEmpty)
                stavkaEmpty = checkFormEmpty();
            changed = true;
            notifyAuditChanged();
        }
    };

    /**
     * Uses the presence checkbox as it is now, for listeners that are not reacting to that box.
     */
    private boolean checkFormEmpty() {
        return checkFormEmpty(available.isChecked());
    }

    /**
     * The form counts as empty only when presence is off, price and stock parse to 0, the note and
     * both share fields are empty, neither promotion nor sold out is checked, and AnketaHelper
     * finds no answers. A note of "x" alone makes it non-empty.
     */
    private boolean checkFormEmpty(boolean presence) {

        stavka.pitanja = AnketaHelper.fillAnswers(stavka.pitanja, layoutQuestions);

        if (!presence
                && NumberHelper.getInstance().parseDouble(price.getText().toString()) == 0.00
                && StringHelper.isNullOrEmpty(note.getText().toString())
                && NumberHelper.getInstance().parseDouble(stock.getText().toString()) == 0
                && !promotion.isChecked()
                && !soldout.isChecked()
                && StringHelper.isNullOrEmpty(share.getText().toString())
                && StringHelper.isNullOrEmpty(sharePercent.getText().toString()))

            return AnketaHelper.checkFormIsEmpty(stavka.pitanja);

        else
            return false;
    }

    /**
     * Shared by the five text fields and the text, textarea and decimal questions; any keystroke
     * marks the item changed.
     */
    private TextWatcher watcherTextChanged = new TextWatcherImpl() {
        public void afterTextChanged(Editable e) {
            changed = true;
            checkRequired(layoutQuestions);
            if (checkFormEmpty() != stavkaEmpty)
                stavkaEmpty = checkFormEmpty();
            notifyAuditChanged();
        }
    };

    /**
     * Spinner listener for select questions; only spinners tagged with a QuestionItem are handled
     * here.
     */
    private AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if (parent.getTag() instanceof QuestionItem) {
                // The first call per spinner only sets initalized, so the selection made while the
                // spinner is set up does not count as an edit.
                if (((QuestionItem) parent.getTag()).initalized) {
                    changed = true;
                    if (checkFormEmpty() != stavkaEmpty)
                        stavkaEmpty = checkFormEmpty();
                    checkRequired(layoutQuestions);
                    notifyAuditChanged();
                } else {
                    ((QuestionItem) parent.getTag()).initalized = true;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Marks a change only for question spinners, but always rechecks the emptiness and the
            // hints.
            if (parent.getTag() instanceof QuestionItem) {
                changed = true;
                notifyAuditChanged();
            }
            if (checkFormEmpty() != stavkaEmpty)
                stavkaEmpty = checkFormEmpty();
            checkRequired(layoutQuestions);
        }
    };

    /**
     * Selects the whole stock value on focus so that typing replaces it.
     */
    private View.OnFocusChangeListener mFocusListener = (view, hasFocus) -> {
        if (hasFocus) {
            ((EditText)view).selectAll();
        }
    };

    /**
     * Shared by the presence, promotion and sold-out boxes; it passes the toggled box's new state
     * as the presence argument.
     */
    private CompoundButton.OnCheckedChangeListener mAvailableCheckedListener = (buttonView, isChecked) -> {
        changed = true;
        if (checkFormEmpty(isChecked) != stavkaEmpty) {
            stavkaEmpty = checkFormEmpty(isChecked);
        }
        notifyAuditChanged();
    };

    /**
     * Disables presence, price, stock, promotion, note and the question views; the price text is
     * re-formatted with its currency.
     */
    private void disableInputAccess() {
        available.setEnabled(false);
        price.setEnabled(false);
        // adding currency to saved number from DB
        price.setText(NumberHelper.getInstance().addCurrencyAndFormatNumber(stavka.cijena));
        stock.setEnabled(false);
        promotion.setEnabled(false);
        note.setEnabled(false);

        AnketaHelper.disableInput(layoutQuestions);
    }

    /**
     * Builds an unsaved scan with status 0, the current time and location, and this fragment's ids
     * and field list; the caller adds the item.
     */
    private PriceScan getNewPriceScan() {
        PriceScan ps = new PriceScan();

        ps.datumVrijeme = DateTimeUtil.getDateTime();
        // The date is derived from the same timestamp, so the two fields agree.
        ps.datum = DateTimeUtil.getDate(ps.datumVrijeme);
        ps.gps = LocationHelper.getLocation();

        ps.id = priceScanId;
        ps.lokacijaId = lokacijaId;
        ps.naziv = priceScanName;
        ps.templateId = templateId;
        ps.status = 0;
        ps.dostupnaPolja = visibleData;

        ps.stavke = new ArrayList<>();

        return ps;
    }


    // Marks unanswered required questions and shows the hint when at least one is missing.
    private void checkRequired(LinearLayout layoutQuestions) {
        boolean show = false;

        for (int i = 0; i < layoutQuestions.getChildCount(); i++) {
            if (layoutQuestions.getChildAt(i).getTag() instanceof QuestionItem) {
                QuestionItem qitem = (QuestionItem) layoutQuestions.getChildAt(i).getTag();

                if (qitem != null) {
                    // For text-like question types, an empty answer field shows that question's
                    // required marker.
                    if (qitem.isRequired == 1 && (qitem.questionType == QuestionItem.QuestionType.SINGLE_LINE ||
                            qitem.questionType == QuestionItem.QuestionType.MULTI_LINE ||
                            qitem.questionType == QuestionItem.QuestionType.DECIMAL ||
                            qitem.questionType == QuestionItem.QuestionType.INTEGER
                    )) {
                        if (StringHelper.isNullOrEmpty(((EditText) qitem.layout.findViewById(R.id.answer)).getText().toString())) {
                            show = true;
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.VISIBLE);
                        } else {
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.GONE);
                        }
                    } else if (qitem.isRequired == 1 && qitem.questionType == QuestionItem.QuestionType.SPINNER) {
                        Spinner spnAnswer = qitem.layout.findViewById(R.id.answer_spinner);
                        // Position -1 (nothing selected) and position 0 both count as unanswered.
                        if (spnAnswer.getSelectedItemPosition() == -1) {
                            show = true;
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.VISIBLE);
                        } else if (spnAnswer.getSelectedItemPosition() == 0) {
                            show = true;
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.VISIBLE);
                        } else {
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.GONE);
                        }
                    } else if (qitem.isRequired == 1 && qitem.questionType == QuestionItem.QuestionType.YESNO) {
                        ThreeStateToggleButton tbAnswer = qitem.layout.findViewById(R.id.answer_three_state_button);
                        // Toggle values 2 and -1 count as unanswered.
                        if (tbAnswer.getValue() == 2 || tbAnswer.getValue() == -1) {
                            show = true;
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.VISIBLE);
                        } else {
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.GONE);
                        }
                    } else if (qitem.isRequired == 1 && qitem.questionType == QuestionItem.QuestionType.DATE) {
                        if (StringHelper.isNullOrEmpty(((EditText) qitem.layout.findViewById(R.id.answer)).getText().toString())) {
                            show = true;
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.VISIBLE);
                        } else {
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.GONE);
                        }
                    } else if (qitem.isRequired == 1 && qitem.questionType == QuestionItem.QuestionType.PRODUCT_LIST) {
                        // For product lists, the child view itself is read as the EditText instead
                        // of an answer view inside qitem.layout.
                        if (StringHelper.isNullOrEmpty(((EditText) layoutQuestions.getChildAt(i)).getText().toString())) {
                            show = true;
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.VISIBLE);
                        } else {
                            ViewHelper.setVisibility(qitem.layout, R.id.required, View.GONE);
                        }
                    }
                }
            }
        }

        // The shared hint under the form is updated only while the fragment still has its view.
        if (getView() != null) {
            TextView tv = getView().findViewById(R.id.textViewRequred);

            if (show)
                tv.setVisibility(View.VISIBLE);
            else
                tv.setVisibility(View.GONE);
        }
    }

    // Flags the calling activity's intent so it knows the price scan has changed.
    private void notifyAuditChanged() {
        // Writing into the activity's own intent keeps the flag set across later calls, and
        // setResult returns it to the caller with RESULT_OK.
        getActivity().getIntent().putExtra("price_scan_changed", true);
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
    }

    /**
     * Removes the item from the in-memory scan, deletes its row, then reloads and redraws the
     * defaults.
     */
    private void clearItem() {
        // Cleared first so that the clear itself is not treated as an edit to save.
        changed = false;
        if (mPriceScan != null && mPriceScan.stavke != null) {
            if (stavka != null)
                mPriceScan.stavke.remove(stavka);
        }

        deleteStavka();

        // A null stavka makes newOrLoad fall back to the template item when no stored item
        // matches.
        stavka = null;

        newOrLoad();
        // breakAnswers is true so the old answers are not merged back into the question views.
        fillValues(true, getView());
    }

    @Override public void onDialogPositiveClick(DialogFragment dialog) {
        // Only the Clear confirmation is handled; other dialogs that report here are ignored.
        if (TAG_CLEAR.equals(dialog.getTag()))
            clearItem();
    }

    /**
     * Declining or cancelling the confirmation leaves the item untouched.
     */
    @Override public void onDialogNegativeClick(DialogFragment dialog) { }

    @Override public void onDialogCancel(DialogFragment dialog) { }

    /**
     * The price shows a currency-formatted value except while it is being edited. On focus it
     * becomes plain digits such as 12.5. On blur it is formatted again, and text that does not
     * parse as a plain number is read in the locale's number format.
     */
    private View.OnFocusChangeListener focusListenerCurrency = (v, hasFocus) -> {
        if (hasFocus) {
            //remove the currency from the text for the editing
            price.setText(String.valueOf(NumberHelper.getInstance().getNumberFromCurrencry(price.getText().toString())));
            // The whole plain number is selected so that typing replaces it, and the soft keyboard
            // is requested for the field.
            price.selectAll();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(price,
                    InputMethodManager.SHOW_IMPLICIT);
        } else {
            //when the price is unfocused check what value is entered then add the locale currency and format the number
            try {
                // A plain parse is tried first; text it rejects goes through NumberHelper's locale
                // parser before being formatted again.
                price.setText(NumberHelper.getInstance().addCurrencyAndFormatNumber(Double.parseDouble(price.getText().toString())));
            } catch (Exception e) {
                price.setText(NumberHelper.getInstance().addCurrencyAndFormatNumber(NumberHelper.getInstance().parseDouble(price.getText().toString())));
            }
        }
    };
}
