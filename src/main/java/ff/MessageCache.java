package ff;

/**
 * The body of the last push message the user tapped (MfrMessageActivity keeps it here before routing it).
 */
public class MessageCache {

    /**
     * Static, so it lives as long as the process; each save replaces the previous message.
     */
    private static String lastMessage;

    public static void save(String messageBody) {
        lastMessage = messageBody;
    }
}
