/*
 * Builds a confirm dialog whose text is a resource format string with message substituted in. The
 * positive button routes to onConfirm and the negative button to onCancel.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class ConfirmDialog extends BaseDialog {
    /**
     * Defaults to a resource string looked up when the instance is created. setMessage only
     * changes the text if it is called before createDialog.
     */
    public String message = ResourceLoaderUtil.getString(H1e40f260._se_v1("").intern());

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        int messageId = ResourceLoaderUtil.getStringId(H1e40f260._se_v1("").intern());
        int positiveId = ResourceLoaderUtil.getStringId(H1e40f260._se_v1("").intern());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeId());
        // getString with format arguments fills the template's placeholder with message, so the
        // template must hold exactly the slot this array fills.
        builder.setMessage(getActivity().getString(messageId, new Object[]{message}));
        builder.setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        });
        builder.setNegativeButton(ResourceLoaderUtil.getStringId(H1e40f260._se_v1("").intern()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancel();
            }
        });
        return builder.create();
    }
}
