/*
 * Builds one detailed log line per call and hands it to a wrapped destination. The line holds a
 * timestamp, the process id, the process name, a label for the level, a caller tag joined with the
 * class and method of a stack frame, and then the message. The process name is looked up once in
 * the constructor; every other part is computed on each log call. formatMessage appends the
 * throwable's printed trace, pretty-prints text that parses as a JSON object or array, and adds a
 * class-and-line tag when there is no throwable.
 */
package com.getui.gtc.base.log.formatter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.wrapper.LogDestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetailedLogFormatter implements ILogFormatter
{
    private SimpleDateFormat dateFormat;

    private String processName;
    /**
     * Index into Thread.getStackTrace() that picks the frame reported as the caller; it counts
     * frames from the top of the current stack, so adding or removing a call layer between log and
     * the tag builders shifts which frame is shown.
     */
    public int stackDepth;

    /**
     * Fallback tag used when log receives a null or empty tag.
     */
    public String tag;
    private ILogDestination destination;

    public DetailedLogFormatter(Context context, ILogDestination logDestination)
    {
        this.dateFormat = new SimpleDateFormat(H1e40f260._se_v1("").intern(),
                Locale.getDefault());
        this.tag = "";
        this.processName = "";
        this.stackDepth = 8;

        // 设置目标日志输出方式
        this.destination = LogDestinationWrapper.wrap(logDestination);
        // 获取进程名
        this.processName = getProcessName(context.getApplicationContext());
    }

    /**
     * 构造方法标签
     */
    private String buildMethodTag()
    {
        try
        {
            // An index past the end of the array throws, which the catch turns into an empty tag.
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            String className = element.getClassName();
            // lastIndexOf returns -1 when the separator is absent, so substring(0) keeps the whole
            // class name.
            return String.format(H1e40f260._se_v1("").intern(),
                    className.substring(className.lastIndexOf(H1e40f260._se_v1("").intern()) + 1),
                    element.getMethodName());
        }
        catch (Throwable throwable)
        {
            // Any failure yields an empty tag so logging still proceeds.
            return "";
        }
    }

    /**
     * 获取进程名
     */
    private static String getProcessName(Context context)
    {
        // Kept as the result when no running process matches this pid or the lookup throws.
        String result = H1e40f260._se_v1("").intern();
        try
        {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(H1e40f260._se_v1("").intern());
            // Any exception from the service or the process list is swallowed, leaving the default
            // name.
            for (ActivityManager.RunningAppProcessInfo runningAppProcess : activityManager.getRunningAppProcesses())
            {
                if (runningAppProcess.pid == myPid)
                {
                    result = runningAppProcess.processName;
                    break;
                }
            }
        }
        catch (Throwable throwable)
        {
            // ignore
        }
        return result;
    }

    /**
     * 构造输出内容
     */
    private String formatMessage(String msg, Throwable tr)
    {
        // A message plus a throwable becomes message, separator and trace; a throwable alone
        // becomes just its trace; a message alone is left as is.
        if (tr != null && msg != null)
        {
            msg += H1e40f260._se_v1("").intern() + stackTraceToString(tr);
        }
        if (tr != null && msg == null)
        {
            msg = stackTraceToString(tr);
        }
        // init message as empty string
        if (TextUtils.isEmpty(msg))
        {
            msg = H1e40f260._se_v1("").intern();
        }
        // Trimming first lets leading or trailing whitespace, such as the newline printStackTrace
        // ends with, not block the delimiter checks below.
        msg = msg.trim();
        if (msg.startsWith(H1e40f260._se_v1("").intern()) && msg.endsWith(H1e40f260._se_v1("").intern()))
        {
            try
            {
                // Indents by two spaces; text that fails to parse stays as it was.
                msg = new JSONObject(msg).toString(2);
            }
            catch (Throwable e1)
            {
                // ignore
            }
        }
        if (msg.startsWith(H1e40f260._se_v1("").intern()) && msg.endsWith(H1e40f260._se_v1("").intern()))
        {
            try
            {
                msg = new JSONArray(msg).toString(2);
            }
            catch (Throwable e1)
            {
                // ignore
            }
        }
        String lineTag = buildLineTag();
        // With a throwable, the line tag is computed but not appended.
        if (tr == null)
        {
            msg = msg + H1e40f260._se_v1("").intern() + lineTag;
        }
        return msg;
    }

    /**
     * 获取所有异常信息
     */
    private static String stackTraceToString(Throwable tr)
    {
        if (tr == null)
        {
            return "";
        }

        Throwable t = tr;
        while (t != null)
        {
            t = t.getCause();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // printStackTrace also prints the cause chain; autoFlush is off, so the flush below is
        // needed before the stream is read.
        PrintWriter printer = new PrintWriter(stream, false);
        tr.printStackTrace(printer);
        printer.flush();
        return stream.toString();
    }

    /**
     * 构造行号标签
     */
    private String buildLineTag()
    {
        try
        {
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            String className = element.getClassName();
            // getLineNumber is negative when the frame has no known line.
            return String.format(H1e40f260._se_v1("").intern(),
                    className.substring(className.lastIndexOf(H1e40f260._se_v1("").intern()) + 1)
                            + H1e40f260._se_v1("").intern(),
                    element.getLineNumber());
        }
        catch (Throwable throwable)
        {
            return "";
        }
    }

    @Override
    public final void log(int logLevel, String tagOfCaller, String msg, Throwable tr)
    {
        StringBuilder builder = new StringBuilder();

        // 输出格式
        // 时间
        builder.append(dateFormat.format(new Date()));
        builder.append(H1e40f260._se_v1("").intern());
        // 进程id
        builder.append(android.os.Process.myPid());
        builder.append(H1e40f260._se_v1("").intern());
        // 进程名
        builder.append(processName);
        builder.append(H1e40f260._se_v1("").intern());
        // 输出日志级别
        switch (logLevel)
        {
            // Levels 1 to 5 each get their own label; any other value falls to the default label.
            case 1:
                builder.append(H1e40f260._se_v1("").intern());
                break;
            case 2:
                builder.append(H1e40f260._se_v1("").intern());
                break;
            case 3:
                builder.append(H1e40f260._se_v1("").intern());
                break;
            case 4:
                builder.append(H1e40f260._se_v1("").intern());
                break;
            case 5:
                builder.append(H1e40f260._se_v1("").intern());
                break;
            default:
                builder.append(H1e40f260._se_v1("").intern());
                break;
        }
        builder.append(H1e40f260._se_v1("").intern());

        // 输出方法块
        String methodTag = this.buildMethodTag();
        // The caller's tag wins; this.tag is used only when that is empty, and if both are empty
        // only the method tag is written.
        String displayTag = tagOfCaller;
        if (TextUtils.isEmpty(displayTag))
        {
            displayTag = this.tag;
        }
        if (!TextUtils.isEmpty(displayTag))
        {
            methodTag = displayTag + H1e40f260._se_v1("").intern() + methodTag;
        }
        builder.append(methodTag);
        builder.append(H1e40f260._se_v1("").intern());

        // 输出消息
        builder.append(formatMessage(msg, tr));

        String log = builder.toString();
        // The terminator is added only when the text does not already end with it, so a line never
        // ends with two.
        final String lineSeperator = H1e40f260._se_v1("").intern();
        if (!log.endsWith(lineSeperator))
        {
            log += lineSeperator;
        }
        // The destination gets the caller's original tag, not displayTag; the composed tag is
        // already inside the text.
        this.destination.log(logLevel, tagOfCaller, log);
    }
}
