/*
 * Callbacks for a photo load: its start, the chosen image's Uri, or its failure.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.net.Uri;

public interface PhotoLoadListener {
	void onLoadStart();
	
	void onImageSelected(Uri uri);

	void onLoadFailed();
}
