/*
 * Steps through an eleven-page tutorial screen, numbered 0 to 10, with back and forward buttons.
 * onCreate binds the views, detaches the third image from the flipper and starts the first page's
 * two-image slideshow. The shared click listener then moves the page counter by one and rebuilds
 * that page in the switch. Each page either flips between image views inside second_fliper, or
 * stops flipping, hides the image views and shows one picture as the flipper's background. The
 * third image view is a child of the flipper only while page 5 is shown.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import pt.belmeria.iad.meoremote.R;

public class Tutorial extends Activity 
{
	/**
	 * Page numbers matched by the switch in the click listener; state only ever holds one of these
	 * values.
	 */
	static final int tut_0 = 0;
	static final int tut_1 = 1;
	static final int tut_2 = 2;
	static final int tut_3 = 3;
	static final int tut_4 = 4;
	static final int tut_5 = 5;
	static final int tut_6 = 6;
	static final int tut_7 = 7;
	static final int tut_8 = 8;
	static final int tut_9 = 9;
	static final int tut_10 = 10;

	Context mContext;
	
	ImageView first_image_tut;
	ImageView second_image_tut;
	ImageView third_image_tut;
	Animation anim_set;
	Animation anim2_set;
	
	ViewFlipper second_fliper;
	
	/**
	 * Current page, changed by at most one per click and kept within 0..10, so the switch always
	 * finds a matching case.
	 */
	int state;
	int last_state;
	
	Button back_b;
	Button next_b;
	
	TextView first_text_tut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitle("Tutorial");
		setContentView(R.layout.ctutorial);
		
		mContext = getBaseContext();
		
		state = tut_0;
		last_state = tut_0;
		
		back_b = (Button)findViewById(R.id.b_back);
		next_b = (Button)findViewById(R.id.b_forward);
		second_fliper = (ViewFlipper)findViewById(R.id.second_fliper);
	
		first_image_tut = (ImageView)findViewById(R.id.first_im);
		second_image_tut = (ImageView)findViewById(R.id.second_im);
		third_image_tut = (ImageView)findViewById(R.id.third_im);
		
		first_text_tut = (TextView)findViewById(R.id.first_text);
		// Detached so the flipper cycles only the first two images; page 5 adds it back and pages
		// 4 and 6 detach it again.
		second_fliper.removeView(third_image_tut);

		back_b.setOnClickListener(clicklistener);
		next_b.setOnClickListener(clicklistener);
		
		first_image_tut.setBackgroundResource(R.drawable.tut_0);
		second_image_tut.setBackgroundResource(R.drawable.tut_1);

		// Slide animations are set here and again on page 0; every other page reuses whatever the
		// flipper already holds.
		second_fliper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right));
		second_fliper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left));
		second_fliper.startFlipping();
	}
	
	View.OnClickListener clicklistener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// At the ends (back on page 0, forward on page 10) state stays the same and the
			// current page is simply redrawn.
			if (v.getId() == R.id.b_back && state > 0)
				state--;
			if (v.getId() == R.id.b_forward && state < 10)
				state++;
			
			Resources res = mContext.getResources();
			
			switch (state)
			{
			// Clearing the background with 0 lets the image children show, setDisplayedChild(0)
			// restarts the slideshow on the first image, and back is hidden because there is no
			// earlier page.
			case tut_0:
				first_text_tut.setText(R.string.tut_0);
				second_fliper.stopFlipping();
				second_fliper.setBackgroundResource(0);
				first_image_tut.setVisibility(View.VISIBLE);
				second_image_tut.setVisibility(View.VISIBLE);
				first_image_tut.setBackgroundResource(R.drawable.tut_0);
				second_image_tut.setBackgroundResource(R.drawable.tut_1);
				second_fliper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right));
				second_fliper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left));
				second_fliper.setDisplayedChild(0);
				second_fliper.startFlipping();
				back_b.setVisibility(View.INVISIBLE);
				last_state = tut_0;
				break;
				
			// Static page: flipping stops and both image views are hidden, so only the flipper's
			// background picture is seen.
			case tut_1:
				first_text_tut.setText(R.string.tut_1);
				second_fliper.stopFlipping();
				first_image_tut.setVisibility(View.INVISIBLE);
				second_image_tut.setVisibility(View.INVISIBLE);
				second_fliper.setBackgroundResource(R.drawable.tut_2);
				back_b.setVisibility(View.VISIBLE);
				last_state = tut_1;
				break;
				
			case tut_2:
				first_text_tut.setText(R.string.tut_2);
				second_fliper.stopFlipping();
				second_fliper.setBackgroundResource(0);
				first_image_tut.setVisibility(View.VISIBLE);
				second_image_tut.setVisibility(View.VISIBLE);
				first_image_tut.setBackgroundResource(R.drawable.tut_25);
				second_image_tut.setBackgroundResource(R.drawable.tut_26);
				second_fliper.setDisplayedChild(0);
				second_fliper.startFlipping();
				last_state = tut_2;
				break;

			case tut_3:
				first_text_tut.setText(R.string.tut_3);
				second_fliper.stopFlipping();
				second_fliper.setBackgroundResource(0);
				first_image_tut.setVisibility(View.VISIBLE);
				second_image_tut.setVisibility(View.VISIBLE);
				first_image_tut.setBackgroundResource(R.drawable.tut_32);
				second_image_tut.setBackgroundResource(R.drawable.tut_31);
				second_fliper.setDisplayedChild(0);
				second_fliper.startFlipping();
				last_state = tut_3;
				break;
				
			// Detaching here means that stepping back from page 5 leaves the flipper with two
			// children again.
			case tut_4:
				first_text_tut.setText(R.string.tut_4);
				second_fliper.stopFlipping();
				third_image_tut.setVisibility(View.GONE);
				first_image_tut.setVisibility(View.INVISIBLE);
				second_image_tut.setVisibility(View.INVISIBLE);
				second_fliper.setBackgroundResource(R.drawable.tut_4);
				second_fliper.removeView(third_image_tut);
				last_state = tut_4;
				break;
				
			case tut_5:
				first_text_tut.setText(R.string.tut_5);
				third_image_tut.setVisibility(View.VISIBLE);
				second_fliper.stopFlipping();
				second_fliper.setBackgroundResource(0);
				// Both neighbours, pages 4 and 6, detach this view, so it is never already a child
				// of the flipper when it is added.
				second_fliper.addView(third_image_tut);
					
				first_image_tut.setVisibility(View.VISIBLE);
				second_image_tut.setVisibility(View.VISIBLE);
				first_image_tut.setBackgroundResource(R.drawable.tut_51);
				second_image_tut.setBackgroundResource(R.drawable.tut_52);
				third_image_tut.setBackgroundResource(R.drawable.tut_53);

				second_fliper.setDisplayedChild(0);
				second_fliper.startFlipping();
				last_state = tut_5;
				break;
				
				
			case tut_6:
				first_text_tut.setText(R.string.tut_6);
				// Detached first so only two images cycle; if the user steps back, page 5 re-adds
				// the view with tut_53, which replaces the tut_63 set below.
				second_fliper.removeView(third_image_tut);
				second_fliper.stopFlipping();
				second_fliper.setBackgroundResource(0);
				first_image_tut.setVisibility(View.VISIBLE);
				second_image_tut.setVisibility(View.VISIBLE);
				first_image_tut.setBackgroundResource(R.drawable.tut_61);
				second_image_tut.setBackgroundResource(R.drawable.tut_62);
				third_image_tut.setBackgroundResource(R.drawable.tut_63);
				second_fliper.setDisplayedChild(0);
				second_fliper.startFlipping();
				
				last_state = tut_6;
				break;

			case tut_7:
				first_text_tut.setText(R.string.tut_7);
				third_image_tut.setVisibility(View.GONE);
				second_fliper.stopFlipping();
				second_fliper.setBackgroundResource(R.drawable.tut_7);
				first_image_tut.setVisibility(View.INVISIBLE);
				second_image_tut.setVisibility(View.INVISIBLE);
				last_state = tut_7;
				break;

			// Image visibility is left as it is because both neighbouring pages, 7 and 9, already
			// hide the image views.
			case tut_8:
				second_fliper.stopFlipping();
				first_text_tut.setText(R.string.tut_8);
				second_fliper.setBackgroundResource(R.drawable.tut_8);
				last_state = tut_8;
				break;
				
				
			case tut_9:
				second_fliper.stopFlipping();
				first_text_tut.setText(R.string.tut_9);
				// Turns any web addresses, emails, phone numbers or map addresses in the page text
				// into tappable links.
				Linkify.addLinks( first_text_tut , Linkify.ALL );
				second_fliper.setBackgroundResource(R.drawable.tut_9);
				second_image_tut.setVisibility(View.INVISIBLE);
				first_image_tut.setVisibility(View.INVISIBLE);
				last_state = tut_9;
				// Restores the forward button that page 10 hides, for when the user steps back
				// from it.
				next_b.setVisibility(View.VISIBLE);
			break;
			
			case tut_10:
				first_text_tut.setText(R.string.tut_10);
				second_fliper.stopFlipping();
				second_fliper.setBackgroundResource(0);
				first_image_tut.setVisibility(View.VISIBLE);
				second_image_tut.setVisibility(View.VISIBLE);
				first_image_tut.setBackgroundResource(R.drawable.tut_101);
				second_image_tut.setBackgroundResource(R.drawable.tut_102);
				second_fliper.setDisplayedChild(0);
				second_fliper.startFlipping();
				last_state = tut_10;
				// Last page: forward is hidden because state cannot go above 10.
				next_b.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};
}
