/*
 * Runs one update path inside a bridge activity. On creation it either shows a confirmation dialog
 * or fires an update intent for the target package at once, then maps the outcome to result codes.
 * Code 8 marks failure, and code 0 marks success when the package is found updated on return. Code
 * 13 is used when a confirmation dialog attaches. If the intent cannot be launched,
 * switchToNextWizard is tried, and while forwardToNextDelegate is set with a next delegate
 * present, results and back keys go to that delegate.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.android.SystemUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateBridgeActivity extends BridgeActivityBase {

    /**
     * Pins the intent to a package only when several activities can handle it. With zero or one
     * match the intent is left unchanged. Otherwise the first match, in resolver order, whose
     * package is in the three-entry preferred list wins, and if none is listed the intent stays
     * unrestricted.
     */
    public final void setPreferredPackage(Intent intent) {
        List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (null == resolveInfos || resolveInfos.isEmpty()) {
            return;
        }
        String preferred1 = H1e40f260._se_v1("").intern();
        String preferred2 = H1e40f260._se_v1("").intern();
        String preferred3 = H1e40f260._se_v1("").intern();
        List<String> preferredPackageNameList = new ArrayList<>();
        preferredPackageNameList.add(preferred1);
        preferredPackageNameList.add(preferred2);
        preferredPackageNameList.add(preferred3);
        if (1 == resolveInfos.size()) {
            return;
        }
        for (ResolveInfo info : resolveInfos) {
            if (preferredPackageNameList.contains(info.activityInfo.packageName)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }

    @Override
    public void onStepAttached(BaseDialog step) {
        HMSLog.i(H1e40f260._se_v1("").intern(),
                H1e40f260._se_v1("").intern());
        // Attaching a confirmation dialog ends the activity with code 13 through showStatusPage.
        if (step instanceof ConfirmDialog) {
            showStatusPage();
        }
    }

    @Override
    public void showStep(Class<? extends BaseDialog> clazz) {
        // Only one dialog is shown at a time: the previous one is dismissed before the new step is
        // built through its no-argument constructor.
        dismissDialog();
        try {
            BaseDialog baseDialog = clazz.newInstance();
            // When a confirm message exists, the field is overwritten with a named string
            // resource, and that text is given to the ConfirmDialog.
            if (!TextUtils.isEmpty(confirmMessage) && baseDialog instanceof ConfirmDialog) {
                confirmMessage = ResourceLoaderUtil.getString(H1e40f260._se_v1("").intern());
                ((ConfirmDialog) baseDialog).setMessage(confirmMessage);
            }
            baseDialog.show(this);
            // Set only after show returns, so a step whose show throws is never recorded as
            // current.
            currentDialog = baseDialog;
        } catch (InstantiationException | IllegalAccessException | IllegalStateException e) {
            String message = H1e40f260._se_v1("").intern() + e.getMessage();
            HMSLog.e(H1e40f260._se_v1("").intern(), message);
        }
    }

    @Override
    public void onStepDetached(BaseDialog step) {
        HMSLog.i(H1e40f260._se_v1("").intern(),
                H1e40f260._se_v1("").intern());
        // Closing the confirmation starts the update. If the launch fails, the call finishes with
        // 8 when no wizard takes over, and otherwise only reports 8.
        if (step instanceof ConfirmDialog) {
            step.dismiss();
            if (!launchUpdateIntent()) {
                if (!switchToNextWizard(false)) {
                    finishBridgeActivity(8, updateType);
                } else {
                    reportResult(8, updateType);
                }
            }
        }
    }

    /**
     * Returns false without launching when the activity is gone, no target package is known, or no
     * activity handles the intent; returns true once the launch call is made.
     */
    public final boolean launchUpdateIntent() {
        final String TAG = H1e40f260._se_v1("").intern();
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(targetPackageName)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(H1e40f260._se_v1("").intern());
            intent.putExtra(H1e40f260._se_v1("").intern(), targetPackageName);
            // On TV devices, version 1 of the target app is started in a new task without waiting for a result
            if (SystemUtils.isTVDevice()) {
                PackageManagerHelper packageManagerHelper = new PackageManagerHelper(activity);
                int versionCode = packageManagerHelper.getPackageVersionCode(H1e40f260._se_v1("").intern());
                HMSLog.i(TAG, H1e40f260._se_v1("").intern() + versionCode);
                // Only on a TV where the looked-up package reports version code 1 does the launch
                // use a new task and plain startActivity, so no result comes back to
                // onBridgeActivityResult.
                if (versionCode == 1) {
                    HMSLog.i(TAG, H1e40f260._se_v1("").intern());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    setPreferredPackage(intent);
                    activity.startActivity(intent);
                    return true;
                }
            }
            HMSLog.i(TAG, H1e40f260._se_v1("").intern());
            setPreferredPackage(intent);
            // Request code 2005 lets onBridgeActivityResult recognise the result of this launch.
            activity.startActivityForResult(intent, getRequestCode());
        } catch (ActivityNotFoundException e) {
            HMSLog.e(TAG, H1e40f260._se_v1("").intern());
            return false;
        }
        return true;
    }

    public void showStatusPage() {
        finishBridgeActivity(13, updateType);
    }

    @Override
    public int getRequestCode() {
        return 2005;
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        super.onBridgeActivityCreate(activity);
        if (null == updateBean) {
            return;
        }

        // Type 5 marks this flow, and onBridgeActivityResult acts only while it holds.
        updateType = 5;

        // The confirmation step is shown only if the bean asks for it and a message exists.
        // Otherwise the intent launches at once, with the same fallback used after confirmation.
        if (updateBean.isNeedConfirm() && !TextUtils.isEmpty(confirmMessage)) {
            showStep(ConfirmDialog.class);
        } else {
            if (!launchUpdateIntent()) {
                if (!switchToNextWizard(false)) {
                    finishBridgeActivity(8, updateType);
                } else {
                    reportResult(8, updateType);
                }
            }
        }
    }

    @Override
    public void onBridgeActivityDestroy() {
        super.onBridgeActivityDestroy();
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        if (forwardToNextDelegate && null != this.nextDelegate) {
            return this.nextDelegate.onBridgeActivityResult(requestCode, resultCode, data);
        }
        if (updateType == 5 && requestCode == getRequestCode()) {
            // Success is judged by checking the installed package against the target version code,
            // not by resultCode.
            if (isPackageUpdated(targetPackageName, targetVersionCode)) {
                // success
                finishBridgeActivity(0, updateType);
            } else {
                // failed
                finishBridgeActivity(8, updateType);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBridgeConfigurationChanged() {
        super.onBridgeConfigurationChanged();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (forwardToNextDelegate && null != this.nextDelegate) {
            this.nextDelegate.onKeyUp(keyCode, event);
            return;
        }

        // Back cancels the whole bridge activity with RESULT_CANCELED and no data, unless it is
        // already finishing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HMSLog.i(H1e40f260._se_v1("").intern(),
                    H1e40f260._se_v1("").intern());
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.finish();
            }
        }
    }
}
