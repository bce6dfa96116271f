package com.teltavia.beibei.governance.model;

import com.teltavia.beibei.dataclass.PoliticsHomeVo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of wz/list.html: one page of questions, the banner questions and the counts of new
 * questions and new replies.
 */
public class Back_WzList implements Serializable {

    public int code;
    public String message;
    public DataInfo data;

    public static class DataInfo implements Serializable {
        public List<WzListItem> dataList;
        public List<CarouseItem> carouselList;
        public Others others;
    }

    public static class Others implements Serializable {
        public int newAddCnt;
        public int newReplyCnt;
    }

    /** A question of the list. The next page is asked for from the last one. */
    public static class WzListItem extends PoliticsHomeVo {
        /** Creation time in milliseconds, the paging key of the "newest" order. */
        public long createTimeObj;
    }

    /** A question shown in the banner. */
    public static class CarouseItem extends PoliticsHomeVo {
    }
}
