/*
 * Holds the outcome of a Facebook call as an error flag, an id, a message and an error type; the
 * only error type defined is OAuthException.
 */
package pt.belmeria.iad.meoremote.social.facebook;

public class FacebookReply {
   
	public enum ErrorType {
        OAuthException
    }
    public boolean error = false;
    public String id;
    public String msg = null;
    public ErrorType errortype = null;
    
    void parse(String response) throws Exception {
    }
}
