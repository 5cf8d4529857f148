// Stand-in for CarouselView (com.synnapps.carouselview), not served by any registry: told which image
// page was tapped.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
