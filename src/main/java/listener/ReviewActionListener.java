/*
 * Hands the handler the ReviewDialog.ReviewAdapter along with the boxed id and action, either of
 * which may be null.
 */
package listener;

import com.privevik.plastic.android.mvp.ui.dialog.ReviewDialog;

/** An action on a review: its id, the action type and the adapter showing it. */
public interface ReviewActionListener {
    void onAction(Long id, Integer action, ReviewDialog.ReviewAdapter adapter);
}
