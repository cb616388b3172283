package com.lordaren.template;

import android.app.Application;

/**
 * Registers LWPConfig for the life of the process, so that other apps' hue and effect broadcasts
 * reach the wallpaper without the main screen open.
 */
public class TemplateApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LWPConfig.register(this);
    }
}
