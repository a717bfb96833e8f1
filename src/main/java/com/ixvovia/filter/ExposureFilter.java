package com.ixvovia.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/** The exposure step; setExposure takes stops (0 leaves the image as it is). */
public class ExposureFilter extends GPUImageExposureFilter {
}
