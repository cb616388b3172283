package com.lordaren.template.views;

import android.view.View;

/**
 * One row of the main screen: it binds an item to the row's views, and unbinds when the screen
 * goes.
 */
public abstract class ThemeListHolder {

    protected final View itemView;
    protected final MainActivity activity;
    protected ThemeListItem item;

    public ThemeListHolder(View itemView, MainActivity activity) {
        this.itemView = itemView;
        this.activity = activity;
    }

    public abstract void bind(ThemeListItem item, int pos);

    public abstract void unbind();
}
