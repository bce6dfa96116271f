package com.teltavia.beibei.mall.inf;

import com.teltavia.beibei.mall.vo.AddrInfo;

/**
 * Told when the user taps the edit button of an address in the address list.
 */
public interface AddrListEditClick {

    void addrListEditClick(AddrInfo addrInfo);
}
