/*
 * Holds the state of one photo-taking session: the grid template, the ordered list of absolute
 * photo paths, an ImageStatus per path, reshoot bookkeeping and the auto-save state.
 * createNewImage names a new file from the current time and passes it to addPhoto. addPhoto either
 * replaces the slot under reshoot or appends while the template still has free cells, and it
 * records a status holding a copy of the current camera properties. markPhotoDone and
 * allPhotosDone track completion. saveState and restoreState move the whole session, including the
 * AutoSaveState, through one Bundle under fixed keys.
 */
package com.dorderio.cameraselfie.photofilter.session;

import android.net.Uri;
import android.os.Bundle;

import com.dorderio.cameraselfie.photofilter.camera.entity.CameraProperties;
import com.dorderio.cameraselfie.photofilter.data.ImageData;
import com.dorderio.cameraselfie.photofilter.data.ImageStatus;
import com.dorderio.cameraselfie.photofilter.storage.ImagesManager;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.dorderio.cameraselfie.photofilter.util.TimeFormatter;
import com.ixvovia.photogrid.data.GridTemplates;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

public class PhotoSession{
    private CameraProperties cameraProperties;
    public Uri capturedPhotoPath;
    /**
     * Each call to setCapturedPhotoPath emits the new path. A PublishSubject delivers only the
     * values emitted after a subscriber subscribes, and assigning the public field directly emits
     * nothing.
     */
    public final PublishSubject<Uri> photoPathObservable = PublishSubject.create();
    public int gridTemplate;
    public int index = 0;
    public boolean fromOtherApp = false;
    public int currentPhoto = -1; // index of the photo being (re)shot
    public boolean reshot; // replaces the photo at currentPhoto instead of adding one
    public boolean snapshot;// photos are saved as .lsbmp
    public int deviceOrientation = 0;
    public ArrayList<String> photoFilePaths = new ArrayList<>();
    /**
     * Keyed by the absolute path that buildPhotoPath returns, while each ImageStatus keeps only
     * the bare file name.
     */
    public HashMap<String, ImageStatus> photoProperties = new HashMap<>();
    public String imageName;
    private AutoSaveState autoSaveState = new AutoSaveState();

    public AutoSaveState getAutoSaveState(){
        return autoSaveState;
    }

    public void setAutoSaveState(AutoSaveState autoSaveState){
        this.autoSaveState = autoSaveState;
    }

    public Uri getCapturedPhotoPath(){
        return capturedPhotoPath;
    }

    public void setCapturedPhotoPath(Uri capturedPhotoPath){
        this.capturedPhotoPath = capturedPhotoPath;
        photoPathObservable.onNext(capturedPhotoPath);
    }

    public int getGridTemplate(){
        return gridTemplate;
    }

    public void setGridTemplate(int gridTemplate){
        this.gridTemplate = gridTemplate;
    }

    public CameraProperties getCameraProperties(){
        return cameraProperties;
    }

    public void setCameraProperties(CameraProperties cameraProperties){
        this.cameraProperties = cameraProperties;
    }

    public void reset(){
        // Sets currentPhoto to 0, not to the -1 it starts with.
        currentPhoto = 0;
        photoFilePaths.clear();
        photoProperties.clear();
    }

    public void addPhoto(String photoName){
        String photoPath = buildPhotoPath(photoName);
        // Replaces in place only while reshot is set and currentPhoto indexes an existing photo.
        // addPhoto never clears reshot. For example, with 2 photos and beginReshot(0),
        // createNewImage replaces slot 0 and then sets currentPhoto to 2, so the next addPhoto
        // appends, because 2 is not less than 2.
        if(reshot && currentPhoto >= 0 && currentPhoto < photoFilePaths.size()){
            // set returns the path it replaced, so the old photo's status is dropped before the
            // new one is recorded.
            photoProperties.remove(photoFilePaths.set(currentPhoto, photoPath));
            recordPhotoStatus(photoName);
        }else if(photoFilePaths.size() < GridTemplates.getInstance().getCellCount(gridTemplate)){
            photoFilePaths.add(photoPath);
            recordPhotoStatus(photoName);
        }
    }

    private String buildPhotoPath(String photoName){
        return ImagesManager.getInstance().getImageFile(AppContext.getInstance().getContext(), photoName).getAbsolutePath();
    }

