// Stand-in for the private refreshKeylineState() of Material's CarouselLayoutManager: setCarouselAlignment runs exactly that refresh.
package com.google.android.material.carousel;

public final class CarouselAccess {
    public static void refreshKeylineState(CarouselLayoutManager manager) {
        manager.setCarouselAlignment(manager.getCarouselAlignment());
    }
}
