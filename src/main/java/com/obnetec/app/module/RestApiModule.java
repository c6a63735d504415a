/*
 * Supplies the REST stack to the Dagger graph: a fixed Endpoint, one shared Apache-backed Client,
 * and a header interceptor built from the Application. provideRestAdapter combines these into a
 * RestAdapter, which provideLoginService uses to create the ProfileService. The module also
 * exposes the logged-in User taken from the application. complete=false lets it depend on an
 * Application binding it does not provide.
 */
package com.obnetec.app.module;

import android.app.Application;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.rest.RequestHeaderInterceptor;
import com.obnetec.app.rest.RestErrorHandler;
import com.obnetec.app.rest.api.ProfileService;
import com.obnetec.app.services.ServiceProviders;
import com.obnetec.domain.model.User;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RestAdapter;
import retrofit.client.ApacheClient;
import retrofit.client.Client;

@Module(library=true, complete=false)
public class RestApiModule {
	
	@Provides
	public User providesUser(final Application application){
		// Throws ClassCastException if the bound Application is not an ObnetecApplication.
		return ((ObnetecApplication) application).getLoggedInUser();
	}
	
	@Provides
	public RequestHeaderInterceptor providesApiHeaders(final Application app){
		return new RequestHeaderInterceptor(app);
	}
	
	@Provides
	RestAdapter provideRestAdapter(final Endpoint endpoint, final Client client, final RequestHeaderInterceptor headers) {
		// Because this method is not @Singleton, each request builds a new adapter; FULL logging
		// records request and response details.
		RestAdapter adapter = new RestAdapter.Builder()
		.setClient(client)
		.setEndpoint(endpoint)
		.setErrorHandler(new RestErrorHandler())
		.setLogLevel(RestAdapter.LogLevel.FULL)
		.setRequestInterceptor(headers)
		.build();
		
		return adapter;
	}
	
	@Provides
	Endpoint provideEndpoint(){
		// ServiceProviders.forAuctions() is read each time an Endpoint is provided, and the result
		// is wrapped as an endpoint that never changes.
		return Endpoints.newFixedEndpoint(ServiceProviders.forAuctions());
	}
	
	@Provides
	ProfileService provideLoginService(final RestAdapter restAdapter){
		// create returns an implementation of the ProfileService interface whose calls go through
		// this adapter's client, endpoint and interceptor.
		return restAdapter.create(ProfileService.class);
	}
	
	@Provides
	@Singleton
	Client providesApacheClient(final Application application) {
		try {
			// allow http gets
			final SchemeRegistry sr = new SchemeRegistry();
			// Plain http connections use port 80 unless a URL gives another port; https is
			// registered below with port 443.
			final Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(),80);
			sr.register(httpScheme);
			
			// allow https gets as well
			final org.apache.http.conn.scheme.SocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			final Scheme httpsScheme = new Scheme("https", sslSocketFactory, 443);
			sr.register(httpsScheme);


			// allow multithreaded access
			final HttpParams httpParams = new BasicHttpParams();
			// The thread-safe manager pools connections, so concurrent requests can share the
			// single Client.
			final ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParams, sr);
			final DefaultHttpClient defaultHttpClient = new DefaultHttpClient(connectionManager, new BasicHttpParams());

			// create client
			final ApacheClient apacheClient = new ApacheClient(defaultHttpClient);
			return apacheClient;

		} catch (Exception ex) {
			// Any setup failure is rethrown unchecked, so it surfaces when the graph first asks
			// for the Client.
			throw new RuntimeException(ex);
		}
	}
}
