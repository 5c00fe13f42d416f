/*
 * Plain holder for a polyline string and an accompanying message.
 */
package com.brabetix.scheduling.routing;

public class ResponseObject {
    public String polyline;
    public String msg;
}
