/*
 * Starts the application. onCreate initialises the bundled libraries, publishes the application
 * context through getAppContext and AppContext, sets first-run preferences, then starts promotion
 * loading. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.dorderio.cameraselfie.photofilter.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.dorderio.cameraselfie.photofilter.settings.CameraRuntimeState;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.cc.promote.PromoteLoader;
import com.cc.promote.data.PromotePrefs;
import com.dorvato.android.InsideApplication;

import torsavia.photoeditor.rating.Directories;
import lib.app.core.check.EnvCheck;

public class SelfieApplication extends Application {
   /**
    * Null until onCreate has run.
    */
   private static Context appContext;

   public static Context getAppContext() {
      return appContext;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      InsideApplication.init(this);
      if(!EnvCheck.isValid()) {
      }

      appContext = this.getApplicationContext();
      AppContext.init(this.getApplicationContext());
      // "NewUser" reads as true only on the first launch and is written false right after. The
      // runtime flag stays true for the rest of that process.
      CameraRuntimeState.isNewUser = PreferenceStore.getBoolean(this, "NewUser", true);
      if(CameraRuntimeState.isNewUser) {
         PreferenceStore.setBoolean(this, "NewUser", false);
         PreferenceStore.setGridTip(this, true);
         PreferenceStore.setAutoSave(this, false);
      }

      this.initPromotion();
   }

   private void initPromotion() {
      // Loads promotions only after the next-load time stored in PromotePrefs has passed; a
      // difference of zero or less skips the load.
      if(System.currentTimeMillis() - PromotePrefs.getNextLoadTime(this) > 0L) {
         // Downloaded promotion data goes into the directory that Directories.getDataDir returns.
         PromoteLoader.load(this, "http://ad.promo-host.example/selfie", Directories.getDataDir(this).getAbsolutePath());
      }

   }

   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // MultiDex must be installed in attachBaseContext so that classes outside the main dex can
      // load before onCreate.
      MultiDex.install(this);
   }
}
