package com.lordaren.template.views;

/**
 * An entry of the main screen's list: the layout of the row that shows it.
 */
public class ThemeListItem {

    public final int layoutResId;

    public ThemeListItem(int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
