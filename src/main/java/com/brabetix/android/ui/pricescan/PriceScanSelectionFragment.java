/*
 * Shows the products of a price scan template for one location as a list, filtered by search text
 * and tags, and records the user's per-product entries into one PriceScan identified by
 * priceScanId. The adapter reports each edit through itemChanged, which merges it into the
 * in-memory PriceScan and sets changed. The scan is written to the database when the search or
 * tags change, on pause, or through savePriceScan. Because loadData re-reads priceScan from the
 * database, pending edits are saved before every reload. After each change, updateSum refreshes
 * the checked count and checkRequiredFields flags rows whose required questions are unanswered; a
 * confirmed Clear menu entry deletes the scan.
 */
package com.brabetix.android.ui.pricescan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.brabetix.android.R;
import com.brabetix.android.helpers.PriceScanFunctions;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.PriceScanStavka;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PriceScanSelectionFragment extends ListFragment implements PriceScanSelectionAdapter.OnItemAddedListener, IDialogFragmentListener {

	private static final String TAG_CLEAR = "clearPricescan";
	 /**
	  * Menu.FIRST is 1, so this item id is 2; onOptionsItemSelected matches the selected item
	  * against it.
	  */
	 private static final int MENU_CLEAR = Menu.FIRST + 1;
	private ArrayList<PriceScanStavkeListView> data;
	private PriceScanSelectionAdapter adapter;
	private String templateId;
	private String lokacijaId;
	private String priceScanId;
	private String searchText = null;
	/**
	 * Index of the first visible row, restored from saved state and used to scroll back after
	 * reloads.
	 */
	private int itemSelected = 0;
	private PriceScan priceScan = null;
	/**
	 * Set by itemChanged and reset after each database write from a search or tag change; onPause
	 * writes or deletes the scan only when it is true.
	 */
	public boolean changed = false;
	private String priceScanName;
	private String prefillMsg;
	/**
	 * Filters passed to the database query; when voids are requested it holds an isVoid tag
	 * followed by a tag with the void location code.
	 */
	private ArrayList<TagFilter> tagList = new ArrayList<TagFilter>();
	private Boolean builtInFieldsHidden = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read only on a fresh start. After recreation the saved state is used
		// instead, and tagList is rebuilt from the arguments.
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				lokacijaId = bundle.getString("LokacijaId");
				templateId = bundle.getString("TemplateId");
				priceScanId = bundle.getString("PriceScanId");
				searchText = bundle.getString("SearchText");
				priceScanName = bundle.getString("PriceScanName");
				prefillMsg = bundle.getString("prefillMsg", "");

				boolean hasVoids = bundle.getBoolean("hasVoids");
				if (hasVoids) {
					tagList.add(new TagFilter("isVoid"));
					String locationCode = bundle.getString("voidLocationCode");
					tagList.add(new TagFilter(locationCode));
				}

				// A new id is generated when none was passed, so edits on a fresh start go to a
				// new scan.
				if (StringHelper.isNullOrEmpty(priceScanId)) {
					priceScanId = GuidUtil.newId();
				}
			}
		} else {
			templateId = savedInstanceState.getString("TemplateId");
			lokacijaId = savedInstanceState.getString("LokacijaId");
			priceScanId = savedInstanceState.getString("PriceScanId");
			itemSelected = savedInstanceState.getInt("itemSelected");
			searchText = savedInstanceState.getString("SearchText");
			priceScanName = savedInstanceState.getString("PriceScanName");
			prefillMsg = savedInstanceState.getString("prefillMsg", "");

			Bundle args = getArguments();
			if (args != null && args.getBoolean("hasVoids")) {
				tagList.add(new TagFilter("isVoid"));
				tagList.add(new TagFilter(args.getString("voidLocationCode")));
			}
		}

		// Read on every creation; onActivityCreated uses it to pick between the title-only adapter
		// and layout and the full one.
		builtInFieldsHidden = LaunchDarklyHelper.INSTANCE.isRetailAuditBuiltInFieldsHidden();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.price_scan_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// Without a template id there is nothing to list, so the host activity is finished and no
		// adapter is created.
		if (templateId != null) {
			data = new ArrayList<PriceScanStavkeListView>();

			if (builtInFieldsHidden) {
				adapter = new WithoutBuiltInFieldsPriceScanSelectionAdapter(getActivity(), R.layout.price_scan_content_hide_built_in_fields, data, this, 1);
			} else {
				adapter = new PriceScanSelectionAdapter(getActivity(), R.layout.price_scan_content1, data, this, 1);
			}
		} else {
			getActivity().finish();
		}
		setListAdapter(adapter);

		// Scrolls back to the position saved in onSaveInstanceState; this is zero on a fresh
		// start.
		getListView().setSelectionFromTop(itemSelected, 0);

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			// True from the first touch scroll or fling until the list goes idle, so hiding the
			// keyboard and closing open rows happen once per gesture instead of on every state
			// change.
			private boolean isScrolling = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!isScrolling) {
					if (getView() != null) {
						((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getView().getWindowToken(), 0);
					}
					getListView().requestFocus();
				}
				// The adapter's open rows are closed with true passed for a touch scroll and false
				// for a fling.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !isScrolling) {
					isScrolling = true;
					hideAddingMenu(true);
				}
				if (scrollState == SCROLL_STATE_FLING && !isScrolling) {
					isScrolling = true;
					hideAddingMenu(false);
				} else if (scrollState == SCROLL_STATE_IDLE) {
					isScrolling = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// The prefill note is rendered as HTML, and its layout is shown only when a message was
		// passed.
		if (!StringHelper.isNullOrEmpty(prefillMsg)) {
			ViewHelper.setSpanned(getView(), R.id.textNote, Html.fromHtml(prefillMsg));
			ViewHelper.setVisibility(getView(), R.id.layoutPriceScanPrefill, View.VISIBLE);
		} else {
			ViewHelper.setVisibility(getView(), R.id.layoutPriceScanPrefill, View.GONE);
		}

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("PriceScanId", priceScanId);
		outState.putString("LokacijaId", lokacijaId);
		outState.putString("TemplateId", templateId);
		outState.putString("SearchText", searchText);
		outState.putString("PriceScanName", priceScanName);
		outState.putString("prefillMsg", prefillMsg);
		// If the list view cannot be obtained, the exception is caught so the remaining state is
		// still saved.
		try {
			outState.putInt("itemSelected", getListView().getFirstVisiblePosition());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The list is cleared and refilled from the database on each resume. The count and the
		// missing-answer flags are then recomputed without showing a snackbar.
		if (data != null) {
			data.clear();
		}

		loadData(itemSelected);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		updateSum();
		checkRequiredFields(false);
	}

	@Override
	public void onPause() {
		super.onPause();

		// A changed scan left with no items is deleted rather than stored empty; a changed scan
		// that still has items is saved.
		if (priceScan != null && (priceScan.stavke == null || priceScan.stavke.size() <= 0) && changed) {
			clearPricescan();
		} else if (priceScan != null && changed) {
			savePriceScan(false);
		}
	}

	public interface OnPriceScanSelectedListener {
		void onPriceScanSelected(ArrayList<PriceScanStavkeListView> data, int position);
	}

	private OnPriceScanSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		FragmentActivity fragmentActivity = getActivity();
		try {
			// The host activity must implement OnPriceScanSelectedListener; a failed cast is
			// rethrown with a message naming the activity.
			mListener = (OnPriceScanSelectedListener) fragmentActivity;
		} catch (ClassCastException e) {
			throw new ClassCastException(fragmentActivity.toString() + " must implement OnPriceScanSelectedListener");
		}
	}

	/*
	 * MENU
	 */

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, MENU_CLEAR, 1, getString(com.brabetix.core.R.string.clear)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();

		if (menuId == MENU_CLEAR) {
			// The dialog reports back through onDialogPositiveClick, which recognises it by the
			// TAG_CLEAR tag.
			DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this).setTitleText(priceScanName).setMessageText(getString(com.brabetix.core.R.string.pricescan_clear_message))
					.setOkButtonText(getString(com.brabetix.core.R.string.yes)).setNoButtonText(getString(com.brabetix.core.R.string.no)).show(getParentFragmentManager(), TAG_CLEAR);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The listener receives the whole filtered list and the clicked index.
		mListener.onPriceScanSelected(data, position);
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Builds the checked/listed text: with 3 saved items and 10 listed rows it shows "3 / 10 "
	 * plus the plural string. The singular string is used only for exactly one item, and "0 / n"
	 * is shown when there is no scan. The total is the size of the current filtered list.
	 */
	private void updateSum() {
		if (priceScan == null) {
			priceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
		}

		TextView textViewInfo = null;
		String ukupno = "";
		if (getView() != null) {
			textViewInfo = (TextView) getView().findViewById(R.id.textViewInfo);
		}

		if (priceScan != null && priceScan.stavke != null) {
			ukupno = priceScan.stavke.size() + " / " + data.size() + " ";
			ukupno += priceScan.stavke.size() == 1 ? getString(com.brabetix.core.R.string.pricescan_item_checked) : getString(com.brabetix.core.R.string.pricescan_items_checked);
		} else {
			ukupno = "0 / " + data.size() + " ";
			ukupno += getString(com.brabetix.core.R.string.pricescan_items_checked);
		}

		if (textViewInfo != null) {
			textViewInfo.setText(ukupno);
		}
	}

	public void onSearchTextChanged(String text) {
		// One-character input is ignored; two or more characters filter the list, and an empty
		// string resets it. Pending edits are saved first because loadData replaces priceScan with
		// the database copy.
		if (text.length() >= 2) {
			if (changed && priceScan != null) {
				priceScan.save(DbHandler.getDbHandler());
				changed = false;
			}
			updateList(text);
		} else if (text.length() == 0) {
			if (changed && priceScan != null) {
				priceScan.save(DbHandler.getDbHandler());
				changed = false;
			}
			updateList(text);
		}
	}

	private void updateList(String searchText) {
		this.searchText = searchText;
		data.clear();
		loadData(0);
		updateSum();
		checkRequiredFields(false);
		// Open rows are closed without passing the keyboard flag.
		adapter.closeAllViews(false);
	}

	public void onTagsChanged(ArrayList<TagFilter> tags) {
		// Unsaved edits are written before reloading, for the same reason as in
		// onSearchTextChanged.
		if (changed && priceScan != null) {
			priceScan.save(DbHandler.getDbHandler());
			changed = false;
		}
		this.tagList = tags;
		data.clear();
		loadData(0);
		updateSum();
		checkRequiredFields(false);
	}

	@Override
	public void itemChanged(PriceScanStavkeListView stavka) {
		// Only the in-memory scan changes here; the database write waits for a pause, a search or
		// tag change, or savePriceScan.
		changed = true;
		savePriceScanStavkaFromListItem(stavka);
		updateSum();
		checkRequiredFields(false);
	}

	private void loadData(int selectedPosition) {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		priceScan = PriceScan.get(dbHandler, priceScanId);
		String pretraga = null;

		if (searchText != null) {
			// Single quotes are doubled and the text trimmed, so " cat's " becomes "cat''s"; blank
			// text becomes null, meaning no text filter.
			pretraga = searchText.replace("'", "''").trim();
			if (pretraga.length() < 1) {
				pretraga = null;
			}
		}

		// When no list exists yet the query result becomes the list. Otherwise rows are appended
		// to the existing list that the adapter holds, and the adapter is notified.
		if (data == null && dbHandler != null) {
			data = dbHandler.getPriceScanStavkeTemplateArrayList(templateId, priceScanId, pretraga, tagList);
			if (selectedPosition > 0) {
				getListView().setSelectionFromTop(selectedPosition, 0);
			}
		} else if (dbHandler != null) {
			data.addAll(dbHandler.getPriceScanStavkeTemplateArrayList(templateId, priceScanId, pretraga, tagList));
			adapter.notifyDataSetChanged();
			if (selectedPosition > 0) {
				getListView().setSelectionFromTop(selectedPosition, 0);
			}
		}

	}

	private void savePriceScanStavkaFromListItem(PriceScanStavkeListView listItem) {
		// When the scan is neither in memory nor in the database, a new one is built with the
		// current time, location, template fields and status 0. It reaches the database only
		// through a later save.
		if (priceScan == null) {
			priceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
			if (priceScan == null) {
				priceScan = new PriceScan();
				priceScan.datumVrijeme = DateTimeUtil.getDateTime();
				priceScan.datum = DateTimeUtil.getDate(priceScan.datumVrijeme);
				priceScan.gps = LocationHelper.getLocation();
				priceScan.id = priceScanId;
				priceScan.lokacijaId = lokacijaId;
				priceScan.naziv = priceScanName;
				priceScan.templateId = templateId;
				priceScan.status = 0;
				priceScan.dostupnaPolja = PriceScanFunctions.getPriceScanTemplate(templateId).dostupnaPolja;
			}
		}

		if (priceScan.stavke == null) {
			priceScan.stavke = new ArrayList<PriceScanStavka>();
		}
		Iterator<PriceScanStavka> stavkaIt = priceScan.stavke.iterator();
		while (stavkaIt.hasNext()) {
			PriceScanStavka stavka = stavkaIt.next();
			// Products are matched by code ignoring case; an existing entry takes the new price,
			// presence and promotion values.
			if (stavka.proizvodSifra.equalsIgnoreCase(listItem.proizvodSifra)) {
				stavka.cijena = listItem.cijena;
				stavka.prisutan = listItem.prisutan;
				stavka.promocija = listItem.promocija;

				// An entry that has become empty is dropped and its row's flag cleared, because
				// checkRequiredFields visits only entries still in the scan.
				if (PriceScanFunctions.checkPriceScanStavkaEmpty(stavka)) {
					PriceScanStavkeListView item = adapter.getItem(stavka.proizvodSifra);
					item.answerMissing = false;
					stavkaIt.remove();
				}
				return;
			}
		}

		// A new entry starts from the template's copy for this product with a fresh id. Null
		// answers become empty strings, and the entry is added only if it is not empty.
		PriceScanStavka ps = DbHandler.getDbHandler().getPriceScanStavkaTemplate(templateId, listItem.proizvodSifra);
		ps.id = GuidUtil.newId();
		ps.priceScanId = priceScanId;
		ps.cijena = listItem.cijena;
		ps.prisutan = listItem.prisutan;
		ps.promocija = listItem.promocija;

		if (ps.pitanja != null) {
			for (AnketaQuestion pitanje : ps.pitanja) {
				if (pitanje.odgovor == null) {
					pitanje.odgovor = "";
				}
			}
		}

		if (!PriceScanFunctions.checkPriceScanStavkaEmpty(ps)) {
			priceScan.stavke.add(ps);
		}
	}

	public boolean savePriceScan(boolean delete) {
		if (priceScan == null) {
			priceScan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
			if (priceScan == null) {
				ViewHelper.showSnackBar(getActivity(), com.brabetix.core.R.string.pricescan_no_stavka_message);
				return false;
			}
		}

		// Time, GPS and template metadata are refreshed on every save, not only when the scan is
		// created.
		priceScan.datumVrijeme = DateTimeUtil.getDateTime();
		priceScan.datum = DateTimeUtil.getDate(priceScan.datumVrijeme);
		priceScan.gps = LocationHelper.getLocation();
		priceScan.id = priceScanId;
		priceScan.lokacijaId = lokacijaId;
		priceScan.naziv = priceScanName;
		priceScan.templateId = templateId;
		priceScan.status = 0;
		priceScan.dostupnaPolja = PriceScanFunctions.getPriceScanTemplate(templateId).dostupnaPolja;

		// Questions no longer in the template are pruned before the write.
		checkRemovedFields();
		priceScan.save(DbHandler.getDbHandler());
		// The scan is already saved at this point. False is returned when it has no item list, or
		// when delete is true and the list is empty; otherwise the result is true only when no
		// required answer is missing, with a snackbar shown if one is.
		if (priceScan.stavke == null || (delete && priceScan.stavke.size() == 0)) {
			ViewHelper.showSnackBar(getActivity(), com.brabetix.core.R.string.pricescan_no_stavka_message);
			return false;
		} else {
			boolean answerMissing = checkRequiredFields(true);
			return !answerMissing;
		}
	}

	private void checkRemovedFields() {
		// Collects the ids of item questions that still exist in the current template; the loop
		// below removes every question whose id is not collected. Example: with template questions
		// q1 and q2, an item holding q1 and q3 keeps only q1.
		List<String> removedIds = new ArrayList<>();
		if (priceScan != null && priceScan.stavke != null && priceScan.stavke.size() > 0) {
			List<AnketaQuestion> currentTemplateQuestions = PriceScanFunctions.getPriceScanTemplate(templateId).pitanja;
			ArrayList<PriceScanStavka> stavkeList = priceScan.stavke;
			for (int i = 0; i < stavkeList.size(); i++) {
				PriceScanStavka stavka = stavkeList.get(i);

				if (stavka.pitanja != null) {
					for (AnketaQuestion question : stavka.pitanja) {
						for (AnketaQuestion templateQuestion : currentTemplateQuestions) {
							if (templateQuestion.id.equals(question.id)) {
								// exists
								removedIds.add(question.id);
								break;
							}
						}
					}
				}
			}

			for (PriceScanStavka stavka : priceScan.stavke) {
				if (stavka.pitanja != null) {
					stavka.pitanja.removeIf(q -> !removedIds.contains(q.id));
				}
			}
		}
	}

	/**
	 * Returns true when any listed item has an unanswered required question, showing a snackbar
	 * only if asked. Items without a row in the current filtered list are skipped, and rows of
	 * items with no questions keep their previous flag.
	 */
	private boolean checkRequiredFields(boolean showMessage) {
		if (priceScan != null && priceScan.stavke != null && priceScan.stavke.size() > 0) {
			boolean isAnswerMissing = false;

			List<AnketaQuestion> currentTemplateQuestions = PriceScanFunctions.getPriceScanTemplate(templateId).pitanja;
			ArrayList<PriceScanStavka> stavkeList = priceScan.stavke;
			for (int i = 0; i < stavkeList.size(); i++) {
				PriceScanStavka stavka = stavkeList.get(i);
				PriceScanStavkeListView finalItem = adapter.getItem(stavka.proizvodSifra);
				if (finalItem != null) {
					if (stavka.pitanja == null) {
						continue;
					}
					finalItem.answerMissing = false;
					for (AnketaQuestion question : stavka.pitanja) {
						for (AnketaQuestion templateQuestion : currentTemplateQuestions) {
							// The required flag is copied from the template, so a change to the
							// template's requirement applies to stored answers.
							if (templateQuestion.id.equals(question.id) && templateQuestion.isRequired != question.isRequired) {
								question.isRequired = templateQuestion.isRequired;
								break;
							}
						}

						if (question.isRequired == 1) {
							// A select answer also counts as missing when it equals "...".
							if (question.type != AnketaQuestionEnum.select && StringHelper.isNullOrEmpty(question.odgovor)) {
								finalItem.answerMissing = true;
								isAnswerMissing = true;
							} else if (question.type == AnketaQuestionEnum.select && (StringHelper.isNullOrEmpty(question.odgovor) || question.odgovor.equals("..."))) {
								finalItem.answerMissing = true;
								isAnswerMissing = true;
							}
						}
					}
				}
			}
			adapter.notifyDataSetChanged();

			if (isAnswerMissing) {
				if (showMessage) {
					ViewHelper.showSnackBar(getActivity(), com.brabetix.core.R.string.poll_required_warning);
				}
				return true;
			}
		} else {
			// With no items in the scan, every row's flag is reset.
			adapter.markAllAsNotMissing();
		}
		return false;
	}

	/**
	 * Reloads the list at the saved scroll position and hides the prefill note.
	 */
	private void pricescanCleared() {
		data.clear();
		loadData(itemSelected);
		updateSum();
		ViewHelper.setVisibility(getView(), R.id.layoutPriceScanPrefill, View.GONE);
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// Only the clear confirmation triggers an action; negative and cancel callbacks do
		// nothing.
		if (TAG_CLEAR.equals(dialog.getTag())) {
			clearPricescan();
		}
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
	}

	@Override
	public void onDialogCancel(DialogFragment dialog) {
	}

	/**
	 * Deletes the scan and the feed item activity stored under the same id, then drops the
	 * in-memory copy and reloads. priceScanId is kept, so later edits build a new scan under that
	 * id. Nothing happens when no scan is loaded.
	 */
	public void clearPricescan() {
		if (priceScan != null) {
			priceScan.delete(DbHandler.getDbHandler());
			FeedItemActivity.deleteFeedItemActivityFromFeedItem(DbHandler.getDbHandler(), priceScanId);
			priceScan.stavke = null;
			priceScan = null;
			pricescanCleared();
		}
	}

	private void hideAddingMenu(boolean hideKeyboard) {
		adapter.closeAllViews(hideKeyboard);
	}
}
