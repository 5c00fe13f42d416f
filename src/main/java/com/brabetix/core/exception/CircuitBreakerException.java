/*
 * Field-less checked exception; fullSync raises it when the most severe sync response is
 * CIRCUIT_BREAKER.
 */
package com.brabetix.core.exception;

public class CircuitBreakerException extends Exception {
}
