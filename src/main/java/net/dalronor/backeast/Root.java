/*
 * Builds the app's tabbed home screen. Each of five tabs gets a tag, a text label with a drawable
 * icon, and an Intent naming the activity that becomes its content. Tabs appear in the order they
 * are added, so the first one added, Current, is shown first.
 */
package net.dalronor.backeast;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class Root extends TabActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.main);
            
      Resources res = getResources(); // Resource object to get Drawables
      TabHost tabHost = getTabHost();  // The activity TabHost
      // The same spec and intent variables are reassigned for each tab; each addTab uses the spec
      // built just before it.
      TabHost.TabSpec spec;  // Reusable TabSpec for each tab
      Intent in;  // Reusable Intent for each tab

      // Create an Intent to launch an Activity for the tab (to be reused)
      // Current
      spec = tabHost.newTabSpec("Current");
      spec.setIndicator("Current", res.getDrawable(R.drawable.fire));
      in = new Intent(this, JustInActivity.class);
      spec.setContent(in);
      tabHost.addTab(spec);
     
      // Do the same for the other tabs
      // Menu
      spec = tabHost.newTabSpec("Menu");
      spec.setIndicator("Menu", res.getDrawable(R.drawable.food));
      in = new Intent(this, MenuActivity.class);
      spec.setContent(in);
      tabHost.addTab(spec);
      
      // Mixer
      spec = tabHost.newTabSpec("Mixer");
      spec.setIndicator("Mixer", res.getDrawable(R.drawable.dice));
      in = new Intent(this, MixerActivity.class);
      spec.setContent(in);
      tabHost.addTab(spec);
      
      // Drinks
      spec = tabHost.newTabSpec("Drinks");
      spec.setIndicator("Drinks", res.getDrawable(R.drawable.martini));
      in = new Intent(this, DrinksActivity.class);
      spec.setContent(in);
      tabHost.addTab(spec);

      // Info
      spec = tabHost.newTabSpec("About");
      spec.setIndicator("About", res.getDrawable(R.drawable.icon_information));
      in = new Intent(this, InfoActivity.class);
      spec.setContent(in);
      tabHost.addTab(spec);
  }
}
