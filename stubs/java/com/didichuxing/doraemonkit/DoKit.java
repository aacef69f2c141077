/*
 * Stand-in for DoKit's debug-panel host (com.didichuxing.doraemonkit), written for this project.
 * No floating panel is drawn: install() registers kits (calling each kit's onAppInit), getKits()
 * lists them in panel order, and click() does what tapping a kit does, calling its
 * onClickWithReturn(activity) and returning whether the panel would close.
 */
package com.didichuxing.doraemonkit;

import android.app.Activity;
import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DoKit {
    private static final List<AbstractKit> kits = new ArrayList<>();

    private DoKit() {
    }

    public static synchronized void install(Application application, List<? extends AbstractKit> customKits) {
        kits.clear();
        if (customKits == null) {
            return;
        }
        for (AbstractKit kit : customKits) {
            kits.add(kit);
            kit.onAppInit(application);
        }
    }

    public static synchronized List<AbstractKit> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }

    public static boolean click(Activity activity, AbstractKit kit) {
        synchronized (DoKit.class) {
            if (!kits.contains(kit)) {
                throw new IllegalArgumentException("kit is not installed: " + kit);
            }
        }
        return kit.onClickWithReturn(activity);
    }
}
