/*
 * Holds the content of a post about what is on TV, and fills in its missing text, title, image and
 * link from channel and programme guide data. Callers set type and whatever source fields they
 * have, then call setDefaults. For channel posts, setDefaults always rewrites message, title and
 * url. It fills remoteimage and description only when they are still null. The Parcel constructor
 * and writeToParcel move the fields in one fixed order, so a post can travel inside a Bundle.
 */
package pt.belmeria.iad.meoremote.social;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.epg.EPGUtil;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.util.HandledException;

public class SocialPost implements Parcelable {
	public String message;
	public Channel channel;
	public String url;
	public String description;
	public String remoteimage;
	public String title;
	public RMSEPGItem epgitem;
	public String channelnumber;
	/**
	 * Defaults to channel, so setDefaults takes the channel branch unless the caller picks another
	 * type.
	 */
	public Type type = Type.channel;
	public String localimage;
	
	public enum Type { vod, channel, dvr };
	
	
	public SocialPost() {
		
	}
	
	
	public static final Parcelable.Creator<SocialPost> CREATOR =  new Parcelable.Creator<SocialPost>() {

		@Override
		public SocialPost createFromParcel(Parcel source) {
			return new SocialPost(source);
		}

		@Override
		public SocialPost[] newArray(int size) {
			return new SocialPost[size];
		}      
	};

	/**
	 * Reads must match the order of writeToParcel exactly; reordering one side without the other
	 * shifts every later field into the wrong slot.
	 */
	public SocialPost(Parcel in) {
		message = in.readString();
		channel = in.readParcelable(Channel.class.getClassLoader());
		url = in.readString();
		description = in.readString();
		remoteimage = in.readString();
		title = in.readString();
		epgitem = in.readParcelable(this.getClass().getClassLoader());
		channelnumber = in.readString();
		// The enum goes through writeSerializable, so it comes back as a Serializable and needs
		// the cast.
		type = (Type) in.readSerializable();
		localimage = in.readString();
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeParcelable(channel, 0);
		dest.writeString(url);
		dest.writeString(description);
		dest.writeString(remoteimage);
		dest.writeString(title);
		dest.writeParcelable(epgitem, 0);
		dest.writeString(channelnumber);
		dest.writeSerializable(type);
		dest.writeString(localimage);
	}
	
	/**
	 * Example for a channel post with an EPG item named "News", channel name "X" and channelnumber
	 * "5": the title becomes "News - X - Canal 5". The message ends in " - News - no canal X." and
	 * uses the present-tense phrase if the item is playing, the future-tense phrase otherwise.
	 */
	public void setDefaults(Context context) {
		if (this.type == Type.channel) {
			
			boolean isplaying = false;
			if(epgitem != null) {
				isplaying = EPGUtil.isplaying(epgitem);
				// Any title set earlier is replaced by the programme name whenever an EPG item is
				// present.
				this.title = epgitem.name;
			}
			
			
			if (isplaying)
				this.message = "Estou a ver no MEO" + (this.title != null ? " - " + this.title : "");
			else
				this.message = "Vou ver no MEO" + (this.title != null ? " - " + this.title : "");
			
			if (this.channel != null)
				this.message += " - no canal " + this.channel.name;
			
			this.message +=  "."; 
			
			if(this.title == null && this.epgitem != null) {
				this.title = this.epgitem.name;
			}
			
			if (this.channel != null)
				this.title = (this.title != null ? this.title + " - " : "") + channel.name;
			
			if (this.channelnumber != null)
				this.title = (this.title != null ? this.title + " - " : "") + "Canal " + channelnumber;
			
			
	
			// The social-network icon URL is used only when a channel icon can be retrieved; a
			// HandledException leaves remoteimage null.
			if (this.channel != null && this.remoteimage == null) {
				try {
					if (IconManager.RetrieveChannelIcon(context, channel.acronym) != null)	
						this.remoteimage = IconManager.GetIconURLSocialNetworks(context, this.channel);
				} catch (HandledException e) {}
			}		
			
			if (this.channel != null)
				this.url = "http://social.example/epg/channel/" + this.channel.acronym;
			else
				this.url = "http://tv.example";
				
			// A caller-supplied description wins; otherwise the EPG description is used, or the
			// message when there is no EPG item.
			if (this.description == null) {
				if (this.epgitem != null)
					this.description =  this.epgitem.description;
				else
					this.description = this.message;
			}
		}
		else if (this.type == Type.dvr) {
			// DVR posts only get a message and, if none was set, a fixed logo image; title, url
			// and description stay as the caller left them.
			this.message = "Estou a ver no MEO" + " - " + this.title + ".";
			
			if (this.remoteimage == null)
				this.remoteimage = "https://lh5.ggpht.com/JC7FFLHd29uBmkBREyYLwH56jKiPKy3FI1JHatC0hsEnO2_EKKf3qgBkmrdZRIuU9Q=w78-h78"; //dvr logo
		}
		else if (this.type == Type.vod) {
			// VOD posts only get a message; their image, title and description come from the
			// caller.
			this.message = "Estou a ver no MEO" + " - " + this.title;
		}
		
	}
}
