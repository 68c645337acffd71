/*
 * Shows the Facebook and Twitter accounts as a list with a login check mark, and turns a tap on a
 * row into a logout or a login. Each time the activity resumes, loadnetworks rebuilds the rows
 * from the current login state of both services, so returning from a login screen or confirming a
 * logout refreshes the marks. A tap on a logged-in row asks for confirmation before logging out. A
 * tap on a logged-out row opens that service's login activity.
 */
package pt.belmeria.iad.meoremote.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.social.facebook.FacebookWebservice;
import pt.belmeria.iad.meoremote.social.facebook.PostCurrentProgramOnFacebook;
import pt.belmeria.iad.meoremote.social.twitter.TwitterActivity3;
import pt.belmeria.iad.meoremote.social.twitter.TwitterWebservice2;

public class ManageSocialNetworks extends ActivityTemplate  {
	
	ListView social_accounts_lv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.managesocialnetworks);
		
		// The list view is bound and its click listener set once here; the adapter itself is
		// replaced on every loadnetworks call.
		social_accounts_lv = (ListView)findViewById(R.id.socialnetworks_lv);
		social_accounts_lv.setOnItemClickListener(socialitemlistener);
		// A zero cache color hint makes the list draw its rows over a transparent background while
		// scrolling.
		social_accounts_lv.setCacheColorHint(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadnetworks();
	}
	
	AdapterView.OnItemClickListener socialitemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// The position indexes the adapter built by loadnetworks, where Facebook is row 0 and
			// Twitter row 1.
			SocialNetworksAdapter.SocialNetwork sn = (SocialNetworksAdapter.SocialNetwork)social_accounts_lv.getAdapter().getItem(arg2);
			if(sn.provider==SocialNetworksAdapter.SocialNetwork.Provider.facebook){
				if(FacebookWebservice.isLoggedIn(context)){
					DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							FacebookWebservice.logout(context);
							// Reloading after the logout builds a new adapter, so the row's check
							// mark clears at once.
							loadnetworks();
						}
					};
					ShowAlertDialogYesNo("Confirmação","Tem a certeza de que deseja remover a conta Facebook?","Sim",YesClickListener,"Não",null);
				} else {
					Intent intent = new Intent(ManageSocialNetworks.this,PostCurrentProgramOnFacebook.class);
					// Facebook login goes through the posting activity with a true EXTRA_LOGIN
					// extra, keyed here by a literal string.
					intent.putExtra("EXTRA_LOGIN",true);
					startActivity(intent);
				}
			} else if(sn.provider==SocialNetworksAdapter.SocialNetwork.Provider.twitter){
				if(TwitterWebservice2.isLoggedIn(context)){
					DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							TwitterWebservice2.logout(context);
							loadnetworks();
						}
					};
					ShowAlertDialogYesNo("Confirmação","Tem a certeza de que deseja remover a conta Twitter?","Sim",YesClickListener,"Não",null);
				} else {
					Intent intent = new Intent(ManageSocialNetworks.this,TwitterActivity3.class);
					intent.putExtra(TwitterActivity3.EXTRA_LOGIN,true);
					startActivity(intent);
				}
			}
		
		}
		
	};
	
	/**
	 * Builds two fresh rows on each call, reading each login state at that moment, and sets a new
	 * adapter instead of updating the old one.
	 */
	void loadnetworks(){
		ArrayList<SocialNetworksAdapter.SocialNetwork> socialnetworks = new ArrayList<SocialNetworksAdapter.SocialNetwork>();
		
		SocialNetworksAdapter.SocialNetwork facebook = new SocialNetworksAdapter.SocialNetwork();
		facebook.iconresource = R.drawable.facebook;
		facebook.provider = SocialNetworksAdapter.SocialNetwork.Provider.facebook;
		facebook.name = "Facebook";
		facebook.isloggedin = FacebookWebservice.isLoggedIn(context);
		
		socialnetworks.add(facebook);
		
		SocialNetworksAdapter.SocialNetwork twitter = new SocialNetworksAdapter.SocialNetwork();
		twitter.iconresource = R.drawable.twitter;
		twitter.name = "Twitter";
		twitter.provider = SocialNetworksAdapter.SocialNetwork.Provider.twitter;
		twitter.isloggedin = TwitterWebservice2.isLoggedIn(context);
		socialnetworks.add(twitter);
		
		social_accounts_lv.setAdapter(new SocialNetworksAdapter(this.context,socialnetworks));
	}
	

}
