/*
 * Converts between Date and strings using fixed patterns: two display formats, plus "yyyy-MM-dd
 * HH:mm:ss" for parsing, formatting and milliseconds. Parse failures give null or 0 instead of an
 * exception.
 */
package com.selrovia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    // 定义默认日期格式
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String RESERVE_DATE_FORMAT = "MM月dd日 EE HH:mm";
    private static final String MM_DD_FORMAT = "MM月dd日";
    private static final String HH_mm_FORMAT = "HH:mm";

    /**
     * One shared formatter with the default locale is used for all parsing; formatting builds a
     * fresh one on each call.
     */
    private static final SimpleDateFormat mFormatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

    /**
     * Demo:08:45:56
     *
     * @param date
     * @return
     */
    public static String getTime4Title(Date date) {
        // Fixed 24-hour pattern with Locale.CHINA, so the output does not follow the device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);// 设置显示格式
        return sdf.format(date);
    }

    /**
     * 图片拍摄时间戳格式（某某年某某月某某日 某某时某某分某某秒.毫秒）
     *
     * @param date
     * @return
     */
    public static String getTimeStamp(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒.SSS", Locale.CHINA);// 设置显示格式
        return sdf.format(date);
    }

    /**
     * String 转 Date
     *
     * @param dateStr
     * @return
     */
    public static Date getDateForString(String dateStr) {
        Date date = null;
        try {
            // Text that doesn't fit the pattern throws ParseException, which is printed and leaves
            // null; no other exception is caught.
            date = mFormatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Date 转 String
     *
     * @param date
     * @return
     */
    public static String getStringForDate(Date date) {
        SimpleDateFormat formatter;
        String retStr = null;
        try {
            formatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
            // Any exception, such as one from a null date, is printed and null is returned.
            retStr = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * String 转换为毫秒
     *
     * @param str
     * @return
     */
    public static long getMillisecondForString(String str) {
        // Returns 0 when the string can't be parsed; otherwise returns epoch milliseconds, with
        // the text read in the default time zone.
        return getDateForString(str) != null ? getDateForString(str).getTime() : 0;
    }


}
