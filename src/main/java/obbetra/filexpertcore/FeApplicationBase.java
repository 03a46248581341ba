/*
 * Sets up process-wide state when Android creates the application. onCreate stores the instance in
 * a static field, builds a StatisticsManager for it, gives the application to FeUtil and fills the
 * plugin display-name map, and only after that calls FeUtil.initialize. Other code reads this
 * state through the static getters and the public pluginNames field, all of which stay null until
 * onCreate has run.
 */
package obbetra.filexpertcore;

import android.app.Application;
import android.support.v4.util.ArrayMap;

import obbetra.filexpertcore.utils.FeUtil;
import obbetra.filexpertcore.utils.statistics.StatisticsManager;

public abstract class FeApplicationBase extends Application {
    public static FeApplicationBase instance;
    private static int buildCode = 276;
    private static StatisticsManager statistics;
    public static ArrayMap<String,String> pluginNames;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance has to be assigned before initPluginNames runs, because that method reads its
        // strings through instance rather than through this.
        instance = FeApplicationBase.this;
        statistics = new StatisticsManager(instance, "obbetra.filexpertcore.contentprovider.statistics");
        FeUtil.setApplication(FeApplicationBase.this);
        initPluginNames();
        // This call comes after setApplication, so FeUtil already holds the application by the
        // time initialize runs.
        FeUtil.initialize();
    }

    public static FeApplicationBase getInstance() {
        return instance;
    }

    public static StatisticsManager getStatistics() {
        return statistics;
    }

    // Maps plugin keys to their display names.
    private void initPluginNames(){
        // Each call builds a new map in place of any earlier one. getString throws
        // Resources.NotFoundException if one of these IDs has no string resource.
        pluginNames = new ArrayMap<>();
        pluginNames.put("plugin_ftp",instance.getString(StringResIds.create_ftp_client));
        pluginNames.put("plugin_smb",instance.getString(StringResIds.create_smb_client));
        pluginNames.put("plugin_vdisk",instance.getString(StringResIds.v_disk));
        pluginNames.put("plugin_kdisk",instance.getString(StringResIds.kdriver));
        pluginNames.put("plugin_onedrive",instance.getString(StringResIds.one_driver));
        pluginNames.put("plugin_googledrive",instance.getString(StringResIds.googledriver));
        pluginNames.put("plugin_sugarsync",instance.getString(StringResIds.sugarsync));
        pluginNames.put("plugin_box",instance.getString(StringResIds.boxnet));
        pluginNames.put("plugin_dropbox",instance.getString(StringResIds.dropbox));
        pluginNames.put("plugin_yandexdisk",instance.getString(StringResIds.yandex));
        pluginNames.put("plugin_mediafire",instance.getString(StringResIds.mediafire));
    }

    public abstract int getAppType();
}
