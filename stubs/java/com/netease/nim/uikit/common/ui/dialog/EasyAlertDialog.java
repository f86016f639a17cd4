// Stand-in for NIM UIKit's EasyAlertDialog (com.netease.nim.uikit): a two-button alert dialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert dialog with a title, a message and OK / cancel buttons; built by
 * {@link EasyAlertDialogHelper}.
 */
public class EasyAlertDialog extends AlertDialog {

    public EasyAlertDialog(Context context) {
        super(context);
    }
}
