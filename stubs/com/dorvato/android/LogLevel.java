// Stand-in for the in-app ad SDK's log levels (not served).
package com.dorvato.android;

enum LogLevel {
    DBUG, INFO, WARN, ERROR
}
