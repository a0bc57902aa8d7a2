package com.app.impossibletosleep;

/**
 * Utilities to calculate the red grid from a YUV image.
 */
public abstract class YuvGridUtils {
    /**
     * Converts array of YUV data frame to an array of averaged red values between 0 and 255
     * @param data byte array on which NV21 encoded image is stored (YCrCb_420_SP)
     * @param width width of the image
     * @param height height of the image
     * @param sampleSideCount number of samples to generate
     * @return array of size sampleSideCount with values between 0 and 255
     */
    private static int[] toAverageGrid(byte[] data, int width, int height, int sampleSideCount) {
        // Size of the Y plane. In NV21 the interleaved V/U plane starts right after it, at this
        // offset.
        final int photoSize = width * height;

        //If data is null, return dummy array
        if(data==null) {return new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};}

        // Pixels per sample, e.g. 640x480 = 307200 / 20 = 15360. sampleSideCount must be positive;
        // zero throws ArithmeticException.
        final int sampleSize = photoSize / sampleSideCount;
        int[] samples=new int[sampleSideCount];
        int[] yuvSigArr=new int[photoSize];

        int yp = 0;
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, hence j >> 1.
            int uvp = photoSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & data[yp]) - 16;
                if (y < 0)
                    y = 0;

                //Color conversion from NV21 to RGB
                if ((i & 1) == 0) {
                    // One V/U pair covers two horizontal pixels, so it is read only on even
                    // columns, V first as NV21 stores it.
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }

                // Fixed-point coefficients scaled by 1024. Clamping to 262143 (2^18 - 1) keeps
                // each channel within 18 bits.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
                g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
                b = b < 0 ? 0 : (b > 262143 ? 262143 : b);

                // Keeps the top 8 of each channel's 18 bits, so r = 262143 gives red 255.
                int color = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                //RGB to RED
                yuvSigArr[yp] = (color >> 16) & 0xFF;

            }
        }

        //Width becomes the shorter side, height the longer one
        if (width >= height) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        //Subdivide in samples
        int sampleIterator = 0;
        //side length of a square sample
        int sideLengthOfSample = (int) Math.sqrt(sampleSize);

        //Weight kernel, not applied
        final int[] imgArray = new int[photoSize];
        final int[] avg1 = {1, 4, 7, 4, 1, 4, 16, 26, 16, 4, 7, 26, 41, 26, 7, 4, 16, 26, 16, 4, 1, 4, 7, 4, 1};

        // Tiles are scanned row by row. Partial tiles at the right and bottom edges are skipped.
        for (int imageY = 0; imageY < width - sideLengthOfSample; imageY += sideLengthOfSample) {
            for (int imageX = 0; imageX < height - sideLengthOfSample; imageX += sideLengthOfSample) {
                int partialSum = 0;
                int partialN = 0;
                // After the swap, height is the row length of a landscape frame.
                int offsetY = imageY * height;
                for (int subSampleY = 0; subSampleY < sideLengthOfSample; subSampleY++) {
                    for (int subSampleX = imageX; subSampleX < imageX + sideLengthOfSample; subSampleX++) {
                        partialSum += yuvSigArr[offsetY + subSampleX];
                        partialN++;
                    }
                    offsetY += height;
                }

                // There can be more tiles than samples; the extra tiles are counted but dropped.
                if (sampleIterator < samples.length) {
                    // Integer average of side*side red values, so the result is 0 to 255.
                    samples[sampleIterator] = partialSum / (partialN);
                }

                sampleIterator++;

            }
        }

        return samples;
    }

    /**
     * Converts array of YUV data frame to an array of averaged red values between 0 and 255
     * @param data byte array on which NV21 encoded image is stored (YCrCb_420_SP)
     * @param width width of the image
     * @param height height of the image
     * @param sampleSideCount number of samples to generate
     * @return array of size sampleSideCount with values between 0 and 255
     */
    public static int[] getRedGrid(byte[] data, int width, int height, int sampleSideCount) {
        //If data is null, return dummy array
        if(data==null) {return new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};}
        return toAverageGrid(data, width, height, sampleSideCount);
    }
}
