package com.vivo.push.d;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.e_2;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.HashMap;

final class p extends z {
    public p(com.vivo.push.o pushcommand) {
        super(pushcommand);
    }

    public static Context a(p task)
    {
        return task.a_4;
    }

    @Override
    public final void a(com.vivo.push.o pushcommand) {
        com.vivo.push.b.o unvarnishedcommand = (com.vivo.push.b.o)pushcommand;
        com.vivo.push.b.h tokenmessage = new com.vivo.push.b.h(String.valueOf(unvarnishedcommand.f()));
        e_2.a().a(tokenmessage);
        boolean enablePush = ClientConfigManagerImpl.getInstance(a_4).isEnablePush();
        String extraKey = H1e40f260._se_v1("").intern();
        String idKey = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        if(!enablePush)
        {
            com.vivo.push.util.p.d(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(pushcommand).append("").toString());
            com.vivo.push.b.x mapcommand = new com.vivo.push.b.x(1020L);
            HashMap hashmap = new HashMap();
            hashmap.put(idKey, String.valueOf(unvarnishedcommand.f()));
            String s = com.vivo.push.util.z.b(a_4, a_4.getPackageName());
            if(!TextUtils.isEmpty(s))
                hashmap.put(extraKey, s);
            mapcommand.a(hashmap);
            e_2.a().a(mapcommand);
            return;
        }
        if(e_2.a().g() && !a(com.vivo.push.util.z.c(a_4), unvarnishedcommand.d(), unvarnishedcommand.i()))
        {
            com.vivo.push.b.x mapcommand1 = new com.vivo.push.b.x(1021L);
            HashMap hashmap1 = new HashMap();
            hashmap1.put(idKey, String.valueOf(unvarnishedcommand.f()));
            String extra = com.vivo.push.util.z.b(a_4, a_4.getPackageName());
            if(!TextUtils.isEmpty(extra))
                hashmap1.put(extraKey, extra);
            mapcommand1.a(hashmap1);
            e_2.a().a(mapcommand1);
            return;
        }
        UnvarnishedMessage unvarnishedmessage = unvarnishedcommand.e();
        if(unvarnishedmessage != null)
        {
            int targetType = unvarnishedmessage.getTargetType();
            String tragetContent = unvarnishedmessage.getTragetContent();
            com.vivo.push.util.p.d(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(targetType).append(H1e40f260._se_v1("").intern()).append(tragetContent).toString());
            com.vivo.push.m.b(new q(this, unvarnishedmessage));
            return;
        } else
        {
            com.vivo.push.util.p.a(tag, "");
            return;
        }
    }

}
