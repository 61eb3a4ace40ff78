package labels;

import java.util.HashSet;
import java.util.Set;

/**
 * The question labels the user has chosen in this run of the app, and those already reported to the
 * server, each by question id joined with label id.
 */
public class LabelStore {

    /**
     * Static and in memory only: shared by all screens and empty again when the process starts.
     * Adding a key twice changes nothing.
     */
    private static final Set<String> selected = new HashSet<>();
    private static final Set<String> submitted = new HashSet<>();

    public static boolean isSelected(String key) {
        return selected.contains(key);
    }

    public static void addSelected(String key) {
        selected.add(key);
    }

    public static void removeSelected(String key) {
        selected.remove(key);
    }

    public static boolean isSubmitted(String key) {
        return submitted.contains(key);
    }

    public static void addSubmitted(String key) {
        submitted.add(key);
    }
}
