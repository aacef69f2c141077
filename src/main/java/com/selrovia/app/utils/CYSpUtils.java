/*
 * Keeps two app settings in one private SharedPreferences file: the privacy-policy consent flag
 * and the chosen language code. Each method loads the file into the shared static sp the first
 * time it is needed. Writes use commit, which blocks and returns whether the write succeeded.
 */
package com.selrovia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CYSpUtils {

    private static final String SP = "CY_INIT_SP";
    private static final String UserAgreeKey = "setAgreeUserPrivacyPolicy_key";
    private static final String LocalizedCurrent = "setLocalizedCurrent";

    private static SharedPreferences sp = null;

    /**
     * isAgree must be non-null, since it is unboxed for putBoolean.
     */
    public static boolean setAgreeUserPrivacyPolicy(Context con,Boolean isAgree) {
        if (sp == null) {
            sp = con.getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(UserAgreeKey, isAgree);
        return editor.commit();
    }

    public static boolean getAgreeUserPrivacyPolicy(Context con) {
        if (sp == null) {
            sp = con.getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        // Returns false until a consent value has been stored.
        return sp.getBoolean(UserAgreeKey, false);
    }



    public static boolean setLocalizedCurrent(Context con,String languageCode) {
        if (sp == null) {
            sp = con.getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LocalizedCurrent, languageCode);
        return editor.commit();
    }


    public static String getLocalizedCurrent(Context con) {
        if (sp == null) {
            sp = con.getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        // Returns "" when no language has been stored.
        return sp.getString(LocalizedCurrent, "");
    }


}
