/*
 * Stand-in for DoKit's AbstractKit (com.didichuxing.doraemonkit.kit), written for this project:
 * one entry of the debug panel. There is no floating panel UI; kits are registered with and
 * clicked through the DoKit host class. onClickWithReturn's result says whether the panel closes
 * after the click; the base returns true.
 */
package com.didichuxing.doraemonkit.kit;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractKit {

    /** Called once when the kit is registered with the host. */
    public abstract void onAppInit(Context context);

    /** Drawable resource of the kit's icon. */
    public abstract int getIcon();

    /** String resource of the kit's name. */
    public abstract int getName();

    /** Called when the kit is clicked in the panel. */
    public boolean onClickWithReturn(Activity activity) {
        return true;
    }
}
