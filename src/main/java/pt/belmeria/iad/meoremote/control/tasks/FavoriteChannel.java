/*
 * Sets or clears a channel's favorite mark, keyed by its acronym, through ChannelsManager on a
 * background task, then reports completion. Errors, handled or not, are reported with their
 * message only while the task has not been stopped.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.util.HandledException;

public class FavoriteChannel extends ThreadedTask{

	public FavoriteChannel(final String acronym, final boolean isfavorite){
		Runnable task = new Runnable() {
			
			@Override
			public void run() {
				try{
					
					ChannelsManager.SetFavorite(context, acronym, isfavorite);
					
					SendIntent(null, true);
			
				} catch (final HandledException e) {
					if (!stop) {
						SendIntentError(e.getMessage());
					}
				} catch (final Exception e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					if (!stop)
						SendIntentError(e.getMessage());
					
				}
				
			}
		};
		settask(task);
	}

}
