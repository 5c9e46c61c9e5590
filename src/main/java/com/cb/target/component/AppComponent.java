/*
 * Declares the application-wide injector that assembles interactors from the listed modules and
 * hands them out. Components that depend on it, such as CommonComponent and CommunityComponent,
 * can reach only the four interactors exposed by the getters below.
 */
package com.cb.target.component;

import com.cb.target.CbApplication;
import com.cb.target.domain.DomainModule;
import com.cb.target.interactor.CommonInteractor;
import com.cb.target.interactor.CommonInteractorModule;
import com.cb.target.interactor.CommunityInteractor;
import com.cb.target.interactor.CommunityInteractorModule;
import com.cb.target.interactor.IndexInteractor;
import com.cb.target.interactor.IndexInteractorModule;
import com.cb.target.interactor.VoiceInteractor;
import com.cb.target.interactor.VoiceInteractorModule;
import com.cb.target.modules.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppModule.class,
        DomainModule.class,
        IndexInteractorModule.class,
        CommonInteractorModule.class,
        CommunityInteractorModule.class,
        VoiceInteractorModule.class})
public interface AppComponent {
    // DaggerAppComponent implements this with a no-op injector, so calling it sets nothing on the
    // application.
    void inject(CbApplication cbApplication);
    IndexInteractor getIndexInteractor();
    CommunityInteractor getCommunityInteractor();
    CommonInteractor getCommonInteractor();
    VoiceInteractor getVoiceInteractor();
}
