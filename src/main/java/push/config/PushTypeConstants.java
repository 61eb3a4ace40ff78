/*
 * Holds the push message type strings inside a source-retained annotation, so the constants stay
 * usable while the annotation is discarded at compile time.
 */
package push.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushTypeConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushType {
        String REGISTER_TYPE = "push_register";//推送注册
        String TRANSMIT_TYPE = "push_transmit";//推送透传消息
    }
}
