package pt.belmeria.iad.meoremote.security;

import android.content.Context;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class ResourceManager {

	static boolean ENCRYPTION = false;
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	static String ENCRYPTION_PREFIX = "encrypted_";
	static byte b = 1;

	/**
	 * Returns the string for the given resource id from the context's resources; an unknown id
	 * throws Resources.NotFoundException.
	 */
	public static String getString(Context context, int resourceid){

		return context.getResources().getString(resourceid);

	}



}
