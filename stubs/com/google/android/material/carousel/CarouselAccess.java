// Stand-in for the private refreshKeylineState() of Material's CarouselLayoutManager (R8 name w0): setCarouselAlignment runs exactly that refresh.
package com.google.android.material.carousel;

public final class CarouselAccess {
    public static void w0(CarouselLayoutManager manager) {
        manager.setCarouselAlignment(manager.getCarouselAlignment());
    }
}
