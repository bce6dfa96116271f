/*
 * Callback contract that passes a string and a boolean flag to its implementer.
 */
package com.teltavia.beibei.interfacer;

public interface FmToAcDataInterface {
    void transmitData(String data);
    void isChange(boolean flag);
}
