/*
 * Builds the Android views for a form's questions and moves answers between those views and
 * AnketaQuestion lists. Each add* method inflates one question row into a LinearLayout. It tags
 * the row with a QuestionItem holding the question's index (questionArrayId) in the caller's list,
 * its type and the row view. fillAnswers, fillAnswersForAddress, updateAddress, updateCustom and
 * disableInput later walk the same parent and use those tags, so they must get the list the rows
 * were built from, with indexes unchanged. Other helpers copy answers between question lists,
 * decide whether a saved form may be edited, map answers to branching values and queue missing
 * attachment files for download.
 */
package com.brabetix.android.helpers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.work.Data;

import com.google.gson.Gson;
import com.brabetix.android.R;
import com.brabetix.android.adapter.DropDownSelectionAdapter;
import com.brabetix.android.entity.QuestionItem;
import com.brabetix.android.ui.client.newplace.DelayAutocompleteTextView;
import com.brabetix.android.ui.client.newplace.GooglePlacesAutocompleteAdapter;
import com.brabetix.android.ui.photo.NavigationPhotoReviewActivity;
import com.brabetix.android.ui.util.view.ThreeStateToggleButton;
import com.brabetix.android.ui.util.view.ToggleButton;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.extended.AnketaFile;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.entity.extended.BasicListView;
import com.brabetix.core.data.entity.forms.FormTemplate;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.router.ISyncRouter;
import com.brabetix.core.util.CameraHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.koin.java.KoinJavaComponent;

public class AnketaHelper {

    /**
     * Yes/no answers exactly as listed here; getBranchingAnswer returns "1" for "yes", "0" for
     * "no" and "" otherwise.
     */
    public static final String[] YES_NO_ODGOVOR = {"", "1", "0"};
    /**
     * Stored form of a three-state toggle: index 0 is "yes", 1 is "no", and 2 (the empty string)
     * is unanswered. setThreeStateToggleButtonState and getThreeStateToggleButtonState use these
     * indexes as the toggle values, so reordering this array changes what every saved yes/no
     * answer means.
     */
    public static final String[] YES_NO_ODGOVOR_TO_SERVER = {"yes", "no", ""};

    /**
     * Inflates with attachToRoot false and then adds the view explicitly, the same pattern every
     * add* method uses.
     */
    public static void addSeperator(Activity context, LinearLayout parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.title_component_empty, parent, false);

