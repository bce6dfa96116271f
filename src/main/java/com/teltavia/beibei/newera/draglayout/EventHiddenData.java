/*
 * Event posted by DragLayout3 when the dragged view settles; isWelt is 1 for the left edge and 2
 * for the right.
 */
package com.teltavia.beibei.newera.draglayout;

public class EventHiddenData {
    private int isWelt;//1,2分别为吸附左右两边

    public EventHiddenData(int isWelt) {
        this.isWelt = isWelt;
    }

    public int getIsWelt() {
        return isWelt;
    }

    public void setIsWelt(int isWelt) {
        this.isWelt = isWelt;
    }
}
