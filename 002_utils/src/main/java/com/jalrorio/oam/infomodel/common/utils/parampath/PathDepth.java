/*
 * Keeps a stack of visited path steps, pushed by stepIn and popped by stepOut, and renders it like
 * a ParamPath, with Integer steps shown as "[n]".
 */
package com.jalrorio.oam.infomodel.common.utils.parampath;

import com.google.common.collect.Lists;

import java.util.List;

/** keeps track of the currently visited path
 *
 */
public class PathDepth {

    public List<Object> getCurrentPath() {
        return currentPath;
    }

    private List<Object> currentPath = Lists.newArrayList();

    public void stepIn(Object elementName) {
        currentPath.add(elementName);
    }

    public void stepOut() {
        // Calls must pair with stepIn; popping an empty path throws IndexOutOfBoundsException.
        currentPath.remove(currentPath.size() -1 );
    }

    public String toString() {
        String path = "";
        for (Object o : currentPath) {
            if (o instanceof Integer) {
                path += "[" + o + "]";
            } else {
                path += o;
            }
            path+=".";
        }
        return path.isEmpty() ? path : path.substring(0, path.length() - 1);
    }
}
