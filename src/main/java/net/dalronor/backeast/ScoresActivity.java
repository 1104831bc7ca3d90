/*
 * Shows sports scores for the status string given in the launching Intent's extras. preCreate
 * fills the inherited feeds map with one address per sport and picks the inherited tableRowId row
 * layout for that status. populateTableRowFields fills one row from an XML node's children and
 * shows or hides fields by status.
 */
package net.dalronor.backeast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;

import net.dalronor.backeast.util.FeedActivity;
import net.dalronor.backeast.util.XMLParseHandler;

public class ScoresActivity extends FeedActivity {
	private String status;
	
	@Override
	public void preCreate(Bundle savedInstanceState) {
        Intent sender = getIntent();
        // The extras must hold status. If it is not final, future or current, tableRowId keeps its
        // inherited value.
        status = sender.getExtras().getString("status");
        
        String[] sports = {
	        	"NFL",
	        	"NBA",
	        	"MLB",
	        	"NHL",
	        	"NCF",
	        	"NCB"
        };
        
        String urlBase = "http://gateway.example/gateway/scores.php?sport=";
        feeds = new HashMap<String, String>();
        
        for(String key : sports){
        	// For example, key NBA with status final yields sport=NBA&status=final in the query.
        	feeds.put(key, urlBase+key+"&status="+status);
        }
        
        if(status.equals("final")){
        	tableRowId = R.layout.final_scores_table_row;
        }
		if(status.equals("future")){
        	tableRowId = R.layout.future_scores_table_row;
        }
        if(status.equals("current")){
        	tableRowId = R.layout.current_scores_table_row;
        }
	}
    
	@Override
	protected void populateTableRowFields(TableRow row, XMLParseHandler.XMLNode node) {
		for(XMLParseHandler.XMLNode prop : node.children){
			if(prop.name.equals("team1")){ 
				((TextView) row.findViewById(R.id.team1)).setText(prop.innerText);
			}
			if(prop.name.equals("team2")){ 
				((TextView) row.findViewById(R.id.team2)).setText(prop.innerText);
			}
			if(prop.name.equals("info")){
				// For future games, info containing a colon is not shown (for example "7:30"); for
				// other statuses info is always shown.
				if(!status.equals("future") || prop.innerText.indexOf(":") == -1)
					((TextView) row.findViewById(R.id.info)).setText(prop.innerText);
			}
			// Scores are set only for games that are not future.
			if(!status.equals("future")){
				if(prop.name.equals("score1")){
		    		((TextView) row.findViewById(R.id.score1)).setText(prop.innerText);
		    	}
		    	if(prop.name.equals("score2")){
		    		((TextView) row.findViewById(R.id.score2)).setText(prop.innerText);
		    	}
			}
			// A start time is set for every status except final.
			if(!status.equals("final")){
				if(prop.name.equals("datetime")){
		    		((TextView) row.findViewById(R.id.starttime)).setText(prop.innerText);
		    	}
			}
			if(prop.name.equals("link")){
				// Copied into a final local so the click listener can capture it; if several link
				// children exist, the last one's listener replaces the others.
				final String link = prop.innerText;
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_VIEW with the parsed link opens it in whatever app handles that
						// address.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			    		startActivity(browserIntent);	
					}
	    		});
			}
		}
	}
    
}
