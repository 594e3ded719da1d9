/*
 * Sorts the entries of a StringListsCommand into tag and alias names by decoded prefixes, saves
 * the successful ones through PushManager2, reports a result code, and dispatches TagCallbackTask
 * and AliasCallbackTask with the grouped names. Entries from getTags are sorted into the succeeded
 * lists, and entries from getAliases into the failed lists. Each kind is reported and dispatched
 * only when at least one entry of that kind was found.
 */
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

    /**
     * Identical to contextOf; both return the same field.
     */
    public static Context contextFrom(TopicSyncTask task) {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        StringListsCommand stringListCommand = (StringListsCommand) pushCommand;
        List tags = stringListCommand.getTags();
        List aliases = stringListCommand.getAliases();
        ArrayList succeededTags = new ArrayList();
        ArrayList succeededAliases = new ArrayList();
        ArrayList failedTags = new ArrayList();
        ArrayList failedAliases = new ArrayList();
        int code = stringListCommand.getCode();
        String content = stringListCommand.getContent();
        String tagPrefix = StringDecoder._se_v1("").intern();
        String aliasPrefix = StringDecoder._se_v1("").intern();
        if (tags != null) {
            Iterator it = tags.iterator();
            while (it.hasNext()) {
                String entry = (String) it.next();
                // The alias prefix is checked first, so an entry starting with both prefixes
                // counts as an alias. Entries with neither prefix are dropped. replace removes
                // every occurrence of the prefix, not only the leading one.
                if (entry.startsWith(aliasPrefix)) {
                    succeededAliases.add(entry.replace(aliasPrefix, ""));
                } else if (entry.startsWith(tagPrefix)) {
                    succeededTags.add(entry.replace(tagPrefix, ""));
                }
            }
        }
        // Same classification as the loop above, but these entries go into the failed lists.
        if (aliases != null) {
            Iterator it = aliases.iterator();
            while (it.hasNext()) {
                String entry = (String) it.next();
                if (entry.startsWith(aliasPrefix)) {
                    failedAliases.add(entry.replace(aliasPrefix, ""));
                } else if (entry.startsWith(tagPrefix)) {
                    failedTags.add(entry.replace(tagPrefix, ""));
                }
            }
        }
        if (succeededTags.size() > 0 || failedTags.size() > 0) {
            if (succeededTags.size() > 0) {
                PushManager2.getInstance().saveTags(succeededTags);
            }
            // The reported code becomes 10000 whenever any tag failed; otherwise the command's own
            // code is passed through. For example, code 0 with one failed tag reports 10000.
            PushManager2.getInstance().onCommandResult(stringListCommand.getContent(), failedTags.size() > 0 ? 10000 : code);
            // Dispatched only after the tags are saved and the result is reported.
            TaskDispatcher.dispatch(new TagCallbackTask(this, code, succeededTags, failedTags, content));
        }
        // Runs independently of the tag block, so a command with both kinds of entries calls
        // onCommandResult twice with the same content.
        if (succeededAliases.size() > 0 || failedAliases.size() > 0) {
            if (succeededAliases.size() > 0) {
                // Only the first succeeded alias is saved; any others reach only the callback.
                PushManager2.getInstance().saveAlias((String) succeededAliases.get(0));
            }
            // Unlike the tag branch, failed aliases do not change the reported code.
            PushManager2.getInstance().onCommandResult(stringListCommand.getContent(), code);
            TaskDispatcher.dispatch(new AliasCallbackTask(this, code, succeededAliases, failedAliases, content));
        }
    }
}
