package com.lapism.searchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the search view library: a search field, with a voice button that may be shown,
 * and a list of results under it while the search is open. The search opens when the field takes
 * the focus and closes when it loses it.
 */
public class SearchView extends LinearLayout {
    private final EditText field;
    private final ImageView voice;
    private final RecyclerView results;
    private OnQueryTextListener queryListener;
    private OnOpenCloseListener openCloseListener;
    private boolean quiet;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // the view itself takes the first focus of the window, so the search opens only when asked
        setFocusableInTouchMode(true);
        LinearLayout bar = new LinearLayout(context);
        field = new EditText(context);
        field.setHint("Search");
        field.setSingleLine();
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voice = new ImageView(context);
        voice.setImageResource(android.R.drawable.ic_btn_speak_now);
        voice.setVisibility(GONE);
        bar.addView(voice);
        addView(bar);
        results = new RecyclerView(context, null);
        results.setLayoutManager(new LinearLayoutManager(context));
        results.setVisibility(GONE);
        addView(results);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (!quiet && queryListener != null) {
                    queryListener.onQueryTextChange(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        field.setOnEditorActionListener((view, actionId, event) ->
                queryListener != null && queryListener.onQueryTextSubmit(field.getText().toString()));
        field.setOnFocusChangeListener((view, focused) -> {
            results.setVisibility(focused ? VISIBLE : GONE);
            if (openCloseListener != null) {
                if (focused) {
                    openCloseListener.onOpen();
                } else {
                    openCloseListener.onClose();
                }
            }
        });
    }

    /**
     * The adapter of the results list.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        results.setAdapter(adapter);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        openCloseListener = listener;
    }

    /**
     * Closes the search: the field lets go of the focus and the keyboard hides.
     */
    public void close(boolean animate) {
        field.clearFocus();
        hideKeyboard();
    }

    /**
     * Sets the text without telling the query listener.
     */
    public void setTextOnly(CharSequence text) {
        quiet = true;
        field.setText(text);
        quiet = false;
    }

    public void setTextColor(int colour) {
        field.setTextColor(colour);
    }

    /**
     * Shows or hides the voice button.
     */
    public void setVoice(boolean voice) {
        this.voice.setVisibility(voice ? VISIBLE : GONE);
    }

    /**
     * Hides the soft keyboard.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public interface OnQueryTextListener {

        /**
         * The text changed.
         */
        boolean onQueryTextChange(String text);

        /**
         * The text was submitted.
         */
        boolean onQueryTextSubmit(String text);
    }

    public interface OnOpenCloseListener {

        /**
         * The search closed.
         */
        boolean onClose();

        /**
         * The search opened.
         */
        boolean onOpen();
    }
}
