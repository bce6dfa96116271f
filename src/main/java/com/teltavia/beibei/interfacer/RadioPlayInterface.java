/*
 * Callback that passes a position, a list of radio beans and an integer sn.
 */
package com.teltavia.beibei.interfacer;

import com.teltavia.beibei.dataclass.RadioDataBean;

import java.util.List;

public interface RadioPlayInterface {
    void callBackRadioPlay(int position,List<RadioDataBean.DataListBean> list,int sn);
}
