/*
 * Tests for MediaSaverImpl, which writes an ImageData's bytes under the image folder away from the
 * calling thread and reports the saved absolute path, or null, through a callback run on the main
 * looper. Every callback appends to results, so the list's size counts finished saves. The tests
 * also read and set the package-visible queuedBytes, which holds the bytes reserved by pending
 * saves, to reach the queue limit without writing large files.
 */
package com.dorderio.cameraselfie.photofilter.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorderio.cameraselfie.photofilter.data.ImageData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torsavia.photoeditor.rating.Directories;

@RunWith(RobolectricTestRunner.class)
public class MediaSaverImplTest {
    /**
     * Filled in callback order; an entry is the saved file's absolute path or null.
     */
    private final List<String> results = new ArrayList<>();

    private static ImageData image(String name, int size) {
        ImageData data = new ImageData();
        data.setFileName(name);
        data.setData(new byte[size]);
        return data;
    }

    /**
     * Waits for exactly one more result, for at most 200 rounds of 10 ms (about 2 s). The sleep
     * gives the writing thread time, and idling the main looper runs the callback it posted. If
     * nothing arrives the method returns quietly, and the caller's later get fails instead.
     */
    private void save(MediaSaverImpl saver, ImageData data) throws Exception {
        int before = results.size();
        saver.save(data, results::add);
        for (int i = 0; i < 200 && results.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedBytesLandInTheImageFolder() throws Exception {
        ImageData data = image("shot.jpg", 3);
        // A non-zero middle byte lets the content check tell the saved bytes apart from an
        // all-zero file.
        data.getData()[1] = 42;
        save(new MediaSaverImpl(), data);

        File expected = new File(Directories.getImageDir(RuntimeEnvironment.getApplication()), "shot.jpg");
        assertEquals(expected.getAbsolutePath(), results.get(0));
        assertArrayEquals(data.getData(), Files.readAllBytes(expected.toPath()));
    }

    @Test
    public void failedWriteGivesNullAndFullQueueRefuses() throws Exception {
        MediaSaverImpl saver = new MediaSaverImpl();
        // The folder under the image directory does not exist, so the write fails and the callback
        // receives null.
        save(saver, image("no-such-folder/shot.jpg", 3));
        assertNull(results.get(0));
        // The failed save gives back the bytes it reserved.
        assertEquals(0, saver.queuedBytes);

        // One byte below 31457280, so the queue is not yet full.
        saver.queuedBytes = 31457280L - 1;
        assertFalse(saver.isQueueFull());
        // The reservation happens inside save itself: 31457279 + 1 = 31457280 reaches the limit,
        // and isQueueFull turns true before the write finishes, so reaching the limit counts as
        // full.
        saver.save(image("big.jpg", 1), results::add);
        assertTrue(saver.isQueueFull());
        // A refused save is told so at once, with null.
        saver.save(image("refused.jpg", 1), results::add);
        // Two results so far: the failed save and the refusal. big.jpg's callback is still waiting
        // on the main looper, which has not been idled since.
        assertEquals(2, results.size());
        assertNull(results.get(1));
        // After the wait and an idle, big.jpg's callback arrives as the third result.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, results.size());
        // The refused image was never written.
        assertFalse(new File(Directories.getImageDir(RuntimeEnvironment.getApplication()), "refused.jpg").exists());
    }
}
