/*
 * Empty marker interface extended by the screen view contracts, giving them one common type.
 */
package de.seltato.kochbar.mvp.mvpview;

public interface MvpView {
}
