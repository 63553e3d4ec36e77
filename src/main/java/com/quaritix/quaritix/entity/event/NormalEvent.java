package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus to close the sign-up and login screens once the account is ready.
 */
public class NormalEvent {
}
