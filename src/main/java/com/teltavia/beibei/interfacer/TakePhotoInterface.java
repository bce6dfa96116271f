/*
 * Callback that delivers a single photo path string to its implementer.
 */
package com.teltavia.beibei.interfacer;

public interface TakePhotoInterface {
    void callBackTakePhoto(String photoPath);
}
