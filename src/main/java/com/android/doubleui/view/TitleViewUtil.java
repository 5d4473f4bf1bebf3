/*
 * Formats the current time with SimpleDateFormat. The title texts use the default locale, and the
 * date that dayForWeek parses uses Locale.US.
 */
package com.android.doubleui.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time, date and weekday texts for the home screens' title bar.
 */
public class TitleViewUtil {

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getDate() {
        return format("yyyy/MM/dd");
    }

    public static String getTime24() {
        return format("HH:mm");
    }

    public static String getTime12() {
        // hh gives 01 to 12, and dayNight12 supplies the matching AM/PM marker.
        return format("hh:mm");
    }

    public static String dayNight12() {
        return format("a");
    }

    /**
     * Today, in the form that dayForWeek reads.
     */
    public static String getCurrentDate() {
        // Using Locale.US on both sides keeps the digits and pattern in step between this method
        // and dayForWeek.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * 1 for Monday to 7 for Sunday; 0 when the date cannot be read.
     */
    public static int dayForWeek(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            return 0;
        }
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7, so Monday's 2 becomes 1 and Sunday's
        // 1 becomes 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }
}
