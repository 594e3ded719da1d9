/*
 * Decides whether an incoming MessageV3 notification passes a filter described by a JSON string,
 * and extracts a value from a notification's JSON payload. matchesFilter builds a
 * NotificationFilter through parseFilter, then applies its checks in order: expiry, title,
 * content, task id, type. It returns false and logs at the first check that fails. Unset filter
 * fields keep defaults that pass: empty title, content and keyword match any text, and a task id
 * of "-1" skips the task check. The nested FilterParam parses a separate name, kind and value JSON
 * object on its own.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFilter {
    /**
     * Seconds since the epoch, compared with currentTimeMillis divided by 1000; it stays 0 when
     * the filter gives none.
     */
    private int expireTime;
    /**
     * "-1" means no task id was given, and matchesFilter then skips the task id check.
     */
    private String taskId = String.valueOf(-1);
    private String title = "";
    private String content = "";
    /**
     * -1 means no type was given, and matchesFilter rejects such a filter.
     */
    private int type = -1;
    private String keyword = "";

    /**
     * Looks for the value first inside a nested section of the notification JSON, and falls back
     * to the top level when that yields nothing. Returns null when the message is empty or when
     * neither place holds the value; a parse error in the nested lookup is logged, not thrown.
     */
    public static String parseMessageValue(MessageV3 messageV3) {
        String sectionKey = H1e40f260._se_v1("").intern();
        String valueKey = H1e40f260._se_v1("").intern();
        String notificationMessage = messageV3.getNotificationMessage();
        String value = null;
        boolean empty = TextUtils.isEmpty(notificationMessage);
        String tag = H1e40f260._se_v1("").intern();
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(notificationMessage);
                // getJSONObject throws if this key is missing, which sends control to the catch
                // and then to the top-level fallback in finally.
                jsonObject = jsonObject.getJSONObject(H1e40f260._se_v1("").intern());
                if (!jsonObject.isNull(sectionKey)) {
                    jsonObject = jsonObject.getJSONObject(sectionKey);
                    if (!jsonObject.isNull(valueKey)) {
                        value = jsonObject.getString(valueKey);
                    }
                }
            } catch (JSONException e) {
                DebugLogger
                        .e(tag,
                                H1e40f260._se_v1("").intern()
                                        + e.getMessage());
            } finally {
                // fall back to the value at the top level of the message
                if (TextUtils
                        .isEmpty(value)) {
                    try {
                        // If notificationMessage is not valid JSON or lacks the key, this throws
                        // as well and value stays null.
                        value = new JSONObject(notificationMessage).getString(valueKey);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        DebugLogger.i(tag,
                H1e40f260._se_v1("").intern() + value);
        return value;
    }

    /**
     * Example: take a filter with a future expire time, type 2 and keyword "x". The title and
     * content checks pass because every string contains "", and the task check is skipped for
     * "-1". The result then depends only on whether the web url contains "x".
     */
    public static boolean matchesFilter(String filterJson, MessageV3 messageV3) {
        NotificationFilter filter = parseFilter(filterJson);
        String message = H1e40f260._se_v1("").intern()
                + filter;
        String tag = H1e40f260._se_v1("").intern();
        DebugLogger
                .e(tag, message);
        // A filter with no expire time has 0 here, so it is always treated as expired and never
        // matches.
        if (System.currentTimeMillis() / 1000 > (long) filter.getExpireTime()) {
            DebugLogger.e(
                    tag,
                    H1e40f260._se_v1("").intern());
            return false;
        }
        // Substring match, not equality: a filter title of "News" accepts a message title of
        // "Daily News".
        if (!messageV3.getTitle().contains(filter.getTitle())) {
            DebugLogger.e(
                    tag,
                    H1e40f260._se_v1("").intern());
            return false;
        }
        if (!messageV3.getContent().contains(filter.getContent())) {
            DebugLogger.e(
                    tag,
                    H1e40f260._se_v1("").intern());
            return false;
        }
        // Only an explicit task id is compared, and then it must equal the message's task id
        // exactly.
        if (!String.valueOf(-1).equals(filter.getTaskId())) {
            if (!filter.getTaskId().equals(messageV3.getTaskId())) {
                DebugLogger.e(
                        tag,
                        H1e40f260._se_v1("").intern());
                return false;
            }
        }
        int filterType = filter.getType();
        // A filter must name a type; without one the message never matches, even when every
        // earlier check passed.
        if (filterType == -1) {
            DebugLogger.e(
                    tag,
                    H1e40f260._se_v1("").intern());
            return false;
        }
        // Types 1, 2 and 3 test the keyword against the activity, the web url and the self-defined
        // content respectively; any other value except -1 matches without a keyword test.
        switch (filterType) {
            case 1:
                if (messageV3.getActivity().contains(
                        filter.getKeyword())) {
                    return true;
                } else {
                    DebugLogger
                            .e(tag,
                                    H1e40f260._se_v1("").intern());
                    return false;
                }
            case 2:
                if (messageV3.getWebUrl().contains(
                        filter.getKeyword())) {
                    return true;
                } else {
                    DebugLogger
                            .e(tag,
                                    H1e40f260._se_v1("").intern());
                    return false;
                }
            case 3:
                // The message is converted to an MzPushMessage to get its self-defined content as
                // a string for the substring test.
                if (MzPushMessage.fromMessageV3(messageV3)
                        .getSelfDefineContentString()
                        .contains(filter.getKeyword())) {
                    return true;
                } else {
                    DebugLogger
                            .e(tag,
                                    H1e40f260._se_v1("").intern());
                    return false;
                }
            default:
                return true;
        }
    }

    /**
     * A parse failure is logged rather than thrown, and the filter built so far is returned with
     * defaults for every field not yet read. For example, invalid JSON yields expire time 0 and
     * type -1, which matchesFilter rejects.
     */
    private static NotificationFilter parseFilter(String param) {
        final String keywordKey = H1e40f260._se_v1("").intern();
        final String typeKey = H1e40f260._se_v1("").intern();
        final String contentKey = H1e40f260._se_v1("").intern();
        final String titleKey = H1e40f260._se_v1("").intern();
        final String taskIdKey = H1e40f260._se_v1("").intern();
        final String expireTimeKey = H1e40f260._se_v1("").intern();
        NotificationFilter notificationFilter = new NotificationFilter();
        try {
            JSONObject jsonObject = new JSONObject(param);
            if (!jsonObject.isNull(expireTimeKey)) {
                notificationFilter.setExpireTime(jsonObject.getInt(expireTimeKey));
            }
            if (!jsonObject.isNull(taskIdKey)) {
                notificationFilter.setTaskId(jsonObject.getString(taskIdKey));
            }
            if (!jsonObject.isNull(titleKey)) {
                notificationFilter.setTitle(jsonObject.getString(titleKey));
            }
            if (!jsonObject.isNull(contentKey)) {
                notificationFilter.setContent(jsonObject.getString(contentKey));
            }
            if (!jsonObject.isNull(typeKey)) {
                notificationFilter.setType(jsonObject.getInt(typeKey));
            }
            if (!jsonObject.isNull(keywordKey)) {
                notificationFilter.setKeyword(jsonObject.getString(keywordKey));
            }
        } catch (Exception e) {
            String message = H1e40f260._se_v1("").intern()
                    + e.getMessage();
            DebugLogger
                    .e(H1e40f260._se_v1("").intern(),
                            message);
        }

        return notificationFilter;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        return H1e40f260._se_v1("").intern()
                + expireTime + H1e40f260._se_v1("").intern()
                + taskId + ""
                + H1e40f260._se_v1("").intern()
                + title + ""
                + H1e40f260._se_v1("").intern()
                + content + ""
                + H1e40f260._se_v1("").intern()
                + type + H1e40f260._se_v1("").intern()
                + keyword + "";
    }

    public static class FilterParam {
        public String name;
        public String kind;
        public String value;

        /**
         * An empty or null data string leaves all three fields null. Otherwise each present key is
         * copied, and a parse error leaves the remaining fields null after logging.
         */
        public FilterParam(String data) {
            final String valueKey = H1e40f260._se_v1("").intern();
            final String kindKey = H1e40f260._se_v1("").intern();
            final String nameKey = H1e40f260._se_v1("").intern();
            if (TextUtils.isEmpty(data))
                return;
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (!jsonObject
                        .isNull(nameKey)) {
                    setName(jsonObject
                            .getString(nameKey));
                }
                if (!jsonObject
                        .isNull(kindKey)) {
                    setKind(jsonObject
                            .getString(kindKey));
                }
                if (!jsonObject
                        .isNull(valueKey)) {
                    setValue(jsonObject
                            .getString(valueKey));
                }
            } catch (JSONException e) {
                String message = H1e40f260._se_v1("").intern()
                        + e.getMessage();
                DebugLogger
                        .e(H1e40f260._se_v1("").intern(),
                                message);
            }
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return H1e40f260._se_v1("").intern()
                    + name + ""
                    + H1e40f260._se_v1("").intern()
                    + kind + ""
                    + H1e40f260._se_v1("").intern()
                    + value + "";
        }
    }
}
