/*
 * Declares no methods, so implementing it adds no behaviour at all.
 */
package com.valremex.mfaces.callback;

public interface Marker
{
}
