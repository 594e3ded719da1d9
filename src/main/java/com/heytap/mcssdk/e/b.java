/*
 * Handles data messages of type 4103, and does so only when a data callback is supplied. The work
 * goes in a `Runnable` passed to `f.b`. A message whose command equals `COMMAND_REVOKE` cancels
 * its notification and is reported as a statistics event. Every other message goes to
 * `processMessage` on the callback.
 */
package com.heytap.mcssdk.e;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b implements c {
    private static final int COMMAND_REVOKE = 1;

    /**
     * This static entry lets the anonymous `Runnable` reach the private `revoke` through an
     * explicit instance.
     */
    public static void a(b dispatcher, Context context, DataMessage message) {
        dispatcher.revoke(context, message);
    }

    /**
     * A null context stops here after `d.b`, so nothing is cancelled or reported. The message
     * itself is not checked, and the caller's non-null guard covers it.
     */
    private void revoke(Context context, DataMessage message) {
        if (context == null) {
            d.b(H1e40f260._se_v1("").intern());
            return;
        }
        d.b(H1e40f260._se_v1("").intern() + message.getStatisticsExtra() + H1e40f260._se_v1("").intern() + message.getNotifyID() + H1e40f260._se_v1("").intern() + message.getTaskID());
        ((NotificationManager) context.getSystemService(H1e40f260._se_v1("").intern())).cancel(message.getNotifyID());
        reportRevoke(context, message);
    }

    private void reportRevoke(Context context, DataMessage message) {
        // Builds a one-entry map from the message's event ID to a list holding just this message.
        // For example, event ID "e1" maps to [message].
        Map<String, List<DataMessage>> map = new HashMap();
        List<DataMessage> list = new ArrayList();
        list.add(message);
        map.put(message.getEventId(), list);
        StatisticUtils.statisticEvent(context, map);
    }

    @Override
    public void a(final Context context, BaseMode message, final IDataMessageCallBackService callBackService) {
        if (message == null) {
            return;
        }
        if (message.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) message;
            // With no callback, the message is dropped entirely, and even a revoke command is not
            // carried out.
            if (callBackService != null) {
                f.b(new Runnable() {
                    @Override
                    public void run() {
                        // Command 1 cancels the shown notification and reports it instead of passing the message on
                        if (dataMessage.getMsgCommand() == COMMAND_REVOKE) {
                            b.a(b.this, context, dataMessage);
                        } else {
                            callBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }
}
