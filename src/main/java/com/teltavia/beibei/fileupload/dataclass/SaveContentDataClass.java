package com.teltavia.beibei.fileupload.dataclass;

import com.teltavia.beibei.dataclass.DataClass;

/**
 * Answer of m/news/saveContent.html. Carries only what DataClass provides.
 */
public class SaveContentDataClass extends DataClass {
}
