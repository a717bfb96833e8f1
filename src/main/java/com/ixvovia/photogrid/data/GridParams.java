package com.ixvovia.photogrid.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds params of a cell inside photo grid.
 */
public class GridParams implements Parcelable {

    /**
     * Crop of the photo: the left and top edges as fractions of its width and height
     */
    float cropX = 0;
    /**
     * These and the other fields are package-private so GridParamsCreator, in the same package,
     * can fill them directly when unparceling.
     */
    float cropY = 0;

    /**
     * Crop width and height as fractions of the photo
     */
    float cropWidth = 1;
    float cropHeight = 1;

    /**
     * Filter type
     */
    protected int filterType = 0;

    /**
     * If the dark-corner filter is on
     */
    protected boolean darkCorner = false;

    /**
     * If the picture is flipped
     */
    protected boolean flipped = false;

    /**
     * if the grid is visible
     */
    protected boolean visible = false;

    /**
     * Exposure
     */
    protected float exposure = 0;

    /**
     * cell position/order inside grid
     */
    protected int order = 0;

    /**
     * If the photo is mirrored left to right, as the front camera showed it
     */
    protected boolean mirrored = false;

    /**
     * shadow
     */
    protected boolean shadow = false;

    /**
     * Beauty smoothing
     */
    protected int beautySmooth = 0;

    /**
     * Beauty saturation
     */
    protected float beautySaturation = 0;

    /**
     * The cell's own turn, orientation, flips and shift, which a fresh layout zeroes; they are not
     * parcelled.
     */
    private float rotation;
    private int orientation;
    private byte flipFlags;
    private float translation;

    /**
     * the GridParams constructor
     */
    public GridParams() { }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setFlipFlags(byte flipFlags) {
        this.flipFlags = flipFlags;
    }

    public void setTranslation(float translation) {
        this.translation = translation;
    }

    /**
     * Return the left edge of the crop
     * @return float
     */
    public float getCropX() {
        return cropX;
    }

    /**
     * Set the left edge of the crop
     * @param cropX float
     */
    public void setCropX(float cropX) {
        this.cropX = cropX;
    }

    /**
     * Return the top edge of the crop
     * @return float
     */
    public float getCropY() {
        return cropY;
    }

    /**
     * Set the top edge of the crop
     * @param cropY float
     */
    public void setCropY(float cropY) {
        this.cropY = cropY;
    }

    /**
     * Return the width of the crop
     * @return float
     */
    public float getCropWidth() {
        return cropWidth;
    }

    /**
     * Set the width of the crop
     * @param cropWidth float
     */
    public void setCropWidth(float cropWidth) {
        this.cropWidth = cropWidth;
    }

    /**
     * Return the height of the crop
     * @return float
     */
    public float getCropHeight() {
        return cropHeight;
    }

    /**
     * Set the height of the crop
     * @param cropHeight float
     */
    public void setCropHeight(float cropHeight) {
        this.cropHeight = cropHeight;
    }

    /**
     * Return whether the dark-corner filter is on.
     * @return boolean
     */
    public boolean isDarkCorner() {
        return darkCorner;
    }

    /**
     * Set whether the dark-corner filter is on
     * @param darkCorner boolean
     */
    public void setDarkCorner(boolean darkCorner) {
        this.darkCorner = darkCorner;
    }

    /**
     * Return whether the picture is flipped.
     * @return boolean
     */
    public boolean isFlipped() {
        return flipped;
    }

    /**
     * Set whether the picture is flipped.
     * @param flipped boolean
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Return the exposure value.
     * @return float
     */
    public float getExposure() {
        return exposure;
    }

    /**
     * Set the exposure value.
     * @param exposure float
     */
    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    /**
     * Return the filter type
     * @return byte
     */
    public byte getFilterType() {
        // The field is an int but is returned as a byte. setFilterType only accepts bytes, but an
        // int read from a parcel outside -128..127 wraps; for example, 200 comes back as -56.
        return (byte)this.filterType;
    }

    /**
     * Set the filter type
     * @param filterType byte
     */
    public void setFilterType(byte filterType) {
        this.filterType = filterType;
    }

    /**
     * Return whether the photo is mirrored
     * @return boolean
     */
    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Set whether the photo is mirrored
     * @param mirrored boolean
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * blendAlpha is not part of writeToParcel, so a copy rebuilt from a parcel always starts with
     * blendAlpha 1, whatever the sender held.
     */
    private float blendAlpha = 1;

    /**
     * Return the weight of the filtered image
     * @return float
     */
    public float getBlendAlpha() {
        return blendAlpha;
    }

    /**
     * Set the weight of the filtered image
     * @param blendAlpha float
     */
    public void setBlendAlpha(float blendAlpha) {
        this.blendAlpha = blendAlpha;
    }

    /**
     * Return the beauty smoothing
     * @return int
     */
    public int getBeautySmooth() {
        return beautySmooth;
    }

    /**
     * Set the beauty smoothing
     * @param beautySmooth int
     */
    public void setBeautySmooth(int beautySmooth) {
        this.beautySmooth = beautySmooth;
    }

    /**
     * Return the beauty saturation
     * @return float
     */
    public float getBeautySaturation() {
        return beautySaturation;
    }

    /**
     * Set the beauty saturation
     * @param beautySaturation float
     */
    public void setBeautySaturation(float beautySaturation) {
        this.beautySaturation = beautySaturation;
    }

    /**
     * Creator for the Parcelable interface
     */
    public static final Creator<GridParams> CREATOR = new GridParamsCreator();

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the wire format. readGridParams in GridParamsCreator reads the
        // same fourteen values in the same order, so adding, removing or reordering a field must
        // be done in both places, or every later value is misread.
        parcel.writeFloat(cropX);
        parcel.writeFloat(cropY);
        parcel.writeFloat(cropWidth);
        parcel.writeFloat(cropHeight);
        parcel.writeInt(filterType);
        // Each boolean is written as one byte, 1 or 0, and the reader treats only 1 as true.
        parcel.writeByte(darkCorner ? (byte)1 : (byte)0);
        parcel.writeByte(flipped ? (byte)1 : (byte)0);
        parcel.writeByte(visible ? (byte)1 : (byte)0);
        parcel.writeFloat(exposure);
        parcel.writeInt(order);
        parcel.writeByte(mirrored ? (byte)1 : (byte)0);
        parcel.writeByte(shadow ? (byte)1 : (byte)0);
        parcel.writeInt(beautySmooth);
        parcel.writeFloat(beautySaturation);
    }
}
