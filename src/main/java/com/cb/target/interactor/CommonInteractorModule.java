/*
 * Dagger module that turns the RestAdapter into a CommonApi through Retrofit's create, then wraps
 * that API in a new CommonInteractorImpl for each CommonInteractor request.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommonApi;

import dagger.Module;
import dagger.Provides;

import retrofit.RestAdapter;

@Module
public class CommonInteractorModule {
  @Provides
  public CommonInteractor provideCommonInteractor(CommonApi commonApi) {
    return new CommonInteractorImpl(commonApi);
  }

  @Provides
  public CommonApi provideBoutiqueApi(RestAdapter restAdapter) {
    return restAdapter.create(CommonApi.class);
  }
}
