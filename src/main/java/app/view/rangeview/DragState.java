package app.view.rangeview;

/**
 * Which handle of a RangeView the finger holds.
 */
public enum DragState {
    DRAGGING_LEFT_TOGGLE,
    DRAGGING_RIGHT_TOGGLE,
    NO_DRAGGING
}
