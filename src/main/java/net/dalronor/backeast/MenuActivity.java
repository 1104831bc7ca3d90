/*
 * Shows a paged menu. Each name in pages gets a web view one screen wide, and the views sit side
 * by side inside a horizontal scroll view. current holds the index of the page on screen. A fling,
 * lifting the finger, and the left and right text links all change current and then scroll the
 * outer view to current times the screen width, so every path ends on a page edge. The screen
 * metrics are read once in onCreate and captured by every listener.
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

public class MenuActivity extends Activity {

	View.OnTouchListener gestureListener;
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;

	private GestureDetector gestureDetector;
	
	/**
	 * Each name becomes part of its page's address below, and the array length is the upper bound
	 * for current.
	 */
	String[] pages = {"appetizers", "chili", "sandwiches",
			"burgers", "salads", "pasta",
			"kids", "desserts", "pizzas", "party"};
	
	/**
	 * Index of the page on screen, from 0 to pages.length-1; every listener writes it, which keeps
	 * flings, releases and link taps in step.
	 */
	int current = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
		menuLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.brick2));
		
		// The screen width in pixels is also the page width; it is final so the anonymous
		// listeners can capture it.
		final DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
		LinearLayout scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
		for(String pg : pages){
    		WebView web = new WebView(this);
    		// Making each page exactly one screen wide puts page n at x = n * widthPixels, which
    		// all the scroll math relies on.
    		web.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.FILL_PARENT));
    		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    		scrollLayout.addView(web);
    		web.loadUrl("http://gateway.example/gateway/"+pg+".php");
    		web.setBackgroundColor(Color.TRANSPARENT);
    		web.setVisibility(View.VISIBLE);
    	}
		scrollLayout.invalidate();
    	
    	// Gesture detection
		final HorizontalScrollView outerScroll = (HorizontalScrollView) findViewById(R.id.outerScroll);
		findViewById(R.id.swiper);
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				
				try {
					// Start x minus end x above 5 pixels means the finger moved left; together
					// with horizontal speed over 300 px/s this moves to the next page, clamped at
					// the last one.
					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// move to right
						current = Math.min(pages.length-1, current + 1);
						
						// For example, on a 480 pixel screen with current 2, this scrolls to x =
						// 960.
						int scrollTo = current * metrics.widthPixels;
						outerScroll.smoothScrollTo(scrollTo, 0);
						
						return true;
					}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// move to left
						current = Math.max(0, current - 1);
						
						int scrollTo = current * metrics.widthPixels;
						outerScroll.smoothScrollTo(scrollTo, 0);
						
						return true;
					}
				} catch (Exception e) {
					// nothing
				}
				
				// Returning false lets the touch listener below snap to the nearest page instead.
				return false;
			}
		});

		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A fling consumes the event; every other event falls through to the release
				// check.
				if (gestureDetector.onTouchEvent(event))
					return true;
				if (event.getAction() == MotionEvent.ACTION_UP 
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {

					int scrollX = outerScroll.getScrollX();
					final int featureWidth = metrics.widthPixels;
					// Rounds to the nearest page by adding half a page before dividing: with width
					// 480, scrollX 700 gives (700+240)/480 = 1, and scrollX 730 gives 970/480 = 2.
					current = (scrollX + featureWidth / 2) / featureWidth;
					
					final int scrollTo = current * featureWidth;
					outerScroll.smoothScrollTo(scrollTo, 0);
					return true;
				}
				// Returning false lets the scroll view handle the drag itself.
				return false;
			}
		};

		outerScroll.setOnTouchListener(touchListener);
		
		// Scroller links
		TextView leftScroller = (TextView) findViewById(R.id.leftScroller);
		leftScroller.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clamped at 0, so tapping on the first page scrolls back to x = 0.
				current = Math.max(0, current - 1);
				final int featureWidth = metrics.widthPixels;
				final int scrollTo = current * featureWidth;
				outerScroll.smoothScrollTo(scrollTo, 0);
			}
			
		});
		
		TextView rightScroller = (TextView) findViewById(R.id.rightScroller);
		rightScroller.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clamped at the last page, so repeated taps stay on the final page.
				current = Math.min(pages.length - 1, current + 1);
				final int featureWidth = metrics.widthPixels;
				final int scrollTo = current * featureWidth;
				outerScroll.smoothScrollTo(scrollTo, 0);
			}
			
		});
		
	}
}
