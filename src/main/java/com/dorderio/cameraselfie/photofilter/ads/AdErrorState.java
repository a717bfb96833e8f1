/*
 * Keeps a persistent "ads disabled" flag in the "Global" shared preferences and mirrors it in a
 * static cache, so only the first isAdDisabled call in a process reads storage. markAdError and
 * clearAdError always write the code and a timestamp together. isAdDisabled treats code 1 as
 * disabled until that timestamp is seven days old.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AdErrorState {
   public static String adUnitId = "ca-app-pub-x/x";
   /**
    * -1 means not yet loaded from preferences; 0 and 1 are the stored codes.
    */
   private static int cachedErrorCode = -1;

   public static SharedPreferences getPrefs(Context context) {
      return context.getSharedPreferences("Global", 0);
   }

   public static boolean isAdDisabled(Context context) {
      // Once the cache is filled, the seven-day check is not repeated in this process. A missing
      // timestamp reads as 0, so a fresh install clears at once and stores code 0.
      if(cachedErrorCode == -1) {
         long errorTime = getPrefs(context).getLong("ad_error_time", 0L);
         // a stored error expires after seven days
         if(System.currentTimeMillis() - errorTime > 604800000L) {
            clearAdError(context);
         } else {
            cachedErrorCode = getPrefs(context).getInt("ad_error_code", 0);
         }
      }

      boolean disabled;
      if(cachedErrorCode == 1) {
         disabled = true;
      } else {
         disabled = false;
      }

      // Devices below API 9 always report disabled, whatever is stored.
      if(Build.VERSION.SDK_INT < 9) {
         disabled = true;
      }

      return disabled;
   }

   public static void markAdError(Context context) {
      cachedErrorCode = 1;
      SharedPreferences.Editor editor = getPrefs(context).edit();
      editor.putInt("ad_error_code", 1);
      editor.putLong("ad_error_time", System.currentTimeMillis());
      // commit writes synchronously, so the flag is on disk before the method returns.
      editor.commit();
   }

   public static void clearAdError(Context context) {
      cachedErrorCode = 0;
      SharedPreferences.Editor editor = getPrefs(context).edit();
      editor.putInt("ad_error_code", 0);
      editor.putLong("ad_error_time", System.currentTimeMillis());
      editor.commit();
   }
}
