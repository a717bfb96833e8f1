/*
 * Rebuilds a CameraProperties from a Parcel by reading values in the exact order writeToParcel
 * wrote them, and makes typed arrays for the Parcelable framework.
 */
package com.dorderio.cameraselfie.photofilter.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderio.cameraselfie.photofilter.camera.CameraFacing;

final class CameraPropertiesCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readProperties(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CameraProperties readProperties(Parcel in) {
        CameraProperties properties = new CameraProperties();
        // Only a byte of exactly 1 reads as true, which matches the 1 or 0 written for booleans.
        properties.darkCorner = in.readByte() == 0x01;
        properties.flipped = in.readByte() == 0x01;
        properties.filterType = in.readByte();
        properties.ratioWidth = in.readInt();
        properties.ratioHeight = in.readInt();
        properties.exposure = in.readFloat();
        // The stored int goes back through CameraFacing.fromValue, the counterpart of getValue
        // used when writing.
        properties.cameraFacing = CameraFacing.fromValue(in.readInt());
        properties.countDownTime = in.readInt();
        properties.cropX = in.readFloat();
        properties.cropY = in.readFloat();
        properties.cropWidth = in.readFloat();
        properties.cropHeight = in.readFloat();
        properties.deviceOrientation = in.readInt();
        properties.filterAlpha = in.readInt();
        properties.beautySmooth = in.readInt();
        properties.beautySaturation = in.readInt();
        return properties;
    }

    public CameraProperties[] createArray(int size) {
        // Every entry of the new array is null.
        return new CameraProperties[size];
    }

}
