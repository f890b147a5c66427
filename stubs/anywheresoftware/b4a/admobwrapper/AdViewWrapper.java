// Plain stand-in for B4A's AdMob wrapper (no ads here): an interstitial that is never ready.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;

public class AdViewWrapper {
    public static class InterstitialAdWrapper {
        private BA ba;
        private String eventName;

        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public boolean IsInitialized() { return ba != null; }
        public boolean getReady() { return false; }

        // Answers at once (on the main thread) that no ad came: error code "3" (no fill).
        public void LoadAd() {
            ba.raiseEventFromUI(this, eventName + "_failedtoreceivead", "3");
        }

        // Never ready, so nothing is shown.
        public void Show() { }
    }
}
