package qi;

import qg.Metadata;

// Ordinal lookup table used by switches over the worker states.
@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 4, 0})
public final class b_2 {
    // Maps each state ordinal to a switch case number starting at 1; ordinals not listed stay 0.
    public static final int[] $SwitchMap$qi$a_2$c_2 = new int[a_2.c_2.values().length];

    static {
        $SwitchMap$qi$a_2$c_2[a_2.c_2.PARKING.ordinal()] = 1;
        $SwitchMap$qi$a_2$c_2[a_2.c_2.BLOCKING.ordinal()] = 2;
        $SwitchMap$qi$a_2$c_2[a_2.c_2.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$qi$a_2$c_2[a_2.c_2.DORMANT.ordinal()] = 4;
        $SwitchMap$qi$a_2$c_2[a_2.c_2.TERMINATED.ordinal()] = 5;
    }
}
