package com.teltavia.beibei.fileupload.dataclass;

import com.teltavia.beibei.dataclass.DataClass;

/**
 * Answer of the edit-news-photo request, handed on to the video screen in the extra
 * "editenewsphotoreturndata". Carries only what DataClass provides.
 */
public class EditNewsPhotoDataClass extends DataClass {
}
