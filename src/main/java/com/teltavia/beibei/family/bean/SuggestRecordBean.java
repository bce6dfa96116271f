package com.teltavia.beibei.family.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the advice-list request: the advice the user has sent.
 */
public class SuggestRecordBean extends DataClass {

    @Expose
    public List<SuggestRecord> data;

    /**
     * One piece of advice as the list shows it; travels to the detail page in the extra
     * Configs.ADVICE_LIST_BEAN.
     */
    public static class SuggestRecord implements Serializable {
        @Expose
        private int adviceId;
        @Expose
        private String title;
        @Expose
        private String time;
        /** -1 not replied, 1 replied, 99 deleted. */
        @Expose
        private int status;

        public int getAdviceId() {
            return adviceId;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
