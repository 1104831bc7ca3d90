/*
 * Shows three buttons that each display a random appetizer, entree or drink taken from lists
 * downloaded as XML. onCreate starts a background task that fetches the XML, parses it with
 * XMLParseHandler, and fills the lists from the resulting tree. haveData becomes true only once a
 * tree was produced. Tapping a button rerolls just that category. Shaking the device, read from an
 * accelerometer listener registered in onResume and removed in onPause, rerolls all three, but
 * only after haveData is true.
 */
package net.dalronor.backeast;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.dalronor.backeast.util.XMLParseHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MixerActivity extends Activity implements SensorEventListener {
	private SensorManager sensorMgr;
	/**
	 * Starting at -1 makes the first reading's time difference huge, so it passes the 100 ms gate.
	 */
	private long lastUpdate = -1;
	private long lastRandomized = -1;
	/**
	 * The last_ values hold the previous sampled reading, which each new one is compared against.
	 */
	private float x, y, z, last_x, last_y, last_z;
	private static final int SHAKE_THRESHOLD = 400;
	
	private ArrayList<String> appetizers = new ArrayList<String>();
	private ArrayList<String> entrees = new ArrayList<String>();
	private ArrayList<String> drinks = new ArrayList<String>();
	
	/**
	 * volatile because the background task writes it while randomizeChoices reads it on the UI
	 * thread.
	 */
	volatile boolean haveData = false;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixer);
        
        // Grab data from the server
        new AsyncTask<Object, Integer, Object>() {
    		@Override
    		protected void onPreExecute() {
    			// onPreExecute runs on the UI thread before the download, so haveData is false
    			// throughout a reload.
    			haveData = false;    					
    		}

    		@Override
    		protected Object doInBackground(Object... objects) {		
    			// Runs off the UI thread because getData opens a network stream.
    			getData();
    			return null;
    		}
    		
    	}.execute();

        // Set up dynamic button callbacks
        final Button appetizerButton = (Button) findViewById(R.id.appText);
        appetizerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Math.random() is in [0,1), so the floor gives 0 to size-1; for example, size 4
				// and 0.99 give index 3.
				int idx = (int) Math.floor(Math.random() * appetizers.size());
				((Button) v).setText(appetizers.get(idx));
			}
        });
        final Button entreeButton = (Button) findViewById(R.id.entText);
        entreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx = (int) Math.floor(Math.random() * entrees.size());
				((Button) v).setText(entrees.get(idx));
			}
        });
        final Button drinkButton = (Button) findViewById(R.id.driText);
        drinkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx = (int) Math.floor(Math.random() * drinks.size());
				((Button) v).setText(drinks.get(idx));
			}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Change accelerometers to catch shake events
        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		// registerListener returns false when the accelerometer listener cannot be registered.
		boolean accelSupported = sensorMgr.registerListener(this, sensorMgr
			.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			SensorManager.SENSOR_DELAY_NORMAL);

		if (!accelSupported) {
			// no accelerometer on this device
			sensorMgr.unregisterListener(this);
		}
    }
    
	@Override
	protected void onPause() {
		// Nulling the manager after unregistering makes a repeat pause do nothing.
		if (sensorMgr != null) {
			sensorMgr.unregisterListener(this);
			sensorMgr = null;
		}
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// can be safely ignored
	}

	@Override
	public void onSensorChanged(SensorEvent evt) {
		Sensor sensor = evt.sensor;
		float[] values = evt.values;

		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();
			// only allow one update every 100ms.
			if ((curTime - lastUpdate) > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;

				x = values[SensorManager.DATA_X];
				y = values[SensorManager.DATA_Y];
				z = values[SensorManager.DATA_Z];

				// Change in the sum of the three axes, divided by elapsed milliseconds and scaled
				// by 10000; for example, a change of 6 over 120 ms gives 500, which is above 400.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z)
						/ diffTime * 10000;

				// The 700 ms gap since the last reroll keeps one shake from rerolling several
				// times.
				if (speed > SHAKE_THRESHOLD && curTime - lastRandomized > 700) {
					lastRandomized = curTime;
					
					randomizeChoices();
				}
				// The previous reading updates on every sampled event, whether or not a reroll
				// fired.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}
	
	private void getData(){
		String dataURL = "http://gateway.example/gateway/mixer-xml.php";
		// The lists are emptied first, so they stay empty if the download or parse fails.
		appetizers.clear();
		entrees.clear();
		drinks.clear();
		XMLParseHandler.XMLNode items;

		try {
			URL url = new URL(dataURL);
			/* Get a SAXParser from the SAXParserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			try {
				// Turns off loading of external entities that the downloaded document refers to;
				// parsers that lack these features throw, and that is ignored.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support these features
			}
			/* Create a new ContentHandler and apply it to the XML-Reader */
			XMLParseHandler handler = new XMLParseHandler();
			xr.setContentHandler(handler);
			InputStream in = url.openStream();
			// The finally block closes the stream even when parsing throws.
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}
			items = handler.tree;
		} catch (Exception e) {
			e.getMessage();
			// On any failure nothing is filled and haveData stays false.
			return;
		}

		populateData(items);
	}

	/**
	 * Expects each child of the root named item to hold children named name and type. Items
	 * missing either one are skipped. The type is matched to the three lists ignoring case, and
	 * other types are dropped. haveData is set whenever the root is non-null, even if no items
	 * matched.
	 */
	private void populateData(XMLParseHandler.XMLNode root){
		String name = "";
		String type = "";
		if(root != null){
			for(XMLParseHandler.XMLNode node : root.children){
				// traverse children to get items
				if(node.name.equals("item")){
					name = "";
					type = "";
					
					for(XMLParseHandler.XMLNode attrib : node.children){
						if(attrib.name.equals("name")){
							name = attrib.innerText;
						}
						if(attrib.name.equals("type")){
							type = attrib.innerText;
						}
					}
					
					// An empty name or type, including one that was absent, skips the item.
					if(name.equals("")||type.equals(""))continue;
					
					if(type.equalsIgnoreCase("appetizer")) appetizers.add(name);
					if(type.equalsIgnoreCase("entree")) entrees.add(name);
					if(type.equalsIgnoreCase("drink")) drinks.add(name);
				}
			}
			haveData = true;
		}
	}
	
	/**
	 * Does nothing before data arrives. A category with an empty list leaves its button unchanged;
	 * otherwise the button gets a random entry and is enabled and shown.
	 */
	private void randomizeChoices(){
		if(haveData){
        	// With an empty list the index is 0, but it is used only behind the isEmpty check.
        	int idx = (int) Math.floor(Math.random() * appetizers.size());
        	Button btn = (Button) findViewById(R.id.appText);
        	if(!appetizers.isEmpty()) {
        		btn.setText(appetizers.get(idx));
        		btn.setEnabled(true);
        		btn.setVisibility(View.VISIBLE);
        	}
        	
        	idx = (int) Math.floor(Math.random() * entrees.size());
        	btn = (Button) findViewById(R.id.entText);
        	if(!entrees.isEmpty()) {
        		btn.setText(entrees.get(idx));
        		btn.setEnabled(true);
        		btn.setVisibility(View.VISIBLE);
        	}
        	
        	idx = (int) Math.floor(Math.random() * drinks.size());
        	btn = (Button) findViewById(R.id.driText);
        	if(!drinks.isEmpty()) {
        		btn.setText(drinks.get(idx));
        		btn.setEnabled(true);
        		btn.setVisibility(View.VISIBLE);
        	}
		}
	}
	
}
