/*
 * Callback contract that reports two Boolean states plus one no-argument hook.
 */
package com.teltavia.beibei.interfacer;

public interface IsCollectedInterface {
    void callBackIsCollected(Boolean isCollected);
    void settinglldaynighmode();
    void callBackIsPraised(Boolean isPraised);
}
