package com.vivo.push.d;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseNotifyCommand;
import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.message.MapCommand;
import com.vivo.push.message.TokenMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.NotifyStatistics;

import java.util.HashMap;

public final class r extends BaseNotifyCommand {
    public r(PushCommand pushcommand) {
        super(pushcommand);
    }

    // Context accessors used by the helper classes of this package
    public static Context a(r task)
    {
        return task.context;
    }

    public static Context b(r task)
    {
        return task.context;
    }

    public static Context c(r task)
    {
        return task.context;
    }

    public static Context d(r task)
    {
        return task.context;
    }

    public static Context e(r task)
    {
        return task.context;
    }

    public static Context f(r task)
    {
        return task.context;
    }

    public static Context g(r task)
    {
        return task.context;
    }

    public static Context h(r task)
    {
        return task.context;
    }

    public static Context i(r task)
    {
        return task.context;
    }

    public static Context j(r task)
    {
        return task.context;
    }

    public static Context k(r task)
    {
        return task.context;
    }

    public static Context l(r task)
    {
        return task.context;
    }

    public static Context m(r task)
    {
        return task.context;
    }

    public static Context n(r task)
    {
        return task.context;
    }

    public static Context o(r task)
    {
        return task.context;
    }

    public static Context p(r task)
    {
        return task.context;
    }

    public static Context q(r task)
    {
        return task.context;
    }

    public static Context r(r task)
    {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushcommand) {
        String tag = H1e40f260._se_v1("").intern();
        if(pushcommand == null)
        {
            Logger2.error(tag, "");
            return;
        }
        boolean enablePush = ClientConfigManagerImpl.getInstance(context).isEnablePush();
        InsideNotificationCommand notifycommand = (InsideNotificationCommand)pushcommand;
        boolean allowed = com.vivo.push.util.t.d(context, context.getPackageName());
        String extraKey = H1e40f260._se_v1("").intern();
        String idKey = H1e40f260._se_v1("").intern();
        if(!allowed)
        {
            MapCommand mapcommand = new MapCommand(2101L);
            HashMap hashmap = new HashMap();
            hashmap.put(idKey, String.valueOf(notifycommand.getTime()));
            String extra = AppInfoUtils.getAppVersion(context, context.getPackageName());
            if(!TextUtils.isEmpty(extra))
                hashmap.put(extraKey, extra);
            mapcommand.setParams(hashmap);
            PushManager2.getInstance().sendCommand(mapcommand);
            return;
        }
        TokenMessage tokenmessage = new TokenMessage(String.valueOf(notifycommand.getTime()));
        PushManager2.getInstance().sendCommand(tokenmessage);
        Logger2.debug(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(context.getPackageName()).append(H1e40f260._se_v1("").intern()).append(enablePush).toString());
        if(!enablePush)
        {
            MapCommand mapcommand1 = new MapCommand(1020L);
            HashMap hashmap1 = new HashMap();
            hashmap1.put(idKey, String.valueOf(notifycommand.getTime()));
            String extra1 = AppInfoUtils.getAppVersion(context, context.getPackageName());
            if(!TextUtils.isEmpty(extra1))
                hashmap1.put(extraKey, extra1);
            mapcommand1.setParams(hashmap1);
            PushManager2.getInstance().sendCommand(mapcommand1);
            return;
        }
        if(PushManager2.getInstance().isVerifyEnabled() && !verifySignature(AppInfoUtils.getClientInfo(context), notifycommand.getItemJson(), notifycommand.getLabel()))
        {
            MapCommand mapcommand2 = new MapCommand(1021L);
            HashMap hashmap2 = new HashMap();
            hashmap2.put(idKey, String.valueOf(notifycommand.getTime()));
            String extra2 = AppInfoUtils.getAppVersion(context, context.getPackageName());
            if(!TextUtils.isEmpty(extra2))
                hashmap2.put(extraKey, extra2);
            mapcommand2.setParams(hashmap2);
            PushManager2.getInstance().sendCommand(mapcommand2);
            return;
        }
        InsideNotificationItem item = notifycommand.getItem();
        if(item != null)
        {
            int targetType = item.getTargetType();
            String tragetContent = item.getTragetContent();
            Logger2.debug(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(targetType).append(H1e40f260._se_v1("").intern()).append(tragetContent).toString());
            TaskDispatcher.dispatch(new s(this, item, notifycommand));
            return;
        }
        Logger2.error(tag, H1e40f260._se_v1("").intern());
        Logger2.logError(context, new StringBuilder(H1e40f260._se_v1("").intern()).append(notifycommand.getTime()).toString());
        NotifyStatistics.reportEvent(context, notifycommand.getTime(), 1027L);
    }

    public interface NotifyListener {
        void onNotified();

        void onNotifyFailed();
    }
}
