/*
 * Shows one stored place and its related data, taking the place id from the "LokacijaId" intent
 * extra and loading the place from the local database. setupScreen builds every section: the note,
 * contact rows, status and code rows, tags, and one section per extra-info form template. Contact
 * rows and form answers recognised as a phone number, email address or web address open the
 * dialer, a send intent or a browser. Form sections are drawn at once and then redrawn on the UI
 * scheduler as a background loader returns each one. Client edits, tag edits and form edits come
 * back through onActivityResult, and finish() reports any successful edit to the caller.
 */
package com.brabetix.android.ui.client;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brabetix.android.R;
import com.brabetix.android.common.ServiceStarter;
import com.brabetix.android.entity.ExtraInfo;
import com.brabetix.android.helpers.AnketaHelper;
import com.brabetix.android.ui.form.NavigationPollActivity;
import com.brabetix.android.ui.tags.TagsActivity;
import com.brabetix.android.ui.util.TagHelper;
import com.brabetix.android.ui.util.TitleHelper;
import com.brabetix.core.Constants;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.Account;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CStatusKupca;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.data.entity.Tagovi;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.ui.view.FlowLayout;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.SPJsonWriter;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registered as the click listener only for the editClient button (see addContactInfo); every
 * other clickable row uses one of the listener fields below.
 */
