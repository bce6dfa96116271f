package com.teltavia.beibei.conversation.customview;

/**
 * Told which entry of a drop-down menu was picked.
 */
public interface DropMenuClickInterface {
    /**
     * @param dropMenuIndex position of the picked entry in the menu's data source
     * @param dropItemIndex id of the menu view the entry was picked from
     */
    void dropMenuItemClick(int dropMenuIndex, int dropItemIndex);
}
