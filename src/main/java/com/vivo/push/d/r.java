package com.vivo.push.d;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.e_2;
import com.vivo.push.model.InsideNotificationItem;

import java.util.HashMap;

public final class r extends z {
    public r(com.vivo.push.o pushcommand) {
        super(pushcommand);
    }

    // Context accessors used by the helper classes of this package
    public static Context a(r task)
    {
        return task.a_4;
    }

    public static Context b(r task)
    {
        return task.a_4;
    }

    public static Context c(r task)
    {
        return task.a_4;
    }

    public static Context d(r task)
    {
        return task.a_4;
    }

    public static Context e(r task)
    {
        return task.a_4;
    }

    public static Context f(r task)
    {
        return task.a_4;
    }

    public static Context g(r task)
    {
        return task.a_4;
    }

    public static Context h(r task)
    {
        return task.a_4;
    }

    public static Context i(r task)
    {
        return task.a_4;
    }

    public static Context j(r task)
    {
        return task.a_4;
    }

    public static Context k(r task)
    {
        return task.a_4;
    }

    public static Context l(r task)
    {
        return task.a_4;
    }

    public static Context m(r task)
    {
        return task.a_4;
    }

    public static Context n(r task)
    {
        return task.a_4;
    }

    public static Context o(r task)
    {
        return task.a_4;
    }

    public static Context p(r task)
    {
        return task.a_4;
    }

    public static Context q(r task)
    {
        return task.a_4;
    }

    public static Context r(r task)
    {
        return task.a_4;
    }

    @Override
    public final void a(com.vivo.push.o pushcommand) {
        String tag = H1e40f260._se_v1("").intern();
        if(pushcommand == null)
        {
            com.vivo.push.util.p.a(tag, "");
            return;
        }
        boolean enablePush = ClientConfigManagerImpl.getInstance(a_4).isEnablePush();
        com.vivo.push.b.q notifycommand = (com.vivo.push.b.q)pushcommand;
        boolean allowed = com.vivo.push.util.t.d(a_4, a_4.getPackageName());
        String extraKey = H1e40f260._se_v1("").intern();
        String idKey = H1e40f260._se_v1("").intern();
        if(!allowed)
        {
            com.vivo.push.b.x mapcommand = new com.vivo.push.b.x(2101L);
            HashMap hashmap = new HashMap();
            hashmap.put(idKey, String.valueOf(notifycommand.f()));
            String extra = com.vivo.push.util.z.b(a_4, a_4.getPackageName());
            if(!TextUtils.isEmpty(extra))
                hashmap.put(extraKey, extra);
            mapcommand.a(hashmap);
            e_2.a().a(mapcommand);
            return;
        }
        com.vivo.push.b.h tokenmessage = new com.vivo.push.b.h(String.valueOf(notifycommand.f()));
        e_2.a().a(tokenmessage);
        com.vivo.push.util.p.d(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(a_4.getPackageName()).append(H1e40f260._se_v1("").intern()).append(enablePush).toString());
        if(!enablePush)
        {
            com.vivo.push.b.x mapcommand1 = new com.vivo.push.b.x(1020L);
            HashMap hashmap1 = new HashMap();
            hashmap1.put(idKey, String.valueOf(notifycommand.f()));
            String extra1 = com.vivo.push.util.z.b(a_4, a_4.getPackageName());
            if(!TextUtils.isEmpty(extra1))
                hashmap1.put(extraKey, extra1);
            mapcommand1.a(hashmap1);
            e_2.a().a(mapcommand1);
            return;
        }
        if(e_2.a().g() && !a(com.vivo.push.util.z.c(a_4), notifycommand.e(), notifycommand.i()))
        {
            com.vivo.push.b.x mapcommand2 = new com.vivo.push.b.x(1021L);
            HashMap hashmap2 = new HashMap();
            hashmap2.put(idKey, String.valueOf(notifycommand.f()));
            String extra2 = com.vivo.push.util.z.b(a_4, a_4.getPackageName());
            if(!TextUtils.isEmpty(extra2))
                hashmap2.put(extraKey, extra2);
            mapcommand2.a(hashmap2);
            e_2.a().a(mapcommand2);
            return;
        }
        InsideNotificationItem item = notifycommand.d();
        if(item != null)
        {
            int targetType = item.getTargetType();
            String tragetContent = item.getTragetContent();
            com.vivo.push.util.p.d(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(targetType).append(H1e40f260._se_v1("").intern()).append(tragetContent).toString());
            com.vivo.push.m.c(new s(this, item, notifycommand));
            return;
        }
        com.vivo.push.util.p.a(tag, H1e40f260._se_v1("").intern());
        com.vivo.push.util.p.c(a_4, new StringBuilder(H1e40f260._se_v1("").intern()).append(notifycommand.f()).toString());
        com.vivo.push.util.e.a(a_4, notifycommand.f(), 1027L);
    }

    public interface a {
        void a();

        void b();
    }
}
