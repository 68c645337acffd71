/*
 * Declares a class with no fields or methods.
 */
package pt.belmeria.iad.meoremote.rms;

public class RemoteRecordingContentParser {

}
