package com.ixvovia.photogrid.gesture;

import com.ixvovia.photogrid.shotitem.ShotItem;

/**
 * The Helper to snap rotate shot item when rotate shot item.
 *
 */
public class RotationSnapper {


    private boolean snapping = true;
    private boolean locked = true;
    private float accumulated = 0;


    /**
     * Disapper angle and snap to 0, 90, 180, 270 angles.
     * @param item the shot item which need to be rotate
     * @param rotation the normal roation for current angles
     * @return    the rotation of the angles
     */
    public float snapRotation(final ShotItem item, final float rotation) {
        // Angles are not normalised. -3 matches 0 and 358 matches 360, but 400 matches nothing.
        final float absAngles = item.getAngle();
        float result = -rotation;
        if (!snapping) {
            // wait for reach snap angle
            final int angle = findSnapAngleNarrow(absAngles);
            if (angle != -1) {
                // reached, start snapping
                snapping = true;
                locked = false;
                accumulated = 0;
                // Jumps exactly onto the target. For example, 87 degrees gives +3.
                result = angle - absAngles;
            } else {
                locked = true;
            }
        } else {
            // check away from snap
            if (findSnapAngleWide(absAngles) == -1) {
                snapping = false;
                accumulated = 0;
            } else {
                accumulated += result;
            }
            // do snap
            final float absAccumulated = Math.abs(accumulated);
            // Once the held rotation adds up to more than 8 degrees, rotation passes through
            // again.
            if (absAccumulated > 8) {
                locked = true;
            }
            if (!locked) {
                // While unlocked, the item is held on the snap angle.
                result = 0;
            }
        }
        return result;
    }

    /**
     * Find snap to 0, 90, 180, 270 angle of view.
     * @param angle rotation angle
     * @param maxDiff to judge is right isTargetAngle or not
     * @return isTargetAngle angle
     */
    private int findSnapAngle(final float angle, final float maxDiff) {
        // 360 is listed so that angles just below a full turn snap as well.
        final int[] target = { 0, 90, 180, 270, 360 };
        for (final int i : target) {
            final float diff = Math.abs(i - angle);
            if (diff <= maxDiff) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Angle of widget need to be rotated.
     * @param angle rotation angle.
     * @return isTargetAngle angle
     */
    private int findSnapAngleWide(final float angle) {
        return findSnapAngle(angle, 8);
    }

    private int findSnapAngleNarrow(final float angle) {
        return findSnapAngle(angle, 5);
    }


}
