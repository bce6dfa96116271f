/*
 * A single no-argument callback method for an implementer to receive a notification.
 */
package com.teltavia.beibei.interfacer;

public interface IntegralInterface {
    void onSingSuccess();
}
