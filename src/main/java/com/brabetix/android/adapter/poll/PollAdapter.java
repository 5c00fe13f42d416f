/*
 * Shows a list of AnketaQuestion items in a RecyclerView: getItemViewType maps each question type
 * to a layout resource id, onCreateViewHolder pairs that layout with a ViewHolder subclass, and
 * onBindViewHolder fills the row through a per-type setup method. Text, select, yes/no, photo and
 * product holders write changes back into the shared anketaQuestions list at their
 * getAdapterPosition, and report clicks, changes and branching checks to the optional
 * PollAdapterActions callback. The disableInput flag makes rows read-only, and editingForm also
 * locks branch parent questions and the signature. addBranchedItem places conditional child
 * questions after their parent, setDescription keeps a description at index 0, and
 * setSignatureItem keeps a signature at the last index.
 */
package com.brabetix.android.adapter.poll;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.android.adapter.DropDownSelectionAdapter;
import com.brabetix.android.ui.photo.NavigationPhotoReviewActivity;
import com.brabetix.android.ui.util.view.FilesQuestionView;
import com.brabetix.android.ui.util.view.MultipleSelectionView;
import com.brabetix.android.ui.util.view.ThreeStateToggleButton;
import com.brabetix.android.ui.util.view.ToggleButton;
import com.brabetix.core.Constants;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.extended.AnketaFile;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer;
import com.brabetix.core.data.entity.extended.ProductCategory;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.implementation.TextWatcherImpl;
import com.brabetix.core.ui.image_recognition.ImageRecognitionExplanationActivity;
import com.brabetix.core.ui.image_recognition.MultiPhotoHorizontalAdapter;
import com.brabetix.core.util.CameraHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.EditTextHelper;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Also serves as the MultiPhotoHorizontalAdapter.Listener for every multi-photo row it builds,
 * because setupMultiPhoto passes this adapter when it creates the horizontal adapter; clearing
 * from inside that inner list comes back to clearMultiPhotoFragmentClicked.
 */
