/*
 * Dagger module that exposes the CbApplication passed to its constructor as the app-wide singleton
 * Application binding.
 */
package com.cb.target.modules;

import android.app.Application;

import com.cb.target.CbApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private CbApplication app;

    public AppModule(CbApplication app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public Application provideApplication() {
        return app;
    }
}
