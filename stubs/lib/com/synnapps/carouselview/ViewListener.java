// Stand-in for CarouselView (com.synnapps.carouselview), not served by any registry: gives the view of
// a page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
