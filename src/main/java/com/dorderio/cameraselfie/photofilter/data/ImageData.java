/*
 * Holds one image's raw bytes and its file name; PhotoSession.createNewImage fills in only the
 * name before handing it back.
 */
package com.dorderio.cameraselfie.photofilter.data;

public class ImageData{
    private byte[] data;
    private String fileName;

    public String getFileName(){
        return fileName;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public byte[] getData(){
        return data;
    }

    public void setData(byte[] data){
        this.data = data;
    }
}
