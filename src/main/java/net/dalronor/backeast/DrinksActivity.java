/*
 * Builds a horizontally paged drinks menu in which one screen-wide WebView per category is added
 * to a row inside a horizontal scroll view, each loading that category's page from the venue
 * gateway. The index current is shared by the fling handler, the touch listener and the two arrow
 * views. Each of them either moves current by one or recomputes it from the scroll offset, then
 * smooth-scrolls to current times the screen width. Flings and arrows clamp current to 0 through
 * pages.length-1.
 */
package net.dalronor.backeast;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DrinksActivity extends Activity
{
	/**
	 * A fling counts only if the finger moved more than 5 pixels horizontally and the horizontal
	 * speed exceeds 300 pixels per second; both must hold.
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	/**
	 * Category keys in page order; each becomes the category query parameter of one WebView, and
	 * the array length bounds current.
	 */
	String pages[] = {"bottles", "draft", "bombs", "favs", "shooters", "margaritas", "champagne", "martini", "dessert", "wine", "top_shelf"};
	/**
	 * Index of the page meant to be in view.
	 */
	int current = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
		menuLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.brick4));
		
		// Final so the listeners below can read it; every page is exactly widthPixels wide, which
		// is what makes current*widthPixels the offset of page current.
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		LinearLayout scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
		
		for (String pg : pages) {
			// Create a WebView to show the HTML content. 
			WebView web = new WebView(this);
			// Position the Web View 
			web.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.FILL_PARENT));
			web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			
			scrollLayout.addView(web);
			
			// For pg "draft" this loads the gateway page with category=draft.
			String pageUrl = "http://venue.devstudio.example/gateway/drinks.php?category=" + pg;
			web.loadUrl(pageUrl);
			
			// A transparent WebView lets the layout's brick background show through.
			web.setBackgroundColor(Color.TRANSPARENT);
			web.setVisibility(WebView.VISIBLE);
		}
		
		scrollLayout.invalidate();
		
		final HorizontalScrollView outerScroll = (HorizontalScrollView) findViewById(R.id.outerScroll);
		findViewById(R.id.swiper);
		
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        	@Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        		try {
                    // right to left swipe
        			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        				// A right-to-left fling advances one page, capped at the last index so the
        				// scroll never goes past the final WebView.
        				current = Math.min(pages.length-1, current + 1);
        		        outerScroll.smoothScrollTo(current * metrics.widthPixels, 0);
        				return true;
        			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        				// A left-to-right fling steps back one page, floored at 0.
        				current = Math.max(0, current - 1);
        		        outerScroll.smoothScrollTo(current * metrics.widthPixels, 0);
        				return true;
        			} else {
        				return false;
        			}
                } catch (Exception e) {
                }
                // Reached only if an exception was thrown inside the try; it is swallowed and the
                // fling is reported as unhandled.
                return false;
            }			
		});
		
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                    // A recognised fling consumes the event, so the snap logic below does not
                    // override the fling's scroll target.
                    if (gestureDetector.onTouchEvent(event)) {                        
                        return true;
                    }
                    
                    // Snap to the nearest page when the touch ends
                    if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        int scrollX = outerScroll.getScrollX();
                        int featureWidth = metrics.widthPixels;
                        // Rounds to the nearest page: with a 480-pixel screen and scrollX 700,
                        // (700+240)/480 = 1, so it snaps to 480; scrollX 730 gives 970/480 = 2 and
                        // snaps to 960.
                        current = ((scrollX + (featureWidth/2))/featureWidth);
                        int scrollTo = current*featureWidth;
                        outerScroll.smoothScrollTo(scrollTo, 0);
                        return true;
                    }
                return false;
            }};
            
            // Set on the scroll view itself, so flings and snapping act on the same view whose
            // offset is read.
            outerScroll.setOnTouchListener(gestureListener);
		
		TextView leftScroller = (TextView) findViewById(R.id.leftScroller);
		leftScroller.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// The arrows clamp like flings but never read the scroll offset, so they step from
				// whichever page last set current.
				current = Math.max(0, current - 1);
				int featureWidth = metrics.widthPixels;
		        int scrollTo = current*featureWidth;
		        outerScroll.smoothScrollTo(scrollTo, 0);
			}
		});

		TextView rightScroller = (TextView) findViewById(R.id.rightScroller);
		rightScroller.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				current = Math.min(pages.length - 1, current + 1);
				int featureWidth = metrics.widthPixels;
		        int scrollTo = current*featureWidth;
		        outerScroll.smoothScrollTo(scrollTo, 0);
			}
		});
	}
}
