/*
 * Supplies the built-in frame and effect id lists as text and turns such text into integers.
 */
package helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.FilterItem;

/**
 * The frames (index 0) and effects (index 1) that ship with the app. Id 0 is "none"; id n is
 * the art res/drawable-nodpi/frame_n.png or effect_n.png.
 */
public class EffectCatalog {

    public static List<FilterItem> getItems() {
        // Both lists use the same ids 0 to 3.
        return Arrays.asList(new FilterItem("0,1,2,3"), new FilterItem("0,1,2,3"));
    }

    /**
     * Blank pieces are skipped and spaces trimmed, so "0, 1,,2" gives [0, 1, 2]. Text that is not
     * a number throws NumberFormatException.
     */
    public static List<Integer> toIntList(String ids) {
        List<Integer> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(Integer.parseInt(id.trim()));
            }
        }
        return list;
    }
}
