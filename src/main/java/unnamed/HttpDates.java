/*
 * Formats epoch milliseconds as a GMT cookie expiry date.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates in the form cookies use, such as "Thu, 01-Jan-1970 00:00:00 GMT". */
public class HttpDates {
	static String format(long millis) {
		// A fresh formatter on each call, because SimpleDateFormat is not thread-safe;
		// Locale.ENGLISH keeps day and month names English under any default locale.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}
}
