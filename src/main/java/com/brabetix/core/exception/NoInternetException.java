/*
 * Empty checked exception; catchers recognise it only by its type.
 */
package com.brabetix.core.exception;

public class NoInternetException extends Exception {

}
