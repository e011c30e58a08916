/*
 * Parses a dot-separated parameter path into a list of PathElement values and can print it back.
 * Each segment becomes an index ("[3]"), empty brackets ("[]") or a name. The first element
 * supplies the parameter name, and the remaining elements are exposed as sub-elements.
 */
package com.jalrorio.oam.infomodel.common.utils.parampath;

import static java.lang.String.format;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

/**Parameter path is a string path delimited by '.' which uniquely identifies parameter in the tree structure
 *
 */
public class ParamPath {

    private final String parameterName;
    private List<PathElement> elements;

    private ParamPath(List<PathElement> elements) {
        this.elements = elements;
        // The first element is read as the name; Splitter yields at least one segment for any
        // input, so the list is never empty here.
        this.parameterName = elements.get(0).getName();
    }

    /**
     *
     * @param paramPath - path to parameter
     * @return equivalent ParamPath object
     */
    public static ParamPath parse(String paramPath) {
        List<String> pathElements = Splitter.on(".").splitToList(paramPath);
        List<PathElement> elements = Lists.newArrayList();
        for (String pathElement : pathElements) {
            elements.add(createPathElement(pathElement));
        }
        return new ParamPath(elements);
    }

    private static PathElement createPathElement(String pathElement) {
        // The bracket tests match the whole segment, so "a[0]" becomes a plain name while "[x]" is
        // rejected below.
        if(hasBrackets(pathElement)) {
            if (hasIndex(pathElement)) {
                return PathElement.from(parseInt(pathElement));
            } else {
                if (hasEmptyBrackets(pathElement)) {
                    return PathElement.EMPTY_BRACKETS;
                } else {
                    throw new IllegalArgumentException(format("expected index within brackets or empty brackets, but was <%s>!", pathElement));
                }
            }
        } else {
            return PathElement.from(pathElement);
        }
    }

    private static boolean hasEmptyBrackets(String pathElement) {
        return pathElement.equals("[]");
    }

    private static boolean hasIndex(String pathElement) {
        return pathElement.matches("\\[\\d+\\]");
    }

    private static boolean hasBrackets(String pathElement) {
        return pathElement.matches("\\[.*?\\]");
    }

    private static int parseInt(String pathElement) {
        // Strips the brackets, so "[12]" gives 12; a value beyond int range such as
        // "[99999999999]" passes hasIndex but throws NumberFormatException here.
        return Integer.parseInt(pathElement.replaceFirst("\\[(\\d+)\\]", "$1"));
    }

    public List<PathElement> getSubElements() {
        // Read-only view of every element after the parameter name, backed by the elements list.
        return Collections.unmodifiableList(elements.subList(1, elements.size()));
    }

    public String getParamName() {
        return parameterName;
    }

    public String toString() {
        String path = "";
        for (PathElement element : elements) {
            if(element.isIndex()) {
                path += "[" + element.getIndex() + "]";
            }
            if(element.isName()) {
                path += element.getName();
            }
            if(element.isEmptyBrackets()) {
                path += "[]";
            }
            path+=".";
        }
        // Drops the trailing dot, so "a.[3].[]" prints back as it was parsed.
        return path.substring(0, path.length() - 1);
    }

    public List<PathElement> getElements() {
        return elements;
    }

}