    private void recordPhotoStatus(String photoName){
        String photoPath = buildPhotoPath(photoName);
        ImageStatus photoProperty = new ImageStatus();
        photoProperty.setPath(photoName);
        photoProperty.setDone(false);
        photoProperty.setSnapshot(snapshot);
        try{
            // The properties are cloned so that later changes to the session's camera properties
            // do not alter this photo's stored copy. If cloning fails, the status keeps no
            // properties and its getGridParams returns null.
            photoProperty.setCameraProperties((CameraProperties) cameraProperties.clone());
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        photoProperties.put(photoPath, photoProperty);
    }

    public void markPhotoDone(String photoPath){
        // Expects a path recorded by addPhoto; for any other path get returns null and the call
        // fails.
        ImageStatus photoProperty = photoProperties.get(photoPath);
        photoProperty.setDone(true);
    }

    /**
     * Every photo is laid out afresh before its first full load.
     */
    public boolean shouldResetParams(){
        return true;
    }

    public boolean isSingleShot(){
        // True only when the current template has exactly one cell.
        return GridTemplates.getInstance().getCellCount(gridTemplate) == 1;
    }

    public Map<String, ImageStatus> getPhotoStatuses(){
        return photoProperties;
    }

    public boolean allPhotosDone(){
        // Starts true and ANDs in every status, so an empty map reports all done.
        boolean allDone = true;
        for(ImageStatus photoProperty : photoProperties.values()){
            allDone &= photoProperty.isDone();
        }
        return allDone;
    }

    public ImageData createNewImage(){
        ImageData image = new ImageData();
        // The file name is the formatted current time plus .lsbmp for snapshots or .jpg otherwise;
        // two calls that format to the same text produce the same name.
        image.setFileName(TimeFormatter.getInstance().format(new Date().getTime()) + (snapshot ? ".lsbmp" : ".jpg"));
        addPhoto(image.getFileName());
        // Runs after addPhoto, so currentPhoto points one past the last photo.
        currentPhoto = photoFilePaths.size();
        imageName = image.getFileName();
        return image;
    }

    public void beginReshot(int photoIndex){
        currentPhoto = photoIndex;
        reshot = true;
    }

    public void restoreState(Bundle savedInstanceState){
        // savedInstanceState must not be null. Keys that are missing read back as 0, false or
        // null, so a missing CurrentPhoto gives 0 and a missing PhotoFilePaths leaves the list
        // null.
        cameraProperties = savedInstanceState.getParcelable("CameraProperties");
        capturedPhotoPath = savedInstanceState.getParcelable("CapturedPhotoPath");
        fromOtherApp = savedInstanceState.getBoolean("FromOtherApp");
        gridTemplate = savedInstanceState.getInt("GridTemplate");
        photoFilePaths = savedInstanceState.getStringArrayList("PhotoFilePaths");
        photoProperties = (HashMap<String, ImageStatus>) savedInstanceState.getSerializable("PhotoProperties");
        currentPhoto = savedInstanceState.getInt("CurrentPhoto");
        reshot = savedInstanceState.getBoolean("Reshot");
        snapshot = savedInstanceState.getBoolean("Snapshot");
        imageName = savedInstanceState.getString("imageName");
        deviceOrientation = savedInstanceState.getInt("deviceOrientation", 0);
        // The same Bundle also carries the AutoSaveState keys that its own saveState wrote.
        if(autoSaveState != null){
            autoSaveState.restoreState(savedInstanceState);
        }
    }

    public void saveState(Bundle outState){
        // The key strings must match the ones restoreState reads.
        outState.putParcelable("CameraProperties", cameraProperties);
        outState.putParcelable("CapturedPhotoPath", capturedPhotoPath);
        outState.putInt("GridTemplate", gridTemplate);
        outState.putBoolean("FromOtherApp", fromOtherApp);
        outState.putStringArrayList("PhotoFilePaths", photoFilePaths);
        outState.putSerializable("PhotoProperties", photoProperties);
        outState.putInt("CurrentPhoto", currentPhoto);
        outState.putBoolean("Reshot", reshot);
        outState.putBoolean("Snapshot", snapshot);
        outState.putInt("deviceOrientation", deviceOrientation);
        outState.putString("imageName", imageName);
        if(autoSaveState != null){
            autoSaveState.saveState(outState);
        }
    }
}
