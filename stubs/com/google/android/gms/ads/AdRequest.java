// Plain stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request
// carries nothing, and every stand-in ad fills it.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
