/*
 * Type with no fields and no methods, so it carries no data as it stands.
 */
package com.elnera.winners.apicall.category;

public class Id {
}
