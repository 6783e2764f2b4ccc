package com.example.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.zalmevik.connectlifelaundry.R;

/**
 * A password field: the typed characters are hidden.
 */
public class EditLayoutPwd extends EditLayout {

    public EditLayoutPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * The listener hears each edit and each focus change.
     */
    public void addEditChangeListener(EditChangeListener listener) {
        super.addEditChangeListener(hasFocus -> listener.change());
    }

    /**
     * Marks the field as refused: its outline turns red.
     */
    public void setErrorStatus() {
        textView.setBackgroundResource(R.drawable.edittext_background_error);
    }

    public interface EditChangeListener {
        void change();
    }
}
