/*
 * Fetches four XML feeds (events, drink specials, food specials and sports scores) and shows each
 * in its own table on one screen. onCreate sets the layout, and three background tasks each parse
 * a feed with XMLParseHandler into an XMLNode tree held in a field. Each task's UI-thread callback
 * then rebuilds its table. Event rows open a context menu that can email friends or insert a
 * calendar event. Navigation rows start child activities inside this group and push their views
 * onto history, which back() unwinds.
 */
package net.dalronor.backeast;

import android.app.ActivityGroup;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.dalronor.backeast.util.XMLParseHandler;
import net.dalronor.backeast.util.XMLParseHandler.XMLNode;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * An ActivityGroup, so child activities are started through the local activity manager and their
 * decor views replace this screen's content.
 */
public class JustInActivity extends ActivityGroup {
	/**
	 * Set in onCreate to the most recently created instance; onBackPressed routes through it.
	 */
	public static JustInActivity group;
	
	/**
	 * Root of the events feed; each child is one event whose children carry name, info and date.
	 * Written on a background thread and read in buildEventsList.
	 */
	private XMLNode events;
	/**
	 * First child of the drink feed's root; its children form a flat sequence read in groups of
	 * four.
	 */
	private XMLNode drinks;
	/**
	 * First child of the food feed's root; its children form a flat sequence read in groups of
	 * six.
	 */
	private XMLNode foods;
	/**
	 * Root of the scores feed; each child is one game.
	 */
	private XMLNode scores;
	
	/**
	 * Set by an event row's click handler just before the context menu opens, and read back in
	 * onContextItemSelected.
	 */
	TableRow selectedItem;
	/**
	 * Index into feedItems of the clicked event, used to recover its raw date value.
	 */
	int selectedIdx;
	
	/**
	 * Stack of child views shown through replaceView; when it is empty the main screen is showing.
	 */
	private ArrayList<View> history;
	/**
	 * The list the event rows were built from, kept so selectedIdx can be resolved after the
	 * click.
	 */
	private ArrayList<XMLNode> feedItems;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before prepareViews runs or any navigation row is clicked, since replaceView
        // and back use it.
        history = new ArrayList<View>();
        group = this;
        
