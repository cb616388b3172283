/*
 * Builds the main screen by inflating one row per list item into the rows container and binding a
 * holder to each row. The holders array is filled in onCreate and walked again in onDestroy, which
 * unbinds every holder. The apply button stores a preference flag and then opens the system's live
 * wallpaper chooser. A static helper shows the short "updated" toast for any caller's context.
 */
package com.lordaren.template.views;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordaren.template.R;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpaper.wallpapers.WallpaperService;

/**
 * The main screen: the hue picker row, the effects row and the button that applies the wallpaper.
 */
public class MainActivity extends Activity {

    /**
     * Holds the rows in the order they were added, so index 0 is the style row and index 1 the
     * effects row.
     */
    private ThemeListHolder[] holders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ThemeListItem style = new ThemeListItem(R.layout.theme_list_lwp_style);
        ThemeListItem effects = new ThemeListItem(R.layout.theme_list_lwp_effects);
        holders = new ThemeListHolder[]{
                new ThemeListHolderLWPStyle(addRow(style), this),
                new ThemeListHolderLWPEffects(addRow(effects), this)};
        // Each bind position matches the holder's index in the array.
        holders[0].bind(style, 0);
        holders[1].bind(effects, 1);

        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyWallpaper();
            }
        });
    }

    private View addRow(ThemeListItem item) {
        ViewGroup rows = findViewById(R.id.rows);
        // With attachToRoot false, inflate returns the row itself, laid out for the rows
        // container, and addView then attaches it once.
        View row = getLayoutInflater().inflate(item.layoutResId, rows, false);
        rows.addView(row);
        return row;
    }

    /**
     * The app's own flow: records it, so that the wallpaper drops its "customize me" notice, and
     * opens the system's chooser on this app's wallpaper.
     */
    private void applyWallpaper() {
        // SharedPreferences.apply updates the in-memory value at once and writes to disk later, so
        // the flag is already set when the chooser opens.
        Utils.getSharedPrefs(this).edit()
                .putBoolean(getString(R.string.key_applied_from_our_flow), true)
                .apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, WallpaperService.class));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unbinds each holder before super.onDestroy tears the activity down.
        for (ThemeListHolder holder : holders) {
            holder.unbind();
        }
        super.onDestroy();
    }

    public static void lwpShowUpdateToast(Context context) {
        Toast.makeText(context, R.string.lwp_updated, Toast.LENGTH_SHORT).show();
    }
}
