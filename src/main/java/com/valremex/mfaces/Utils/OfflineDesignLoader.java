package com.valremex.mfaces.Utils;

import com.valremex.mfaces.callback.CompletionListener;

/**
 * Holds the listener GridActivity registers for offline loads.
 */
public class OfflineDesignLoader
{
    public CompletionListener listener = null;
}
