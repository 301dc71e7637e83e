/*
 * Declares the three callbacks a subclass must supply: destroyItem takes a container, a position
 * and the item object, and the two update methods take only the container.
 */
package app.pager;

import android.database.DataSetObservable;
import android.view.ViewGroup;

public abstract class PagerItemAdapter {
    public PagerItemAdapter() {
        new DataSetObservable();
    }

    public abstract void destroyItem(ViewGroup viewGroup, int position, Object object);

    public abstract void finishUpdate(ViewGroup viewGroup);

    public abstract void startUpdate(ViewGroup viewGroup);
}
