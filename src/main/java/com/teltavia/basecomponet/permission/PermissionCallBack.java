package com.teltavia.basecomponet.permission;

/**
 * Outcome of a permission request: granted; refused; or refused for good ("don't ask again"),
 * when the caller may explain how to allow it in the system settings.
 */
public interface PermissionCallBack {

    void callBackSuccess();

    void callBackError();

    /** Refused for good; by default handled like a refusal (callBackError). */
    default void callBackShowDialog() {
        callBackError();
    }
}
