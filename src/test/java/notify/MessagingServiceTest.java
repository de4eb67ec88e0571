/*
 * Builds the messaging service through Robolectric and calls its push and token callbacks
 * directly. The service's log output, captured by ShadowLog, shows whether each call reached it.
 */
package notify;

import static org.junit.Assert.assertTrue;

import com.belbelor.slime.firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private static boolean logged(String text) {
        // Log items with a null message are skipped, and the rest pass on a substring match
        // anywhere in the message.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.contains(text));
    }

    @Test
    public void pushMessageAndTokenReachTheService() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender-1", Collections.singletonMap("promo", "new slimes")));
        service.onNewToken("token-1");
        assertTrue(logged("onMessageReceived, remoteMessage-->RemoteMessage(from=sender-1"));
        assertTrue(logged("onNewToken, token-->token-1"));
    }
}
