package com.app.impossibletosleep;

import android.hardware.Camera;

import java.util.Collections;

import static com.app.impossibletosleep.StopHeartRateFragment.*;

/**
 * Camera preview callback that counts beats from falling fingertip brightness in the first
 * bufferSize grid cells and turns the gaps between beats into bpm. All state lives in the statics
 * of StopHeartRateFragment.
 */
final class HeartRateAnalyzer implements Camera.PreviewCallback {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (data == null) throw new NullPointerException();
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) throw new NullPointerException();

        // Only one frame is analysed at a time, and frames that arrive meanwhile are dropped.
        // Every exit below must set busy back to false, or analysis stops for good.
        if (!busy.compareAndSet(false, true)) return;

        int width = size.width;
        int height = size.height;

        int redGrid[];
        // The grid is built from a copy of the preview buffer, not the buffer itself.
        redGrid = YuvGridUtils.getRedGrid(data.clone(), height, width, bufferSize);

        int sumGrid = 0;
        for (int i = 0; i < redGrid.length; i++) {
            sumGrid += redGrid[i];
        }
        // Integer average, so an empty grid would throw ArithmeticException here.
        int avgGrid = sumGrid / redGrid.length;

        // A fully black or fully white frame carries no pulse signal and is skipped without
        // counting.
        if (avgGrid == 0 || avgGrid == 255) {
            busy.set(false);
            return;
        }

        counter++;
        // The first five usable frames are discarded. startTime is reset on each of them, so
        // timing starts from the fifth.
        if (counter <= 5) {
            startTime = System.currentTimeMillis();
            busy.set(false);
            return;
        }

        //controllo se è la prima volta
        if (buffer[0] != 0) {
            //controllo le variazioni di luminosità
            TYPE newType = signalColor;
            // Counts cells brighter than 100 that got darker or brighter since the previous frame.
            // Only the first bufferSize-1 cells are checked.
            int fallingCount = 0, risingCount = 0;

            for (int i = 0; i < bufferSize - 1; i++) {
                if (redGrid[i] < buffer[i] && redGrid[i] > 100) {
                    fallingCount++;
                } else if (redGrid[i] > buffer[i] && redGrid[i] > 100) {
                    risingCount++;
                } else if (redGrid[i] <= 100 && redGrid[i] != 0) {
                    // A dark but nonzero cell means the signal dropped. After 5 s with fewer than
                    // 3 beats the baseline restarts; otherwise the signal is reset.
                    double diff = (System.currentTimeMillis() - beatTime) / 1000.0;
                    //resetto il segnale se sono passati più di 5 secondi
                    if (diff > 5.0 && beatCount < 3.0) {
                        beatTime = System.currentTimeMillis();
                        buffer = new int[bufferSize];
                        firstSample = true;
                        busy.set(false);
                        return;
                    } else {
                        //c'è un drop del segnale (solo quando misuro)
                        resetSignal();
                    }
                }
            }

            //media dei picchi prima del primo battito
            if (beatCount == 0 && fallingCount!= 0 && fallingCount > risingCount) {
                // Before the first beat, valleyCounter is the running mean of falling counts.
                // Example: 12 and 18 over two frames give 15.
                window += fallingCount;
                peakCounter++;
                valleyCounter = window / peakCounter;
            }


            // Beat candidate: enough cells darken relative to valleyCounter/hold, and
            // darkening outweighs brightening.
            if (fallingCount > valleyCounter / hold && fallingCount > risingCount) {
                //diminuzione luminosità, battito

                //controllo se c'è un drop
                //se nei primi input c'è un drop allora aumento la finestra sotto controllo
                if (fallingCount < 5 && beatCount < 4) {
                    // Grows the window by step times its size. Example: 20 becomes 40, then
                    // 120. Zeroing buffer sends the next frame through the baseline branch.
                    bufferSize += step * bufferSize;
                    step++;
                    buffer = new int[bufferSize];
                    beatTime = System.currentTimeMillis();
                    firstSample = true;
                    busy.set(false);
                    return;
                }

                newType = TYPE.RED;
                if (newType != signalColor) {
                    //vado a cercare il picco nella prossima iterazione
                    if (cycleCounter == 0) {
                        cycleCounter = fallingCount;
                        timeSum = System.currentTimeMillis();
                        sampleCount++;
                        busy.set(false);
                        return;
                    } else if (cycleCounter != 0) {
                        cycleCounter += fallingCount;
                        timeSum += System.currentTimeMillis();
                        sampleCount++;
                    }
                }
            }
            else if (risingCount > 0 && risingCount > fallingCount) {
                newType = TYPE.GREEN;
            }
            // A red run has ended. cycleCounter/sampleCount and timeSum/sampleCount give one peak's mean
            // strength and mean time.
            if (cycleCounter != 0 && (fallingCount == 0 || fallingCount < valleyCounter / hold)) {
                long currentTime = 0;
                // The first peak only seeds beatTime and valleyCounter; there is no interval to
                // record yet.
                if (beatCount == 0) {
                    window = 0;
                    beatTime = System.currentTimeMillis();
                    valleyCounter = smoothedRate(cycleCounter / sampleCount);
                    ++beatCount;
                    firstSample = false;
                } else if (beatTime != 0) {
                    currentTime = timeSum / sampleCount;
                    double diff = currentTime - beatTime;
                    int fc = cycleCounter / sampleCount;
                    values.add(fc);
                    times.add(currentTime);
                    if (fc > window) {
                        window = fc;
                    }
                    // A strong peak more than 300 ms after the last beat counts as a beat. Its
                    // interval is kept only from the fourth beat on, within 300–1800 ms, and not
                    // right after a reset.
                    if (fc > valleyCounter / hold && diff > 300.0 && sampleCount > 1) {
                        valleyCounter = smoothedRate(fc);
                        lastTime = currentTime;
                        beatTime = currentTime;
                        ++beatCount;
                        if (!firstSample && beatCount > 3 && diff > 300.0 && diff < 1800.0) {
                            deltas.add(diff);
                        }
                        firstSample = false;
                    } else if (!firstSample) {
                        deviationFromAverage(currentTime);
                        // A weaker peak, at least half the threshold, still counts as a beat if
                        // its gap is 300–1800 ms.
                        if (fc >= valleyCounter / (hold*2) && diff > 300.0 && diff < 1800.0) {
                            valleyCounter = smoothedRate(fc);
                            deltas.add(diff);
                            lastTime = currentTime;
                            beatTime = currentTime;
                            firstSample = false;
                            beatCount++;
                        }
                    }
                }

                // Clears the run accumulators so the next red run starts fresh.
                cycleCounter = 0;
                timeSum = 0;
                sampleCount = 0;
            }

            double diff = (System.currentTimeMillis() - beatTime) / 1000.0;
            //resetto il segnale se sono passati più di 2 secondi
            if (diff > 2.0 && cycleCounter == 0) {
                bufferSize += 20; //expand window
                buffer = new int[bufferSize];
                beatTime = System.currentTimeMillis();
                firstSample = true;
                busy.set(false);
                return;
            }

            // Only frames that passed every check become the comparison baseline.
            buffer = redGrid;
            if (newType != signalColor) {
                signalColor = newType;
            }

            // The result is final after 19.1 s with at least 10 beats.
            if ((System.currentTimeMillis() - startTime) > 19100
                    && beatCount >= 10.0) {
                if (deltas.size() >= 5) {
                    // Sorts deltas in place.
                    Collections.sort(deltas);
                    double difference = 300.0;
                    double sum = 0;
                    int count = 0;
                    // Takes the lower median and averages the deltas within ±300 ms of it. The
                    // median itself always qualifies, so count is at least 1. Example: a mean of
                    // 800 ms gives 75 bpm.
                    double median = deltas.get((deltas.size() - 1) / 2);

                    for (int i = 0; i < deltas.size(); i++) {
                        if (deltas.get(i) > (median - difference) && deltas.get(i) < (median + difference)) {
                            sum += deltas.get(i);
                            count++;
                        }
                    }
                    double mean = sum / count;
                    double newBpm = 60.0 / (mean / 1000);
                    bpm = (int) newBpm;
                }
                beatsText.setText(Integer.toString(bpm));
                processResult();
            } else if (beatCount >= 5.0
                    && beatCount != lastDisplayedBeats) {
                if (deltas.size() >= 5) {
                    Collections.sort(deltas);
                    double difference = 300.0;
                    double sum = 0;
                    int count = 0;
                    double median = deltas.get((deltas.size() - 1) / 2);

                    for (int i = 0; i < deltas.size(); i++) {
                        if (deltas.get(i) > (median - difference) && deltas.get(i) < (median + difference)) {
                            sum += deltas.get(i);
                            count++;
                        }
                    }
                    double mean = sum / count;
                    double newBpm = 60.0 / (mean / 1000);
                    bpm = (int) newBpm;

                    // A bpm outside 30–180 discards the whole measurement.
                    if (bpm < 30 || bpm > 180) {
                        resetMeasurement();
                        busy.set(false);
                        return;
                    }

                    // Shown only when more than 3 deltas agree with the median.
                    if (count > 3) {
                        beatsText.setText(Integer.toString(bpm));
                        lastDisplayedBeats = beatCount;
                    }
                    // More than 7 agreeing deltas after 14.1 s end the measurement early. The
                    // NullPointerException is caught for when there is no monitorThread.
                    if (count > 7 && (System.currentTimeMillis() - startTime) > 14100) {
                        try {
                            monitorThread.interrupt();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        processResult();
                    }

                }
            } else if ((System.currentTimeMillis() - startTime) > 19100
                    && beatCount < 10.0) {
                // Past 19.1 s with too few beats, the measurement restarts; the window size is
                // kept in initialBufferSize.
                initialBufferSize = bufferSize;
                resetMeasurement();
                busy.set(false);
                return;
            }
            busy.set(false);
        } else {
            //inizializzo il segnale sotto analisi
            for (int i = 0; i < bufferSize - 1; i++) {
                // First frame after a reset: only dark cells are checked, then this frame becomes
                // the baseline.
                if (redGrid[i] <= 100 && redGrid[i] != 0) {
                    double diff = (System.currentTimeMillis() - beatTime) / 1000.0;
                    //resetto il segnale se sono passati più di 5 secondi
                    if (diff > 5.0) {
                        beatTime = System.currentTimeMillis();
                        buffer = new int[bufferSize];
                        firstSample = true;
                        busy.set(false);
                        return;
                    } else {
                        //c'è un drop del segnale
                        resetSignal();
                    }
                }
            }
            beatTime = System.currentTimeMillis();
            // firstSample keeps the first gap after a new baseline out of deltas.
            firstSample = true;

            buffer = redGrid;
            busy.set(false);
        }
    }

    /**
     * Distance between the gap since lastTime and the mean interval. The mean is 0 when there
     * are no deltas or firstSample is set.
     */
    private double deviationFromAverage(long currentTimestamp) {
        double diff;
        double avg = 0;
        diff = currentTimestamp - lastTime;
        if (deltas.size() > 0 && !firstSample) {
            for (int i = 0; i < deltas.size(); i++) {
                avg += deltas.get(i);
            }
            avg /= deltas.size();
        }
        return Math.abs(diff - avg);
    }

    /**
     * Adds newRate and returns the integer mean of all values from the third one on (10, 14, 18
     * give 14). Before that, valleyCounter is returned unchanged.
     */
    private int smoothedRate(int newRate) {

        averages.add(newRate);
        if (averages.size() > 2) {
            int sum = 0;
            for(int i = 0; i < averages.size(); i++) {
                sum += averages.get(i);
            }
            return sum / averages.size();
        } else {
            return valleyCounter;
        }
    }


}
