// Stand-in for the helper R8 placed in androidx.room when it outlined repeated calls (it is in no
// published jar): y adds four values to a list (deps.md 1.1).
package androidx.room;

import java.util.List;

public class a {
    public static void y(List list, Object a, Object b, Object c, Object d) {
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }
}
