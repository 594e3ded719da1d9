/*
 * Handles notification-click intents. messageMatch checks the intent's action and payload against
 * fixed strings. parseIntent gets a MessageV3 from a JSON string extra, or from a parcelable or
 * serialized extra when there is none, and isValid delegates to the base verifyAndHandle.
 * handleMessage launches the target built by buildIntent, tells the MessageHandler about the
 * click, then updates status and notifies the advertisement; onPostHandle reports a click event.
 * buildIntent picks the target from clickType: 0 launches the app, 1 opens a named activity, 2
 * opens a web URI and 3 builds nothing.
 */
package com.meizu.cloud.pushsdk.handler.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.info.PushInfo;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventTracker;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.Map;

public class NotificationClickHandler extends BaseMessageHandler {

  private Context context;

  public NotificationClickHandler(Context context, MessageHandler handler) {
    super(context, handler);
    this.context = context;
  }

  /**
   * Resets the package's saved time to 0 before launching.
   */
  private void startClickAction(MessageV3 messageV3) {
    PackageUtils.savePackageTime(this.getContext(), messageV3.getPackageName(), 0);
    Intent intent = this.buildIntent(this.getContext(), messageV3);
    if (intent != null) {
      // Adds FLAG_ACTIVITY_NEW_TASK so the activity can be started from the handler's context,
      // which need not be an activity.
      intent.addFlags(268435456);
      // Launch failures, such as having no matching activity, are logged and swallowed, so
      // handleMessage still goes on to the callback and status update.
      try {
        this.getContext().startActivity(intent);
      } catch (Exception e) {
        String errorMsg = H1e40f260._se_v1("").intern();
        String msg = errorMsg + e.getMessage();
        DebugLogger.e(H1e40f260._se_v1("").intern(), msg);
      }
    }

  }

  /**
   * The target package is the URI package name, or the upload-data package when that is empty.
   * Returns null for click type 3, for any unknown type, or when type 0 finds no launch intent for
   * the package. A non-null result always carries the PushInfo query string extra.
   */
  private Intent buildIntent(Context context, MessageV3 messageV3) {
    String uriPackageName = messageV3.getUriPackageName();
    if(TextUtils.isEmpty(uriPackageName))
      uriPackageName = messageV3.getUploadDataPackageName();

    String prefix = H1e40f260._se_v1("").intern();
    String msg = prefix + uriPackageName;
    String tag = H1e40f260._se_v1("").intern();
    DebugLogger.i(tag, msg);
    Intent intent = null;
    int clickType = messageV3.getClickType();
    String delim = H1e40f260._se_v1("").intern();

    // Type 0 uses the package's launcher intent. Each params-map entry whose key and value are
    // both non-empty is copied as a string extra; entries with an empty part are logged but
    // skipped.
    if(0 == clickType) {
      intent = context.getPackageManager().getLaunchIntentForPackage(uriPackageName);
      if(intent != null && messageV3.getParamsMap() != null) {
        for (Map.Entry<String, String> entry : messageV3.getParamsMap().entrySet()) {
          DebugLogger.i(tag, H1e40f260._se_v1("").intern() + entry.getKey() + delim + entry.getValue());
          if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
            intent.putExtra(entry.getKey(), entry.getValue());
        }
      }
    } else if(1 == messageV3.getClickType()) {
      // Type 1 builds an explicit intent for the message's activity class in the chosen package,
      // with the same params filtering as type 0.
      intent = new Intent();
      if(messageV3.getParamsMap() != null) {
        for (Map.Entry<String, String> entry : messageV3.getParamsMap().entrySet()) {
          DebugLogger.i(tag, H1e40f260._se_v1("").intern() + entry.getKey() + delim + entry.getValue());
          if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
            intent.putExtra(entry.getKey(), entry.getValue());
        }
      }

      intent.setClassName(uriPackageName, messageV3.getActivity());
      // Logs the intent in intent-scheme URI form (URI_INTENT_SCHEME).
      DebugLogger.i(tag, intent.toUri(1));
    } else if(2 == messageV3.getClickType()) {
      // Type 2 builds a web URI intent. Its package restriction uses only the message's URI
      // package name, not the upload-data fallback, so an empty name leaves the URI open to any
      // app that handles it.
      Uri uri = Uri.parse(messageV3.getWebUrl());
      intent = new Intent(H1e40f260._se_v1("").intern(), uri);
      uriPackageName = messageV3.getUriPackageName();
      if(!TextUtils.isEmpty(uriPackageName)) {
        intent.setPackage(uriPackageName);
        msg = H1e40f260._se_v1("").intern() + uriPackageName;
        DebugLogger.i(tag, msg);
      }
    } else if(3 == messageV3.getClickType()) {
      DebugLogger.i(tag, H1e40f260._se_v1("").intern());
    }

    // Whatever target was built gets the task id attached, set as the push id of a PushInfo and
    // stored as its query string.
    if(intent != null) {
      PushInfo pushInfo = PushInfo.builder().setPushId(messageV3.getTaskId()).build();
      String value = pushInfo.toQueryString();
      intent.putExtra(H1e40f260._se_v1("").intern(), value);
    }

    return intent;
  }


