/*
 * Takes downloaded image bytes, saves them as a PNG under the configured image directory and
 * reports the outcome to an optional listener. On success the saved path is written back into the
 * action bean, in one of two fields chosen by type, before onLoaded receives that bean.
 * Undecodable data and errors reported through onError go to onFailed.
 */
package com.igexin.push.core.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.ActionSettings;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.e.net.HttpCallback;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapCallback extends HttpCallback
{
	private static final String EMPTY           = "";
	public static final int TYPE_PRIMARY = 2;
    public static final int TYPE_SECONDARY = 8;
    public static final int CALLBACK_ID = 65557;
    private BaseActionBean actionBean;
    private String fileName;
    private int type;
    private ImageLoadListener listener;
    private String tag;
    
    public BitmapCallback(String key, String fileName, String tag, BaseActionBean actionBean, int type, ImageLoadListener listener)
    {
        super(key);
        this.actionBean = actionBean;
        this.tag = tag;
        this.type = type;
        this.listener = listener;
        this.fileName = fileName;
        encrypted = false;
    }
    
    /**
     * Only TYPE_PRIMARY and TYPE_SECONDARY store the path, and any other type leaves the bean
     * unchanged. Both cases cast the bean to ActionSettings, so for those types the bean must be
     * of that class.
     */
    private void setSavePath(String path){
        switch (type){
            case TYPE_PRIMARY:{
                ((ActionSettings)actionBean).group=path;
                break;
            }
            case TYPE_SECONDARY:{
                ((ActionSettings)actionBean).param=path;
                break;
            }
        }
    }

    @Override
    public final int getType()
    {
        return CALLBACK_ID;
    }

    /**
     * mkdirs also creates missing parent directories. Its result is not checked, so a failure only
     * shows up when the output stream is opened.
     */
    private static void createDirectory()
    {
        File file = new File(PushConfig.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void onError(Exception exception)
    {
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public final void onResult(byte bytes[])
    {
        // Starting false means an exception thrown below leaves the callback marked as failed.
        success = false;
        try {
            // Two substrings are removed from the name before it becomes part of the file path.
            fileName = fileName.replace(H1e40f260._se_v1("").intern(), EMPTY);
            fileName = fileName.replace(H1e40f260._se_v1("").intern(), EMPTY);
        	createDirectory();
            String filePath = PushConfig.imageDir + fileName + H1e40f260._se_v1("").intern();
            FileOutputStream fos = new FileOutputStream(filePath);

            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // decodeByteArray returns null for bytes it cannot decode. By then the output file
            // already exists, and it is only closed, so an empty file stays behind.
            Bitmap bt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(bt != null){
            	// Quality 100 has no effect for PNG, which is lossless.
            	bt.compress(format, 100, fos);
                fos.close();
                bt.recycle();
                setSavePath(filePath);
                success = true;
            }else{
            	fos.close();
                success = false;
            }
            
            // The listener is reached only when nothing above threw. A failure opening or writing
            // the file ends the method without any callback.
            if (listener != null) {
            	if (success) {
	                listener.onLoaded(actionBean);
            	} else {
	            	new Exception(H1e40f260._se_v1("").intern());
	   	            listener.onFailed();
            	}
            }
        } catch (Exception ex1) {

        }
    }
}
