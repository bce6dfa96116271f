package com.teltavia.beibei.dataclass;

/**
 * Answer of commentSave.html read with plain Gson: code 0 when published, above 0 when it waits
 * for review; message for the user; the points the comment earned.
 */
public class CommentResult {

    private int code;
    private String message;
    private PointData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Never null: an answer without data reads as zero points. */
    public PointData getData() {
        return data != null ? data : new PointData();
    }

    public static class PointData {
        private int point;

        public int getPoint() {
            return point;
        }

        public String getPointToStr() {
            return String.valueOf(point);
        }
    }
}
