/*
 * Handles pass-through push intents. messageMatch accepts an intent whose action and payload equal
 * fixed strings, parseIntent turns it into a MessageV3, and notifyMessage forwards it to the
 * MessageHandler's pass-through callback. No launch, tracking or status update is done here.
 */
package com.meizu.cloud.pushsdk.handler.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class PassThroughHandler extends BaseMessageHandler {
  public PassThroughHandler(Context context, MessageHandler handler) {
    super(context, handler);
  }

  @Override
  public int getFlags() {
    // Single-bit flag value (2^17) that this handler reports to the base dispatcher.
    return 131072;
  }

  public void handleMessage(MessageV3 v3, NotificationCallback callback) {
    // Returns silently when no handler is set or the message is null.
    if (getHandler() != null && v3 != null) {
      getHandler().onPassThroughMessage(getContext(), MzPushMessage.fromMessageV3(v3));
    }
  }

  @Override
  public void notifyMessage(Object v3, NotificationCallback callback) {
    handleMessage((MessageV3) v3, callback);
  }

  @Override
  public boolean messageMatch(Intent intent) {
    String tag = H1e40f260._se_v1("").intern();
    String message = H1e40f260._se_v1("").intern();
    DebugLogger.i(tag, message);
    String action = intent.getAction();
    if(H1e40f260._se_v1("").intern().equals(action)) {
      String payload = getPayload(intent);
      if(H1e40f260._se_v1("").intern().equals(payload))
        return true;
    }
    return false;
  }

  @Override
  public Object parseIntent(Intent intent) {
    return getMessageFromIntent(intent);
  }

  /**
   * A non-empty JSON string extra is parsed. Otherwise the message is read as a parcelable under a
   * second key, which gives null when that extra is absent.
   */
  public MessageV3 getMessageFromIntent(Intent intent) {
    String key = H1e40f260._se_v1("").intern();
    String jsonMessage = intent.getStringExtra(key);
    if (!TextUtils.isEmpty(jsonMessage)) {
      return MessageParser.parse(jsonMessage);
    } else {
      String parcelKey = H1e40f260._se_v1("").intern();
      return intent.getParcelableExtra(parcelKey);
    }
  }
}
