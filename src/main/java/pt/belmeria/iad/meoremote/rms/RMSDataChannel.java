package pt.belmeria.iad.meoremote.rms;

public class RMSDataChannel{
	
	public String category;

	public String name;
	
	public String acronym;
	
	public String[] inSubscriptions = {};

	public String id;
	
	public int order;
		
	/**
	 * uri to external resource that points to the channel icon.
	 */
	public String iconurl;
	
	public String description;
	
	public boolean isSubscribed;
	
	public String[] instantEpg = new String[4];
	
	public String price;
	
	@Override
	public String toString() {
		return name;
	}

}
