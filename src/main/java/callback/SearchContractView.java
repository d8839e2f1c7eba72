/*
 * Single callback a search screen calls whenever the number of results it shows changes.
 */
package callback;

/** Told how many results a search list shows. */
public interface SearchContractView {
    void onResultCountChanged(int count);
}
