// Stand-in for Android-PickerView: no registry serves it; called when an options wheel turns.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
