// Stand-in for Android-PickerView: no registry serves it; a time picker: one wheel per field its type
// shows (year, month, day, hours, minutes, seconds), the time kept within the range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] fieldWheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        if (pickerOptions.date != null) selected.setTimeInMillis(pickerOptions.date.getTimeInMillis());
        keepInRange();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!pickerOptions.type[i]) continue;
            int field = FIELDS[i];
            String label = pickerOptions.label[i];
            fieldWheels[i] = addWheel();
            fieldWheels[i].setFormatter(value -> (field == Calendar.MONTH ? value + 1 : value) + label);
            fieldWheels[i].setOnValueChangedListener((picker, oldValue, value) -> turn(field, value));
        }
        showSelected();
    }

    @Override
    protected void returnData(View submit) {
        // Unlike the library, which skips this call when no time select listener is set, this stub
        // calls it without a check.
        mPickerOptions.timeSelectListener.onTimeSelect(selected.getTime(), submit);
    }

    private void turn(int field, int value) {
        // Keeps the day within the new month (31 January to February gives the last of February).
        int day = field == Calendar.DAY_OF_MONTH ? value : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, value);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        keepInRange();
        showSelected();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    private void keepInRange() {
        if (selected.before(mPickerOptions.startDate)) selected.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        if (selected.after(mPickerOptions.endDate)) selected.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
    }

    private void showSelected() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (fieldWheels[i] == null) continue;
            int field = FIELDS[i];
            boolean year = field == Calendar.YEAR;
            // Unlike the library, which narrows the month, day and time wheels in the first and
            // last year of the range, these wheels span the whole calendar, and keepInRange pulls
            // an out-of-range pick back.
            fieldWheels[i].setMinValue(year ? mPickerOptions.startDate.get(field) : selected.getActualMinimum(field));
            fieldWheels[i].setMaxValue(year ? mPickerOptions.endDate.get(field) : selected.getActualMaximum(field));
            fieldWheels[i].setValue(selected.get(field));
        }
    }
}
