/*
 * Runs the same camera screen as CameraActivity under another activity name.
 */
package com.dorderio.cameraselfie.photofilter.camera;

public class CaptureActivity extends CameraActivity {}
