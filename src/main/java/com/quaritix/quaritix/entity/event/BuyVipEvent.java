package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when a VIP membership has been bought.
 */
public class BuyVipEvent {
}
