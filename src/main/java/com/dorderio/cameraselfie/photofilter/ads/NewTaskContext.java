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
      super(context.getApplicationContext());
   }

   private static void addNewTaskFlag(Intent intent) {
      if(intent != null && (intent.getFlags() & 0x10000000) == 0) {
         intent.addFlags(268435456);
      }

   }

   private static void addNewTaskFlags(Intent[] intents) {
      if(intents != null) {
         Intent[] intents2 = intents;
         int length = intents.length;

         for(int i = 0; i < length; ++i) {
            addNewTaskFlag(intents2[i]);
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
      if(Build.VERSION.SDK_INT >= 16) {
         super.startActivity(intent, bundle);
      }

   }

   @Override
   public void startActivities(Intent[] intents) {
      addNewTaskFlags(intents);
      if(Build.VERSION.SDK_INT >= 11) {
         super.startActivities(intents);
      }

   }

   @Override
   public void startActivities(Intent[] intents, Bundle bundle) {
      addNewTaskFlags(intents);
      if(Build.VERSION.SDK_INT >= 16) {
         super.startActivities(intents, bundle);
      }

   }
}
