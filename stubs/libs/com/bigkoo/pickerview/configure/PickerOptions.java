// Stand-in for Android-PickerView: no registry serves it; the settings its builders collect and its
// pickers read.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public boolean isDialog;
    public String textContentCancel = "Cancel";
    public String textContentConfirm = "Confirm";
    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorWheel = Color.WHITE;
    public int outSideColor = 0x60000000;
    public View.OnClickListener cancelListener;

    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int option1;

    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * Android-PickerView leaves startDate and endDate null until setRangDate is called; this stub
     * fills both to span years 1900 through 2100, so readers never meet null.
     */
    public Calendar startDate = Calendar.getInstance();
    public Calendar endDate = Calendar.getInstance();
    public Calendar date;
    public String[] label = {"", "", "", "", "", ""};

    public PickerOptions(Context context) {
        this.context = context;
        startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
    }
}
