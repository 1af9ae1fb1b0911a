/*
 * Sets the adapter's service field from a provider. injectMembers calls get on the provider and
 * passes the result to the static injectKochbarService, which can also be called directly with any
 * instance. The field is package-private, so this class, in the same package, can assign it.
 */
package de.seltato.kochbar.ui.adapter;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class CommentsRecyclerAdapter_MembersInjector implements MembersInjector<CommentsRecyclerAdapter> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public CommentsRecyclerAdapter_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<CommentsRecyclerAdapter> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new CommentsRecyclerAdapter_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(CommentsRecyclerAdapter instance) {
    // Whether each call returns a new service depends on the scope of the provider passed in.
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(
      CommentsRecyclerAdapter instance, KochbarService kochbarService) {
    instance.mKochbarService = kochbarService;
  }
}
