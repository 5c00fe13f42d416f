package com.brabetix.core.data.remote.response

/**
 * The answer to SaveRestPeriodRealizations. Its body is not read: the worker only checks that the
 * call succeeded.
 */
class RestPeriodWriteResponse
