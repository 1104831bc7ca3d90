/*
 * Checks what Root opens with: five tabs in a fixed order, each with its tag, the activity it
 * hosts in the local activity manager, and its icon resource. Starting through the Feed rule also
 * loads the feed, after which each of the Current tab's three tables must have content.
 */
package net.dalronor.backeast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: Root opens with its five tabs, each starting its activity. */
@RunWith(RobolectricTestRunner.class)
public class RootTest {
    @Rule
    public Feed feed = new Feed();

    @Test
    public void opensFiveTabsEachStartingItsActivityWithItsIcon() {
        Activity current = feed.tab("Current");
        Root root = feed.root;
        TabHost tabs = root.getTabHost();
        String[] tags = {"Current", "Menu", "Mixer", "Drinks", "About"};
        Class<?>[] activities = {JustInActivity.class, MenuActivity.class, MixerActivity.class,
                DrinksActivity.class, InfoActivity.class};
        int[] icons = {R.drawable.fire, R.drawable.food, R.drawable.dice, R.drawable.martini, R.drawable.icon_information};
        assertEquals(5, tabs.getTabWidget().getTabCount());
        for (int i = 0; i < tags.length; i++) {
            // Selecting each tab in turn starts its activity, so getActivity finds one for every
            // tag.
            tabs.setCurrentTab(i);
            assertEquals(tags[i], tabs.getCurrentTabTag());
            assertEquals(activities[i], root.getLocalActivityManager().getActivity(tags[i]).getClass());
            // The tab indicator holds its icon under the platform's android.R.id.icon id.
            ImageView icon = (ImageView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        for (int table : new int[] {R.id.eventTable, R.id.drinksTable, R.id.scoresTable})
            assertTrue(((TableLayout) current.findViewById(table)).getChildCount() > 0);
    }
}
