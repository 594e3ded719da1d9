package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;

/**
 * A wizard run by {@link BridgeActivity}: it gets the activity's lifecycle and ends the activity with its result.
 */
public abstract class BridgeActivityBase {
    /** The intent extra holding the {@link UpdateBean}. */
    public static final String EXTRA_UPDATE_BEAN = "intent.extra.update.bean";
    /** The result intent extra holding the wizard's result code. */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    private static final String TAG = "BridgeActivityBase";

    public String confirmMessage;
    public int updateType;
    public String targetPackageName;
    public int targetVersionCode;
    public UpdateBean updateBean;
    public BaseDialog currentDialog;
    public boolean forwardToNextDelegate;
    public BridgeActivityBase nextDelegate;

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public abstract int getRequestCode();

    public abstract void onStepAttached(BaseDialog step);

    public abstract void onStepDetached(BaseDialog step);

    public abstract void showStep(Class<? extends BaseDialog> clazz);

    public void onBridgeActivityCreate(Activity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        updateBean = intent == null ? null : (UpdateBean) intent.getSerializableExtra(EXTRA_UPDATE_BEAN);
        if (updateBean != null) {
            targetPackageName = updateBean.getTargetPackageName();
            targetVersionCode = updateBean.getTargetVersionCode();
            confirmMessage = updateBean.getConfirmMessage();
        }
    }

    public void onBridgeActivityDestroy() {
        dismissDialog();
        activity = null;
    }

    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onBridgeConfigurationChanged() {
        if (currentDialog != null) {
            showStep(currentDialog.getClass());
        }
    }

    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    public void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Hands the activity to the next wizard, if there is one.
     *
     * @param showConfirm the caller's confirm choice; the next wizard reads its own from the intent
     * @return true if a next wizard took over
     */
    public boolean switchToNextWizard(boolean showConfirm) {
        if (nextDelegate == null || activity == null) {
            return false;
        }
        dismissDialog();
        forwardToNextDelegate = true;
        nextDelegate.onBridgeActivityCreate(activity);
        return true;
    }

    /**
     * Records the result of this wizard's step.
     */
    public void reportResult(int resultCode, int updateType) {
        HMSLog.i(TAG, "update type " + updateType + " result " + resultCode);
    }

    /**
     * Reports the result and ends the bridge activity with it.
     */
    public void finishBridgeActivity(int resultCode, int updateType) {
        reportResult(resultCode, updateType);
        dismissDialog();
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, resultCode);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * @return true if the package is installed at the version or above
     */
    public boolean isPackageUpdated(String packageName, int versionCode) {
        return activity != null && new PackageManagerHelper(activity).getPackageVersionCode(packageName) >= versionCode;
    }
}
