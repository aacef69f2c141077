/*
 * Formats dates as text and parses "yyyy-MM-dd HH:mm:ss" strings back into dates or epoch
 * milliseconds.
 */
package com.elvovia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 时间工具
 */
public class TimeUtils {
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One shared formatter used only by getDateForString; the other methods build a new formatter
     * on each call.
     */
    private static final SimpleDateFormat mFormatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
    private static final String MM_DD_FORMAT = "MM月dd日";
    private static final String RESERVE_DATE_FORMAT = "MM月dd日 EE HH:mm";
    private static final String HH_mm_FORMAT = "HH:mm";

    public static String getTime4Title(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return formatter.format(date);
    }

    public static String getTimeStamp(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒.SSS", Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * 将字符串转位日期类型
     *
     * @param sdate
     * @return
     */
    public static Date getDateForString(String sdate) {
        // Text that doesn't match the pattern returns null after the stack trace is printed.
        try {
            return mFormatter.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getStringForDate(Date date) {
        try {
            // A failing format, such as a null date, returns null instead of throwing.
            return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getMillisecondForString(String sdate) {
        // Parses the text twice; unparseable text gives 0, the same value as the epoch start.
        if (getDateForString(sdate) != null) {
            return getDateForString(sdate).getTime();
        }
        return 0;
    }

}
