package com.zalveren.live.listener;

/**
 * Callback interface for RefreshModeView Loads
 */
public interface OnLoadListener
{
    /**
     * Method that is called when a load is requested
     */
    public void onLoadMore();
}
