/*
 * A PathElement is one of three kinds: a name (name set), an index (name null, index of 0 or
 * more), or the shared EMPTY_BRACKETS. The constructor is private, so EMPTY_BRACKETS is the only
 * instance that isEmptyBrackets accepts, since the check is by identity.
 */
package com.jalrorio.oam.infomodel.common.utils.parampath;

/** one element of a {@link ParamPath}: a name, an index "[n]" or empty brackets "[]"
 *
 */
public final class PathElement {

    public static final PathElement EMPTY_BRACKETS = new PathElement(null, -1);

    private final String name;
    private final int index;

    private PathElement(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public static PathElement from(String name) {
        return new PathElement(name, -1);
    }

    public static PathElement from(int index) {
        return new PathElement(null, index);
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isName() {
        return name != null;
    }

    public boolean isIndex() {
        // from(-1) gives an element that is none of the three kinds: not a name, not an index and
        // not empty brackets.
        return name == null && index >= 0;
    }

    public boolean isEmptyBrackets() {
        return this == EMPTY_BRACKETS;
    }
}
