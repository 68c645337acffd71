/*
 * Holds one character and the remote key and press count that type it.
 */
package pt.belmeria.iad.meoremote.stbinterface;

public class CharacterKey {
	public char character;
	public int remotekey;
	public int repetitions;
}
