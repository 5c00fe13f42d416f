/*
 * Toolbar search box that inflates toolbar_search_view_orders into itself, wires a throttled clear
 * button and starts invisible. Callers reveal it with show, showNoAnimation or showButNoKeyboard,
 * which differ in fading and in opening the soft keyboard. The text stream comes from
 * returnSearchObservable. Clearing and enter-key events go to one ClearTextListener, which has to
 * be set through setListener before the enter-key handler is installed and fires.
 */
package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.brabetix.android.R;
import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ToolbarSearchViewOrders extends FrameLayout {

    private final EditText etSearch;
    private ClearTextListener listener;

    public void setListener(ClearTextListener listener){
        this.listener = listener;
    }

    public ToolbarSearchViewOrders(Context context) {
        this(context, null, 0);
    }

    public ToolbarSearchViewOrders(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarSearchViewOrders(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attached directly to this FrameLayout, so the findViewById calls below search the
        // inflated children.
        inflater.inflate(R.layout.toolbar_search_view_orders, this, true);

        ImageView button = (ImageView) findViewById(R.id.button_clear);
        // throttleFirst passes the first tap and drops further taps within one second, so a double
        // tap does not both clear and hide at once.
        RxView.clicks(button)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(x -> clearText());

        etSearch = (EditText) findViewById(R.id.text_search);
        etSearch.setTextColor(ContextCompat.getColor(getContext(), (com.brabetix.core.R.color.white)));
        // Hidden until one of the show methods runs; INVISIBLE keeps its layout space, unlike
        // hideNoAnimation, which uses GONE.
        setVisibility(INVISIBLE);
    }

    public void show() {
        AnimationHelper.fadeInView(this, 0f, 1f, 0L);
        ViewHelper.showSoftKeyboard(this.getContext(), etSearch);
    }

    public void showNoAnimation() {
        setVisibility(VISIBLE);
        ViewHelper.showSoftKeyboard(this.getContext(), etSearch);
    }

    private void hide() {
        AnimationHelper.fadeOutView(this, 1f, 0f);
        ViewHelper.hideSoftKeyboard(this.getContext(), this);
    }

    public void hideNoAnimation() {
        setVisibility(GONE);
        requestLayout();
        ViewHelper.hideSoftKeyboard(this.getContext(), this);
    }

    public void appendText(String text) {
        etSearch.append(text);
    }

    public void setText(String text) {
        etSearch.setText(text);
    }

    /**
     * Moves the cursor to the end before focusing, for example to position 5 for "abcde", but only
     * when the field is not already focused, so an existing cursor position is kept.
     */
    public void requestFocusSearch() {
        if (!etSearch.hasFocus()) {
            etSearch.setSelection(etSearch.getText().length());
            etSearch.requestFocus();
        }
    }

    /**
     * isShown is true only if the edit field and every ancestor are visible, so it is false while
     * this view is INVISIBLE or GONE.
     */
    public boolean getVisibilityOfEditSearch(){
        return etSearch.isShown();
    }

    public int getLenght(){
        return etSearch.length();
    }

    public void showButNoKeyboard(){
        AnimationHelper.fadeInView(this, 0f, 1f, 0L);
    }

    public void setCursor(int position){
        etSearch.setSelection(position);
    }

    /**
     * Emits the current text at once on subscribe, then every later edit.
     */
    public InitialValueObservable<CharSequence> returnSearchObservable(){
        return RxTextView.textChanges(etSearch);
    }

    public void setOnEnterKeyListener(){
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The listener is used here without a null check, so setListener must come first.
            listener.scannerFinishedScanning();
            return true;
        });
    }

    /**
     * Two-stage behavior: with text such as "abc", the first call empties it and notifies the
     * listener; once the field is empty, a further call fades the view out and hides the keyboard,
     * but only if it is currently shown.
     */
    public void clearText() {
        if (StringHelper.isNullOrEmpty(etSearch.getText().toString())) {
            if (getVisibilityOfEditSearch()) {
                hide();
            }
        } else {
            etSearch.setText("");
            if(listener != null)listener.clearedText();
        }
    }

    public interface ClearTextListener{
        void clearedText();
        void scannerFinishedScanning();
    }
}
