/*
 * Stores two app settings, privacy-policy consent and the chosen language code, in one private
 * preferences file. Each method opens the file into a shared static field on its first use, so
 * only the first caller's context is used and later contexts are ignored.
 */
package com.elvovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CYSpUtils {
    private static final  String UserAgreeKey="setAgreeUserPrivacyPolicy_key";
    private static final String LocalizedCurrent="setLocalizedCurrent";
    private static final String SP="CY_INIT_SP";
    private static SharedPreferences sp;

    /**
     * agree is unboxed, so null throws; commit writes synchronously and returns whether it
     * succeeded.
     */
    public static boolean setAgreeUserPrivacyPolicy(Context context,Boolean agree){
        if(sp==null) sp=context.getSharedPreferences(SP,Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(UserAgreeKey,agree);
        return  editor.commit();
    }

    public static boolean  getAgreeUserPrivacyPolicy(Context context){
        if(sp==null) sp=context.getSharedPreferences(SP,Context.MODE_PRIVATE);

        return sp.getBoolean(UserAgreeKey,false);
    }

    public static  boolean setLocalizedCurrent(Context context,String languageCode){
        if(sp==null) {
            sp=context.getSharedPreferences(SP,Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(LocalizedCurrent,languageCode);
        return editor.commit();
    }

    /**
     * Returns "" when nothing is saved, which Utils.getLanguage treats as unset.
     */
    public static String getLocalizedCurrent(Context context) {
        if(sp==null)sp=context.getSharedPreferences(SP,Context.MODE_PRIVATE);
        return sp.getString(LocalizedCurrent,"");
    }
}
