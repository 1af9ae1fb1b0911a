/*
 * Sets CommentsDetailActivity's single injected field by direct assignment, asking the provider
 * for a value once per injectMembers call.
 */
package de.seltato.kochbar.ui.activity;

import dagger.MembersInjector;

import de.seltato.kochbar.net.KochbarService;

import javax.inject.Provider;

public final class CommentsDetailActivity_MembersInjector implements MembersInjector<CommentsDetailActivity> {
  private final Provider<KochbarService> kochbarServiceProvider;

  public CommentsDetailActivity_MembersInjector(Provider<KochbarService> kochbarServiceProvider) {
    this.kochbarServiceProvider = kochbarServiceProvider;
  }

  public static MembersInjector<CommentsDetailActivity> create(
      Provider<KochbarService> kochbarServiceProvider) {
    return new CommentsDetailActivity_MembersInjector(kochbarServiceProvider);
  }

  @Override
  public void injectMembers(CommentsDetailActivity instance) {
    // Without this call kochbarService stays null and both comment requests would fail.
    injectKochbarService(instance, kochbarServiceProvider.get());
  }

  public static void injectKochbarService(
      CommentsDetailActivity instance, KochbarService kochbarService) {
    instance.kochbarService = kochbarService;
  }
}
