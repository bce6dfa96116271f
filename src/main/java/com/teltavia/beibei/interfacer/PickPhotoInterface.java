/*
 * Callback that delivers a list of strings to its implementer in one call.
 */
package com.teltavia.beibei.interfacer;

import java.util.List;

public interface PickPhotoInterface {
    void callBackPickPhoto(List<String> pickPhotos);
}
