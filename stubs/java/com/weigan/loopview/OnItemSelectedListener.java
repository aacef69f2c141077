/*
 * Stand-in for LoopView's OnItemSelectedListener (com.weigan:loopview, not served by the
 * registry), written for this project: told the index of the row that settles in the middle of a
 * LoopView.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
