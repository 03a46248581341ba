/*
 * Extends the base application with a transfer server and a network content provider, each created
 * lazily through an abstract factory method that a subclass supplies. startTransmitServer builds
 * the server on first use and calls start on every call. getTransmitServerPort needs a prior
 * start, because the server field is null until then. openFile, saveFile and getFileInfo share one
 * provider, create it on first use and call initTable before each request. A null file name makes
 * them return null or false without creating or touching the provider.
 */
package obbetra.filexpertcore;

import android.os.Bundle;

import java.io.InputStream;

import obbetra.filexpertcore.contentprovider.network.NetWorkContentProviderBase;
import obbetra.filexpertcore.transmitserver.TransmitServerBase;

public abstract class PluginApplicationBase extends FeApplicationBase {
    /**
     * This field is separate from FeApplicationBase.instance. The static getInstance below hides
     * the base method and returns this typed field, which is set only once the base onCreate has
     * finished.
     */
    private static PluginApplicationBase instance;

    protected TransmitServerBase transmitServer;

    protected abstract TransmitServerBase createTransmitServer();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = PluginApplicationBase.this;

    }

    public void onPathChanged(String newPath) {

    }

    public void startTransmitServer() {
        if (transmitServer == null) {
            transmitServer = createTransmitServer();
        }
            transmitServer.start(false);
    }

    public int getTransmitServerPort() {
        return transmitServer.getPort();
    }

    public void stopTransmitServer() {
        if (transmitServer != null) {
            transmitServer.notifyStop();
        }
    }

    protected NetWorkContentProviderBase contentProvider;

    protected abstract NetWorkContentProviderBase createContentProvider();

    public InputStream openFile(String fileName) {
        if (fileName == null) {
            return null;
        }

        if (contentProvider == null) {
            contentProvider = createContentProvider();
        }
        contentProvider.initTable();
        return contentProvider.getInputStream(fileName);

    }

    public boolean saveFile(String fileName, InputStream i, long size, int fileType) {
        if (fileName == null) {
            return false;
        }
        if (contentProvider == null) {
            contentProvider = createContentProvider();
        }
        contentProvider.initTable();
        return contentProvider.uploadFile(fileName, i, size, fileType);
    }

    public Bundle getFileInfo(String fileName) {
        if (fileName == null) {
            return null;
        }
        if (contentProvider == null) {
            contentProvider = createContentProvider();
        }
        contentProvider.initTable();
        return contentProvider.getFileInfo(fileName);
    }

    public static PluginApplicationBase getInstance() {
        return instance;
    }
}
