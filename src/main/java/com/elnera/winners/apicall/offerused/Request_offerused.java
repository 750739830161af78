/*
 * Request type with no fields and no methods, so it carries no data.
 */
package com.elnera.winners.apicall.offerused;

public class Request_offerused {
}
