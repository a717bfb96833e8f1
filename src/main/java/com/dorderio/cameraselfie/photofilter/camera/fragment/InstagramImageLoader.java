package com.dorderio.cameraselfie.photofilter.camera.fragment;

import c.g_2;

/**
 * Loads the image and reports the result to the subscriber.
 */
class InstagramImageLoader implements c.b_2.a_2<Boolean> {
    final InstagramAdjustFragment fragment;

    InstagramImageLoader(InstagramAdjustFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a(g_2<? super Boolean> s) {
        try {
            // With no activity, b_ is called without a value, so the value handler never runs.
            if (fragment.getActivity() == null) {
                s.b_();
            } else {
                boolean result = fragment.imageItem.loadImage();
                fragment.tracker.log("loadImage result=" + result);
                s.a(Boolean.valueOf(result));
                s.b_();
            }
        } catch (Exception e) {
            // Any exception from loading goes to the error handler instead.
            s.a(e);
        }
    }
}
