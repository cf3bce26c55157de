/*
 * Single callback; CatalogTask calls onCompleted(true) after saving the catalog.
 */
package com.valremex.mfaces.callback;

public interface CompletionListener
{
    void onCompleted(boolean success);
}
