/*
 * Context wrapper over the application context that adds FLAG_ACTIVITY_NEW_TASK to every intent it
 * starts. Android requires that flag when an activity is started from a context that is not an
 * activity. The Bundle overloads and startActivities forward only on API levels that have them,
 * and on older devices those calls start nothing.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

@SuppressLint({"NewApi"})
public class NewTaskContext extends ContextWrapper {
   public NewTaskContext(Context context) {
      // Wrapping the application context means the wrapper does not hold on to the caller's
      // activity.
      super(context.getApplicationContext());
   }

   private static void addNewTaskFlag(Intent intent) {
      // The flag is added only when it is missing, and null intents are skipped.
      if(intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

   }

   private static void addNewTaskFlags(Intent[] intents) {
      if(intents != null) {
         for(Intent intent : intents) {
            addNewTaskFlag(intent);
         }
      }

   }

   @Override
   public void startActivity(Intent intent) {
      addNewTaskFlag(intent);
      super.startActivity(intent);
   }

   @Override
   public void startActivity(Intent intent, Bundle bundle) {
      addNewTaskFlag(intent);
      // Below API 16 the intent is flagged but not started.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         super.startActivity(intent, bundle);
      }

   }

   @Override
   public void startActivities(Intent[] intents) {
      addNewTaskFlags(intents);
      // Below API 11 no activity is started.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         super.startActivities(intents);
      }

   }

   @Override
   public void startActivities(Intent[] intents, Bundle bundle) {
      addNewTaskFlags(intents);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         super.startActivities(intents, bundle);
      }

   }
}
