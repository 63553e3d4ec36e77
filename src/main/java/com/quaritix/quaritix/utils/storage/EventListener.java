package com.quaritix.quaritix.utils.storage;

/**
 * Registered with ListenerRegistry; gets every report sent with ActionReporter.report, on the main
 * thread.
 */
public interface EventListener {
    void onEvent(ActionReporter actionReporter);
}
