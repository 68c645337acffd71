/*
 * Reads channels from the local store for the given search type and sort method, and sends them as
 * a parcelable list under the task's action key. An empty result for SearchType.all clears the
 * population state through PopulateChannelList.reset and is reported as an error, so the next
 * update check rebuilds the list.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RetrieveChannelList extends ThreadedTask {


	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
		
	public RetrieveChannelList(final ChannelsManager.SearchType searchtype, final ChannelsManager.SortMethod sortmethod)   {
		
		Runnable r = new Runnable() {

			public void run() {

				try {

					ArrayList<Channel> result = ChannelsManager.RetrieveChannels(
							context, searchtype,sortmethod);
					
					// an empty full list means the channels must be populated again
					if(result.size()==0)
					{
						// An empty result for any other search type, such as no favourites, is a
						// normal answer.
						if(searchtype==ChannelsManager.SearchType.all)
						{
							PopulateChannelList.reset(context);
						
							throw new Exception("channel list is empty");
						}
					}

					Bundle b = new Bundle();
					b.putParcelableArrayList(action, result);

					SendIntent(b,true);
					
				} catch (HandledException e) {

					if (!stop)
						SendIntentError(e.getMessage());

				} catch (Exception e) {

					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();

					if (!stop)
						SendIntentError(e.getMessage());
				}
			};

		};
		
		settask(r);

	}
}
