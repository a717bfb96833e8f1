/*
 * Checks PhotoSession directly, with no activity: a round trip of its state through a Bundle,
 * replacing one photo during a reshoot, and the limit on photos a template takes. Every session is
 * given CameraProperties before photos are added or created.
 */
package com.dorderio.cameraselfie.photofilter.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dorderio.cameraselfie.photofilter.camera.entity.CameraProperties;
import com.dorderio.cameraselfie.photofilter.data.ImageData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoSessionTest {

    private static PhotoSession fourCellSession() {
        PhotoSession session = new PhotoSession();
        session.setCameraProperties(new CameraProperties());
        session.setGridTemplate(3); // 2x2 collage
        return session;
    }

    @Test
    public void stateSurvivesSaveAndRestore() {
        PhotoSession session = fourCellSession();
        session.addPhoto("a.jpg");
        session.addPhoto("b.jpg");
        // The reshoot flag and the chosen index must survive the Bundle along with the template
        // and the paths.
        session.beginReshot(1);
        Bundle bundle = new Bundle();
        session.saveState(bundle);

        PhotoSession restored = new PhotoSession();
        restored.restoreState(bundle);
        assertEquals(3, restored.getGridTemplate());
        assertEquals(session.photoFilePaths, restored.photoFilePaths);
        // Two statuses, though none was marked done, so addPhoto records a status for every path
        // it adds.
        assertEquals(2, restored.getPhotoStatuses().size());
        assertTrue(restored.reshot);
        assertEquals(1, restored.currentPhoto);
    }

    @Test
    public void reshootReplacesOnlyTheChosenPhoto() {
        PhotoSession session = fourCellSession();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            session.addPhoto(name);
            // Marks the stored path rather than name, because the session may keep a longer path
            // that only ends with the name.
            session.markPhotoDone(session.photoFilePaths.get(session.photoFilePaths.size() - 1));
        }
        ArrayList<String> before = new ArrayList<>(session.photoFilePaths);

        // While reshooting index 1, addPhoto must put the new path at index 1 instead of appending
        // it. The old path's status is dropped, so not every photo is done.
        session.beginReshot(1);
        session.addPhoto("new.jpg");

        assertEquals(3, session.photoFilePaths.size());
        assertEquals(before.get(0), session.photoFilePaths.get(0));
        assertTrue(session.photoFilePaths.get(1).endsWith("new.jpg"));
        assertEquals(before.get(2), session.photoFilePaths.get(2));
        assertFalse(session.getPhotoStatuses().containsKey(before.get(1)));
        assertFalse(session.allPhotosDone());
    }

    @Test
    public void aFullTemplateTakesNoMorePhotos() {
        PhotoSession session = new PhotoSession();
        session.setCameraProperties(new CameraProperties());
        // No template is set here, so the session takes a single photo. The second createNewImage
        // adds no path, and the one kept path ends with the first image's file name.
        ImageData first = session.createNewImage();
        session.createNewImage();
        assertEquals(1, session.photoFilePaths.size());
        assertTrue(session.photoFilePaths.get(0).endsWith(first.getFileName()));
    }
}
