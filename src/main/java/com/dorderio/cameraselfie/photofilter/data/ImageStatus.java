/*
 * Records the state of one captured photo and carries it through Android parcels: its bare file
 * name, a done flag, a snapshot flag and a copy of the camera properties. PhotoSession creates one
 * of these per photo and stores it under the photo's absolute path. getGridParams and
 * toGridParamsMap turn the stored camera properties into grid layout parameters.
 */
package com.dorderio.cameraselfie.photofilter.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorderio.cameraselfie.photofilter.camera.entity.CameraProperties;
import com.dorderio.cameraselfie.photofilter.storage.ImagesManager;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.ixvovia.photogrid.data.GridParams;

import java.util.HashMap;
import java.util.Map;

public class ImageStatus implements Parcelable{
    /**
     * The Parcelable contract needs a public static CREATOR; ImageStatusCreator rebuilds instances
     * through the Parcel constructor below.
     */
    public static final Creator<ImageStatus> CREATOR = new ImageStatusCreator();
    private boolean done;
    private boolean snapshot;// photo is stored as .lsbmp
    private String path;
    private CameraProperties cameraProperties;

    public ImageStatus(){
    }

    /**
     * Reads the fields in the order writeToParcel writes them: path, done, snapshot, then camera
     * properties. Changing the order on one side only makes the other side misread the parcel.
     */
    public ImageStatus(Parcel in){
        path = in.readString();
        // A boolean comes back true only for the byte 1, which matches the 1 or 0 that
        // writeToParcel writes.
        done = in.readByte() == 1;
        snapshot = in.readByte() == 1;
        cameraProperties = in.readParcelable(CameraProperties.class.getClassLoader());
    }

    /**
     * Builds a new map from each photo path to its grid parameters. A null input gives an empty
     * map, and entries with a null key or a null status are skipped. A status with no camera
     * properties still gets an entry, mapped to null.
     */
    public static HashMap<String, GridParams> toGridParamsMap(Map<String, ImageStatus> photoPaths){
        HashMap<String, GridParams> gridParamsMap = new HashMap<>();
        if(photoPaths != null){
            for(Map.Entry<String, ImageStatus> entry : photoPaths.entrySet()){
                String photoPath = entry.getKey();
                ImageStatus photoProperty = entry.getValue();
                if(photoPath != null && photoProperty != null){
                    gridParamsMap.put(photoPath, photoProperty.getGridParams());
                }
            }
        }
        return gridParamsMap;
    }

    public void setPath(String path){
        this.path = path;
    }

    /**
     * The photo's file in the image folder; the status itself keeps only the bare file name.
     */
    public Uri getFilePath(){
        return Uri.fromFile(ImagesManager.getInstance().getImageFile(AppContext.getInstance().getContext(), path));
    }

    public boolean isDone(){
        return done;
    }

    public void setDone(boolean done){
        this.done = done;
    }

    public void setSnapshot(boolean snapshot){
        this.snapshot = snapshot;
    }

    public CameraProperties getCameraProperties(){
        return cameraProperties;
    }

    public void setCameraProperties(CameraProperties cameraProperties){
        this.cameraProperties = cameraProperties;
    }

    public GridParams getGridParams(){
        // Null when the status holds no camera properties, for example when cloning them failed in
        // PhotoSession.recordPhotoStatus.
        return cameraProperties == null ? null : cameraProperties.toGridParams();
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(path);
        dest.writeByte((byte) (done ? 1 : 0));
        dest.writeByte((byte) (snapshot ? 1 : 0));
        dest.writeParcelable(cameraProperties, flags);
    }
}
