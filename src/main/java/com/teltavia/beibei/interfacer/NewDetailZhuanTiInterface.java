/*
 * Callback contract of two no-argument methods for an implementer to handle.
 */
package com.teltavia.beibei.interfacer;

public interface NewDetailZhuanTiInterface {
    void takePhoto();

    void goToCommentGallery();
}
