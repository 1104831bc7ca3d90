/*
 * Loads a set of named XML feeds off the UI thread and shows them as rows of one table. On create
 * and on restart, a background task fetches each URL in feeds, parses it into a node tree and
 * stores the tree under the feed's name. When the task finishes, the table is built on the UI
 * thread, with optional headers and one row per top-level child node. Subclasses supply feeds, the
 * row layout ids and populateTableRowFields; onStop empties the table so the next start rebuilds
 * it.
 */
package net.dalronor.backeast.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.dalronor.backeast.R;
import net.dalronor.backeast.util.XMLParseHandler.XMLNode;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class FeedActivity extends Activity {

	/**
	 * Feed titles mapped to feed URLs; it must be filled before the load starts (for example in
	 * preCreate), since the worker iterates it.
	 */
	protected Map<String, String> feeds;

	/**
	 * Layout ids inflated for item rows; when tableRowIdAlt is above zero, rows switch between the
	 * two layouts.
	 */
	protected int tableRowId;
	protected int tableRowIdAlt;

	/**
	 * When true, each feed gets a title header, plus a "None" row if it has no items.
	 */
	protected boolean drawHeaders = true;

	private String feedURL;

	/**
	 * Picks the layout for the next row; it is not reset, so it carries over between feeds and
	 * between rebuilds.
	 */
	private boolean alternate;

	private TableLayout tbl;

	/**
	 * Parsed root element per feed title, written by the worker thread; a failed load stores null.
	 * A HashMap gives the feeds no fixed display order.
	 */
	private Map<String, XMLNode> feedData = new HashMap<String, XMLNode>();

	private AlertDialog pd;

	private AsyncTask<Object, Integer, Object> loading;

	protected FeedActivity() {
	}
	
	/**
	 * Final so that subclasses hook in through preCreate, which runs before the superclass call
	 * and before the layout is set.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		this.preCreate(savedInstanceState);

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.feed);

		this.prepareViews();

	}

	protected void preCreate(Bundle savedInstanceState) {
		return;
	}
	
	@Override
	public final void onRestart() {
		super.onRestart();

		this.prepareViews();
	}
	
	/**
	 * The worker thread only writes feedData; the table is touched only in onPostExecute, which
	 * runs on the UI thread.
	 */
	private final void prepareViews() {
		
		loading = new AsyncTask<Object, Integer, Object>() {

			/** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
			@Override
	      protected Object doInBackground(Object... params) {
				
	          for(Map.Entry<String,String> feed : feeds.entrySet()) {
					
					feedData.put(feed.getKey(), getFeedData(feed.getValue()));
					
				}
	          
	          return null;
	      }

			/** The system calls this to perform work in the UI thread and delivers
	      * the result from doInBackground() */

	      protected void onPostExecute(Object result) {
	          
	    		constructTable();
	      }
		}.execute();		
		
		
	}
	
	@Override
	public final void onStop() {
		
		tbl = (TableLayout) findViewById(R.id.feedTableLayout);
		// Clearing here, and cancelling a load still running, keeps a restart from appending a
		// second copy of every row.
		tbl.removeAllViews();
		loading.cancel(false);
		
		super.onStop();
	}
	
	protected void populateTableRowFields(TableRow tr, XMLNode node) {	}

	private void addSeparator() {
		View sep = new View(this);
		sep.setBackgroundColor(Color.GRAY);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		sep.setLayoutParams(params);
		tbl.addView(sep);
	}
	
	/**
	 * Any failure (bad URL, network or parse error) is caught and yields null, which
	 * constructTable shows as an empty feed.
	 */
	private final XMLNode getFeedData(String furl) {

		XMLNode tree = null;

		try {
			
			URL url = new URL(furl);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			XMLParseHandler handler = new XMLParseHandler();
			xr.setContentHandler(handler);
			InputStream in = url.openStream();
			try {
				xr.parse(new InputSource(in));
			} finally {
				// Closed in finally so that the stream is released even when parsing throws.
				in.close();
			}
			tree = handler.tree;

		}

		catch (Exception e) {
			e.getMessage();
		}

		return tree;

	}

	private final void constructTable() {

		tbl = (TableLayout) findViewById(R.id.feedTableLayout);

		TableRow tr = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (Map.Entry<String, XMLNode> entry : feedData.entrySet()) {

			if (drawHeaders) {
				tr = (TableRow) inflater.inflate(R.layout.default_table_header, null);

				((TextView) tr.findViewById(R.id.title)).setText(entry.getKey());
				tbl.addView(tr);
			}
			
			// An empty or failed feed shows the "None" placeholder only when headers are drawn;
			// without headers, it adds nothing.
			if(drawHeaders && (entry.getValue() == null || entry.getValue().children.size() == 0)) {
				
				tr = (TableRow) inflater.inflate(R.layout.default_table_row, null);
				((TextView) tr.findViewById(R.id.text)).setText("None");
				((TextView) tr.findViewById(R.id.text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				((ImageView) tr.findViewById(R.id.accessory)).setVisibility(View.INVISIBLE);
				
				tbl.addView(tr);	
			}

			// a feed that failed to load has no rows
			if (entry.getValue() == null)
				continue;

			for (XMLNode child : entry.getValue().children) {

				// With both ids set and alternate starting false, three items use tableRowId,
				// tableRowIdAlt, tableRowId.
				if (tableRowIdAlt > 0) {
					
					if (alternate) {
						tr = (TableRow) inflater.inflate(tableRowIdAlt, null);	
					} else {
						tr = (TableRow) inflater.inflate(tableRowId, null);
					}

					alternate = !alternate;

				} else
					tr = (TableRow) inflater.inflate(tableRowId, null);

				// Subclass hook that binds one item node to its row; the default leaves the row
				// unchanged.
				this.populateTableRowFields(tr, child);

				tbl.addView(tr);
				
				// Each item row is followed by a one-pixel gray line across the table's width.
				addSeparator();
			}
		}

	}

	/**
	 * Counts every child of the table, including headers, placeholders and separators, so the
	 * first item is not at index zero when a header is drawn.
	 */
	protected int getRowIndex(TableRow tr) {
		return this.tbl.indexOfChild(tr);
	}

	/**
	 * Performs a blocking download on the calling thread; BitmapFactory returns null when the
	 * bytes cannot be decoded.
	 */
	public static Bitmap getBitmapFromUrl(String url) throws MalformedURLException, IOException {
    Bitmap bitmap;
    URL aURL = new URL(url);
    InputStream in = aURL.openStream();
    try {
      bitmap = BitmapFactory.decodeStream(in);
    } finally {
      in.close();
    }
    return bitmap;
  }

}
