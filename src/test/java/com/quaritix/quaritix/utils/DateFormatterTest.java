/*
 * Checks that DateFormatter turns one server time given in Unix seconds into each of its four
 * display strings, with the default time zone set to UTC around every test.
 */
package com.quaritix.quaritix.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server sends times as Unix seconds; order and note screens show them through DateFormatter. */
public class DateFormatterTest {

    private TimeZone saved;

    @Before
    public void utc() {
        saved = TimeZone.getDefault();
        // The expected strings below are UTC wall-clock times, so the default zone is fixed before
        // each test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        // Puts back the zone saved in utc, so later tests in the same JVM keep their own default.
        TimeZone.setDefault(saved);
    }

    @Test
    public void secondsFromTheServerBecomeTheShownDates() {
        long seconds = 1546398245L; // 2019-01-02 03:04:05 UTC
        assertEquals("2019-01-02 03:04:05", DateFormatter.formatFullDateTime(seconds));
        assertEquals("2019-01-02 03:04", DateFormatter.formatDateTimeMinutes(seconds));
        assertEquals("01月02日", DateFormatter.formatMonthDay(seconds));
        assertEquals("2019年01月02日03点04分", DateFormatter.formatChineseDateTime(seconds));
    }
}
