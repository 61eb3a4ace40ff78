/*
 * A static table, filled once, that maps CoroutineScheduler.WorkerState ordinals to case numbers
 * for switches over those states.
 */
package qi;

import kotlin.Metadata;

// Ordinal lookup table used by switches over the worker states.
@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 4, 0})
public final class WhenMappings {
    // Maps each state ordinal to a switch case number starting at 1; ordinals not listed stay 0.
    public static final int[] $EnumSwitchMapping$0 = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        // Entries are keyed by ordinal, so reordering the enum moves only the slots these cases
        // sit in, while each state keeps its case number.
        $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
