/*
 * Plain Exception subclass with no message, cause or fields, so catchers can tell it apart only by
 * type.
 */
package com.brabetix.core.exception

class OktaMigrationEnabledException : Exception()
