// Stand-in for Android-PickerView: no registry serves it; the base of its pickers: a panel with a
// cancel and a submit button over a row of wheels (NumberPickers here), shown in a Dialog or laid over
// the activity's content.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    private final LinearLayout wheels;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final Dialog mDialog;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        wheels = new LinearLayout(pickerOptions.context);
        rootView = new FrameLayout(pickerOptions.context);
        LinearLayout buttons = new LinearLayout(pickerOptions.context);
        buttons.addView(button(pickerOptions.textContentCancel, v -> {
            if (pickerOptions.cancelListener != null) pickerOptions.cancelListener.onClick(v);
            dismiss();
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button(pickerOptions.textContentConfirm, v -> {
            returnData(v);
            dismiss();
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentContainer = new LinearLayout(pickerOptions.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(pickerOptions.bgColorWheel);
        contentContainer.setClickable(true);
        contentContainer.addView(buttons);
        contentContainer.addView(wheels);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (pickerOptions.isDialog) {
            mDialog = new Dialog(pickerOptions.context);
            mDialog.setContentView(rootView);
        } else {
            mDialog = null;
            rootView.setBackgroundColor(pickerOptions.outSideColor);
            // A tap outside the panel always dismisses it here, while in the library the
            // outside-cancelable option decides whether such a tap dismisses.
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (rootView.getParent() == null) {
            ((ViewGroup) ((Activity) mPickerOptions.context).findViewById(android.R.id.content)).addView(rootView);
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * Unlike the library, this stub removes the picker at once, while the library first plays the
     * panel's exit animation when the picker is not in dialog mode.
     */
    public void dismiss() {
        dismissImmediately();
    }

    public void dismissImmediately() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog in dialog mode, else null. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The panel (buttons and wheels), placed at the bottom of a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /** Hands the picked values to the select listener; submit is the button pressed. */
    protected abstract void returnData(View submit);

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                mPickerOptions.context.getResources().getDisplayMetrics()));
        wheel.setTextColor(mPickerOptions.textColorCenter);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(mPickerOptions.context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