  private MessageV3 parseMessage(String jsonMessage) {
    return MessageParser.parse(jsonMessage);
  }

  @Override
  public int getFlags() {
    // Single-bit flag value (2^6) that this handler reports to the base dispatcher.
    return 64;
  }

  public void handleMessage(MessageV3 messageV3, NotificationCallback notificationCallback) {
    if(messageV3 == null){
      return;
    }

    this.startClickAction(messageV3);
    // The callback needs a non-empty title and content and a set handler; the click action has
    // already run either way.
    if(!TextUtils.isEmpty(messageV3.getTitle()) && !TextUtils.isEmpty(messageV3.getContent())) {
      if(this.getHandler() != null) {
        MzPushMessage message = MzPushMessage.fromMessageV3(messageV3);
        this.getHandler().onNotificationClicked(this.getContext(), message);
      }
    }
    this.updateMessageStatus(messageV3);
    this.notifyAdvertisement(this.context, messageV3);
  }

  @Override
  public boolean messageMatch(Intent intent) {
    String tag = H1e40f260._se_v1("").intern();
    DebugLogger.i(tag, H1e40f260._se_v1("").intern());
    String action = intent.getAction();
    if(H1e40f260._se_v1("").intern().equals(action)) {
      String payload = getPayload(intent);
      String target = H1e40f260._se_v1("").intern();
      if(target.equals(payload)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tracks a click event, using getPushId(null) as the device id when the message has none.
   */
  public void reportMessage(MessageV3 messageV3) {
    Context context = this.getContext();
    String packageName = messageV3.getUploadDataPackageName();
    String deviceId;
    if(TextUtils.isEmpty(messageV3.getDeviceId()))
      deviceId = this.getPushId(null);
    else
      deviceId = messageV3.getDeviceId();
    String taskId = messageV3.getTaskId();
    String seqId = messageV3.getSeqId();
    String pushTimestamp = messageV3.getPushTimestamp();
    EventTracker.trackNotificationClick(context, packageName, deviceId, taskId, seqId, pushTimestamp);
  }


  @Override
  public void notifyMessage(Object messageV3, NotificationCallback notificationCallback) {
    this.handleMessage((MessageV3)messageV3, notificationCallback);
  }

  @Override
  public boolean isValid(Object v3, String selfPkg) {
    return this.checkPushMessage((MessageV3)v3, selfPkg);
  }

  @Override
  public void onPostHandle(Object object) {
    this.reportMessage((MessageV3)object);
  }


  @Override
  public Object parseIntent(Intent intent) {
    return getMessageFromIntent(intent);
  }


  public boolean checkPushMessage(MessageV3 notification, String selfPkg) {
    return this.verifyAndHandle(notification, selfPkg);
  }

  /**
   * A non-empty JSON string extra takes priority and is parsed by MessageParser; otherwise the
   * message is rebuilt from the intent's extras.
   */
  public MessageV3 getMessageFromIntent(Intent intent) {
    DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
    String key = H1e40f260._se_v1("").intern();
    String jsonMessage = intent.getStringExtra(key);
    return !TextUtils.isEmpty(jsonMessage) ? this.parseMessage(jsonMessage) : this.getMessageFromExtras(intent);
  }

  // Uses the parcelable message if present, otherwise builds one from the serialized MPushMessage
  private MessageV3 getMessageFromExtras(Intent intent) {
    String fallbackMsg = H1e40f260._se_v1("").intern();
    String tag = H1e40f260._se_v1("").intern();
    String key = H1e40f260._se_v1("").intern();
    try {
      try {
        // Reads a parcelable under the shared key. A non-null result is returned directly, and an
        // Exception while reading is logged and falls through to the serialized path.
        MessageV3 throughMsg = intent.getParcelableExtra(key);
        if (throughMsg != null) {
          return throughMsg;
        }
      } catch (Exception e) {
        DebugLogger.e(tag, H1e40f260._se_v1("").intern());
      }
    } catch (Throwable e) {
      // errors still run the fallback parsing before being rethrown
      DebugLogger.e(tag, fallbackMsg);
      MPushMessage pushMessage = (MPushMessage) intent.getSerializableExtra(key);
      MessageV3.parse(this.getTargetPackage(intent), this.getPushId(intent), pushMessage.getTaskId(), pushMessage);
      throw e;
    }
    DebugLogger.e(tag, fallbackMsg);
    // Reads the same key as a serialized MPushMessage and converts it using the target package,
    // the push id and the message's task id.
    MPushMessage pushMessage = (MPushMessage) intent.getSerializableExtra(key);
    return MessageV3.parse(this.getTargetPackage(intent), this.getPushId(intent), pushMessage.getTaskId(), pushMessage);
  }
}
