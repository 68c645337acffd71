/*
 * Renames a stored set-top box on a background task, keying the record by the box's gateway MAC
 * and box MAC. It then reports completion or, unless stopped, the exception message.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.discovery2.BoxInfoInterface;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;

public class ChangeSTBName extends ThreadedTask{
	
	public ChangeSTBName(final DataBoxInfo dbi, final String name){
		Runnable task = new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					BoxInfoInterface BoxInfobd = new BoxInfoInterface(context);
					BoxInfobd.updateBoxName(dbi.getGatewayMac(), dbi.getboxMac(), name);
					
					SendIntent(null, true);
					
				} catch (Exception e) {
					if (!stop) {
						SendIntentError(e.getMessage());
					}
				}
				
			}
		};
		
		settask(task);
		
	}

}
