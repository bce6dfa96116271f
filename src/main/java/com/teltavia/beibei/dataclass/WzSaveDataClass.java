package com.teltavia.beibei.dataclass;

/**
 * Answer of the question (wenzheng) save request: only code and msg.
 */
public class WzSaveDataClass extends DataClass {
}
