package com.teltavia.basecomponet.service.x5webviewcomponent;

/**
 * What the web-page module offers the other components: opening a page in the app's browser
 * screen. Looked up through ServiceManager.get(WebComponentService.class).
 */
public interface WebComponentService {

    /**
     * Opens url in the app's browser screen.
     *
     * @param url   the page's address
     * @param title the title shown above it
     */
    void openWebActivity(String url, String title);
}
