package pt.belmeria.iad.meoremote.rms;

/**
 * One account of a signed-in user, as the account list gives it.
 */
public class Account {

	public String id;
	public String name;
	public String description;
}
