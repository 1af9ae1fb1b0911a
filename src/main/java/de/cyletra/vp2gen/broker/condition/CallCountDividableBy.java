/*
 * Holds on every callModulo-th call of isMet, with calls counted from zero. A count at or below
 * start only counts when includeZero is set.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.meta.State;

public class CallCountDividableBy implements AbstractCondition {

    /** Zählt die Aufrufe von isMet */
    private int callCount;

    private int start;
    private boolean includeZero = false;

    private final int callModulo;

    public CallCountDividableBy(final int callModulo) {
        this.callModulo = callModulo;
    }

    public CallCountDividableBy(final int callModulo, final Boolean includeZero) {
        this.includeZero = Boolean.TRUE.equals(includeZero);
        this.callModulo = callModulo;
    }

    @Override
    public boolean isMet(final State currentState) {
        // Example with callModulo 3, start 0: calls 0,1,2,3,4,5,6 give true only at 3 and 6, and
        // also at 0 when includeZero is set.
        boolean result = (this.callCount > this.start || this.includeZero)
                         && this.callCount % this.callModulo == 0;
        // Incrementing after the check makes the first call see count 0.
        this.callCount++;
        return result;
    }

    public CallCountDividableBy startAt(final int start) {
        this.start = start;
        return this;
    }

}