        parent.addView(view);
    }

    /**
     * Shared setup for plain text rows: sets the label, tags the row with a QuestionItem that
     * fillAnswers later reads, and shows any saved answer. With limitLength the field accepts at
     * most 4000 characters.
     */
    private static void generateTextQuestion(View view, AnketaQuestion anketa, int questionArrayId, TextWatcher textWatcher, QuestionItem.QuestionType questionType, boolean limitLength) {
        TextView questionText = view.findViewById(R.id.questionText);
        questionText.setText(anketa.pitanje);
        QuestionItem item = new QuestionItem();
        item.id = anketa.id;
        item.questionType = questionType;
        item.questionArrayId = questionArrayId;
        item.isRequired = anketa.isRequired;
        item.question = anketa.pitanje;
        item.answerData = anketa.odgovor;
        item.layout = view;
        EditText editText = view.findViewById(R.id.answer);
        if (limitLength)
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
        view.setTag(item);
        // The saved answer is written before the watcher is attached, so filling in the existing
        // value does not fire the caller's TextWatcher.
        if (anketa.odgovor != null)
            editText.setText(anketa.odgovor);
        if (textWatcher != null)
            editText.addTextChangedListener(textWatcher);
    }

    /**
     * Like generateTextQuestion, but hides the plain answer field and shows the delayed
     * autocomplete field in its place. Every adapter and listener is optional and is skipped when
     * null. The tag's type is AUTOCOMPLETE, which updateAddress and fillAnswersForAddress read
     * from the autocomplete field.
     */
    private static void generateTextQuestionAutocompleteText(View view, AnketaQuestion anketa, int questionArrayId, GooglePlacesAutocompleteAdapter autocompleteAdapter, AdapterView.OnItemClickListener onItemClickListener, TextWatcher textWatcher, View.OnFocusChangeListener onFocusChangeListener) {
        TextView questionText = view.findViewById(R.id.questionText);
        questionText.setText(anketa.pitanje);
        QuestionItem item = new QuestionItem();
        item.id = anketa.id;
        item.questionType = QuestionItem.QuestionType.AUTOCOMPLETE;
        item.questionArrayId = questionArrayId;
        item.isRequired = anketa.isRequired;
        item.question = anketa.pitanje;
        item.answerData = anketa.odgovor;
        item.layout = view;
        EditText editText = view.findViewById(R.id.answer);
        editText.setVisibility(View.GONE);
        view.setTag(item);

        DelayAutocompleteTextView autocompleteEditText = view.findViewById(R.id.autocomplete_geolocoation_answer);
        autocompleteEditText.setVisibility(View.VISIBLE);
        if (autocompleteAdapter != null)
            autocompleteEditText.setAdapter(autocompleteAdapter);
        if (anketa.odgovor != null)
            autocompleteEditText.setText(anketa.odgovor);
        if (onItemClickListener != null)
            autocompleteEditText.setOnItemClickListener(onItemClickListener);
        if (textWatcher != null)
            autocompleteEditText.addTextChangedListener(textWatcher);
        if (onFocusChangeListener != null)
            autocompleteEditText.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Only text variant that returns the inflated row, so the caller can keep a handle on it.
     */
    public static View addText(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, TextWatcher textWatcher) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        generateTextQuestion(v, anketa, questionArrayId, textWatcher, QuestionItem.QuestionType.SINGLE_LINE, false);

        parent.addView(v);

        return v;
    }

    public static View addTextAutocomplete(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, GooglePlacesAutocompleteAdapter autocompleteAdapter, AdapterView.OnItemClickListener onItemClickListener, TextWatcher textWatcher, View.OnFocusChangeListener onFocusChangeListener) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        generateTextQuestionAutocompleteText(v, anketa, questionArrayId, autocompleteAdapter, onItemClickListener, textWatcher, onFocusChangeListener);

        parent.addView(v);

        return v;
    }

    /**
     * Same row as addText; only the keyboard type changes to email. The stored type stays
     * SINGLE_LINE, so fillAnswers reads it as plain text.
     */
    public static void addTextEmail(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, TextWatcher textWatcher) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        generateTextQuestion(v, anketa, questionArrayId, textWatcher, QuestionItem.QuestionType.SINGLE_LINE, false);
        EditText editText = v.findViewById(R.id.answer);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        parent.addView(v);
    }

    public static void addTextUri(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, TextWatcher textWatcher) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        generateTextQuestion(v, anketa, questionArrayId, textWatcher, QuestionItem.QuestionType.SINGLE_LINE, false);
        EditText editText = v.findViewById(R.id.answer);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        parent.addView(v);
    }

    /**
     * Tagged INTEGER, but fillAnswers stores the text as typed, with no number parsing.
     */
    public static void addNumber(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, TextWatcher textWatcher) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        generateTextQuestion(v, anketa, questionArrayId, textWatcher, QuestionItem.QuestionType.INTEGER, false);
        EditText editText = v.findViewById(R.id.answer);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        parent.addView(v);
    }

    /**
     * Decimal keyboard; the answer is still read back as the raw text string.
     */
    public static void addDecimal(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, TextWatcher textWatcher) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        generateTextQuestion(v, anketa, questionArrayId, textWatcher, QuestionItem.QuestionType.DECIMAL, false);
        EditText editText = v.findViewById(R.id.answer);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        parent.addView(v);
    }

    public static void addPhone(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, TextWatcher textWatcher) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        generateTextQuestion(v, anketa, questionArrayId, textWatcher, QuestionItem.QuestionType.SINGLE_LINE, false);
        EditText editText = v.findViewById(R.id.answer);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);

        parent.addView(v);
    }

    /**
     * Builds a spinner row. Its entries come from anketa.options.name, or from just the saved
     * answer when the question has no options.
     */
    public static void addDropdown(AnketaQuestion anketa, int questionArrayId, Activity context,
                                   LinearLayout parent, AdapterView.OnItemSelectedListener listener) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_spinner, parent, false);

        TextView questionText = v.findViewById(R.id.questionText);
        questionText.setText(anketa.pitanje);
        QuestionItem item = new QuestionItem();
        item.id = anketa.id;
        item.questionType = QuestionItem.QuestionType.SPINNER;
        item.questionArrayId = questionArrayId;
        item.isRequired = anketa.isRequired;
        item.question = anketa.pitanje;
        item.answerData = anketa.odgovor;
        item.layout = v;

        Spinner spinner = v.findViewById(R.id.answer_spinner);

        DropDownSelectionAdapter dataAdapter = null;
        // With no options, the only entry is the saved answer itself (possibly null), so the
        // spinner still shows the old value.
        if (anketa.options == null)
            dataAdapter = new DropDownSelectionAdapter(context, R.layout.spinner_multiple_lines_item, new ArrayList<>(Collections.singletonList(anketa.odgovor)));
        else
            dataAdapter = new DropDownSelectionAdapter(context, R.layout.spinner_multiple_lines_item, new ArrayList<>(Arrays.asList(anketa.options.name)));
        // Drop down layout style - single line list item
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        v.setTag(item);
        // The item is also put on the spinner, so an OnItemSelectedListener can get the question
        // from the spinner view it receives.
        spinner.setTag(item);

        // Set value on spinner
        if (anketa.odgovor != null) {
            // Finds the option whose trimmed text equals the trimmed answer. For options ["...",
            // "A", "B"] and answer " B", position 2 is selected. Position 0 is the spinner's
            // default, so a match there, or no match at all, needs no setSelection call.
            int spinerPosition = 0;
            for (int i = 0; i < dataAdapter.getCount(); i++) {
                String optionText = dataAdapter.getItem(i);
                if (optionText != null)
                    if (anketa.odgovor.trim().equals(optionText.trim())) {
                        spinerPosition = i;
                        break;
                    }
            }
            if (spinerPosition > 0)
                spinner.setSelection(spinerPosition);
        }
        if (listener != null)
            spinner.setOnItemSelectedListener(listener);

        parent.addView(v);
    }

    /**
     * Row for a value chosen outside the form. The field can't take focus, so tapping it does not
     * open the keyboard; the tap calls openActivity with this question instead. The chosen value
     * comes back through updateCustom.
     */
    public static void addCustom(AnketaQuestion item, int questionArrayId, Activity context, LinearLayout parent, Function<AnketaQuestion, Void> openActivity) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_text, parent, false);

        QuestionItem qItem = new QuestionItem();
        qItem.id = item.id;
        qItem.questionType = QuestionItem.QuestionType.CUSTOM;
        qItem.questionArrayId = questionArrayId;
        qItem.isRequired = item.isRequired;
        qItem.question = item.pitanje;
        qItem.answerData = item.odgovor;
        qItem.layout = v;
        v.setTag(qItem);

        TextView questionText = v.findViewById(R.id.questionText);
        questionText.setText(item.pitanje);

        EditText editText = v.findViewById(R.id.answer);
        editText.setFocusable(false);
        if (item.odgovor != null)
            editText.setText(item.odgovor);

        editText.setOnClickListener(clk -> openActivity.apply(item) );

        parent.addView(v);
    }

    /**
     * Finds the row whose tag id is "account" and toggles its value. If value differs from the
     * stored answer, it is shown and stored. If it equals the stored answer, both the field and
     * the answer are cleared. For example, picking "X" twice sets "X" and then clears it. value
     * must not be null.
     */
    public static void updateCustom(List<AnketaQuestion> queries, String value, LinearLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Object tag = child.getTag();

            if (tag instanceof QuestionItem) {
                QuestionItem questionItem = (QuestionItem) tag;
                if (questionItem.id.equals("account")) {
                    AnketaQuestion accountQuestion = queries.get(questionItem.questionArrayId);
                    EditText editText = questionItem.layout.findViewById(R.id.answer);
                    if (!value.equals(accountQuestion.odgovor)) {
                        editText.setText(value);
                        accountQuestion.odgovor = value;
                    }
                    else {
                        editText.setText("");
                        accountQuestion.odgovor = "";
                    }
                }
            }
        }
    }

    /**
     * A missing answer is treated as "", which setThreeStateToggleButtonState maps to state 2
     * (unanswered).
     */
    public static void addYesNoToggle(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, ToggleButton.OnValueChangedListener listener) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_yes_no_toggle, parent, false);
        TextView questionText = v.findViewById(R.id.questionText);
        questionText.setText(anketa.pitanje);
        QuestionItem item = new QuestionItem();
        item.id = anketa.id;
        item.questionType = QuestionItem.QuestionType.YESNO;
        item.questionArrayId = questionArrayId;
        item.isRequired = anketa.isRequired;
        item.question = anketa.pitanje;
        item.answerData = anketa.odgovor;
        item.layout = v;
        ThreeStateToggleButton toggleButton = v.findViewById(R.id.answer_three_state_button);
        if (anketa.odgovor != null)
            setThreeStateToggleButtonState(toggleButton, anketa.odgovor);
        else
            setThreeStateToggleButtonState(toggleButton, "");

        // Set after the initial state, but whether setValue fires the listener depends on
        // ThreeStateToggleButton.
        toggleButton.setOnValueChangedListener(listener);
        v.setTag(item);
        parent.addView(v);
    }

    /**
     * limitLength switches on the 4000-character cap in generateTextQuestion.
     */
    public static void addTextArea(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, TextWatcher textWatcher, boolean limitLength) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_textarea, parent, false);

        generateTextQuestion(v, anketa, questionArrayId, textWatcher, QuestionItem.QuestionType.MULTI_LINE, limitLength);

        parent.addView(v);
    }

    /**
     * Builds a photo row. The answer is a photo id that is looked up in the local database to pick
     * what to show. The take-picture and clear buttons share the caller's listener and carry the
     * QuestionItem as their tag, so the listener must tell them apart by view. Whatever it does
     * must update item.answerData, because fillAnswers copies that field back for PHOTO rows.
     */
    public static void addPhoto(AnketaQuestion anketa, int questionArrayId, Activity context, LinearLayout parent, View.OnClickListener listener) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.form_question_photo, parent, false);
        TextView questionText = v.findViewById(R.id.questionText);
        questionText.setText(anketa.pitanje);
        QuestionItem item = new QuestionItem();
        item.id = anketa.id;
        item.questionType = QuestionItem.QuestionType.PHOTO;
        item.questionArrayId = questionArrayId;
        item.isRequired = anketa.isRequired;
        item.question = anketa.pitanje;
        item.answerData = anketa.odgovor;
        item.layout = v;
        v.setTag(item);

        ImageView imageView = v.findViewById(R.id.answer);
        imageView.setTag(item);
        ImageView clearButton = v.findViewById(R.id.clear);
        clearButton.setOnClickListener(listener);
        clearButton.setTag(item);
        TextView takePicButton = v.findViewById(R.id.button);
        takePicButton.setOnClickListener(listener);
        takePicButton.setTag(item);
        // Tapping the thumbnail opens the review screen for the photo id currently held in the
        // tag's answerData. Any exception from starting it is printed and otherwise ignored.
        imageView.setOnClickListener(clk -> {
            QuestionItem clickedItem = (QuestionItem) clk.getTag();
            Intent intent = new Intent(clk.getContext(), NavigationPhotoReviewActivity.class);
            intent.putExtra("PhotoId", clickedItem.answerData);
            intent.putExtra("QuestionText", clickedItem.question);
            try {
                clk.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Thumbnail choice: a local file on disk is decoded at 120x120. Otherwise a remote
        // thumbnail or URL is loaded by Picasso, showing a placeholder first. A missing record
        // hides the image. A record with neither path nor URL leaves the row as inflated.
        if (!StringHelper.isNullOrEmpty(anketa.odgovor)) {
            Foto foto = DbHandler.getDbHandler().getFoto(null, anketa.odgovor);
            if (foto != null && !StringHelper.isNullOrEmpty(foto.filePath)
                    && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
                Bitmap bitmap = CameraHelper.loadBitmapFromUri(foto.filePath, 120, 120);
                showPicture(v, bitmap);
            } else if (foto != null && (!StringHelper.isNullOrEmpty(foto.fileUrl) || !StringHelper.isNullOrEmpty(foto.thumbFilePath))) {
                // showPicture is given a non-null placeholder bitmap, which makes the image, clear
                // button and divider visible and sets the retake label. Picasso then replaces the
                // image when its load completes.
                showPicture(v, ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.photos_green)).getBitmap());
                // The thumbnail path is tried before the full URL.
                Picasso.get().load(!StringHelper.isNullOrEmpty(foto.thumbFilePath)
                        ? foto.thumbFilePath
                        : foto.fileUrl)
                        .resize(120, 120)
                        .centerInside()
                        .into(imageView);
            } else if (foto == null) {
                showPicture(v, null);
            }
        } else {
            showPicture(v, null);
        }
        parent.addView(v);
    }

    /**
     * A null bitmap means no photo: it clears and hides the image, clear button and divider, and
     * labels the button "take picture". Any other bitmap shows them all and labels it "retake".
     */
    private static void showPicture(View view, Bitmap bitmap) {
        if (bitmap == null) {
            ImageView imageView = view.findViewById(R.id.answer);
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            ViewHelper.setVisibility(view, R.id.clear, View.GONE);
            ViewHelper.setVisibility(view, R.id.divider2, View.GONE);
            ViewHelper.setText(view, R.id.button, view.getContext().getString(com.brabetix.core.R.string.visit_take_picture));
        }
        else {
            ImageView imageView = view.findViewById(R.id.answer);
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            ViewHelper.setVisibility(view, R.id.clear, View.VISIBLE);
            ViewHelper.setVisibility(view, R.id.divider2, View.VISIBLE);
            ViewHelper.setText(view, R.id.button, view.getContext().getString(com.brabetix.core.R.string.visit_retake_picture));
        }
    }

    /**
     * Anything other than "yes" or "no", including "" and unknown strings, becomes state 2.
     */
    private static void setThreeStateToggleButtonState(ThreeStateToggleButton toggleButton, String odgovor) {
        if (odgovor.equals(YES_NO_ODGOVOR_TO_SERVER[0]))
            toggleButton.setValue(0);
        else if (odgovor.equals(YES_NO_ODGOVOR_TO_SERVER[1]))
            toggleButton.setValue(1);
        else
            toggleButton.setValue(2);
    }

    /**
     * Values outside 0..2 fall back to "", the unanswered value.
     */
    private static String getThreeStateToggleButtonState(ThreeStateToggleButton toggleButton) {
        switch (toggleButton.getValue()) {
            case 0: return YES_NO_ODGOVOR_TO_SERVER[0];
            case 1: return YES_NO_ODGOVOR_TO_SERVER[1];
            case 2:
            default:
                return YES_NO_ODGOVOR_TO_SERVER[2];
        }
    }

    /**
     * Returns true when no question has a meaningful answer; a null list counts as empty. A null
     * answer is never counted. For select questions the placeholder "..." and "" both mean empty.
     * For yesNo, any answer other than "" counts. Other types (except multiphoto) count any
     * non-empty string.
     */
    public static boolean checkFormIsEmpty(List<AnketaQuestion> anketaList) {
        boolean isEmpty = true;

        if (anketaList == null)
            return true;

        for (AnketaQuestion item : anketaList) {
            if (item.odgovor != null) {
                if (!StringHelper.isNullOrEmpty(item.odgovor) && item.type != AnketaQuestionEnum.select && item.type != AnketaQuestionEnum.multiphoto)
                    isEmpty = false;
                if (!item.odgovor.equals("...") && !item.odgovor.equals("") && item.type == AnketaQuestionEnum.select)
                    isEmpty = false;
                if (!item.odgovor.equals(YES_NO_ODGOVOR_TO_SERVER[2]) && item.type == AnketaQuestionEnum.yesNo)
                    isEmpty = false;
                // Reached only when odgovor is non-null; then any multi-photo answer decides the
                // result at once.
                if (item.multiPhotoAnswers.size() > 0)
                    return false;
            }
        }
        return isEmpty;
    }

    /**
     * Locks every question row. Each child's tag is cast straight to QuestionItem, so this parent
     * may only hold rows tagged by this class or untagged views. Photo rows are not disabled;
     * their take and clear buttons are hidden instead, which leaves the thumbnail's
     * click-to-review listener working.
     */
    public static void disableInput(LinearLayout parent) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            QuestionItem item = (QuestionItem) child.getTag();

            if (item != null && item.questionType != QuestionItem.QuestionType.PHOTO)
                ViewHelper.deepEnabled(item.layout, false, 3);
            else if (item != null) {
                ViewHelper.setVisibility(item.layout, R.id.button, View.GONE);
                ViewHelper.setVisibility(item.layout, R.id.clear, View.GONE);
            }
        }
    }

    /**
     * Reads answers for grouped custom surveys. Each child of parent must be a LinearLayout; those
     * tagged with an AnketaTransakcijaListView hold that survey's question rows. Returns true as
     * soon as one survey has an unanswered required question, after showing that row's required
     * marker; surveys after it are not read. Returns false when all are complete or the list is
     * null.
     */
    public static boolean fillAnswersForCustomAttributes(List<AnketaTransakcijaListView> orgCustomAnkete, LinearLayout parent) {
        if (orgCustomAnkete == null)
            return false;

        for (int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) parent.getChildAt(i);

            if (child.getTag() instanceof AnketaTransakcijaListView) {
                AnketaTransakcijaListView customAnketa = (AnketaTransakcijaListView) child.getTag();

                boolean required = false;

                if (customAnketa != null && customAnketa.pitanja != null) {

                    // Question rows are the RelativeLayout children, taken in order. The j-th
                    // RelativeLayout belongs to the j-th entry of pitanja, and other children such
                    // as headers are skipped.
                    int childCursor = 0;
                    for (int j = 0; j < customAnketa.pitanja.size(); j++) {
                        View questionView = null;
                        // Find question view
                        for (; childCursor < child.getChildCount(); childCursor++) {
                            questionView = child.getChildAt(childCursor);
                            if (questionView instanceof RelativeLayout) {
                                // Moves the cursor past the matched row, so the next question's
                                // search starts at the following child.
                                childCursor++;
                                break;
                            }
                        }

                        if (questionView != null) {
                            AnketaQuestion question = customAnketa.pitanja.get(j);

                            switch (question.type) {
                                case integer:
                                case decimal:
                                case text:
                                case textarea:
                                    EditText editText = questionView.findViewById(R.id.answer);

                                    // Empty text does not overwrite an answer already stored.
                                    if (editText.getText() != null && !StringHelper.isNullOrEmpty(editText.getText().toString()))
                                        question.odgovor = editText.getText().toString();
                                    break;
                                case yesNo:
                                    ThreeStateToggleButton toggleButton = questionView.findViewById(R.id.answer_three_state_button);
                                    question.odgovor = toggleButton.getStringValue();
                                    break;
                                case select:
                                    Spinner spinner = questionView.findViewById(R.id.answer_spinner);
                                    // Position 0 is the spinner's first entry and is not stored as
                                    // an answer, so the earlier value stays.
                                    if (spinner.getSelectedItemPosition() > 0)
                                        question.odgovor = spinner.getSelectedItem().toString();
                                    break;
                                case photo:
                                default:
                                    break;
                            }
                        }
                    }

                    // Every entry in the caller's list with this survey's id is marked submitted.
                    // This happens before the required check, so it is set even when this call
                    // returns true.
                    for (int ak = 0; ak < orgCustomAnkete.size(); ak++) {
                        if (orgCustomAnkete.get(ak).id.equals(customAnketa.id))
                            orgCustomAnkete.get(ak).isSubmitted = true;
                    }

                    // A second pass over the same rows, with the cursor reset, checks required
                    // questions against the answers just read.
                    childCursor = 0;
                    for (int j = 0; j < customAnketa.pitanja.size(); j++) {
                        View questionView = null;
                        // Find question view
                        for (; childCursor < child.getChildCount(); childCursor++) {
                            questionView = child.getChildAt(childCursor);
                            if (questionView instanceof RelativeLayout) {
                                childCursor++;
                                break;
                            }
                        }
                        if (questionView != null) {
                            AnketaQuestion question = customAnketa.pitanja.get(j);
                            if (isRequired(question) && StringHelper.isNullOrEmpty(question.odgovor)) {
                                questionView.findViewById(R.id.required).setVisibility(View.VISIBLE);
                                required = true;
                            }
                        }
                    } // Check required questions
                }

                if (required)
                    return true;
            }
        }

        return false;
    }

    /**
     * Only the value 1 means required.
     */
    private static boolean isRequired(AnketaQuestion question) {
        return question.isRequired == 1;
    }

    /**
     * Copies every tagged row's current value into the question at its questionArrayId, changes
     * the list in place and returns it. Returns null when the list is null. Rows without a
     * QuestionItem tag are skipped. Types not listed here, such as CUSTOM, keep whatever answer
     * the list already holds.
     */
    public static List<AnketaQuestion> fillAnswers(List<AnketaQuestion> anketaList, LinearLayout parent) {
        if (anketaList == null)
            return null;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child.getTag() instanceof QuestionItem))
                continue;

            QuestionItem item = (QuestionItem) child.getTag();

            if (item != null) {
                switch (item.questionType) {
                    case SINGLE_LINE:
                    case MULTI_LINE:
                    case DECIMAL:
                    case INTEGER:
                    case BARCODE:
                    case AUTOCOMPLETE: {
                        EditText editText = item.layout.findViewById(R.id.answer);
                        anketaList.get(item.questionArrayId).odgovor = editText.getText().toString();
                        break;
                    }
                    case SPINNER: {
                        Spinner spinner = item.layout.findViewById(R.id.answer_spinner);
                        // With no selection, the first entry is stored; for option lists that is
                        // whatever option comes first.
                        if (spinner.getSelectedItemPosition() != android.widget.Spinner.INVALID_POSITION)
                            anketaList.get(item.questionArrayId).odgovor = spinner.getSelectedItem().toString();
                        else
                            anketaList.get(item.questionArrayId).odgovor = spinner.getItemAtPosition(0).toString();
                        break;
                    }

                    case YESNO: {
                        ThreeStateToggleButton toggleButton = item.layout.findViewById(R.id.answer_three_state_button);
                        // Stored as "yes", "no" or "" via YES_NO_ODGOVOR_TO_SERVER.
                        anketaList.get(item.questionArrayId).odgovor = String.valueOf(getThreeStateToggleButtonState(toggleButton));
                        break;
                    }
                    case PHOTO:
                    case PRODUCT_LIST:
                        // These types keep their value in the tag rather than in a widget, so the
                        // row's click handlers must update answerData.
                        anketaList.get(item.questionArrayId).odgovor = item.answerData;
                        break;
                    case DATE: {
                        EditText dateTextBox = item.layout.findViewById(R.id.answer);
                        String date = dateTextBox.getText().toString();
                        // The field shows a locale short date (see dateClicked). It is parsed back
                        // and stored in ISO form, and an empty field stores null.
                        if (!StringHelper.isNullOrEmpty(date))
                            anketaList.get(item.questionArrayId).odgovor = DateTimeUtil.toISODate(DateTimeUtil.getDateFromString(date));
                        else
                            anketaList.get(item.questionArrayId).odgovor = null;
                        break;
                    }
                    // Headers have no input; an empty answer is stored for them.
                    case SECTION_HEADER:
                        anketaList.get(item.questionArrayId).odgovor = "";
                        break;
                }
            }
        }

        return anketaList;
    }

    /**
     * Reverse of fillAnswersForAddress: pushes the list's answers into the single-line and
     * autocomplete fields, for example after an address lookup changed them. Other row types are
     * left alone.
     */
    public static void updateAddress(List<AnketaQuestion> anketaList, LinearLayout parent) {
        if (anketaList == null)
            return;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child.getTag() instanceof QuestionItem))
                continue;

            QuestionItem item = (QuestionItem) child.getTag();

            if (item != null) {
                if (item.questionType == QuestionItem.QuestionType.SINGLE_LINE) {
                    EditText editText = item.layout.findViewById(R.id.answer);
                    editText.setText(anketaList.get(item.questionArrayId).odgovor);
                }
                else if (item.questionType == QuestionItem.QuestionType.AUTOCOMPLETE) {
                    AutoCompleteTextView editText = item.layout.findViewById(R.id.autocomplete_geolocoation_answer);
                    editText.setText(anketaList.get(item.questionArrayId).odgovor);
                }
            }
        }
    }

    /**
     * Like fillAnswers, but reads only single-line and autocomplete rows, taking the autocomplete
     * text from the visible autocomplete field.
     */
    public static List<AnketaQuestion> fillAnswersForAddress(List<AnketaQuestion> anketaList, LinearLayout parent) {
        if (anketaList == null)
            return null;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child.getTag() instanceof QuestionItem))
                continue;

            QuestionItem item = (QuestionItem) child.getTag();

            if (item != null) {
                if (item.questionType == QuestionItem.QuestionType.SINGLE_LINE) {
                    EditText editText = item.layout.findViewById(R.id.answer);
                    anketaList.get(item.questionArrayId).odgovor = editText.getText().toString();
                }
                else if (item.questionType == QuestionItem.QuestionType.AUTOCOMPLETE) {
                    AutoCompleteTextView autocompleteTextView = item.layout.findViewById(R.id.autocomplete_geolocoation_answer);
                    anketaList.get(item.questionArrayId).odgovor = autocompleteTextView.getText().toString();
                }
            }
        }

        return anketaList;
    }

    /**
     * For each destination question, copies the answer from the source question with the same id.
     * Destination questions with no match keep their answers. Product, multiselect and multiphoto
     * questions also get their extra fields. Those fields are assigned by reference, so both lists
     * then share the same objects. Returns the destination unchanged if either list is null.
     */
    public static List<AnketaQuestion> copyAnketaAnswersById(List<AnketaQuestion> anketaSource, List<AnketaQuestion> anketaDest) {
        if (anketaDest == null || anketaSource == null)
            return anketaDest;

        for (int i = 0; i < anketaDest.size(); i++) {
            AnketaQuestion itemSource = findAnketaQuestionById(anketaSource, anketaDest.get(i).id);
            if (itemSource != null) {
                anketaDest.get(i).odgovor = itemSource.odgovor;
                if (anketaDest.get(i).type == AnketaQuestionEnum.product) {
                    anketaDest.get(i).productCode = itemSource.productCode;
                    anketaDest.get(i).productName = itemSource.productName;
                }
                else if (anketaDest.get(i).type == AnketaQuestionEnum.multiselect && itemSource.answerMultiple != null)
                    anketaDest.get(i).answerMultiple = itemSource.answerMultiple;
                else if (anketaDest.get(i).type == AnketaQuestionEnum.multiphoto && itemSource.multiPhotoAnswers != null) {
                    anketaDest.get(i).multiPhotoAnswers = itemSource.multiPhotoAnswers;
                    anketaDest.get(i).isImageRecognition = itemSource.isImageRecognition;
                    anketaDest.get(i).productCategories = itemSource.productCategories;
                }
            }
        }

        return anketaDest;
    }

    /**
     * Same as copyAnketaAnswersById, but copies only when the source type matches the destination
     * type or the source is text/textarea. For example, a select answer is not copied into a yesNo
     * question, while a text answer is copied into any type.
     */
    public static List<AnketaQuestion> copyAnketaAnswersByIdCheckType(List<AnketaQuestion> anketaSource, List<AnketaQuestion> anketaDest) {
        if (anketaDest == null || anketaSource == null)
            return anketaDest;

        for (int i = 0; i < anketaDest.size(); i++) {
            AnketaQuestion itemSource = findAnketaQuestionById(anketaSource, anketaDest.get(i).id);
            if (itemSource != null) {
                if (itemSource.type == anketaDest.get(i).type ||
                        (itemSource.type == AnketaQuestionEnum.text ||
                                itemSource.type == AnketaQuestionEnum.textarea)) {
                    anketaDest.get(i).odgovor = itemSource.odgovor;
                    if (anketaDest.get(i).type == AnketaQuestionEnum.product) {
                        anketaDest.get(i).productCode = itemSource.productCode;
                        anketaDest.get(i).productName = itemSource.productName;
                    }
                    else if (anketaDest.get(i).type == AnketaQuestionEnum.multiselect) {
                        if (itemSource.answerMultiple != null)
                            anketaDest.get(i).answerMultiple = itemSource.answerMultiple;
                    }
                    else if (anketaDest.get(i).type == AnketaQuestionEnum.multiphoto) {
                        if (itemSource.multiPhotoAnswers != null) {
                            anketaDest.get(i).multiPhotoAnswers = itemSource.multiPhotoAnswers;
                            anketaDest.get(i).isImageRecognition = itemSource.isImageRecognition;
                            anketaDest.get(i).productCategories = itemSource.productCategories;
                        }
                    }
                }
            }
        }

        return anketaDest;
    }

    /**
     * Linear search; the first question with the id wins. Item ids must be non-null.
     */
    private static AnketaQuestion findAnketaQuestionById(List<AnketaQuestion> anketa, String id) {
        for (AnketaQuestion item : anketa) {
            if (item.id.equals(id))
                return item;
        }

        return null;
    }

    /**
     * Joins the names with ", "; for "A" and "B" the result is "A, B". The separator is added only
     * once the builder is non-empty, so if leading names are empty, the first non-empty one gets
     * no leading comma.
     */
    public static String anketaQuestionProductListToString(BasicListView[] basicListViews) {

        StringBuilder stringBuilder = new StringBuilder();

        for (BasicListView basicListView : basicListViews) {
            stringBuilder.append(stringBuilder.toString().equals("") ?
                    basicListView.naziv : ", " + basicListView.naziv);
        }

        return stringBuilder.toString();
    }

    /**
     * UNKNOWN for an empty id or when the database reports no data for it.
     */
    public static EditType canEditForm(String anketaId) {
        if (StringHelper.isNullOrEmpty(anketaId))
            return EditType.UNKNOWN;

        try {
            Anketa anketa = DbHandler.getDbHandler().getAnketaById(anketaId);
            return canEditForm(anketa);
        } catch (NoDataException ignored) {
        }

        return EditType.UNKNOWN;
    }

    /**
     * Checks in order: the status must be 1, 2 or -1; the form must belong to the configured
     * putnikId (else OTHER_REP); its template must be found; the form's uniDocVersion must equal
     * the template version (else TEMPLATE_CHANGED). Only when all pass is the result ALLOWED.
     */
    private static EditType canEditForm(Anketa anketa) {
        if (anketa == null ||
                (anketa.status != 2 && anketa.status != 1 && anketa.status != -1))
            return EditType.UNKNOWN;

        if (StringHelper.isNullOrEmpty(anketa.putnikId) ||
                !anketa.putnikId.equals(ConfigHelper.getInstance().getPutnikId())) {
            return EditType.OTHER_REP;
        }

        FormTemplate formTemplate = KoinJavaComponent.<IDataRouter>inject(IDataRouter.class).getValue()
                .getFormTemplate(anketa.templateId);
        if (formTemplate == null)
            return EditType.UNKNOWN;

        if (anketa.uniDocVersion == formTemplate.getVersion())
            return EditType.ALLOWED;

        return EditType.TEMPLATE_CHANGED;
    }

    public enum EditType {
        TEMPLATE_CHANGED,
        OTHER_REP,
        ALLOWED,
        UNKNOWN
    }

    /**
     * Removes photo and multiphoto questions in place. The iterator's remove is used so the list
     * can change during the loop.
     */
    public static void filterPhotoQuestions(List<AnketaQuestion> questions) {
        for (Iterator<AnketaQuestion> iter = questions.iterator(); iter.hasNext(); ) {
            AnketaQuestion question = iter.next();

            if (question.type == AnketaQuestionEnum.photo || question.type == AnketaQuestionEnum.multiphoto)
                iter.remove();
        }
    }

    /**
     * Removes product questions in place.
     */
    public static void filterProductQuestions(List<AnketaQuestion> questions) {
        for (Iterator<AnketaQuestion> iter = questions.iterator(); iter.hasNext(); ) {
            AnketaQuestion question = iter.next();

            if (question.type == AnketaQuestionEnum.product)
                iter.remove();
        }
    }

    /**
     * Value that drives branching: for select, the option id at the answer's position in the
     * options list; for yesNo, "1", "0" or "". Any other type, a null question or answer, or a
     * select answer not found among the options gives null.
     */
    public static String getBranchingAnswer(AnketaQuestion question) {
        if (question == null || question.odgovor == null)
            return null;
        switch (question.type) {
            case select:
                int optionPos = question.options.getOptionIdPosition(question.odgovor);
                if (optionPos != -1)
                    return question.options.id[optionPos];
                break;
            case yesNo:
                switch (question.odgovor) {
                    case "yes":
                        return "1";
                    case "no":
                        return "0";
                    default:
                        return "";
                }
        }

        return null;
    }

    /**
     * Shows a date picker for a date field, starting at the field's date, or today if the field is
     * empty or can't be parsed. The chosen date is written back in the short locale format, which
     * fillAnswers later converts to ISO. The dialog is returned already shown.
     */
    public static DatePickerDialog dateClicked(View v, Activity context) {
        final EditText editText = (EditText) v;

        String date = editText.getText().toString();
        final Calendar c = Calendar.getInstance();
        if (!StringHelper.isNullOrEmpty(date)) {
            Date dateIn = DateTimeUtil.getDateFromString(date);
            if (dateIn != null)
                c.setTime(dateIn);
        }

        DatePickerDialog datePickerDialog  = new DatePickerDialog(context, (DatePicker datePicker, int year, int month, int dayOfMonth) -> {
                    Calendar cal = Calendar.getInstance();
                    // DatePicker reports zero-based months, the same as Calendar, so the values go
                    // in unchanged.
                    cal.set(year, month, dayOfMonth);
                    editText.setText(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, cal.getTime()));
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

        return datePickerDialog;
    }

    /**
     * Collects attachment ids that still need a download and starts the download worker for them.
     * Returns true only when the worker was started. Nothing is queued when the list is empty or
     * the company setting for files is off. With fileVersion false, every file's id is queued.
     * With fileVersion true, only files with no name or no local copy are queued, by version id.
     */
    public static boolean validateAnketaFiles(boolean fileVersion, List<AnketaQuestion> questions, Context context) {
        // A LinkedHashSet drops duplicate ids shared by several questions while keeping the order
        // they were found.
        Set<String> anketaFilesIds = new LinkedHashSet<>();
        if (questions != null && !questions.isEmpty() && ConfigHelper.getInstance().isCompanyUsingFiles()) {
            for (AnketaQuestion anketaQuestion : questions) {
                if (anketaQuestion.anketaFiles != null && !anketaQuestion.anketaFiles.isEmpty()) {
                    for (AnketaFile file : anketaQuestion.anketaFiles) {
                        if (StringHelper.isNullOrEmpty(file.getName()) || !fileVersion || !file.getExistsLocally()) {
                            anketaFilesIds.add(fileVersion ? file.getVersionId() : file.getId());
                        }
                    }
                }
            }


            if (!anketaFilesIds.isEmpty()) {
                // The ids travel to the worker as a JSON array string under a fixed key. The
                // fileVersion flag goes with them, so the worker knows which kind of id it
                // received.
                KoinJavaComponent.<ISyncRouter>inject(ISyncRouter.class)
                        .getValue()
                        .startFilesDownloadWorker(context, new Data.Builder()
                                .putString("files_download_worker_extras_files_ids", new Gson().toJson(anketaFilesIds))
                                .putBoolean("files_download_worker_extras_is_file_version", fileVersion)
                                .build());
                return true;
            }
        }

        return false;
    }
}
