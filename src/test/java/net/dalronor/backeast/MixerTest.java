/*
 * Tests the Mixer tab, which hides three buttons until a shake. The shake shows one appetizer, one
 * entree and one drink taken from the feed, and tapping a button picks another item of the same
 * type. Before each test an accelerometer is added to the shadow sensor manager, and shake sends
 * readings to the listeners the activity registered on it. button asserts that a button is shown,
 * enabled and labelled with an item from the expected list.
 */
package net.dalronor.backeast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The Mixer tab picks an appetizer, an entree and a drink on a shake, and again on a tap. */
@RunWith(RobolectricTestRunner.class)
public class MixerTest {
    private static final List<String> APPETIZERS = Arrays.asList("Mozzarella Sticks", "Onion Rings", "Potato Skins");
    private static final List<String> ENTREES = Arrays.asList("Fish Tacos", "Bacon Burger", "Chicken Parm");
    private static final List<String> DRINKS = Arrays.asList("House Lager", "Margarita", "Iced Tea");

    @Rule
    public Feed feed = new Feed();

    private Activity mixer;

    @Before
    public void addAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // This must run before the tab opens, so the activity finds an accelerometer to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Two accelerometer readings, more than 100 ms apart, with a large change between them. */
    private void shake() throws InterruptedException {
        SensorManager sensors = (SensorManager) mixer.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        long gap;
        // Each attempt sleeps 150 ms before each of two readings, all axes 0 and then all 20, so
        // gap is normally a little over 300 ms; the loop retries only when it exceeds 1000.
        do {
            long start = System.currentTimeMillis();
            for (float value : new float[] {0, 20}) {
                Thread.sleep(150);
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[] {value, value, value}).build());
            }
            gap = System.currentTimeMillis() - start;
        } while (gap > 1000); // readings that a pause of the JVM held apart for long are no shake
    }

    private Button button(int id, List<String> items) {
        Button button = (Button) mixer.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isEnabled());
        // The label itself is the failure message, so a failed check shows the text that was
        // found.
        assertTrue(button.getText() + "", items.contains(button.getText().toString()));
        return button;
    }

    @Test
    public void shakePicksOneOfEachTypeAndATapPicksAgainFromItsType() throws Exception {
        mixer = feed.tab("Mixer");
        for (int id : new int[] {R.id.appText, R.id.entText, R.id.driText})
            assertEquals(View.INVISIBLE, mixer.findViewById(id).getVisibility());
        shake();
        // Each tap must leave the button labelled with an item from its own list.
        button(R.id.appText, APPETIZERS).performClick();
        button(R.id.entText, ENTREES).performClick();
        button(R.id.driText, DRINKS).performClick();
        button(R.id.appText, APPETIZERS);
        button(R.id.entText, ENTREES);
        button(R.id.driText, DRINKS);
    }

    @Test
    public void shakeStillWorksAfterLeavingTheTabAndComingBack() throws Exception {
        mixer = feed.tab("Mixer");
        TabHost tabs = feed.root.getTabHost();
        // Leaving and returning to the tab checks that a later shake still reaches the activity.
        tabs.setCurrentTabByTag("Menu");
        tabs.setCurrentTabByTag("Mixer");
        shake();
        button(R.id.appText, APPETIZERS);
        button(R.id.entText, ENTREES);
        button(R.id.driText, DRINKS);
    }

    @Test
    public void aTypeWithNoItemsStaysHiddenWhenAShakePicksTheOthers() throws Exception {
        String data = new String(Files.readAllBytes(feed.data), "UTF-8");
        // Removing every drink item leaves that type empty, and the drink button must stay
        // invisible while the other two show.
        Files.write(feed.data, data.replaceAll("<item><name>[^<]*</name><type>drink</type></item>", "").getBytes("UTF-8"));
        mixer = feed.tab("Mixer");
        shake();
        button(R.id.appText, APPETIZERS);
        button(R.id.entText, ENTREES);
        assertEquals(View.INVISIBLE, mixer.findViewById(R.id.driText).getVisibility());
    }
}
