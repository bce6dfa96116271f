package com.teltavia.beibei.dataclass;

/**
 * A video file found on the device (one MediaStore row): its media id, display name and path.
 */
public class VideoInfo {

    private int id;
    private String displayName;
    private String path;

    public VideoInfo() {
    }

    public VideoInfo(int id, String displayName, String path) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
    }

    /** MediaStore id, which the thumbnail lookup takes. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
