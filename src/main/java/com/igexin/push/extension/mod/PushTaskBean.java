package com.igexin.push.extension.mod;

import java.util.List;

/** A push task the server sent: its ids, the app it is for and its chain of actions. */
public class PushTaskBean {
    private String taskId;
    private String messageId;
    private String appid;
    private String id;
    private List<BaseActionBean> actionChains;
    private int currentActionid;
    private boolean stop;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setActionChains(List<BaseActionBean> actionChains) {
        this.actionChains = actionChains;
    }

    /** The task's action of that id, or null. */
    public BaseActionBean getBaseAction(String actionId) {
        if (actionChains != null) {
            for (BaseActionBean action : actionChains) {
                if (actionId.equals(action.getActionId())) {
                    return action;
                }
            }
        }
        return null;
    }

    public void setCurrentActionid(int currentActionid) {
        this.currentActionid = currentActionid;
    }

    /** The id of the action performed last. */
    public int getPerActionid() {
        return currentActionid;
    }

    public boolean isStop() {
        return stop;
    }

    /** A stopped task runs no further action. */
    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
