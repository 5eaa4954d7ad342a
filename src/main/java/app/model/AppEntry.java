package app.model;

/**
 * Another app shown on the other-apps screen: its package, name, description, icon and screenshot.
 */
public class AppEntry {
    public int title;
    public int description;
    public int iconRes;
    public int screenshotRes;
    public String packageName;

    public AppEntry(String packageName, int title, int description, int iconRes, int screenshotRes){
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.screenshotRes = screenshotRes;
    }
}
