/*
 * Declares a PopupWindow subclass that adds no members of its own.
 */
package me.welrorio.kz.view;

import android.widget.PopupWindow;

public class SearchJobInfoWindow extends PopupWindow {
}
