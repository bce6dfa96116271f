package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the collect / cancel-collect / is-collected / report requests: data is the resulting state (true = collected, or done).
 */
public class CollectedDataClass extends DataClass {

    @Expose
    public boolean data;
}
