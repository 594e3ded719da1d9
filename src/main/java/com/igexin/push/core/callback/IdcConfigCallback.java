/*
 * Handles the reply to a configuration request. The body is Base64-decoded, decrypted, saved and
 * parsed, then the IDC list given at construction is saved and turned into the IDC config URL. The
 * list is kept in a static field, so it is shared across instances and the most recently
 * constructed callback sets it. Errors and failed processing set the active time to now, while a
 * fully processed result resets it to 0.
 */
package com.igexin.push.core.callback;

import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.ConfigParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.logic.handlers.IdcUrlBuilder;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.e.net.HttpCallback;
import com.igexin.push.util.CryptoHelper;

import org.json.JSONArray;

public final class IdcConfigCallback extends HttpCallback
{
	public static final String EMPTY          = "";
    public static JSONArray idcList;
    
    public IdcConfigCallback(String url, JSONArray ipList)
    {
        super(url);
        setIdcList(ipList);
    }
    
    private static void setIdcList(JSONArray ipList){
        idcList = ipList;
    }

    @Override
    public final int getType()
    {
        return 0;
    }

    @Override
    public final void onError(Exception exception)
    {
    	SettingsStore.getInstance().setActiveTime(System.currentTimeMillis());
    	LogUtil.log(new StringBuilder(H1e40f260._se_v1("").intern()).append(exception.toString()).toString());
    }

    @Override
    public final void onResult(byte bytes[])
    {
    	// A null body is ignored and changes no state.
    	if (bytes != null ) {
    		try {
        		// Base64 flag 0 is DEFAULT. Decoding comes before decryption, so the body must be
        		// Base64 text of the encrypted bytes.
        		bytes = CryptoHelper.decryptPayload(Base64.decode(bytes, 0));
                String domainJsonRet = new String(bytes);
	            LogUtil.log(H1e40f260._se_v1("").intern().concat(domainJsonRet));
	            ConfigManager configManager = ConfigManager.getInstance();
	            // The raw JSON is saved on the executor while it is parsed here straight away.
	            TaskExecutor.getInstance().submit(new ConfigManager.SaveConfigTask(configManager, domainJsonRet), true, false);
	            ConfigParser.parse(domainJsonRet, true);
	            SettingsStore.getInstance().setActiveTime(0);
	            ConfigManager idcManager = ConfigManager.getInstance();
	            // The static field is read at this point, so any instance constructed since this
	            // one may have replaced the list.
	            String idcJson = idcList.toString();
	            TaskExecutor.getInstance().submit(new ConfigManager.SaveIdcTask(idcManager, idcJson), true, false);
                SDKUrlConfig.setIdcConfigUrl(IdcUrlBuilder.build(idcList));
    		} catch (Exception e) {
    			SettingsStore.getInstance().setActiveTime(System.currentTimeMillis());
    			// The exception is rethrown after the time is recorded, so the caller still sees
    			// the failure.
    			throw e;
    		}
    	}
    }
}