        prepareViews();        
    }
    
    
    /* VIEW CONTROLS */
    private void prepareViews() {
        // The layout has to be in place before the tasks finish, because their callbacks find the
        // tables by id. back() also calls this, so returning to the main screen fetches everything
        // again.
        setContentView(R.layout.current);
    	updateData();
    }
    private void updateData() {
    	// Three independent tasks. doInBackground does the network work off the UI thread, and
    	// onPostExecute runs on the UI thread, where views may be changed. They can finish in any
    	// order because each fills only its own table.
    	new AsyncTask<Object, Integer, Object>() {
    		protected Object doInBackground(Object... params) {
    			getEventsData();
    			return null;
			}
		    protected void onPostExecute(Object result) {
		    	buildEventsList();
		    }
    	}.execute();
    	new AsyncTask<Object, Integer, Object>() {
    		protected Object doInBackground(Object... params) {
    			getDrinkSpecialData();
    			getFoodSpecialsData();
    			return null;
			}
		    protected void onPostExecute(Object result) {
		    	showSpecials();
		    }
    	}.execute();
    	new AsyncTask<Object, Integer, Object>() {
    		protected Object doInBackground(Object... params) {
    			getScoresData();
    			return null;
			}
		    protected void onPostExecute(Object result) {
		    	buildScoresList();
		    }
    	}.execute();
    }
    
    
    /* EVENT MANAGEMENT */
    private void getEventsData() {
    	// Opens the feed, streams it through a SAX reader with XMLParseHandler, and keeps the
    	// resulting tree.
    	String dataURL = "http://feeds.tavernapp.example/gateway/currentevents.php";
    	
    	try {
    		URL url = new URL(dataURL);
    		
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		SAXParser sp = spf.newSAXParser();
    		
    		XMLReader xr = sp.getXMLReader();
    		XMLParseHandler handler = new XMLParseHandler();
    		xr.setContentHandler(handler);
    		// The finally block closes the stream even when parsing throws.
    		InputStream in = url.openStream();
    		try {
    			xr.parse(new InputSource(in));
    		}
    		finally {
    			in.close();
    		}
    		
    		// Assigned only after a complete parse. On any exception the catch leaves the previous
    		// tree in place, or null on the first run.
    		events = handler.tree;
    	}
    	catch(Exception e) {
    		e.getMessage();
    	}
    }
    private void buildEventsList() {
        TableLayout list = (TableLayout)findViewById(R.id.eventTable);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Cleared first so that rebuilding the table never duplicates rows.
        list.removeAllViews();
        
        // A null tree becomes an empty list, so only the Event Calendar row is shown.
        feedItems = events != null ? events.children : new ArrayList<XMLNode>();
        for(final XMLNode node : feedItems) {
        	TableRow row = (TableRow)inflater.inflate(R.layout.event_table_row, null);
        	
        	// Properties are matched by element name. Unknown names are ignored, a missing one
        	// leaves the layout's text, and for a repeated one the last value wins.
        	for(XMLNode prop : node.children) {
        		if(prop.name.equals("name")) {
        			TextView name = (TextView)row.findViewById(R.id.name);
        			name.setText(prop.innerText);
        		}
        		if(prop.name.equals("info")) {
        			TextView info = (TextView)row.findViewById(R.id.info);
        			info.setText(prop.innerText);
        		}
        		if(prop.name.equals("date")) {
        			TextView date = (TextView)row.findViewById(R.id.date);
        			date.setText(prop.innerText);
        		}
        	}
        	
        	row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectedItem = (TableRow)v;
					// Recorded so onContextItemSelected can read this event's raw date from
					// feedItems.
					selectedIdx = feedItems.indexOf(node);

			    	// Registering only around openContextMenu makes a tap open the menu without
			    	// leaving the row registered for long-press.
			    	registerForContextMenu(v);
					openContextMenu(v);
					unregisterForContextMenu(v);
				}
			});
        	
        	list.addView(row);
        	addSeparator(list);
        }
        
        // Always added last, even when the feed failed, so the calendar screen stays reachable.
        TableRow row = (TableRow)inflater.inflate(R.layout.default_table_row, null);
        TextView text = (TextView)row.findViewById(R.id.text);
        text.setText("Event Calendar");
        row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(JustInActivity.this, EventActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The child activity runs under the id "EventCalendar". Its decor view goes
				// through replaceView so that back() can return here.
				View view = JustInActivity.this.getLocalActivityManager().startActivity("EventCalendar", intent).getDecorView();
				replaceView(view);
			}
        });
        list.addView(row);
    }
        
    

    /* SPECIALS */
    private void getDrinkSpecialData() {
    	// Same fetch-and-parse pattern as getEventsData, but it keeps only the first child of the
    	// parsed root.
    	String dataURL = "http://feeds.tavernapp.example/gateway/beer_special_plist.php";
    	
    	try {
    		URL url = new URL(dataURL);
    		
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		SAXParser sp = spf.newSAXParser();
    		
    		XMLReader xr = sp.getXMLReader();
    		XMLParseHandler handler = new XMLParseHandler();
    		xr.setContentHandler(handler);
    		InputStream in = url.openStream();
    		try {
    			xr.parse(new InputSource(in));
    		}
    		finally {
    			in.close();
    		}
    		
    		drinks = handler.tree.children.get(0);
    	}
    	catch(Exception e) {
    		e.getMessage();
    	}
    }
    private void getFoodSpecialsData() {
    	String dataURL = "http://feeds.tavernapp.example/gateway/food_special_plist.php";
    	
    	try {
    		URL url = new URL(dataURL);
    		
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		SAXParser sp = spf.newSAXParser();
    		
    		XMLReader xr = sp.getXMLReader();
    		XMLParseHandler handler = new XMLParseHandler();
    		xr.setContentHandler(handler);
    		InputStream in = url.openStream();
    		try {
    			xr.parse(new InputSource(in));
    		}
    		finally {
    			in.close();
    		}
    		
    		foods = handler.tree.children.get(0);
    	}
    	catch(Exception e) {
    		e.getMessage();
    	}
    }
    private void showSpecials() {
    	
    	TableLayout list = (TableLayout)findViewById(R.id.drinksTable);
    	LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	list.removeAllViews();
    	
    	// Each pass consumes four children. Starting at index 0 it reads 0, 1, 2 and 3 as name,
    	// info, cost and style, and the loop's own increment then moves index to 4 for the next
    	// drink.
    	for(int index = 0; drinks != null && index < drinks.children.size(); index++) {
    		XMLNode name = drinks.children.get(index++);
    		XMLNode info = drinks.children.get(index++);
    		XMLNode cost = drinks.children.get(index++);
    		XMLNode style = drinks.children.get(index);
    		
    		TableRow row = (TableRow)inflater.inflate(R.layout.drink_table_row, null);
    		
    		TextView nameView = (TextView)row.findViewById(R.id.name);
    		nameView.setText(name.innerText);
    		TextView infoView = (TextView)row.findViewById(R.id.info);
    		infoView.setText(info.innerText);
    		TextView costView = (TextView)row.findViewById(R.id.cost);
    		costView.setText(cost.innerText);
    		TextView styleView = (TextView)row.findViewById(R.id.style);
    		styleView.setText(style.innerText);
    		
    		list.addView(row);
    		addSeparator(list);
    	}
    	
    	// Each pass consumes six children. From index 0 it reads 0 through 5 as name, info, two
    	// sizes and two costs, and the loop increment moves index to 6.
    	for(int index = 0; foods != null && index < foods.children.size(); index++) {
    		XMLNode name = foods.children.get(index);
    		XMLNode info = foods.children.get(++index);
    		XMLNode sizeA = foods.children.get(++index);
    		XMLNode costA = foods.children.get(++index);
    		XMLNode sizeB = foods.children.get(++index);
    		XMLNode costB = foods.children.get(++index);
    		
    		TableRow row = (TableRow)inflater.inflate(R.layout.food_table_row, null);
    		
    		TextView nameView = (TextView)row.findViewById(R.id.name);
    		nameView.setText(name.innerText);
    		TextView infoView = (TextView)row.findViewById(R.id.info);
    		infoView.setText(info.innerText);
    		TextView sizeAView = (TextView)row.findViewById(R.id.size_a);
    		sizeAView.setText(sizeA.innerText);
    		TextView costAView = (TextView)row.findViewById(R.id.cost_a);
    		costAView.setText(costA.innerText);
    		TextView sizeBView = (TextView)row.findViewById(R.id.size_b);
    		sizeBView.setText(sizeB.innerText);
    		TextView costBView = (TextView)row.findViewById(R.id.cost_b);
    		costBView.setText(costB.innerText);
    		
    		list.addView(row);
    		addSeparator(list);
    	}
    	
    	// Shrinking and stretching together makes the columns fit the table width exactly.
    	list.setShrinkAllColumns(true);
    	list.setStretchAllColumns(true);
    }


    /* SPORTS MANAGEMENT */
    private void getScoresData() {
    	// Same fetch-and-parse pattern as getEventsData, storing the whole tree in scores.
    	String dataURL = "http://feeds.tavernapp.example/gateway/scores.php?sport=showing";
    	
    	try {
    		URL url = new URL(dataURL);
    		
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		SAXParser sp = spf.newSAXParser();
    		
    		XMLReader xr = sp.getXMLReader();
    		XMLParseHandler handler = new XMLParseHandler();
    		xr.setContentHandler(handler);
    		InputStream in = url.openStream();
    		try {
    			xr.parse(new InputSource(in));
    		}
    		finally {
    			in.close();
    		}
    		
    		scores = handler.tree;
    	}
    	catch(Exception e) {
    		e.getMessage();
    	}
    }
    private void buildScoresList() {
        TableLayout list = (TableLayout)findViewById(R.id.scoresTable);

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
        list.removeAllViews();
        
        // A null tree yields no game rows, but the refresh and navigation rows below are still
        // added.
        for(XMLNode node : scores != null ? scores.children : new ArrayList<XMLNode>()) {
        	// Defaults are empty strings, so a missing element shows as blank text and never as
        	// null.
        	String status = "";
        	String team1 = "";
        	String team2 = "";
        	String score1 = "";
        	String score2 = "";
        	String sport = "";
        	String info = "";
        	String date = "";
        	String link = "";
        	
        	for(XMLNode datum : node.children) {
        		if(datum.name.equals("status"))
        			status = datum.innerText;
        		if(datum.name.equals("team1"))
        			team1 = datum.innerText;
        		if(datum.name.equals("team2"))
        			team2 = datum.innerText;
        		if(datum.name.equals("score1"))
        			score1 = datum.innerText;
        		if(datum.name.equals("score2"))
        			score2 = datum.innerText;
        		if(datum.name.equals("sport"))
        			sport = datum.innerText;
        		if(datum.name.equals("info"))
        			info = datum.innerText;
        		if(datum.name.equals("datetime"))
        			date = datum.innerText;
        		if(datum.name.equals("link"))
        			link = datum.innerText;
        	}
        	
        	TableRow row;
        	// Status picks the row layout. For example, "final" uses final_scores_table_row, and
        	// any other value skips the game entirely.
        	if(status.equals("current")) {
        		row = (TableRow)inflater.inflate(R.layout.current_scores_table_row, null);
        	}
        	else if(status.equals("final")) {
        		row = (TableRow)inflater.inflate(R.layout.final_scores_table_row, null);
        	}
        	else if(status.equals("future")) {
        		row = (TableRow)inflater.inflate(R.layout.future_scores_table_row, null);
        	}
        	else {
        		// unknown status: skip this game
        		continue;
        	}
        	
        	TextView team1View = (TextView)row.findViewById(R.id.team1);
    		team1View.setText(team1);
    		TextView team2View = (TextView)row.findViewById(R.id.team2);
    		team2View.setText(team2);
    		TextView infoView = (TextView)row.findViewById(R.id.info);
    		infoView.setText(info);
    		
    		// Only current games get both a start time and scores. Final games skip the start
    		// time, and future games skip the scores.
    		if(!status.equals("final")) {
	    		TextView startView = (TextView)row.findViewById(R.id.starttime);
	    		startView.setText(date);
    		}
    		
    		if(!status.equals("future")) {
	    		TextView score1View = (TextView)row.findViewById(R.id.score1);
	    		score1View.setText(score1);
	    		TextView score2View = (TextView)row.findViewById(R.id.score2);
	    		score2View.setText(score2);	    		
    		}
    		
    		ImageView sportImage = (ImageView)row.findViewById(R.id.sport);
    		// The image is always made visible. An unmatched sport code keeps whatever drawable
    		// the layout supplies.
    		sportImage.setVisibility(ImageView.VISIBLE);
    		if(sport.equals("nba") || sport.equals("ncb")) {
    			sportImage.setImageDrawable(getResources().getDrawable(R.drawable.orangeball));
    		}
    		else if(sport.equals("nfl") || sport.equals("ncf")) {
    			sportImage.setImageDrawable(getResources().getDrawable(R.drawable.pigskin));
    		}
    		else if(sport.equals("mlb")) {
    			sportImage.setImageDrawable(getResources().getDrawable(R.drawable.stickball));
    		}
    		else if(sport.equals("nhl")) {
    			sportImage.setImageDrawable(getResources().getDrawable(R.drawable.puck));
    		}
    		
    		// Copied into a final local so the anonymous click listener can capture it.
    		final String flink = link;
    		row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Uri linkUri = Uri.parse(flink);
					String scheme = linkUri.getScheme();
					// An empty link or a non-web scheme gives a null or other scheme, and the
					// click does nothing.
					if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
						return;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, linkUri);
					startActivity(browserIntent);
				}
    		});
    		
    		list.addView(row);
    		addSeparator(list);
        }

        // The refresh row fetches scores again and calls this method, which clears and rebuilds
        // the whole table, including these rows.
        TableRow row = (TableRow)inflater.inflate(R.layout.update_table_row, null);
        row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AsyncTask<Object, Integer, Object>() {
					protected Object doInBackground(Object... params) {
						getScoresData();
						return null;
					}
					protected void onPostExecute(Object result) {
						buildScoresList();
					}
				}.execute();
			}
        });
        list.addView(row);
        addSeparator(list);
        
        TableRow inProgressRow = (TableRow)inflater.inflate(R.layout.default_table_row, null);
        TextView inProgressText = (TextView)inProgressRow.findViewById(R.id.text);
        inProgressText.setText("In Progress");
        inProgressRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The status extra carries one of the same three values used above, here
				// "current".
				Intent intent = new Intent(JustInActivity.this, ScoresActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("status", "current");
				View view = JustInActivity.this.getLocalActivityManager().startActivity("InProgress", intent).getDecorView();
				replaceView(view);
			}
		});
        list.addView(inProgressRow);
        addSeparator(list);
        
        TableRow finalScoresRow = (TableRow)inflater.inflate(R.layout.default_table_row, null);
        TextView finalScoresText = (TextView)finalScoresRow.findViewById(R.id.text);
        finalScoresText.setText("Final Scores");
        finalScoresRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(JustInActivity.this, ScoresActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("status", "final");
				View view = JustInActivity.this.getLocalActivityManager().startActivity("FinalScores", intent).getDecorView();
				replaceView(view);
			}
		});
        list.addView(finalScoresRow);
        addSeparator(list);
        
        TableRow upcomingRow = (TableRow)inflater.inflate(R.layout.default_table_row, null);
        TextView upcomingText = (TextView)upcomingRow.findViewById(R.id.text);
        upcomingText.setText("Upcoming");
        upcomingRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(JustInActivity.this, ScoresActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("status", "future");
				View view = JustInActivity.this.getLocalActivityManager().startActivity("Upcoming", intent).getDecorView();
				replaceView(view);
			}
		});
        list.addView(upcomingRow);
    }
    
    
    /* UTILITIES */
	private void addSeparator(TableLayout tbl) {
	    // A one-pixel gray line across the full width, placed between rows.
	    View sep = new View(this);
		sep.setBackgroundColor(Color.GRAY);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		sep.setLayoutParams(params);
	    tbl.addView(sep);
	}
    
    /**
     * Pushes first, so back() can pop this view and show the one beneath it.
     */
    public void replaceView(View v) {
    	history.add(v);
    	setContentView(v);
    }
    /**
     * Pops the top view, or finishes when nothing is stacked, then shows the new top or rebuilds
     * the main screen. For example, history [A, B] pops B and shows A, while [A] pops A and calls
     * prepareViews.
     */
    public void back() {
    	if(history.size() > 0)
        	history.remove(history.size() - 1);
    	else
    		finish();

    	if(history.size() > 0)
	    	setContentView(history.get(history.size() - 1));
    	else
    		prepareViews();
    }
    
    @Override
    public void onBackPressed() {
    	// Delegates through the static instance so back navigation unwinds the history stack.
    	group.back();
    }

    
    /* EVENT CONTEXT MENU */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	// The menu header takes its title from the clicked row's name view.
    	TextView ename = (TextView)v.findViewById(R.id.name);
    	CharSequence title = ename.getText();
    	this.getMenuInflater().inflate(R.menu.event_context, menu);
    	menu.setHeaderTitle(title);
    	
    	super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// Reads the row captured by the click handler, not the view passed to the menu.
    	TextView tname = (TextView)selectedItem.findViewById(R.id.name);
    	CharSequence title = tname.getText();
    	TextView tinfo = (TextView)selectedItem.findViewById(R.id.info);
    	CharSequence info = tinfo.getText();

    	// The date text is seconds since the epoch, multiplied by 1000 to get milliseconds. For
    	// example, "1300000000" becomes 1300000000000 ms. With no date child, cal stays at the
    	// current time.
    	Calendar cal = new GregorianCalendar(TimeZone.getDefault());
    	for(XMLNode node : feedItems.get(selectedIdx).children) {
    		if(node.name.equals("date")) {
    			cal.setTimeInMillis(Long.parseLong(node.innerText) * 1000);
    		}
    	}
    	Date date = cal.getTime();
    	// Date and time are formatted in the default locale for the email body.
    	String day = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    	String time = DateFormat.getTimeInstance(DateFormat.LONG).format(date);
    	
    	switch (item.getItemId()) {
    		case R.id.emailFriends:
	    		Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    		emailIntent.setType("plain/text");
	    		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Meet me at Riverside Tavern for " + title);
	    		String body = "Hey,\n\nWe are meeting at Riverside Tavern for " + title + ". Come join us around " + time;
	    		body += " on " + day + ".";
	    		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
	    		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    			return true;
    		case R.id.addEventToCalendar:
    	        // Asks the calendar provider for calendars flagged selected=1 and uses the first
    	        // row returned.
    	        String[] projection = new String[] { "_id", "name" };
    	        Uri calendars = Uri.parse("content://com.android.calendar/calendars");

    	        Cursor managedCursor = managedQuery(calendars, projection, "selected=1", null, null); 
    	        if (managedCursor.moveToFirst()) {
    	        	String calName;
    	        	String calId;
    	        	int nameColumn = managedCursor.getColumnIndex("name"); 
    	        	int idColumn = managedCursor.getColumnIndex("_id");

    	        	calName = managedCursor.getString(nameColumn);
    	        	calId = managedCursor.getString(idColumn);
    	        	
    	            ContentValues event = new ContentValues();
    	            event.put("calendar_id", calId);
    	            event.put("title", title.toString());
    	            event.put("description", info.toString());
    	            event.put("eventLocation", "Riverside Tavern");
    	            event.put("eventTimezone", TimeZone.getDefault().getID());

    	            // The end time is the start plus three hours. For example, a 20:00 start gives
    	            // a 23:00 end.
    	            event.put("dtstart", cal.getTimeInMillis());
    	            cal.add(Calendar.HOUR, 3);
    	            event.put("dtend", cal.getTimeInMillis());
    	            
    	            Uri eventsUri = Uri.parse("content://com.android.calendar/events");
    	            getContentResolver().insert(eventsUri, event);
    	            
    	            Toast.makeText(this, "Successfully added " + title + " to your " + calName + " calendar.", Toast.LENGTH_LONG).show();
    	        }
    	        else {
    	        	Toast.makeText(this, "No active calendar. Please add and/or enable a calendar", Toast.LENGTH_LONG).show();
    	        }
    	        return true;
    		default:
    	        return super.onContextItemSelected(item);
    	}   
    }
    
    
    /**
     * Reports four more items than its list holds. Every other override simply defers to
     * ArrayAdapter.
     */
    class ScoresAdapter extends ArrayAdapter<XMLNode> {
		public ScoresAdapter(Context context, int textViewResourceId, List<XMLNode> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public int getCount() {
			return super.getCount() + 4;
		}
		@Override
		public XMLNode getItem(int position) {
			return super.getItem(position);
		}
		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
    }
}
