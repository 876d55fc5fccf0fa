/*
 * Two constant int resource ids, named for the selected and unselected media icons.
 */
package app.picker;

public final class DrawableIds {
  public static final int ic_medial_selected = 2131689503;
  public static final int ic_medial_unselected = 2131689504;
}
