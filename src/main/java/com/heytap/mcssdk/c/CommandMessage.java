/*
 * An immutable command result from the push service, holding the command code, the response code
 * and the content. All three are fixed in the constructor and only read afterward.
 */
package com.heytap.mcssdk.c;

import com.heytap.msp.push.mode.BaseMode;

// a command result from the push service: the command, its response code and content
public class CommandMessage extends BaseMode {
    private final int command;
    private final int responseCode;
    private final String content;

    public CommandMessage(int command, int responseCode, String content) {
        this.command = command;
        this.responseCode = responseCode;
        this.content = content;
    }

    @Override
    public int getType() {
        // 4105 is the type code that marks a command result, while DataMessage reports 4103.
        return 4105;
    }

    public int getCommand() {
        return command;
    }

    public String getContent() {
        return content;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        // Each value is written as it stands, so a null content prints as the text null.
        return "command=" + command + ", responseCode=" + responseCode + ", content=" + content;
    }
}
