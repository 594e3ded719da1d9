/*
 * Static factories that each call one answer constructor, so malformed JSON yields an object with
 * an empty code and the error text in message, not an exception.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class StatusParser {

    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static SubAliasStatus parseSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }

    public static SubTagsStatus parseSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static PushSwitchStatus parsePushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }
}
