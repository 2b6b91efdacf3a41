package com.cybenix.datapackloaderrorfix.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class DimensionFix {
    /**
     * Returns, in a new list, the dimension keys whose mod is no longer loaded. The namespace is
     * the part before ':' ("minecraft" when there is none); vanilla dimensions are always kept.
     * The given set is not changed.
     */
    public static List<String> findRemovedDimensions(Set<String> dimensionKeys, Predicate<String> isModLoaded) {
        List<String> removedDimensions = new ArrayList<>();
        for (String dimensionKey : dimensionKeys) {
            int separator = dimensionKey.indexOf(':');
            String namespace = separator < 0 ? "minecraft" : dimensionKey.substring(0, separator);
            if (!namespace.equals("minecraft") && !isModLoaded.test(namespace))
                removedDimensions.add(dimensionKey);
        }
        return removedDimensions;
    }
}
