/*
 * Lets a user email an order, price scan or form, or a dated summary report, to recipients chosen
 * in two token fields (To and Cc). Outside the summary case, onCreate restores or reads its
 * settings and seeds a suggestion list with addresses found by regex in the location's contact
 * email and its extra-info answers. It then refills To and Cc from the recipients saved for this
 * location and activity type, and shows the activity's sync status in a banner. The send action
 * may first fetch the activity's history from the server; sendMailsToServer then checks the
 * activity and the network, builds an Email, starts the send, saves the recipients and finishes
 * without waiting. doOnPostExecute reports the reply, and a local broadcast updates the banner
 * while the screen is resumed.
 */
package com.brabetix.android.ui.emailing;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabetix.android.R;
import com.brabetix.android.common.ServiceStarter;
import com.brabetix.android.entity.ExtraInfo;
import com.brabetix.android.helpers.AnketaHelper;
import com.brabetix.android.ui.client.ExtraInfoLoader;
import com.brabetix.android.ui.client.visit.PlaceVisitActivity;
import com.brabetix.android.util.FormHelper;
import com.brabetix.core.AppController;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.Email;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.SavedEmails;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.tokenautocomplete.CharacterTokenizer;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Acts as the cancel listener for its own progress dialog, so cancelling that dialog calls
 * onCancel below.
 */
public class EmailingActivity extends BaseActivity implements DialogInterface.OnCancelListener {

    /**
     * Id of the only item added in onCreateOptionsMenu; onOptionsItemSelected sends it to
     * downloadData.
     */
    private static final int MENU_SAVE = Menu.FIRST;

    private ProgressDialog dialog;
    private String lokacijaID;
    private CompositeDisposable disposable;
    /**
     * Suggestion pool behind the shared adapter and the whitelist the token listeners check
     * against. Only matchEmails fills it, and it does no de-duplication, so one address can appear
     * more than once.
     */
    private final ArrayList<ClientEmail> foundEmails = new ArrayList<>();
    /**
     * Label used in the subject and the status banner; getCurrentActivityTypeString returns it
     * unchanged.
     */
    private String activityTemplateName = "";
    private NotificationManager mNM;

    private final EmailModel emailModel = new EmailModel();

    /**
     * Origin codes for the EmailComesFromEmail extra. onCreate compares against the literals 2 and
     * 4, and 4 equals FROM_SUMMARY below rather than a constant in this group.
     */
    public static final int FROM_CREATING_ACTIVITY = 1;
    public static final int FROM_HISTORY = 2;

    /**
     * Activity type codes read from ActivityTypeEmail, used by setActivityTypeToMail and
     * getStatusOfActivity. FROM_PURCHASE_ORDER shares the value 1 with FROM_CREATING_ACTIVITY, so
     * the two groups must not be mixed in one switch.
     */
    public static final int FROM_PURCHASE_ORDER = 1;
    public static final int FROM_PRICE_SCAN = 2;
    public static final int FROM_FORM = 3;
    public static final int FROM_SUMMARY = 4;

    /**
     * When true, every way out of the screen (back, up, send, missing location) first starts
     * PlaceVisitActivity.
     */
    private boolean exitToVisitActivity = false;
    private EditText etEmailText, etEmailSubject;

    private int activityType;
    private String activityRowID;
    /**
     * Date passed to serverReadHistory. It defaults to 0 when the extra is absent, and 0 makes
     * makeRequest skip the server and report no connection.
     */
    private int anketaDate;

    /**
     * Hides the status banner for activities opened from history.
     */
    private boolean comesFromHistory = false;

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private RelativeLayout rlSubmitingActivity;
    private TextView tvSubmitingActivity;

    /**
     * Switches the screen to the summary report path: no location lookup, no suggestions and a
     * date-range subject.
     */
    private boolean comesFromSummary = false;
    private String fromDate;
    private String toDate;
    /**
     * Lets a form count as ready to email in getStatusOfActivity before its submission has synced.
     */
    private boolean submitSendEmailFlow = false;
    /**
     * Passed with the mail to sendSummaryReportEmail; read with a null default.
     */
    private String companyId;
    /**
     * Compared against "99" in setActivityTypeToMail to choose the rep id sent with a summary.
     */
    private String repId;

    private ContactsCompletionView emailCompleteTextView;
    private ContactsCompletionView emailCcCompleteTextView;
    private RelativeLayout rlMatrixDisclaimer;


    /**
     * Built in both branches of onCreate over foundEmails, then set on both fields, so To and Cc
     * always offer the same suggestions.
     */
    private FilteredArrayAdapter<ClientEmail> clientEmailsAdapter;

