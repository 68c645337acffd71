package pt.belmeria.iad.meoremote.applications;

/**
 * One category of interactive applications: its id and its name as the category list gives them.
 */
public class Categorys {

	private String id;
	private String name;

	public Categorys(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "ID :" + id + " " + "Name :" + name;
	}
}
