package com.sylalin.zljr_new.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class Date_U {

    /**
     * A time stamp in seconds as a date in the device's time zone, e.g. "1483228800" gives "2017-01-01" in UTC.
     */
    public static String timesOne(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
