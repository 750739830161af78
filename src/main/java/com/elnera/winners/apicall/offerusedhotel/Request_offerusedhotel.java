/*
 * Request type with no fields and no methods, so it carries no data.
 */
package com.elnera.winners.apicall.offerusedhotel;

public class Request_offerusedhotel {
}
