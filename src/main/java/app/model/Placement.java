package app.model;

import app.util.AppConstants.FragmentType;

/**
 * A main menu tile: the fragment type it opens, with its title, info and icon resources.
 */
public class Placement {
    public int titleRes, infoRes, iconRes;
    public FragmentType content;

    public Placement(FragmentType content, int titleRes, int infoRes, int iconRes) {
        this.content = content;
        this.titleRes = titleRes;
        this.infoRes = infoRes;
        this.iconRes = iconRes;
    }
}
