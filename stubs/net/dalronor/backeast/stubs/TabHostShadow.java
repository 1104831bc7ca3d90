// Stand-in for Robolectric's own TabHost shadow, which keeps tabs in a list of its own: this empty
// shadow lets the real TabHost build its tabs and start each tab's activity. Named in
// robolectric.properties.
package net.dalronor.backeast.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
