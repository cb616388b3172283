/*
 * Binds the effects row of the theme list: four tappable views each toggle one wallpaper
 * interaction and show a check view while it is on. Binding reads each toggle from the shared
 * preferences, mirrors it in the checks and pushes the full set to the native side. Each click
 * inverts the stored value, hands it to LWPUtils.setInteraction, logs an analytics event and
 * pushes the full set again.
 */
package com.lordaren.template.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.timmystudios.genericthemelibrary.analytics.Analytics;
import com.lordaren.template.R;
import com.pelderen.livewallpaper.LWPUtils;
import com.pelderen.livewallpaper.Utils;

public class ThemeListHolderLWPEffects extends ThemeListHolder {

    /**
     * Tap targets; two map to differently named preferences: rain drives autodrop and stars drives
     * touch.
     */
    View water;
    View rain;
    View stars;
    View hpotter;

    /**
     * Check marks, shown only while the matching effect is enabled.
     */
    View waterCheck;
    View rainCheck;
    View starsCheck;
    View hpotterCheck;

    public ThemeListHolderLWPEffects(View itemView, final MainActivity activity) {
        super(itemView, activity);
        water = itemView.findViewById(R.id.water);
        rain = itemView.findViewById(R.id.rain);
        stars = itemView.findViewById(R.id.stars);
        hpotter = itemView.findViewById(R.id.hpotter);
        waterCheck = itemView.findViewById(R.id.water_check);
        rainCheck = itemView.findViewById(R.id.rain_check);
        starsCheck = itemView.findViewById(R.id.stars_check);
        hpotterCheck = itemView.findViewById(R.id.hpotter_check);
    }

    /**
     * Same four pushes as LWPConfig.sendInteractionsToNative; each reads its value from the
     * preferences, so it sends whatever is stored at call time.
     */
    protected void sendInteractionsToNative(Context context) {
        SharedPreferences sp = Utils.getSharedPrefs(context);
        Utils.sendToggleWaterToNative(sp, context);
        Utils.sendTouchToggleToNative(sp, context);
        Utils.sendToggleAutodropToNative(sp, context);
        Utils.sendHPotterToNative(sp, context);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden check takes no space in the layout.
     */
    protected void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(ThemeListItem i, int pos) {
        item = i;

        // Captured by all four listeners, which re-read it on each click instead of using the
        // values read below, so a toggle follows the stored state even if it changed elsewhere.
        final SharedPreferences sp = Utils.getSharedPrefs(activity);

        boolean isWaterCheck = Utils.isWaterEnabled(sp, activity);
        boolean isRainCheck = Utils.isAutodropEnabled(sp, activity);
        boolean isStarsCheck = Utils.isTouchEnabled(sp, activity);
        boolean isHpotterCheck = Utils.isHPotterEnabled(sp, activity);

        setVisible(waterCheck, isWaterCheck);
        setVisible(rainCheck, isRainCheck);
        setVisible(starsCheck, isStarsCheck);
        setVisible(hpotterCheck, isHpotterCheck);

        // Pushes the stored state on every bind, so the native side matches what the checks show.
        sendInteractionsToNative(activity);

        water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inverts the stored value, not the check's visibility: stored true gives selected
                // false and hides the check.
                boolean selected = !Utils.isWaterEnabled(sp, activity);
                setVisible(waterCheck, selected);

                // The returned string serves only as the analytics label; setInteraction runs
                // before the push because the push re-reads the preferences instead of taking
                // selected.
                String analyticsName = LWPUtils.setInteraction(LWPUtils.Effect.WATER, selected, activity);
                Analytics.sendEvent(Analytics.CATEGORY_CLICK_INTERACTION, // category
                        analyticsName,
                        activity.getString(R.string.app_id));

                // send in changes
                sendInteractionsToNative(activity);
                MainActivity.lwpShowUpdateToast(activity);
            }
        });

        rain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rain toggles the autodrop preference with the same steps as the water listener.
                boolean selected = !Utils.isAutodropEnabled(sp, activity);
                setVisible(rainCheck, selected);

                String analyticsName = LWPUtils.setInteraction(LWPUtils.Effect.RAIN, selected, activity);
                Analytics.sendEvent(Analytics.CATEGORY_CLICK_INTERACTION, // category
                        analyticsName,
                        activity.getString(R.string.app_id));

                // send in changes
                sendInteractionsToNative(activity);
                MainActivity.lwpShowUpdateToast(activity);
            }
        });

        stars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stars toggles the touch preference.
                boolean selected = !Utils.isTouchEnabled(sp, activity);
                setVisible(starsCheck, selected);

                String analyticsName = LWPUtils.setInteraction(LWPUtils.Effect.STARS, selected, activity);
                Analytics.sendEvent(Analytics.CATEGORY_CLICK_INTERACTION, // category
                        analyticsName,
                        activity.getString(R.string.app_id));

                // send in changes
                sendInteractionsToNative(activity);
                MainActivity.lwpShowUpdateToast(activity);
            }
        });

        hpotter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps for the hpotter preference.
                boolean selected = !Utils.isHPotterEnabled(sp, activity);
                setVisible(hpotterCheck, selected);

                String analyticsName = LWPUtils.setInteraction(LWPUtils.Effect.HPOTTER, selected, activity);
                Analytics.sendEvent(Analytics.CATEGORY_CLICK_INTERACTION, // category
                        analyticsName,
                        activity.getString(R.string.app_id));

                // send in changes
                sendInteractionsToNative(activity);
                MainActivity.lwpShowUpdateToast(activity);
            }
        });
    }

    /**
     * Nothing to release; setOnClickListener replaces the listeners on the next bind.
     */
    @Override
    public void unbind() {

    }

}
