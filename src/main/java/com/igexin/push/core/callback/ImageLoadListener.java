package com.igexin.push.core.callback;

import com.igexin.push.extension.mod.BaseActionBean;

/** Told when a {@link BitmapCallback}'s image is saved (with its action, the file's path set) or not. */
public interface ImageLoadListener {
    void onLoaded(BaseActionBean actionBean);

    void onFailed();
}
