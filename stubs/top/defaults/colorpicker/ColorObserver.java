// Stand-in for the ColorPicker library's observer (top.defaults.colorpicker).
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