    /**
     * Order matters here: state is read first, views are bound, the branch-specific setup runs,
     * and the shared adapter and listeners are attached last. The missing-location exit returns
     * before that last step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposable = new CompositeDisposable();

        // Restored state takes priority over the intent. Here the origin flags are booleans, while
        // the intent carries them as one int code.
        if (savedInstanceState != null) {
            lokacijaID = savedInstanceState.getString("LokacijaId");
            activityRowID = savedInstanceState.getString("EmailActivityId");
            activityType = savedInstanceState.getInt("ActivityTypeEmail");
            comesFromHistory = savedInstanceState.getBoolean("EmailComesFromEmail");
            activityTemplateName = savedInstanceState.getString("EmailActivityTemplateName");
            comesFromSummary = savedInstanceState.getBoolean("EmailComesFromSummary");
            fromDate = savedInstanceState.getString("EmailActivityFromDate");
            toDate = savedInstanceState.getString("EmailActivityToDate");
            companyId = savedInstanceState.getString("ReportForTeam", null);
            repId = savedInstanceState.getString("ReportForRep");
            anketaDate = savedInstanceState.getInt("DateForActivity", 0);
            exitToVisitActivity = savedInstanceState.getBoolean("exit_to_visit_activity_extra");
            submitSendEmailFlow = savedInstanceState.getBoolean("submitSendEmailFlow");

        } else {

            Bundle extras = getIntent().getExtras();

            // With no extras every field keeps its default: null ids, activityType 0, anketaDate 0
            // and both origin flags false.
            if (extras != null) {
                lokacijaID = extras.getString("LokacijaId");
                activityRowID = extras.getString("EmailActivityId");
                activityType = extras.getInt("ActivityTypeEmail");
                // Example: an EmailComesFromEmail of 2 gives comesFromHistory true and
                // comesFromSummary false, 4 gives the reverse, and any other value leaves both
                // false.
                comesFromHistory = 2 == extras.getInt("EmailComesFromEmail");
                activityTemplateName = extras.getString("EmailActivityTemplateName");
                comesFromSummary = 4 == extras.getInt("EmailComesFromEmail");
                fromDate = extras.getString("EmailActivityFromDate");
                toDate = extras.getString("EmailActivityToDate");
                companyId = extras.getString("ReportForTeam", null);
                repId = extras.getString("ReportForRep");
                anketaDate = extras.getInt("DateForActivity", 0);
                exitToVisitActivity = extras.getBoolean("exit_to_visit_activity_extra");
                submitSendEmailFlow = extras.getBoolean("submitSendEmailFlow");
            }
        }

        setContentView(R.layout.emailing_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(com.brabetix.core.R.string.emailing_activity_title);
        }

        etEmailSubject = findViewById(R.id.etEmailSubject);
        etEmailText = findViewById(R.id.etEmailText);
        tvSubmitingActivity = findViewById(R.id.tvSubmiting);
        rlMatrixDisclaimer = findViewById(R.id.rlMatrixDisclaimer);
        rlSubmitingActivity = findViewById(R.id.rlSubmitingActivity);

        emailCompleteTextView = findViewById(R.id.ccv_email_complete);
        emailCcCompleteTextView = findViewById(R.id.ccv_cc_email_complete);

        // A threshold of 1 makes suggestions appear after a single typed character.
        emailCompleteTextView.setThreshold(1);
        emailCcCompleteTextView.setThreshold(1);

        // Both commas and spaces end a token, and tokens are joined with commas. That is why
        // sendMailsToServer and the focus listener insert a space to commit pending text.
        emailCompleteTextView.setTokenizer(new CharacterTokenizer(Arrays.asList(',', ' '), ","));
        emailCcCompleteTextView.setTokenizer(new CharacterTokenizer(Arrays.asList(',', ' '), ","));

        // Tapping a committed token removes it.
        emailCompleteTextView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
        emailCcCompleteTextView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);

        // Each field has its own listener so a rejected token is removed from the field it was
        // added to.
        emailCompleteTextView.setTokenListener(toTokenListener);
        emailCcCompleteTextView.setTokenListener(ccTokenListener);

        emailCompleteTextView.requestFocus();

        emailCompleteTextView.setSingleLine(false);
        emailCcCompleteTextView.setSingleLine(false);

        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (!comesFromSummary) {
            clientEmailsAdapter = new FilteredArrayAdapter<ClientEmail>(this, R.layout.emailing_dropdown_item_style, R.id.emailing_token_item_text, foundEmails) {
                @Override
                protected boolean keepObject(ClientEmail obj, String mask) {
                    mask = mask.toLowerCase(LocaleHelper.INSTANCE.getLocale());
                    return obj.getEmail().toLowerCase(LocaleHelper.INSTANCE.getLocale()).startsWith(mask);
                }
            };


            // Moves focus away from the To field, which requested it above, to the root layout.
            findViewById(R.id.rl_emailing_activity).requestFocus();

            // A click opens the whole suggestion list without any typing.
            emailCompleteTextView.setOnClickListener(view -> {
                emailCompleteTextView.showDropDown();
            });

            emailCcCompleteTextView.setOnClickListener(view -> {
                emailCcCompleteTextView.showDropDown();
            });

            SpDbHelper dbHandler = DbHandler.getDbHandler();
            Lokacija lokacija = Lokacija.get(dbHandler, lokacijaID);

            // Without a location there is nothing to address or name in the subject, so the
            // failure is logged to analytics and the screen closes, reopening the visit screen
            // first if asked.
            if (lokacija == null) {

                if (lokacijaID != null) {
                    BrabetixAnalytics.Companion.log(new Exception("Location null for id: " + lokacijaID));
                } else {
                    BrabetixAnalytics.Companion.log(new Exception("Location null just like id."));
                }

                if (exitToVisitActivity) {
                    exitToVisitActivity();
                }

                finish();
                // Returning here skips the adapter, focus and touch setup at the end of onCreate.
                return;
            }
            // Loaded before the extra-info check but used only when hasExtraInfo is true.
            ArrayList<AnketaTransakcijaListView> anketaTemplateArrayList2 = dbHandler.getAnketaTemplateArrayListWithAnswers(lokacija.id, AnketaTipEnum.extraInfo);

            if (!StringHelper.isNullOrEmpty(lokacija.kontakt.email)) {
                String email = lokacija.kontakt.email;
                // The contact email becomes a suggestion only if it matches the pattern in
                // matchEmails; a malformed value adds nothing.
                matchEmails(email + " ");
            }

            // Each extra-info template answered for this location is wrapped and loaded off the
            // main thread, and addEmails then scans its answers for addresses.
            if (hasExtraInfo()) {

                List<ExtraInfo> data = new ArrayList<>();

                for (AnketaTransakcijaListView item : anketaTemplateArrayList2) {
                    ExtraInfo extraInfo = saveData(item);

                    data.add(extraInfo);
                }

                fetchData(data);
            }

            // Prefills To and Cc with the comma-separated lists that the last send saved for this
            // location and activity type.
            SavedEmails savedEmails = SavedEmails.get(DbHandler.getDbHandler(), lokacijaID,
                    String.valueOf(activityType));

            if (savedEmails != null) {
                if (savedEmails.recipients != null) {
                    // StringTokenizer skips empty pieces, so a trailing or doubled comma adds no
                    // blank token.
                    StringTokenizer tokens = new StringTokenizer(savedEmails.recipients, ",");
                    while (tokens.hasMoreTokens()) {
                        // Each added token passes through toTokenListener, so the custom-email
                        // rule applies to saved addresses as well.
                        emailCompleteTextView.addObjectAsync(new ClientEmail(tokens.nextToken()));
                    }
                }
                if (savedEmails.recipientsCc != null) {
                    StringTokenizer tokens = new StringTokenizer(savedEmails.recipientsCc, ",");
                    while (tokens.hasMoreTokens()) {
                        emailCcCompleteTextView.addObjectAsync(new ClientEmail(tokens.nextToken()));
                    }
                }
            }

            // The banner also works as a retry button. It is disabled while submitting and enabled
            // again by setSubmitingTextFail.
            rlSubmitingActivity.setOnClickListener(trySendAgainListener);

            // Activities from history show no status banner; it stays invisible.
            if (!comesFromHistory) {
                rlSubmitingActivity.setBackgroundResource(R.drawable.email_activity_status_submit_shape);
                tvSubmitingActivity.setText(getString(com.brabetix.core.R.string.email_activity_submitting) + " " + getCurrentActivityTypeString() + "...");
                rlSubmitingActivity.setEnabled(false);
            } else {
                rlSubmitingActivity.setVisibility(View.INVISIBLE);
            }

            // Example: template name "Order" and location "Main St" give "Order <at> Main St",
            // where the middle word comes from the email_subject_at string.
            String subjectText = getCurrentActivityTypeString() + " " + getString(com.brabetix.core.R.string.email_subject_at) + " " + lokacija.naziv;
            etEmailSubject.setText(subjectText);

            // When offline at start, the banner goes straight to the failed state so the user can
            // tap to retry.
            if (!NetworkHelper.getInstance().checkNetworkConnection()) {
                setSubmitingTextFail();
            }

            // Shows the disclaimer only when the form under activityRowID has matrix questions.
            if (FormHelper.Companion.formHasMatrixQuestions(activityRowID)) {
                rlMatrixDisclaimer.setVisibility(View.VISIBLE);
            } else {
                rlMatrixDisclaimer.setVisibility(View.GONE);
            }


        } else {
            //From Summary
            rlSubmitingActivity.setVisibility(View.INVISIBLE);
            // Same prefix filter as the other branch. On this path nothing calls matchEmails, so
            // foundEmails stays empty and the dropdown offers no suggestions.
            clientEmailsAdapter = new FilteredArrayAdapter<ClientEmail>(this, R.layout.emailing_dropdown_item_style, R.id.emailing_token_item_text, foundEmails) {
                @Override
                protected boolean keepObject(ClientEmail obj, String mask) {
                    mask = mask.toLowerCase(LocaleHelper.INSTANCE.getLocale());
                    return obj.getEmail().toLowerCase(LocaleHelper.INSTANCE.getLocale()).startsWith(mask);
                }
            };
            // The subject is the document header string followed by fromDate and toDate exactly as
            // passed in, joined by " - ".
            String subject = getString(com.brabetix.core.R.string.tab_document_header) + " " + fromDate + " - " + toDate;
            etEmailSubject.setText(subject);
        }
        // One adapter serves both fields, so an address found for To is also offered in Cc.
        emailCompleteTextView.setAdapter(clientEmailsAdapter);
        emailCcCompleteTextView.setAdapter(clientEmailsAdapter);

        // Losing focus inserts a space, turning any typed but uncommitted text into a token.
        emailCompleteTextView.setOnFocusChangeListener(emailCompleteFocusListener);
        emailCcCompleteTextView.setOnFocusChangeListener(emailCompleteFocusListener);

        // Touching the background hides the keyboard through touchOutsideOfInputting.
        RelativeLayout rl = findViewById(R.id.rl_emailing_activity);
        if (rl != null) {
            rl.setOnTouchListener(touchOutsideOfInputting);
        }

    }

    /**
     * Keys mirror those read in onCreate's restore branch; a new field must be added in both
     * places to survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("LokacijaId", lokacijaID);
        outState.putString("EmailActivityId", activityRowID);
        outState.putInt("ActivityTypeEmail", activityType);
        outState.putBoolean("EmailComesFromEmail", comesFromHistory);
        outState.putString("EmailActivityTemplateName", activityTemplateName);
        outState.putBoolean("EmailComesFromSummary", comesFromSummary);
        outState.putBoolean("exit_to_visit_activity_extra", exitToVisitActivity);
        outState.putString("EmailActivityFromDate", fromDate);
        outState.putString("EmailActivityToDate", toDate);
        outState.putString("ReportForTeam", companyId);
        outState.putString("ReportForRep", repId);
        outState.putInt("DateForActivity", anketaDate);
        outState.putBoolean("submitSendEmailFlow", submitSendEmailFlow);
        super.onSaveInstanceState(outState);
    }

    /**
     * Exact, case-sensitive comparison against the found addresses. The token listeners use it to
     * reject addresses not found for this client.
     */
    private boolean hasEmailAtCurrentClient(String email) {

        boolean hasEmail = false;

        for (ClientEmail clientEmail : foundEmails) {
            if (email.equals(clientEmail.getEmail())) {
                hasEmail = true;
                break;
            }
        }

        return hasEmail;
    }

