package com.vivo.push.command;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.message.StringListsCommand;

import java.util.ArrayList;
import java.util.List;

final class TagAliasHandler extends BaseNotifyCommand
{
    public TagAliasHandler(PushCommand pushcommand)
    {
        super(pushcommand);
    }

    public static Context getAppContext(TagAliasHandler tagaliashandler)
    {
        return tagaliashandler.context;
    }

    public static Context getContext(TagAliasHandler tagaliashandler)
    {
        return tagaliashandler.context;
    }

    @Override
    public final void execute(PushCommand pushcommand)
    {
        StringListsCommand command = (StringListsCommand)pushcommand;
        List<String> list = command.getTags();
        List<String> list1 = command.getAliases();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();
        List<String> list5 = new ArrayList<>();
        List<String> list4 = new ArrayList<>();
        int i = command.getCode();
        String s = command.getContent();
        String s1 = H1e40f260._se_v1("").intern();
        String s2 = H1e40f260._se_v1("").intern();
        // Entries are sorted into two groups by their prefix, which is stripped
        if(list != null)
        {
            for(String s3 : list)
            {
                if(s3.startsWith(s2))
                    list3.add(s3.replace(s2, ""));
                else
                if(s3.startsWith(s1))
                    list2.add(s3.replace(s1, ""));
            }
        }
        if(list1 != null)
        {
            for(String s4 : list1)
            {
                if(s4.startsWith(s2))
                    list4.add(s4.replace(s2, ""));
                else
                if(s4.startsWith(s1))
                    list5.add(s4.replace(s1, ""));
            }
        }
        if(list2.size() > 0 || list5.size() > 0)
        {
            if(list2.size() > 0)
                PushManager2.getInstance().saveTags(list2);
            PushManager2.getInstance().onCommandResult(command.getContent(), list5.size() > 0 ? 10000 : i);
            TaskDispatcher.dispatch(new TagCallbackTask(this, i, list2, list5, s));
        }
        if(list3.size() > 0 || list4.size() > 0)
        {
            if(list3.size() > 0)
                PushManager2.getInstance().saveAlias(list3.get(0));
            PushManager2.getInstance().onCommandResult(command.getContent(), i);
            TaskDispatcher.dispatch(new AliasCallbackTask(this, i, list3, list4, s));
        }
    }
}
