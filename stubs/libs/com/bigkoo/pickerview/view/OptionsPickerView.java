// Stand-in for Android-PickerView: no registry serves it; a one-level options picker: one wheel over the
// items' texts.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheel = addWheel();
        wheel.setOnValueChangedListener((picker, oldValue, value) -> {
            if (pickerOptions.optionsSelectChangeListener != null) {
                pickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(value, 0, 0);
            }
        });
    }

    public void setPicker(List<? extends T> optionsItems) {
        int size = optionsItems == null ? 0 : optionsItems.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            // Each item shows its String.valueOf text, while the library shows getPickerViewText()
            // for items that implement IPickerViewData.
            texts[i] = String.valueOf(optionsItems.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(mPickerOptions.option1);
    }

    @Override
    protected void returnData(View submit) {
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, submit);
    }
}
