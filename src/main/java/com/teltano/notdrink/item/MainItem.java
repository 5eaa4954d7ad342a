/*
 * Links a Constants.fragments value to title, info and icon resource ids, stored as plain ints
 * with no check that they are valid.
 */
package com.teltano.notdrink.item;

import com.teltano.notdrink.util.Constants;

public class MainItem {
    public Constants.fragments fragment;
    public int title_res_id;
    public int info_res_id;
    public int icon_res_id;

    public MainItem(Constants.fragments fragment, int title_res_id, int info_res_id, int icon_res_id){
        this.fragment = fragment;
        this.title_res_id = title_res_id;
        this.info_res_id = info_res_id;
        this.icon_res_id = icon_res_id;
    }
}
