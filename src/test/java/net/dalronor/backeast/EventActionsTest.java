/*
 * Checks the menu that opens when an event row is tapped, both in the Current tab and in the Event
 * Calendar. A CalendarProvider is registered under the calendar authority, so the calendars a test
 * inserts and the events the app adds can be queried back. choose taps the second row, finds the
 * named item in the latest alert dialog's list, clicks it, and returns the dialog title, which is
 * the event's name. The email test inspects the chooser intent, and the calendar tests read toasts
 * and the events table.
 */
package net.dalronor.backeast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.Date;

import net.dalronor.backeast.stubs.CalendarProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu of a tapped event, in the Current tab and in the Event Calendar. */
@RunWith(RobolectricTestRunner.class)
public class EventActionsTest {
    private static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    @Rule
    public Feed feed = new Feed();

    private ContentResolver resolver;
    private JustInActivity current;

    @Before
    public void openCurrentTab() {
        // Registered before the tab opens, so the calendar authority resolves to this provider for
        // the whole test.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        current = (JustInActivity) feed.tab("Current");
    }

    /** Opens the Event Calendar from its row in the Current tab. */
    private Activity eventCalendar() {
        return CurrentTabTest.open(feed, current, R.id.eventTable, "Event Calendar", "EventCalendar");
    }

    /** Taps the list's second event and chooses a menu item; returns the menu's title. */
    private static String choose(Activity list, int table, String item) {
        // Index 1 is the second row: Trivia Night in the Current tab, and Live Blues in the
        // calendar, whose first row is an earlier event.
        CurrentTabTest.rows(list, table).get(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItemAtPosition(i)).getTitle().toString().equals(item))
                shadowOf(dialog).clickOnItem(i);
        return shadowOf(dialog).getTitle().toString();
    }

    private static long calendar(ContentResolver resolver, String name, int selected) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("selected", selected);
        // The insert returns the new row's URI, and its last segment is the id that inserted
        // events are later matched against.
        return Long.parseLong(resolver.insert(CALENDARS, values).getLastPathSegment());
    }

    @Test
    public void emailFriendsSendsTheEventsOwnDayAndTime() {
        Object[][] cases = {{R.id.eventTable, "Trivia Night", 2214847800L},
                {R.id.feedTableLayout, "Live Blues", 2214248400L}};
        for (Object[] c : cases) {
            // The second case opens the Event Calendar inside the same tab; both cases read the
            // started chooser from current.
            Activity list = c[0].equals(R.id.eventTable) ? current : eventCalendar();
            assertEquals(c[1], choose(list, (Integer) c[0], "Email friends"));
            Intent chooser = shadowOf(current).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" for " + c[1]));
            // The feed's value is in seconds, so it is multiplied by 1000 for Date; the body must
            // end with the long time, " on ", the medium date and a period, in the JVM's default
            // locale.
            Date date = new Date((Long) c[2] * 1000);
            String body = email.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body, body.endsWith(DateFormat.getTimeInstance(DateFormat.LONG).format(date)
                    + " on " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + "."));
        }
    }

    @Test
    public void addToCalendarInsertsTheEventIntoTheFirstSelectedCalendar() {
        // Only calendars with selected set to 1 count, and Home is the first of those inserted, so
        // Sports must get no event even though it is selected too.
        calendar(resolver, "Work", 0);
        long home = calendar(resolver, "Home", 1);
        calendar(resolver, "Sports", 1);
        choose(current, R.id.eventTable, "Add to calendar");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Trivia Night to your Home calendar"));
        choose(eventCalendar(), R.id.feedTableLayout, "Add to calendar");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Live Blues to your Home calendar"));

        Cursor events = resolver.query(EVENTS, new String[] {"calendar_id", "title", "description", "dtstart", "dtend"},
                null, null, "_id");
        Object[][] expected = {{"Trivia Night", "Teams of up to six & prizes", 2214847800L},
                {"Live Blues", "The Delta Three on stage", 2214248400L}};
        for (Object[] event : expected) {
            assertTrue(events.moveToNext());
            assertEquals(home, events.getLong(0));
            assertEquals(event[0], events.getString(1));
            assertEquals(event[1], events.getString(2));
            assertEquals((Long) event[2] * 1000, events.getLong(3));
            // Each event must end three hours after it starts: 3 * 3600 * 1000 ms added to its
            // start in milliseconds.
            assertEquals((Long) event[2] * 1000 + 3 * 3600 * 1000, events.getLong(4));
        }
        assertFalse(events.moveToNext());
    }

    @Test
    public void withNoSelectedCalendarNothingIsInserted() {
        calendar(resolver, "Work", 0);
        choose(current, R.id.eventTable, "Add to calendar");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No active calendar"));
        // Clearing toasts makes the second check prove the calendar screen raised its own message,
        // rather than finding the first one still latest.
        ShadowToast.reset();
        choose(eventCalendar(), R.id.feedTableLayout, "Add to calendar");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No active calendar"));
        // Neither attempt may add anything to the events table.
        assertEquals(0, resolver.query(EVENTS, null, null, null, null).getCount());
    }
}
