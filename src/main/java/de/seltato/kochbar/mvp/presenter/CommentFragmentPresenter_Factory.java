/*
 * Builds CommentFragmentPresenter instances from two providers, one for KochbarService and one for
 * PreferencesHelper. get delegates to provideInstance, which asks each provider for a value on
 * every call and passes both values to the constructor, so each get yields a new presenter. create
 * wraps a pair of providers in a factory. newCommentFragmentPresenter takes ready instances and
 * skips the providers.
 */
package de.seltato.kochbar.mvp.presenter;

import dagger.internal.Factory;

import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.sharedpreferences.PreferencesHelper;

import javax.inject.Provider;

public final class CommentFragmentPresenter_Factory implements Factory<CommentFragmentPresenter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public CommentFragmentPresenter_Factory(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public CommentFragmentPresenter get() {
    return provideInstance(kochbarServiceProvider, preferencesHelperProvider);
  }

  /**
   * The provider values are fetched here, each time a presenter is built, not when the factory is
   * created.
   */
  public static CommentFragmentPresenter provideInstance(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new CommentFragmentPresenter(kochbarServiceProvider.get(), preferencesHelperProvider.get());
  }

  public static CommentFragmentPresenter_Factory create(
      Provider<KochbarService> kochbarServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new CommentFragmentPresenter_Factory(kochbarServiceProvider, preferencesHelperProvider);
  }

  public static CommentFragmentPresenter newCommentFragmentPresenter(
      KochbarService kochbarService, PreferencesHelper preferencesHelper) {
    return new CommentFragmentPresenter(kochbarService, preferencesHelper);
  }
}
