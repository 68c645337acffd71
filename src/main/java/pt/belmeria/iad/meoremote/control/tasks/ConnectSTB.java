/*
 * Connects to a set-top box on a background task, replacing any STBManager already in use. Both
 * constructors read the gateway MAC from the Wi-Fi service, connect a new STBManager, attach the
 * given state listener and then clear the manually-disconnected flag. The address-and-port form
 * stops there. The DataBoxInfo form also marks the box in use and saves it as both the box session
 * and the current STB. stop() interrupts the thread in addition to the base stop.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.content.Context;
import android.net.wifi.WifiManager;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.discovery2.BoxSession;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.discovery2.STBDiscoveryUtils;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class ConnectSTB extends ThreadedTask {

	public ConnectSTB(final STBConnectionManager.STBConnectionStateListener listener, 
			final String address, final int port) {

		Runnable task = new Runnable() {

			public void run() {
				try {
					
					// se existir uma stbmanager a funcionar desliga-se
					final STBManager stbmanager = STBManager.getinstance();
					// Failures while tearing down the old manager are swallowed, so a stale
					// connection cannot block the new one.
					try {
						if (stbmanager != null) {
							stbmanager.disconnect();
						}
						STBManager.discardSTBManager();
					} catch (final Exception e) {}
					
					final WifiManager wifi_manager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					final String gatewayMAC = STBDiscoveryUtils
							.getGatewayMAC(wifi_manager);
					
					
					final STBManager newStbManager =	new STBManager(gatewayMAC, 
									address, port);
					
					newStbManager.connect(); // connecta ao servico
					newStbManager.setstbstatechangelistener(listener); // define
																		// listenr
																		// para
					// estados
					CurrentConfiguration.wasManuallyDisconnected(context,
							false);

					SendIntent(null, true);
				} catch (final HandledException e) {
					if (!stop) {
						if(!stop)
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

	public ConnectSTB(final STBConnectionManager.STBConnectionStateListener stbconnectionstatelistener, 
			final DataBoxInfo dbi, 
			final int port) {

		Runnable task = new Runnable() {
			
			@Override
			public void run() {
				try{
					
					// se existir uma stbmanager a funcionar desliga-se
					final STBManager stbmanager = STBManager.getinstance();
					// Unlike the address-and-port constructor, this path disconnects the old
					// manager without calling discardSTBManager.
					try {
						if (stbmanager != null) {
							stbmanager.disconnect();
						}
					} catch (final Exception e) {
					}

					final WifiManager wifi_manager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					final String gatewayMAC = STBDiscoveryUtils
							.getGatewayMAC(wifi_manager);

					final STBManager newStbManager = new STBManager(gatewayMAC,
							dbi.getboxIP(), port);
					newStbManager.connect(); // connecta ao servico
					newStbManager.setstbstatechangelistener(stbconnectionstatelistener); // define listenr
					CurrentConfiguration.wasManuallyDisconnected(context,
							false);
						
					BoxSession sessionBox = new BoxSession(context);
					
					// The box is flagged in use before it is saved, so the stored session carries
					// that flag.
					dbi.setInUse(1);
					
					sessionBox.setBoxSession(dbi);
					
					CurrentConfiguration.setCurrentSTB(dbi);
					
					SendIntent(null, true);
					
					
				}catch (final HandledException e) {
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
	
	@Override
	public void stop() {
		super.stop();
		interrupt();
	}

	


}
