package com.app.impossibletosleep;

import android.hardware.Camera;

import java.util.Collections;

import static com.app.impossibletosleep.StopHeartRateFragment.*;

/**
 * Camera preview callback that counts beats from falling fingertip brightness in the first
 * windowSize grid cells and turns the gaps between beats into bpm. All state lives in the statics
 * of StopHeartRateFragment.
 */
final class HeartRateAnalyzer implements Camera.PreviewCallback {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (data == null) throw new NullPointerException();
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) throw new NullPointerException();

        // Only one frame is analysed at a time, and frames that arrive meanwhile are dropped.
        // Every exit below must set processing back to false, or analysis stops for good.
        if (!processing.compareAndSet(false, true)) return;

        int width = size.width;
        int height = size.height;

        int luminanceGrid[];
        // The grid is built from a copy of the preview buffer, not the buffer itself.
        luminanceGrid = ImageProcessing.getLuminanceGrid(data.clone(), height, width, windowSize);

        int sumGrid = 0;
        for (int i = 0; i < luminanceGrid.length; i++) {
            sumGrid += luminanceGrid[i];
        }
        // Integer average, so an empty grid would throw ArithmeticException here.
        int avgGrid = sumGrid / luminanceGrid.length;

        // A fully black or fully white frame carries no pulse signal and is skipped without
        // counting.
        if (avgGrid == 0 || avgGrid == 255) {
            processing.set(false);
            return;
        }

        frameCount++;
        // The first five usable frames are discarded. startTime is reset on each of them, so
        // timing starts from the fifth.
        if (frameCount <= 5) {
            startTime = System.currentTimeMillis();
            processing.set(false);
            return;
        }

        //controllo se è la prima volta
        if (previousFrame[0] != 0) {
            //controllo le variazioni di luminosità
            TYPE newType = currentType;
            // Counts cells brighter than 100 that got darker or brighter since the previous frame.
            // Only the first windowSize-1 cells are checked.
            int fallingCount = 0, risingCount = 0;

            for (int i = 0; i < windowSize - 1; i++) {
                if (luminanceGrid[i] < previousFrame[i] && luminanceGrid[i] > 100) {
                    fallingCount++;
                } else if (luminanceGrid[i] > previousFrame[i] && luminanceGrid[i] > 100) {
                    risingCount++;
                } else if (luminanceGrid[i] <= 100 && luminanceGrid[i] != 0) {
                    // A dark but nonzero cell means the signal dropped. After 5 s with fewer than
                    // 3 beats the baseline restarts; otherwise the signal is reset.
                    double diff = (System.currentTimeMillis() - lastBeatTime) / 1000.0;
                    //resetto il segnale se sono passati più di 5 secondi
                    if (diff > 5.0 && beatCount < 3.0) {
                        lastBeatTime = System.currentTimeMillis();
                        previousFrame = new int[windowSize];
                        skipNext = true;
                        processing.set(false);
                        return;
                    } else {
                        //c'è un drop del segnale (solo quando misuro)
                        resetSignal();
                    }
                }
            }

            //media dei picchi prima del primo battito
            if (beatCount == 0 && fallingCount!= 0 && fallingCount > risingCount) {
                // Before the first beat, averagePeak is the running mean of falling counts.
                // Example: 12 and 18 over two frames give 15.
                peakSum += fallingCount;
                peakCount++;
                averagePeak = peakSum / peakCount;
            }


            // Beat candidate: enough cells darken relative to averagePeak/thresholdDivisor, and
            // darkening outweighs brightening.
            if (fallingCount > averagePeak / thresholdDivisor && fallingCount > risingCount) {
                //diminuzione luminosità, battito

                //controllo se c'è un drop
                //se nei primi input c'è un drop allora aumento la finestra sotto controllo
                if (fallingCount < 5 && beatCount < 4) {
                    // Grows the window by expandCount times its size. Example: 20 becomes 40, then
                    // 120. Zeroing previousFrame sends the next frame through the baseline branch.
                    windowSize += expandCount * windowSize;
                    expandCount++;
                    previousFrame = new int[windowSize];
                    lastBeatTime = System.currentTimeMillis();
                    skipNext = true;
                    processing.set(false);
                    return;
                }

                newType = TYPE.RED;
                if (newType != currentType) {
                    //vado a cercare il picco nella prossima iterazione
                    if (redSum == 0) {
                        redSum = fallingCount;
                        timeSum = System.currentTimeMillis();
                        sampleCount++;
                        processing.set(false);
                        return;
                    } else if (redSum != 0) {
                        redSum += fallingCount;
                        timeSum += System.currentTimeMillis();
                        sampleCount++;
                    }
                }
            }
            else if (risingCount > 0 && risingCount > fallingCount) {
                newType = TYPE.GREEN;
            }
            // A red run has ended. redSum/sampleCount and timeSum/sampleCount give one peak's mean
            // strength and mean time.
            if (redSum != 0 && (fallingCount == 0 || fallingCount < averagePeak / thresholdDivisor)) {
                long currentTime = 0;
                // The first peak only seeds lastBeatTime and averagePeak; there is no interval to
                // record yet.
                if (beatCount == 0) {
                    peakSum = 0;
                    lastBeatTime = System.currentTimeMillis();
                    averagePeak = smoothedRate(redSum / sampleCount);
                    ++beatCount;
                    skipNext = false;
                } else if (lastBeatTime != 0) {
                    currentTime = timeSum / sampleCount;
                    double diff = currentTime - lastBeatTime;
                    int fc = redSum / sampleCount;
                    peakValues.add(fc);
                    peakTimes.add(currentTime);
                    if (fc > peakSum) {
                        peakSum = fc;
                    }
                    // A strong peak more than 300 ms after the last beat counts as a beat. Its
                    // interval is kept only from the fourth beat on, within 300–1800 ms, and not
                    // right after a reset.
                    if (fc > averagePeak / thresholdDivisor && diff > 300.0 && sampleCount > 1) {
                        averagePeak = smoothedRate(fc);
                        lastTimestamp = currentTime;
                        lastBeatTime = currentTime;
                        ++beatCount;
                        if (!skipNext && beatCount > 3 && diff > 300.0 && diff < 1800.0) {
                            intervals.add(diff);
                        }
                        skipNext = false;
                    } else if (!skipNext) {
                        deviationFromAverage(currentTime);
                        // A weaker peak, at least half the threshold, still counts as a beat if
                        // its gap is 300–1800 ms.
                        if (fc >= averagePeak / (thresholdDivisor*2) && diff > 300.0 && diff < 1800.0) {
                            averagePeak = smoothedRate(fc);
                            intervals.add(diff);
                            lastTimestamp = currentTime;
                            lastBeatTime = currentTime;
                            skipNext = false;
                            beatCount++;
                        }
                    }
                }

                // Clears the run accumulators so the next red run starts fresh.
                redSum = 0;
                timeSum = 0;
                sampleCount = 0;
            }

            double diff = (System.currentTimeMillis() - lastBeatTime) / 1000.0;
            //resetto il segnale se sono passati più di 2 secondi
            if (diff > 2.0 && redSum == 0) {
                windowSize += 20; //expand window
                previousFrame = new int[windowSize];
                lastBeatTime = System.currentTimeMillis();
                skipNext = true;
                processing.set(false);
                return;
            }

            // Only frames that passed every check become the comparison baseline.
            previousFrame = luminanceGrid;
            if (newType != currentType) {
                currentType = newType;
            }

            // The result is final after 19.1 s with at least 10 beats.
            if ((System.currentTimeMillis() - startTime) > 19100
                    && beatCount >= 10.0) {
                if (intervals.size() >= 5) {
                    // Sorts intervals in place.
                    Collections.sort(intervals);
                    double difference = 300.0;
                    double sum = 0;
                    int count = 0;
                    // Takes the lower median and averages the intervals within ±300 ms of it. The
                    // median itself always qualifies, so count is at least 1. Example: a mean of
                    // 800 ms gives 75 bpm.
                    double median = intervals.get((intervals.size() - 1) / 2);

                    for (int i = 0; i < intervals.size(); i++) {
                        if (intervals.get(i) > (median - difference) && intervals.get(i) < (median + difference)) {
                            sum += intervals.get(i);
                            count++;
                        }
                    }
                    double mean = sum / count;
                    double newBpm = 60.0 / (mean / 1000);
                    bpm = (int) newBpm;
                }
                bpmText.setText(Integer.toString(bpm));
                showResult();
            } else if (beatCount >= 5.0
                    && beatCount != lastDisplayedBeats) {
                if (intervals.size() >= 5) {
                    Collections.sort(intervals);
                    double difference = 300.0;
                    double sum = 0;
                    int count = 0;
                    double median = intervals.get((intervals.size() - 1) / 2);

                    for (int i = 0; i < intervals.size(); i++) {
                        if (intervals.get(i) > (median - difference) && intervals.get(i) < (median + difference)) {
                            sum += intervals.get(i);
                            count++;
                        }
                    }
                    double mean = sum / count;
                    double newBpm = 60.0 / (mean / 1000);
                    bpm = (int) newBpm;

                    // A bpm outside 30–180 discards the whole measurement.
                    if (bpm < 30 || bpm > 180) {
                        resetMeasurement();
                        processing.set(false);
                        return;
                    }

                    // Shown only when more than 3 intervals agree with the median.
                    if (count > 3) {
                        bpmText.setText(Integer.toString(bpm));
                        lastDisplayedBeats = beatCount;
                    }
                    // More than 7 agreeing intervals after 14.1 s end the measurement early. The
                    // NullPointerException is caught for when there is no worker.
                    if (count > 7 && (System.currentTimeMillis() - startTime) > 14100) {
                        try {
                            worker.interrupt();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        showResult();
                    }

                }
            } else if ((System.currentTimeMillis() - startTime) > 19100
                    && beatCount < 9.0) {
                // Past 19.1 s with too few beats, the measurement restarts; the window size is
                // kept in lastWindowSize.
                lastWindowSize = windowSize;
                resetMeasurement();
                processing.set(false);
                return;
            }
            processing.set(false);
        } else {
            //inizializzo il segnale sotto analisi
            for (int i = 0; i < windowSize - 1; i++) {
                // First frame after a reset: only dark cells are checked, then this frame becomes
                // the baseline.
                if (luminanceGrid[i] <= 100 && luminanceGrid[i] != 0) {
                    double diff = (System.currentTimeMillis() - lastBeatTime) / 1000.0;
                    //resetto il segnale se sono passati più di 5 secondi
                    if (diff > 5.0) {
                        lastBeatTime = System.currentTimeMillis();
                        previousFrame = new int[windowSize];
                        skipNext = true;
                        processing.set(false);
                        return;
                    } else {
                        //c'è un drop del segnale
                        resetSignal();
                    }
                }
            }
            lastBeatTime = System.currentTimeMillis();
            // skipNext keeps the first gap after a new baseline out of intervals.
            skipNext = true;

            previousFrame = luminanceGrid;
            processing.set(false);
        }
    }

    /**
     * Distance between the gap since lastTimestamp and the mean interval. The mean is 0 when there
     * are no intervals or skipNext is set.
     */
    private double deviationFromAverage(long currentTimestamp) {
        double diff;
        double avg = 0;
        diff = currentTimestamp - lastTimestamp;
        if (intervals.size() > 0 && !skipNext) {
            for (int i = 0; i < intervals.size(); i++) {
                avg += intervals.get(i);
            }
            avg /= intervals.size();
        }
        return Math.abs(diff - avg);
    }

    /**
     * Adds newRate and returns the integer mean of all values from the third one on (10, 14, 18
     * give 14). Before that, averagePeak is returned unchanged.
     */
    private int smoothedRate(int newRate) {

        recentAverages.add(newRate);
        if (recentAverages.size() > 2) {
            int sum = 0;
            for(int i = 0; i < recentAverages.size(); i++) {
                sum += recentAverages.get(i);
            }
            return sum / recentAverages.size();
        } else {
            return averagePeak;
        }
    }


}
