// Stand-in for the panel SDK's transfer-object contract (an outside SDK's internal): converts to and from its model.
package com.almeren.client.android;

import android.support.annotation.NonNull;

interface DTOModel<T> {
    @NonNull
    Object toModel();

    DTOModel fromModel(@NonNull Object model);
}
