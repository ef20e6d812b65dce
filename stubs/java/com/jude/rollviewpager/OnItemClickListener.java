/*
 * Stand-in for RollViewPager's OnItemClickListener (no registry serves that library): told the
 * position of the page that was tapped.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
