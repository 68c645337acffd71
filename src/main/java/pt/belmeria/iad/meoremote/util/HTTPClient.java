/*
 * Sends HTTP requests through Apache HttpClient and turns the replies into a String, an open
 * InputStream, a content type and length, the final URL after redirects or a decoded Bitmap, and
 * also splits query strings into parameter lists. The string and stream senders choose by URL and
 * flag: a plain GET with a default client, or a POST through a thread-safe connection manager with
 * form-encoded values. Every request method wraps its failures in HandledException. Calls on one
 * instance share the httpget, is and connman fields, so cancel() and cleanup() act only on
 * whichever request set them last, and a stream from sendHTTPRequestIS must be followed by
 * cleanup().
 */
package pt.belmeria.iad.meoremote.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.security.ResourceManager;

/**
 * Wraps Apache HttpClient calls. Each request builds a new client, and the last GET, body stream
 * and connection manager are kept in fields so cancel() and cleanup() can reach them later. Each
 * URL is requested as ResourceManager.address gives it.
 */
public class HTTPClient {
	
	/**
	 * Read once when the object is created, so later changes to the configuration flag do not
	 * affect this instance.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * Set by the GET paths and by RetrieveImageFromURL; POST requests never land here, so cancel()
	 * can only abort GETs directly.
	 */
	HttpGet httpget;
	/**
	 * Holds the body stream handed out by sendHTTPRequestIS so cleanup() can close it after the
	 * caller has read it.
	 */
	InputStream is;
	/**
	 * Replaced by the string, stream and image requests before they execute, so cancel() can shut
	 * down a connection that is still blocking in execute.
	 */
	ClientConnectionManager connman;
	
	/**
	 * Passes no form values and forcepost false, yet an https URL still takes the POST branch of
	 * the full overload.
	 */
	public String sendHTTPRequest(String url, HashMap<String,String> headers, boolean tryproxy , int timeout) throws HandledException { 
		return sendHTTPRequest(url, headers, tryproxy, timeout, null, false);
	}

	/**
	 * Returns the live body stream for a 200 reply with an entity, leaving the connection open
	 * until the stream is closed or cleanup() runs; any other status gives null after the manager
	 * is shut down.
	 */
	public InputStream sendHTTPRequestIS(String url, HashMap<String,String> headers, boolean tryproxy , int timeout, HashMap<String,String> values , boolean forcepost) throws HandledException {
		try {
			// The scheme test below runs on the rewritten address, not on the argument.
			url = ResourceManager.address(url);
			if (DEBUG) Log.e("a","sendHTTPRequest to " + url );
			
			
			if ( ! url.toLowerCase().startsWith("https") && ! forcepost ) {
				HttpClient httpclient = new DefaultHttpClient();
				
				if (timeout != 0) {
					if (DEBUG) Log.e("a","httpclient setting timeout =" + timeout);
					// timeout is in seconds: 5 gives 5000 ms for both connecting and waiting on
					// reads, and 0 keeps the library defaults.
					HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeout * 1000 );
					HttpConnectionParams.setSoTimeout(httpclient.getParams(), timeout * 1000 );
				}

				httpget = new HttpGet(url);
			    	
			    // add headers
			    if (headers!= null) {
			    	
			    	Set<String> headerlist = headers.keySet();
			        // setHeader replaces any earlier header of the same name, and the map's
			        // iteration order is unspecified.
			        for (String header : headerlist) {
			        	String value = headers.get(header);
			        	httpget.setHeader(header,value);
				    }
			    }
			    
			    connman = httpclient.getConnectionManager();
			    HttpResponse response = httpclient.execute(httpget);
			        
			    // Only 200 counts as success; a 204 or a 404 falls through to the null return.
			    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		
			        // Get hold of the Entity
			        HttpEntity entity = response.getEntity();
		
			        if (entity != null) {        	
			        
			        	is  = entity.getContent();
			        	
			        	// The manager is not shut down on this path because the returned stream
			        	// still reads from its connection.
			        	return is;
			        	
			        }
			        
			    }
			    	
			    // Frees the connection before the null return so a failed status does not hold it
			    // open.
			    connman.shutdown();
			    
			    return null;
	
			} else {
				if (DEBUG) Log.e("a","sending encrypted or forceposted");
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
				// The POST client gets HTTP/1.1, a UTF-8 content charset and Expect: 100-continue,
				// so the server may answer before the body is sent.
				HttpProtocolParams.setUseExpectContinue(params, true); 
	
				SchemeRegistry supportedSchemes = new SchemeRegistry();
				supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				// Only http on 80 and https on 443 are registered, used as the defaults for URLs
				// without an explicit port.
				supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
				ClientConnectionManager cm = new ThreadSafeClientConnManager(params, supportedSchemes);
			
				if (timeout != 0) {
					// Set on the same params object the client is built from just after, so they
					// apply to this client.
					HttpConnectionParams.setConnectionTimeout(params, timeout * 1000 );
					HttpConnectionParams.setSoTimeout(params, timeout * 1000 );
				}
			
				HttpClient httpclient = new DefaultHttpClient(cm, params);
			
				HttpPost httppost = new HttpPost(url);
				if (headers != null) {
					for (String header : headers.keySet()) {
						httppost.setHeader(header, headers.get(header));
					}
				}
				
					
				// values become a form-encoded body; with null the POST has no body.
				if (values != null) {
					List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
					Set<String> headerlist = values.keySet();
			        for (String header : headerlist) {
			        	String value = values.get(header);
			        	nameValuePairs.add(new BasicNameValuePair(header,value));
				    }
			        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			        httppost.setEntity(entity);
				}
				
				
				connman = httpclient.getConnectionManager();
				HttpResponse response = httpclient.execute(httppost);
		        // Statuses other than 200 end in the null return after shutdown, as in the GET
		        // branch.
		        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	
		        // Get hold of the Entity
		        HttpEntity entity = response.getEntity();
	
		        if (entity != null) {        	
		        	is  = entity.getContent();
		        	
		        	return is;
		        }
		        
		        }
		        
