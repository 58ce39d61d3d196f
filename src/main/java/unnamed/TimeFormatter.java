/*
 * Static helpers that turn UTC millisecond timestamps into display strings using DateFormats
 * formatters and string-resource templates. formatSmart chooses between the full and short date
 * patterns depending on whether the timestamp falls in the current year. formatRelativeTime builds
 * on formatSmart: it can wrap the result in a timestamp template and then insert it into one of
 * two phrase templates. Methods without a locale parameter use Locale.getDefault().
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class TimeFormatter {

    /**
     * Formats the timestamp with {@link #formatSmart(long)}, optionally wraps it, then applies
     * the first matching template of {@code isLowerCase} and {@code wasRecentlyReceived}.
     */
    public static String formatRelativeTime(Context context,
                                            long timestampUtcMillis,
                                            boolean showSmartDate,
                                            boolean isLowerCase,
                                            boolean wasRecentlyReceived) {
        String dateStr = formatSmart(timestampUtcMillis);
        // The wrapping happens before the phrase choice below, so a phrase template receives the
        // already wrapped text.
        if (showSmartDate) {
            dateStr = String.format(context.getString(R.string.debugExportTimestampFormat), dateStr);
        }

        // isLowerCase takes precedence over wasRecentlyReceived; when both are false the date
        // string is returned without a phrase.
        if (isLowerCase) {
            return String.format(context.getString(R.string.generalOn), dateStr);
        } else if (wasRecentlyReceived) {
            return String.format(context.getString(R.string.messageReceivedRecently), dateStr);
        } else {
            return dateStr;
        }
    }

    public static String formatYearLabel(Context context, int year) {
        // The current year comes from DateFormats.now(), and the int year is passed to the chosen
        // template as its format argument.
        int currentYear = DateFormats.now().get(Calendar.YEAR);
        if (currentYear == year) {
            return String.format(context.getString(R.string.yearThisYear), year);
        } else {
            return String .format(context.getString(R.string.yearWithValue), year);
        }
    }

    public static String formatDate(long utcMillis) {
        return formatDateWithLocale(utcMillis, Locale.getDefault());
    }

    public static String formatDateWithLocale(long utcMillis, Locale locale) {
        return DateFormats.dateFormat(locale).format(new Date(utcMillis));
    }


    public static String formatShortDate(long utcMillis) {
        return formatShortDateWithLocale(utcMillis, Locale.getDefault());
    }

    public static String formatShortDateWithLocale(long utcMillis, Locale locale) {
        return DateFormats.shortDateFormat(locale).format(new Date(utcMillis));
    }

    /**
     * A timestamp in the current year uses the full dateFormat pattern; a timestamp from any other
     * year uses shortDateFormat.
     */
    public static String formatSmart(long utcMillis) {
        boolean isYearSame = isSameYear(utcMillis);
        if (isYearSame)
            return formatDate(utcMillis);

        return formatShortDate(utcMillis);
    }

    /**
     * Only the YEAR fields are compared, so the first and last moments of the current year both
     * count as the same year.
     */
    public static boolean isSameYear(long utcMillis) {
        Calendar nowCal = DateFormats.now();
        Calendar targetCal = DateFormats.newCalendar();
        targetCal.setTimeInMillis(utcMillis);
        return nowCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR);
    }

    /**
     * Always uses the default locale; unlike the date methods, there is no overload that takes a
     * locale.
     */
    public static String formatTime(long utcMillis) {
        return DateFormats.timeFormat(Locale.getDefault()).format(new Date(utcMillis));
    }
}
