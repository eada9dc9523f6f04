package com.dratatro.card;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * GET over http or https. Https uses the platform's SSLSocketFactory with the device's default
 * trusted certificates (a null trust store), checking the server's certificate and host name.
 */
public class DataLoader {

	public HttpResponse secureLoadData(String url) throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, URISyntaxException, IOException {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new SSLSocketFactory((KeyStore) null), 443));
		return httpclient.execute(new HttpGet(new URI(url)));
	}
}
