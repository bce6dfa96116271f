package com.teltavia.beibei.fileupload.dataclass;

import java.io.Serializable;

/**
 * One picture of a post being written: its local path (or "add" for the add-picture cell), its
 * URL once uploaded or when it came from the server, and the description the user gave it.
 */
public class PictureOarameterDataClass implements Serializable {

    public String picAddress;
    public String imageUrl;
    public String describe;
    /** True for a picture that was already on the server (editing), false for a new one. */
    public boolean isFromServer;
}
