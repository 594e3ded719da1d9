/*
 * Carries the settings of one action as a BaseActionBean subclass whose public fields other code
 * reads and writes directly. Every getter and setter here is private, so setLevel is the only
 * method this class declares that outside callers can use. Fields hold text such as title, url and
 * payload, flags such as active, visible and paused, and counters such as attempt, retryCount and
 * sequence. setLevel is the one place that checks a value, and a direct write to the public level
 * field skips that check.
 */
package com.igexin.push.core.bean;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionSettings extends BaseActionBean {
    /**
     * Defaults differ by field: active, autoRun, online, visible and sendable start true, paused
     * and finished start false, and string fields such as actionBody, group, param, message, title
     * and url start null, while extra starts as "".
     */
    public String actionBody = null;
    public String actionTag = null;
    public boolean active = true;
    public boolean autoRun = true;
    public String category;
    public String extra = "";
    public String group = null;
    public boolean online = true;
    public String param = null;
    public String payload;
    public String taskId;
    public boolean visible = true;
    public boolean finished;
    public boolean sendable = true;
    /**
     * attempt has no initializer and starts at 0 like maxAttempts and retryCount; repeat starts at
     * 1 and level at 3, the same value setLevel falls back to.
     */
    public int attempt;
    public int maxAttempts = 0;
    public int retryCount = 0;
    public int state = 0;
    public boolean paused = false;
    public int sequence = 0;
    public String fallbackId;
    /**
     * The chained assignment writes the same interned string into both fallbackId and tag during
     * construction, so both start equal; after that each changes only through its own field or
     * setter.
     */
    public String tag = fallbackId = H1e40f260._se_v1("").intern();
    public int priority = 0;
    public String message = null;
    public int repeat = 1;
    public int level = 3;
    public String title = null;
    public String url = null;

    private String getCategory() {
        return this.category;
    }

    private String getExtra() {
        return this.extra;
    }

    private String getFallbackId() {
        return this.fallbackId;
    }

    private int getLevel() {
        return this.level;
    }

    private String getMessage() {
        return this.message;
    }

    private String getParam() {
        return this.param;
    }

    private int getPriority() {
        return this.priority;
    }

    private String getTitle() {
        return this.title;
    }

    private int getSequence() {
        return this.sequence;
    }

    private int getState() {
        return this.state;
    }

    private String getTaskId() {
        return this.taskId;
    }

    private String getUrl() {
        return this.url;
    }

    private int getRepeat() {
        return this.repeat;
    }

    private String getTag() {
        return this.tag;
    }

    private boolean isVisible() {
        return this.visible;
    }

    private boolean isFinished() {
        return this.finished;
    }

    private boolean isAutoRun() {
        return this.autoRun;
    }

    private boolean isSendable() {
        return this.sendable;
    }

    private String getActionBody() {
        return this.actionBody;
    }

    private String getGroup() {
        return this.group;
    }

    private String getActionTag() {
        return this.actionTag;
    }

    private boolean isActive() {
        return this.active;
    }

    private String getPayload() {
        return this.payload;
    }

    private int getAttempt() {
        return this.attempt;
    }

    private int getMaxAttempts() {
        return this.maxAttempts;
    }

    private int getRetryCount() {
        return this.retryCount;
    }

    private boolean isPaused() {
        return this.paused;
    }

    private boolean isOnline() {
        return this.online;
    }

    private void setActionBody(String actionBody) {
        this.actionBody = actionBody;
    }

    private void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    private void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    private void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    private void setCategory(String category) {
        this.category = category;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private void setFallbackId(String fallbackId) {
        this.fallbackId = fallbackId;
    }

    /**
     * Unlike the other setters this takes no argument and only sets finished to true; nothing in
     * this class sets it back to false except a direct write to the public field.
     */
    private void setFinished() {
        this.finished = true;
    }

    private void setGroup(String group) {
        this.group = group;
    }

    private void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setOnline(boolean online) {
        this.online = online;
    }

    private void setParam(String param) {
        this.param = param;
    }

    private void setPaused(boolean paused) {
        this.paused = paused;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setSendable(boolean sendable) {
        this.sendable = sendable;
    }

    private void setSequence(int sequence) {
        this.sequence = sequence;
    }

    private void setState(int state) {
        this.state = state;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    // Levels outside 0..4 fall back to 3.
    public final void setLevel(int level) {
        // For example setLevel(7) and setLevel(-1) both store 3, while setLevel(0) and setLevel(4)
        // store their argument, since both ends of the range are inclusive.
        if (level > 4 || level < 0) {
            this.level = 3;
        } else {
            this.level = level;
        }
    }
}
