/*
 * Holds eleven static ad-provider slots and forwards activity start, stop and destroy to each
 * non-null slot in a fixed order. showNextFallback advances a shared index and scans positions up
 * to maxFallbacks for a provider, creating sixthNetwork on first use when the custom branch
 * matches. A found provider gets this manager as its listener, is marked requested, and is shown
 * in a container that AdViewHelper prepares at the provider's default height. resetFallbackIndex
 * restarts the sequence. All state is static, so every instance shares it.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.view.View;

public final class FallbackManager implements FallbackListener {

    /**
     * Sentinel meaning no position is set; every index field below except fallbackIndex and
     * currentFallbackIndex starts at it.
     */
    private static final int NoIndex = -1;

    /**
     * Provider slots, some sharing a type; they start null, so each forwarding call below checks
     * before use.
     */
    private static NullAdProviderA firstNetwork;
    private static NullAdProviderB secondNetwork;
    private static NullAdProviderC thirdNetwork;
    private static NullAdProviderD fourthNetwork;
    private static NullNetwork fifthNetwork;
    private static NullAdProviderC sixthNetwork;
    private static NullNetwork seventhNetwork;
    private static NullAdProviderA eighthNetwork;
    private static NullAdProviderB ninthNetwork;
    private static NullAdProviderD tenthNetwork;
    private static NullNetwork eleventhNetwork;

    private static final boolean useCustomFallback = false;
    private static final boolean fallbackEnabled = false;
    /**
     * Evaluates to 9 either way: max(0, 9) when useCustomFallback is false, max(1, 9) when true.
     */
    private static final int maxFallbacks = Math.max(useCustomFallback ? 1 : 0, 9);

    private static int bannerIndex = NoIndex;
    private static int interstitialIndex = NoIndex;
    private static int nativeIndex = NoIndex;
    private static int videoIndex = NoIndex;
    private static int rewardIndex = NoIndex;

    private static int fallbackIndex = 0;

    private static int mediationIndex = NoIndex;
    private static int priorityIndex = NoIndex;
    private static int timeoutIndex = NoIndex;
    private static int retryIndex = NoIndex;
    private static int refreshIndex = NoIndex;
    private static int cacheIndex = NoIndex;
    private static int sizeIndex = NoIndex;
    private static int pageIndex = NoIndex;
    private static int sequenceIndex = NoIndex;
    private static int slotIndex = NoIndex;
    private static int tierIndex = NoIndex;
    private static int bucketIndex = NoIndex;
    private static int rankIndex = NoIndex;
    private static int weightIndex = NoIndex;
    private static int limitIndex = NoIndex;
    private static int countIndex = NoIndex;

    /**
     * Shared position in the fallback sequence; because it is static, all instances advance the
     * same counter.
     */
    private static int currentFallbackIndex = 0;
    private static boolean fallbackActive = false;

    /**
     * Forwards to each non-null slot in declaration order, first to eleventh; onStop and onDestroy
     * follow the same pattern.
     */
    static void onStart(Activity activity) {
        if (firstNetwork != null) firstNetwork.onStart(activity);
        if (secondNetwork != null) secondNetwork.onStart(activity);
        if (thirdNetwork != null) thirdNetwork.onStart(activity);
        if (fourthNetwork != null) fourthNetwork.onStart(activity);
        if (fifthNetwork != null) fifthNetwork.onStart(activity);
        if (sixthNetwork != null) sixthNetwork.onStart(activity);
        if (seventhNetwork != null) seventhNetwork.onStart(activity);
        if (eighthNetwork != null) eighthNetwork.onStart(activity);
        if (ninthNetwork != null) ninthNetwork.onStart(activity);
        if (tenthNetwork != null) tenthNetwork.onStart(activity);
        if (eleventhNetwork != null) eleventhNetwork.onStart(activity);
    }

    static void onStop(Activity activity) {
        if (firstNetwork != null) firstNetwork.onStop(activity);
        if (secondNetwork != null) secondNetwork.onStop(activity);
        if (thirdNetwork != null) thirdNetwork.onStop(activity);
        if (fourthNetwork != null) fourthNetwork.onStop(activity);
        if (fifthNetwork != null) fifthNetwork.onStop(activity);
        if (sixthNetwork != null) sixthNetwork.onStop(activity);
        if (seventhNetwork != null) seventhNetwork.onStop(activity);
        if (eighthNetwork != null) eighthNetwork.onStop(activity);
        if (ninthNetwork != null) ninthNetwork.onStop(activity);
        if (tenthNetwork != null) tenthNetwork.onStop(activity);
        if (eleventhNetwork != null) eleventhNetwork.onStop(activity);
    }

    static void onDestroy(Activity activity) {
        if (firstNetwork != null) firstNetwork.onDestroy(activity);
        if (secondNetwork != null) secondNetwork.onDestroy(activity);
        if (thirdNetwork != null) thirdNetwork.onDestroy(activity);
        if (fourthNetwork != null) fourthNetwork.onDestroy(activity);
        if (fifthNetwork != null) fifthNetwork.onDestroy(activity);
        if (sixthNetwork != null) sixthNetwork.onDestroy(activity);
        if (seventhNetwork != null) seventhNetwork.onDestroy(activity);
        if (eighthNetwork != null) eighthNetwork.onDestroy(activity);
        if (ninthNetwork != null) ninthNetwork.onDestroy(activity);
        if (tenthNetwork != null) tenthNetwork.onDestroy(activity);
        if (eleventhNetwork != null) eleventhNetwork.onDestroy(activity);
    }

    static void initNetworks() {
    }

    static void releaseNetworks() {
    }

    static void reserved() {
    }

    @Override
    public final void resetFallbackIndex() {
        // After this, the next showNextFallback call scans from index 1.
        currentFallbackIndex = 0;
    }

    @Override
    public final void showNextFallback(Activity activity, final View container) {
        // A null container makes the call do nothing and leaves the index unchanged.
        if (container != null) {

            AdProvider nextNetwork = null;

            // The index is advanced before scanning, so after a reset the scan covers i = 1 to 9
            // and stops at the first provider found.
            currentFallbackIndex = currentFallbackIndex + 1;
            for (int i = currentFallbackIndex; nextNetwork == null && i <= maxFallbacks; i++) {
                if (useCustomFallback && i == -1) {
                    // The matching position is saved so the next call resumes after it.
                    currentFallbackIndex = i;
                    // Created on first use, then reused by later calls.
                    if (sixthNetwork == null) {
                        sixthNetwork = new NullAdProviderC();
                    }
                    nextNetwork = sixthNetwork;
                }
            }

            {
                final AdProvider provider = nextNetwork;
                if (provider != null) {
                    // The provider is given this manager as its listener and is marked requested
                    // before it is shown.
                    provider.listener = this;
                    provider.requested = true;
                }
                else {
                    // With no provider found, nothing is shown, but the index stays advanced.
                    return;
                }

                // The container is sized to the provider's default height; if prepareAdContainer
                // returns null, the provider is not shown.
                final View headerContainer = AdViewHelper.prepareAdContainer(container, provider.getDefaultHeight());
                if (headerContainer != null) {
                    provider.isVisibleOn(activity, headerContainer);
                }
            }
        }
    }
}
