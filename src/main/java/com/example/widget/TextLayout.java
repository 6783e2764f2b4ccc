package com.example.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A form field that shows a value, set in code or from a picker; its android:hint shows while it
 * is empty. getText and setText work on plain Strings.
 */
public class TextLayout extends LinearLayout {

    protected final TextView textView;

    public TextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, new AppCompatTextView(context));
    }

    protected TextLayout(Context context, AttributeSet attrs, TextView textView) {
        super(context, attrs);
        this.textView = textView;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        textView.setHint(typedArray.getText(0));
        typedArray.recycle();
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
