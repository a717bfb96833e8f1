// Stand-in for the in-app ad SDK's placement record (not served).
package com.dorvato.android;

class AdPlacement {
    private Object location;

    Object getLocation() {
        return location;
    }
}
