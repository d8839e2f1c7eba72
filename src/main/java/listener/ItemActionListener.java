/*
 * Implemented by item-action handlers; the type is a boxed Integer, so callers may pass null.
 */
package listener;

/** An action on a list item: its position and the action type. */
public interface ItemActionListener {
    void onItemAction(int position, Integer type);
}
