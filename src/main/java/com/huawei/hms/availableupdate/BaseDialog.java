package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A step of the update wizard shown as a dialog over the bridge activity. Confirming detaches the step from the
 * wizard, cancelling attaches the wizard's status to it.
 */
public abstract class BaseDialog {
    private BridgeActivityBase bridge;
    private AlertDialog dialog;

    public Activity getActivity() {
        return bridge == null ? null : bridge.getActivity();
    }

    /**
     * @return the dialog theme; 0 takes the activity's alert dialog theme
     */
    public int getThemeId() {
        return 0;
    }

    public abstract AlertDialog createDialog();

    /**
     * @throws IllegalStateException if the bridge has no live activity
     */
    public void show(BridgeActivityBase bridge) {
        this.bridge = bridge;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            throw new IllegalStateException("no activity to show the dialog on");
        }
        dialog = createDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                BaseDialog.this.onCancel();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void onConfirm() {
        bridge.onStepDetached(this);
    }

    protected void onCancel() {
        bridge.onStepAttached(this);
    }
}
