/*
 * Turns a JSON action into a SuffixedValue that carries a URL and two flags, then runs it. The run
 * pulls one query parameter out of the stored URL, keeps its value as the suffix, launches an
 * activity whose package is that suffix and whose data is the value's rebuilt string, and finally
 * reports the action id. parseAction produces the bean that executeAction casts, so it must run
 * first. splitUrlParam performs the same extraction for a key the caller chooses.
 */
package com.igexin.push.core.action2;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.config.Config;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.bean.SuffixedValue;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityAction implements PushMessageInterface {
   private static final String logTag;

   static {
      logTag = Config.TAG_PREFIX;
   }

   // Removes the parameter named by key from the stored URL and keeps its value as the suffix
   private static void splitUrlParam(SuffixedValue value, String key) {
      // The value is changed in place: prefix becomes the URL without the parameter, and suffix
      // becomes the parameter's value.
      String url = value.prefix;
      if (url == null) {
         return;
      }

      // Only the first occurrence of key is used; if key is absent, both fields stay untouched.
      int keyIndex = url.indexOf(key);
      if (keyIndex == -1) {
         return;
      }

      String paramValue = null;
      String separator = StringDecoder._se_v1("").intern();
      // separatorIndex is the first separator in the whole URL, not the first one after the key.
      int separatorIndex = url.indexOf(separator);
      String result = "";
      String assign = StringDecoder._se_v1("").intern();
      String param;
      // With no separator, the parameter runs to the end. The character just before the key is
      // dropped with it, so key must not start the URL, or substring(0, -1) throws.
      if (separatorIndex == -1) {
         result = url.substring(0, keyIndex - 1);
         param = url.substring(keyIndex);
         if (param.contains(assign)) {
            // The value is everything after the first `assign` in the parameter; with no `assign`,
            // paramValue stays null.
            paramValue = param.substring(param.indexOf(assign) + 1);
         }
      } else {
         int previous = keyIndex - 1;
         // For a key right after '?', the '?' is kept and the parameter plus the separator after
         // it is cut out. With the key at 10 and the separator at 20, the result is url[0..10) +
         // url[21..].
         if (url.charAt(previous) == '?') {
            result = url.substring(0, keyIndex) + url.substring(separatorIndex + 1);
            param = url.substring(keyIndex, separatorIndex);
            if (param.contains(assign)) {
               paramValue = param.substring(param.indexOf(assign) + 1);
            }
         } else if (url.charAt(previous) == '&') {
            // head drops the '&' itself. result stays empty unless another separator follows the
            // key, in which case that separator and everything after it are kept.
            String head = url.substring(0, previous);
            String tail = url.substring(keyIndex);
            int tailSeparator = tail.indexOf(separator);
            if (tailSeparator != -1) {
               result = tail.substring(tailSeparator);
               tail = tail.substring(0, tailSeparator);
            }

            // If `assign` is missing, indexOf gives -1 and the +1 makes it 0, so the whole
            // parameter text becomes the value.
            paramValue = tail.substring(tail.indexOf(assign) + 1);
            result = head + result;
         }
      }

      // When the key follows neither '?' nor '&' but a separator exists, result is still "" and
      // paramValue null, so the prefix is emptied.
      value.prefix = result;
      value.suffix = paramValue;
   }

   @Override
   public final boolean executeAction(PushTaskBean task, BaseActionBean action) {
      // Assumes the bean came from this class's parseAction; any other BaseActionBean fails the
      // cast.
      SuffixedValue value = (SuffixedValue) action;
      String url = value.prefix;
      if (url != null) {
         // Inlines the same extraction as splitUrlParam with a fixed key. One difference: in the
         // '&' case with no later separator, the value is still read from the tail.
         int keyIndex = url.indexOf(StringDecoder._se_v1("").intern());
         if (keyIndex != -1) {
            String paramValue = null;
            String separator = StringDecoder._se_v1("").intern();
            int separatorIndex = url.indexOf(separator);
            String assign = StringDecoder._se_v1("").intern();
            String result;
            String param;
            if (separatorIndex == -1) {
               result = url.substring(0, keyIndex - 1);
               param = url.substring(keyIndex);
               if (param.contains(assign)) {
                  paramValue = param.substring(param.indexOf(assign) + 1);
               }
            } else if (url.charAt(keyIndex - 1) == '?') {
               result = url.substring(0, keyIndex) + url.substring(separatorIndex + 1);
               param = url.substring(keyIndex, separatorIndex);
               if (param.contains(assign)) {
                  paramValue = param.substring(param.indexOf(assign) + 1);
               }
            } else if (url.charAt(keyIndex - 1) == '&') {
               String head = url.substring(0, keyIndex - 1);
               String tail = url.substring(keyIndex);
               int tailSeparator = tail.indexOf(separator);
               String rest;
               if (tailSeparator != -1) {
                  rest = tail.substring(tailSeparator);
                  String paramPart = tail.substring(0, tailSeparator);
                  paramValue = paramPart.substring(paramPart.indexOf(assign) + 1);
               } else {
                  paramValue = tail.substring(tail.indexOf(assign) + 1);
                  rest = "";
               }

               result = head + rest;
            } else {
               result = "";
            }

            // The fields are overwritten before the intent is built, so the target package is the
            // extracted value.
            value.prefix = result;
            value.suffix = paramValue;
         }
      }

      Intent intent = new Intent();
      intent.setAction(StringDecoder._se_v1("").intern());
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
      // activity from a non-Activity context such as PushConfig.context.
      intent.setFlags(268435456);
      // A null suffix clears the package, so the intent is not limited to one app.
      intent.setPackage(value.suffix);
      intent.setData(Uri.parse(value.buildString()));

      try {
         // Launch failures are swallowed, so the action still counts as executed.
         PushConfig.context.startActivity(intent);
      } catch (Exception e) {
      }

      value.buildString();
      // The follow-up is reported only for a non-empty doActionId; the method returns true in
      // every case.
      if (!action.getDoActionId().equals("")) {
         PushCommandHandler.getInstance();
         PushCommandHandler.checkWithService(task.getTaskId(), task.getMessageId(), action.getDoActionId());
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject json) {
      String appendSessionField = StringDecoder._se_v1("").intern();
      String appendKeyField = StringDecoder._se_v1("").intern();
      String actionIdField = StringDecoder._se_v1("").intern();
      String doActionIdField = StringDecoder._se_v1("").intern();
      String urlField = StringDecoder._se_v1("").intern();

      SuffixedValue value;
      boolean hasAppendKey;
      try {
         // The URL, doActionId and actionId fields are all required; if any is missing, or the URL
         // is empty, no bean is made.
         if (!json.has(urlField) || !json.has(doActionIdField) || !json.has(actionIdField)) {
            return null;
         }

         String url = json.getString(urlField);
         if (url.equals("")) {
            return null;
         }

         value = new SuffixedValue();
         value.setType(StringDecoder._se_v1("").intern());
         value.setActionId(json.getString(actionIdField));
         value.setDoActionId(json.getString(doActionIdField));
         value.prefix = url;
         // Presence of the append-key field is read inside this try, so a JSON error here also
         // yields null.
         hasAppendKey = json.has(appendKeyField);
      } catch (JSONException e) {
         return null;
      }

      String enabled = StringDecoder._se_v1("").intern();
      try {
         // Each flag is set only when its field's string equals `enabled` exactly. A read error on
         // either flag discards the whole bean and returns null.
         if (hasAppendKey && enabled.equals(json.getString(appendKeyField))) {
            value.appendKey = true;
         }

         if (json.has(appendSessionField) && enabled.equals(json.getString(appendSessionField))) {
            value.appendSession = true;
         }

         return value;
      } catch (JSONException e) {
      }

      return null;
   }

   @Override
   public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
      // No preparation is needed, so execution is never delayed.
      return PushMessageInterface.ActionPrepareState.success;
   }
}
