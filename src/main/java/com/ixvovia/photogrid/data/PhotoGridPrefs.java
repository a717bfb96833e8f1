/*
 * Opens the app's private preference file named photogrid, falls back to the application context,
 * and returns null if both lookups throw.
 */
package com.ixvovia.photogrid.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PhotoGridPrefs {

    public static SharedPreferences getPrefs(Context context){
        SharedPreferences prefs = null;
        try{
            prefs = context.getSharedPreferences("photogrid", 0);
        }catch(NullPointerException e){
            e.printStackTrace();
            try{
                prefs = context.getApplicationContext().getSharedPreferences("photogrid", 0);
            }catch(Exception e1){
                e1.printStackTrace();
            }

            // With a null context both calls throw, so callers get null and must check for it.
            if(prefs == null){
                Log.e("PreferenceException", "getSharedPreferences return null," + context);
            }
        }
        return prefs;
    }

}
