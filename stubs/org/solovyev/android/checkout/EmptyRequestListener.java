// Stand-in for the Android Checkout billing library: a request listener that ignores both results.
package org.solovyev.android.checkout;

import javax.annotation.Nonnull;

public class EmptyRequestListener<R> implements RequestListener<R> {
    @Override
    public void onSuccess(@Nonnull R result) {
    }

    @Override
    public void onError(int response, @Nonnull Exception e) {
    }
}
