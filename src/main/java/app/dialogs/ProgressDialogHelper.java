/*
 * Wraps a Dialog built from progress_helper with no title bar. Callers show it, update its percent
 * and dismiss it. The views are found once in the constructor and kept in fields, and messageView
 * is public so callers can set its text directly.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import selvonex.abbas.unfollowyab.R;

/**
 * A dialog with a message, a percent bar and, once a listener is set, a stop button.
 */
public class ProgressDialogHelper {
    private final Dialog dialog;
    public final TextView messageView;
    private final ProgressBar progressBar;
    private final TextView percentView;
    private final View stopButton;

    public ProgressDialogHelper(Context ctx) {
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_helper);
        // Not cancelable, so the back key and taps outside leave it open. Only dismiss() closes
        // it.
        dialog.setCancelable(false);
        messageView = dialog.findViewById(R.id.progress_message);
        progressBar = dialog.findViewById(R.id.progress_bar);
        percentView = dialog.findViewById(R.id.progress_percent);
        stopButton = dialog.findViewById(R.id.progress_stop);
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        // For example, 45 sets the bar to 45 and the text to "45%". No clamping is done here.
        percentView.setText(percent + "%");
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setStopListener(View.OnClickListener l) {
        stopButton.setOnClickListener(l);
        // Visibility is set only here, so until a listener is given the button stays as the layout
        // defines it.
        stopButton.setVisibility(View.VISIBLE);
    }

    public void setCancelListener(View.OnClickListener l) {
        // Same effect as setStopListener, including making the button visible.
        setStopListener(l);
    }
}
