/*
 * Declares eight public constant arrays of integer resource ids, named A through H, with no logic
 * of its own. Each array keeps its ids in the written order, and attrIdsG is the longest, holding
 * eighteen ids.
 */
package app.gallery;

public final class AttrIds {
    public static final int[] attrIdsA = {2130969532};
    public static final int[] attrIdsB = {2130968706, 2130968957, 2130969376};
    public static final int[] attrIdsC = {2130969207};
    public static final int[] attrIdsD = {2130969482, 2130969760};
    public static final int[] attrIdsE = {2130969648};
    public static final int[] attrIdsF = {2130968705, 2130968709, 2130968915, 2130969605};
    public static final int[] attrIdsG = {16843692, 2130968625, 2130968634, 2130968665, 2130968667, 2130968669, 2130968670, 2130968671, 2130968681, 2130969108, 2130969130, 2130969135, 2130969137, 2130969183, 2130969659, 2130969700, 2130969761, 2130969790};
    public static final int[] attrIdsH = {2130969147, 2130969332, 2130969412, 2130969481, 2130969752, 2130969753, 2130969754, 2130969890};
}
