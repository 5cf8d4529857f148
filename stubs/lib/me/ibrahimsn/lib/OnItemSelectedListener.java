// Stand-in for the SmoothBottomBar library (me.ibrahimsn.lib), which no registry serves: the
// listener told which bar item the person tapped. Only the members the app calls.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
