/*
 * Reads and writes the device calendar through the calendar content provider to keep mock exam
 * reminders. hasCalendarEvent looks for an event with exactly this title, start and end, so a
 * caller can check it before addCalendarEvent and avoid adding the same reminder twice.
 * addCalendarEvent puts the event into the first calendar the provider lists. Both calls need the
 * calendar permissions to be held by the caller.
 */
package app.core.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * The device calendar's events that remind the user of a mock exam.
 */
public class CalendarUtils {

    public static boolean hasCalendarEvent(Context context, String title, long startTime, long endTime) {
        // All three values must match exactly. The times are epoch milliseconds passed as text
        // arguments, so a startTime of 3600000 is matched as "3600000".
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=? AND "
                        + CalendarContract.Events.DTEND + "=?",
                new String[]{title, String.valueOf(startTime), String.valueOf(endTime)}, null)) {
            // A null cursor is read as no event found.
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /**
     * Adds the event to the first calendar on the device; false when there is none.
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long startTime, long endTime) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // If there is no calendar on the device, or the cursor is null, the method returns
            // false and inserts nothing.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            ContentValues event = new ContentValues();
            // The first row's id becomes the event's calendar. No sort order is asked for, so
            // which calendar comes first is up to the provider.
            event.put(CalendarContract.Events.CALENDAR_ID, cursor.getLong(0));
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            // The device's default time zone is stored with the event, which the provider requires
            // for an event that is not all-day.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // A null uri means the insert did not happen.
            return uri != null;
        }
    }
}
