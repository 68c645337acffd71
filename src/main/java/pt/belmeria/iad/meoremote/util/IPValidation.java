package pt.belmeria.iad.meoremote.util;

/**
 * Checks typed box addresses.
 */
public class IPValidation {

	/**
	 * True only for a dotted IPv4 address: four decimal parts of one to three digits, each 0 to
	 * 255. "192.168.1.10" passes; "192.168.1", "192.168.1.256" and "a.b.c.d" do not.
	 */
	public static boolean ValidateIPAddress(String ip) {
		if (ip == null)
			return false;
		String[] parts = ip.split("\\.", -1);
		if (parts.length != 4)
			return false;
		for (String part : parts) {
			if (part.length() < 1 || part.length() > 3)
				return false;
			for (int i = 0; i < part.length(); i++)
				if (part.charAt(i) < '0' || part.charAt(i) > '9')
					return false;
			if (Integer.parseInt(part) > 255)
				return false;
		}
		return true;
	}
}
