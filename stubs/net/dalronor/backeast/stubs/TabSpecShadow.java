// Stand-in for Robolectric's own TabHost.TabSpec shadow, whose setContent(Intent) starts nothing:
// this empty shadow lets the real TabSpec hand its intent to the tab host. Named in
// robolectric.properties.
package net.dalronor.backeast.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
