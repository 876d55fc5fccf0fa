// Stand-in for the Facebook SDK's LoggingBehavior (facebook-core 5-7); not the real library.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
