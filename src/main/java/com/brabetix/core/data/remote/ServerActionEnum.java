/*
 * RestClient uses these constants to choose the request path and the parser for the reply.
 */
package com.brabetix.core.data.remote;

public enum ServerActionEnum {
    READ_MORE,
    HISTORY,
    REGISTER_GCM,
    BREADCRUMB,
    READ_CJENIK_KUPAC,
    READ_CJENIK_GRUPA_RABAT,
    READ_MORE_PRICESCAN,
    SEND_EMAIL,
    SEND_SUMMARY_EMAIL,
    NOTIFICATIONS,
    PLACE_S3_URL,
    REPS_REPORT
}
