/*
 * Application class that builds one SybedorAPI, with an OAuth session rooted at the app folder,
 * while the instance is constructed. It publishes itself through a static field in onCreate so
 * that providers can reach that shared API. It also tells the plugin base which transmit server
 * and content provider to create.
 */
package com.valvolio.filexpert.plugins.kdisk;

import com.sybedor.openapi.SybedorAPI;
import com.sybedor.openapi.session.OauthSession;
import com.sybedor.openapi.session.Session;

import obbetra.filexpertcore.PluginApplicationBase;
import obbetra.filexpertcore.contentprovider.network.NetWorkContentProviderBase;
import obbetra.filexpertcore.transmitserver.TransmitServerBase;

public class KdiskApp extends PluginApplicationBase {

	private static KdiskApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance stays null until onCreate runs, so getInstance() returns null before then.
		instance = this;
	}

	@Override
	protected TransmitServerBase createTransmitServer() {
		return new KDiskServer();
	}

	@Override
	protected NetWorkContentProviderBase createContentProvider() {
		return new KDiskFileContentProvider();
	}

	private SybedorAPI createApi() {
		OauthSession session = new OauthSession("YOUR_APP_KEY", "YOUR_APP_SECRET",
				Session.Root.APP_FOLDER);
		return new SybedorAPI(session);
	}

	/**
	 * This field initializer runs during construction, before onCreate, so getApi never returns
	 * null once an instance exists.
	 */
	private final SybedorAPI api = createApi();


	public SybedorAPI getApi() {
		return api;
	}
	
	public static KdiskApp getInstance(){
		return instance;
	}

	@Override
	public int getAppType() {
		return 4107;
	}
}
