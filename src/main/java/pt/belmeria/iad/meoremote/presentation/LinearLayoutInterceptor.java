/*
 * Detects a horizontal swipe across this layout and its children and reports it as left or right
 * to a registered listener. The press position is stored on ACTION_DOWN and compared with the
 * release position on ACTION_UP, both in onInterceptTouchEvent. When the layout handles the
 * gesture itself, onTouchEvent forwards ACTION_UP to onInterceptTouchEvent. A swipe counts only
 * when the horizontal travel exceeds 30% of the screen width and the vertical travel stays under
 * 35% of its height; both limits are computed once at construction. Recognised swipes are
 * delivered to the listener on a new thread.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class LinearLayoutInterceptor extends LinearLayout {

	/**
	 * Gates only log output; the gesture logic behaves the same either way.
	 */
	boolean debug						= CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Press coordinates, relative to this view, saved on ACTION_DOWN and read on the next
	 * ACTION_UP; before any press they are zero.
	 */
	float initialx, initialy;
	onslideevent listener;
	int fingerid						= 0;
	
	/**
	 * Pixel limits set by initmetrics: the minimum horizontal travel and the maximum vertical
	 * drift for a swipe.
	 */
	int minthresholdx;
	int minthresholdy;
		
	public enum Direction
	{
		left,
		right
	}
	
	public interface onslideevent
	{
		public void onslide(Direction dir);
	}
	
	public LinearLayoutInterceptor(Context context) {
		super(context);
		
		this.setClickable(true);
		
		// Both constructors make the same calls, so the thresholds are set whether the view is
		// created in code or inflated from XML.
		initmetrics();   
    }    
    
	public LinearLayoutInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setClickable(true);
		
		initmetrics();   
    }    
	
	void initmetrics()
	{
		DisplayMetrics dm = new DisplayMetrics();
		  
		WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		// Example: a 1080x1920 display gives minthresholdx = 324 and minthresholdy = 672; the int
		// cast drops any fraction.
		minthresholdx = (int) (dm.widthPixels * 0.30);
		minthresholdy = (int) (dm.heightPixels * 0.35);
	}
	
	//this is triggered in all cases
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
  
   		if (debug)
   		{
   			if (event.getAction() == MotionEvent.ACTION_CANCEL)
   				Log.e("onInterceptTouchEvent", "event=" + "MotionEvent.ACTION_CANCEL");
   	   		else if (event.getAction() == MotionEvent.ACTION_UP)
   	   			Log.e("onInterceptTouchEvent", "event=" + "MotionEvent.ACTION_UP");
   	   		else if (event.getAction() == MotionEvent.ACTION_DOWN)
   	   			Log.e("onInterceptTouchEvent", "event=" + "MotionEvent.ACTION_DOWN");
   	   		else if (event.getAction() == MotionEvent.ACTION_MOVE)
   	   			Log.e("onInterceptTouchEvent", "event=" + "MotionEvent.ACTION_MOVE");
   	   		else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
   	   			Log.e("onInterceptTouchEvent", "event=" + "MotionEvent.ACTION_OUTSIDE");   			
   		}
		   
       if (event.getAction() == MotionEvent.ACTION_DOWN)
       {
    	   initialx = event.getX();
    	   initialy = event.getY();
    	   // Returning false leaves the gesture with the children, so they still get the press;
    	   // only its position is recorded here.
    	   return false;
       }
		   
       if (event.getAction() == MotionEvent.ACTION_UP)
       {       	    	   
    	   float finalx = event.getX(); 
    	   float finaly = event.getY();
    		   
    	   float diffx = (finalx - initialx);
    	   float diffy = (finaly - initialy);
    		   
    	   if (debug)
    		   Log.e("a", "diff x=" + (finalx - initialx) + " y=" + (finaly - initialy));
    	   		
    	   double absx = Math.abs(diffx);
    	   double absy = Math.abs(diffy);
    		   
    	   if (debug)
    		   Log.e("a", "absx=" + absx + " minthresholdx=" + minthresholdx + " absy=" + absy + "  minthresholdy=" + minthresholdy);
    	   
    	   // Example on that display: press at (100, 400) and release at (500, 450) give absx 400
    	   // > 324 and absy 50 < 672, and diffx is positive, so right is reported. Since absx must
    	   // exceed a non-negative limit, the else branch only ever sees a negative diffx.
    	   if (absx > minthresholdx && absy < minthresholdy)
    	   {
    		   if (debug)
    			   Log.e("a", "accepted");
    			   
    		   if (diffx > 0)
    		   {
    			   if (debug)
    				   Log.e("a", "direita");   				
    		   
    			   launchlistener(Direction.right);
    			   
    			   // Returning true intercepts the event, so the framework sends the children
    			   // ACTION_CANCEL and the swipe does not also count as a child click.
    			   return true;
    		   }
    		   else
    		   {
    			   if (debug)
    				   Log.e("a", "esquerda");
    			   
    			   launchlistener(Direction.left);
    			   
    			   return true;
    		   }
    	   }
       }
		        
       // Moves, cancels, and short or steep releases fall through and leave the events to the
       // children.
       return false;
    }
    
    //this is triggered if not intercepted by other components, for instance a focused EditText
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {   
    	if (debug)
    		Log.e("a", "onTouchEvent");
    	
   		if (debug)
   		{
   			if (event.getAction() == MotionEvent.ACTION_CANCEL)
   				Log.e("onTouchEvent", "event=" + "MotionEvent.ACTION_CANCEL");
   	   		else if (event.getAction() == MotionEvent.ACTION_UP)
   	   			Log.e("onTouchEvent", "event=" + "MotionEvent.ACTION_UP");
   	   		else if (event.getAction() == MotionEvent.ACTION_DOWN)
   	   			Log.e("onTouchEvent", "event=" + "MotionEvent.ACTION_DOWN");
   	   		else if (event.getAction() == MotionEvent.ACTION_MOVE)
   	   			Log.e("onTouchEvent", "event=" + "MotionEvent.ACTION_MOVE");
   	   		else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
   	   			Log.e("onTouchEvent", "event=" + "MotionEvent.ACTION_OUTSIDE");   			
   		}
   		
        // Edge touches are only logged and are otherwise handled like any other touch.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0))
        {
            if (debug)
        		Log.e("onTouchEvent", "Don't handle edge touches immediately -- they may actually belong to one of our descendants");
        }
        
        // Reached when no child took the press; the framework then sends the rest of the gesture
        // here without calling onInterceptTouchEvent, so the release is passed to it to run the
        // swipe check. Its return value is ignored.
        if (event.getAction() == MotionEvent.ACTION_UP)
        	onInterceptTouchEvent(event);
        // Consuming every event, ACTION_DOWN in particular, is what keeps the later events of the
        // gesture coming to this view.
        return true;
    }
        
    
    /**
     * Does nothing when no listener is set. onslide runs on a new thread rather than the UI
     * thread, so an implementation that touches views must post back to it.
     */
    void launchlistener(final Direction dir)
    {
		if (listener != null)
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
					LinearLayoutInterceptor.this.listener.onslide(dir);
				}
			};
		
			Thread t = new Thread(r);
			t.start();

		}    	
    }
    
    public void setonslideeventlistener(onslideevent l)
    {
    	// Replaces any earlier listener; null turns notifications off.
    	listener = l;
    }  
}
