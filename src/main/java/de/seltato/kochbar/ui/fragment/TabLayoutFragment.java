/*
 * Declares what each tab page fragment must supply: a title, image URL, icon, recipe id, a
 * selection flag and a hook to refresh its list.
 */
package de.seltato.kochbar.ui.fragment;

public abstract class TabLayoutFragment extends TaggedFragment {

    public abstract String getTitle();

    public abstract void refreshRecycler();

    public abstract String getImageUrl();

    public abstract int getIcon();

    public abstract int getRecipeId();

    public abstract boolean isSelected();

    public abstract void setSelected(boolean isSelected);
}
