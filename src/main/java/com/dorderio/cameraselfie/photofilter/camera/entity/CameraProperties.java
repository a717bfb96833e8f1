/*
 * Holds the settings of one camera shot, such as filter, crop rectangle, exposure, facing and
 * beauty levels, and passes between components as a Parcelable. writeToParcel and
 * CameraPropertiesCreator.readProperties must use the same field order and types. The fields are
 * package-private so that the creator can set them directly. toGridParams turns the settings into
 * GridParams for processing: it scales filterAlpha and beautySaturation and decides mirroring from
 * the facing plus a stored preference.
 */
package com.dorderio.cameraselfie.photofilter.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderio.cameraselfie.photofilter.camera.CameraFacing;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.ixvovia.photogrid.data.GridParams;

public class CameraProperties implements Parcelable, Cloneable {
    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<CameraProperties> CREATOR = new CameraPropertiesCreator();
    /**
     * Defaults: flipped true, cropWidth and cropHeight 1.0, the other adjustments 0.
     * CameraPropertiesCreator starts from these and then overwrites every field.
     */
    boolean darkCorner = false;
    boolean flipped = true;
    byte filterType = 0;
    /**
     * The default aspect is 3:4. The ratio is parcelled, but toGridParams does not pass it on.
     */
    int ratioWidth = 3;
    int ratioHeight = 4;
    float exposure = 0.0f;
    /**
     * UNKNOWN facing is never the front camera, so toGridParams leaves mirroring off for it.
     */
    CameraFacing cameraFacing = CameraFacing.UNKNOWN;
    int countDownTime = 0;

    float cropX = 0.0f;

    float cropY = 0.0f;

    float cropWidth = 1.0f;

    float cropHeight = 1.0f;

    int deviceOrientation;

    int filterAlpha;

    int beautySmooth;

    int beautySaturation;

    public boolean isDarkCorner() {
        return darkCorner;
    }

    public void setDarkCorner(boolean darkCorner) {
        this.darkCorner = darkCorner;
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

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public float getExposure() {
        return exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    /**
     * Each call overwrites the field from preferences, so a value given by setCountDownTime or
     * read from a parcel lasts only until the next call here.
     */
    public int getCountDownTime() {
        // Always refreshed from the stored preference
        countDownTime = PreferenceStore.getCountDownTime(AppContext.getInstance().getContext());
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public float getCropX() {
        return cropX;
    }

    public void setCropX(float cropX) {
        this.cropX = cropX;
    }

    public float getCropY() {
        return cropY;
    }

    public void setCropY(float cropY) {
        this.cropY = cropY;
    }

    public float getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(float cropWidth) {
        this.cropWidth = cropWidth;
    }

    public float getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(float cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public int getFilterAlpha() {
        return filterAlpha;
    }

    public void setFilterAlpha(int filterAlpha) {
        this.filterAlpha = filterAlpha;
    }

    public int getBeautySmooth() {
        return beautySmooth;
    }

    public void setBeautySmooth(int beautySmooth) {
        this.beautySmooth = beautySmooth;
    }

    public int getBeautySaturation() {
        return beautySaturation;
    }

    public void setBeautySaturation(int beautySaturation) {
        this.beautySaturation = beautySaturation;
    }

    /**
     * Builds fresh GridParams from the getters. Ratio, countdown and device orientation are not
     * carried over.
     */
    public GridParams toGridParams() {
        GridParams params = new GridParams();
        params.setCropX(getCropX());
        params.setCropY(getCropY());
        params.setCropWidth(getCropWidth());
        params.setCropHeight(getCropHeight());
        params.setFilterType(getFilterType());
        params.setDarkCorner(isDarkCorner());
        params.setFlipped(isFlipped());
        params.setExposure(getExposure());
        // filterAlpha counts tenths of transparency: 3 gives alpha 0.7, 10 gives 0, and above 10
        // goes negative.
        params.setBlendAlpha(1.0f - getFilterAlpha() * 1.0f / 10);
        // Mirroring needs both the front camera and the mirror preference turned on.
        params.setMirrored(getCameraFacing() == CameraFacing.FRONT_CAMERA
                && PreferenceStore.isMirrorMode(AppContext.getInstance().getContext()));

        // beautySmooth is passed as stored, unlike beautySaturation, which is divided by 10.
        params.setBeautySmooth(getBeautySmooth());
        // A beautySaturation of 5 becomes 0.5f.
        params.setBeautySaturation(getBeautySaturation() * 1.0f / 10);
        return params;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only plain values and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(darkCorner ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(flipped ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(filterType);
        dest.writeInt(ratioWidth);
        dest.writeInt(ratioHeight);
        dest.writeFloat(exposure);
        dest.writeInt(cameraFacing.getValue());
        // Writes the field as it stands. getCountDownTime is not called here, so the preference
        // isn't read.
        dest.writeInt(countDownTime);
        dest.writeFloat(cropX);
        dest.writeFloat(cropY);
        dest.writeFloat(cropWidth);
        dest.writeFloat(cropHeight);
        dest.writeInt(deviceOrientation);
        dest.writeInt(filterAlpha);
        dest.writeInt(beautySmooth);
        dest.writeInt(beautySaturation);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
