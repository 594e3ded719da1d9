/*
 * Mutable bean for a notification's id, target, title, text, jump type and content, image URLs,
 * big-picture flag and extra parameters. Each field has a plain getter and setter, and the two
 * image URLs also have clear methods.
 */
package com.vivo.push.model;

import java.util.HashMap;

/**
 * 推送服务下发的通知内容
 */
public final class InsideNotificationItem {
    private long msgId;
    private int targetType;
    /**
     * The field name and its accessors spell it "traget"; any code reading the field by name has
     * to match that spelling.
     */
    private String tragetContent;
    private String title;
    private String content;
    private int skipType;
    private String skipContent;
    private String iconUrl;
    private String coverUrl;
    private String purePicUrl;
    /**
     * Defaults to false until set.
     */
    private boolean showBigPicOnMobileNet;
    /**
     * Starts as an empty map, so getParams() is non-null unless setParams(null) is called.
     */
    private HashMap<String, String> params = new HashMap<>();

    public final long getMsgId() {
        return this.msgId;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public final String getTragetContent() {
        return this.tragetContent;
    }

    public final void setTragetContent(String tragetContent) {
        this.tragetContent = tragetContent;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final int getSkipType() {
        return this.skipType;
    }

    public final void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public final String getSkipContent() {
        return this.skipContent;
    }

    public final void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Same effect as setCoverUrl(null).
     */
    public final void clearCoverUrl() {
        this.coverUrl = null;
    }

    public final String getPurePicUrl() {
        return this.purePicUrl;
    }

    public final void setPurePicUrl(String purePicUrl) {
        this.purePicUrl = purePicUrl;
    }

    /**
     * Same effect as setPurePicUrl(null).
     */
    public final void clearPurePicUrl() {
        this.purePicUrl = null;
    }

    public final boolean isShowBigPicOnMobileNet() {
        return this.showBigPicOnMobileNet;
    }

    public final void setShowBigPicOnMobileNet(boolean show) {
        this.showBigPicOnMobileNet = show;
    }

    /**
     * Returns the live map, so changes the caller makes show up in this item.
     */
    public final HashMap<String, String> getParams() {
        return this.params;
    }

    public final void setParams(HashMap<String, String> params) {
        // Keeps the caller's map itself rather than a copy.
        this.params = params;
    }
}
