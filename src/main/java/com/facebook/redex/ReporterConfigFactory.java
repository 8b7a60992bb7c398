/*
 * Builds crash-reporting objects for a stored context, choosing by the fixed caseIndex. Index 0
 * has no product and throws, 1 builds a CrashReporter, 2 builds a CrashHandler, and any other
 * value builds a StartupReporter. Each case reads its inputs from the ConfigContext passed to
 * create, and cases 1 and 2 check that deps.baseConfig is set, so create must run only after that
 * context is filled in. Case 2 also writes a handler provider back onto the context.
 */
package com.facebook.redex;

import core.BaseConfig;
import core.CommonConfig;
import core.ConfigChecks;
import core.ConfigContext;
import core.ConfigFactory;
import core.CrashHandler;
import core.CrashReporter;
import core.LogcatCollector;
import core.ReportFilter;
import core.ReportHandler;
import core.ReportStore;
import core.ReportStores;
import core.StartupReporter;
import core.ValueProvider;

import android.app.Application;

import com.facebook.errorreporting.lacrima.common.LazyConfigProvider;

public class ReporterConfigFactory implements ConfigFactory {
    public final int caseIndex;

    public ReporterConfigFactory(Object context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.application = context;
    }

    public Object application;

    @Override
    public final Object create(final ConfigContext deps) {
        switch (this.caseIndex) {
            case 0: {
        // A factory built with index 0 fails on every create call.
        throw new IllegalStateException("Missing ConfigFactory<Detector> implementation");
            }
            case 1: {
                    final BaseConfig base = deps.baseConfig;
                    // The check messages point to earlyInit as the step that fills baseConfig and
                    // commonConfig. Without it, this case stops here before building anything.
                    ConfigChecks.checkNotNull(base, "Did you call earlyInit()?");
                    final CommonConfig common = deps.commonConfig;
                    ConfigChecks.checkNotNull(common, "Did you call earlyInit()?");
                    final Application app = (Application) this.application;
                    final LogcatCollector logcat = new LogcatCollector(app);
                    // versionNameProvider is dereferenced directly, so a context without one
                    // throws NullPointerException. The value it supplies must be a String, or the
                    // cast throws.
                    final String versionName = (String) deps.versionNameProvider.get();
                    final ValueProvider dataProvider = deps.reportDataProvider;
                    final ReportStore store = (ReportStore) ReportStores.storeProvider(deps).get();
                    final ReportFilter filter = new ReportFilter(deps, true);
                    return new CrashReporter(store, filter, common, logcat, base, versionName, dataProvider);
                    }
            case 2: {
                    final Application app = (Application) this.application;
                    final BaseConfig base = deps.baseConfig;
                    ConfigChecks.checkNotNull(base, "Did you call earlyInit()?");
                    ValueProvider handlerProvider = deps.handlerProvider;
                    // Lazily create and cache the handler provider on the context
                    if (handlerProvider == null) {
                        handlerProvider = new LazyConfigProvider(deps, 0);
                        deps.handlerProvider = handlerProvider;
                    }
                    // get() runs on every create call, including when the provider was reused. Its
                    // result must be a ReportHandler, or the cast throws.
                    final ReportHandler handler = (ReportHandler) handlerProvider.get();
                    // The factory passes itself to the CrashHandler together with deps.
                    return new CrashHandler(app, handler, deps, base, this);
                    }
            default: {
                    final Application app = (Application) this.application;
                    final BaseConfig base = deps.baseConfig;
                    // Unlike case 1, base is not null-checked here. It goes to requireCommonConfig
                    // along with deps to obtain the common config.
                    final CommonConfig common = ConfigChecks.requireCommonConfig(deps, base);
                    return new StartupReporter(app, common, base);
                    }
        }
    }
}
