package com.cyroza.pulllistview;

/** Fills the swipe menu of one list row; called once per row view. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
