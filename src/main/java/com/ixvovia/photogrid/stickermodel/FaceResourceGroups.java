package com.ixvovia.photogrid.stickermodel;

/** Groups a face sticker's drawable ids. */
public class FaceResourceGroups {
    /**
     * Returns the varargs array itself, keeping the ids in the order passed.
     */
    public static int[] of(int... resourceIds) {
        return resourceIds;
    }
}
