/*
 * Builds the hue picker row of the theme list: one inflated item per entry in the hue names array,
 * each showing a drawable and a check view. Tapping an item pushes that hue to the native side,
 * logs it and moves the check; binding also reapplies the stored hue.
 */
package com.lordaren.template.views;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.timmystudios.genericthemelibrary.analytics.Analytics;
import com.lordaren.sdk.util.SDKUtil;
import com.lordaren.template.R;
import com.pelderen.livewallpaper.Utils;

public class ThemeListHolderLWPStyle extends ThemeListHolder {

    /**
     * Holds one check view per hue and is rebuilt on every bind; select indexes into it, so it is
     * valid only after bind.
     */
    protected LinearLayout hues;
    protected View[] hueChecks;

    public ThemeListHolderLWPStyle(View itemView, MainActivity activity) {
        super(itemView, activity);
        hues = itemView.findViewById(R.id.hues);
    }

    @Override
    public void bind(ThemeListItem it, int pos) {
        item = it;
        String[] hueNameList = activity.getResources().getStringArray(R.array.list_hue_entries);
        // Clearing first keeps repeated binds from stacking duplicate items.
        hues.removeAllViews();

        int numHues = hueNameList.length;
        hueChecks = new View[numHues];
        for (int i = 0; i < numHues; i++) {
            // Looks up the drawable by name, so entry i needs a drawable named hue plus i; three
            // entries use hue0, hue1 and hue2.
            int resId = SDKUtil.getDrawableResId(activity, "hue" + i);
            View hue = LayoutInflater.from(activity).inflate(R.layout.hue_item, null);
            hues.addView(hue);
            // The tag carries the index to the listener, which reads it back instead of capturing
            // the loop variable.
            hue.setTag(i);
            hue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    SharedPreferences sp = Utils.getSharedPrefs(activity);
                    Utils.sendHueToNative(index, sp, activity);
                    Analytics.sendEvent(Analytics.CATEGORY_CLICK_HUE, // category
                            "" + index,
                            activity.getString(R.string.app_id));
                    select(index);
                    MainActivity.lwpShowUpdateToast(activity);
                }
            });
            hueChecks[i] = hue.findViewById(R.id.check);
            ImageView img = hue.findViewById(R.id.image);
            img.setImageResource(resId);
        }

        SharedPreferences sp = Utils.getSharedPrefs(activity);
        // Without a stored value hue 1 is selected; Integer.decode also accepts hex such as "0x2",
        // and a non-numeric string throws NumberFormatException.
        String hue = sp.getString(activity.getResources().getString(R.string.key_hue), "1");
        int selected = Integer.decode(hue);
        Utils.sendHueToNative(selected, sp, activity);
        select(selected);
    }


    @Override
    public void unbind() {

    }

    /**
     * Shows the check only at index; an index outside 0 to numHues-1 hides every check.
     */
    protected void select(int index) {

        int numHues = hueChecks.length;
        for (int i = 0; i < numHues; i++) {
            View hueCheck = hueChecks[i];
            hueCheck.setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

}
