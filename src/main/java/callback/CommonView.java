/*
 * Two callbacks a picker calls: one for each progress step, one for each change of its media list.
 */
package callback;

import com.privevik.plastic.android.bean.ImagePath;

import java.util.List;

/** Told of a media picker's upload progress and its current list. */
public interface CommonView {
    void onProgressChanged(Integer progress);

    void onMediaListChanged(List<ImagePath> list);
}
