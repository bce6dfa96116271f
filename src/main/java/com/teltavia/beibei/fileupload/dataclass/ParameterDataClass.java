package com.teltavia.beibei.fileupload.dataclass;

import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;

/**
 * Parameters of a news-content upload.
 */
public class ParameterDataClass extends DataClass {

    /**
     * The content a video is saved into, handed to the video screen in the extra
     * "parametersavecontent".
     */
    public static class SaveContent implements Serializable {
    }
}
