/*
 * Backs a list of price-scan items and renders each row in one of three modes chosen at
 * construction. In selection mode, a tap on a row's flag strip collapses any other open row and
 * slides this one open, uncovering toggles for availability and promotion and a price field. Taps
 * on those toggles and edits to the price are written straight into the item and reported through
 * OnItemAddedListener. Open rows are tracked in openedViews so closeAllViews can slide them shut,
 * and each holder keeps its running animators so a recycled row can be finished before it is
 * rebound. The other two modes show the stored values read-only or hide them, and every mode
 * colours the title by the item's answerMissing flag.
 */
package com.brabetix.android.ui.pricescan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabetix.android.R;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;

public class PriceScanSelectionAdapter
extends ArrayAdapter<PriceScanStavkeListView> {
    /**
     * Row states passed to setAddingVisibility: hidden entirely, collapsed with only the flag
     * strip showing, or open with all editors shown.
     */
    private static final int ADD_STATUS_GONE = 0;
    private static final int ADD_STATUS_UNSELECTED = 1;
    private static final int ADD_STATUS_FULL = 2;
    /**
     * Rendering modes; getView binds differently for each, and a mode other than these three still
     * gets its title but no other field set.
     */
    public static final int MODE_HIDE_BUILT_IN_FIELDS = 3;
    public static final int MODE_SELECTED = 2;
    static final int MODE_SELECTION = 1;
    private final int mode;
    private final int resourceID;
    private final LayoutInflater mInflater;
    private final OnItemAddedListener mListener;
    /**
     * Holders of rows currently slid open, so closeAllViews can collapse them; a row is added when
     * opened and removed when collapsed.
     */
    private final ArrayList<ViewHolder> openedViews = new ArrayList<>();

    /**
     * The layout must carry textTitle, textAvailable, textPromoted, textPrice and layoutMain, plus
     * the flag and editor views when mode is MODE_SELECTION; the listener is told of every change
     * the user makes to an item.
     */
    public PriceScanSelectionAdapter(Context context, int resource, ArrayList<PriceScanStavkeListView> objects, OnItemAddedListener listener, int mode) {
        super(context, resource, objects);
        this.mInflater = LayoutInflater.from(context);
        this.mListener = listener;
        this.mode = mode;
        this.resourceID = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PriceScanStavkeListView item = this.getItem(position);
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once into a ViewHolder stored as the
        // row's tag; a recycled row just takes its holder back from the tag.
        if (convertView == null) {
            view = convertView = this.mInflater.inflate(this.resourceID, parent, false);
            holder = new ViewHolder();
            // Only the MODE_SELECTION layout has the flag, check and price-edit views, so in other
            // modes those holder fields stay null. setRowData and setAddingVisibility are only
            // called in this mode.
            if (this.mode == MODE_SELECTION) {
                holder.layoutFlags = (LinearLayout)convertView.findViewById(R.id.layoutFlags);
                holder.flagAvailable = (ImageView)convertView.findViewById(R.id.flagAvailable);
                holder.flagPromoted = (ImageView)convertView.findViewById(R.id.flagPromoted);
                holder.flagPrice = (ImageView)convertView.findViewById(R.id.flagPrice);
                holder.layoutAvailable = convertView.findViewById(R.id.layoutAvailable);
                holder.imageAvailable = (ImageView)convertView.findViewById(R.id.imageAvailable);
                holder.layoutPromoted = convertView.findViewById(R.id.layoutPromoted);
                holder.imagePromoted = (ImageView)convertView.findViewById(R.id.imagePromoted);
                holder.layoutPrice = convertView.findViewById(R.id.layoutPrice);
                holder.editPrice = (EditText)convertView.findViewById(R.id.editPrice);
                holder.layoutFlags.setTag(holder);
                holder.layoutAvailable.setTag(holder);
                holder.layoutPromoted.setTag(holder);
                // One watcher per inflated row; it stays attached across recycling and finds its
                // item through holder.position.
                holder.watcher = new PriceTextWatcher(holder);
                // The price is written before the watcher is attached, so this first setText never
                // reaches afterTextChanged and is not reported as a change.
                holder.editPrice.setText(String.valueOf(item.cijena));
                holder.editPrice.addTextChangedListener(holder.watcher);
                holder.editPrice.setTag(holder);
            }
            holder.title = (TextView)convertView.findViewById(R.id.textTitle);
            holder.available = (TextView)convertView.findViewById(R.id.textAvailable);
            holder.promoted = (TextView)convertView.findViewById(R.id.textPromoted);
            holder.price = (TextView)convertView.findViewById(R.id.textPrice);
            holder.layoutMain = convertView.findViewById(R.id.layoutMain);
            holder.animateView = view;
            // The row root's tag is what the collapse click handler uses to find the holder.
            holder.animateView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // A recycled row may still be mid-slide from its previous item; ending the animators jumps
        // them to their final positions and runs their end listeners before the row is rebound.
        this.stopAnimation(holder);
        // Click handlers and the price watcher read this field instead of capturing position, so
        // after recycling they act on the item the row now shows.
        holder.position = position;
        if (this.mode == MODE_SELECTION) {
            this.setRowData(holder, item, false);
            // Handlers are reassigned on every bind; each one finds its holder through the clicked
            // view's tag.
            holder.layoutFlags.setOnClickListener(v -> {
                // Closing every open row first, which also empties openedViews, means a tap on the
                // strip leaves only this row open.
                this.closeAllViews(true);
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                setAddingVisibility(viewHolder);
            });
            holder.layoutAvailable.setOnClickListener(v -> {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                PriceScanStavkeListView itemView = getItem(viewHolder.position);
                if (itemView != null) {
                    // Flips the flag: 0 becomes 1, and any other value becomes 0.
                    itemView.prisutan = itemView.prisutan == 0 ? 1 : 0;
                }
                setRowData(viewHolder, itemView, false);
                mListener.itemChanged(itemView);
            });
            holder.layoutPromoted.setOnClickListener(v -> {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                PriceScanStavkeListView itemView = getItem(viewHolder.position);
                if (itemView != null) {
                    itemView.promocija = itemView.promocija == 0 ? 1 : 0;
                }
                setRowData(viewHolder, itemView, false);
                mListener.itemChanged(itemView);
            });
            // Tapping anywhere in the price area focuses the edit field and forces the soft
            // keyboard up.
            holder.layoutPrice.setOnClickListener(v -> {
                ((EditText) v.findViewById(R.id.editPrice)).requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(v.findViewById(R.id.editPrice).getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            });

        } else if (this.mode == MODE_SELECTED){
            this.setRowDataSelected(holder, item);
        } else if (this.mode == MODE_HIDE_BUILT_IN_FIELDS) {
            // This mode calls no row-data method, so these three views are hidden and only the
            // title is filled in.
            holder.available.setVisibility(View.GONE);
            holder.promoted.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }
        holder.title.setText(item.naziv);
        // The title turns red for items still lacking an answer; markAllAsNotMissing turns them
        // all back.
        if (item.answerMissing) {
            holder.title.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.red));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.turqouise));
        }
        return convertView;
    }

    /**
     * Linear search for the first item whose proizvodSifra equals productCode, skipping null
     * entries; returns null when nothing matches, for example on an empty adapter.
     */
    public PriceScanStavkeListView getItem(String productCode) {
        for (int i = 0; i < this.getCount(); ++i) {
            if (this.getItem(i) == null || !this.getItem(i).proizvodSifra.equals(productCode)) continue;
            return this.getItem(i);
        }
        return null;
    }

    /**
     * Clears answerMissing on every item, then notifyDataSetChanged rebinds the visible rows so
     * their titles turn turquoise.
     */
    void markAllAsNotMissing() {
        for (int i = 0; i < this.getCount(); ++i) {
            this.getItem(i).answerMissing = false;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Paints a selection-mode row's flag dots, check images and summary texts from the item:
     * prisutan and promocija count as set only when exactly 1, and the price counts as set only
     * when above 0.0. The flag says whether the call comes from the price watcher, in which case
     * the field the user is typing into is left alone.
     */
    private void setRowData(ViewHolder holder, PriceScanStavkeListView item, boolean comesFromPriceChangedListener) {
        if (item.prisutan == 1) {
            holder.flagAvailable.setImageResource(R.drawable.price_scan_dot_selected);
            holder.imageAvailable.setImageResource(com.brabetix.core.R.drawable.check);
            holder.available.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter1));
            holder.available.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_small, 0, 0, 0);
        } else {
            holder.flagAvailable.setImageResource(R.drawable.price_scan_dot);
            holder.imageAvailable.setImageResource(R.drawable.check_unchecked);
            holder.available.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter2));
            holder.available.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unchecked_small, 0, 0, 0);
        }
        if (item.promocija == 1) {
            holder.flagPromoted.setImageResource(R.drawable.price_scan_dot_selected);
            holder.imagePromoted.setImageResource(com.brabetix.core.R.drawable.check);
            holder.promoted.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter1));
            holder.promoted.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_small, 0, 0, 0);
        } else {
            holder.flagPromoted.setImageResource(R.drawable.price_scan_dot);
            holder.imagePromoted.setImageResource(R.drawable.check_unchecked);
            holder.promoted.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter2));
            holder.promoted.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unchecked_small, 0, 0, 0);
        }
        // The formatted price is shown even when it is zero, whereas setRowDataSelected shows a
        // placeholder string in that case.
        holder.price.setText(NumberHelper.getInstance().addCurrencyAndFormatNumber(item.cijena));
        if (item.cijena > 0.0) {
            holder.flagPrice.setImageResource(R.drawable.price_scan_dot_selected);
            holder.price.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter1));
            // Outside the watcher path the watcher is switched off around setText, so rebinding is
            // not reported as an edit; inside it, the user's text stays as typed instead of being
            // replaced by String.valueOf of the parsed number. For cijena 12.5 the field reads
            // "12.5"; for 0.0 it is emptied.
            if (!comesFromPriceChangedListener) {
                holder.watcher.enabled = false;
                holder.editPrice.setText(String.valueOf(item.cijena));
                holder.watcher.enabled = true;
            }
            holder.price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_small, 0, 0, 0);
        } else {
            holder.flagPrice.setImageResource(R.drawable.price_scan_dot);
            holder.price.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter2));
            if (!comesFromPriceChangedListener) {
                holder.watcher.enabled = false;
                holder.editPrice.setText(null);
                holder.watcher.enabled = true;
            }
            holder.price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unchecked_small, 0, 0, 0);
        }
    }

    /**
     * Read-only rendering for MODE_SELECTED, using the same exactly-1 and above-0.0 rules as
     * setRowData but touching only the three summary texts; a price of 0.0 or less shows the
     * pricescan_price string instead of a number.
     */
    private void setRowDataSelected(ViewHolder holder, PriceScanStavkeListView item) {
        if (item.prisutan == 1) {
            holder.available.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter1));
            holder.available.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_small, 0, 0, 0);
        } else {
            holder.available.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter2));
            holder.available.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unchecked_small, 0, 0, 0);
        }
        if (item.promocija == 1) {
            holder.promoted.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter1));
            holder.promoted.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_small, 0, 0, 0);
        } else {
            holder.promoted.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter2));
            holder.promoted.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unchecked_small, 0, 0, 0);
        }
        if (item.cijena > 0.0) {
            holder.price.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter1));
            holder.price.setText(NumberHelper.getInstance().addCurrencyAndFormatNumber(item.cijena));
            holder.price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_small, 0, 0, 0);
        } else {
            holder.price.setTextColor(ContextCompat.getColor(this.getContext(), com.brabetix.core.R.color.gray_letter2));
            holder.price.setText(this.getContext().getString(com.brabetix.core.R.string.pricescan_price));
            holder.price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unchecked_small, 0, 0, 0);
        }
    }

    /**
     * Opens a row fully; this is what the flag-strip click uses.
     */
    private void setAddingVisibility(ViewHolder holder) {
        this.setAddingVisibility(holder, ADD_STATUS_FULL, false);
    }

    /**
     * Switches a selection-mode row between hidden, collapsed and open. Only collapsing honours
     * animate; opening always slides over 250 ms.
     */
    private void setAddingVisibility(final ViewHolder holder, int status, boolean animate) {
        switch (status) {
            case ADD_STATUS_GONE: {
                // Hides the flag strip and all three editors at once, with no animation.
                holder.layoutFlags.setVisibility(View.GONE);
                holder.layoutAvailable.setVisibility(View.GONE);
                holder.layoutPromoted.setVisibility(View.GONE);
                holder.layoutPrice.setVisibility(View.GONE);
                break;
            }
            case ADD_STATUS_UNSELECTED: {
                holder.layoutFlags.setVisibility(View.VISIBLE);
                this.animateCollapse(holder, animate);
                // setClickable(false) must follow setOnClickListener(null), because setting any
                // click listener, even null, marks the view clickable again.
                holder.animateView.setOnClickListener(null);
                holder.animateView.setFocusable(false);
                holder.animateView.setClickable(false);
                this.openedViews.remove(holder);
                break;
            }
            case ADD_STATUS_FULL: {
                holder.layoutFlags.setVisibility(View.VISIBLE);
                holder.layoutAvailable.setVisibility(View.VISIBLE);
                holder.layoutPromoted.setVisibility(View.VISIBLE);
                holder.layoutPrice.setVisibility(View.VISIBLE);
                this.animateExpand(holder);
                // While the row is open, a tap anywhere on its root collapses it with animation,
                // and the handler then detaches itself.
                holder.animateView.setOnClickListener(v -> {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    setAddingVisibility(viewHolder, ADD_STATUS_UNSELECTED, true);
                    v.setOnClickListener(null);
                    v.setFocusable(false);
                    v.setClickable(false);
                });
                // When this runs from the flag click, closeAllViews has just emptied the list, so
                // the holder is not added twice.
                this.openedViews.add(holder);
            }
        }
    }

    /**
     * Ends rather than cancels, so each animator lands on its final translation and its end
     * listener runs; nulling the fields makes a repeat call do nothing.
     */
    private void stopAnimation(ViewHolder holder) {
        if (holder.animator1 != null) {
            holder.animator1.end();
            holder.animator1 = null;
        }
        if (holder.animator2 != null) {
            holder.animator2.end();
            holder.animator2 = null;
        }
    }

    /**
     * Slides the flag strip 65 dp to the left and the main content 155 dp to the right over 250
     * ms, uncovering the editors that sit beneath them.
     */
    private void animateExpand(final ViewHolder holder) {
        this.stopAnimation(holder);
        float fullWidth = ViewHelper.getPixelFromDP(155.0f, this.getContext());
        float flagsWidth = ViewHelper.getPixelFromDP(65.0f, this.getContext());
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.layoutFlags, "translationX", new float[]{0.0f, - flagsWidth});
        animator1.setDuration(250);
        animator1.start();
        final View tempViewAvailable = holder.layoutAvailable;
        final View tempViewPromoted = holder.layoutPromoted;
        final View tempViewPrice = holder.layoutPrice;
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.layoutMain, "translationX", new float[]{0.0f, fullWidth});
        animator2.setDuration(250);
        animator2.addListener(new Animator.AnimatorListener(){

            public void onAnimationStart(Animator animator) {
                // The views are shown at the start so they are visible while the content slides
                // away.
                tempViewAvailable.setVisibility(View.VISIBLE);
                tempViewPromoted.setVisibility(View.VISIBLE);
                tempViewPrice.setVisibility(View.VISIBLE);
            }

            // Once the row is fully open, focus moves to the price field, ready for typing.
            public void onAnimationEnd(Animator animator) {
                tempViewAvailable.setVisibility(View.VISIBLE);
                tempViewPromoted.setVisibility(View.VISIBLE);
                tempViewPrice.setVisibility(View.VISIBLE);
                tempViewPrice.findViewById(R.id.editPrice).requestFocus();
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator2.start();
        // Stored so that stopAnimation can finish them when the row is collapsed or recycled.
        holder.animator1 = animator1;
        holder.animator2 = animator2;
    }

    /**
     * Runs animateExpand in reverse, from the open offsets back to 0; with animate false the
     * duration is 0 and the row snaps shut.
     */
    private void animateCollapse(final ViewHolder holder, boolean animate) {
        this.stopAnimation(holder);
        final int duration = animate ? 250 : 0;
        float fullWidth = ViewHelper.getPixelFromDP(155.0f, this.getContext());
        float flagsWidth = ViewHelper.getPixelFromDP(65.0f, this.getContext());
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.layoutFlags, "translationX", new float[]{- flagsWidth, 0.0f});
        animator1.setDuration(duration).start();
        final View tempViewAvailable = holder.layoutAvailable;
        final View tempViewPromoted = holder.layoutPromoted;
        final View tempViewPrice = holder.layoutPrice;
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.layoutMain, "translationX", new float[]{fullWidth, 0.0f});
        animator2.setDuration(duration).start();
        animator2.addListener(new Animator.AnimatorListener(){

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // After collapsing, the views are hidden but still keep their layout space.
                tempViewAvailable.setVisibility(View.INVISIBLE);
                tempViewPromoted.setVisibility(View.INVISIBLE);
                tempViewPrice.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        holder.animator1 = animator1;
        holder.animator2 = animator2;
    }

    /**
     * Collapses every row recorded as open and leaves openedViews empty.
     */
    public void closeAllViews(boolean animate) {
        // Iterate over a copy: collapsing a row removes it from openedViews.
        for (ViewHolder viewHolder : new ArrayList<>(this.openedViews)) {
            this.setAddingVisibility(viewHolder, ADD_STATUS_UNSELECTED, animate);
        }
        this.openedViews.clear();
    }

    /**
     * Copies edits of a row's price field into the item that row shows, and reports them.
     */
    private class PriceTextWatcher
    implements TextWatcher {
        private final ViewHolder holder;
        // Turned off while the adapter itself changes the price field.
        boolean enabled = true;

        PriceTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // enabled is false only while setRowData writes the field itself, so only the user's
            // typing gets past this check.
            if (this.enabled) {
                PriceScanStavkeListView item = PriceScanSelectionAdapter.this.getItem(this.holder.position);
                if (item != null) {
                    // Each change re-parses the whole text into cijena, then repaints with the
                    // from-watcher flag so the field itself is not rewritten.
                    item.cijena = NumberHelper.getInstance().parseDouble(s.toString());
                    PriceScanSelectionAdapter.this.setRowData(this.holder, item, true);
                    PriceScanSelectionAdapter.this.mListener.itemChanged(item);
                }
            }
        }
    }

    /**
     * Views of one inflated row plus its per-row state; animator1 drives the flag strip and
     * animator2 drives the main content.
     */
    static class ViewHolder {
        View layoutMain;
        ImageView flagAvailable;
        ImageView flagPromoted;
        ImageView flagPrice;
        LinearLayout layoutFlags;
        View layoutAvailable;
        TextView available;
        ImageView imageAvailable;
        View layoutPromoted;
        ImageView imagePromoted;
        View layoutPrice;
        TextView promoted;
        TextView price;
        TextView title;
        EditText editPrice;
        /**
         * Adapter position the row currently shows, updated on every bind.
         */
        int position;
        View animateView;
        ObjectAnimator animator1;
        ObjectAnimator animator2;
        PriceTextWatcher watcher;

        ViewHolder() {
        }
    }

    /**
     * Receives the item after each toggle or price edit in selection mode; the item has already
     * been changed when this is called.
     */
    public static interface OnItemAddedListener {
        public void itemChanged(PriceScanStavkeListView item);
    }

}
