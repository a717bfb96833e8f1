package com.dorderio.cameraselfie.photofilter.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderio.cameraselfie.photofilter.camera.CameraFacing;

/**
 * Raw Parcelable.Creator behind CameraProperties.CREATOR.
 */
final class CameraPropertiesCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readProperties(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Reads in exactly writeToParcel's order. Any boolean byte other than 1 reads as false.
     */
    public CameraProperties readProperties(Parcel in) {
        CameraProperties properties = new CameraProperties();
        properties.mirrored = in.readByte() == 0x01;
        properties.flipped = in.readByte() == 0x01;
        properties.filterType = in.readByte();
        properties.frameStyle = in.readInt();
        properties.frameCount = in.readInt();
        properties.vignette = in.readFloat();
        properties.cameraFacing = CameraFacing.fromValue(in.readInt());
        properties.rotation = in.readInt();
        properties.sharpness = in.readFloat();
        properties.contrast = in.readFloat();
        properties.saturation = in.readFloat();
        properties.temperature = in.readFloat();
        properties.borderWidth = in.readInt();
        properties.gridAlpha = in.readInt();
        properties.gridStyle = in.readInt();
        properties.gridSpacing = in.readInt();
        return properties;
    }

    /**
     * Array slots start out null.
     */
    public CameraProperties[] createArray(int size) {
        return new CameraProperties[size];
    }

}
