/*
 * Lists events from a single feed through the FeedActivity base class and offers two actions per
 * event from a context menu. populateTableRowFields fills each row from the node's name, info and
 * date children and records the node in feedItems. Tapping a row stores the row and its node's
 * index, then opens the context menu on that row. onContextItemSelected reads those stored values
 * to build the event time, then either inserts an event into the first selected calendar through
 * the calendar content provider or starts an email chooser with a prefilled invitation.
 */
package net.dalronor.backeast;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import net.dalronor.backeast.util.FeedActivity;
import net.dalronor.backeast.util.XMLParseHandler;

public class EventActivity extends FeedActivity
{
	TableRow selectedItem;
	int selectedIdx;
	
	DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	/**
	 * Nodes are kept in the order rows were populated. A tapped row's selectedIdx is its own
	 * node's position in this list.
	 */
	ArrayList<XMLParseHandler.XMLNode> feedItems = new ArrayList<XMLParseHandler.XMLNode>();
	
	/**
	 * Sets the inherited feed fields: one feed keyed "default", no header rows, and the per-event
	 * row layout.
	 */
	public EventActivity() {
		super();
		feeds = new HashMap<String,String>();
		feeds.put("default", "http://venue.devstudio.example/gateway/events.php");
		drawHeaders = false;
		tableRowId = R.layout.event_table_row;
	}
	
	@Override
	protected void populateTableRowFields(TableRow row, XMLParseHandler.XMLNode node) {
		// Added before the listener is attached, so indexOf in the listener finds this node; if
		// the same node object were added twice, indexOf would return its first position.
		feedItems.add(node);
		
		// Children other than name, info and date are ignored, and a missing child leaves that
		// text view as the layout set it.
		for (XMLParseHandler.XMLNode prop : node.children) {
			if (prop.name.equals("name"))
				((TextView)row.findViewById(R.id.name)).setText(prop.innerText);
			if (prop.name.equals("info"))
				((TextView)row.findViewById(R.id.info)).setText(prop.innerText);
			if (prop.name.equals("date"))
				((TextView)row.findViewById(R.id.date)).setText(prop.innerText);
		}
		
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedItem = (TableRow) v;
				// Looked up at tap time, so the index is the node's place in feedItems when the
				// menu opens.
				selectedIdx = feedItems.indexOf(node);
				// The row is registered only for the span of this call, so the context menu opens
				// on a plain tap and the row is not left registered afterwards.
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			}
		});
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu header is the tapped row's event name.
		CharSequence title = ((TextView)v.findViewById(R.id.name)).getText();
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.event_context, menu);
		menu.setHeaderTitle(title);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled;
		// Reads the row stored by the click listener, so this method depends on a row having been
		// tapped first.
		CharSequence title = ((TextView)selectedItem.findViewById(R.id.name)).getText();
		CharSequence info = ((TextView)selectedItem.findViewById(R.id.info)).getText();
		
		Calendar cal = new GregorianCalendar(TimeZone.getDefault());
		// The date child holds seconds since the epoch, scaled by 1000 to milliseconds, e.g.
		// 1000000000 becomes 1000000000000; with no date child the calendar keeps the current
		// time.
		for (XMLParseHandler.XMLNode node : feedItems.get(selectedIdx).children) {
			if (node.name.equals("date"))
			{
				cal.setTimeInMillis(Long.parseLong(node.innerText) * 1000L);
			}
		}
		
		Date date = cal.getTime();
		// day and time use the default locale and time zone and feed only the email text.
		String day = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
		String time = DateFormat.getTimeInstance(DateFormat.LONG).format(date);
		
	    switch (item.getItemId()) {
	        case R.id.addEventToCalendar:
	        	// Projection array.
	            String[] calProjection = {
	              "_id",	// Calendars._ID,
	              "name", 	// Calendars.NAME
	            };
	            
	            // Get calendars that are selected for display
	            Uri calendars = Uri.parse("content://com.android.calendar/calendars");

	            // Only calendars with selected=1 are queried, and only the first row returned is
	            // used as the target.
	            Cursor managedCursor = managedQuery(calendars, 
	                                            calProjection, 
	                                            "selected=1",
	                                            null, 
	                                            null);
	            
	            if (managedCursor.moveToFirst()) {
		            int nameCol = managedCursor.getColumnIndex(calProjection[1]); 
		            int idCol = managedCursor.getColumnIndex(calProjection[0]);
		            
		            String calName = managedCursor.getString(nameCol);
		            String calId = managedCursor.getString(idCol);
	
		            ContentValues cv = new ContentValues();
		            cv.put("calendar_id", calId);
		            cv.put("title", title.toString());
		            cv.put("description", info.toString());
		            cv.put("eventLocation", "Harbor Light Tavern");
		            cv.put("eventTimezone", TimeZone.getDefault().getID());
		            // The event starts at the feed time and ends three hours later; cal is
		            // advanced in place, so dtstart must be read before the add.
		            cv.put("dtstart", cal.getTimeInMillis());
		            cal.add(Calendar.HOUR, 3);
		            cv.put("dtend", cal.getTimeInMillis());
		            
		            Uri calEvent = Uri.parse("content://com.android.calendar/events");
		            
		            this.getContentResolver().insert(calEvent, cv);
		            
		            Toast.makeText(EventActivity.this, "Successfully added " + title + " to your " + calName + " calendar.", Toast.LENGTH_LONG).show();
	            } else {
	            	Toast.makeText(this, "No active calendar. Please add and/or enable a calendar", Toast.LENGTH_LONG).show();
	            }
	            
	            handled = true;
	            break;
	        case R.id.emailFriends:
	        	Intent emailIntent = new Intent(Intent.ACTION_SEND);  
	            emailIntent.setType("plain/text");   
	            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Meet me at Harbor Light Tavern for " + title);  
	            String body = "Hey,\n\nWe are meeting at Harbor Light Tavern for " + title + ". Come join us around " + time;
	            body += " on " + day + ".";
	            emailIntent.putExtra(Intent.EXTRA_TEXT, body);   
	            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        	handled = true;
	        	break;
	        default:
	            // Unknown items fall through to the base class's handling.
	            handled = super.onContextItemSelected(item);
	    }
		
	    return handled;
	}
}
