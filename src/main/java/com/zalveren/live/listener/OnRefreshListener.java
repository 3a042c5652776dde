package com.zalveren.live.listener;

/**
 * Callback interface invoked when a RefreshModeView's list is refreshed.
 */
public interface OnRefreshListener
{
    /**
     * Method that is called when a Refresh is requested
     */
    public void onRefresh();
}
