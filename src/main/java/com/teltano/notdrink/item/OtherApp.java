package com.teltano.notdrink.item;

public class OtherApp {
    private int app_name_id;
    private int icon_id;
    private String package_name;

    /**
     * Arguments come as package, icon, name, which differs from the field order.
     */
    public OtherApp(String package_name, int icon_id, int app_name_id){
        this.package_name = package_name;
        this.icon_id = icon_id;
        this.app_name_id = app_name_id;
    }

    public String getPackageName(){
        return package_name;
    }
    /**
     * Appends "_visible", e.g. package "pkg" gives tag "pkg_visible".
     */
    public String getOtherAppTag(){
        return package_name + "_visible";
    }
    public int getIconId(){return icon_id;}
    public int getAppNameId(){return app_name_id;}

}
