package com.teltavia.beibei.fileupload.dataclass;

/**
 * An audio file found on the device (one MediaStore row): its display name and its path (url).
 */
public class Mp3Info {

    private String displayName;
    private String url;

    public Mp3Info() {
    }

    public Mp3Info(String displayName, String url) {
        this.displayName = displayName;
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Path of the file. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
