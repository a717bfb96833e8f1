/*
 * Hands out slot ids round-robin from slotIds, one per call.
 */
package com.dorderio.cameraselfie.photofilter.ads;

public class AdIdRotator {
   public static String slotId1 = "0";
   public static String slotId2 = "0";
   public static String slotId3 = "0";
   public static String slotId4 = "0";
   public static String slotId5 = "0";
   public static String slotId6 = "0";
   public static String slotId7 = "0";
   public static String slotId8 = "0";
   public static int rotationIndex = 0;
   public static String[] slotIds;

   public static String nextSlotId() {
      // The wrap check runs before indexing, so four calls return slots 5, 6, 7 and 8, and the
      // fifth returns slot 5 again.
      if(rotationIndex >= slotIds.length) {
         rotationIndex = 0;
      }

      String slotId = slotIds[rotationIndex];
      ++rotationIndex;
      return slotId;
   }

   static {
      // The array takes the string values held at class load, so later assignments to slotId5 to
      // slotId8 do not change what nextSlotId returns.
      slotIds = new String[]{slotId5, slotId6, slotId7, slotId8};
   }
}
