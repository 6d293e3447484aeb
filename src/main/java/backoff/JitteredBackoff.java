/*
 * Computes growing retry delays. Each call to next returns base times factor raised to the number
 * of earlier calls since reset, shifts it up or down by a random share of up to jitter of itself,
 * and caps it at max. The attempt counter is the only state that changes between calls.
 */
package backoff;

import java.math.BigDecimal;
import java.math.BigInteger;

public class JitteredBackoff {

    private long base = 100;

    private long max = 10000;

    private int factor = 2;

    private int attempts;

    private double jitter;

    public long next() {
        // base * factor^attempts
        BigInteger posValue = BigInteger.valueOf(base).multiply(
                BigInteger.valueOf(factor).pow(attempts++));

        if (jitter != 0) {
            double s = Math.random();
            BigInteger deviation = BigDecimal.valueOf(s)
                    .multiply(BigDecimal.valueOf(jitter))
                    .multiply(new BigDecimal(posValue)).toBigInteger();
            // even first decimal digit subtracts the deviation, odd adds it
            if (((int) Math.floor(s * 10) & 1) == 0) {
                posValue = posValue.subtract(deviation);
            } else {
                posValue = posValue.add(deviation);
            }
        }
        return posValue.min(BigInteger.valueOf(max)).longValue();
    }

    public int getAttempts() {
        return attempts;
    }

    public void reset() {
        attempts = 0;
    }

    public JitteredBackoff setJitter(double jitter) {
        this.jitter = jitter;
        return this;
    }

    public JitteredBackoff setMax(long max) {
        this.max = max;
        return this;
    }

    public JitteredBackoff setBase(long base) {
        this.base = base;
        return this;
    }
}
