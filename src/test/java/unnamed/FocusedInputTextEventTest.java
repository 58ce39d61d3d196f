/*
 * Checks that FocusedInputTextEvent reports its name, view tag 42, coalescing key 0 and the text
 * in its event data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FocusedInputTextEventTest {
    @Test
    public void focusedInputEventCarriesItsText() {
        FocusedInputTextEvent event = new FocusedInputTextEvent(1, 42, "hello");
        assertEquals("topFocusedInputTextChanged 42 0", event.getEventName() + " " + event.getViewTag() + " " + event.getCoalescingKey());
        assertEquals("hello", event.getEventData().getString("text"));
    }
}
