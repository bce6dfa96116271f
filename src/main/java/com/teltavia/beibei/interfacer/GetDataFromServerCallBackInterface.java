/*
 * Callback with success, error and finish hooks; success receives both the JSON string and a
 * DataClass value.
 */
package com.teltavia.beibei.interfacer;

import com.teltavia.beibei.dataclass.DataClass;

public interface GetDataFromServerCallBackInterface{
    void success(String json, DataClass data);
    void error(String json);
    void finish();
}