    /**
     * The receiver exists only while the screen is resumed, so status updates sent while it is
     * paused are not shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpBrodcastReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Disposing stops the extra-info and history requests. The busy notification is cancelled in
     * case the screen closes before a reply arrives.
     */
    @Override
    public void onDestroy() {
        disposable.dispose();
        mNM.cancel(NotificationHelper.NOTIFICATION);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.add(0, MENU_SAVE, 0, getString(com.brabetix.core.R.string.email_send_action));
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The visit screen is started after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (exitToVisitActivity) {
            exitToVisitActivity();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (exitToVisitActivity) {
                    exitToVisitActivity();
                }
                finish();
                return true;

            // Sending goes through downloadData, which may fetch the activity from the server
            // first.
            case MENU_SAVE:
                downloadData();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order: tokens are committed, then the activity status, the network and a
     * non-empty To list are checked. Any failed check shows a toast and keeps the screen open. On
     * success the send starts, the recipients are saved and the screen closes without waiting for
     * the reply.
     */
    private void sendMailsToServer() {

        // A space at the cursor commits any half-typed address as a token, so getObjects below
        // includes it.
        emailCompleteTextView.getText().insert(emailCompleteTextView.getSelectionEnd(), " ");
        emailCcCompleteTextView.getText().insert(emailCcCompleteTextView.getSelectionEnd(), " ");

        // Summary reports have no activity to check; every other type must pass
        // getStatusOfActivity.
        if (!getStatusOfActivity(activityRowID) && !comesFromSummary) {
            Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_no_activity), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetworkHelper.getInstance().checkNetworkConnection()) {
            Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.visit_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        List<ClientEmail> choosenEmails = getMailsFromTo();
        List<ClientEmail> choosenCcEmails = getMailsFromCc();

        // Cc may be empty; To may not.
        if (choosenEmails.size() == 0) {
            Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_error_no_to_specified), Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuilder to = new StringBuilder();
        StringBuilder cc = new StringBuilder();

        for (ClientEmail eemail : choosenEmails) {
            to.append(eemail.getEmail()).append(",");
        }

        for (ClientEmail eemail : choosenCcEmails) {
            cc.append(eemail.getEmail()).append(",");
        }

        if (!to.toString().equals("")) {
            to = new StringBuilder(to.substring(0, to.length() - 1));
        }

        if (!cc.toString().equals("")) {
            cc = new StringBuilder(cc.substring(0, cc.length() - 1));
        }

        String subject = etEmailSubject.getText().toString();
        String body = etEmailText.getText().toString();

        Email mail = new Email();
        mail.init();
        mail.choosenEmails = to.toString();
        mail.choosenCcEmails = cc.toString();
        mail.subject = subject;
        mail.body = body;
        mail.activityRowID = activityRowID;
        // The mail takes the activity row id as its own id as well.
        mail.id = mail.activityRowID;
        setActivityTypeToMail(mail);

        // Clears any error notification left by an earlier failed send before the busy
        // notification is posted.
        mNM.cancel(NotificationHelper.NOTIFICATION_ERROR);

        showNotification();

        Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_sending), Toast.LENGTH_SHORT).show();

        if (comesFromSummary) {
            // Not tracked by disposable: the screen finishes right away and the send must outlive it.
            emailModel.sendSummaryReportEmail(mail, companyId)
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(this::doOnPostExecute);
        } else {
            // doOnPostExecute runs on the UI thread when the reply arrives, by which time finish
            // below has already been called.
            emailModel.sendEmail(mail)
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(this::doOnPostExecute);
        }

        // Recipients are saved as soon as the send starts, whatever its outcome, and onCreate
        // reads them back next time for the same location and type.
        SavedEmails savedEmails = new SavedEmails(lokacijaID, String.valueOf(activityType),
                to.toString(), cc.toString());
        savedEmails.save(DbHandler.getDbHandler());

        if (exitToVisitActivity) {
            exitToVisitActivity();
        }

        finish();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing PlaceVisitActivity from the back stack,
     * clearing activities above it, and hands it the location and a refresh flag.
     */
    private void exitToVisitActivity() {
        Intent intentt = new Intent(this, PlaceVisitActivity.class);
        intentt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentt.putExtra("LokacijaId", lokacijaID);
        intentt.putExtra("refresh_items", true);
        startActivity(intentt);
    }


    /**
     * Maps the numeric type to the mail's enum. Any other value, including 0 from missing extras,
     * leaves mail.activityType untouched.
     */
    private void setActivityTypeToMail(Email mail) {
        switch (activityType) {
            case FROM_PURCHASE_ORDER:
                mail.activityType = Email.ActivityType.order;
                break;

            case FROM_PRICE_SCAN:
                mail.activityType = Email.ActivityType.priceScan;
                break;

            case FROM_FORM:
                mail.activityType = Email.ActivityType.form;
                break;

            case FROM_SUMMARY:
                mail.activityType = Email.ActivityType.summaryReport;
                mail.fromDate = fromDate;
                mail.toDate = toDate;
                // "99" stands for all reps
                if (this.repId != null && !this.repId.equals("99")) {
                    // A specific rep id is sent as it is.
                    mail.repId = this.repId;
                } else if (this.repId != null) {
                    // For the value named above, the signed-in rep's own id is looked up from the
                    // config and sent. When repId is null, mail.repId is not set at all.
                    mail.repId = String.valueOf(DbHandler.getDbHandler().getRepresentativeById(ConfigHelper.getInstance().getPutnikId()).id);
                }
                break;

            default:
                break;
        }
    }

    /**
     * When custom emails are disabled, any To token whose address is not in foundEmails is removed
     * again and a toast is shown. With custom emails enabled, every token is kept.
     */
    private final TokenCompleteTextView.TokenListener<ClientEmail> toTokenListener = new TokenCompleteTextView.TokenListener<ClientEmail>() {
        @Override
        public void onTokenAdded(ClientEmail token) {
            Timber.w("Token added!");
            if (!hasInputingCustomEmails()) {
                if (!hasEmailAtCurrentClient(token.getEmail())) {
                    emailCompleteTextView.removeObjectAsync(token);
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_custom_mails_disabled),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onTokenRemoved(ClientEmail token) {
            Timber.w("Token removed!");
        }

        @Override
        public void onTokenIgnored(ClientEmail token) {
            Timber.w("Token ignored!");
        }
    };

    /**
     * Applies the same rule as toTokenListener to the Cc field.
     */
    private final TokenCompleteTextView.TokenListener<ClientEmail> ccTokenListener = new TokenCompleteTextView.TokenListener<ClientEmail>() {
        @Override
        public void onTokenAdded(ClientEmail token) {
            Timber.w("Token added!");
            if (!hasInputingCustomEmails()) {
                if (!hasEmailAtCurrentClient(token.getEmail())) {
                    emailCcCompleteTextView.removeObjectAsync(token);
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_custom_mails_disabled),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onTokenRemoved(ClientEmail token) {
            Timber.w("Token removed!");
        }

        @Override
        public void onTokenIgnored(ClientEmail token) {
            Timber.w("Token ignored!");
        }
    };

    /**
     * Returns the field's committed tokens; half-typed text counts only once it has been
     * committed.
     */
    private List<ClientEmail> getMailsFromTo() {
        return emailCompleteTextView.getObjects();
    }

    private List<ClientEmail> getMailsFromCc() {
        return emailCcCompleteTextView.getObjects();
    }

    /**
     * Reads the defaults dictionary; koristiCustomClientInfo equal to 1 turns on scanning the
     * location's extra-info answers for addresses.
     */
    private boolean hasExtraInfo() {

        CDefaults cDefaults = (CDefaults) DbHandler.getDbHandler().getAppDictionary("defaults");
        return cDefaults.koristiCustomClientInfo == 1;
    }


    private final View.OnFocusChangeListener emailCompleteFocusListener = (view, b) -> {
        ContactsCompletionView et = (ContactsCompletionView) view;
        if (!b) {
            // Inserting at the selection end lets the comma/space tokenizer turn the text before
            // it into a token.
            et.getText().insert(et.getSelectionEnd(), " ");
        }
    };

    private boolean hasInputingCustomEmails() {
        return ConfigHelper.getInstance().isCustomEmailsEnabled();
    }

    /**
     * Posts a busy notification on the sync channel under NOTIFICATION; doOnPostExecute and
     * onDestroy cancel the same id.
     */
    private void showNotification() {

        CharSequence text = getText(com.brabetix.core.R.string.main_busy_server_message);

        Context appContext = getApplicationContext();
        CharSequence contentTitle = getString(com.brabetix.core.R.string.main_busy_server);
        CharSequence contentText = getText(com.brabetix.core.R.string.main_busy_server_message);

        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or later unless
        // mutability is asked for.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(),
                PendingIntent.FLAG_IMMUTABLE);

        Notification notification = NotificationHelper.build(new NotificationCompat.Builder(appContext, NotificationHelper.getChannel(NotificationHelper.Channel.Sync))
                .setSmallIcon(NotificationHelper.getSyncIconResource())
                .setTicker(text)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent));

        mNM.notify(NotificationHelper.NOTIFICATION, notification);
    }

    /**
     * Decides whether the activity can be emailed. Orders and price scans need status 2; forms
     * need a synced submission or the submit-and-send flag. Any other type returns false, which
     * blocks sendMailsToServer except for summaries.
     */
    private boolean getStatusOfActivity(String anketaTransakcijaId) {

        SpDbHelper dbHandler = DbHandler.getDbHandler();

        switch (activityType) {
            case FROM_PURCHASE_ORDER:

                // Relies on the document row being in the local database; downloadData fetches
                // history first when the feed item is missing.
                return dbHandler.getDokument(anketaTransakcijaId).status == 2;
            case FROM_PRICE_SCAN:

                boolean retval = false;
                if (DbHandler.getDbHandler().getPriceScan(anketaTransakcijaId).status == 2) {
                    retval = true;
                }
                return retval;
            case FROM_FORM:

                return FormHelper.Companion.isFormSubmissonSynced(anketaTransakcijaId) || submitSendEmailFlow;

            default:
                return false;
        }
    }

    /**
     * Creates a fresh receiver on each resume, and onPause unregisters the current one, so only
     * one is registered at a time.
     */
    private void setUpBrodcastReceivers() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brabetix.android.UPDATE");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Result 0 marks the activity submitted and disables retry, and 1 switches to the
                // failed state. Other values or missing extras change nothing.
                if (intent.getAction().equals("com.brabetix.android.UPDATE")) {
                    tvSubmitingActivity = findViewById(R.id.tvSubmiting);
                    // Get extra data included in the Intent
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        if (extras.getInt("Result") == 0) {
                            tvSubmitingActivity.setText(getCurrentActivityTypeString() + " " + getString(com.brabetix.core.R.string.email_activity_submitted));
                            rlSubmitingActivity.setBackgroundResource(R.drawable.email_activity_status_submit_shape);
                            rlSubmitingActivity.setEnabled(false);
                        } else if (extras.getInt("Result") == 1) {
                            setSubmitingTextFail();
                        }
                    }
                }
            }
        };
        mLocalBroadcastManager.registerReceiver((mReceiver),
                intentFilter
        );
    }

    private String getCurrentActivityTypeString() {
        return activityTemplateName;
    }

    /**
     * Wraps one answered template, passing null as the first argument, and tags it with this
     * location for ExtraInfoLoader.
     */
    private ExtraInfo saveData(AnketaTransakcijaListView anket) {

        ExtraInfo extraInfo = new ExtraInfo(null, anket);
        extraInfo.mLokacijaId = lokacijaID;

        return extraInfo;
    }

    private void fetchData(List<ExtraInfo> data) {

        ExtraInfoLoader extraInfoLoader = new ExtraInfoLoader();

        // flatMapSingle loads the templates concurrently on the io scheduler, so addEmails may
        // receive them in any order. Each result is delivered on the UI thread, where foundEmails
        // is changed.
        disposable.add(Observable.fromIterable(data)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .flatMapSingle(extraInfoLoader::loadExtraData)
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(this::addEmails));
    }

    private void addEmails(ExtraInfo extraInfo) {

        StringBuilder data = new StringBuilder();
        // The question list comes from AnketaHelper; a null or empty list adds no addresses.
        List<AnketaQuestion> pitanja = AnketaHelper.copyAnketaAnswersById(extraInfo.mAnketa.pitanja2, extraInfo.mAnketa.pitanja);

        if (pitanja != null && pitanja.size() > 0) {

            for (int j = 0; j < pitanja.size(); j++) {

                AnketaQuestion pitanje = pitanja.get(j);

                // Only text, textarea and select answers are scanned. A space is appended after
                // each one so that neighbouring answers cannot run together into one match.
                if (pitanje.type == AnketaQuestionEnum.text || pitanje.type == AnketaQuestionEnum.textarea || pitanje.type == AnketaQuestionEnum.select) {
                    data.append(pitanje.odgovor).append(" ");
                }
            }

            matchEmails(data.toString());

            // Setting the adapter again and notifying it lets both dropdowns show addresses added
            // after the adapter was built.
            emailCompleteTextView.setAdapter(clientEmailsAdapter);
            emailCcCompleteTextView.setAdapter(clientEmailsAdapter);
            clientEmailsAdapter.notifyDataSetChanged();
        }
    }

    private void matchEmails(String originalData) {

        String regex = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(originalData);
        while (matcher.find()) {
            foundEmails.add(new ClientEmail(matcher.group(0)));
        }
    }

    private final View.OnTouchListener touchOutsideOfInputting = (view, motionEvent) -> {

        // performClick keeps the view's click and accessibility handling intact; returning false
        // lets the touch continue to other handlers.
        view.performClick();

        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

        return false;
    };

    /**
     * Red banner, enabled, so tapping it runs trySendAgainListener.
     */
    private void setSubmitingTextFail() {
        rlSubmitingActivity.setBackgroundResource(R.drawable.email_activity_status_submit_red_shape);
        tvSubmitingActivity.setText(getCurrentActivityTypeString() + " " + getString(com.brabetix.core.R.string.email_activity_not_submitted));
        rlSubmitingActivity.setEnabled(true);
    }


    private final View.OnClickListener trySendAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the server sync again and shows the submitting text. The banner's colour and
            // enabled state stay as they are until an UPDATE broadcast arrives.
            ServiceStarter.callServerWriteRead();
            tvSubmitingActivity.setText(getString(com.brabetix.core.R.string.email_activity_submitting) + " " + getCurrentActivityTypeString() + "...");

        }
    };

    /**
     * When there is no local feed item for the activity, history is fetched from the server before
     * sending; summaries skip this step.
     */
    private void downloadData() {

        if (DbHandler.getDbHandler().getFeedItemActivity(activityRowID) == null && !comesFromSummary) {
            makeRequest();
        } else {
            sendMailsToServer();
        }
    }

    private void makeRequest() {
        showDialog();

        // The check runs inside the Single, so the network test and serverReadHistory both run on
        // the io scheduler. No network, an anketaDate of 0 or an empty location id all produce
        // NO_INTERNET_CONNECTION.
        Single<ResponseType> single = Single.create(emitter -> {
            ResponseType result = NetworkHelper.getInstance().checkNetworkConnection() && anketaDate > 0 && !StringHelper.isNullOrEmpty(lokacijaID) ?
                    AppController.serverReadHistory(anketaDate, 2, lokacijaID,
                            ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), 0) : ResponseType.NO_INTERNET_CONNECTION;
            emitter.onSuccess(result);
        });

        disposable.add(single.subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(responseType -> {
                    // NO_INTERNET_CONNECTION only shows a toast and keeps the screen open; any
                    // other result goes on to sendMailsToServer.
                    if (responseType == ResponseType.NO_INTERNET_CONNECTION) {
                        showToastMessage();
                    } else {
                        onDataLoaded();
                    }
                }));
    }

    private void onDataLoaded() {
        sendMailsToServer();
    }

    /**
     * Runs on the UI thread once the send replies; it clears the busy notification and any
     * progress dialog before reporting.
     */
    private void doOnPostExecute(ResponseType responseType) {

        mNM.cancel(NotificationHelper.NOTIFICATION);
        dismissDialog();

        // Summary replies only tell OK apart from everything else, and they post no error
        // notification.
        if (comesFromSummary) {
            if (responseType == ResponseType.OK) {
                Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_unknown), Toast.LENGTH_SHORT).show();
            }
        } else {
            switch (responseType) {
                case OK:
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_success), Toast.LENGTH_SHORT).show();
                    break;
                case UNKNOWN:
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_unknown), Toast.LENGTH_SHORT).show();
                    NotificationHelper.errorInSyncNotification(this, mNM, ResponseType.UNKNOWN);
                    break;
                case NO_REP_EMAIL:
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_no_mail), Toast.LENGTH_SHORT).show();
                    NotificationHelper.errorInSyncNotification(this, mNM, ResponseType.NO_REP_EMAIL);
                    break;
                case EMAIL_TEMPLATE_ERROR:
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_no_template), Toast.LENGTH_SHORT).show();
                    NotificationHelper.errorInSyncNotification(this, mNM, ResponseType.EMAIL_TEMPLATE_ERROR);
                    break;
                case ACTIVITY_NOT_ON_SERVER:
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_no_activity), Toast.LENGTH_SHORT).show();
                    NotificationHelper.errorInSyncNotification(this, mNM, ResponseType.ACTIVITY_NOT_ON_SERVER);
                    break;
                // With no break after the no-connection toast, execution falls into default, which
                // also shows the unknown toast and posts the NO_INTERNET_CONNECTION error
                // notification.
                case NO_INTERNET_CONNECTION:
                    showToastMessage();
                default:
                    Toast.makeText(getApplicationContext(), getString(com.brabetix.core.R.string.email_server_response_unknown), Toast.LENGTH_SHORT).show();
                    NotificationHelper.errorInSyncNotification(this, mNM, ResponseType.NO_INTERNET_CONNECTION);
                    break;
            }
        }
    }

    /**
     * Each call creates a new dialog and keeps it in the field; it is cancelable and reports
     * cancellation to this activity.
     */
    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setMessage(LokaliseHelper.getInstance().getStringFromLokalise(com.brabetix.core.R.string.feed_downloading_data));
        dialog.setOnCancelListener(this);
        dialog.show();
    }

    private void showToastMessage() {
        Toast.makeText(this, LokaliseHelper.getInstance().getStringFromLokalise(com.brabetix.core.R.string.visit_no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only hides the dialog; the history request keeps running and still sends the mail when it
     * returns.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

}
