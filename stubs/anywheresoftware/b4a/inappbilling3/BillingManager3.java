// Plain stand-in for B4A's InAppBilling3 (no store here): billing supported, nothing owned, payments never complete.
package anywheresoftware.b4a.inappbilling3;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BillingManager3 {
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();
    private String eventName;

    // For tests only: only a test's own call may mark a product owned (the app never calls this).
    public static void markOwnedForTest(String productId) { owned.add(productId); }

    public void Initialize(BA ba, String eventName, String publicKey) {
        this.eventName = eventName.toLowerCase(BA.cul);
        ba.raiseEventFromUI(this, this.eventName + "_billingsupported", true, "");
    }

    public void setDebugLogging(boolean on) { }
    public boolean getSubscriptionsSupported() { return false; }

    // Raises <event>_OwnedProducts(True, Map productId -> Prchase): empty unless a test marked a product.
    public void GetOwnedProducts(BA ba) {
        Map m = new Map();
        m.Initialize();
        for (String id : owned) m.Put(id, new Prchase(0));
        ba.raiseEventFromUI(this, eventName + "_ownedproducts", true, m);
    }

    // The purchase is not completed: <event>_PurchaseCompleted(False, purchase not purchased).
    public void RequestPayment(BA ba, String productId, String productType, String developerPayload) {
        ba.raiseEventFromUI(this, eventName + "_purchasecompleted", false, new Prchase(1));
    }

    public static class Prchase {
        private int state;

        public Prchase() { }
        Prchase(int state) { this.state = state; }

        public int getPurchaseState() { return state; } // 0 = purchased
    }
}
