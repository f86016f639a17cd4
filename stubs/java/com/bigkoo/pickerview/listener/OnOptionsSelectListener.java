// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): the choice listener.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called with the chosen option's index; the second and third levels are always 0 here.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
