package com.brabetix.core.data.entity;

/**
 * Back-off state of an endpoint: blocked until validUntil (epoch millis); occurrence counts the
 * trips.
 */
public class CircuitBreaker {
    public long validUntil;
    public int occurrence;
}
