package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the delete-shoot request: only code and msg.
 */
public class DeleteShootInfoDataClass extends DataClass {

}
