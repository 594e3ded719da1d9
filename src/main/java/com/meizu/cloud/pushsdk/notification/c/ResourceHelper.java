/*
 * Resolves integer resource IDs for notification views by handing a resource name and type to the
 * shared ResourceLookup, which looks them up in the calling app's own package. Most getters make a
 * single call with a fixed name and type pair. The icon getter first picks a name from the Flyme
 * version reported by MzSystemUtils and, when that version is not one it handles, from the screen
 * density. Any Context works for each call, since the lookup resolves against the context passed
 * per call.
 */
package com.meizu.cloud.pushsdk.notification.c;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class ResourceHelper {

    /**
     * Arguments go to getIdentifier2 in name-then-type order, and a result of 0 means the app has
     * no resource by that name.
     */
    public static int getTitleResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }


    public static int getContentResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }

    /**
     * The resource type is fixed, and only the name varies, chosen first by system version and
     * then by density.
     */
    public static int getIconResourceId(Context context){
        ResourceLookup lookup = ResourceLookup.getInstance(context);
        int flymeVersion = MzSystemUtils.getFlymeVersion();
        String resType = StringDecryptor._se_v1("").intern();
        String resourceName;
        // Versions 1 through 6 share one name, 7 and 8 each have their own, and 0, negatives or
        // anything above 8 drop into the density branch.
        if(flymeVersion > 0 && flymeVersion <= 6) {
            resourceName = StringDecryptor._se_v1("").intern();
        } else if(flymeVersion == 7) {
            resourceName = StringDecryptor._se_v1("").intern();
        } else if(flymeVersion == 8){
            resourceName = StringDecryptor._se_v1("").intern();
        } else {
            // Unknown Flyme version: choose the icon variant by screen density
            float density = context.getResources().getDisplayMetrics().density;
            // String.valueOf of the float density, cut to three characters, compares it at one
            // decimal place: 2.75f becomes "2.75" then "2.7", while 3.0f stays "3.0".
            String strDensity = String.valueOf(density);
            if(strDensity.length() > 3)
                strDensity = strDensity.substring(0, 3);
            // Four density strings map to one name, a fifth to a second name, and every other
            // density to a default name, so an unlisted density still yields a name to look up.
            if(StringDecryptor._se_v1("").intern().equals(strDensity) || StringDecryptor._se_v1("").intern().equals(strDensity)
                    || StringDecryptor._se_v1("").intern().equals(strDensity) || StringDecryptor._se_v1("").intern().equals(strDensity))
                resourceName = StringDecryptor._se_v1("").intern();
            else if(StringDecryptor._se_v1("").intern().equals(strDensity) )
                resourceName = StringDecryptor._se_v1("").intern();
            else
                resourceName = StringDecryptor._se_v1("").intern();
        }
        // Returns 0 when the chosen name is not found under the resource type.
        return lookup.getIdentifier2(context, resourceName, resType);
    }

    public static int getSmallIconResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }

    public static int getLargeIconResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }

    public static int getColorResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }

    public static int getLayoutResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }

    public static int getDrawableResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }

    public static int getStringResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }


    public static int getIdResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }


    public static int getStyleResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }


    public static int getDimenResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }


    public static int getAnimResourceId(Context context){
        return ResourceLookup.getInstance(context).getIdentifier2(context,StringDecryptor._se_v1("").intern(),StringDecryptor._se_v1("").intern());
    }
}
