package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the has-signed-today request: data is true when the user has signed today.
 */
public class UserIsSignDataClass extends DataClass {

    @Expose
    public boolean data;
}
