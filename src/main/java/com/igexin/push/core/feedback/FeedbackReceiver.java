/*
 * Checks a feedback intent and relays it. The intent is handled only when its package and class
 * extras match this app's package and the configured feedback class name. The class extra is then
 * switched to the core class name and the intent is dispatched. After that, a task bean is filled
 * from the extras and reported through FeedbackImpl with an action id and a result text.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushDispatcher;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackReceiver
{
    private static final String EMPTY             = "";
    private static FeedbackReceiver instance;

    /**
     * Lazily creates the single instance with double-checked locking. handleFeedbackIntent is
     * static and does not use it.
     */
    public static FeedbackReceiver getInstance()
    {
        if (instance == null) {
            synchronized (FeedbackReceiver.class) {
                if (instance == null) {
                    instance = new FeedbackReceiver();
                }
            }
        }

        return instance;
    }


    public static void handleFeedbackIntent(Intent intent){
        String pkg = intent.getStringExtra(H1e40f260._se_v1("").intern() );
        String keyClass = H1e40f260._se_v1("").intern();
        String cla=intent.getStringExtra(keyClass);
        // A missing extra or any mismatch returns before the intent is changed or dispatched.
        if(pkg==null||cla==null||!pkg.equals(PushConfig.context.getPackageName())
                ||!cla.equals(PushConfig.feedbackClassName)) return;
        // The intent is dispatched before the feedback is built, so it is forwarded even if the
        // action id below fails to parse.
        intent.putExtra(keyClass,PushConfig.coreClassName);
        PushDispatcher.getInstance().dispatch(intent);
        PushTaskBean taskBean=new PushTaskBean();
        taskBean.setAppid(intent.getStringExtra(H1e40f260._se_v1("").intern()));
        taskBean.setMessageId(intent.getStringExtra(H1e40f260._se_v1("").intern()));
        taskBean.setTaskId(intent.getStringExtra(H1e40f260._se_v1("").intern()));
        taskBean.setId(intent.getStringExtra(H1e40f260._se_v1("").intern()));
        String key_result= H1e40f260._se_v1("").intern();
        intent.getStringExtra(key_result);
        String key_error= H1e40f260._se_v1("").intern();
        intent.getStringExtra(key_error);
        try{
            // The action extra is offset by 30010, so "5" gives 30015, which is used both in the
            // bean and as the reported action string. A missing or non-numeric extra throws
            // NumberFormatException, and the report is skipped.
            int actionId=Integer.parseInt(intent.getStringExtra(H1e40f260._se_v1("").intern()))+30010;
            taskBean.setCurrentActionid(actionId);
            // The boolean extra picks the prefix and whether the result or the error extra is
            // appended. A missing boolean counts as false.
            String result= intent.getBooleanExtra(H1e40f260._se_v1("").intern(),false)?new StringBuilder(H1e40f260._se_v1("").intern()).append(intent.getStringExtra(key_result)).toString():new StringBuilder(H1e40f260._se_v1("").intern()).append(intent.getStringExtra(key_error)).toString();
            FeedbackImpl.getInstance().feedbackMessageAction(taskBean,String.valueOf(actionId),result);
        }catch (Exception e){}

    }
}
