// Stand-in for the platform's date conversions: dates in repository queries are written
// yyyy.MM.dd.HH.mm.ss.SSS in UTC, which sorts as text in time order.
package com.crystaldecisions.celib.conversion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateConversion
{
    private static final String FORMAT = "yyyy.MM.dd.HH.mm.ss.SSS";

    private DateConversion()
    {
    }

    private static SimpleDateFormat format()
    {
        SimpleDateFormat f = new SimpleDateFormat(FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** The date in query form; the time zone argument is not used (always UTC). */
    public static String convertToQueryString(Date date, TimeZone zone)
    {
        return format().format(date);
    }

    /** The date of a query-form string, or null if it is not one. */
    public static Date parseQueryString(String text)
    {
        try
        {
            return text.length() == FORMAT.length() ? format().parse(text) : null;
        }
        catch (ParseException e)
        {
            return null;
        }
    }
}
