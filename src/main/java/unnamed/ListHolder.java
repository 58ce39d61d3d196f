/*
 * Content base holding a name, a scroll flag and a read-only view of the given list; the view
 * still shows later changes to that list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class ListHolder implements Content {
    public final String name;
    public final List items;
    public final boolean hasNestedScrollingContent;

    public ListHolder(String name, List items, boolean isScrollable) {
        this.name = name;
        this.items = Collections.unmodifiableList(items);
        this.hasNestedScrollingContent = isScrollable;
    }
}
