package com.ixvovia.photogrid.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TextFeature implements Parcelable {

    /** alignment */
    int alignment = -1;

    /** The maximum number of lines */
    int maxLines = 1;

    /** font name */
    String fontName = "Roboto-Medium.ttf";

    /** text content */
    String text = "";

    /**
     * size is not written to the parcel, so a copy rebuilt from one has size 0.
     */
    private int size ;

    /**
     * get Align
     *
     * @return
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * set Align
     *
     * @param align
     */
    public void setAlignment(int align) {
        this.alignment = align;
    }

    /**
     * get max lines
     *
     * @return
     */
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * set max lines
     *
     * @param numOfLine
     */
    public void setMaxLines(int numOfLine) {
        this.maxLines = numOfLine;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
    /**
     * get font name
     *
     * @return
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * set Font name
     *
     * @param fontName
     */
    public void setFontName(String fontName) {
        // A null or empty name falls back to the default font, so this setter never stores null or
        // an empty name.
        if (TextUtils.isEmpty(fontName)) {
            fontName = "Roboto-Medium.ttf";
        }
        this.fontName = fontName;
    }

    /**
     * get text
     *
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * set text
     *
     * @param text
     */
    public void setText(String text) {
        // Null becomes an empty string, so text set through here is never null.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        this.text = text;
    }

    /**
     * This goes through the setters, so a null or empty font or text gets the same defaults as
     * above.
     */
    public static TextFeature create(int alignment, int maxLine, int textSize,String font, String text) {
        TextFeature textFeature = new TextFeature();
        textFeature.setAlignment(alignment);
        textFeature.setMaxLines(maxLine);
        textFeature.setSize(textSize);
        textFeature.setFontName(font);
        textFeature.setText(text);
        return textFeature;
    }

    /**
     * Creator for the Parcelable interface
     */
    public static final Creator<TextFeature> CREATOR = new TextFeatureCreator();
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readTextFeature in TextFeatureCreator, one value for one value.
        dest.writeInt(alignment);
        dest.writeInt(maxLines);
        dest.writeString(fontName);
        dest.writeString(text);
    }

}