public class PollAdapter extends RecyclerView.Adapter<PollAdapter.ViewHolder> implements
        MultiPhotoHorizontalAdapter.Listener {

    /**
     * May be null. Most listeners check it before calling. When it is null, attached-file clicks
     * in onBindViewHolder go to pollFileActions instead.
     */
    private final PollAdapterActions pollActions;
    /**
     * Consulted only for file clicks, and only when pollActions is null; the editingForm
     * constructor always passes null here.
     */
    private final PollAdapterFileInterface pollFileActions;
    /**
     * The single backing list for all rows. Holders read and write answers in it by adapter
     * position, and getItems returns this same instance, so changes made from outside need a
     * matching notify call to reach the screen.
     */
    private final List<AnketaQuestion> anketaQuestions;
    /**
     * Set only through the second constructor. While true, branch parent rows are locked in
     * onBindViewHolder, and setupSignature neither opens nor clears the signature.
     */
    private boolean editingForm = false;
    private final Context context;
    /**
     * Records whether setSignatureItem has already appended a row, so later calls overwrite the
     * last item instead of adding a second signature.
     */
    private boolean signatureAdded = false;
    /**
     * Plays the same role for setDescription, which keeps the description at index 0.
     */
    private boolean descriptionAdded = false;
    /**
     * Read-only mode: required markers, scan, photo and clear buttons are hidden, and input
     * listeners are not attached, so nothing the user touches is written back.
     */
    private final boolean disableInput;

    /**
     * Starts with an empty list and editingForm false; rows arrive later through addItem,
     * addBranchedItem, setDescription and setSignatureItem.
     */
    public PollAdapter(Context context, PollAdapterActions pollActions, boolean disableInput, PollAdapterFileInterface pollFileActions) {
        this.context = context;
        this.pollActions = pollActions;
        this.pollFileActions = pollFileActions;
        this.anketaQuestions = new ArrayList<>();
        this.disableInput = disableInput;
    }

    /**
     * Delegates with a null file interface, so file clicks can reach only pollActions, and then
     * turns on editing mode.
     */
    public PollAdapter(Context context, PollAdapterActions pollActions, boolean disableInput, boolean editingForm) {
        this(context, pollActions, disableInput, null);
        this.editingForm = editingForm;
    }

    /**
     * Appends without a duplicate check and notifies only the new last index.
     */
    public void addItem(AnketaQuestion question) {
        anketaQuestions.add(question);
        notifyItemInserted(anketaQuestions.size() - 1);
    }

    /**
     * List.get throws for an out-of-range position before the null check runs, so the null return
     * only happens when a null element was stored.
     */
    public AnketaQuestion getItem(int position) {
        if (anketaQuestions.get(position) != null) {
            return anketaQuestions.get(position);
        }
        return null;
    }

    /**
     * Removes only the first question whose id equals questionId and notifies that index; an
     * unknown id leaves the list unchanged. Every stored question needs a non-null id for the
     * comparison.
     */
    public void removeItem(String questionId) {
        for (int i = 0; i < anketaQuestions.size(); i++) {
            if (anketaQuestions.get(i).id.equals(questionId)) {
                anketaQuestions.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Inserts a conditional question right after its parent and any siblings that already follow
     * it. Example: with [A, B] and a question X whose conditionParentId is A's id, the walk finds
     * A at 0, sees that B has no parent id, and inserts X at 1, giving [A, X, B]. A second child Y
     * of A then skips X, which shares the parent id, and lands at 2. An empty list inserts
     * nothing.
     */
    public void addBranchedItem(AnketaQuestion question) {
        int position = 0;

        AnketaQuestion parent = null;

        // Each step looks at the current row and the one after it; the walk stops on the first
        // insert or skip.
        while (position < anketaQuestions.size()) {
            AnketaQuestion q = anketaQuestions.get(position);

            // Once found, the parent stays set, so the later rows are tested as possible siblings
            // of the new question.
            if (q.id.equals(question.conditionParentId)) {
                parent = q;
            }

            // Null only when the current row is the last one.
            AnketaQuestion child = anketaQuestions.size() > position + 1 ? anketaQuestions.get(position + 1) : null;

            // Reaching the end appends the question. This also happens when no row has the parent
            // id, so an orphan child goes to the bottom of the list.
            if (child == null) {
                anketaQuestions.add(position + 1, question);
                notifyItemInserted(position + 1);
                break;
            } else if (parent != null && (StringHelper.isNullOrEmpty(child.conditionParentId) || !child.conditionParentId.equals(question.conditionParentId))) {
                // Skips the insert when the last child in that run already is this question, so a
                // repeated call for the same id adds no duplicate.
                if (!anketaQuestions.get(position).id.equals(question.id)) {
                    anketaQuestions.add(position + 1, question);
                    notifyItemInserted(position + 1);
                }
                break;
            } else {
                position++;
            }
        }
    }


    /**
     * Drops every question with a non-empty conditionParentId through the iterator, which allows
     * removal during the walk without a ConcurrentModificationException. No adapter notification
     * is sent from here.
     */
    public void removeAllBranchedItems() {
        Iterator<AnketaQuestion> iterator = anketaQuestions.iterator();

        while (iterator.hasNext()) {
            AnketaQuestion question = iterator.next();

            if (!StringHelper.isNullOrEmpty(question.conditionParentId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so edits made through it bypass the adapter's notify
     * calls.
     */
    public List<AnketaQuestion> getItems() {
        return anketaQuestions;
    }

    @NonNull
    @Override
    public PollAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id from getItemViewType, so it can be inflated
        // directly and then matched to a holder class.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == R.layout.form_description) {
            return new DescriptionViewHolder(v);
        }
        // A barcode row gets its own subclass of EditTextViewHolder, so the barcode layout must
        // provide the same answer view id.
        if (viewType == R.layout.barcode_scanner) {
            return new BarcodeViewHolder(v);
        }
        if (viewType == R.layout.form_question_text || viewType == R.layout.form_question_textarea) {
            return new EditTextViewHolder(v);
        } else if (viewType == R.layout.form_question_photo) {
            return new PhotoViewHolder(v);
        } else if (viewType == R.layout.form_question_spinner) {
            return new SelectViewHolder(v);
        } else if (viewType == R.layout.signature_component) {
            return new SignatureViewHolder(v);
        } else if (viewType == R.layout.form_question_yes_no_toggle) {
            return new YesNoViewHolder(v);
        } else if (viewType == R.layout.form_question_product_list) {
            return new ProductListViewHolder(v);
        } else if (viewType == R.layout.form_multiple_selection) {
            return new MultipleSelectionViewHolder(v);
        } else if (viewType == R.layout.form_question_multi_photo) {
            return new MultiPhotoViewHolder(v);
        } else {
            return new ViewHolderImpl(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PollAdapter.ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so the RecyclerView does not place it in the shared
        // pool to be rebound at another position.
        holder.setIsRecyclable(false);

        AnketaQuestionEnum questionType = anketaQuestions.get(position).type;

        // Signature and description rows skip the question text, required marker and attached-file
        // setup below.
        if (questionType != AnketaQuestionEnum.signature && questionType != AnketaQuestionEnum.description) {
            EditTextHelper.setTextViewLinks(holder.tvQuestion, anketaQuestions.get(position).pitanje,
                    questionType == AnketaQuestionEnum.header, true);
        }

        if (questionType != AnketaQuestionEnum.signature && questionType != AnketaQuestionEnum.description) {
            // Setup required view depending on type of question
            if (questionType != AnketaQuestionEnum.header) {
                if (disableInput) {
                    // In read-only mode the required marker is hidden. In editable mode this block
                    // can only show it, for a required question with an empty odgovor; hiding it
                    // is left to the per-type setup and listeners.
                    holder.required.setVisibility(View.GONE); // Don't setup required when in detail view
                } else if (anketaQuestions.get(position).isRequired == 1 && StringHelper.isNullOrEmpty(anketaQuestions.get(position).odgovor)) {
                    holder.required.setVisibility(View.VISIBLE);
                }
            }

            // The file list appears only when anketaFiles is non-null and non-empty, and it is
            // explicitly hidden otherwise.
            if (anketaQuestions.get(position).anketaFiles != null && !anketaQuestions.get(position).anketaFiles.isEmpty()) {
                holder.filesQuestionView.setVisibility(View.VISIBLE);
                holder.filesQuestionView
                        .addFiles(holder.filesQuestionView, anketaQuestions.get(position).anketaFiles,
                                pollActions == null ? pollFileActions : pollActions);
            } else {
                holder.filesQuestionView.setVisibility(View.GONE);
            }
        }

        // This runs before the per-type setup, so the editing check below can still force input
        // off for branch parents.
        holder.setInputEnabled(!disableInput); // Disable input in read-only mode

        if (editingForm) {
            // A row counts as a branch parent only when pollActions is present and says so.
            // Tapping the locked row's container then shows branchEditListener's toast.
            if (pollActions != null && pollActions.isParent(anketaQuestions.get(position))) {
                holder.setInputEnabled(false);
                holder.container.setOnClickListener(holder.branchEditListener);
            }
        }

        if (holder instanceof DescriptionViewHolder) {
            setupDescription(position, (DescriptionViewHolder) holder);
        } else if (holder instanceof YesNoViewHolder) {
            setupYesNo(position, (YesNoViewHolder) holder);
        } else if (holder instanceof SelectViewHolder) {
            setupSelection(position, (SelectViewHolder) holder);
        } else if (holder instanceof PhotoViewHolder) {
            setupPhoto(position, (PhotoViewHolder) holder);
        } else if (holder instanceof BarcodeViewHolder) {
            setupBarcode(position, (BarcodeViewHolder) holder);
        } else if (holder instanceof EditTextViewHolder) {
            EditTextViewHolder textHolder = (EditTextViewHolder) holder;
            setupText(position, textHolder);

            if (!disableInput) {
                // Question followed by a header or signature gets an empty click listener
                if (getItemCount() > position + 1 &&
                        (getItem(position + 1).type == AnketaQuestionEnum.header || getItem(position + 1).type == AnketaQuestionEnum.signature)) {
                    textHolder.etAnswer.setOnClickListener(v -> {
                    });
                }
            }
        } else if (holder instanceof SignatureViewHolder) {
            setupSignature(position, (SignatureViewHolder) holder);
        } else if (holder instanceof ProductListViewHolder) {
            setupProductList(position, (ProductListViewHolder) holder);
        } else if (holder instanceof MultipleSelectionViewHolder) {
            setUpMultipleSelection(position, (MultipleSelectionViewHolder) holder);
        } else if (holder instanceof MultiPhotoViewHolder) {
            setupMultiPhoto(position, (MultiPhotoViewHolder) holder);
        }
    }

    private void setupDescription(int position, DescriptionViewHolder holder) {
        // The description text comes from the question's odgovor field, not from pitanje.
        holder.tvDescription.setText(anketaQuestions.get(position).odgovor);
    }

    private void setupYesNo(int position, YesNoViewHolder holder) {
        // Removing the previous listener.
        holder.button.setOnValueChangedListener(null);
        // The stored value is restored while no listener is attached, so the restore does not
        // count as a user change or trigger branching.
        holder.button.setValue(anketaQuestions.get(position).odgovor);

        // Yes No not disabled
        if (!disableInput) {
            holder.button.setOnValueChangedListener(holder.onValueChanged);
        }
    }

    private void setupSelection(int position, SelectViewHolder holder) {
        // Creating the adapter instance having the options list
        DropDownSelectionAdapter dataAdapter;

        // If in Detail view and option is chosen, show spinner with single option
        if (disableInput && !StringHelper.isNullOrEmpty(anketaQuestions.get(position).odgovor)) {
            //noinspection unchecked
            dataAdapter = new DropDownSelectionAdapter(
                    context, R.layout.spinner_multiple_lines_item, new ArrayList<>(Collections.singletonList(anketaQuestions.get(position).odgovor)));
        } else { // Else populate spinner with all available options
            //noinspection unchecked
            dataAdapter = new DropDownSelectionAdapter(
                    context, R.layout.spinner_multiple_lines_item, new ArrayList<>(Arrays.asList(anketaQuestions.get(position).options.name)));
        }

        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        // Attaching data adapter to spinner
        holder.spinner.setAdapter(dataAdapter);

        // Matching trims both sides. Example: options ["Choose", "Red", "Blue"] with odgovor "
        // Blue" match at index 2, so the spinner is set to 2. An odgovor of "Choose", or one
        // matching nothing, leaves selection at 0, and no setSelection call is made.
        if (anketaQuestions.get(position).odgovor != null) {
            int selection = 0;

            for (int i = 0; i < dataAdapter.getCount(); i++) {
                if (anketaQuestions.get(position).odgovor.trim().equals(dataAdapter.getItem(i).trim())) {
                    selection = i;
                    break;
                }
            }

            // Only select when the answer matched an item after the first one
            if (selection > 0) {
                holder.spinner.setSelection(selection);
            }
        }

        // The listener is attached after the selection is restored. Its initialized flag swallows
        // the spinner's first callback, so the restore itself is not saved as a change.
        if (!disableInput) {
            holder.spinner.setOnItemSelectedListener(holder.mSelectedListener);
        } else {
            holder.spinner.setOnItemSelectedListener(null);
        }
    }

    private void setupText(int position, EditTextViewHolder holder) {
        // Date answers are stored in one string form and shown in the locale's DateFormat.SHORT
        // style. A value that getDateFromString cannot parse, or an empty one, shows as blank.
        if (anketaQuestions.get(position).type == AnketaQuestionEnum.date) {
            String dateString = anketaQuestions.get(position).odgovor;
            if (!StringHelper.isNullOrEmpty(dateString)) {
                Date date = DateTimeUtil.getDateFromString(dateString);

                if (date != null) {
                    dateString = DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, date);

                    holder.etAnswer.setText(dateString);
                } else {
                    holder.etAnswer.setText("");
                }
            } else {
                holder.etAnswer.setText("");
            }
        } else {
            holder.etAnswer.setText(anketaQuestions.get(position).odgovor);
        }
        /* On every rebind of view, remove it */
        holder.etAnswer.setOnTouchListener(null);
        // Default input type is multi-line text. The switch below narrows it for decimal and text,
        // while date and textarea rows keep it; textarea has no case, so its clear button is left
        // as the layout defines it.
        holder.etAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        if (!disableInput) {
            AnketaQuestionEnum questionType = anketaQuestions.get(position).type;

            switch (questionType) {
                case date:
                    // Date rows take taps instead of typing: dateTouchListener hands the view to
                    // pollActions.dateClicked. The clear button ends up visible only when the
                    // field already has text.
                    holder.etAnswer.setOnTouchListener(holder.dateTouchListener);
                    holder.btnClear.setVisibility(View.VISIBLE);
                    holder.btnClear.setOnClickListener(holder.clearClickListener);

                    if (StringHelper.isNullOrEmpty(holder.etAnswer.getText().toString())) {
                        holder.btnClear.setVisibility(View.GONE);
                    } else {
                        holder.btnClear.setVisibility(View.VISIBLE);
                    }

                    break;
                case decimal:
                    holder.etAnswer.setInputType(
                            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    holder.btnClear.setVisibility(View.GONE);
                    holder.btnClear.setOnClickListener(null);

                    break;
                case text:
                    holder.etAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
                    holder.btnClear.setVisibility(View.GONE);
                    holder.btnClear.setOnClickListener(null);

                    break;
            }

            // The watcher copies every edit into odgovor. It is added only when input is enabled,
            // so read-only rows never write back.
            holder.etAnswer.addTextChangedListener(holder.textWatcher);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Removes the text watcher so a holder leaving the screen stops writing into the question
        // list. Barcode holders are covered too, since they extend EditTextViewHolder.
        super.onViewRecycled(holder);

        if (holder instanceof EditTextViewHolder) {
            EditTextViewHolder textViewHolder = (EditTextViewHolder) holder;
            textViewHolder.etAnswer.removeTextChangedListener(textViewHolder.textWatcher);
        }
    }

    private void setupBarcode(int position, BarcodeViewHolder holder) {
        // Barcode rows bypass setupText: the answer is shown as stored, with no date formatting
        // and no input-type change.
        holder.etAnswer.setText(anketaQuestions.get(position).odgovor);

        if (!disableInput) {
            holder.btnScan.setVisibility(View.VISIBLE);
            holder.btnScan.setOnClickListener(holder.barcodeClickListener);
            // Typed text is saved through the inherited watcher. Scanning goes to
            // pollActions.barcodeClicked with the question id.
            holder.etAnswer.addTextChangedListener(holder.textWatcher);
        } else {
            holder.btnScan.setVisibility(View.GONE);
            holder.btnScan.setOnClickListener(null);
        }
    }

    private void setupMultiPhoto(int position, MultiPhotoViewHolder holder) {
        Timber.i("PollAdapter setupMultiPhoto called");

        // Read-only hides both the add and clear buttons. Editable rows show both, and a required
        // question shows its marker whether or not photos already exist.
        if (disableInput) {
            holder.tvButton.setOnClickListener(null);
            holder.tvButton.setVisibility(View.GONE);
            holder.btnClear.setOnClickListener(null);
            holder.btnClear.setVisibility(View.GONE);
        } else {
            holder.tvButton.setOnClickListener(holder.multiPhotoTouchListener);
            holder.tvButton.setVisibility(View.VISIBLE);
            holder.btnClear.setOnClickListener(holder.clearMultiPhotoListener);
            holder.btnClear.setVisibility(View.VISIBLE);
            holder.tvButton.setVisibility(View.VISIBLE);
            holder.tvButton.setOnClickListener(holder.multiPhotoTouchListener);

            if (anketaQuestions.get(position).isRequired == 1) {
                holder.required.setVisibility(View.VISIBLE);
            }
        }

        // The image-recognition info row and the category title appear only for questions flagged
        // with isImageRecognition equal to 1. The info row opens the explanation screen.
        if (anketaQuestions.get(position).isImageRecognition == 1) {
            holder.llImageRecognitionInfo.setVisibility(View.VISIBLE);
            holder.llImageRecognitionInfo.setOnClickListener(holder.imageRecognitionExplanationTouchListener);
            holder.tvProductCategoryTitle.setVisibility(View.VISIBLE);
        } else {
            holder.llImageRecognitionInfo.setVisibility(View.GONE);
            holder.tvProductCategoryTitle.setVisibility(View.GONE);
            holder.ivEditProductCategory.setVisibility(View.GONE);
        }

        // For each saved answer, the Foto record is looked up by the answer id, and if one exists
        // its filePath is copied into localImagePath before the list is handed to the horizontal
        // adapter. This runs one database lookup per answer on every bind.
        if (anketaQuestions.get(position).multiPhotoAnswers.size() > 0) {
            // Add local images
            for (MultiPhotoAnswer multiPhotoAnswer : anketaQuestions.get(position).multiPhotoAnswers) {
                Foto foto = DbHandler.getDbHandler().getFoto(null, multiPhotoAnswer.id);
                if (foto != null) {
                    multiPhotoAnswer.localImagePath = foto.filePath;
                }
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // The inner adapter gets the answer list itself, this PollAdapter as listener, and a
            // thumbnail size in pixels read from the dimension resource.
            MultiPhotoHorizontalAdapter multiPhotoHorizontalAdapter =
                    new MultiPhotoHorizontalAdapter(anketaQuestions.get(position).multiPhotoAnswers,
                            this,
                            context.getResources().getDimensionPixelSize(com.brabetix.core.R.dimen.brabetix_multi_photo_size));

            holder.rvMultiPhotoQuestion.setLayoutManager(linearLayoutManager);
            holder.rvMultiPhotoQuestion.setAdapter(multiPhotoHorizontalAdapter);
        } else {
            // With no answers the clear button is hidden and detached, even in editable mode,
            // overriding the setup above.
            holder.btnClear.setOnClickListener(null);
            holder.btnClear.setVisibility(View.GONE);
        }

        // Joins display names with ", " and cuts the trailing separator. Example: categories
        // "Drinks" and "Snacks" build "Drinks, Snacks, ", and the substring drops the last two
        // characters to give "Drinks, Snacks". An empty list skips this step, so the substring
        // never gets a negative end.
        if (anketaQuestions.get(position).productCategories.size() > 0) {
            StringBuilder productCategories = new StringBuilder();
            for (ProductCategory productCategory : anketaQuestions.get(position).productCategories) {
                productCategories.append(productCategory.displayName).append(", ");
            }

            holder.tvProductCategory.setText(
                    productCategories.substring(0, productCategories.length() - 2));
        }

        // Image-recognition rows that have photos show the category title, text and edit icon, and
        // flag a missing category with requiredProductCategory. Image-recognition rows without
        // photos hide the category views, and other rows only hide the category marker.
        if (anketaQuestions.get(position).multiPhotoAnswers.size() > 0 && anketaQuestions.get(position).isImageRecognition == 1) {
            holder.tvProductCategoryTitle.setVisibility(View.VISIBLE);
            holder.tvProductCategory.setVisibility(View.VISIBLE);
            holder.ivEditProductCategory.setVisibility(View.VISIBLE);
            holder.ivEditProductCategory.setOnClickListener(holder.editProductCategoryTouchListener);

            if (anketaQuestions.get(position).productCategories.size() > 0) {
                holder.requiredProductCategory.setVisibility(View.GONE);
            } else {
                holder.requiredProductCategory.setVisibility(View.VISIBLE);
            }
        } else if (anketaQuestions.get(position).isImageRecognition == 1) {
            holder.tvProductCategoryTitle.setVisibility(View.GONE);
            holder.tvProductCategory.setVisibility(View.GONE);
            holder.ivEditProductCategory.setVisibility(View.GONE);
        } else {
            holder.requiredProductCategory.setVisibility(View.GONE);
        }

        // This runs last so read-only mode overrides the edit icon shown by the block above.
        if (disableInput) {
            holder.ivEditProductCategory.setOnClickListener(null);
            holder.ivEditProductCategory.setVisibility(View.GONE);
        }
    }

    private void setupPhoto(int position, PhotoViewHolder holder) {
        if (disableInput) {
            holder.tvButton.setOnClickListener(null);
            holder.tvButton.setVisibility(View.GONE);
        } else {
            // Opens the photo flow through photoTouchListener. The required marker shown here may
            // be hidden again below when an answer exists.
            holder.tvButton.setOnClickListener(holder.photoTouchListener);
            holder.tvButton.setVisibility(View.VISIBLE);

            if (anketaQuestions.get(position).isRequired == 1) {
                holder.required.setVisibility(View.VISIBLE);
            }
        }

        // A non-empty odgovor is treated as a photo id: the thumbnail replaces the add button, and
        // the clear button is offered only when input is enabled.
        if (!StringHelper.isNullOrEmpty(anketaQuestions.get(position).odgovor)) {
            holder.ivAnswer.setVisibility(View.VISIBLE);
            holder.tvButton.setVisibility(View.GONE);

            if (disableInput) {
                holder.btnClear.setVisibility(View.GONE);
                holder.btnClear.setOnClickListener(null);
            } else {
                holder.btnClear.setVisibility(View.VISIBLE);
                holder.btnClear.setOnClickListener(holder.clearPhotoListener);

                if (anketaQuestions.get(position).isRequired == 1) {
                    holder.required.setVisibility(View.GONE);
                }
            }

            // Thumbnail sources are tried in order: the stored Foto's local file if it is
            // available, then the Foto's fileUrl, then a URL built from the photo base URL and "T"
            // + id + ".jpg". For example, id 42 gives the file name T42.jpg. Each result is
            // resized to 120 by 120 and centered inside.
            Foto foto = DbHandler.getDbHandler().getFoto(null, anketaQuestions.get(position).odgovor);

            if (foto != null && !StringHelper.isNullOrEmpty(foto.filePath) && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
                File file = new File(foto.filePath);
                Picasso.get().load(file)
                        .resize(120, 120).centerInside()
                        .into(holder.ivAnswer);
            } else if (foto != null && !StringHelper.isNullOrEmpty(foto.fileUrl)) {
                Picasso.get().load(foto.fileUrl).resize(120, 120).centerInside()
                        .into(holder.ivAnswer);
            } else {
                String photoUrl = StringHelper
                        .createPhotoUrl(Constants.getBrabetixPhotoBaseUrl(), "T" + anketaQuestions.get(position).odgovor + ".jpg");
                Picasso.get().load(photoUrl).resize(120, 120)
                        .centerInside().into(holder.ivAnswer);
            }

            // Tapping the thumbnail opens the review screen with this photo id and the question
            // text.
            holder.ivAnswer.setOnClickListener(holder.showPhotoListener);
        } else {
            // With no answer, the add button is shown, and the thumbnail and clear button are
            // hidden with their listeners removed.
            holder.tvButton.setVisibility(View.VISIBLE);
            holder.ivAnswer.setOnClickListener(null);
            holder.ivAnswer.setVisibility(View.GONE);
            holder.btnClear.setOnClickListener(null);
            holder.btnClear.setVisibility(View.GONE);
        }
    }

    private void setupProductList(int position, ProductListViewHolder holder) {
        if (disableInput) {
            // The clear icon's listener is set once in the holder constructor, so only the row's
            // click listener changes here; read-only rows disable the icon through
            // setInputEnabled.
            holder.llAnswer.setOnClickListener(null); // Remove click listener
        } else {
            holder.llAnswer.setOnClickListener(holder.productsClickListener);

            // Re-evaluates the required marker against the current odgovor on every editable bind.
            holder.checkRequired(); // Check if field is required
        }

        // If text is empty, load default (before selection) state, else load selection
        if (StringHelper.isNullOrEmpty(getItem(position).odgovor)) {
            holder.tvProductName.setText(com.brabetix.core.R.string.form_select_product);
            holder.tvProductCode.setText("");
            holder.imgClear.setVisibility(View.GONE);
        } else {
            // Name and code come from the productName and productCode fields. odgovor only decides
            // whether the selected or the empty state is shown.
            holder.tvProductName.setText(getItem(position).productName);
            holder.tvProductCode.setText(getItem(position).productCode);

            // If input is enabled, show clear button
            if (!disableInput) {
                holder.imgClear.setVisibility(View.VISIBLE);
            } else {
                holder.imgClear.setVisibility(View.GONE);
            }
        }
    }

    private void setupSignature(int position, SignatureViewHolder holder) {
        /*
         * Disable signature if it is not input
         */
        if (disableInput || editingForm) {
            holder.ivSignature.setOnClickListener(null);
            holder.tvSignatureText.setVisibility(View.GONE);
        } else {
            holder.ivSignature.setOnClickListener(holder.signatureClickListener);
            holder.tvSignatureText.setVisibility(View.VISIBLE);
        }

        // Hidden by default; it is shown below only when a signature exists and input is allowed.
        holder.btnClear.setVisibility(View.GONE);

        if (!StringHelper.isNullOrEmpty(anketaQuestions.get(position).odgovor)) {
            // Value may be a local file path
            File file = new File(anketaQuestions.get(position).odgovor);

            if (file.exists()) {
                Picasso.get().load(file).into(holder.ivSignature); // Load signature file from local file path
            } else {
                Picasso.get().load(anketaQuestions.get(position).odgovor).into(holder.ivSignature); // Load signature from the stored value as a path/URL
            }

            // The prompt text is hidden whenever a signature is shown, in editable mode as well.
            holder.tvSignatureText.setVisibility(View.GONE);

            if (!disableInput && !editingForm) {
                holder.btnClear.setVisibility(View.VISIBLE);
                holder.btnClear.setOnClickListener(holder.signatureClearListener);
            } else {
                holder.btnClear.setVisibility(View.GONE);
                holder.btnClear.setOnClickListener(null);
            }
        } else {
            // With no stored signature the image is cleared, so no drawable from an earlier bind
            // remains.
            holder.ivSignature.setImageDrawable(null);
        }
    }

    private void setUpMultipleSelection(int position, MultipleSelectionViewHolder holder) {
        // There are three cases. Read-only with answers fills the view with the final argument
        // false. Read-only without answers shows only the "nothing selected" text and leaves the
        // selection view unfilled. Editable rows are filled with the final argument true.
        if (disableInput && anketaQuestions.get(position).answerMultiple != null && anketaQuestions.get(position).answerMultiple.size() > 0) {
            holder.multipleSelectionView.addAnswers(holder.multipleSelectionView, anketaQuestions.get(position).options,
                    anketaQuestions.get(position).answerMultiple, holder.multiselectItemClickListener, false);

            holder.nothingSelectedTextView.setVisibility(View.GONE);
        } else if (disableInput && (anketaQuestions.get(position).answerMultiple == null || anketaQuestions.get(position).answerMultiple.size() <= 0)) {
            holder.nothingSelectedTextView.setVisibility(View.VISIBLE);
        } else {
            holder.multipleSelectionView.addAnswers(holder.multipleSelectionView, anketaQuestions.get(position).options,
                    anketaQuestions.get(position).answerMultiple, holder.multiselectItemClickListener, true);

            holder.nothingSelectedTextView.setVisibility(View.GONE);
        }

        // Run in every case; in read-only mode it always hides the marker.
        holder.checkRequired();
    }

    @Override
    public int getItemCount() {
        return anketaQuestions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout resource ids rather than small integers, so onCreateViewHolder can
        // inflate the type directly. Text, decimal and date share one layout and are told apart in
        // setupText, and unlisted types fall back to the default RecyclerView view type.
        switch (anketaQuestions.get(position).type) {
            case text:
            case decimal:
            case date:
                return R.layout.form_question_text;
            case select:
                return R.layout.form_question_spinner;
            case yesNo:
                return R.layout.form_question_yes_no_toggle;
            case photo:
                return R.layout.form_question_photo;
            case textarea:
                return R.layout.form_question_textarea;
            case signature:
                return R.layout.signature_component;
            case product:
                return R.layout.form_question_product_list;
            case multiselect:
                return R.layout.form_multiple_selection;
            case header:
                return R.layout.title_component_section_header;
            case description:
                return R.layout.form_description;
            case multiphoto:
                return R.layout.form_question_multi_photo;
            case barcode:
                return R.layout.barcode_scanner;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * The first call appends; later calls overwrite the last item. The signature must therefore
     * stay last, because a row added after it with addItem would be the one replaced.
     */
    public void setSignatureItem(AnketaQuestion signatureQuestion) {
        if (!signatureAdded) {
            signatureAdded = true;
            anketaQuestions.add(signatureQuestion);
            notifyItemInserted(anketaQuestions.size() - 1);
        } else {
            anketaQuestions.set(anketaQuestions.size() - 1, signatureQuestion);
            notifyItemChanged(anketaQuestions.size() - 1);
        }
    }

    /**
     * The first call inserts at index 0 and shifts every other row down one; later calls replace
     * index 0 in place. The replace branch returns early, so only notifyItemChanged is sent and
     * not an insert.
     */
    public void setDescription(AnketaQuestion anketaQuestion) {
        if (!descriptionAdded) {
            descriptionAdded = true;
            anketaQuestions.add(0, anketaQuestion);
        } else {
            anketaQuestions.set(0, anketaQuestion);
            notifyItemChanged(0);
            return;
        }
        notifyItemInserted(0);
    }

    @Override
    public void clearMultiPhotoFragmentClicked(int position) {
        // position is a row in this adapter, not in the inner horizontal list.
        List<MultiPhotoAnswer> multiPhotoAnswers = anketaQuestions.get(position).multiPhotoAnswers;

        if (multiPhotoAnswers != null && multiPhotoAnswers.size() > 0) {
            // For each answer with a stored Foto whose main file exists, the photo and thumbnail
            // files are deleted, each file that was actually deleted is removed from the
            // MediaStore, and the Foto record is then deleted. A record whose main file is missing
            // is kept.
            for (MultiPhotoAnswer multiPhotoAnswer : multiPhotoAnswers) {
                Foto foto = DbHandler.getDbHandler().getFoto(null, multiPhotoAnswer.id);

                if (foto != null && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
                    File file = new File(foto.filePath);
                    boolean deleted = file.delete();
                    if (deleted) {
                        CameraHelper.deleteFileFromMediaStore(context.getContentResolver(), file);
                    }

                    if (FileHelper.getInstance().isFileAvailable(foto.thumbFilePath)) {
                        File thumbFile = new File(foto.thumbFilePath);
                        deleted = thumbFile.delete();
                        if (deleted) {
                            CameraHelper.deleteFileFromMediaStore(context.getContentResolver(), thumbFile);
                        }
                    }

                    DbHandler.getDbHandler().deleteFoto(null, multiPhotoAnswer.id);
                }
            }
        }

        if (pollActions != null) {
            pollActions.setDataChanged(true);
        }

        // Afterwards the answer list is replaced with an empty one, whether or not any files were
        // deleted, and every row is rebound.
        anketaQuestions.get(position).multiPhotoAnswers = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void photoClicked(int answerPosition) {
        // Not used by this adapter
    }

    /**
     * Base holder that looks up the views shared by question layouts. findViewById returns null
     * for any id a given layout lacks. As an inner class, its listeners read the adapter's
     * anketaQuestions, pollActions and disableInput directly.
     */
    abstract class ViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final TextView tvQuestion;
        final View required;
        final FilesQuestionView filesQuestionView;

        ViewHolder(View v) {
            super(v);
            this.container = v.findViewById(R.id.question_container);
            this.tvQuestion = v.findViewById(R.id.questionText);
            this.required = v.findViewById(R.id.required);
            this.filesQuestionView = v.findViewById(R.id.files_list_view);
        }

        /**
         * getAdapterPosition returns NO_POSITION while the holder is detached or its position is
         * pending, and that case counts as not required, so the list is never indexed with -1
         * here.
         */
        boolean isRequired() {
            return getAdapterPosition() != RecyclerView.NO_POSITION && anketaQuestions
                    .get(getAdapterPosition()).isRequired == 1;
        }

        /**
         * Lets pollActions react to this question's id, then rebinds every row with
         * notifyDataSetChanged; the rebind also happens when pollActions is null.
         */
        void checkBranching() {
            if (pollActions != null) {
                pollActions.checkBranching(anketaQuestions.get(getAdapterPosition()).id);
            }

            notifyDataSetChanged();
        }

        /**
         * Assigned to the container only for locked branch parents while editing.
         */
        final View.OnClickListener branchEditListener = view -> {
            // Branch parent questions can't be changed while editing a form
            Toast.makeText(context, com.brabetix.core.R.string.form_edit_unable_branch, Toast.LENGTH_SHORT).show();
        };

        /**
         * Called on every bind with !disableInput, and again with false for locked branch parents;
         * each subclass chooses which widgets to disable.
         */
        abstract void setInputEnabled(boolean enabled);
    }

    private class DescriptionViewHolder extends ViewHolder {
        final TextView tvDescription;

        /**
         * Description rows have no input, so setInputEnabled below does nothing.
         */
        public DescriptionViewHolder(View v) {
            super(v);
            tvDescription = v.findViewById(R.id.tvFormDescription);
        }

        @Override
        void setInputEnabled(boolean enabled) {

        }
    }

    /**
     * Used for text, decimal, date and textarea rows, and extended by BarcodeViewHolder.
     */
    class EditTextViewHolder extends ViewHolder {
        final EditText etAnswer;
        final ImageView btnClear;

        EditTextViewHolder(View view) {
            super(view);
            this.etAnswer = view.findViewById(R.id.answer);
            this.btnClear = view.findViewById(R.id.iv_clear_edittext);
        }

        void setInputEnabled(boolean enabled) {
            etAnswer.setEnabled(enabled);
        }

        /**
         * Consumes only ACTION_UP: it marks data changed, passes the view to
         * pollActions.dateClicked and calls performClick, because the consumed touch would
         * otherwise produce no click. Other actions return false so the EditText still receives
         * them, and with no pollActions every touch returns false.
         */
        final View.OnTouchListener dateTouchListener = (view, motionEvent) -> {
            if (pollActions != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                pollActions.setDataChanged(true);
                pollActions.dateClicked(view);
                view.performClick();

                return true;
            }
            return false;
        };

        /**
         * Clearing the text fires the watcher, which saves an empty odgovor and, for date rows,
         * hides this button again.
         */
        final View.OnClickListener clearClickListener = view -> EditTextViewHolder.this.etAnswer.setText("");

        final TextWatcher textWatcher = new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only date rows toggle their clear button here; other types leave it as set up.
                if (anketaQuestions.get(getAdapterPosition()).type == AnketaQuestionEnum.date) {
                    if (StringHelper.isNullOrEmpty(s.toString())) {
                        btnClear.setVisibility(View.GONE);
                    } else {
                        btnClear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes each change into odgovor at the holder's current position, marks data
                // changed, and for a required question shows the marker while the text is empty
                // and hides it otherwise.
                anketaQuestions.get(getAdapterPosition()).odgovor = s.toString();

                if (pollActions != null) {
                    pollActions.setDataChanged(true);
                }

                if (isRequired()) {
                    if (StringHelper.isNullOrEmpty(s.toString())) {
                        required.setVisibility(View.VISIBLE);
                    } else {
                        required.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Inherits etAnswer, the text watcher and setInputEnabled, and adds only the scan button.
     */
    private class BarcodeViewHolder extends PollAdapter.EditTextViewHolder {
        final ImageView btnScan;

        BarcodeViewHolder(View view) {
            super(view);
            this.btnScan = view.findViewById(R.id.iv_scan);
        }

        /**
         * Passes only the question id; any scanned value must come back through the question list
         * and a rebind.
         */
        final View.OnClickListener barcodeClickListener = view -> {
            if (pollActions != null) {
                pollActions.barcodeClicked(anketaQuestions.get(getAdapterPosition()).id);
            }
        };
    }

    private class SelectViewHolder extends ViewHolder {
        final Spinner spinner;

        SelectViewHolder(View view) {
            super(view);
            this.spinner = view.findViewById(R.id.answer_spinner);
        }

        void setInputEnabled(boolean enabled) {
            spinner.setEnabled(enabled);
        }

        /**
         * The initialized flag lives in this listener, one per holder. The first onItemSelected
         * after attaching only sets the flag, so a restored selection is not saved, and every
         * later call is treated as a user choice.
         */
        private final AdapterView.OnItemSelectedListener mSelectedListener =
                new AdapterView.OnItemSelectedListener() {
                    /*
                     * The first selection callback is ignored
                     */
                    private boolean initialized = false;

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        if (initialized) {
                            if (pollActions != null) {
                                pollActions.setDataChanged(true);
                            }

                            // checkRequired reads the spinner position, not odgovor, so running it
                            // before the odgovor update does not matter.
                            checkRequired();
                            anketaQuestions.get(getAdapterPosition()).odgovor = spinner.getSelectedItem().toString();

                            // checkBranching ends in notifyDataSetChanged, so every row is rebound
                            // after each choice.
                            checkBranching();
                        } else {
                            initialized = true;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        checkRequired();

                        if (pollActions != null) {
                            pollActions.setDataChanged(true);
                        }

                        checkBranching();
                    }
                };

        /**
         * Index 0 and INVALID_POSITION both count as unanswered. Example: picking index 2 hides
         * the marker, and returning to index 0 shows it again. For a question that is not
         * required, the marker is left untouched.
         */
        private void checkRequired() {
            if (isRequired()) {
                if (spinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                    if (spinner.getSelectedItemPosition() == 0) {
                        required.setVisibility(View.VISIBLE);
                    } else {
                        required.setVisibility(View.GONE);
                    }
                } else {
                    required.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class YesNoViewHolder extends ViewHolder {
        final ThreeStateToggleButton button;

        YesNoViewHolder(View view) {
            super(view);
            this.button = view.findViewById(R.id.answer_three_state_button);
        }

        /**
         * Also detaches the value listener. setupYesNo re-attaches it afterwards when input is
         * enabled, so this call must run before setupYesNo, as onBindViewHolder does.
         */
        void setInputEnabled(boolean enabled) {
            button.setOnValueChangedListener(null);
            button.setEnabled(enabled);
            button.setClickable(enabled);
        }

        final ToggleButton.OnValueChangedListener onValueChanged = new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only a value that differs from the stored string is saved, so repeating the same
                // value neither marks data changed nor re-runs branching.
                if (anketaQuestions.get(getAdapterPosition()).odgovor == null || !anketaQuestions
                        .get(getAdapterPosition()).odgovor.equals(button.getStringValue())) {
                    if (pollActions != null) {
                        pollActions.setDataChanged(true);
                    }

                    anketaQuestions.get(getAdapterPosition()).odgovor = button.getStringValue();

                    if (isRequired()) {
                        // Values 0 and 1 count as answered, and any other value shows the marker.
                        if (value == 0 || value == 1) {
                            required.setVisibility(View.GONE);
                        } else {
                            required.setVisibility(View.VISIBLE);
                        }
                    }

                    checkBranching();
                }
            }
        };
    }

    private class ProductListViewHolder extends ViewHolder {
        final LinearLayout llAnswer;
        final TextView tvProductName;
        final TextView tvProductCode;
        final ImageView imgClear;

        ProductListViewHolder(View view) {
            super(view);
            this.llAnswer = view.findViewById(R.id.ll_answer);
            this.tvProductName = view.findViewById(R.id.product_name);
            this.tvProductCode = view.findViewById(R.id.product_code);
            this.imgClear = view.findViewById(R.id.image_clear);
            // Attached once here rather than on each bind. Read-only rows rely on
            // setInputEnabled(false) to disable the icon and on setupProductList to hide it.
            imgClear.setOnClickListener(clearClickListener);
        }

        void setInputEnabled(boolean enabled) {
            imgClear.setEnabled(enabled);
            llAnswer.setEnabled(enabled);
        }

        /**
         * Passes only the question id to pollActions; odgovor, productName and productCode are not
         * changed here.
         */
        final View.OnClickListener productsClickListener = view -> {
            if (pollActions != null) {
                pollActions.productsClicked(anketaQuestions.get(getAdapterPosition()).id);
            }
        };

        /**
         * Shows the marker only for a required question whose odgovor is empty, and hides it in
         * every other case.
         */
        void checkRequired() {
            if (isRequired() && StringHelper.isNullOrEmpty(anketaQuestions.get(getAdapterPosition()).odgovor)) {
                required.setVisibility(View.VISIBLE);
            } else {
                required.setVisibility(View.GONE);
            }
        }

        /**
         * Clears all three product fields together, then rebinds every row, so this row falls back
         * to the select-product prompt.
         */
        final View.OnClickListener clearClickListener = view -> {
            anketaQuestions.get(getAdapterPosition()).odgovor = null;
            anketaQuestions.get(getAdapterPosition()).productCode = null;
            anketaQuestions.get(getAdapterPosition()).productName = null;
            notifyDataSetChanged();

            if (pollActions != null) {
                pollActions.setDataChanged(true);
            }
        };
    }

    private class SignatureViewHolder extends ViewHolder {
        final ImageView ivSignature;
        final TextView tvSignatureText;
        final ImageButton btnClear;

        SignatureViewHolder(View view) {
            super(view);
            this.ivSignature = view.findViewById(R.id.signatureImage);
            this.tvSignatureText = view.findViewById(R.id.signatureText);
            this.btnClear = view.findViewById(R.id.signatureClear);
        }

        void setInputEnabled(boolean enabled) {
            btnClear.setEnabled(enabled);
            ivSignature.setEnabled(enabled);
        }

        /**
         * No question id is passed, since the adapter keeps a single signature slot in the last
         * row.
         */
        final View.OnClickListener signatureClickListener = v -> {
            if (pollActions != null) {
                pollActions.signatureClicked();
            }
        };

        final View.OnClickListener signatureClearListener = v -> {
            if (pollActions != null) {
                pollActions.signatureClearClicked();
            }
        };
    }

    private class MultipleSelectionViewHolder extends ViewHolder {
        /**
         * Not final, unlike the fields of the other holders, but assigned only in the constructor.
         */
        MultipleSelectionView multipleSelectionView;
        TextView nothingSelectedTextView;

        MultipleSelectionViewHolder(View v) {
            super(v);
            this.multipleSelectionView = v.findViewById(R.id.multipleSelectionMainView);
            this.nothingSelectedTextView = v.findViewById(R.id.questionNothingSelectedReadOnly);
        }

        void setInputEnabled(boolean enabled) {
            // Do nothing
        }

        /**
         * In read-only mode the marker is always hidden. Otherwise a required question shows it
         * until answerMultiple holds at least one entry.
         */
        private void checkRequired() {
            if (isRequired() && !disableInput) {
                if (anketaQuestions.get(getAdapterPosition()).answerMultiple != null &&
                        anketaQuestions.get(getAdapterPosition()).answerMultiple.size() > 0) {
                    required.setVisibility(View.GONE);
                } else {
                    required.setVisibility(View.VISIBLE);
                }
            } else {
                required.setVisibility(View.GONE);
            }
        }

        /**
         * When pollActions is null the tap does nothing at all, not even the toggle. Otherwise
         * toggleAnswer updates the question's selections and the marker is rechecked.
         */
        final View.OnClickListener multiselectItemClickListener = view -> {
            if (pollActions != null) {
                pollActions.setDataChanged(true);
                multipleSelectionView.toggleAnswer(view, anketaQuestions.get(getAdapterPosition()));
                checkRequired();
            }
        };
    }

    private class PhotoViewHolder extends ViewHolder {
        final ImageView ivAnswer;
        final ImageView btnClear;
        final TextView tvButton;

        PhotoViewHolder(View view) {
            super(view);
            this.ivAnswer = view.findViewById(R.id.answer);
            this.btnClear = view.findViewById(R.id.clear);
            this.tvButton = view.findViewById(R.id.button);
        }

        /**
         * Only the clear button is disabled. The add button is handled by hiding it and removing
         * its listener in setupPhoto.
         */
        void setInputEnabled(boolean enabled) {
            btnClear.setEnabled(enabled);
        }

        final View.OnClickListener photoTouchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that arrives while the position is NO_POSITION is logged as an exception
                // instead of indexing the list.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    AnketaQuestion anketaQuestion = anketaQuestions.get(getAdapterPosition());

                    if (pollActions != null) {
                        pollActions.photoClicked(anketaQuestion.id, anketaQuestion.odgovor);
                    }
                } else {
                    BrabetixAnalytics.Companion.log(new Exception("Again this -1 position on Poll photo click."));
                }
            }
        };

        /**
         * If the Foto's main file exists, it deletes the photo and thumbnail files, their
         * MediaStore entries and the Foto record; otherwise the record stays. In either case
         * odgovor is then set to null, every row is rebound, and a required question shows its
         * marker.
         */
        final View.OnClickListener clearPhotoListener = view -> {
            String photoId = anketaQuestions.get(getAdapterPosition()).odgovor;

            if (!StringHelper.isNullOrEmpty(photoId)) {
                Foto foto = DbHandler.getDbHandler().getFoto(null, photoId);

                if (foto != null && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
                    File file = new File(foto.filePath);
                    boolean deleted = file.delete();
                    if (deleted) {
                        CameraHelper.deleteFileFromMediaStore(context.getContentResolver(), file);
                    }

                    if (FileHelper.getInstance().isFileAvailable(foto.thumbFilePath)) {
                        File thumbFile = new File(foto.thumbFilePath);
                        deleted = thumbFile.delete();
                        if (deleted) {
                            CameraHelper.deleteFileFromMediaStore(context.getContentResolver(), thumbFile);
                        }
                    }

                    DbHandler.getDbHandler().deleteFoto(null, photoId);
                }
            }

            if (pollActions != null) {
                pollActions.setDataChanged(true);
            }

            anketaQuestions.get(getAdapterPosition()).odgovor = null;
            notifyDataSetChanged();

            if (isRequired()) {
                required.setVisibility(View.VISIBLE);
            }
        };

        /**
         * Opens the photo review screen with the photo id and question text as extras. Any failure
         * to start it is printed and swallowed, so the list stays usable.
         */
        final View.OnClickListener showPhotoListener = view -> {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            Intent brabetixPhotoReviewIntent = new Intent(view.getContext(), NavigationPhotoReviewActivity.class);
            brabetixPhotoReviewIntent
                    .putExtra("PhotoId", anketaQuestions.get(getAdapterPosition()).odgovor);
            brabetixPhotoReviewIntent.putExtra("QuestionText",
                    anketaQuestions.get(getAdapterPosition()).pitanje);

            try {
                view.getContext().startActivity(brabetixPhotoReviewIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    private class ViewHolderImpl extends ViewHolder {
        /**
         * Used for headers and any layout that onCreateViewHolder does not match.
         */
        ViewHolderImpl(View view) {
            super(view);
        }

        void setInputEnabled(boolean enabled) {
            // Do nothing by default
        }
    }

    private class MultiPhotoViewHolder extends ViewHolder {
        final ImageView btnClear;
        final TextView tvButton;
        final RecyclerView rvMultiPhotoQuestion;
        final LinearLayout llImageRecognitionInfo;
        final TextView tvProductCategoryTitle;
        final ImageView ivEditProductCategory;
        final TextView tvProductCategory;
        final View requiredProductCategory;

        MultiPhotoViewHolder(View view) {
            super(view);
            this.btnClear = view.findViewById(R.id.clear);
            this.tvButton = view.findViewById(R.id.button);
            this.rvMultiPhotoQuestion = view.findViewById(R.id.rvMultiPhotoQuestion);
            this.llImageRecognitionInfo = view.findViewById(R.id.llImageRecognitionInfo);
            this.tvProductCategoryTitle = view.findViewById(R.id.tvProductCategoryTitle);
            this.ivEditProductCategory = view.findViewById(R.id.ivEditProductCategory);
            this.tvProductCategory = view.findViewById(R.id.tvProductCategory);
            this.requiredProductCategory = view.findViewById(R.id.requiredProductCategory);
        }

        /**
         * Only the clear button is disabled; the add button and category edit icon are hidden or
         * detached in setupMultiPhoto instead.
         */
        void setInputEnabled(boolean enabled) {
            btnClear.setEnabled(enabled);
        }


        /**
         * Forwards the adapter position rather than a question id, so the receiver must act on it
         * before any insert or removal shifts the rows.
         */
        final View.OnClickListener clearMultiPhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pollActions.clearMultiPhotoClicked(getAdapterPosition());
            }
        };

        /**
         * Passes the question id, its current odgovor as photoIds, and the image-recognition flag.
         */
        final View.OnClickListener multiPhotoTouchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    AnketaQuestion anketaQuestion = anketaQuestions.get(getAdapterPosition());

                    if (pollActions != null) {
                        pollActions.multiPhotoClicked(anketaQuestion.id, anketaQuestion.odgovor, anketaQuestion.isImageRecognition);
                    }
                } else {
                    BrabetixAnalytics.Companion.log(new Exception("Again this -1 position on Poll photo click."));
                }
            }
        };

        /**
         * Hands pollActions the question's live productCategories list, not a copy.
         */
        final View.OnClickListener editProductCategoryTouchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    AnketaQuestion anketaQuestion = anketaQuestions.get(getAdapterPosition());

                    if (pollActions != null) {
                        pollActions.editProductCategoryClicked(anketaQuestion.id, anketaQuestion.productCategories);
                    }
                } else {
                    BrabetixAnalytics.Companion.log(new Exception("Again this -1 position on Poll photo click."));
                }
            }
        };

        /**
         * Starts the explanation screen with no extras; a start failure is printed and swallowed.
         */
        final View.OnClickListener imageRecognitionExplanationTouchListener = v -> {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                BrabetixAnalytics.Companion.log(new Exception("Again this -1 position on Poll IR explanation click."));
                return;
            }

            Intent intent = new Intent(v.getContext(), ImageRecognitionExplanationActivity.class);

            try {
                v.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * The only callback the attached-file list needs, so a read-only list can be built with just
     * this interface.
     */
    public interface PollAdapterFileInterface {
        void fileClicked(AnketaFile anketaFile);
    }

    /**
     * Full callback set for editable forms. setDataChanged is called on nearly every edit,
     * checkBranching follows select and yes/no changes, and isParent decides which rows lock while
     * editing.
     */
    public interface PollAdapterActions extends PollAdapterFileInterface {
        void photoClicked(String questionId, String photoId);

        void productsClicked(String questionID);

        void signatureClicked();

        void signatureClearClicked();

        void checkBranching(String questionId);

        void dateClicked(View view);

        void setDataChanged(boolean dataChanged);

        void multiPhotoClicked(String questionId, String photoIds, int isImageRecognition);

        void clearMultiPhotoClicked(int position);

        void barcodeClicked(String questionId);

        void editProductCategoryClicked(String questionId, List<ProductCategory> productCategories);

        boolean isParent(AnketaQuestion anketaQuestion);
    }
}
