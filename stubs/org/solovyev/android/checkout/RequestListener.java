// Stand-in for the Android Checkout billing library: the result of a request.
package org.solovyev.android.checkout;

import javax.annotation.Nonnull;

public interface RequestListener<R> {
    void onSuccess(@Nonnull R result);

    void onError(int response, @Nonnull Exception e);
}
