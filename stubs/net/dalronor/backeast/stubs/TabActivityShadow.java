// Stand-in for Robolectric's own TabActivity shadow, which fakes the tab host: this empty shadow
// lets the real TabActivity find the TabHost in its layout. Named in robolectric.properties.
package net.dalronor.backeast.stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivity {
}
