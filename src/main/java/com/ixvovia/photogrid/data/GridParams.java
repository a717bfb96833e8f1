package com.ixvovia.photogrid.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds params of a cell inside photo grid.
 */
public class GridParams implements Parcelable {

    /**
     * Offset of the cell
     */
    float offsetX = 0;
    /**
     * These and the other fields are package-private so GridParamsCreator, in the same package,
     * can fill them directly when unparceling.
     */
    float offsetY = 0;

    /**
     * Scale factors along each axis
     */
    float scaleX = 1;
    float scaleY = 1;

    /**
     * Type of grid
     */
    protected int type = 0;

    /**
     * If the cell is flipped horizontally
     */
    protected boolean mirrored = false;

    /**
     * if changing of cell params are locked
     */
    protected boolean locked = false;

    /**
     * if the grid is visible
     */
    protected boolean visible = false;

    /**
     * spacing of cell inside grid
     */
    protected float spacing = 0;

    /**
     * cell position/order inside grid
     */
    protected int order = 0;

    /**
     * if cell should be rounded
     */
    protected boolean rounded = false;

    /**
     * shadow
     */
    protected boolean shadow = false;

    /**
     * number of column
     */
    protected int columns = 0;

    /**
     * rounded corner radius
     */
    protected float radius = 0;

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
     * Return x Offset of the cell
     * @return float
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Set the x offset of the cell
     * @param offsetX float
     */
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Return y Offset of the cell
     * @return float
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Set the y offset of the cell
     * @param offsetY float
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Return scale in x direction
     * @return float
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Set the scale in the x direction
     * @param scaleX float
     */
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * Return scale in y direction
     * @return float
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Set the scale in the y direction
     * @param scaleY float
     */
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Return mirrored parameter which indicates whether the
     * image is flipped.
     * @return boolean
     */
    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Set the mirrored parameter
     * @param mirrored boolean
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Return whether editing is locked in this cell.
     * @return boolean
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Set the locking for parameter changes in this cell.
     * @param locked boolean
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Return the spacing value.
     * @return float
     */
    public float getSpacing() {
        return spacing;
    }

    /**
     * Set the spacing value.
     * @param spacing float
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * Return type of grid
     * @return byte
     */
    public byte getType() {
        // The field is an int but is returned as a byte. setType only accepts bytes, but an int
        // read from a parcel outside -128..127 wraps; for example, 200 comes back as -56.
        return (byte)this.type;
    }

    /**
     * Set grid type
     * @param type byte
     */
    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Return the rounded state
     * @return boolean
     */
    public boolean isRounded() {
        return rounded;
    }

    /**
     * Set rounded state
     * @param rounded boolean
     */
    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    /**
     * scale is not part of writeToParcel, so a copy rebuilt from a parcel always starts with scale
     * 1, whatever the sender held.
     */
    private float scale = 1;

    /**
     * Return the scaling parameter
     * @return float
     */
    public float getScale() {
        return scale;
    }

    /**
     * Set the scaling parameter
     * @param scale float
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Return the number of columns
     * @return int
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Set the number of columns
     * @param columns int
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Return the radius of cell rounding
     * @return float
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Set the radius of cell rounding
     * @param radius float
     */
    public void setRadius(float radius) {
        this.radius = radius;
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
        parcel.writeFloat(offsetX);
        parcel.writeFloat(offsetY);
        parcel.writeFloat(scaleX);
        parcel.writeFloat(scaleY);
        parcel.writeInt(type);
        // Each boolean is written as one byte, 1 or 0, and the reader treats only 1 as true.
        parcel.writeByte(mirrored ? (byte)1 : (byte)0);
        parcel.writeByte(locked ? (byte)1 : (byte)0);
        parcel.writeByte(visible ? (byte)1 : (byte)0);
        parcel.writeFloat(spacing);
        parcel.writeInt(order);
        parcel.writeByte(rounded ? (byte)1 : (byte)0);
        parcel.writeByte(shadow ? (byte)1 : (byte)0);
        parcel.writeInt(columns);
        parcel.writeFloat(radius);
    }
}
