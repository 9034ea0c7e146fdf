/*
 * Splits a list into consecutive groups of a fixed size. Each group is a separate copy.
 */
package com.tortano.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * 按固定大小分组，最后一组可以不满
     */
    public static <T> List<List<T>> fixedGrouping(List<T> source, int size) {
        List<List<T>> groups = new ArrayList<>();
        // A null source or a size of zero or less returns an empty list instead of throwing.
        if (source == null || size <= 0) {
            return groups;
        }
        for (int i = 0; i < source.size(); i += size) {
            // For example, 5 items with size 2 give [0,1], [2,3] and [4]. Copying each group
            // detaches it from later changes to the source.
            groups.add(new ArrayList<>(source.subList(i, Math.min(i + size, source.size()))));
        }
        return groups;
    }
}
