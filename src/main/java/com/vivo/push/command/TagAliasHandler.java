/*
 * Processes the result of a tag or alias request. execute splits the command's two string lists by
 * prefix into tag and alias entries, treating the getTags list as succeeded and the getAliases
 * list as failed. For each kind that has entries, it stores the succeeded ones, reports a code to
 * PushManager2 keyed by the command content, and dispatches a callback task holding this handler
 * and the split lists.
 */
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

    /**
     * Both accessors return the same inherited context field.
     */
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
        List<String> succeeded = command.getTags();
        List<String> failed = command.getAliases();
        List<String> succeededTags = new ArrayList<>();
        List<String> succeededAliases = new ArrayList<>();
        List<String> failedTags = new ArrayList<>();
        List<String> failedAliases = new ArrayList<>();
        int code = command.getCode();
        String requestId = command.getContent();
        String tagPrefix = H1e40f260._se_v1("").intern();
        String aliasPrefix = H1e40f260._se_v1("").intern();
        // Entries are sorted into two groups by their prefix, which is stripped
        if(succeeded != null)
        {
            for(String entry : succeeded)
            {
                // The alias prefix is checked first, so an entry starting with both prefixes
                // counts as an alias; an entry with neither is dropped, and a null entry throws.
                // replace strips every occurrence of the prefix, not only the leading one.
                if(entry.startsWith(aliasPrefix))
                    succeededAliases.add(entry.replace(aliasPrefix, ""));
                else
                if(entry.startsWith(tagPrefix))
                    succeededTags.add(entry.replace(tagPrefix, ""));
            }
        }
        if(failed != null)
        {
            for(String entry : failed)
            {
                if(entry.startsWith(aliasPrefix))
                    failedAliases.add(entry.replace(aliasPrefix, ""));
                else
                if(entry.startsWith(tagPrefix))
                    failedTags.add(entry.replace(tagPrefix, ""));
            }
        }
        if(succeededTags.size() > 0 || failedTags.size() > 0)
        {
            if(succeededTags.size() > 0)
                PushManager2.getInstance().saveTags(succeededTags);
            // Any failed tag changes the reported code to 10000; with none, the command's own code
            // is reported.
            PushManager2.getInstance().onCommandResult(command.getContent(), failedTags.size() > 0 ? 10000 : code);
            TaskDispatcher.dispatch(new TagCallbackTask(this, code, succeededTags, failedTags, requestId));
        }
        if(succeededAliases.size() > 0 || failedAliases.size() > 0)
        {
            // Only the first succeeded alias is saved, and the alias result always reports the
            // command's code even when some aliases failed. With both kinds present,
            // onCommandResult runs twice for the same content.
            if(succeededAliases.size() > 0)
                PushManager2.getInstance().saveAlias(succeededAliases.get(0));
            PushManager2.getInstance().onCommandResult(command.getContent(), code);
            TaskDispatcher.dispatch(new AliasCallbackTask(this, code, succeededAliases, failedAliases, requestId));
        }
    }
}
