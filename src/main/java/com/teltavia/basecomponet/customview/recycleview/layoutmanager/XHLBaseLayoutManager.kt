/*
 * Lays out RecyclerView children by tracking the next adapter position to fill and providing
 * margin-aware geometry helpers on View. LayoutState holds the fill cursor: mPosition, a direction
 * of -1 or +1, and an optional scrap list. nextView takes views from the scrap list when one is
 * set, and otherwise from the recycler, stepping mPosition by the direction. The View extensions
 * compute decorated sizes and edges that include the layout params' margins, check whether a view
 * lies outside this manager's width, and find a view's child index.
 */
package com.teltavia.basecomponet.customview.recycleview.layoutmanager

import android.support.v7.widget.RecyclerView
import android.view.View

open abstract class XHLBaseLayoutManager : RecyclerView.LayoutManager() {
    /**
     * value is added to mPosition after each view taken from the recycler: START walks backward
     * (-1) and END walks forward (+1).
     */
    sealed class LayoutDirection(val value: Int) {
        object START : LayoutDirection(-1)
        object END : LayoutDirection(1)
    }

    open class LayoutState {
        var mAvailable: Int = 0
        var mExtraFillSpace: Int = 0
        var mScrollingOffsetX: Int = Int.MIN_VALUE
        var mLayoutDirection: LayoutDirection = LayoutDirection.END
        var mPosition: Int = 0
        var mShouldRecycle: Boolean = true
        /**
         * When non-null, nextView reads only from this list and never falls back to the recycler.
         */
        var mScrapList: List<RecyclerView.ViewHolder>? = null

        /**
         * Returns `true` if there are more items in the data adapter
         */
        fun hasMore(state: RecyclerView.State): Boolean = mPosition in 0 until state.itemCount

        /**
         * Gets the view for the next element that we should layout.
         * Uses [.nextViewFromScrapList] if available.
         * If not, it will get the next view from the recycler given.
         *
         * @param recycler the recycler from which the view should be obtained.
         * @return The next element that we should layout.
         */
        fun nextView(recycler: RecyclerView.Recycler): View? {
            if (mScrapList != null) {
                // On the scrap path, mPosition is moved by assignViewFromScrapList rather than by
                // the direction value.
                return nextViewFromScrapList()
            }
            val view = recycler.getViewForPosition(mPosition)
            // Example: mPosition 5 gives 6 with END and 4 with START.
            mPosition += mLayoutDirection.value
            return view
        }

        /**
         * Returns the non-removed scrap view laid out at mPosition, then moves mPosition to the
         * nearest other scrap position at or after it; returns null and leaves mPosition unchanged
         * when nothing matches.
         */
        fun nextViewFromScrapList(): View? {
            mScrapList?.let {
                for (i in 0 until it.size) {
                    val view = it[i].itemView
                    val lp = view.layoutParams as RecyclerView.LayoutParams
                    if (!lp.isItemRemoved && mPosition == lp.viewLayoutPosition) {
                        assignViewFromScrapList(view)
                        return view
                    }
                }
            }
            return null
        }

        fun assignViewFromScrapList(ignore: View? = null) {
            val closest = nextViewInLimitedList(ignore)
            mPosition = when (closest) {
                // NO_POSITION is -1, so hasMore returns false once the scrap list has no position
                // at or after the cursor.
                null -> RecyclerView.NO_POSITION
                else -> (closest.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            }
        }

        /**
         * Finds the non-removed scrap view with the smallest non-negative distance from mPosition,
         * skipping ignore; for example, mPosition 3 and scrap positions 2, 5, 7 give distances -1
         * (skipped), 2 and 4, so the view at 5 wins.
         */
        fun nextViewInLimitedList(ignore: View?): View? {
            var closest: View? = null
            var closestPosition = Integer.MAX_VALUE
            mScrapList?.let {
                for (i in 0 until it.size) {
                    val view = it[i].itemView
                    val lp = view.layoutParams as RecyclerView.LayoutParams
                    if (view === ignore || lp.isItemRemoved)
                        continue
                    val distance = lp.viewLayoutPosition - mPosition
                    // A negative distance fails the range, and a tie keeps the earlier view
                    // because the upper bound is exclusive; a distance of 0 cannot be beaten, so
                    // the scan stops.
                    if (distance in 0 until closestPosition) {
                        closest = view
                        closestPosition = distance
                        if (distance == 0)
                            break
                    }
                }
            }
            return closest
        }
    }

    fun View.getRecyclerViewLayoutParams(): RecyclerView.LayoutParams = layoutParams as RecyclerView.LayoutParams

    /**
     * Edges include margins; with width 1080, a view starting at 1080 or ending at 0 counts as
     * invisible.
     */
    fun View.getInvisibleInDisplayArea(): Boolean = decoratedStart() >= this@XHLBaseLayoutManager.width || decoratedEnd() <= 0

    fun View.decoratedMeasuredWidth(): Int =
            getDecoratedMeasuredWidth(this) + getRecyclerViewLayoutParams().leftMargin + getRecyclerViewLayoutParams().rightMargin

    fun View.decoratedMeasuredHeight(): Int =
            getDecoratedMeasuredHeight(this) + getRecyclerViewLayoutParams().topMargin + getRecyclerViewLayoutParams().bottomMargin

    fun View.decoratedStart(): Int = getDecoratedLeft(this) - getRecyclerViewLayoutParams().leftMargin

    fun View.decoratedEnd(): Int = getDecoratedRight(this) - getRecyclerViewLayoutParams().rightMargin

    /**
     * Integer division; for example, start 100 and full width 201 give 200.
     */
    fun View.decoratedCenterX(): Int = decoratedStart() + decoratedMeasuredWidth() / 2

    /**
     * Linear scan matching adapter positions; null children are skipped, and -1 means the view is
     * not currently attached.
     */
    fun View.indexInLayout(): Int {
        val targetIndex = getPosition(this)
        for (i in 0 until (childCount)) {
            if (getPosition(getChildAt(i) ?: continue) == targetIndex) {
                return i
            }
        }
        return -1
    }
}
