/*
 * Tests the Menu and Drinks tabs, each a horizontal scroller holding one WebView page per
 * category. page idles the main looper so a pending scroll settles, requires the position to be a
 * whole number of page widths, and returns the page index. swipe sends a down, move and up touch
 * at a fixed height. checkPages checks each page's URL and fetches it to confirm its heading, then
 * moves with the arrows and with swipes and checks that a release between pages snaps.
 */
package net.dalronor.backeast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Menu and Drinks tabs, a page for each category, paged one at a time. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Rule
    public Feed feed = new Feed();

    private static int page(Activity screen) {
        View scroller = screen.findViewById(R.id.outerScroll);
        // Idling first lets queued smooth scrolls finish, so the position read is the settled one.
        shadowOf(Looper.getMainLooper()).idle();
        int width = scroller.getResources().getDisplayMetrics().widthPixels;
        // A page is the display width wide, so any remainder means the scroller stopped between
        // pages.
        assertEquals(0, scroller.getScrollX() % width);
        return scroller.getScrollX() / width;
    }

    private static void swipe(Activity screen, float from, float to) {
        View scroller = screen.findViewById(R.id.outerScroll);
        long down = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 100, 0));
        // The events are 10 ms apart, so the swipe covers its whole distance, 200 px in the calls
        // below, within 20 ms.
        scroller.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, to, 100, 0));
    }

    /** Each page loads its category's page from the gateway, and the arrows and a fling move one page. */
    private static void checkPages(Activity screen, String urlStart, String[] categories, String item) throws Exception {
        ViewGroup pages = (ViewGroup) screen.findViewById(R.id.scrollLayout);
        assertEquals(categories.length, pages.getChildCount());
        for (int i = 0; i < categories.length; i++) {
            String url = shadowOf((WebView) pages.getChildAt(i)).getLastLoadedUrl();
            // Drinks URLs end with the category as the value of category=, so they take no suffix;
            // menu URLs add .php after the category.
            assertEquals(urlStart + categories[i] + (urlStart.endsWith("=") ? "" : ".php"), url);
            // This request really fetches the page, over the JVM's HTTP proxy settings, whose port
            // the Feed rule's server listens on.
            try (InputStream in = new URL(url).openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page.contains("<h1>" + categories[i] + "</h1>"));
                // Only the first category's page has to contain the given item.
                assertTrue(i > 0 || page.contains(item));
            }
        }

        screen.findViewById(R.id.rightScroller).performClick();
        assertEquals(1, page(screen));
        swipe(screen, 250, 50);
        assertEquals(2, page(screen));
        swipe(screen, 50, 250);
        assertEquals(1, page(screen));
        screen.findViewById(R.id.leftScroller).performClick();
        assertEquals(0, page(screen));

        // released between pages, it snaps to the nearer one
        View scroller = screen.findViewById(R.id.outerScroll);
        // 16/10 of the width puts the view at 1.6 pages; a touch that doesn't move releases it
        // there, and it must settle on page 2, the nearer one.
        scroller.scrollTo(scroller.getResources().getDisplayMetrics().widthPixels * 16 / 10, 0);
        swipe(screen, 100, 100);
        assertEquals(2, page(screen));
    }

    @Test
    public void menuShowsTheTenFoodCategories() throws Exception {
        checkPages(feed.tab("Menu"), "http://gateway.example/gateway/", new String[] {"appetizers", "chili",
                "sandwiches", "burgers", "salads", "pasta", "kids", "desserts", "pizzas", "party"}, "Buffalo Wings");
    }

    @Test
    public void drinksShowsTheElevenDrinkCategories() throws Exception {
        checkPages(feed.tab("Drinks"), "http://venue.devstudio.example/gateway/drinks.php?category=", new String[] {
                "bottles", "draft", "bombs", "favs", "shooters", "margaritas", "champagne", "martini", "dessert",
                "wine", "top_shelf"}, "Pale Ale");
    }

    @Test
    public void pagingStopsAtTheFirstAndLastPage() {
        for (String tag : new String[] {"Menu", "Drinks"}) {
            Activity screen = feed.tab(tag);
            int last = ((ViewGroup) screen.findViewById(R.id.scrollLayout)).getChildCount() - 1;
            // At page 0 the left arrow stays put, and two backward swipes from page 1 end at 0,
            // not below it.
            screen.findViewById(R.id.leftScroller).performClick();
            assertEquals(0, page(screen));
            screen.findViewById(R.id.rightScroller).performClick();
            assertEquals(1, page(screen));
            swipe(screen, 50, 250);
            swipe(screen, 50, 250);
            assertEquals(0, page(screen));
            swipe(screen, 250, 50);
            assertEquals(1, page(screen));
            // This is one tap more than reaching the last page from 0 needs, so the scroller must
            // stop there rather than overshoot.
            for (int i = 0; i < last + 1; i++)
                screen.findViewById(R.id.rightScroller).performClick();
            assertEquals(last, page(screen));
            swipe(screen, 250, 50);
            assertEquals(last, page(screen));
            screen.findViewById(R.id.leftScroller).performClick();
            assertEquals(last - 1, page(screen));
        }
    }
}
