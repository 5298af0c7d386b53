/*
 * Immutable holder for one id list, parsed by EffectCatalog.toIntList.
 */
package models;

/** One list of the catalog: its ids as text, e.g. "0,1,2,3". */
public class FilterItem {

    private final String ids;

    public FilterItem(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }
}
