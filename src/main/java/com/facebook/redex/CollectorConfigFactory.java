/*
 * Builds one of six collector objects from a stored Application and AppSettings plus a LogSource
 * taken from the ConfigContext passed to create. The constructor fixes caseIndex, and each create
 * call switches on it to pick the collector type. A given factory instance therefore always yields
 * the same kind of collector, and it builds a new one on every call.
 */
package com.facebook.redex;

import core.AppConfigCollector;
import core.AppContextCollector;
import core.AppDataCollector;
import core.AppDetailCollector;
import core.AppInfoCollector;
import core.AppSettings;
import core.AppStateCollector;
import core.ConfigContext;
import core.ConfigFactory;
import core.LogSource;
import core.Utils;

import android.app.Application;

public class CollectorConfigFactory implements ConfigFactory {
    /**
     * Picks the collector: 0 gives AppDataCollector, 1 AppStateCollector, 2 AppInfoCollector, 3
     * AppConfigCollector, 4 AppContextCollector, and any other value (such as 5 or -1) gives
     * AppDetailCollector.
     */
    public final int caseIndex;

    public CollectorConfigFactory(Application application, AppSettings settings, int caseIndex) {
        this.caseIndex = caseIndex;
        this.application = application;
        this.settings = settings;
    }

    /**
     * Kept as Object and cast back in create. The constructor stores typed values, but these
     * fields are public and mutable, so assigning a different type later would make create throw
     * ClassCastException.
     */
    public Object application;
    public Object settings;

    @Override
    public final Object create(final ConfigContext deps) {
        switch (this.caseIndex) {
            case 0: {
                    final Application app = (Application) this.application;
                    final AppSettings openId = (AppSettings) this.settings;
                    // Read from deps on each call rather than stored, so each collector gets the
                    // LogSource of the context it was created with.
                    final LogSource logSource = Utils.logSource(deps);
                    return new AppDataCollector(app, openId, logSource);
                    }
            case 1: {
                    final Application app = (Application) this.application;
                    final AppSettings openId = (AppSettings) this.settings;
                    final LogSource logSource = Utils.logSource(deps);
                    return new AppStateCollector(app, openId, logSource);
                    }
            case 2: {
                    final Application app = (Application) this.application;
                    final AppSettings openId = (AppSettings) this.settings;
                    final LogSource logSource = Utils.logSource(deps);
                    return new AppInfoCollector(app, openId, logSource);
                    }
            case 3: {
                    final Application app = (Application) this.application;
                    final AppSettings openId = (AppSettings) this.settings;
                    final LogSource logSource = Utils.logSource(deps);
                    return new AppConfigCollector(app, openId, logSource);
                    }
            case 4: {
                    final Application app = (Application) this.application;
                    final AppSettings openId = (AppSettings) this.settings;
                    final LogSource logSource = Utils.logSource(deps);
                    return new AppContextCollector(app, openId, logSource);
                    }
            // Catch-all for every index outside 0 to 4, for example 5, 7 or -1, so no index value
            // makes create fail.
            default: {
                    final Application app = (Application) this.application;
                    final AppSettings openId = (AppSettings) this.settings;
                    final LogSource logSource = Utils.logSource(deps);
                    return new AppDetailCollector(app, openId, logSource);
                    }
        }
    }
}
