/*
 * Lets other apps change the live wallpaper's hue and effect toggles by broadcast. register
 * attaches a receiver that checks the extras, applies them and pushes the toggles to the native
 * side. The caller keeps the returned receiver and passes it back to unregister.
 */
package com.lordaren.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelderen.livewallpaper.LWPUtils;
import com.pelderen.livewallpaper.Utils;

public class LWPConfig {

    /**
     * Both actions share one receiver, which acts on the extras present rather than on the action,
     * so an intent carrying both hue and effect applies both.
     */
    public static BroadcastReceiver register(final Context context){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.timmystudios.intent_set_hue");
        intentFilter.addAction("com.timmystudios.intent_set_effect");

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //set hue
                if(intent.hasExtra("hue")){
                    // A wrongly typed hue falls back to -1, which the range check rejects; with
                    // five hue entries only 0 to 4 get through.
                    int hue = intent.getIntExtra("hue", -1);
                    int numHues = context.getResources().getStringArray(R.array.list_hue_entries).length;
                    if (hue >= 0 && hue < numHues) {
                        SharedPreferences sp = Utils.getSharedPrefs(context);
                        Utils.sendHueToNative(hue, sp, context);
                    }
                }
                //set interactions
                if(intent.hasExtra("effect")){
                    String effects = intent.getStringExtra("effect");
                    if(!TextUtils.isEmpty(effects)) {
                        // Each char's position picks the Effect constant with the same ordinal, so
                        // this order must match the enum's declaration order; e.g. "wr" turns the
                        // first two effects on and the other two off.
                        char[] effectChars = new char[]{'w', 'r', 's', 'l'};
                        {
                            int i = 0;
                            for (char c : effectChars) {
                                boolean isChecked = effects.contains(c + "");
                                LWPUtils.sendWaterToNative(isChecked);
                                LWPUtils.setInteraction(LWPUtils.Effect.values()[i++], isChecked, context.getApplicationContext());
                            }
                        }
                    }
                    // Runs even when the effect string is empty, re-sending the stored toggles
                    // unchanged.
                    LWPConfig.sendInteractionsToNative(context);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, intentFilter);
        return broadcastReceiver;
    }

    /**
     * Needs the same instance register returned; Android throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    public static void unregister(Context context, BroadcastReceiver broadcastReceiver){
        context.unregisterReceiver(broadcastReceiver);
    }

    protected static void sendInteractionsToNative(Context context) {
        SharedPreferences sp = Utils.getSharedPrefs(context);
        Utils.sendToggleWaterToNative(sp, context);
        Utils.sendTouchToggleToNative(sp, context);
        Utils.sendToggleAutodropToNative(sp, context);
        Utils.sendHPotterToNative(sp, context);
    }
}
