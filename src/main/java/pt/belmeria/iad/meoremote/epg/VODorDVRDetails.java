/*
 * Dialog showing a VOD or recorded programme's poster, name, start time and description, plus
 * Facebook and Twitter buttons. The constructor fills the views once from the RMSEPGItem. The
 * buttons forward their choice to whatever SocialNetworkListener was set through
 * setSocialNetworkListener, and until one is set, taps do nothing.
 */
package pt.belmeria.iad.meoremote.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;

public class VODorDVRDetails extends DialogTemplate{
	DialogProgramDetails2.SocialNetworkListener socialnetworklistener;
	
	
	/**
	 * Dialog with the details of a given program.
	 * 
	 * @param context
	 * @param epgitem structure with the details of the program to be shown
	 * @param poster image's filepath on disk
	 */
	public VODorDVRDetails(Context context, RMSEPGItem epgitem, String poster) {
		super(context, R.style.Theme_Dialog_Programdetails);
		setContentView(R.layout.voddetails);
		
		setTitle("Detalhe de programa");
		
		//Carregar imagem
		ImageView imageview = (ImageView)findViewById(R.id.voddetail_channel);
		// decodeFile returns null for a missing or undecodable file, in which case the image view
		// keeps whatever the layout gives it.
		try {
			Bitmap bm = BitmapFactory.decodeFile(poster);
			if(bm!=null)
				imageview.setImageBitmap(bm);
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS==true)
				e.printStackTrace();
		}
		
		//Carregar nome do Program
		TextView programname = (TextView)findViewById(R.id.voddetail_name);
		programname.setText("Nome: " + epgitem.name);
		
		//Carregar data
		TextView durationview = (TextView)findViewById(R.id.voddetail_time);
		durationview.setText("In\u00edcio: " + epgitem.starttime);
		
		//Carregar descrição
		TextView description = (TextView)findViewById(R.id.voddetail_desc);
		// A null description leaves the layout's text untouched.
		if(epgitem.description!=null)
		{
			description.setText(epgitem.description);
		}
		
		//Carregar botões
		ImageView facebookbutton = (ImageView)findViewById(R.id.voddetail_facebook);
		// Instance field initialisers run before this constructor body, so both listener fields
		// are already non-null here.
		facebookbutton.setOnClickListener(facebooklistener);
		ImageView twitterbutton = (ImageView)findViewById(R.id.voddetail_twitter);
		twitterbutton.setOnClickListener(twitterlistener);
	}
	
	public void setSocialNetworkListener(pt.belmeria.iad.meoremote.epg.DialogProgramDetails2.SocialNetworkListener socialnetworklistener) {
		this.socialnetworklistener = socialnetworklistener;		
	}


	/**
	 * socialnetworklistener is read at click time, so a listener set after construction still
	 * takes effect.
	 */
	View.OnClickListener facebooklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(socialnetworklistener!=null)
				socialnetworklistener.onSocialNetwork(DialogProgramDetails2.SocialNetwork.facebook);
		}};
	
	View.OnClickListener twitterlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(socialnetworklistener!=null)
				socialnetworklistener.onSocialNetwork(DialogProgramDetails2.SocialNetwork.twitter);
		}};
		
}
