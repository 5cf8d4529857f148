// Stand-in for Google Play Billing (com.android.billingclient.api), a Play service that cannot run
// here: only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * build() demands a type but, unlike the library's params, keeps none, so no query can tell INAPP
 * from SUBS.
 */
public final class SkuDetailsParams {
    private List<String> skusList;

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public SkuDetailsParams build() {
            if (skuType == null) {
                throw new IllegalArgumentException("SKU type must be set");
            }
            if (skusList == null) {
                throw new IllegalArgumentException("SKU list must be set");
            }
            SkuDetailsParams params = new SkuDetailsParams();
            params.skusList = skusList;
            return params;
        }
    }
}
