/*
 * Shows a non-cancelable dialog with a progress bar and a percentage label, inflated from a layout
 * resolved by name. The progress field holds a value set before createDialog builds the views, and
 * createDialog applies it once they exist. After that, updateProgress pushes each new value
 * straight into the bar and label, and does nothing while the views are absent or the activity is
 * finishing.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.NumberFormat;

public class ProgressDialog extends BaseDialog {
    public int progress = 0;
    /**
     * Consumes back key events that are not auto-repeats, so back does not reach the dialog's
     * default handling.
     */
    public DialogInterface.OnKeyListener keyListener = new BackKeyListener();
    public ProgressBar progressBar;
    public TextView percentText;

    /**
     * Only stores the value; it reaches the views when createDialog runs, unlike updateProgress.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void updateProgress(int progress) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            HMSLog.w("", H1e40f260._se_v1("").intern());
            return;
        }

        if (null == percentText) {
            return;
        }
        if (null == progressBar) {
            return;
        }

        progressBar.setProgress(progress);

        // Progress is taken as a whole percent: 42 becomes 0.42, which the locale's percent format
        // renders as 42%.
        float percentFloat = (float) progress / 100;
        NumberFormat instance = NumberFormat.getPercentInstance();
        String percentStr = instance.format(percentFloat);
        percentText.setText(percentStr);
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeId());
        View view = View.inflate(getActivity(), ResourceLoaderUtil
                .getLayoutId(H1e40f260._se_v1("").intern()), null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setOnKeyListener(keyListener);

        progressBar = (ProgressBar) view.findViewById(ResourceLoaderUtil
                .getIdId(H1e40f260._se_v1("").intern()));
        percentText = (TextView) view.findViewById(ResourceLoaderUtil
                .getIdId(H1e40f260._se_v1("").intern()));
        // Applies any value stored by setProgress before the views existed.
        updateProgress(progress);
        return builder.create();
    }

    public static class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    }
}
