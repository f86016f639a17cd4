// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the options of one pick.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the system picker (ACTION_GET_CONTENT, image/*, multiple allowed) for a result. The
 * system picker cannot enforce the maximum, so the result keeps at most that many.
 */
public class PictureSelectionModel {

    private final Activity mActivity;
    private boolean mMultiple = true;

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        PictureSelector.sMaxSelectNum = maxSelectNum;
        return this;
    }

    /** {@code PictureConfig.MULTIPLE} allows several images; any other mode one. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mMultiple = selectionMode == com.luck.picture.lib.config.PictureConfig.MULTIPLE;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.sContext = mActivity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMultiple);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
