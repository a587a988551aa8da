/*
 * Fires tracking URLs on a background thread and ignores the responses. doInBackground calls
 * loadBeacon for each URL in order. loadBeacon sends a GET with a five-second connect timeout and
 * the SDK user agent. openConnectionCheckRedirects then follows up to five http or https redirects
 * by hand, and the stream it returns is closed without being read. Network errors are swallowed so
 * that one failed beacon does not surface to the caller.
 */
package com.smaato.soma.internal.requests;

import android.os.AsyncTask;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class BeaconRequest extends AsyncTask<String, Void, Void> {
	
	/**
	 * Returns the input stream of the final response. It returns null when a redirect has no
	 * Location header, points outside http or https, or goes past the limit. For the listed
	 * network exceptions it returns whatever stream was last obtained, possibly null, and other
	 * IOExceptions propagate.
	 */
	private InputStream openConnectionCheckRedirects(URLConnection c) throws IOException {
        InputStream in = null;
        boolean redirect;
        
    	// We need to handle redirects ourselves to allow cross-protocol redirects.
        int redirectCount = 0;
        try {
            do {
                redirect = false;
                if (c instanceof HttpURLConnection) {
                    ((HttpURLConnection) c).setInstanceFollowRedirects(false);
                }
                in = c.getInputStream();
 
                if (c instanceof HttpURLConnection) {
                    HttpURLConnection httpConnection = (HttpURLConnection) c;
                    int status = httpConnection.getResponseCode();
 
                    // A 304 response is treated as final and ends the loop with its stream.
                    if (status != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        // Follows 300 through 307 except 306, resolving a relative Location
                        // against the current URL.
                        if (status >= HttpURLConnection.HTTP_MULT_CHOICE &&
                                status <= 307 &&
                                status != 306 &&
                                status != HttpURLConnection.HTTP_NOT_MODIFIED) {
                            URL base = httpConnection.getURL();
                            String location = httpConnection.getHeaderField("Location");
                            URL target = null;
                            if (location != null) {
                                    target = new URL(base, location);
                            }
                            // The old connection is closed before the next hop so each redirect
                            // holds only one connection open.
                            httpConnection.disconnect();
                            // Redirection should be allowed only for HTTP and HTTPS
                            // and should be limited to 5 redirections at most.
                            if (target == null
                                    || !(target.getProtocol().equals("http") || target
                                            .getProtocol().equals("https"))
                                    || redirectCount >= 5) {
                                    return null;
                            }
                            redirect = true;
                            // The new connection keeps the default settings; the user agent and
                            // timeout set in loadBeacon apply only to the first request.
                            c = target.openConnection();
                            redirectCount++;
                        }
                    }
                }
            } while (redirect);
        }
        catch (SocketTimeoutException e) {
            // do nothing
        } catch (UnknownHostException e) {
        	// do nothing
		} catch (ProtocolException e) {
			// do nothing
		} catch (MalformedURLException e) {
			// do nothing
		} catch (EOFException e) {
            // do nothing
        } catch (FileNotFoundException e) {
            // do nothing
		}
        return in;
    }
	
	@Override
	protected final Void doInBackground(String... params) {
		// A RuntimeException from loadBeacon reaches this catch and skips the remaining URLs in
		// params.
		try {
			for (String url : params) {
				loadBeacon(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected final void loadBeacon(final String url) {
		// Null entries are skipped silently so the rest of the batch still fires.
		if (url == null) {
			return;
		}
		try {
			final URL trackingUrl = new URL(url);
			// The cast assumes an http or https URL; any other scheme throws a ClassCastException,
			// which is rethrown below.
			HttpURLConnection connection = (HttpURLConnection) trackingUrl.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			connection.setRequestProperty("User-Agent", RequestsBuilder.getInstance().getUserAgent());
			connection.connect();

			InputStream inputstream = openConnectionCheckRedirects(connection);
			if (inputstream != null) {
				// The stream is only closed; the response body is never read.
				inputstream.close();
			}
			connection.disconnect();                    
		} catch (RuntimeException localException) {
			throw localException;
		} catch (SocketTimeoutException e) {
			// do nothing
		} catch (UnknownHostException e) {
			// do nothing
		} catch (ProtocolException e) {
			// do nothing
		} catch (MalformedURLException e) {
			// do nothing
		} catch (EOFException e) {
			// do nothing
		} catch (FileNotFoundException e) {
			// do nothing
		} catch (Exception localException2) {
			// do nothing
		}
	}
}
