package com.dorderio.cameraselfie.photofilter.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderio.cameraselfie.photofilter.camera.CameraFacing;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.ixvovia.photogrid.data.GridParams;

/**
 * Capture settings passed around as a Parcel. clone is Object's field-by-field copy.
 */
public class CameraProperties implements Parcelable, Cloneable {
    public static final Parcelable.Creator<CameraProperties> CREATOR = new CameraPropertiesCreator();
    /**
     * Defaults: flipped true, saturation and temperature 1.0, the other adjustments 0.
     * CameraPropertiesCreator starts from these and then overwrites every field.
     */
    boolean mirrored = false;
    boolean flipped = true;
    byte filterType = 0;
    int frameStyle = 3;
    int frameCount = 4;
    float vignette = 0.0f;
    CameraFacing cameraFacing = CameraFacing.UNKNOWN;
    int rotation = 0;

    float sharpness = 0.0f;

    float contrast = 0.0f;

    float saturation = 1.0f;

    float temperature = 1.0f;

    int borderWidth;

    int gridAlpha;

    int gridStyle;

    int gridSpacing;

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public byte getFilterType() {
        return filterType;
    }

    public void setFilterType(byte filterType) {
        this.filterType = filterType;
    }

    public int getFrameStyle() {
        return frameStyle;
    }

    public void setFrameStyle(int frameStyle) {
        this.frameStyle = frameStyle;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public float getVignette() {
        return vignette;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public int getRotation() {
        // Always refreshed from the stored preference
        rotation = PreferenceStore.getCountDownTime(AppContext.getInstance().getContext());
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getSharpness() {
        return sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getGridAlpha() {
        return gridAlpha;
    }

    public void setGridAlpha(int gridAlpha) {
        this.gridAlpha = gridAlpha;
    }

    public int getGridStyle() {
        return gridStyle;
    }

    public void setGridStyle(int gridStyle) {
        this.gridStyle = gridStyle;
    }

    public int getGridSpacing() {
        return gridSpacing;
    }

    public void setGridSpacing(int gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    /**
     * Builds GridParams from these fields. Grid alpha and spacing are stored in tenths.
     */
    public GridParams toGridParams() {
        GridParams params = new GridParams();
        params.setOffsetX(getSharpness());
        params.setOffsetY(getContrast());
        params.setScaleX(getSaturation());
        params.setScaleY(getTemperature());
        params.setType(getFilterType());
        params.setMirrored(isMirrored());
        params.setLocked(isFlipped());
        params.setSpacing(getVignette());
        // gridAlpha counts tenths of transparency: 3 gives alpha 0.7, 10 gives 0, and above 10
        // goes negative.
        params.setScale(1.0f - getGridAlpha() * 1.0f / 10);
        // Front mirroring needs both the front camera and the mirror preference, which is read on
        // every call.
        params.setRounded(getCameraFacing() == CameraFacing.FRONT_CAMERA
                && PreferenceStore.isMirrorMode(AppContext.getInstance().getContext()));

        params.setColumns(getGridStyle());
        // A gridSpacing of 5 becomes 0.5f.
        params.setRadius(getGridSpacing() * 1.0f / 10);
        return params;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order and types must match CameraPropertiesCreator.readProperties field for field, so a new
     * field goes into both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 for true.
        dest.writeByte(mirrored ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(flipped ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(filterType);
        dest.writeInt(frameStyle);
        dest.writeInt(frameCount);
        dest.writeFloat(vignette);
        // Facing is written as its int value and read back through CameraFacing.fromValue.
        dest.writeInt(cameraFacing.getValue());
        // Writes the field as it stands. getRotation is not called here, so the preference isn't
        // read.
        dest.writeInt(rotation);
        dest.writeFloat(sharpness);
        dest.writeFloat(contrast);
        dest.writeFloat(saturation);
        dest.writeFloat(temperature);
        dest.writeInt(borderWidth);
        dest.writeInt(gridAlpha);
        dest.writeInt(gridStyle);
        dest.writeInt(gridSpacing);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
