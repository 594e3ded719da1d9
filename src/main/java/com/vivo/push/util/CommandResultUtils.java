package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.message.PackageCommand;

/**
 * 发送前检查应用命令
 */
public final class CommandResultUtils {
    /** The command carries no request token to report its result under. */
    private static final int NO_TOKEN = 1002;

    private CommandResultUtils() {
    }

    /**
     * @return 0 表示可以发送，否则为错误码
     */
    public static int checkCommand(PackageCommand command) {
        if (TextUtils.isEmpty(command.getToken())) {
            return NO_TOKEN;
        }
        return 0;
    }
}
