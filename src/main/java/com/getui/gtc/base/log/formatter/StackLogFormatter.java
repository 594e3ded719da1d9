/*
 * Formats log calls like DetailedLogFormatter but without the time, process and level prefix. The
 * caller tag joined with the stack frame's class and method becomes the tag handed to the wrapped
 * destination. formatMessage supplies the text: the throwable's trace, JSON pretty-printing, and a
 * class-and-line tag when there is no throwable. No Context is needed, and the no-argument
 * constructor sends output to a DefaultLogDestination.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.destination.DefaultLogDestination;
import com.getui.gtc.base.log.wrapper.LogDestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StackLogFormatter implements ILogFormatter
{
    public String tag;
    /**
     * Frame index read from Thread.getStackTrace(); both tag builders use it, so a different
     * number of call layers above them changes the frame reported.
     */
    public int stackDepth;
    private ILogDestination destination;

    public StackLogFormatter()
    {
        this(new DefaultLogDestination());
    }

    public StackLogFormatter(ILogDestination logDestination)
    {
        this.tag = "";
        this.stackDepth = 8;

        // 设置目标日志输出方式
        this.destination = LogDestinationWrapper.wrap(logDestination);
    }

    /**
     * 构造方法标签
     */
    private String buildMethodTag()
    {
        try
        {
            // An out-of-range index throws and is caught, giving an empty method tag.
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            String className = element.getClassName();
            return String.format(H1e40f260._se_v1("").intern(),
                    className.substring(className.lastIndexOf(H1e40f260._se_v1("").intern()) + 1),
                    element.getMethodName());
        }
        catch (Throwable throwable)
        {
            return "";
        }
    }

    /**
     * 构造输出内容
     */
    private String formatMessage(String msg, Throwable tr)
    {
        // A throwable adds its full printed trace after the message, or replaces a null message.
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
        // Surrounding whitespace is removed so the JSON delimiter checks see the real first and
        // last characters.
        msg = msg.trim();
        if (msg.startsWith(H1e40f260._se_v1("").intern()) && msg.endsWith(H1e40f260._se_v1("").intern()))
        {
            try
            {
                // Text that is not valid JSON is kept unchanged.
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
        // The line tag is added only when no throwable was passed.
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
        // Output is buffered with autoFlush off, so it must be flushed before toString reads it.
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
        // 输出方法块
        String methodTag = this.buildMethodTag();
        // An empty caller tag is replaced by this.tag; if that is also empty, the frame tag is
        // used alone.
        if (TextUtils.isEmpty(tagOfCaller))
        {
            tagOfCaller = this.tag;
        }
        if (!TextUtils.isEmpty(tagOfCaller))
        {
            methodTag = tagOfCaller + H1e40f260._se_v1("").intern() + methodTag;
        }

        // 输出消息
        String log = formatMessage(msg, tr);

        // Unlike DetailedLogFormatter, the composed tag goes out as the destination's tag, and no
        // line terminator is appended.
        this.destination.log(logLevel, methodTag, log);
    }
}
