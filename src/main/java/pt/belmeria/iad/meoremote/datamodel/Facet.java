package pt.belmeria.iad.meoremote.datamodel;

import java.io.Serializable;

/**
 * One channel of a search result's facets: the channel acronym, its name and how many results it
 * holds. Ordered by count, lowest first. Equality is identity, so a facet stays the same map key
 * while its count changes.
 */
public class Facet implements Serializable, Comparable<Facet> {

	public String acronym;
	public String channelname;
	public int count;

	@Override
	public int compareTo(Facet another) {
		return count < another.count ? -1 : (count == another.count ? 0 : 1);
	}
}
