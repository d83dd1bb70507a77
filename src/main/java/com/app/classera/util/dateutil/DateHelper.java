package com.app.classera.util.dateutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates are "yyyy-MM-dd HH:mm:ss"; text that does not parse gives false. */
public class DateHelper {

    /** True while the given time is still in the future. */
    public static boolean dateDiff(String dateTime) {
        Date date = parse(dateTime);
        return date != null && date.after(new Date());
    }

    /** True when the second time falls before the first. */
    public static boolean dateDiffBetweenTwoStrings(String first, String second) {
        Date from = parse(first);
        Date to = parse(second);
        return from != null && to != null && to.before(from);
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
