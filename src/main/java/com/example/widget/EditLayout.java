package com.example.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A form field the user types into.
 */
public class EditLayout extends TextLayout {

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs, new AppCompatEditText(context));
    }

    /**
     * The listener hears each edit as change(true) and each focus change as change(hasFocus), so
     * change(false) means the user has left the field.
     */
    public void addEditChangeListener(EditChangeListener listener) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.change(true);
            }
        });
        textView.setOnFocusChangeListener((view, hasFocus) -> listener.change(hasFocus));
    }

    public interface EditChangeListener {
        void change(boolean hasFocus);
    }
}
