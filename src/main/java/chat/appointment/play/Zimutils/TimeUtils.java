/*
 * Parses and formats the stored text form with a new SimpleDateFormat on every call, which keeps
 * callers on different threads from sharing one formatter. Unreadable input becomes null inside,
 * and each public method then picks its own fallback: null, zero seconds, or the original text.
 * Spans are taken against the system clock and handed to TimeDiff.
 */
package chat.appointment.play.Zimutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app stores them ("yyyy-MM-dd HH:mm:ss", e.g. createTime) and the day labels of
 * appointments ("MM月dd日").
 */
public class TimeUtils {
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    static final String DAY_PATTERN = "MM月dd日";

    public static String getCurrentTime() {
        // Locale.CHINA fixes the digits and the 月 and 日 text to one form whatever the phone's
        // settings are.
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    /**
     * The stored time as a Date, or null when it is empty or not in the stored form.
     */
    public static Date parseTime(String time) {
        if (time == null) {
            return null;
        }
        try {
            // parse reads from the start of the text and ignores anything after a full match, and
            // being lenient by default it rolls out-of-range fields over instead of failing.
            return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * How long ago date was, or null without a date.
     */
    public static TimeDiff calculate(Date date) {
        if (date == null) {
            return null;
        }
        // A date in the future gives a negative span.
        return new TimeDiff(System.currentTimeMillis() - date.getTime());
    }

    public static TimeDiff getTimeDiff(String time) {
        return calculate(parseTime(time));
    }

    public static TimeDiff timeDiffFrom(String time) {
        return getTimeDiff(time);
    }

    /**
     * Whole seconds since the stored time; 0 when it cannot be read (an unknown time counts as
     * now).
     */
    public static long secondsSince(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return 0;
        }
        // Integer division drops the part-second; a future time gives a negative count.
        return (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    public static long getSecondsSince(String time) {
        return secondsSince(time);
    }

    public static long minutesSince(String time) {
        // e.g. 3599 seconds gives 59 minutes and 0 hours, always rounded toward zero.
        return secondsSince(time) / 60;
    }

    public static long hoursSince(String time) {
        return secondsSince(time) / 3600;
    }

    /**
     * The stored time moved on by the given minutes, in the same form; an unreadable time is
     * returned as it is.
     */
    public static String addMinutes(String time, long minutes) {
        Date date = parseTime(time);
        if (date == null) {
            return time;
        }
        // e.g. 23:50:00 plus 15 minutes gives 00:05:00 of the next day; a negative count moves
        // back.
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA)
                .format(new Date(date.getTime() + minutes * 60 * 1000));
    }

    /**
     * "MM月dd日 HH:mm" of the stored time, shown before "发布"; an unreadable time is returned as
     * it is.
     */
    public static String formatPublishTime(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat(DAY_PATTERN + " HH:mm", Locale.CHINA).format(date);
    }

    /**
     * The day label ("MM月dd日") of the day the given number of days from today.
     */
    public static String getFutureTime(int days) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_YEAR rolls over month and year ends; 0 gives today's label and negative days give
        // past days.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(calendar.getTime());
    }
}
