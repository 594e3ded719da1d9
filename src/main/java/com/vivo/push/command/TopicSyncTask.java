package com.vivo.push.command;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.message.StringListsCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TopicSyncTask extends BaseNotifyCommand {
    public TopicSyncTask(PushCommand command) {
        super(command);
    }

    // Give the result runnables access to the task's context.
    public static Context contextOf(TopicSyncTask task) {
        return task.context;
    }

    public static Context contextFrom(TopicSyncTask task) {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        StringListsCommand stringListCommand = (StringListsCommand) pushCommand;
        List tags = stringListCommand.getTags();
        List aliases = stringListCommand.getAliases();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        int code = stringListCommand.getCode();
        String content = stringListCommand.getContent();
        String intern = StringDecoder._se_v1("").intern();
        String intern2 = StringDecoder._se_v1("").intern();
        if (tags != null) {
            Iterator it = tags.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str.startsWith(intern2)) {
                    arrayList2.add(str.replace(intern2, ""));
                } else if (str.startsWith(intern)) {
                    arrayList.add(str.replace(intern, ""));
                }
            }
        }
        if (aliases != null) {
            Iterator it2 = aliases.iterator();
            while (it2.hasNext()) {
                String str2 = (String) it2.next();
                if (str2.startsWith(intern2)) {
                    arrayList4.add(str2.replace(intern2, ""));
                } else if (str2.startsWith(intern)) {
                    arrayList3.add(str2.replace(intern, ""));
                }
            }
        }
        if (arrayList.size() > 0 || arrayList3.size() > 0) {
            if (arrayList.size() > 0) {
                PushManager2.getInstance().saveTags(arrayList);
            }
            PushManager2 a2 = PushManager2.getInstance();
            String content2 = stringListCommand.getContent();
            a2.onCommandResult(content2, arrayList3.size() > 0 ? 10000 : code);
            TaskDispatcher.dispatch(new TagCallbackTask(this, code, arrayList, arrayList3, content));
        }
        if (arrayList2.size() > 0 || arrayList4.size() > 0) {
            if (arrayList2.size() > 0) {
                PushManager2.getInstance().saveAlias((String) arrayList2.get(0));
            }
            PushManager2.getInstance().onCommandResult(stringListCommand.getContent(), code);
            TaskDispatcher.dispatch(new AliasCallbackTask(this, code, arrayList2, arrayList4, content));
        }
    }
}
