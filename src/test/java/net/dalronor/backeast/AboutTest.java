/*
 * Drives the About tab and the developer page it opens, checking each tappable view by the intent
 * it fires and then, once the shadow application refuses intents no activity resolves, by the
 * error toast shown instead. The tap helper clicks the same view twice: first with activity
 * checking off so the intent is recorded, then with it on so the start fails. It always switches
 * checking back off, and the next tap relies on that. A last test decodes the packaged logo
 * through getBitmapFromUrl from a file URI.
 */
package net.dalronor.backeast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

import net.dalronor.backeast.util.FeedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The About tab, the developer page that its logo opens, and getBitmapFromUrl. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Rule
    public Feed feed = new Feed();

    /** Taps a view: the intent that it starts, then, where no app takes that, its toast. */
    private static void tap(Activity screen, int id, String action, String data, String toast) {
        screen.findViewById(id).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        // With checkActivities(true) the shadow throws for an intent nothing resolves, so the
        // second click takes the screen's error path and raises its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Restores the default so the next tap's first click records its intent instead of
        // failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @Test
    public void aboutShowsTheLogoAndOpensMapsAndTheCall() {
        Activity about = feed.tab("About");
        ImageView logo = (ImageView) about.findViewById(R.id.logoImage);
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        tap(about, R.id.addressButton, Intent.ACTION_VIEW, "geo:0,0?q=100+sample+street+springfield,+st",
                "Could not invoke Maps");
        tap(about, R.id.phoneButton, Intent.ACTION_CALL, "tel:5550100123", "Could not make call");
    }

    @Test
    public void theLogoOpensTheDeveloperPageWhoseLinksOpenTheBrowser() {
        Activity about = feed.tab("About");
        about.findViewById(R.id.logoImage).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(DevActivity.class.getName(), intent.getComponent().getClassName());
        Activity dev = Robolectric.buildActivity(DevActivity.class, intent).setup().get();
        tap(dev, R.id.indexLink, Intent.ACTION_VIEW, "http://devstudio.example/", "Could not invoke Web Browser");
        tap(dev, R.id.attrLink, Intent.ACTION_VIEW, "http://devstudio.example/about/attributions.php",
                "Could not invoke Web Browser");
    }

    @Test
    public void getBitmapFromUrlDecodesTheImage() throws Exception {
        // A file URI lets the URL-based loader read the local resource without a network; the 200
        // by 80 size shows the bytes decoded as the logo.
        Bitmap logo = FeedActivity.getBitmapFromUrl(new File("src/main/res/drawable/logo.png").toURI().toString());
        assertEquals(200, logo.getWidth());
        assertEquals(80, logo.getHeight());
    }
}
