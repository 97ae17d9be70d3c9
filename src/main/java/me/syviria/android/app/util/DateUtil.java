package me.syviria.android.app.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the server's times for display. The server writes UTC times such as
 * "2020-03-15T10:20:30.123Z" (Utils.getNow writes the same form); they are shown in the device's
 * time zone. util.Date is a different class: a plain year/month/day holder.
 */
public class DateUtil {

    private static final long MINUT = 60 * 1000L;
    /**
     * One day is 86,400,000 ms.
     */
    private static final long DAN = 24 * 60 * MINUT;
    /**
     * An ad can be refreshed again this long after its last refresh.
     */
    private static final long VREME_DO_OBNOVE = DAN;

    /**
     * Reads a server time; null or unreadable text gives null.
     */
    private static java.util.Date parse(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        try {
            // Turns "2020-03-15T10:20:30.123Z" into "2020-03-15 10:20:30": the T becomes a space,
            // and the fraction and the Z are cut off.
            String text = time.replace('T', ' ');
            int dot = text.indexOf('.');
            if (dot > 0) {
                text = text.substring(0, dot);
            }
            if (text.endsWith("Z")) {
                text = text.substring(0, text.length() - 1);
            }
            // Text longer than ten characters carries a time; a bare "2020-03-15" is read as
            // midnight UTC.
            SimpleDateFormat format = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.ENGLISH);
            // Without this the text would be read in the device's zone and be off by its offset.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text);
        } catch (Exception e) {
            LogUtil.printExceptions(e);
            return null;
        }
    }

    private static String format(String time, String pattern) {
        java.util.Date date = parse(time);
        if (date == null) {
            return "";
        }
        // No zone is set here, so the result is in the device's zone, e.g. 10:20 UTC shows as
        // 11:20 at UTC+1.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * A picked date in the device's short date format; month is 1 to 12.
     */
    public static String dateToString(int year, int month, int day, Context context) {
        Calendar calendar = Calendar.getInstance();
        // Clears the current time of day, so the date is formatted at midnight.
        calendar.clear();
        // Calendar months start at 0, so March, passed as 3, is set as 2.
        calendar.set(year, month - 1, day);
        return DateFormat.getDateFormat(context).format(calendar.getTime());
    }

    public static String dateToString(Date date, Context context) {
        // date.month must be 1 to 12, as the overload above expects.
        return dateToString(date.year, date.month, date.date, context);
    }

    /**
     * True when the user was last active more than five minutes ago, or the time is unknown; the
     * callers then show the user as offline.
     */
    public static boolean isElapsedMoreThen5Minutes(String active) {
        java.util.Date date = parse(active);
        // Five minutes is 300,000 ms; a time in the future counts as recent.
        return date == null || System.currentTimeMillis() - date.getTime() > 5 * MINUT;
    }

    /**
     * "Danas", "Juče" or "Prije N dana", counted in calendar days of the device's time zone.
     */
    public static String howManyDaysBefore(String time) {
        java.util.Date date = parse(time);
        if (date == null) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        // Rounded, so a day shortened or lengthened by a DST change still counts as one.
        long days = Math.round((startOfDay(today) - startOfDay(then)) / (double) DAN);
        // A date later than today, e.g. when the device clock is behind the server, also reads as
        // "Danas".
        if (days <= 0) {
            return "Danas";
        } else if (days == 1) {
            return "Juče";
        }
        return "Prije " + days + " dana";
    }

    private static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * The date alone, e.g. "15.03.2020.".
     */
    public static String prikaziSamoDatum(String time) {
        return format(time, "dd.MM.yyyy.");
    }

    /**
     * The end of a paid period with its time, e.g. "15.03.2020. 10:20".
     */
    public static String prikaziVremeZaPlacenDo(String time) {
        return format(time, "dd.MM.yyyy. HH:mm");
    }

    /**
     * Milliseconds left until the ad can be refreshed again, one day after its last refresh; 0 or
     * less means it can be refreshed now. An unknown time gives 0.
     */
    public static long proveriKolikoSatiJeOstaloDoObnoveOglasa(String refreshed) {
        java.util.Date date = parse(refreshed);
        if (date == null) {
            return 0;
        }
        // E.g. refreshed at 10:00 UTC yesterday and now 16:00 UTC today: 24 h minus 30 h gives
        // -21,600,000, so it can be refreshed now.
        return date.getTime() + VREME_DO_OBNOVE - System.currentTimeMillis();
    }
}
