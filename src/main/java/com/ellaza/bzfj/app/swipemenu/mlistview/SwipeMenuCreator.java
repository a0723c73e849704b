/*
 * Callback contract with one method, create, which is handed a SwipeMenu instance.
 */
package com.ellaza.bzfj.app.swipemenu.mlistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
