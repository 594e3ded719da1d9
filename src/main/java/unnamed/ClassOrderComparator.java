/*
 * Orders OrderedItem objects by where their runtime class sits in a caller-given list of classes,
 * for use in sorting. Nulls sort before any item, and two items of one class compare equal. For
 * two different classes, the one found earlier in the list sorts first.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Comparator;
import java.util.List;

public final class ClassOrderComparator implements Comparator<OrderedItem> {

    /**
     * Holds the caller's list itself, so later changes to that list change the ordering.
     */
    public final List<Class<? extends OrderedItem>> orderedClasses;

    public ClassOrderComparator(final List<? extends Class<? extends OrderedItem>> orderedClasses) {
        Checks2.checkNotNullParameter(orderedClasses, H1e40f260._se_v1("").intern());
        // Unchecked cast is expected due to type erasure in Java generics
        @SuppressWarnings("unchecked")
        final List<Class<? extends OrderedItem>> castClasses = (List<Class<? extends OrderedItem>>) orderedClasses;
        this.orderedClasses = castClasses;
    }

    @Override
    public int compare(final OrderedItem record1, final OrderedItem record2) {
        if (record1 == null && record2 == null) {
            return 0;
        }
        if (record1 == null) {
            return -1;
        }
        if (record2 == null) {
            return 1;
        }

        final Class<?> class1 = record1.getClass();
        final Class<?> class2 = record2.getClass();

        if (Checks2.areEqual(class1, class2)) {
            return 0;
        }

        // The class listed first sorts first
        for (final Class<? extends OrderedItem> cls : this.orderedClasses) {
            // For list [A, B], compare(b, a) first meets A, which matches class2, so it returns 1
            // and a sorts first.
            if (Checks2.areEqual(cls, class1) || Checks2.areEqual(cls, class2)) {
                if (Checks2.areEqual(cls, class1)) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }

        // Neither class is listed: they sort alike, after the listed ones
        return 0;
    }

}
