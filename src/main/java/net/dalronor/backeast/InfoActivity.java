/*
 * Wires the info screen's three tap targets to intents. The logo starts DevActivity inside the
 * app. The address and phone views hand a geo query and a telephone number to whatever app
 * resolves them, falling back to a long toast when none does.
 */
package net.dalronor.backeast;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Venue info screen. Tapping the address opens a geo intent, tapping the phone starts a call, and
 * tapping the logo opens the developer page.
 */
public class InfoActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		ImageView logo = (ImageView) findViewById(R.id.logoImage);
		logo.setImageDrawable(getResources().getDrawable(R.drawable.logo));
		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The logo leads to the developer page.
				startActivity(new Intent(InfoActivity.this, DevActivity.class));
			}
		});

		View addressButton = findViewById(R.id.addressButton);
		addressButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent mapIntent = new Intent(Intent.ACTION_VIEW);
					// A geo URI at 0,0 with a q parameter asks a maps app to search for the
					// address text rather than show fixed coordinates; each + stands for a space.
					mapIntent.setData(Uri.parse("geo:0,0?q=100+sample+street+springfield,+st"));
					startActivity(mapIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(InfoActivity.this, "Could not invoke Maps", Toast.LENGTH_LONG).show();
				}
			}
		});

		TextView txtPhone = (TextView) findViewById(R.id.phoneButton);
		txtPhone.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				try {
					// ACTION_CALL places the call directly instead of showing the dialer, so the
					// app needs the CALL_PHONE permission for this to start.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:5550100123"));
					startActivity(callIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(InfoActivity.this, "Could not make call", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
