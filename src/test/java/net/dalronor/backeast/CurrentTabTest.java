/*
 * Exercises the Current tab, JustInActivity, against the feed the Feed rule serves: its event,
 * drink and score tables, the screens it opens inside its own LocalActivityManager, and what it
 * shows when the feed fails or changes. Helpers pull the rows out of a TableLayout by skipping
 * non-row children and look up text by view id. They also group a feed screen's rows under the
 * header rows that carry a title view. Tests that change the feed edit feed.data on disk, tap a
 * refresh row and call feed.load, because fetches run only when the rule's paused executor is
 * drained. rows, text and open are package-level so that EventActionsTest can reuse them.
 */
package net.dalronor.backeast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Current tab, as Root starts it, and the screens that it opens inside itself. */
@RunWith(RobolectricTestRunner.class)
public class CurrentTabTest {
    @Rule
    public Feed feed = new Feed();

    private JustInActivity current() {
        return (JustInActivity) feed.tab("Current");
    }

    /** The rows of a table, without its separators. */
    static List<TableRow> rows(Activity activity, int table) {
        // Children that aren't TableRow are dropped, so indexes count only real rows.
        ViewGroup group = (ViewGroup) activity.findViewById(table);
        List<TableRow> rows = new ArrayList<TableRow>();
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i) instanceof TableRow)
                rows.add((TableRow) group.getChildAt(i));
        return rows;
    }

    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Returns null rather than throwing when the row lacks the view, so a test can check that
        // a layout has no such field.
        return view == null ? null : view.getText().toString();
    }

    private static TableRow row(List<TableRow> rows, String text) {
        for (TableRow row : rows)
            if (text.equals(text(row, R.id.text)))
                return row;
        // Failing here names the missing row instead of letting a null surface later at the click.
        throw new AssertionError("no row " + text);
    }

    /** A feed screen's rows under each header, by the header's title. */
    private static Map<String, List<TableRow>> sections(Activity screen) {
        Map<String, List<TableRow>> sections = new LinkedHashMap<String, List<TableRow>>();
        // under stays null until the first header, so a non-header row before any header would
        // throw NullPointerException; the screen must begin with a header row.
        List<TableRow> under = null;
        for (TableRow row : rows(screen, R.id.feedTableLayout)) {
            if (row.findViewById(R.id.title) != null)
                sections.put(text(row, R.id.title), under = new ArrayList<TableRow>());
            else
                under.add(row);
        }
        return sections;
    }

    /** Taps the Current tab's row that opens a screen inside the tab, and loads that screen's feeds. */
    static Activity open(Feed feed, JustInActivity current, int table, String rowText, String id) {
        row(rows(current, table), rowText).performClick();
        // The screen is looked up by the id it was started under before load runs its fetches, so
        // the returned activity is the one that receives the data.
        Activity screen = current.getLocalActivityManager().getActivity(id);
        feed.load();
        return screen;
    }

    @Test
    public void listsTonightsAndComingEventsInDateOrder() {
        List<TableRow> rows = rows(current(), R.id.eventTable);
        // Three events, then the Event Calendar row that ends the table.
        assertEquals(4, rows.size());
        String[][] events = {{"Live Blues", "The Delta Three on stage", "2214248400"},
                {"Trivia Night", "Teams of up to six & prizes", "2214847800"},
                {"Spring Beer Dinner", "Five courses, five pairings", "2218557600"}};
        for (int i = 0; i < events.length; i++) {
            assertEquals(events[i][0], text(rows.get(i), R.id.name));
            assertEquals(events[i][1], text(rows.get(i), R.id.info));
            // The date field shows the feed's raw number, which the email and calendar tests treat
            // as seconds since the epoch.
            assertEquals(events[i][2], text(rows.get(i), R.id.date));
        }
        assertEquals("Event Calendar", text(rows.get(3), R.id.text));
    }

    @Test
    public void listsDrinkAndFoodSpecialsFieldByField() {
        List<TableRow> rows = rows(current(), R.id.drinksTable);
        assertEquals(4, rows.size());
        int[] drink = {R.id.name, R.id.info, R.id.cost, R.id.style};
        String[] harvest = {"Harvest Ale", "Pint, all night", "$3.50", "Amber ale"};
        String[] lager = {"Black Lager", "Pitcher", "$9.00", "Schwarzbier"};
        // Drink rows fill four fields and food rows six, with two size and price pairs; wings, for
        // example, give 10 at $6.99 and 20 at $11.99.
        for (int i = 0; i < drink.length; i++) {
            assertEquals(harvest[i], text(rows.get(0), drink[i]));
            assertEquals(lager[i], text(rows.get(1), drink[i]));
        }
        int[] food = {R.id.name, R.id.info, R.id.size_a, R.id.cost_a, R.id.size_b, R.id.cost_b};
        String[] wings = {"Buffalo Wings", "Hot, mild or garlic", "10", "$6.99", "20", "$11.99"};
        String[] nachos = {"Loaded Nachos", "With chili", "Half", "$5.49", "Full", "$8.49"};
        for (int i = 0; i < food.length; i++) {
            assertEquals(wings[i], text(rows.get(2), food[i]));
            assertEquals(nachos[i], text(rows.get(3), food[i]));
        }
    }

    @Test
    public void showsEachGameInTheLayoutOfItsStatusAndUpdates() throws Exception {
        JustInActivity current = current();
        List<TableRow> rows = rows(current, R.id.scoresTable);
        // three showing games (the postponed one is skipped), then update and the three status rows
        assertEquals(7, rows.size());
        // The live game carries scores and a start time, the final one scores but no start time,
        // and the upcoming one no score view at all, only its time in info.
        TableRow live = rows.get(0), last = rows.get(1), next = rows.get(2);
        assertEquals("Bears", text(live, R.id.team1));
        assertEquals("14", text(live, R.id.score1));
        assertEquals("Sun 1:00 PM", text(live, R.id.starttime));
        assertEquals("Knicks", text(last, R.id.team2));
        assertEquals("99", text(last, R.id.score2));
        assertNull(last.findViewById(R.id.starttime));
        assertEquals("Bruins", text(next, R.id.team1));
        assertEquals("7:00 PM", text(next, R.id.info));
        assertNull(next.findViewById(R.id.score1));
        // Each game row's sport icon must be visible and come from the expected resource, in row
        // order.
        int[] icons = {R.drawable.pigskin, R.drawable.orangeball, R.drawable.puck};
        for (int i = 0; i < icons.length; i++) {
            ImageView sport = (ImageView) rows.get(i).findViewById(R.id.sport);
            assertEquals(View.VISIBLE, sport.getVisibility());
            assertEquals(icons[i], shadowOf(sport.getDrawable()).getCreatedFromResId());
        }

        live.performClick();
        // Tapping a game row opens that game's score page from the feed.
        assertEquals("http://scores.example/nfl/1001", shadowOf(current).getNextStartedActivity().getDataString());

        String data = new String(Files.readAllBytes(feed.data), "UTF-8");
        // Setting showing to true on the current MLB game adds a fourth game row, but the app sees
        // the change only after the refresh row is tapped and load drains the fetch.
        Files.write(feed.data, data.replace("showing=\"false\"><status>current</status><sport>mlb",
                "showing=\"true\"><status>current</status><sport>mlb").getBytes("UTF-8"));
        // Row 3 is the first row after the three games, the update row counted above.
        rows.get(3).performClick();
        feed.load();
        rows = rows(current, R.id.scoresTable);
        // Eight rows: four games, then the update row and the three status rows.
        assertEquals(8, rows.size());
        assertEquals("Red Sox", text(rows.get(3), R.id.team1));
        assertEquals(R.drawable.stickball,
                shadowOf(((ImageView) rows.get(3).findViewById(R.id.sport)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eventCalendarOpensInsideTheTabAndBackReturns() {
        JustInActivity current = current();
        Activity calendar = open(feed, current, R.id.eventTable, "Event Calendar", "EventCalendar");
        assertEquals(EventActivity.class, calendar.getClass());
        // The calendar takes over the tab's content, so eventTable can no longer be found on
        // current.
        assertNull(current.findViewById(R.id.eventTable));
        List<TableRow> rows = rows(calendar, R.id.feedTableLayout);
        String[] names = {"New Year Hangover Brunch", "Live Blues", "Trivia Night", "Spring Beer Dinner"};
        // The calendar lists all four events, including one earlier than the Current tab's three.
        assertEquals(names.length, rows.size());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], text(rows.get(i), R.id.name));

        // Back returns to the tab's own screen, and after load its table again holds four rows.
        current.onBackPressed();
        feed.load();
        assertEquals(4, rows(current, R.id.eventTable).size());
    }

    @Test
    public void inProgressListsEachSportsGamesUnderItsHeader() {
        JustInActivity current = current();
        Activity screen = open(feed, current, R.id.scoresTable, "In Progress", "InProgress");
        assertEquals(ScoresActivity.class, screen.getClass());
        Map<String, List<TableRow>> sections = sections(screen);
        // Six sport headers; a sport with no game in progress shows a single None row.
        assertEquals(6, sections.size());
        for (String sport : new String[] {"NBA", "NCF", "NCB"}) {
            assertEquals(1, sections.get(sport).size());
            assertEquals("None", text(sections.get(sport).get(0), R.id.text));
        }
        TableRow bears = sections.get("NFL").get(0);
        assertEquals("Bears", text(bears, R.id.team1));
        assertEquals("Packers", text(bears, R.id.team2));
        assertEquals("10", text(bears, R.id.score2));
        assertEquals("3rd Qtr", text(bears, R.id.info));
        assertEquals("Sun 1:00 PM", text(bears, R.id.starttime));
        assertEquals("Red Sox", text(sections.get("MLB").get(0), R.id.team1));
        assertEquals("Flyers", text(sections.get("NHL").get(0), R.id.team1));

        bears.performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://scores.example/nfl/1001", browser.getDataString());
    }

    @Test
    public void finalAndUpcomingScoresFillTheFieldsOfTheirLayout() {
        JustInActivity current = current();
        Map<String, List<TableRow>> finals = sections(open(feed, current, R.id.scoresTable, "Final Scores", "FinalScores"));
        TableRow giants = finals.get("NFL").get(0);
        assertEquals("23", text(giants, R.id.score2));
        // A final game shows Final in info and has no start time, like the final row in the
        // Current tab.
        assertEquals("Final", text(giants, R.id.info));
        assertNull(giants.findViewById(R.id.starttime));
        assertEquals("Boston College", text(finals.get("NCF").get(0), R.id.team1));
        assertEquals("None", text(finals.get("NHL").get(0), R.id.text));

        current.onBackPressed();
        feed.load();
        Map<String, List<TableRow>> upcoming = sections(open(feed, current, R.id.scoresTable, "Upcoming", "Upcoming"));
        TableRow nets = upcoming.get("NBA").get(0), nova = upcoming.get("NCB").get(0);
        assertNull(nets.findViewById(R.id.score1));
        assertEquals("Mon 8:30 PM", text(nets, R.id.starttime));
        // an upcoming game's info that holds a time is left off; other info stays
        assertEquals("", text(nets, R.id.info));
        assertEquals("Big East", text(nova, R.id.info));
    }

    @Test
    public void feedsThatFailToLoadLeaveOnlyEachTablesOwnRows() throws Exception {
        byte[] data = Files.readAllBytes(feed.data);
        // An unclosed tag makes parsing fail, so each table keeps only the rows its layout holds:
        // the calendar row, no drinks, and the update and status rows for scores.
        Files.write(feed.data, "<venue>".getBytes("UTF-8"));
        JustInActivity current = current();
        assertEquals(1, rows(current, R.id.eventTable).size());
        assertEquals(0, rows(current, R.id.drinksTable).size());
        List<TableRow> rows = rows(current, R.id.scoresTable);
        assertEquals(4, rows.size());

        Files.write(feed.data, data);
        // After the good data is restored, tapping the update row, the first row that remains,
        // refetches and brings back the three games, for seven rows.
        rows.get(0).performClick();
        feed.load();
        assertEquals(7, rows(current, R.id.scoresTable).size());
    }

    @Test
    public void leavingTheAppBeforeTheEventCalendarLoadsDrawsEachEventOnce() {
        JustInActivity current = current();
        row(rows(current, R.id.eventTable), "Event Calendar").performClick();
        Activity calendar = current.getLocalActivityManager().getActivity("EventCalendar");
        // Pausing and stopping the app while the calendar fetch is still queued, then bringing it
        // back, must still leave each event drawn only once: four rows, not eight.
        feed.app.pause().stop();
        feed.app.restart().start().resume();
        feed.load();
        assertEquals(4, rows(calendar, R.id.feedTableLayout).size());
    }
}
