/*
 * Shows the developer screen and turns two text views into links, each tap sending an ACTION_VIEW
 * intent for a fixed web address (the home page or the attributions page) and showing a long toast
 * instead when no installed app can handle that intent.
 */
package net.dalronor.backeast;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class DevActivity extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev);
		
		TextView indexLink = (TextView) findViewById(R.id.indexLink);
		indexLink.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse("http://devstudio.example/"));
					// startActivity throws ActivityNotFoundException when nothing resolves the
					// intent; the catch below turns that into a toast instead of a crash.
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DevActivity.this, "Could not invoke Web Browser", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		TextView attrLink = (TextView) findViewById(R.id.attrLink);
		attrLink.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse("http://devstudio.example/about/attributions.php"));
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DevActivity.this, "Could not invoke Web Browser", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
}
