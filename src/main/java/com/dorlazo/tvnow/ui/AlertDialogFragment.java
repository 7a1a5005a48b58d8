/*
 * A dialog fragment with a fixed title, a fixed message and one closing button. ContentRequest
 * shows it when content fails to load.
 */
package com.dorlazo.tvnow.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dorlazo.tvnow.R;

/**
 * Tells the user that the content could not be loaded.
 */
public class AlertDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Because the positive button's listener is null, the button only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error_title)
                .setMessage(R.string.error_message)
                .setPositiveButton(R.string.error_ok_button_text, null)
                .create();
    }
}
