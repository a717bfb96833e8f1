// Stand-in for the in-app ad SDK's callback type (not served).
package com.dorvato.android;

interface InsideAdListener {
}