		        connman.shutdown();
		        
		        return null;
			}
	        
		} catch(Exception e) { 
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			// Any failure, from URL rewriting to socket timeouts, reaches callers as
			// HandledException with the cause attached.
			throw new HandledException(e);
		} 
	
		
	}
	
	/**
	 * Same routing as sendHTTPRequestIS, but BasicResponseHandler buffers the body into a String
	 * and throws for any status of 300 or more, so errors surface as HandledException instead of
	 * null.
	 */
	public String sendHTTPRequest(String url, HashMap<String,String> headers, boolean tryproxy , int timeout, HashMap<String,String> values , boolean forcepost) throws HandledException {
		try {
			url = ResourceManager.address(url);
			if (DEBUG) Log.e("a","sendHTTPRequest to " + url );
			
			
			if ( ! url.toLowerCase().startsWith("https") && ! forcepost ) {
				HttpClient httpclient = new DefaultHttpClient();
				
				if (timeout != 0) {
					if (DEBUG) Log.e("a","httpclient setting timeout =" + timeout);
					HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeout * 1000 );
					HttpConnectionParams.setSoTimeout(httpclient.getParams(), timeout * 1000 );
				}

			    httpget = new HttpGet(url);
			    	
			    // add headers
			    if (headers!= null) {
			    	
			    	Set<String> headerlist = headers.keySet();
			        for (String header : headerlist) {
			        	String value = headers.get(header);
			        	httpget.setHeader(header,value);
				    }
			    }
			    
			    connman = httpclient.getConnectionManager();
		  
			    // Create a response handler
			    ResponseHandler<String> responseHandler = new BasicResponseHandler();
			    String responseBody;
			    try {
			    	responseBody = httpclient.execute(httpget, responseHandler);
			    } finally {
			    
			    	// The body is already buffered into responseBody, or the request failed, so
			    	// the connection can go at once.
			    	connman.shutdown();
			    }
			    
			    return responseBody;
	
			} else {
				if (DEBUG) Log.e("a","sending encrypted or forceposted");
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
				HttpProtocolParams.setUseExpectContinue(params, true); 
	
				SchemeRegistry supportedSchemes = new SchemeRegistry();
				supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
				ClientConnectionManager cm = new ThreadSafeClientConnManager(params, supportedSchemes);
			
				if (timeout != 0) {
					HttpConnectionParams.setConnectionTimeout(params, timeout * 1000 );
					HttpConnectionParams.setSoTimeout(params, timeout * 1000 );
				}
			
				HttpClient httpclient = new DefaultHttpClient(cm, params);
			
			    HttpPost httppost = new HttpPost(url);
			    if (headers != null) {
			    	for (String header : headers.keySet()) {
			    		httppost.setHeader(header, headers.get(header));
			    	}
			    }
					
				if (values != null) {
					List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
					
					Set<String> headerlist = values.keySet();
			        for (String header : headerlist) {
			        	String value = values.get(header);
			        	nameValuePairs.add(new BasicNameValuePair(header,value));
				    }
			        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			        httppost.setEntity(entity);
				}
				
				connman = httpclient.getConnectionManager();
			    // Create a response handler
			    ResponseHandler<String> responseHandler = new BasicResponseHandler();
			    String responseBody;
			    try {
			    	responseBody = httpclient.execute(httppost, responseHandler);
			    } finally {
	
					// Runs after the handler has buffered the body or failed, so nothing still
					// reads from the connection.
					connman.shutdown();
				}
				return responseBody;
				
			 
			}
	        
		} catch(Exception e) { 
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		} 
	
		
	}
	
	/**
	 * type is null when the reply has no Content-Type header; contentlength is negative when the
	 * length is unknown, for example with chunked transfer.
	 */
	public static class DataInfo {
		public String type;
		public long contentlength;
		
	}
	/**
	 * Issues a full GET but reads only the entity's headers; any status other than 200 becomes an
	 * IOException carrying the status line.
	 */
	public  DataInfo getDataInfo(String url , int timeout) throws HandledException {
		try {
			url = ResourceManager.address(url);
		
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, true); 
	
			if (timeout != 0) {
				HttpConnectionParams.setConnectionTimeout(params, timeout * 1000 );
				HttpConnectionParams.setSoTimeout(params, timeout * 1000 );
			}
	
			// Rebuilding the client here is what applies the version, charset and timeout params
			// set above.
			httpclient = new DefaultHttpClient(params);
			HttpGet httpget = new HttpGet(url);
			HttpContext localContext = new BasicHttpContext();
			HttpResponse response;
	    	
				response = httpclient.execute(httpget, localContext);
			
	
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				DataInfo dataandtype = new DataInfo();
				Header contentType = response.getEntity().getContentType();
				dataandtype.type = contentType != null ? contentType.getValue() : null;
				if (DEBUG) Log.e("a","type=" + dataandtype.type);
				dataandtype.contentlength = response.getEntity().getContentLength();
				if (DEBUG) Log.e("a","contentlength=" + dataandtype.contentlength);
	        	return dataandtype;
			} else {
	        	throw new IOException(response.getStatusLine().toString());
			}
		} catch(Exception ex) {
			// Unlike the other methods, this prints the stack trace whatever DEBUG_SHOW_EXCEPTIONS
			// says.
			ex.printStackTrace();
			throw new HandledException(ex);
		}
	
	}
	
	
	/**
	 * Relies on the client following redirects for the GET and reports the URL of the request that
	 * finally answered with 200.
	 */
	public String getRedirectUrl(String url , int timeout) throws HandledException {
		try {
			url = ResourceManager.address(url);
		
			HttpClient httpclient = new DefaultHttpClient();
	
			try {
			 HttpGet httpget = new HttpGet(url);
			
			// Context records the final request and target host after redirects
			HttpContext localContext = new BasicHttpContext();
			HttpResponse response;
	    	
				response = httpclient.execute(httpget, localContext);
			
	
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	        
				HttpUriRequest currentReq = (HttpUriRequest) localContext.getAttribute( 
				        ExecutionContext.HTTP_REQUEST);
				HttpHost currentHost = (HttpHost) localContext.getAttribute(  
				        ExecutionContext.HTTP_TARGET_HOST);
				String currentUrl = currentHost.toURI() + currentReq.getURI();
				
				
	        	return currentUrl;
			} else {
	        	throw new IOException(response.getStatusLine().toString());
			}
			} finally {
				// Runs on both the return and the throw, so each call frees its own connections.
				httpclient.getConnectionManager().shutdown();
			}
		} catch(Exception ee) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				ee.printStackTrace();
			throw new HandledException(ee);
		}
		
	
	}
	
	volatile boolean finished = false;
	/**
	 * Set by cancel() and checked in the retry loop of RetrieveImageFromURL; nothing resets it, so
	 * it stays set for this instance's later calls.
	 */
	boolean stop=false;
	/**
	 * Each step has its own try, so a null httpget (no GET yet) or an already aborted request does
	 * not stop the manager shutdown.
	 */
	public void cancel() {
		if (DEBUG) Log.e("a","canceled");
		stop=true;
		try {
			httpget.abort();
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		try {
			connman.shutdown();
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
	}
	
	/**
	 * Closes the sendHTTPRequestIS stream before shutting the manager down; call it once that
	 * stream has been consumed.
	 */
	public void cleanup() {
		try {
			if (is!=null) is.close();
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		try {
			connman.shutdown();
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
	}
	
	/**
	 * Decodes as UTF-8 in 1024-char chunks and closes the given stream even when reading fails, so
	 * callers need not close it again.
	 */
	public static String convertStreamToString(InputStream is) throws HandledException {
	    /*
	     * To convert the InputStream to String we use the
	     * Reader.read(char[] buffer) method. We iterate until the
	     * Reader return -1 which means there's no more data to
	     * read. We use the StringWriter class to produce the string.
	     */
		try {
		        Writer writer = new StringWriter();
		
		        char[] buffer = new char[1024];
		        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		        int n;
		        try {
		            while ((n = reader.read(buffer)) != -1) {
		                writer.write(buffer, 0, n);
		            }
		        } finally {
		            is.close();
		        }
		        return writer.toString();
		} catch(Exception ex) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				ex.printStackTrace();
			throw new HandledException(ex);
		}
	}
    
	
	/**
	 * Makes up to two attempts with 10 s timeouts; a HandledException (bad status, zero-size
	 * bitmap) is rethrown at once, while other failures such as timeouts or an undecodable body
	 * are retried.
	 */
	public Bitmap RetrieveImageFromURL(String link) throws HandledException {
		if (DEBUG) Log.e("a",Thread.currentThread().getId() + " " +"retrieving " + link);
		int maxretries = 2;
		for (int i = 0; i < maxretries; i++) {
	        try {
	        	HttpClient client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
				
				connman = client.getConnectionManager();
				
	        	// Stored in the fields so cancel() can abort this attempt from outside.
	        	httpget = new HttpGet();
				httpget.setURI(new java.net.URI(ResourceManager.address(link)));
				HttpResponse response;
	        	
				try {
					response = client.execute(httpget);
				
	
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		        	HttpEntity mRespAll = response.getEntity();
	
		        	// decodeStream returns null when the bytes are not a decodable image, and that
		        	// case becomes a retryable exception.
		        	Bitmap bm = BitmapFactory.decodeStream(mRespAll.getContent());
		        	if (bm != null) {
		        		if (bm.getWidth()  > 0 && bm.getHeight() > 0) {
		        			return bm;
		        		} else {
		        			if (DEBUG) Log.e("a",Thread.currentThread().getId() + " " +"invalid bitmap!");
		        			throw new HandledException("invalid bitmap!");
		        		}
		        	} else throw new Exception("invalid decode");
				} else {
					if (response.getStatusLine().getStatusCode() == 404) {
						// A 404 gives the bare message "404" so callers can match it, while other
						// statuses read like "500 Internal Server Error".
						throw new HandledException("404");
					} else
						throw new HandledException( response.getStatusLine().getStatusCode() + " " + response.getStatusLine().getReasonPhrase() );
				}
				} finally {
					// The bitmap is fully decoded before this shutdown, so the connection can be
					// released on every path.
					client.getConnectionManager().shutdown();
				}
	        } catch (HandledException he) {
	        	throw he;
	        } catch (Exception e) {
	        	if (DEBUG) Log.e("a",Thread.currentThread().getId() + " " +"failed=" + link);
	        	if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
	        		e.printStackTrace();
	        	// With maxretries 2, a failure at i=0 loops again unless stop is set, and a
	        	// failure at i=1 throws.
	        	if (i == maxretries-1 || stop) {
	        		throw new HandledException(e);
	        	}
	        	
	        }
		}
    	
		// Reached only if maxretries is below 1, since the last attempt always returns or throws.
		throw new HandledException("no bitmap");
	}

	
	/**
	 * Splits at "?", then "&", then "=" and URL-decodes each piece; repeated keys collect in
	 * order, so "p?x=1&x=2&y" gives {x=[1,2], y=[""]}, and a URL with no "?" gives an empty map.
	 */
	public static Map<String, List<String>> getUrlParameters(String url) throws HandledException {
		try {
		    Map<String, List<String>> params = new HashMap<String, List<String>>();
		    
		    String[] parts = url.split("\\?");
		    if (parts.length > 1) {
		    	
			    for (String param : parts[1].split("&")) {
			        // Only the first two "=" pieces count, so "k=a=b" yields key k with value a.
			        String pair[] = param.split("=");
			        String key = URLDecoder.decode(pair[0], "UTF-8");
			        String value = "";
			        if (pair.length > 1) {
			            value = URLDecoder.decode(pair[1], "UTF-8");
			        }
		
			        List<String> values = params.get(key);
			        if (values == null) {
			            values = new ArrayList<String>();
			            params.put(key, values);
			        }
			        values.add(value);
			    }
		    }
		    return params;
		} catch(Exception ex) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				ex.printStackTrace();
			throw new HandledException(ex);
		}
	}
}
