/*
 * Applies the app language to a context: null passes through, otherwise the context's resources
 * are updated in place and the same instance is returned.
 */
package com.selrovia.app.utils

import android.content.Context
import java.util.Locale

class LanguageUtils {
    companion object {

        @JvmStatic
        fun getAttachBaseContext(context: Context?): Context? {
            if(context == null){
                return context
            }
            setAppLanguage(context)
            return context
        }

        private fun setAppLanguage(context: Context) {
            var localeCode: String? = CYSpUtils.getLocalizedCurrent(context)
            if (localeCode.isNullOrEmpty()) {
                localeCode = DeviceUtil.getDeviceLanguage()
            }
            // A stored code wins over the device language. Only zh-HK and zh-Hans map to Chinese;
            // any other code, such as en, becomes Locale.US, which also becomes the JVM default.
            val locale = when(localeCode){
                "zh-HK" -> Locale.TRADITIONAL_CHINESE
                "zh-Hans" -> Locale.SIMPLIFIED_CHINESE
                else -> Locale.US
            }
            Locale.setDefault(locale)
            val conf = context.resources.configuration
            val dm = context.resources.displayMetrics
            conf.setLocale(locale)
            context.resources.updateConfiguration(conf, dm)
        }
    }
}
