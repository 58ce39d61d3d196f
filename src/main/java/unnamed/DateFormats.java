package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The calendars and date formats of TimeFormatter, in the default time zone. */
public final class DateFormats {
    private DateFormats() {
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }

    /** Day and month, for dates in the current year. */
    public static DateFormat dateFormat(Locale locale) {
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMd"), locale);
    }

    /** Day, month and year. */
    public static DateFormat shortDateFormat(Locale locale) {
        return DateFormat.getDateInstance(DateFormat.SHORT, locale);
    }

    public static DateFormat timeFormat(Locale locale) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, locale);
    }
}
