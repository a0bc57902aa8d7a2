// Stand-in for Google Mobile Ads' PublisherAdRequest (not served on Maven Central): a request nobody sends.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static final class Builder {
        /**
         * The id is dropped; the real builder keeps it for the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
