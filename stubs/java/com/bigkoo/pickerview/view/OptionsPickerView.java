// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): a dialog listing the options.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A dialog holding a list of the options (shown by their toString). Tapping one reports its index
 * and closes the dialog.
 */
public class OptionsPickerView<T> {

    private final Dialog mDialog;
    private final FrameLayout mContainer;
    private final ListView mListView;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0xFFFFFFFF);
        mListView = new ListView(context);
        mContainer.addView(mListView);
        mDialog.setContentView(mContainer);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onOptionsSelect(position, 0, 0, view);
                }
                // One tap both reports the choice and closes the dialog; the library's wheel
                // picker reports only when its submit button is pressed.
                mDialog.dismiss();
            }
        });
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** The dialog's content view, holding the list. */
    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    public void setPicker(List<T> options) {
        mListView.setAdapter(new ArrayAdapter<>(mDialog.getContext(), android.R.layout.simple_list_item_1, options));
    }

    public void show() {
        mDialog.show();
    }
}