public class ClientInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Whole-string phone pattern: an optional country prefix written with 00 or +, then at least
     * six digit groups, each optionally in parentheses and followed by one dash, dot, space, slash
     * or backslash, then an optional extension introduced by #, ext, extension or x. Because the
     * separator is optional, a run of digits can split into one-digit groups, so six digits are
     * enough. For example "123456" matches and "12345" does not.
     */
    private static final String REGEX_PHONE_NUMBER = "^(?:(?:\\(?(?:00|\\+)([1-4]\\d\\d|[1-9]\\d?)\\)?)?[\\-. \\\\/]?)?((?:\\(?\\d{1,}\\)?[\\-. \\\\/]?){6,})(?:[\\-. \\\\/]?(?:#|ext\\.?|extension|x)[\\-. \\\\/]?(\\d+))?$";

    /**
     * Set by every RESULT_OK from a child screen and read only by finish(), which then returns
     * RESULT_OK with this place's id.
     */
    private boolean placeEdited = false;
    /**
     * Id read from the launching intent in onCreate; passed on to the tag, edit and form screens
     * and to each ExtraInfo.
     */
    private String locationId;
    /**
     * Reloaded by refreshClientData after a client edit. The phone and form listeners read its id,
     * so they need it to be non-null, which holds whenever setupScreen has run.
     */
    private Lokacija location;
    /**
     * Current tag selection: parsed from location.tags by loadTagFilter, or replaced by the
     * TAG_LIST result of the tag screen.
     */
    private ArrayList<TagFilter> tagFilter;
    /**
     * One ExtraInfo per rendered form section, in layout order. Its position decides the upper
     * divider: index 0 gets none.
     */
    private List<ExtraInfo> extraData;
    /**
     * Filled in addContactInfo only when place accounts are enabled, and read by showAccountName.
     */
    private List<Account> accounts;

    /**
     * Subscription for the background reload of form sections; disposed in onDestroy so results
     * stop arriving after the screen is gone.
     */
    private Disposable disposable;

    /**
     * Opens the tag picker in location mode for this place. The picker's result comes back under
     * REQUEST_TAGS with a TAG_LIST extra.
     */
    private final View.OnClickListener mButtonEditTags = v -> {
        Intent intent = new Intent(getApplicationContext(), TagsActivity.class);
        intent.putExtra("MODE", Constants.MODE_LOCATION);
        intent.putExtra("LokacijaId", locationId);
        ClientInfoActivity.this.startActivityForResult(intent, Constants.REQUEST_TAGS);
    };

    /**
     * The number to dial comes from the clicked view's tag, which addContactPhone,
     * addContactMobile and addExtraData set to the raw text. On a device without telephony nothing
     * happens at all.
     */
    private final View.OnClickListener mButtonPhone = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                // not use Phone at all
                return;
            }
            // open the phone poll first, if one is configured
            if (!StringHelper.isNullOrEmpty(ConfigHelper.getInstance().getTelefonskaAnketaId())) {
                // A phone poll template is configured, so the poll screen (type 2) is started
                // before the dialer. Both starts run in sequence and neither waits for the other.
                Intent intent = new Intent(ClientInfoActivity.this, NavigationPollActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Title", "");
                bundle.putString("LokacijaId", location.id);
                bundle.putString("AnketaTemplateId", ConfigHelper.getInstance().getTelefonskaAnketaId());
                bundle.putInt("type", 2);
                // Serialises this screen's launching intent, including its LokacijaId extra, as a
                // URI string for the poll screen.
                bundle.putString("Back", getIntent().toUri(0));
                intent.putExtras(bundle);
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            String uri = "tel:" + view.getTag().toString();
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call. Any failure to start, such as a missing handler, is printed and ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));

            try {
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private final View.OnClickListener mButtonEmail = v -> {
        // The tag holds the address set by addContactEmail or addExtraData. EXTRA_EMAIL takes an
        // array, here with a single recipient.
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        String mailTo = v.getTag().toString();
        mailIntent.setType("plain/text");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
        try {
            startActivity(mailIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    };

    private final View.OnClickListener mButtonWeb = v -> {
        String webTo = v.getTag().toString();
        if (!webTo.startsWith("http://") && !webTo.startsWith("https://")) {
            if (!webTo.contains("www.")) {
                webTo = "http://www." + webTo;
            } else {
                webTo = "http://" + webTo;
            }
        }

        Uri weburi = Uri.parse(webTo);
        Intent wintent = new Intent(Intent.ACTION_VIEW, weburi);
        try {
            startActivity(wintent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    };

    private final View.OnClickListener mButtonOpenForm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the form template that addExtraData passes to TitleHelper along with this
            // listener, so the listener is only attached when client editing is allowed.
            AnketaTransakcijaListView anketa = (AnketaTransakcijaListView) v.getTag();

            Intent intent = new Intent(ClientInfoActivity.this, NavigationPollActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Title", getString(com.brabetix.core.R.string.act_client));
            bundle.putString("LokacijaId", location.id);
            bundle.putString("AnketaTemplateId", anketa.id);
            // Type 1 with request code 124. onActivityResult expects the result to carry
            // AnketaTemplateId and AnketaId extras so that refreshFormData can redraw the matching
            // section.
            bundle.putInt("type", 1);
            bundle.putString("Back", getIntent().toUri(0));
            intent.putExtras(bundle);

            try {
                startActivityForResult(intent, 124);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below. Every section method looks its
        // containers up in it.
        setContentView(R.layout.client_info_feed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable the back button
            getSupportActionBar().setDisplayShowTitleEnabled(true); // Show a title
        }
        setTitle(com.brabetix.core.R.string.client_info_contact);

        Intent myIntent = getIntent();
        locationId = myIntent.getStringExtra("LokacijaId");
        // If no place is found, setupScreen is skipped, and the screen keeps the layout's defaults
        // and attaches no row listeners.
        location = Lokacija.get2(DbHandler.getDbHandler(), locationId);

        if (location != null) {
            setupScreen(location);
        }

        ImageView imgGdprWarning = findViewById(R.id.img_gdpr_warning);
        // The warning icon appears only while GDPR acceptance is still needed. Tapping it shows an
        // informational dialog.
        if (ConfigHelper.getInstance().isGDPRAcceptanceNeeded()) {
            imgGdprWarning.setVisibility(View.VISIBLE);
            imgGdprWarning.setOnClickListener(v -> showGdprWarningDialog());
        } else {
            imgGdprWarning.setVisibility(View.GONE);
        }
    }

    private void showGdprWarningDialog() {
        // A null listener on the neutral button just dismisses the dialog. setCancelable lets back
        // or an outside tap close it too.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(com.brabetix.core.R.string.gdpr_snackbar_warning_updated)
                .setNeutralButton(com.brabetix.core.R.string.ok, null)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through finish(), so edits made on this screen are still reported to the caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Animates maxLines between 3 and the full line count. The direction comes from the current
     * maxLines, which is 3 when collapsed (as addMoreInfo sets it); expand only picks the label
     * set afterwards. The duration is 10 ms per line beyond three, so 13 lines animate for 100 ms.
     * The listener is added after start(), which still works because onAnimationEnd fires later.
     * When collapsing, the END ellipsis is applied again only after the animation ends, so the
     * text shrinks before it is truncated.
     */
    private void cycleTextViewExpansion(final TextView toggleText, final boolean expand, final TextView showMoreOrLess) {
        ObjectAnimator animation = ObjectAnimator.ofInt(toggleText, "maxLines",
                toggleText.getMaxLines() == 3
                        ? toggleText.getLineCount()
                        : 3);
        animation.setDuration((toggleText.getLineCount() - 3) * 10)
                .start();
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (expand) {
                    showMoreOrLess.setText(getString(com.brabetix.core.R.string.label_show_less));
                } else {
                    showMoreOrLess.setText(getString(com.brabetix.core.R.string.show_more));
                    toggleText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Decides after layout whether a toggle is needed. The check is posted because getLayout() is
     * null until the TextView has been measured. A non-zero ellipsis count on the last visible
     * line means text was cut off, so the toggle is shown; otherwise it is hidden. If the layout
     * is still null, nothing changes. The toggle compares its own label with show_more to choose a
     * direction, so the label is the only expand/collapse state kept.
     */
    private void checkIfTextIsLongerThan3Lines(final TextView toggleText, final TextView showMoreOrLess, final boolean pilliOnTop) {
        final ScrollView scrollV = findViewById(R.id.scroll_view_client_info);
        toggleText.post(() -> {
            Layout textLayout = toggleText.getLayout();
            if (textLayout != null) {
                int lines = textLayout.getLineCount();
                if (lines > 0) {
                    int ellipsisCount = textLayout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        showMoreOrLess.setVisibility(View.VISIBLE);
                        showMoreOrLess.setOnClickListener(v -> {
                            if (showMoreOrLess.getText()
                                    .toString()
                                    .equals(getString(com.brabetix.core.R.string.show_more))) {
                                // The ellipsis is cleared first and the expansion is posted, so
                                // the animation runs after the text has been laid out again
                                // without truncation.
                                toggleText.setEllipsize(null);
                                toggleText.post(() -> cycleTextViewExpansion(toggleText, true, showMoreOrLess));
                            } else {
                                // For the note pinned at the top, collapsing scrolls back to the
                                // top first, so the reader is not left below shorter content.
                                if (pilliOnTop) {
                                    scrollV.fullScroll(ScrollView.FOCUS_UP);
                                }
                                cycleTextViewExpansion(toggleText, false, showMoreOrLess);
                            }
                        });
                    } else {
                        showMoreOrLess.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the whole screen from the given place. onCreate calls it first and
     * refreshClientData calls it again after an edit, so each section clears its container before
     * adding rows. Sections are built in order: note, contact rows, status and code rows, tags,
     * then form sections.
     */
    private void setupScreen(Lokacija location) {
        LinearLayout llLayoutExtraInfo = findViewById(R.id.clientLayoutInfo);
        llLayoutExtraInfo.removeAllViews();

        LinearLayout llNote = findViewById(R.id.ll_note);
        if (!StringHelper.isNullOrEmpty(location.napomena)) {
            llNote.setVisibility(View.VISIBLE);
            TextView noteText = llNote.findViewById(R.id.note_text);
            noteText.setText(location.napomena);

            TextView showMoreOrLess = llNote.findViewById(R.id.show_more_less_text);
            checkIfTextIsLongerThan3Lines(noteText, showMoreOrLess, true);
        } else {
            llNote.setVisibility(View.GONE);
        }

        LinearLayout llContact = findViewById(R.id.layoutContact);
        addContactInfo(location, llContact);

        LinearLayout llMoreInfo = findViewById(R.id.layoutMoreInfo);
        addMoreInfo(location, llMoreInfo);

        // Tags are shown only when the tag dictionary has entries. Otherwise the edit-tags button
        // is hidden and the tag views are left alone.
        if (hasTags()) {
            LinearLayout llTagsInfo = findViewById(R.id.layoutTags);
            addTagsInfo(llTagsInfo);

            tagFilter = loadTagFilter(location);
            setSelectedTags();
        } else {
            LinearLayout llLayout = findViewById(R.id.clientLayoutInfo);
            ViewHelper.setVisibility(llLayout.getRootView(), R.id.editTags, View.GONE);
        }

        // Loaded whether or not extra info is enabled; it is only used when hasExtraInfo is true.
        List<AnketaTransakcijaListView> anketaList = DbHandler.getDbHandler().getAnketaTemplateArrayListWithAnswers(location.id, AnketaTipEnum.extraInfo);

        // Prepare data
        extraData = new ArrayList<>();

        // Now build views
        if (hasExtraInfo()) {
            // Templates without questions get no section and no ExtraInfo, so they are also left
            // out of the background reload.
            for (AnketaTransakcijaListView anketaT : anketaList) {
                if (anketaT.pitanja != null && anketaT.pitanja.size() > 0) {
                    anketaT.pitanja = AnketaHelper.copyAnketaAnswersById(anketaT.pitanja2, anketaT.pitanja);

                    LinearLayout layout = new LinearLayout(this);
                    layout.setDividerDrawable(null);
                    layout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    ExtraInfo info = new ExtraInfo(layout, anketaT);
                    info.mLokacijaId = locationId;
                    // The upper divider is hidden only for the template at index 0 of anketaList.
                    addExtraData(info, anketaList.indexOf(anketaT) != 0);

                    extraData.add(info);

                    llLayoutExtraInfo.addView(layout);
                }
            }

            // Each ExtraInfo goes through loader.loadExtraData on the io scheduler, and each
            // result is redrawn on the ui scheduler. flatMapSingle can emit in completion order
            // rather than list order, which does not matter here because each result redraws its
            // own section's layout.
            ExtraInfoLoader loader = new ExtraInfoLoader();

            disposable = Observable.fromIterable(extraData)
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .flatMapSingle(loader::loadExtraData)
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(this::onLoadFinished);
        }
    }

    private void onLoadFinished(ExtraInfo info) {
        // Redraws the returned section in place. Its divider depends on its position in extraData,
        // so the first section never shows an upper divider.
        addExtraData(info, extraData.indexOf(info) != 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending loads are dropped once the activity is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * True only when the "KUPACLOKACIJATAG" dictionary exists and holds at least one tag. It
     * queries the database on every call.
     */
    private boolean hasTags() {
        boolean result = false;

        Tagovi tagList = DbHandler.getDbHandler().getTagovi("KUPACLOKACIJATAG");

        if (tagList != null && tagList.tagoviList != null && tagList.tagoviList.size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Rows are inflated fresh and added in a fixed order: name, account (when enabled), address,
     * contact name, contact title, phone, mobile, email and web. Every row is added even when its
     * value is empty. The editClient button is found from the window root because it lies outside
     * these containers.
     */
    private void addContactInfo(Lokacija location, LinearLayout llLayout) {
        llLayout.removeAllViews();

        if (editClientAllowed()) { // edit client allowed
            LinearLayout llLayoutEditClient = findViewById(R.id.clientLayoutInfo);
            ViewHelper.setVisibility(llLayoutEditClient.getRootView(), R.id.editClient, View.VISIBLE);
            ViewHelper.setClick(llLayoutEditClient.getRootView(), R.id.editClient, this);
        } else {
            LinearLayout llLayoutEditClient = findViewById(R.id.clientLayoutInfo);
            ViewHelper.setVisibility(llLayoutEditClient.getRootView(), R.id.editClient, View.GONE);
        }

        // first clip name
        RelativeLayout layoutContactInfo = getContactInfoLayout(llLayout);
        addClientName(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);

        // clip account
        if (ConfigHelper.getInstance().isUsePlaceAccountsEnabled()) {
            // Inactive accounts are loaded too, so a place linked to an inactive account still
            // shows its name. The account row appears only if at least one account is active.
            accounts = DbHandler.getDbHandler().getAccountsIncludingInactive();

            if (accounts != null && accounts.stream().anyMatch(account -> account.getActive())) {
                layoutContactInfo = getContactInfoLayout(llLayout);
                addClientAccount(location, layoutContactInfo);
                llLayout.addView(layoutContactInfo);
            }
        }

        // clip address
        layoutContactInfo = getContactInfoLayout(llLayout);
        addClientAddress(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);

        // contact name
        layoutContactInfo = getContactInfoLayout(llLayout);
        addContactName(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);
        // contact title
        layoutContactInfo = getContactInfoLayout(llLayout);
        addContactTitle(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);
        // phone
        layoutContactInfo = getContactInfoLayout(llLayout);
        addContactPhone(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);
        // mobile
        layoutContactInfo = getContactInfoLayout(llLayout);
        addContactMobile(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);
        // email
        layoutContactInfo = getContactInfoLayout(llLayout);
        addContactEmail(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);
        // web site
        layoutContactInfo = getContactInfoLayout(llLayout);
        addContactWeb(location, layoutContactInfo);
        llLayout.addView(layoutContactInfo);
    }

    private void addContactWeb(Lokacija location, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(com.brabetix.core.R.string.client_web);

        TextView textValue = rlLayout.findViewById(R.id.text);
        // The tag is set even when the web site is empty, but the highlight background and the
        // click listener are only attached when there is a value. An empty row is clickable but
        // does nothing.
        if (!StringHelper.isNullOrEmpty(location.kontakt.webSite)) {
            textValue.setText(location.kontakt.webSite);
        }
        rlLayout.setTag(location.kontakt.webSite);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.url_client_info);
        rlLayout.setClickable(true);
        if (!StringHelper.isNullOrEmpty(location.kontakt.webSite)) {
            rlLayout.setBackgroundResource(com.brabetix.core.R.color.turqouise_light);
            rlLayout.setOnClickListener(mButtonWeb);
        }
    }

    private void addContactEmail(Lokacija location, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(getString(com.brabetix.core.R.string.client_mail));

        TextView textValue = rlLayout.findViewById(R.id.text);
        // Same scheme as the web row: the tag is always set, and the listener is only attached
        // when an address exists.
        if (!StringHelper.isNullOrEmpty(location.kontakt.email)) {
            textValue.setText(location.kontakt.email);
        }
        rlLayout.setTag(location.kontakt.email);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.email_client_info);
        rlLayout.setClickable(true);
        if (!StringHelper.isNullOrEmpty(location.kontakt.email)) {
            rlLayout.setClickable(true);
            rlLayout.setOnClickListener(mButtonEmail);
        }
    }

    private void addContactMobile(Lokacija location, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(getString(com.brabetix.core.R.string.client_mob));

        TextView textValue = rlLayout.findViewById(R.id.text);
        // The mobile row shares mButtonPhone with the phone row, so it also goes through the
        // optional phone poll before dialing.
        if (!StringHelper.isNullOrEmpty(location.kontakt.mobile)) {
            textValue.setText(location.kontakt.mobile);
        }
        rlLayout.setTag(location.kontakt.mobile);
        image.setImageResource(R.drawable.cell_client_info);
        image.setVisibility(View.VISIBLE);
        rlLayout.setClickable(true);
        if (!StringHelper.isNullOrEmpty(location.kontakt.mobile)) {
            rlLayout.setClickable(true);
            rlLayout.setOnClickListener(mButtonPhone);
        }
    }

    private void addContactPhone(Lokacija location, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(getString(com.brabetix.core.R.string.client_tel));
        TextView textValue = rlLayout.findViewById(R.id.text);
        // An empty phone leaves the layout's default text, and the row gets no listener.
        if (!StringHelper.isNullOrEmpty(location.kontakt.phone)) {
            textValue.setText(location.kontakt.phone);
        }
        rlLayout.setTag(location.kontakt.phone);
        image.setImageResource(R.drawable.phone_client_info);
        image.setVisibility(View.VISIBLE);
        rlLayout.setClickable(true);
        if (!StringHelper.isNullOrEmpty(location.kontakt.phone)) {
            rlLayout.setClickable(true);
            rlLayout.setOnClickListener(mButtonPhone);
        }
    }

    private void addContactTitle(Lokacija location, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        image.setImageResource(R.drawable.ic_client_info_title);
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(getString(com.brabetix.core.R.string.contact_title));
        TextView textValue = rlLayout.findViewById(R.id.text);
        // No empty check here; setText with a null value shows empty text.
        textValue.setText(location.kontakt.contactTitle);
    }

    private void addContactName(Lokacija location, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        image.setImageResource(R.drawable.ic_client_info_name);
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(getString(com.brabetix.core.R.string.contact_name));
        TextView textValue = rlLayout.findViewById(R.id.text);
        // As with the contact title, a null name shows empty text.
        textValue.setText(location.kontakt.contactName);
    }

    private void addClientAddress(Lokacija location, RelativeLayout rlLayout) {
        //Add title
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(getString(com.brabetix.core.R.string.new_location_address_title));
        TextView textValue = rlLayout.findViewById(R.id.text);
        // Only adresa1 is shown; the row has no click action.
        if (!StringHelper.isNullOrEmpty(location.adresa1)) {
            textValue.setText(location.adresa1);
        }
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.pin_client_info);
    }

    private void addClientName(Lokacija location, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.ic_client_info_name);

        //Add title
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(com.brabetix.core.R.string.client_name);
        TextView textValue = rlLayout.findViewById(R.id.text);
        // An empty name leaves the inflated layout's default text in place.
        if (!StringHelper.isNullOrEmpty(location.naziv)) {
            textValue.setText(location.naziv);
        }
    }

    private void addClientAccount(Lokacija lokacija, RelativeLayout rlLayout) {
        ImageView image = rlLayout.findViewById(R.id.imageRight);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.ic_client_info_name);

        //Add title
        TextView textTitle = rlLayout.findViewById(R.id.textTitle);
        textTitle.setText(com.brabetix.core.R.string.drawer_menu_account);

        TextView textValue = rlLayout.findViewById(R.id.text);

        // Without an accountId the value stays at the layout default; with one it is looked up in
        // accounts.
        if (!StringHelper.isNullOrEmpty(lokacija.accountId)) {
            showAccountName(lokacija, textValue);
        }
    }

    private void showAccountName(Lokacija lokacija, TextView textValue) {
        // Linear scan; the first account whose id equals the place's accountId wins. If none
        // matches, the text is left unchanged.
        for (Account item : accounts) {
            if (item.getAccountId().equals(lokacija.accountId)) {
                textValue.setText(item.getName());
                break;
            }
        }
    }

    private RelativeLayout getContactInfoLayout(LinearLayout llLayout) {
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; each caller adds the row after filling it.
        return (RelativeLayout) inflater.inflate(R.layout.feed_contact_info_content, llLayout, false);
    }

    /**
     * The edit-tags button needs client editing to be allowed and a non-empty tag dictionary. On
     * the path from setupScreen, hasTags has already returned true.
     */
    private void addTagsInfo(LinearLayout llLayout) {
        llLayout.setVisibility(View.VISIBLE);

        if (editClientAllowed()) {
            if (hasTags()) {
                // set listener
                ViewHelper.setVisibility(llLayout.getRootView(), R.id.editTags, View.VISIBLE);
                ViewHelper.setClick(llLayout.getRootView(), R.id.editTags, mButtonEditTags);
            } else {
                ViewHelper.setVisibility(llLayout.getRootView(), R.id.editTags, View.GONE);
            }
        } else {
            ViewHelper.setVisibility(llLayout.getRootView(), R.id.editTags, View.GONE);
        }
    }

    /**
     * Builds the more-info rows: status (only when statuses are configured), place code (always),
     * and the note capped at three lines with a separate show-more toggle row. The note is shown
     * both here and in the ll_note block at the top.
     */
    private void addMoreInfo(Lokacija location, LinearLayout llLayout) {
        llLayout.removeAllViews();

        CStatusKupca[] aStatusKupaca = ConfigHelper.getInstance().getStatusKupca();
        if (aStatusKupaca != null && aStatusKupaca.length > 0) {
            LayoutInflater inflater = getLayoutInflater();
            RelativeLayout layoutStatus = (RelativeLayout) inflater.inflate(R.layout.feed_extra_info_content, llLayout, false);
            TextView tvTitle = layoutStatus.findViewById(R.id.textTitle);
            tvTitle.setText(getString(com.brabetix.core.R.string.client_status));
            TextView tvValue = layoutStatus.findViewById(R.id.text);
            // The status lookup runs twice, once to test for an empty name and once to set it; an
            // unknown status leaves the default text.
            if (!StringHelper.isNullOrEmpty(ConfigHelper.getInstance().getStatusKupcaById(location.statusKupcaId, aStatusKupaca))) {
                tvValue.setText(ConfigHelper.getInstance().getStatusKupcaById(location.statusKupcaId, aStatusKupaca));
            }
            llLayout.addView(layoutStatus);
        }

        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout layoutCode = (RelativeLayout) inflater.inflate(R.layout.feed_extra_info_content, llLayout, false);
        TextView tvTitle = layoutCode.findViewById(R.id.textTitle);
        tvTitle.setText(getString(com.brabetix.core.R.string.client_location_code));
        TextView tvValue = layoutCode.findViewById(R.id.text);
        if (!StringHelper.isNullOrEmpty(location.sifraKupac)) {
            tvValue.setText(location.sifraKupac);
        }
        llLayout.addView(layoutCode);

        inflater = getLayoutInflater();
        RelativeLayout layoutNote = (RelativeLayout) inflater.inflate(R.layout.feed_extra_info_content, llLayout, false);
        tvTitle = layoutNote.findViewById(R.id.textTitle);
        tvTitle.setText(getString(com.brabetix.core.R.string.act_note));
        tvValue = layoutNote.findViewById(R.id.text);
        if (!StringHelper.isNullOrEmpty(location.napomena)) {
            tvValue.setText(location.napomena);
            // Three lines matches the collapsed state that cycleTextViewExpansion checks for, so
            // the toggle can tell which way to animate.
            tvValue.setMaxLines(3);
            tvValue.setEllipsize(TextUtils.TruncateAt.END);
            llLayout.addView(layoutNote);

            LayoutInflater inflaterViewMore = getLayoutInflater();
            // A second row is inflated only for its title TextView, which becomes the toggle. Its
            // value view is hidden, and the toggle starts GONE until checkIfTextIsLongerThan3Lines
            // finds truncated text.
            RelativeLayout layoutShowMoreLess = (RelativeLayout) inflaterViewMore.inflate(R.layout.feed_extra_info_content, llLayout, false);
            TextView tvShowMoreLess = layoutShowMoreLess.findViewById(R.id.textTitle);
            tvShowMoreLess.setText(getString(com.brabetix.core.R.string.show_more));
            TextView tvHidden = layoutShowMoreLess.findViewById(R.id.text);
            tvHidden.setVisibility(View.GONE);
            tvShowMoreLess.setVisibility(View.GONE);
            tvShowMoreLess.setTypeface(Typeface.DEFAULT_BOLD);
            tvShowMoreLess.setAllCaps(true);
            tvShowMoreLess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Padding values are in pixels. selectableItemBackground is resolved from the theme to
            // give the toggle the standard touch feedback.
            tvShowMoreLess.setPadding(0, 4, 4, 4);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int backgroundResourceId = typedValue.resourceId;
            tvShowMoreLess.setBackgroundResource(backgroundResourceId);
            // False here, so collapsing this copy of the note does not scroll the page to the top.
            checkIfTextIsLongerThan3Lines(tvValue, tvShowMoreLess, false);
            llLayout.addView(layoutShowMoreLess);
        }

        llLayout.setDividerDrawable(null);
    }

    /**
     * Reads the defaults dictionary on every call. Only kupacLokacijaEdit == 1 allows editing; a
     * missing dictionary or any other value means read-only.
     */
    private boolean editClientAllowed() {
        boolean result = false;
        CDefaults defaults = (CDefaults) DbHandler.getDbHandler().getAppDictionary("defaults");
        if (defaults != null && defaults.kupacLokacijaEdit == 1) {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editClient) {
            setEditClient();
        }
    }

    /**
     * Opens the client edit form with request code 122. A RESULT_OK reloads the place and rebuilds
     * the screen.
     */
    private void setEditClient() {
        Intent intent = new Intent(this, NavigationClientFormActivity.class);
        intent.putExtra("LokacijaId", locationId);
        intent.putExtra("Title", getString(com.brabetix.core.R.string.client_edit));
        try {
            startActivityForResult(intent, 122);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: REQUEST_TAGS is tag selection, 122 is place edit and 124 is a form. Any
        // OK result sets placeEdited, so finish() reports the change to the caller.
        if (resultCode == Activity.RESULT_OK) {
            // Results other than RESULT_OK are ignored. For tags, a result without TAG_LIST saves
            // the previous selection again. Request 124 is the last case, so it needs no break.
            switch (requestCode) {
                case Constants.REQUEST_TAGS:
                    /*
                     * Return from tag selection
                     */
                    if (data != null && data.hasExtra("TAG_LIST")) {
                        tagFilter = data.getParcelableArrayListExtra("TAG_LIST");
                    }
                    tagsSelected(tagFilter);
                    break;
                case 122:
                    placeEdited = true;
                    refreshClientData();
                    break;
                case 124:
                    String anketaTId = data.getStringExtra("AnketaTemplateId");
                    String anketaId = data.getStringExtra("AnketaId");
                    refreshFormData(anketaTId, anketaId);
            }
            placeEdited = true;
        }
    }

    /**
     * Redraws every section whose template id matches the returned template. If the saved form
     * cannot be loaded, that section keeps its current answers.
     */
    private void refreshFormData(String anketaTId, String anketaId) {
        for (ExtraInfo info : extraData) {
            if (info.mAnketa.id.equals(anketaTId)) {
                Anketa a = getAnketaById(anketaId);
                if (a == null) {
                    continue;
                }
                info.mAnketa.pitanja = a.pitanja;
                info.mAnketa.spremljenoId = a.id;
                addExtraData(info, extraData.indexOf(info) != 0);
            }
        }
    }

    /**
     * Returns null when the database reports no data for the id, so callers must check for null.
     */
    private Anketa getAnketaById(String spremljenoAnketaId) {
        SpDbHelper dbHandler = DbHandler.getDbHandler();
        Anketa anketa = null;
        try {
            anketa = dbHandler.getAnketaById(spremljenoAnketaId);
        } catch (NoDataException e) {
            // no upset
        }

        return anketa;
    }

    /**
     * Reloads the place from the database and rebuilds every section, including the tags and form
     * sections.
     */
    private void refreshClientData() {
        SpDbHelper dbHandler = DbHandler.getDbHandler();
        location = Lokacija.get2(dbHandler, locationId);
        setupScreen(location);
    }

    /**
     * Joins tag names with commas, so ["A", "B"] becomes "A,B". An empty list, or names that trim
     * to nothing, give null, which clears the tags. The place is saved and an updateKupac event
     * with GPS and status 1 is queued with the change JSON as its extra, and then a server sync is
     * started. If serialising returns null, nothing is saved and a toast is shown, although
     * location.tags has already changed in memory.
     */
    private void tagsSelected(ArrayList<TagFilter> data) {
        tagFilter = data;
        String tags = null;
        if (tagFilter != null && tagFilter.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (TagFilter tf : tagFilter) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(tf.naziv);
            }
            tags = sb.toString().trim();
            if (tags.length() == 0) {
                tags = null;
            }
        }
        location.tags = tags;

        //Save dogadjaj Update kupac
        Dogadjaj d = new Dogadjaj();
        d.init();
        d.gps = LocationHelper.getLocation();
        d.tip = DogadjajTypeEnum.updateKupac;
        d.lokacijaId = locationId;
        d.status = 1;

        // Copies the place's status into its contact before serialising, so the status is included
        // in the change JSON.
        location.kontakt.statusKupcaId = location.statusKupcaId;

        JSONObject kontaktUpdateIzmjene = SPJsonWriter.parseContactForManualPlace(location);

        if (kontaktUpdateIzmjene != null) {
            location.save(DbHandler.getDbHandler());

            d.extra = kontaktUpdateIzmjene.toString();
            DbHandler.getDbHandler().saveDogadjaj(null, d);
            ServiceStarter.callServerWriteRead();

            setSelectedTags();
        } else {
            Toast.makeText(getApplicationContext(), "Something went wrong with saving place!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the tag chips from tagFilter. When the filter is null or empty, both the chip area
     * and its header are hidden.
     */
    private void setSelectedTags() {
        FlowLayout tagsLayout = findViewById(R.id.tags);
        RelativeLayout llTagHeader = findViewById(R.id.rl_tags);
        tagsLayout.removeAllViews();

        if (tagFilter == null || tagFilter.size() <= 0) {
            tagsLayout.setVisibility(View.GONE);
            llTagHeader.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            llTagHeader.setVisibility(View.VISIBLE);
        }

        if (tagFilter != null && tagFilter.size() > 0) {
            for (TagFilter tf : tagFilter) {
                View tagLabel = TagHelper.getNewTagLabel(tf.naziv, null, this);
                tagsLayout.addView(tagLabel);
            }
        }
    }

    /**
     * Never returns null. The stored comma-separated names become selected filters, so "A,B" gives
     * two. Java's split drops trailing empty strings, so "A,," gives only "A". Names are not
     * trimmed.
     */
    private ArrayList<TagFilter> loadTagFilter(Lokacija place) {
        ArrayList<TagFilter> result = new ArrayList<>();
        // add selected tags
        if (!StringHelper.isNullOrEmpty(place.tags)) {
            String[] tags = place.tags.split(",");
            for (String tag : tags) {
                TagFilter t = new TagFilter();
                t.naziv = tag;
                t.selected = true;

                result.add(t);
            }
        }
        return result;
    }

    /**
     * Redraws one form section inside its own layout, so it can be called again after a load or an
     * edit. The title gets an edit button wired to mButtonOpenForm, with the template as its tag,
     * only when editing is allowed. When the server read failed, a warning bar goes under the
     * title and the title's bottom divider is hidden. Each question adds a row, and answers that
     * look like an email address, web address or phone number get the matching icon and click
     * action.
     */
    private void addExtraData(ExtraInfo info, boolean showDivider) {
        /**
         * Set dynamic content
         */
        info.mLayout.removeAllViews();
        /*
         * Build
         */
        View vTitle;
        if (editClientAllowed()) {
            vTitle = TitleHelper.getTitleEditInfo(ClientInfoActivity.this, info.mAnketa.naziv, info.mLayout, true, false, mButtonOpenForm, info.mAnketa);
        } else {
            vTitle = TitleHelper.getTitleEditInfo(ClientInfoActivity.this, info.mAnketa.naziv, info.mLayout, false, false, null, null);
        }

        if (!showDivider) {
            ViewHelper.setVisibility(vTitle, R.id.dividerUpper, View.GONE);
        }

        info.mLayout.addView(vTitle);

        if (info.readFromServerFailed) {
            ViewHelper.setVisibility(vTitle, R.id.dividerBottom, View.GONE);
            View vWarning = TitleHelper.getWarningBar(ClientInfoActivity.this, getString(com.brabetix.core.R.string.client_extra_server_warning), info.mLayout);
            ViewHelper.setVisibility(vWarning, R.id.dividerUpper, View.GONE);
            info.mLayout.addView(vWarning);
        }

        for (int i = 0; i < info.mAnketa.pitanja.size(); i++) {
            AnketaQuestion pitanje = info.mAnketa.pitanja.get(i);
            RelativeLayout rlLayout;

            // Both branches inflate the same layout, so textarea questions look the same as other
            // questions.
            if (pitanje.type == AnketaQuestionEnum.textarea) {
                LayoutInflater inflater = getLayoutInflater();
                rlLayout = (RelativeLayout) inflater.inflate(R.layout.feed_extra_info_content, info.mLayout, false);
            } else {
                LayoutInflater inflater = getLayoutInflater();
                rlLayout = (RelativeLayout) inflater.inflate(R.layout.feed_extra_info_content, info.mLayout, false);
            }

            TextView textTitle = rlLayout.findViewById(R.id.textTitle);
            textTitle.setText(pitanje.pitanje);
            TextView textValue = rlLayout.findViewById(R.id.text);
            textValue.setText(pitanje.odgovor);

            if (!StringHelper.isNullOrEmpty(pitanje.odgovor)) {
                ImageView image = rlLayout.findViewById(R.id.imageRight);

                // An empty result matches no case, so the row stays plain and has no click action.
                String type = ClientInfoActivity.checkWithRegex(pitanje.odgovor);

                switch (type) {
                    case "mail":
                        rlLayout.setTag(pitanje.odgovor);
                        image.setImageResource(R.drawable.email_client_info);
                        image.setVisibility(View.VISIBLE);
                        rlLayout.setClickable(true);
                        rlLayout.setOnClickListener(mButtonEmail);
                        break;
                    case "www":
                        rlLayout.setTag(pitanje.odgovor);
                        image.setImageResource(R.drawable.url_client_info);
                        image.setVisibility(View.VISIBLE);
                        rlLayout.setClickable(true);
                        rlLayout.setOnClickListener(mButtonWeb);
                        break;
                    case "number":
                        rlLayout.setTag(pitanje.odgovor);
                        image.setImageResource(R.drawable.phone_client_info);
                        image.setVisibility(View.VISIBLE);
                        rlLayout.setClickable(true);
                        rlLayout.setOnClickListener(mButtonPhone);
                        break;
                }
            }

            info.mLayout.addView(rlLayout);
            // add divider
            if (i < info.mAnketa.pitanja.size() - 1) {
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                info.mLayout.addView(divider);
            }
        }
    }

    private static String checkWithRegex(String s) {
        String result = "";

        final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}");
        final Pattern webPattern = Pattern.compile("(?:(?:http|https)://)?([-a-zA-Z0-9.]{2,256}\\.[a-z]{2,4})\\b(?:/[-a-zA-Z0-9@:%_+.~#?&/=]*)?");
        final Pattern phonePattern = Pattern.compile(REGEX_PHONE_NUMBER);

        Matcher m = emailPattern.matcher(s);
        if (m.find()) {
            result = "mail";
        } else {
            m = webPattern.matcher(s);
            if (m.find()) {
                result = "www";
            } else {
                m = phonePattern.matcher(s);
                if (m.find()) {
                    result = "number";
                }
            }
        }

        return result;
    }

    /**
     * Form sections are built only when koristiCustomClientInfo == 1 in the defaults dictionary; a
     * missing dictionary disables them.
     */
    private boolean hasExtraInfo() {
        boolean result = false;
        CDefaults defaults = (CDefaults) DbHandler.getDbHandler().getAppDictionary("defaults");
        if (defaults != null && defaults.koristiCustomClientInfo == 1) {
            result = true;
        }
        return result;
    }

    @Override
    public void finish() {
        // Without any edit, no result is set here, and the caller gets whatever result was set
        // before, RESULT_CANCELED by default.
        if (placeEdited) {
            Intent intent = new Intent().putExtra("LokacijaId", this.locationId);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }
}
