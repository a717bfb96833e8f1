// Stand-in for the promotion library's banner (not served): only its click callback type.
package com.cc.promote;

import com.cc.promote.model.PromoteApp;

public class PromoteBanner {
    public interface OnPromoteListener {
        void onBannerLoaded(PromoteApp app);
    }
}
