/*
 * Sorts three marker instances and a null with ClassOrderComparator given the class order B, A. It
 * expects null first, then the listed classes in list order, then the unlisted class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClassOrderComparatorTest {

    static class A implements OrderedItem {
    }

    static class B implements OrderedItem {
    }

    static class C implements OrderedItem {
    }

    @Test
    public void itemsSortByTheOrderOfTheirClassesNullsFirstUnlistedLast() {
        A a = new A();
        B b = new B();
        C c = new C();
        List<OrderedItem> items = new ArrayList<>(Arrays.asList(c, a, null, b));

        items.sort(new ClassOrderComparator(Arrays.asList(B.class, A.class)));

        assertEquals(Arrays.asList(null, b, a, c), items);
        // Instances of classes not in the list compare equal, whether or not they share a class.
        assertEquals(0, new ClassOrderComparator(Arrays.asList(B.class)).compare(new A(), new A()));
        assertEquals(0, new ClassOrderComparator(Arrays.asList(B.class)).compare(new A(), new C()));
    }
}
