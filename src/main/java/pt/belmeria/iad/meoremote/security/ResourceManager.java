package pt.belmeria.iad.meoremote.security;

import android.content.Context;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class ResourceManager {

	static boolean ENCRYPTION = false;
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	static String ENCRYPTION_PREFIX = "encrypted_";
	static byte b = 1;

	/**
	 * Returns the string for the given resource id from the context's resources, through address;
	 * an unknown id throws Resources.NotFoundException.
	 */
	public static String getString(Context context, int resourceid){

		return address(context.getResources().getString(resourceid));

	}

	/**
	 * A service address whose host is listed, as host=base, in the file that the system property
	 * older.services names comes back with that base in place of its scheme and host, so runs and
	 * tests reach the stand-ins. Any other value comes back as it is.
	 */
	public static String address(String value){

		Matcher address = Pattern.compile("https?://([^/:?]+)(.*)", Pattern.DOTALL).matcher(value);
		String file = System.getProperty("older.services");
		if (file == null || !address.matches())
			return value;
		Properties hosts = new Properties();
		try (Reader reader = new FileReader(file)) {
			hosts.load(reader);
		} catch (IOException e) {
			throw new IllegalStateException("older.services names no readable file: " + file, e);
		}
		String base = hosts.getProperty(address.group(1));
		return base == null ? value : base + address.group(2);

	}



}
