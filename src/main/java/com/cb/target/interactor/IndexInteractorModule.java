/*
 * Binds IndexInteractor to IndexInteractorimpl and builds the IndexApi proxy from the injected
 * RestAdapter; neither method is scoped, so each provision makes new objects.
 */
package com.cb.target.interactor;

import com.cb.target.api.IndexApi;

import dagger.Provides;

import retrofit.RestAdapter;

@dagger.Module
public class IndexInteractorModule {
        @Provides
        public IndexInteractor provideBoutiqueInteractor(IndexApi indexApi){
            return new IndexInteractorimpl(indexApi);
        }

        @Provides
        public IndexApi provideBoutiqueApi(RestAdapter restAdapter){
            return restAdapter.create(IndexApi.class);
        }
}
