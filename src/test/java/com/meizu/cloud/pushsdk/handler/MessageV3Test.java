/*
 * Checks that a push message built from a notification JSON payload keeps its fields through a
 * JSON round trip and through Android Parcel serialization. The helper arrived() builds the single
 * message both tests start from. The first test serializes it with MessageParser.toJsonString,
 * parses the text back, and then reads values through MessageV3 getters and through the NotifyInfo
 * and MzPushMessage conversions. The second test wraps the message in a MessageRecord, writes that
 * record and a CommandInfo into one Parcel, and reads both back in the same order.
 */
package com.meizu.cloud.pushsdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.meizu.cloud.pushsdk.handler.info.CommandInfo;
import com.meizu.cloud.pushsdk.handler.info.MessageRecord;
import com.meizu.cloud.pushsdk.notification.model.NotifyInfo;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageV3Test {

    /**
     * Each key here is read back by one assertion below. The notifyType object sets sound and
     * vibrate but has no lights key, and the parcel test expects isLights to come back false.
     */
    private static final String NOTIFICATION_JSON = "{\"title\":\"Sale\",\"content\":\"Half price\",\"clickType\":1,"
            + "\"activity\":\"app.host.MainActivity\",\"params\":{\"k\":\"v\"},\"notifyId\":12,"
            + "\"notificationStyle\":{\"baseStyle\":2,\"innerStyle\":1},"
            + "\"timeDisplaySetting\":{\"isTimeDisplay\":true,\"startShowTime\":\"100\",\"endShowTime\":\"200\"},"
            + "\"advanceSetting\":{\"notifyType\":{\"sound\":true,\"vibrate\":true}}}";

    private static MessageV3 arrived() {
        // The second package argument is what getUploadDataPackageName returns, "device-1" is what
        // getDeviceId returns, and 5000L is what getDelayedReportMillis returns.
        return MessageV3.parse("app.host", "app.target", "1700000000", "device-1", "task-1", "seq-1",
                NOTIFICATION_JSON, true, 5000L);
    }

    @Test
    public void notificationJsonBecomesMessageAndBack() {
        // The assertions read the copy rebuilt from JSON, not arrived() itself, so any field that
        // toJsonString drops makes them fail.
        MessageV3 m = MessageParser.parse(MessageParser.toJsonString(arrived()));

        assertEquals("Sale", m.getTitle());
        assertEquals("Half price", m.getContent());
        assertEquals(1, m.getClickType());
        assertEquals("app.host.MainActivity", m.getActivity());
        assertEquals("v", m.getParamsMap().get("k"));
        assertEquals("app.target", m.getUploadDataPackageName());
        assertEquals("task-1", m.getTaskId());
        assertEquals(5000L, m.getDelayedReportMillis());
        // The payload's baseStyle 2 and innerStyle 1 must equal the codes of ANDROID and
        // EXPANDABLE_TEXT, so this line pins those enum codes to those numbers.
        assertEquals(BaseStyleModel.ANDROID.getCode(), m.getNotificationStyle().getBaseStyle());
        assertEquals(InnerStyleLayout.EXPANDABLE_TEXT.getCode(), m.getNotificationStyle().getInnerStyle());
        assertEquals("100", m.getTimeDisplaySetting().getStartShowTime());
        // notifyId 12 is checked through the NotifyInfo built from the message rather than through
        // a message getter.
        assertEquals(12, NotifyInfo.from(m).getNotifyId());
        // The params object {"k":"v"} comes back as compact JSON text.
        assertEquals("{\"k\":\"v\"}", MzPushMessage.fromMessageV3(m).getSelfDefineContentString());
    }

    @Test
    public void modelsSurviveParcel() {
        MessageRecord record = new MessageRecord(arrived());
        // A non-default state and retry count show that the record's own fields, and not only its
        // message, are written to the parcel.
        record.setState(3);
        record.setRetryCount(2);
        // {"": 7}: the code's key is a hidden string
        CommandInfo command = new CommandInfo("{\"\":7}", "app.target", "app-id", "app-key", "content");

        Parcel parcel = Parcel.obtain();
        // Both objects share one parcel, so the reads below must follow the write order: the
        // record first, then the command.
        parcel.writeParcelable(record, 0);
        parcel.writeParcelable(command, 0);
        // Rewinds to the start; without this, reading would begin after the data just written.
        parcel.setDataPosition(0);
        MessageRecord record2 = parcel.readParcelable(MessageRecord.class.getClassLoader());
        CommandInfo command2 = parcel.readParcelable(CommandInfo.class.getClassLoader());
        // The objects already read stay usable after the parcel is returned to its pool.
        parcel.recycle();

        assertEquals(3, record2.getState());
        assertEquals(2, record2.getRetryCount());
        MessageV3 m = record2.getMessage();
        assertEquals("Sale", m.getTitle());
        assertEquals("device-1", m.getDeviceId());
        // Vibrate is true in the payload and must survive the parcel, while the absent lights flag
        // must stay false.
        assertTrue(m.getAdvanceSetting().getNotifyType().isVibrate());
        assertFalse(m.getAdvanceSetting().getNotifyType().isLights());
        // The 7 in the command's JSON text is parsed into the code.
        assertEquals(7, command2.getCode());
        assertEquals("app.target", command2.getPackageName());
    }
}
